/*
 * Shows the same storage-grant prompt as the framework-fragment version, but as an androidx
 * DialogFragment. The dialog is built by that version's createDialog, using this fragment's
 * activity and listener.
 */
package com.zalvono.sylib.ui3.folderbrowser.support;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The androidx form of {@link com.zalvono.sylib.ui3.folderbrowser.GrainPermissionDialogFragment}.
 */
public class GrainPermissionDialogFragment extends DialogFragment {

    private GrainPermissionListener mListener;

    public static GrainPermissionDialogFragment newInstance() {
        return new GrainPermissionDialogFragment();
    }

    public void setGrainPermissionListener(GrainPermissionListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws, rather than passing null, if the fragment is not attached.
        return com.zalvono.sylib.ui3.folderbrowser.GrainPermissionDialogFragment.createDialog(requireActivity(), mListener);
    }

    /**
     * Extending the base listener lets an instance be passed straight to createDialog.
     */
    public interface GrainPermissionListener
            extends com.zalvono.sylib.ui3.folderbrowser.GrainPermissionDialogFragment.GrainPermissionListener {
    }
}
