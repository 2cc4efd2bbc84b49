/*
 * Runs the two-player game clock. It reads the config GameManager holds, builds one CountdownView
 * per player over that player's clock and time labels, and wires the two player buttons and a
 * Start/Pause/Resume button. A player's tap starts the opponent's clock, pauses their own and
 * plays a click with a vibration, but only while the static CountdownView.paused flag is false.
 * The start button's current text picks its action, so the label also holds the game state. A
 * time-up dialog shared by both clocks restarts the host activity, and onDestroy cancels both
 * timers and resets SoundManager.
 */
package ro.obvobex.co.aigogoclock.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.activities.AigoTimerActivity;
import ro.obvobex.co.aigogoclock.base.BaseFragment;
import ro.obvobex.co.aigogoclock.timer.CountdownView;
import ro.obvobex.co.aigogoclock.timer.TimerConfig;
import ro.obvobex.co.aigogoclock.config.SoundVolume;
import ro.obvobex.co.aigogoclock.manager.GameManager;
import ro.obvobex.co.aigogoclock.manager.SoundManager;

public class TimerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = TimerFragment.class.getSimpleName();

    /**
     * Static, so the value outlives this fragment. This class resets it to 0 during setup and in
     * the time-up dialog, lowers it by one on Start, and shows it as "#n" after each player tap.
     */
    public static int moveCount = 0;

    private String param1;
    private String param2;
    private TextView moveNumberView;

    private TextView blackNameView;
    private TextView whiteNameView;

    private TextView blackClockView;
    private TextView whiteClockView;

    private TextView blackExtraTimeView;
    private TextView whiteExtraTimeView;

    private Button blackButton;
    private Button whiteButton;

    private TextView blackMainTimeView;
    private TextView whiteMainTimeView;

    private CountdownView blackClock;
    private CountdownView whiteClock;

    private Button startButton;

    private Vibrator vibrator;

    /**
     * The id SoundPool.load returns in setupViews. Every player tap plays it. Loading runs
     * asynchronously, so the id exists before the sound is ready.
     */
    private int soundId;

    /**
     * The field initializer runs when the fragment is constructed, so it captures the config
     * GameManager holds then. GameSettingsFragment saves before it creates this fragment.
     */
    private TimerConfig settings = GameManager.getInstance().getConfig();

    /**
     * Called from onCreateView, so every lookup and both clocks are rebuilt each time the view is
     * created, which also resets moveCount.
     */
    private void setupViews() {
        moveCount = 0;
        // A new game ignores player taps until Start, as the first game does.
        CountdownView.paused = true;
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        soundId = SoundManager.getInstance().getSoundPool()
                .load(rootView.getContext(), R.raw.clickbtn, 1);

        // Shows the chosen mode string, for example "MT + BYO".
        Toast.makeText(rootView.getContext(), settings.mode, Toast.LENGTH_SHORT).show();

        moveNumberView = (TextView) rootView.findViewById(R.id.moveNumberText);
        moveNumberView.setText("#" + moveCount);

        startButton = (Button) rootView.findViewById(R.id.start);
        startButton.setOnClickListener(this);

        // Dialog shown to both clocks for when a player's time runs out
        AlertDialog timeUpDialog = createTimeUpDialog();
        // A single array of three drawables in a fixed order (red clock, twenty clock, stones
        // left) is passed to both clocks.
        Drawable[] images = new Drawable[3];

        // The two-argument Resources.getDrawable exists only from API 21. Older devices go through
        // ContextCompat instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            images[0] = getResources().getDrawable(R.drawable.label_clock_red, null);
            images[1] = getResources().getDrawable(R.drawable.label_clock_twenty, null);
            images[2] = getResources().getDrawable(R.drawable.label_stones_left, null);
        } else {
            images[0] = ContextCompat.getDrawable(getContext(), R.drawable.label_clock_red);
            images[1] = ContextCompat.getDrawable(getContext(), R.drawable.label_clock_twenty);
            images[2] = ContextCompat.getDrawable(getContext(), R.drawable.label_stones_left);
        }

        blackNameView = (TextView) rootView.findViewById(R.id.player_black_name_text);
        blackNameView.setText(settings.getLabel());
        blackClockView = (TextView) rootView.findViewById(R.id.player_black_clock_text);

        blackMainTimeView = (TextView) rootView.findViewById(R.id.player_black_main_time_text);
        blackExtraTimeView = (TextView) rootView.findViewById(R.id.player_black_extra_time_text);

        blackButton = (Button) rootView.findViewById(R.id.black_button);
        blackButton.setOnClickListener(this);

        // Each clock gets its own three text views but the same image array and time-up dialog.
        blackClock = new CountdownView(
                rootView.getContext(),
                blackClockView,
                blackMainTimeView,
                blackExtraTimeView,
                images,
                timeUpDialog);

        whiteNameView = (TextView) rootView.findViewById(R.id.player_white_name_text);
        whiteNameView.setText(settings.getInfo());
        whiteClockView = (TextView) rootView.findViewById(R.id.player_white_clock_text);

        whiteMainTimeView = (TextView) rootView.findViewById(R.id.player_white_main_time_text);
        whiteExtraTimeView = (TextView) rootView.findViewById(R.id.player_white_extra_time_text);

        whiteButton = (Button) rootView.findViewById(R.id.white_button);
        whiteButton.setOnClickListener(this);

        whiteClock = new CountdownView(
                rootView.getContext(),
                whiteClockView,
                whiteMainTimeView,
                whiteExtraTimeView,
                images,
                timeUpDialog);

    }

    /**
     * Not cancelable, so only OK dismisses it. OK releases both clocks' sounds, zeroes moveCount,
     * then starts a new AigoTimerActivity and finishes this one. The new activity opens with the
     * settings fragment because it starts without saved state.
     */
    private AlertDialog createTimeUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());

        builder.setTitle("Time is up!");

        builder.setCancelable(false)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        whiteClock.releaseSounds();
                        blackClock.releaseSounds();

                        // Reset move counter
                        TimerFragment.moveCount = 0;
                        Intent intent = new Intent(
                                TimerFragment.this.getActivity(),
                                AigoTimerActivity.class);
                        startActivity(intent);
                        // Finishing the old activity keeps it out of the task, so Back does not
                        // return to the finished game.
                        TimerFragment.this.getActivity().finish();
                    }
                });

        return builder.create();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState){
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.fragment_timer,
                container,
                false
        );

        setupViews();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, param1 and param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // White's tap hands the turn to black: black's clock starts and white's pauses. The
            // false flag matches the taps, while the pause and resume path passes true. If black's
            // clock already runs, the tap only refreshes the move number.
            case R.id.white_button:
                // paused is set true on pause and false on start and resume, so player taps
                // are ignored while the game is paused.
                if(!CountdownView.paused) {
                    if (!blackClock.isRunning()) {
                        blackClock.startCountdown(false);
                        whiteClock.pauseCountdown(false);

                        // SoundPool.play takes the sound id, left and right volume from
                        // SoundVolume, priority 0, loop 0 (play once) and rate 1 (normal speed).
                        SoundManager.getInstance().getSoundPool().play(
                                soundId,
                                SoundVolume.volume,
                                SoundVolume.volume,
                                0,
                                0,
                                1);
                        // Vibrates for 500 milliseconds on each turn change.
                        vibrator.vibrate(500);
                    }

                    moveNumberView.setText("#" + moveCount);
                }
                break;
            case R.id.black_button:
                if(!CountdownView.paused) {
                    // Mirror of the white case: black's tap starts white's clock and pauses
                    // black's, but only if white's clock is not already running.
                    if (!whiteClock.isRunning()) {

                        whiteClock.startCountdown(false);
                        blackClock.pauseCountdown(false);

                        SoundManager.getInstance().getSoundPool().play(
                                soundId,
                                SoundVolume.volume,
                                SoundVolume.volume,
                                0,
                                0,
                                1);
                        vibrator.vibrate(500);
                    }

                    moveNumberView.setText("#" + moveCount);
                }
                break;
            case R.id.start:
                // The label text picks the branch. Start runs black's clock first, lowers
                // moveCount by one, shows Pause and then clears the paused flag so player taps
                // take effect.
                if (startButton.getText().toString().equals(getString(R.string.startGame))) {
                    blackClock.startCountdown(false);
                    moveCount--;
                    startButton.setText(getString(R.string.pauseGame));
                    CountdownView.paused = false;
                } else if (startButton.getText().toString().equals(getString(R.string.pauseGame))) {
                    // The flag is set before the clocks are paused, so taps are ignored from this
                    // point. Each clock that reports running is paused with true.
                    CountdownView.paused = true;
                    startButton.setText(getString(R.string.resumeGame));

                    if (blackClock.isRunning()) {
                        blackClock.pauseCountdown(true);
                    }

                    if (whiteClock.isRunning()) {
                        whiteClock.pauseCountdown(true);
                    }

                } else if (startButton.getText().toString().equals(getString(R.string.resumeGame))) {
                    // Clears the flag and restarts with true only the clocks whose isRunning
                    // reports true.
                    CountdownView.paused = false;
                    startButton.setText(getString(R.string.pauseGame));

                    if (blackClock.isRunning()) {
                        blackClock.startCountdown(true);
                    }

                    if (whiteClock.isRunning()) {
                        whiteClock.startCountdown(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both timers are cancelled before the references are dropped. SoundManager is reset
        // afterwards, so this fragment's soundId is not used again, and the next TimerFragment
        // loads its click again in setupViews.
        whiteClock.cancelTimer();
        blackClock.cancelTimer();
        whiteClock = null;
        blackClock = null;
        SoundManager.reset();
        super.onDestroy();
    }

}
