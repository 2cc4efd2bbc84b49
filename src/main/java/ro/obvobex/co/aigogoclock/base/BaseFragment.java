package ro.obvobex.co.aigogoclock.base;

import android.os.Bundle;
import android.support.v4.a.k;
import android.view.View;

/**
 * Base for fragments that notify the hosting TimerListener. The listener is set in c and cleared
 * in both p and r, so notifyListener does nothing outside that window.
 */
public class BaseFragment extends k {

    private TimerListener listener;

    protected View rootView;

    public void notifyListener() {
        // The null check covers calls made before c has run or after p or r has cleared the
        // listener.
        if(listener != null) listener.onTimerEvent();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // The hosting activity receives the notifications
        listener = (TimerListener) d();
    }

    @Override
    public void p() {
        super.p();
        listener = null;
    }

    @Override
    public void r() {
        super.r();
        listener = null;
    }

}
