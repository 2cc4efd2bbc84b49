/*
 * Stand-in for the support library's FragmentTransaction under its shrunk name: it hands on to
 * the platform's android.app.FragmentTransaction, with only the members that the app calls.
 */
package android.support.v4.a;

import android.app.FragmentTransaction;

public class u {

    private final FragmentTransaction transaction;

    u(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public u a(int containerViewId, k fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /** replace */
    public u b(int containerViewId, k fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    /** addToBackStack */
    public u a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit */
    public int a() {
        return transaction.commit();
    }
}
