package ro.obvobex.co.aigogoclock.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that host a BaseFragment; the fragments call onTimerEvent through
 * notifyListener.
 */
public class TimerListener extends FragmentActivity {

    /**
     * Called by a fragment before it acts on a user's command; the default does nothing.
     */
    public void onTimerEvent() {

    }

}
