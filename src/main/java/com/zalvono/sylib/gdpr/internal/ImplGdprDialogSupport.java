/*
 * A dialog fragment that cannot be cancelled, hosts the content built by ViewGenerator and reports
 * results to a GDPRHelper.Callbacks taken from the parent fragment or else the host context.
 * setFragmentManager must be called before show, and getBundle and updateBundle need arguments to
 * be set. On each resume it reads the stored agreement again and, when no dialog is needed,
 * reports agreement and closes itself, for example when consent was given while it was hidden.
 */
package com.zalvono.sylib.gdpr.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalvono.sylib.gdpr.AgreementInfo;
import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.gdpr.IDialog;
import com.zalvono.sylib.gdpr.R;

public class ImplGdprDialogSupport extends DialogFragment implements IDialog{
    private static final String TAG = "ImplGdprDialogSupport";
    private GDPRHelper.Callbacks mCallbacks;
    private FragmentManager mFragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachInternal(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachInternal(context);
    }

    /**
     * Both onAttach overloads land here, and the early return keeps the second call from resolving
     * again. A parent fragment that implements the callbacks wins over the context; if neither
     * does, attaching throws.
     */
    private void onAttachInternal(Context context) {
        if (mCallbacks != null) {
            return;//already there
        }
        if (getParentFragment() instanceof GDPRHelper.Callbacks) {
            // invoked from parent Fragment
            mCallbacks = (GDPRHelper.Callbacks) getParentFragment();

        } else if (context instanceof GDPRHelper.Callbacks) {
            mCallbacks = (GDPRHelper.Callbacks) context;
        }

        if (mCallbacks == null) {
            throw new ClassCastException(context.toString() + " must implement " + TAG + ".Callbacks");
        }

        // Retained across configuration changes so the fragment manager survives rotation; the
        // callbacks are resolved again on each attach.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retained instance drops its link to the old host between detach and the
        // next attach.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_GDPR_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancelable, so back or an outside tap cannot close the dialog without a choice.
        setCancelable(false);
        return ViewGenerator.generateContentView(this, inflater, container, mCallbacks);
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        if (context != null) {
            AgreementInfo agreementInfo = GDPRHelper.getAgreementInfo(context);
            // The "show_after_update" argument defaults to false when arguments or the key are
            // absent.
            boolean canShow = agreementInfo.shouldShowDialog(getArguments() != null && getArguments().getBoolean("show_after_update", false));
            if (!canShow) {
                mCallbacks.onGDPRAgreed(true, agreementInfo, getBundle());
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Keep the retained dialog from being dismissed along with its view
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void dismiss() {
        // With a live dialog it goes through onDismiss; with none it uses
        // dismissAllowingStateLoss, which does not throw after state was saved.
        if(getDialog() != null) {
            onDismiss(getDialog());
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public Bundle getBundle() {
        // Throws if the fragment has no arguments; the nested bundle is handed back unchanged in
        // onGDPRAgreed.
        return getArguments().getBundle("bundle");
    }

    @Override
    public void updateBundle(Bundle bundle) {
        getArguments().putBundle("bundle", bundle);
    }

    @Override
    public void show() {
        if (mFragmentManager == null) {
            throw new RuntimeException("FragmentManager is null, call setFragmentManager() first");
        }

        // show throws IllegalStateException once the host state is saved; it is only logged here,
        // so the dialog is simply not shown.
        try {
            show(mFragmentManager, "GDPRHelper");
        } catch (IllegalStateException e) {
            Log.e(TAG, "show AlertSupportFragment fail");
        }
    }
}
