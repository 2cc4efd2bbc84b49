package ro.obvobex.co.aigogoclock.base;

import android.support.v4.a.l;

/**
 * Base of the activities that host a BaseFragment; the fragments call onTimerEvent through
 * notifyListener.
 */
public class TimerListener extends l {

    /**
     * Called by a fragment before it acts on a user's command; the default does nothing.
     */
    public void onTimerEvent() {

    }

}
