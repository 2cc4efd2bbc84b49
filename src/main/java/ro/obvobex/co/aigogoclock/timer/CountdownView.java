/*
 * Runs a game-clock countdown on one set of TextViews, colouring the time box and playing voice
 * cues as time runs out, then either ending the game or starting overtime periods. The mode from
 * GameManager's TimerConfig picks the path: exactly "MT" is main time only, a mode that contains
 * "MT" plus "BYO" or "CAN" runs main time then overtime, and a mode without "MT" starts in
 * overtime. TickTimer fires every 20 ms, storing the time left and calling updateAlerts; onFinish
 * moves between phases and periods. startCountdown and pauseCountdown bracket each turn, and
 * pauseCountdown(false) counts a move made.
 */
package ro.obvobex.co.aigogoclock.timer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.config.SoundVolume;
import ro.obvobex.co.aigogoclock.fragments.TimerFragment;
import ro.obvobex.co.aigogoclock.manager.GameManager;
import ro.obvobex.co.aigogoclock.manager.SoundManager;

public class CountdownView {

    public static boolean paused = true;
    private TextView timeView;
    private TextView modeView;
    private TextView countView;

    private Drawable[] backgrounds;

    /**
     * True once overtime (BYO or CAN periods) is in force; onFinish and pauseCountdown branch on
     * it.
     */
    private boolean extraPhase;
    /**
     * Divisor that turns the time left into time per remaining CAN stone for the colour bands; it
     * is 1 outside CAN, and because it divides, it must stay at least 1.
     */
    private int speed;

    /**
     * Replaced with a new timer on every start, because a CountDownTimer cannot be resumed after
     * cancel.
     */
    private TickTimer counter;
    private long remaining;
    /**
     * Periods left in BYO, or stones still to play in the current CAN period.
     */
    private int initial;

    private AlertDialog dlg;
    private boolean running;

    /**
     * One-shot guards so each voice cue plays once, although its time window spans many 20 ms
     * ticks.
     */
    private boolean played30s;
    private boolean played60s;
    private boolean played20s;
    private boolean played10s;
    private boolean playedTenDesc;

    /**
     * All but streamId hold SoundPool load ids; streamId is the stream returned when the
     * ten-second countdown starts, kept so it can be paused and resumed.
     */
    private int streamId, gameOverStreamId, tensStreamId, tenStreamId, twentyStreamId, thirtyStreamId, sixtyStreamId;

    private String savedText;

    private TimerConfig config;

    private class TickTimer extends CountDownTimer {

        public TickTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        private void showFinishedDialog() {

            counter.cancel();

            SoundManager.getInstance().getSoundPool().play(gameOverStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

            dlg.show();
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Stored so a pause and later restart continue from this point.
            remaining = millisUntilFinished;
            String curval = formatTime(millisUntilFinished);
            timeView.setText(curval);

            updateAlerts();
        }

        @Override
        public void onFinish() {

            played10s = false;
            played20s = false;
            played30s = false;
            played60s = false;

            if (config.getMode().equals("MT")) {

                showFinishedDialog();
            } else {

                // The first expiry in a main-time-plus-overtime mode only switches into overtime;
                // the block below then starts the first period at once.
                if (!extraPhase) {

                    extraPhase = true;

                    modeView.setText(config.getMode());

                    if (config.getMode().contains("CAN")) {

                        // Zero makes the CAN branch below start a fresh period instead of ending
                        // the game.
                        initial = 0;
                    }

                    if (config.getMode().contains("BYO")) {

                        // One more than the period count, because the BYO branch below subtracts
                        // one before the first period; e.g. 3 periods gives 4, then 3 is shown.
                        initial = config.getRemaining() + 1;
                    }
                }

                if (extraPhase) {

                    if (config.getMode().contains("BYO")) {

                        // A value of 1 means the last period has just run out.
                        if (initial == 1) {

                            showFinishedDialog();
                        } else {

                            speed = 1;

                            remaining = config.getDuration();
                            initial = initial - 1;

                            startCountdown(true);
                            countView.setText(initial + "");
                        }
                    }

                    if (config.getMode().contains("CAN")) {

                        // Stones were still unplayed when the period ran out, so the game ends.
                        if (initial > 0) {

                            showFinishedDialog();
                        } else {

                            speed = config.getRemaining();

                            remaining = config.getDuration();
                            initial = config.getRemaining();

                            startCountdown(true);
                        }
                    }
                }
            }
        }
    }

