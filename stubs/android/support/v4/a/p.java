/*
 * Stand-in for the support library's FragmentManager under its shrunk name: it hands on to the
 * platform's android.app.FragmentManager, with only the members that the app calls.
 */
package android.support.v4.a;

import android.app.FragmentManager;

public class p {

    private final FragmentManager manager;

    p(FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public u a() {
        return new u(manager.beginTransaction());
    }

    /** popBackStack */
    public void b() {
        manager.popBackStack();
    }

    /** getBackStackEntryCount */
    public int d() {
        return manager.getBackStackEntryCount();
    }
}
