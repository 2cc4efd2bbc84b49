/*
 * Drives the settings screen through Screens and checks what it shows and saves. Choosing a time
 * system should show only that system's fields and put its mode string into GameManager's config.
 * Swapping colours should swap the stones and the names shown on the timer. A valid save opens the
 * timer screen on the back stack, and invalid input raises a toast and stays on settings. Going
 * back should stop the running clocks, and a new game should wait for Start again.
 */
package ro.obvobex.co.aigogoclock.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.obvobex.co.aigogoclock.Screens.choose;
import static ro.obvobex.co.aigogoclock.Screens.open;
import static ro.obvobex.co.aigogoclock.Screens.startGame;
import static ro.obvobex.co.aigogoclock.Screens.tap;
import static ro.obvobex.co.aigogoclock.Screens.text;
import static ro.obvobex.co.aigogoclock.Screens.type;
import static ro.obvobex.co.aigogoclock.Screens.elapse;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.activities.AigoTimerActivity;
import ro.obvobex.co.aigogoclock.config.SoundVolume;
import ro.obvobex.co.aigogoclock.manager.GameManager;

@RunWith(RobolectricTestRunner.class)
public class GameSettingsFragmentTest {

    /**
     * True only for View.VISIBLE, so both GONE and INVISIBLE count as hidden.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the drawable resource id that the view's background was created from, which tells
     * which stone image is showing.
     */
    private static int stone(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void choosingTimeSystemShowsItsFieldsAndSetsMode() {
        AigoTimerActivity activity = open();
        // Spinner position i maps to modes[i]. Each row of groups gives the expected visibility of
        // the main-time, byo-yomi and Canadian field groups, in that order.
        String[] modes = {"MT", "MT + BYO", "MT + CAN", "BYO", "CAN"};
        boolean[][] groups = {
                {true, false, false}, {true, true, false}, {true, false, true},
                {false, true, false}, {false, false, true}};

        for (int i = 0; i < modes.length; i++) {
            choose(activity, i);
            assertEquals(groups[i][0], shown(activity, R.id.main_time_layout));
            assertEquals(groups[i][1], shown(activity, R.id.layout_byoyomy));
            assertEquals(groups[i][2], shown(activity, R.id.layout_canadian));
            // The time fields stay empty, so the loop checks only the mode that reaches
            // GameManager's config, not whether a timer screen opens.
            tap(activity, R.id.save_game_data);
            assertEquals(modes[i], GameManager.getInstance().getConfig().getMode());
        }
    }

    @Test
    public void swappingColoursSwapsStonesAndNames() {
        AigoTimerActivity activity = open();
        tap(activity, R.id.toggle_players_colours);
        assertEquals(R.drawable.white_stone_24dp, stone(activity, R.id.player1_colour));
        assertEquals(R.drawable.black_stone_24dp, stone(activity, R.id.player2_colour));
        tap(activity, R.id.toggle_players_colours);
        assertEquals(R.drawable.black_stone_24dp, stone(activity, R.id.player1_colour));
        // Three taps in all leave the colours swapped, because an odd number of taps leaves them
        // swapped.
        tap(activity, R.id.toggle_players_colours);

        type(activity, R.id.blackPlayerName, "Ann");
        type(activity, R.id.whitePlayerName, "Ben");
        type(activity, R.id.main_time, "5");
        tap(activity, R.id.save_game_data);

        // With the colours swapped, the name typed in the black field ("Ann") is expected under
        // white, and the white field's name ("Ben") under black.
        assertEquals("Ben", text(activity, R.id.player_black_name_text));
        assertEquals("Ann", text(activity, R.id.player_white_name_text));
    }

    @Test
    public void savingValidSettingsOpensTimerScreen() {
        AigoTimerActivity activity = open();
        type(activity, R.id.blackPlayerName, "Ann");
        type(activity, R.id.whitePlayerName, "Ben");
        type(activity, R.id.main_time, "5");
        ((CheckBox) activity.findViewById(R.id.soundCheckBox)).setChecked(true);
        tap(activity, R.id.save_game_data);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TimerFragment.TAG));
        // One back-stack entry means the timer screen was added as a transaction that Back can
        // undo.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Ann", text(activity, R.id.player_black_name_text));
        assertEquals("Ben", text(activity, R.id.player_white_name_text));
        // A main time of "5" is read as minutes, so each clock starts at 05:00.
        assertEquals("05:00", text(activity, R.id.player_black_clock_text));
        assertEquals("05:00", text(activity, R.id.player_white_clock_text));
        assertEquals("MT", text(activity, R.id.player_black_main_time_text));
        assertEquals(0.5f, SoundVolume.volume, 0f);

