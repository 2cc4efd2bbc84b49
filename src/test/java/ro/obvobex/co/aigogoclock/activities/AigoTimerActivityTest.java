/*
 * Checks that the launcher activity opens on the settings screen with its time-system spinner and
 * fields. It also checks that recreating the activity leaves exactly one fragment view in the
 * timer container.
 */
package ro.obvobex.co.aigogoclock.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.Screens;
import ro.obvobex.co.aigogoclock.fragments.GameSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class AigoTimerActivityTest {

    /** The app's start: the launcher activity opens on the settings screen. */
    @Test
    public void opensOnSettingsScreen() {
        AigoTimerActivity activity = Screens.open();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(GameSettingsFragment.TAG));
        Spinner spinner = activity.findViewById(R.id.spinner_time_system);
        // The spinner has five entries, one per time system, and "Main time" is the default
        // selection.
        assertEquals(5, spinner.getCount());
        assertEquals("Main time", spinner.getSelectedItem().toString());
        assertNotNull(activity.findViewById(R.id.main_time));
        assertNotNull(activity.findViewById(R.id.save_game_data));
    }

    /** A recreated activity, as after a rotation, shows its restored settings screen once. */
    @Test
    public void recreatedActivityShowsOneSettingsScreen() {
        ActivityController<AigoTimerActivity> controller =
                Robolectric.buildActivity(AigoTimerActivity.class).setup();
        // recreate() tears the activity down and builds it again from its saved state, much as a
        // rotation does.
        controller.recreate();

        ViewGroup container = controller.get().findViewById(R.id.fl_timer_container);
        // One child means the restored settings fragment was not added a second time on top of the
        // one the system restored.
        assertEquals(1, container.getChildCount());
    }
}