    public CountdownView(Context context, TextView ltime, TextView ctime, TextView lcount, Drawable[] backs, AlertDialog alerter) {

        timeView = ltime;
        countView = lcount;
        modeView = ctime;
        backgrounds = backs;
        dlg = alerter;

        speed = 1;
        extraPhase = false;
        running = false;
        
        played10s = false;
        played20s = false;
        played30s = false;
        played60s = false;
        playedTenDesc = false;

        config = GameManager.getInstance().getConfig();

        initial = config.getRemaining();
        remaining = getCurrentDuration();

        modeView.setText(config.getMode());
        timeView.setText(formatTime(remaining));

        // Only the mode exactly "MT" hides the period/stone count; combined modes show it from the
        // start.
        if (!config.getMode().equals("MT")) {

            countView.setVisibility(View.VISIBLE);
            countView.setText(config.getRemaining() + "");
            initial = config.getRemaining();
        }

        // Modes without "MT" skip main time and begin directly in overtime.
        if (!config.getMode().contains("MT")) {

            extraPhase = true;
        }

        tensStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.tendesc, 1);
        tenStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.ten, 1);
        twentyStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.twenty, 1);
        thirtyStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.thirty, 1);
        sixtyStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.sixtysec, 1);

        gameOverStreamId = SoundManager.getInstance().getSoundPool().load(context, R.raw.gameover, 1);
    }

    /**
     * Minutes are not wrapped into hours, e.g. 3725000 ms is 3725 s, 62 min 5 s, giving "62:05".
     */
    private String formatTime(long milliseconds) {

        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;

        seconds = seconds % 60;

        // Two digits below ten, e.g. 5 minutes 7 seconds gives "05:07".
        String curmin = (minutes < 10) ? ("0" + minutes) : ("" + minutes);
        String cursec = (seconds < 10) ? ("0" + seconds) : ("" + seconds);

        return curmin + ":" + cursec;
    }

    /**
     * Modes with main time start from the minutes setting; overtime-only modes start from one
     * period, which TimerConfig gives in seconds for BYO and minutes otherwise.
     */
    public int getCurrentDuration() {

        return (config.getMode().contains("MT")) ? config.getDurationMillis() : config.getDuration();
    }

    /**
     * status true is a plain pause: the timer stops and the cue sound pauses, but running stays
     * true and no move is counted; status false ends the turn as a move.
     */
    public void pauseCountdown(boolean status) {

        if (running) {

            counter.cancel();
            
            played20s = false;
            playedTenDesc = false;
            played10s = false;
            played30s = false;
            played60s = false;

            savedText = timeView.getText().toString();

            if (status) {

                SoundManager.getInstance().getSoundPool().pause(streamId);
            } else {

                running = false;

                
                // The ten-second countdown sound starts between 10700 and 9500 ms, so below 9500
                // it may still be playing.
                if(remaining < 9500){
                    
                    SoundManager.getInstance().getSoundPool().pause(streamId);
                }
                
                
                // A move within a BYO period restores that period to its full length.
                if (extraPhase && config.getMode().contains("BYO")) {

                    remaining = config.getDuration();
                    timeView.setText(formatTime(remaining));
                }

                if (extraPhase && config.getMode().contains("CAN")) {

                    // Each move uses one stone; when the last is played, a new period begins with
                    // full time and count, e.g. 5 stones go 4, 3, 2, 1, then back to 5.
                    initial = initial - 1;

                    if (initial == 0) {

                        remaining = config.getDuration();
                        initial = config.getRemaining();
                    }

                    speed = initial;

                    countView.setText(initial + "");
                    timeView.setText(formatTime(remaining));
                }

                updateAlerts();
            }
        }
    }

    public void updateAlerts() {

        // With speed above 1 the bands apply per stone, e.g. 45000 ms with 3 stones left gives
        // 15000, which falls in the middle band; values from 21000 to 31000 keep the previous
        // background.
        if (remaining / speed > 31000) {

            timeView.setBackground(backgrounds[2]);
            timeView.setTextColor(0xffffffff);
        }

        if (remaining / speed < 21000 && remaining / speed > 11000) {

            timeView.setBackground(backgrounds[1]);
            timeView.setTextColor(0xffffffff);
        }

        if (remaining / speed < 11000) {

            timeView.setBackground(backgrounds[0]);
            timeView.setTextColor(0xffffffff);
        }

        // Each cue resets the other guards so every later cue, and this one again after a BYO
        // period reset, can still fire.
        if (remaining < 61000 && remaining > 60000 && !played60s) {

            SoundManager.getInstance().getSoundPool().play(sixtyStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

            played60s = true;
            played30s = false;
            played20s = false;
            played10s = false;
            playedTenDesc = false;
        }

        if (remaining < 31000 && remaining > 30000 && !played30s) {

            SoundManager.getInstance().getSoundPool().play(thirtyStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

            played30s = true;
            played60s = false;
            played20s = false;
            played10s = false;
            playedTenDesc = false;
        }

        if (remaining < 21000 && remaining > 20000 && !played20s) {

            SoundManager.getInstance().getSoundPool().play(twentyStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

            played20s = true;
            played60s = false;
            played10s = false;
            played30s = false;
            playedTenDesc = false;
        }

        // A 600 ms window around 11 seconds, closing where the countdown window below opens.
        if (remaining < 11300 && remaining > 10700 && !played10s) {

            SoundManager.getInstance().getSoundPool().play(tenStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

            played10s = true;
            played60s = false;
            playedTenDesc = false;
            played20s = false;
            played30s = false;
        }

        
        if (remaining < 10700 && remaining > 9500) {
            
            // The ten-second countdown plays only when expiry means loss of the game: plain main
            // time, the last BYO period, or any CAN period.
            if(config.getMode().equals("MT") || (extraPhase && config.getMode().contains("BYO") && initial == 1)
                    || (extraPhase && config.getMode().contains("CAN"))){
                
                if (!playedTenDesc) {

                    streamId = SoundManager.getInstance().getSoundPool().play(tensStreamId, SoundVolume.volume, SoundVolume.volume, 0, 0, 1f);

                    playedTenDesc = true;
                    played60s = false;
                    played10s = false;
                    played20s = false;
                    played30s = false;
                }

                played10s = false;
                played20s = false;
                played30s = false;
                played60s = false;
            }
        }
    }

    public void startCountdown(boolean seq) {

        // seq true marks an automatic restart from onFinish; false is a player-started turn and is
        // counted in TimerFragment.moveCount.
        if (seq) {

            counter = new TickTimer(remaining, 20);
            counter.start();

            running = true;
        } else {

            TimerFragment.moveCount++;

            counter = new TickTimer(remaining, 20);
            counter.start();

            running = true;
        }

        
        // Resumes the countdown sound that pauseCountdown paused below 9500 ms.
        if(remaining < 9500){
                    
            SoundManager.getInstance().getSoundPool().resume(streamId);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void releaseSounds() {

        SoundManager.getInstance().getSoundPool().stop(tenStreamId);
        SoundManager.getInstance().getSoundPool().stop(tensStreamId);
        SoundManager.getInstance().getSoundPool().stop(twentyStreamId);
        SoundManager.getInstance().getSoundPool().stop(thirtyStreamId);
        SoundManager.getInstance().getSoundPool().stop(thirtyStreamId);
        SoundManager.getInstance().getSoundPool().stop(sixtyStreamId);
        SoundManager.getInstance().getSoundPool().stop(gameOverStreamId);
    }

    /**
     * counter is only assigned in startCountdown, so a call before the first start ends in the
     * catch instead of failing.
     */
    public void cancelTimer() {

        try {

            counter.cancel();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
