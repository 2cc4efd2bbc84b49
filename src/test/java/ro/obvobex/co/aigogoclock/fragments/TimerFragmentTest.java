/*
 * Runs whole games on the timer screen with Robolectric's main looper as the clock, each one built
 * through Screens.startGame. It checks start, pause and resume, how a move switches the clocks,
 * and main time, byo-yomi and Canadian counting down to the "Time is up!" dialog. It also checks
 * the colour and sound alerts at set times left, and what the dialog's OK button does. Sounds are
 * read from the pool held by SoundManager's singleton.
 */
package ro.obvobex.co.aigogoclock.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.obvobex.co.aigogoclock.Screens.elapse;
import static ro.obvobex.co.aigogoclock.Screens.startGame;
import static ro.obvobex.co.aigogoclock.Screens.tap;
import static ro.obvobex.co.aigogoclock.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.activities.AigoTimerActivity;
import ro.obvobex.co.aigogoclock.manager.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {

    private ShadowSoundPool sounds;

    @Before
    public void clearSounds() {
        // Clears the recorded playbacks before each test, so the playback counts and
        // wasResourcePlayed checks see only this test's sounds.
        sounds = shadowOf(SoundManager.getInstance().getSoundPool());
        sounds.clearPlayed();
    }

    private static boolean timeIsUp() {
        // Time is up only when the latest alert dialog exists, is still showing and has the title
        // "Time is up!".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing()
                && "Time is up!".equals(shadowOf(dialog).getTitle().toString());
    }

    private static int background(Activity activity) {
        return shadowOf(activity.findViewById(R.id.player_black_clock_text).getBackground())
                .getCreatedFromResId();
    }

    @Test
    public void startPauseAndResume() {
        AigoTimerActivity activity = startGame(0, "5", 0, null, 0, null);
        assertEquals("Start", text(activity, R.id.start));

        tap(activity, R.id.start);
        elapse(activity, 1500);
        assertEquals("Pause", text(activity, R.id.start));
        // 300 s minus 1.5 s is 298.5 s, which the test expects to show as 04:58, with the
        // fractional second dropped.
        assertEquals("04:58", text(activity, R.id.player_black_clock_text));

        tap(activity, R.id.start);
        assertEquals("Resume", text(activity, R.id.start));
        // While paused, a tap on the black button must not hand the turn to white. Both clocks
        // must hold for the 3000 ms that follow.
        tap(activity, R.id.black_button);
        elapse(activity, 3000);
        assertEquals("04:58", text(activity, R.id.player_black_clock_text));
        assertEquals("05:00", text(activity, R.id.player_white_clock_text));

        tap(activity, R.id.start);
        elapse(activity, 1000);
        assertEquals("Pause", text(activity, R.id.start));
        // Resuming from 298.5 s and running 1000 ms leaves 297.5 s, shown as 04:57.
        assertEquals("04:57", text(activity, R.id.player_black_clock_text));
    }

    @Test
    public void moveSwitchesClocksClicksAndVibrates() {
        AigoTimerActivity activity = startGame(0, "5", 0, null, 0, null);
        tap(activity, R.id.start);
        elapse(activity, 1500);

        tap(activity, R.id.black_button);
        elapse(activity, 1000);
        // A second tap on the same button is expected not to count as a move. The move number
        // stays #1 and the click sound plays only once.
        tap(activity, R.id.black_button);
        elapse(activity, 1000);

        assertEquals("#1", text(activity, R.id.moveNumberText));
        assertEquals("04:58", text(activity, R.id.player_black_clock_text));
        assertEquals("04:57", text(activity, R.id.player_white_clock_text));
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.clickbtn).size());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The 500 ms vibration is what the shadow Vibrator recorded for this game.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void mainTimeCountsDownToTimeUp() {
        AigoTimerActivity activity = startGame(0, "1", 0, null, 0, null);
        tap(activity, R.id.start);

        elapse(activity, 500);
        assertEquals("00:59", text(activity, R.id.player_black_clock_text));
        elapse(activity, 1000);
        assertEquals("00:58", text(activity, R.id.player_black_clock_text));
        assertFalse(timeIsUp());
        // 500 + 1000 + 58 600 = 60 100 ms, just past the 60 s of a 1-minute main time.
        elapse(activity, 58_600);
        assertTrue(timeIsUp());
    }

    @Test
    public void byoYomiPeriodsAfterMainTime() {
        AigoTimerActivity activity = startGame(1, "1", R.id.byoyomiS, "10", R.id.byoyomiP, "2");
        tap(activity, R.id.start);
        // 63.5 s uses the 60 s main time plus 3.5 s of the first 10 s period. That leaves 6.5 s,
        // shown as 00:06, with 2 periods still counted.
        elapse(activity, 63_500);
        assertEquals("00:06", text(activity, R.id.player_black_clock_text));
        assertEquals("2", text(activity, R.id.player_black_extra_time_text));

        tap(activity, R.id.black_button);
        // A move within a period resets that period to its full 10 s.
        assertEquals("00:10", text(activity, R.id.player_black_clock_text));
        assertEquals("#1", text(activity, R.id.moveNumberText));
        tap(activity, R.id.white_button);
        // Black's 10 s period runs out after 10 100 ms, so one period is used and 1 is left.
        // Another 10 000 ms uses the last one and ends the game.
        elapse(activity, 10_100);
        assertEquals("1", text(activity, R.id.player_black_extra_time_text));
        assertFalse(timeIsUp());
        elapse(activity, 10_000);
        assertTrue(timeIsUp());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Byo-yomi only, with a single 10 s period: 9 s is not enough for time up, but 10.1 s is.
        activity = startGame(3, "", R.id.byoyomiS, "10", R.id.byoyomiP, "1");
        tap(activity, R.id.start);
        elapse(activity, 9_000);
        assertFalse(timeIsUp());
        elapse(activity, 1_100);
        assertTrue(timeIsUp());
    }

    @Test
    public void canadianStonesAndPeriods() {
        AigoTimerActivity activity = startGame(2, "1", R.id.edittext_canadian_minutes, "1",
                R.id.edittext_canadian_stones, "2");
        tap(activity, R.id.start);
        // 65.5 s uses the 1-minute main time plus 5.5 s of the 60 s Canadian period, which leaves
        // 54.5 s, shown as 00:54.
        elapse(activity, 65_500);
        assertEquals("00:54", text(activity, R.id.player_black_clock_text));

        tap(activity, R.id.black_button);
        // One stone of the two has been played, so the label reads 1.
        assertEquals("1", text(activity, R.id.player_black_extra_time_text));
        tap(activity, R.id.white_button);
        elapse(activity, 2_000);
        tap(activity, R.id.black_button);
        assertEquals("2", text(activity, R.id.player_black_extra_time_text));
        // Playing the second stone completes the block. The stone count goes back to 2 and the
        // period back to 01:00, even though 2 s were used.
        assertEquals("01:00", text(activity, R.id.player_black_clock_text));

        tap(activity, R.id.white_button);
        elapse(activity, 59_000);
        assertFalse(timeIsUp());
        elapse(activity, 1_100);
        assertTrue(timeIsUp());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        activity = startGame(4, "", R.id.edittext_canadian_minutes, "1",
                R.id.edittext_canadian_stones, "2");
        // With no main time, the clock opens on the Canadian period of one minute.
        assertEquals("01:00", text(activity, R.id.player_black_clock_text));
        tap(activity, R.id.start);
        elapse(activity, 60_100);
        assertTrue(timeIsUp());
    }

    @Test
    public void alertsFollowTimeLeft() {
        AigoTimerActivity activity = startGame(0, "2", 0, null, 0, null);
        tap(activity, R.id.start);

        // Of 120 s, 59.5 s are left. That is under a minute, so the sixty-second sound and label
        // should come, but not the thirty-second sound.
        elapse(activity, 60_500);
        assertEquals(R.drawable.label_stones_left, background(activity));
        assertTrue(sounds.wasResourcePlayed(R.raw.sixtysec));
        assertFalse(sounds.wasResourcePlayed(R.raw.thirty));

        elapse(activity, 30_000);
        assertTrue(sounds.wasResourcePlayed(R.raw.thirty));
        // After 100.5 s, 19.5 s are left, which is past the twenty-second threshold but not the
        // ten-second one.
        elapse(activity, 10_000);
        assertEquals(R.drawable.label_clock_twenty, background(activity));
        assertTrue(sounds.wasResourcePlayed(R.raw.twenty));
        assertFalse(sounds.wasResourcePlayed(R.raw.ten));

        // After 109.1 s, 10.9 s are left. The red label and the "ten" sound come, but "tendesc"
        // only plays after the next 500 ms, at 10.4 s left.
        elapse(activity, 8_600);
        assertEquals(R.drawable.label_clock_red, background(activity));
        assertTrue(sounds.wasResourcePlayed(R.raw.ten));
        assertFalse(sounds.wasResourcePlayed(R.raw.tendesc));
        elapse(activity, 500);
        assertTrue(sounds.wasResourcePlayed(R.raw.tendesc));
        // The sixty-second sound played only once, even though its threshold stayed crossed for
        // the rest of the run.
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.sixtysec).size());
    }

    @Test
    public void okAfterTimeUpOpensSettingsAgain() {
        AigoTimerActivity activity = startGame(0, "1", 0, null, 0, null);
        tap(activity, R.id.start);
        // Black's move hands the turn to white, so it is white's 1-minute clock that runs out.
        tap(activity, R.id.black_button);
        elapse(activity, 60_100);
        assertTrue(timeIsUp());

        // The dialog's neutral button is expected to restart AigoTimerActivity, reset the static
        // move count to 0, finish this activity and play the game-over sound.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        elapse(activity, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AigoTimerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, TimerFragment.moveCount);
        assertTrue(activity.isFinishing());
        assertTrue(sounds.wasResourcePlayed(R.raw.gameover));
    }
}
