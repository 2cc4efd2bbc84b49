/*
 * Stand-in for the support library's FragmentActivity under its shrunk name: a platform
 * android.app.Activity whose fragments are the platform's own.
 */
package android.support.v4.a;

import android.app.Activity;

public class l extends Activity {

    /** getSupportFragmentManager */
    public p e() {
        return new p(getFragmentManager());
    }

    /** A back press first pops the fragment back stack, and leaves the activity only when it is empty. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
