package com.zalvono.sylib.ui3.folderbrowser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.zalvono.sylib.ui3.R;

/**
 * Asks the user to grant access to a storage the app may not write to yet; OK hands on to the
 * listener, which starts the grant.
 */
public class GrainPermissionDialogFragment extends DialogFragment {

    /**
     * Not kept in the fragment's arguments. After the fragment is recreated it is null, and OK
     * does nothing until a listener is set again.
     */
    private GrainPermissionListener mListener;

    public static GrainPermissionDialogFragment newInstance() {
        return new GrainPermissionDialogFragment();
    }

    public void setGrainPermissionListener(GrainPermissionListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity(), mListener);
    }

    /** The dialog, for this fragment and its androidx twin in the support package. */
    public static Dialog createDialog(Context context, GrainPermissionListener listener) {
        // Static so both fragment classes build the same dialog. Cancel has no listener and only
        // dismisses.
        return new AlertDialog.Builder(context)
                .setMessage(R.string.need_grant_permission)
                .setPositiveButton(R.string.str_ok, (dialog, which) -> {
                    // With no listener, OK only closes the dialog.
                    if (listener != null) {
                        listener.onGrainPermission();
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create();
    }

    public interface GrainPermissionListener {
        void onGrainPermission();
    }
}
