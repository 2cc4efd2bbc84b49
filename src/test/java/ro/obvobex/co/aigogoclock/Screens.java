package ro.obvobex.co.aigogoclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;

import ro.obvobex.co.aigogoclock.activities.AigoTimerActivity;

/** Drives the app as a user does: opens it, fills the settings screen, taps and waits. */
public final class Screens {

    private Screens() {
    }

    public static AigoTimerActivity open() {
        // setup() creates, starts, resumes and shows the activity, so the settings screen is ready
        // to use.
        return Robolectric.buildActivity(AigoTimerActivity.class).setup().get();
    }

    /** Chooses a time system by its position in the spinner. */
    public static void choose(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner_time_system)).setSelection(position);
        // A spinner reports its selection through a posted callback, so the main looper is idled
        // for the matching fields to appear.
        elapse(activity, 0);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Fragment transactions run asynchronously, so the looper is idled before the test reads
        // the screen a click opened.
        elapse(activity, 0);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the clocks run for the given milliseconds. */
    public static void elapse(Activity activity, long millis) {
        // Moves the paused main looper's clock forward and runs every task due within that span. A
        // span of 0 runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the app, chooses a time system, types main time and period fields, and saves. */
    public static AigoTimerActivity startGame(int position, String mainTime, int timeId, String time,
            int countId, String count) {
        AigoTimerActivity activity = open();
        choose(activity, position);
        type(activity, R.id.main_time, mainTime);
        // A time id of 0 means the chosen system has no period fields, so none are typed.
        if (timeId != 0) {
            type(activity, timeId, time);
            type(activity, countId, count);
        }
        tap(activity, R.id.save_game_data);
        return activity;
    }
}
