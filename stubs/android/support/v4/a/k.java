/*
 * Stand-in for the support library's Fragment under its shrunk name: it hands on to the
 * platform's android.app.Fragment, with only the members that the app calls or overrides.
 */
package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends android.app.Fragment {

    @Override
    public final void onAttach(Context context) {
        a(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        l();
    }

    @Override
    public final void onDetach() {
        p();
    }

    @Override
    public final void onDestroy() {
        r();
    }

    /** onAttach */
    public void a(Context context) {
        super.onAttach(context);
    }

    /** onCreate */
    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** onResume */
    public void l() {
        super.onResume();
    }

    /** onDetach */
    public void p() {
        super.onDetach();
    }

    /** onDestroy */
    public void r() {
        super.onDestroy();
    }

    /** getArguments */
    public final Bundle b() {
        return getArguments();
    }

    /** getContext */
    public final Context c() {
        return getContext();
    }

    /** getActivity */
    public final l d() {
        return (l) getActivity();
    }

    /** getResources */
    public final Resources e() {
        return getResources();
    }

    /** getFragmentManager */
    public final p f() {
        return new p(getFragmentManager());
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }
}
