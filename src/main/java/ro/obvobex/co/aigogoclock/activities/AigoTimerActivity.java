package ro.obvobex.co.aigogoclock.activities;

import android.os.Bundle;
import android.support.v4.a.p;
import android.support.v4.a.u;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.base.TimerListener;
import ro.obvobex.co.aigogoclock.fragments.GameSettingsFragment;

public class AigoTimerActivity extends TimerListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        p fragmentManager = e();
        for(int i = 0; i< fragmentManager.d(); i++) {
            fragmentManager.b();
        }

        // The settings fragment is added under its TAG, so it can be looked up by that name later.
        // A recreated activity already has it back from the saved state.
        if (savedInstanceState == null) {
            u transaction = e().a();
            transaction.a(
                    R.id.fl_timer_container,
                    new GameSettingsFragment(),
                    GameSettingsFragment.TAG
            );
            transaction.a();
        }
    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; this class does no teardown of its own.
        super.onDestroy();
    }

}
