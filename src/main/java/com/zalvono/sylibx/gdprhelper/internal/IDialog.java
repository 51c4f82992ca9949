package com.zalvono.sylibx.gdprhelper.internal;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * The GDPR dialog as the helper drives it: shown through a set FragmentManager, carrying the
 * caller's bundle back to the callbacks.
 */
public interface IDialog {

    void setFragmentManager(FragmentManager fm);

    Bundle getBundle();

    void updateBundle(Bundle newBundle);

    void show();

    void dismiss();

    /**
     * This and getActivity match DialogFragment's methods, so a DialogFragment subclass implements
     * them without extra code.
     */
    Bundle getArguments();

    FragmentActivity getActivity();
}
