package com.zalvono.sylib.gdpr;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The GDPR dialog as the helper drives it: shown through a set FragmentManager, carrying the
 * caller's bundle back to the callbacks.
 */
public interface IDialog {

    void setFragmentManager(FragmentManager fragmentManager);

    Bundle getBundle();

    /**
     * Replaces the bundle that getBundle returns.
     */
    void updateBundle(Bundle bundle);

    void show();

    void dismiss();

    /**
     * The fragment's own arguments, as distinct from the caller's bundle.
     */
    Bundle getArguments();

    FragmentActivity getActivity();
}
