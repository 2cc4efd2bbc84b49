package ro.obvobex.co.aigogoclock.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base for fragments that notify the hosting TimerListener. The listener is set in onCreate and
 * cleared in both onDetach and onDestroy, so notifyListener does nothing outside that window.
 */
public class BaseFragment extends Fragment {

    private TimerListener listener;

    protected View rootView;

    public void notifyListener() {
        // The null check covers calls made before onCreate has run or after onDetach or onDestroy
        // has cleared the listener.
        if(listener != null) listener.onTimerEvent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity receives the notifications
        listener = (TimerListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

}
