package ro.obvobex.co.aigogoclock.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ro.obvobex.co.aigogoclock.R;
import ro.obvobex.co.aigogoclock.base.TimerListener;
import ro.obvobex.co.aigogoclock.fragments.GameSettingsFragment;

public class AigoTimerActivity extends TimerListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        FragmentManager fragmentManager = getSupportFragmentManager();
        for(int i = 0; i< fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        // The settings fragment is added under its TAG, so it can be looked up by that name later.
        // A recreated activity already has it back from the saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(
                    R.id.fl_timer_container,
                    new GameSettingsFragment(),
                    GameSettingsFragment.TAG
            );
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; this class does no teardown of its own.
        super.onDestroy();
    }

}