        // Position 3 is byo-yomi only, with no main time, so the clock starts at one 30-second
        // period and the extra-time label shows the 3 periods.
        activity = startGame(3, "", R.id.byoyomiS, "30", R.id.byoyomiP, "3");
        assertEquals("00:30", text(activity, R.id.player_white_clock_text));
        assertEquals("BYO", text(activity, R.id.player_white_main_time_text));
        assertTrue(shown(activity, R.id.player_white_extra_time_text));
        assertEquals("3", text(activity, R.id.player_white_extra_time_text));
        assertEquals(0f, SoundVolume.volume, 0f);
    }

    @Test
    public void invalidSettingsAreRejected() {
        // Each row is main time, period time and period count. In order the rows are: zero minutes
        // in MT, empty MT, MT + BYO without a period count, Canadian with stones but no minutes,
        // and a main time too large for an int.
        String[][] cases = {{"0", "", ""}, {"", "", ""}, {"5", "30", ""}, {"", "", "3"},
                {"99999999999", "", ""}};
        int[] positions = {0, 0, 1, 4, 0};
        // An id of 0 makes startGame skip the period fields for that case.
        int[] timeIds = {0, 0, R.id.byoyomiS, R.id.edittext_canadian_minutes, 0};
        int[] countIds = {0, 0, R.id.byoyomiP, R.id.edittext_canadian_stones, 0};

        for (int i = 0; i < cases.length; i++) {
            // The toast record is reset on every case, so the latest toast must come from this
            // case's save.
            ShadowToast.reset();
            AigoTimerActivity activity = startGame(positions[i], cases[i][0], timeIds[i], cases[i][1],
                    countIds[i], cases[i][2]);

            assertEquals("Incorrect time settings", ShadowToast.getTextOfLatestToast());
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(TimerFragment.TAG));
            assertTrue(shown(activity, R.id.spinner_time_system));
        }
    }

    @Test
    public void backFromTimerScreenReturnsToSettingsAndStopsClocks() {
        AigoTimerActivity activity = startGame(0, "5", 0, null, 0, null);
        TextView blackClock = activity.findViewById(R.id.player_black_clock_text);
        tap(activity, R.id.start);
        elapse(activity, 2000);

        // The text is read after Back and again 3000 ms later. Equal values mean the black clock
        // was stopped, not only hidden.
        activity.onBackPressed();
        elapse(activity, 0);
        String stopped = blackClock.getText().toString();
        elapse(activity, 3000);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TimerFragment.TAG));
        assertTrue(shown(activity, R.id.spinner_time_system));
        assertNotEquals("05:00", stopped);
        assertEquals(stopped, blackClock.getText().toString());

        // The next game ignores a player's tap until Start, as the first one does.
        tap(activity, R.id.save_game_data);
        // No Start is tapped, so 2000 ms later white still shows 05:00 and no move is counted.
        tap(activity, R.id.black_button);
        elapse(activity, 2000);
        assertEquals("05:00", text(activity, R.id.player_white_clock_text));
        assertEquals("#0", text(activity, R.id.moveNumberText));
    }
}
