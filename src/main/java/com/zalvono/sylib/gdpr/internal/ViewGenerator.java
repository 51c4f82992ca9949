/*
 * Builds the agreement view: an IntroView with the terms text and buttons chosen by whether the
 * app type has Firebase. Agree buttons read as scroll-down prompts and only scroll until the text
 * reaches the bottom, and the skip button works at any time. A choice saves consent through
 * GDPRHelper, restores the orientation saved in the arguments, calls onGDPRAgreed and dismisses,
 * with a confirm step when turning off an earlier Firebase consent.
 */
package com.zalvono.sylib.gdpr.internal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvono.sylib.gdpr.GDPRHelper;
import com.zalvono.sylib.gdpr.IDialog;
import com.zalvono.sylib.gdpr.R;
import com.zalvono.sylib.uiguideline.widget.IntroView;
import com.zalvono.sylib.uiguideline.widget.SynoScrollView;

public class ViewGenerator {
    public static View generateContentView(final IDialog dialog, LayoutInflater inflater, ViewGroup container, final GDPRHelper.Callbacks callbacks) {
        final Context context = inflater.getContext();
        View root = inflater.inflate(R.layout.dialog_gdpr_layout, container, false);

        final IntroView intro = (IntroView) root.findViewById(R.id.gdpr_introview);
        // Opens a link in an external viewer; any exception from parsing or starting the activity
        // is caught so a tap cannot crash the dialog.
        intro.setLinkClickListener((v, url) -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets startActivity work from a view context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        });

        View.OnClickListener onButtonClick = view -> {
            int id = view.getId();
            // Every button except skip counts as an agree button, including the plain gdpr_agree.
            boolean isAgreeClick = (id != R.id.gdpr_skip_firebase);
            // Agree buttons act only after the text reaches the bottom; tapping Accept at the top
            // just scrolls and records nothing.
            if (!isAgreeClick || intro.isContentReachBottom()) {
                // Skipping when Firebase was agreed earlier asks for confirmation before saving
                // the refusal.
                boolean needsDisableConfirm = id == R.id.gdpr_skip_firebase && GDPRHelper.sPreviousAgreeFirebase;

                if (needsDisableConfirm) {
                    showConfirmDisableUdcDialog(context, dialog, callbacks);
                } else {
                    // Only gdpr_agree_firebase grants Firebase consent; gdpr_agree and skip both
                    // pass false.
                    boolean isAgreeFirebase = (id == R.id.gdpr_agree_firebase);
                    finishGdprDialog(context, dialog, callbacks, isAgreeFirebase);
                }
            } else {
                intro.scrollDownContent();
            }
        };

        TextView btnAgree = (TextView) root.findViewById(R.id.gdpr_agree);
        TextView btnAgreeFirebase = (TextView) root.findViewById(R.id.gdpr_agree_firebase);
        TextView btnSkipFirebase = (TextView) root.findViewById(R.id.gdpr_skip_firebase);

        String content;
        // Firebase apps show the accept and skip pair; other apps show the single agree button.
        if (GDPRHelper.getAppType(context).hasFirebase()) {
            btnAgree.setVisibility(View.GONE);
            btnAgreeFirebase.setVisibility(View.VISIBLE);
            btnSkipFirebase.setVisibility(View.VISIBLE);
            content = context.getString(R.string.str_gdpr_tos_content_firebase);
        } else {
            btnAgree.setVisibility(View.VISIBLE);
            btnAgreeFirebase.setVisibility(View.GONE);
            btnSkipFirebase.setVisibility(View.GONE);
            content = context.getString(R.string.str_gdpr_tos_content);

        }
        intro.setContent(content);
        btnAgree.setOnClickListener(onButtonClick);
        btnAgreeFirebase.setOnClickListener(onButtonClick);
        btnSkipFirebase.setOnClickListener(onButtonClick);

        // Labels are refreshed on every scroll and once after layout via post, so text short
        // enough to need no scroll gets agree labels right away.
        intro.setContentScrollListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> checkAndChangeAgreeButton(intro, btnAgree, btnAgreeFirebase, btnSkipFirebase));
        intro.post(() -> checkAndChangeAgreeButton(intro, btnAgree, btnAgreeFirebase, btnSkipFirebase));

        return root;
    }


    private static void checkAndChangeAgreeButton(IntroView introView, TextView agreeButton, TextView agreeFirebaseButton, TextView doNotAgreeFirebaseButton) {
        boolean hasFirebase = GDPRHelper.getAppType(introView.getContext()).hasFirebase();
        boolean contentReachBottom = introView.isContentReachBottom();
        if (contentReachBottom) {
            agreeButton.setText(R.string.str_gdpr_tos_btn_agree);
            agreeFirebaseButton.setText(R.string.str_gdpr_tos_btn_accept);
            // INVISIBLE keeps the skip button's space on Firebase apps while it is hidden before
            // the bottom; non-Firebase apps use GONE.
            doNotAgreeFirebaseButton.setVisibility(hasFirebase ? View.VISIBLE : View.INVISIBLE);
        } else {
            agreeButton.setText(R.string.str_gdpr_tos_scroll_down_btn);
            agreeFirebaseButton.setText(R.string.str_gdpr_tos_scroll_down_btn);
            doNotAgreeFirebaseButton.setVisibility(hasFirebase ? View.INVISIBLE : View.GONE);
        }
    }


    /**
     * Applies the saved orientation only when the "change_orientation" flag is set; any failure is
     * logged and the dialog still finishes.
     */
    private static void tryRestoreActivityOrientation(IDialog dialog) {
        try {
            Bundle arg = dialog.getArguments();
            Activity activity = dialog.getActivity();
            if (activity != null) {
                if (arg != null && arg.getBoolean("change_orientation")) {
                    activity.setRequestedOrientation(arg.getInt("orientation"));
                }
            }
        } catch (Exception e) {
            Log.w("GDPRHelper", "Can not restore orientation : " + e);
        }
    }

    /**
     * There is only an OK button, so closing this alert any other way leaves the GDPR dialog open
     * with nothing saved.
     */
    private static void showConfirmDisableUdcDialog(Context context, IDialog dialog, GDPRHelper.Callbacks callbacks) {
        new AlertDialog.Builder(context, R.style.Theme_GDPR_AlertDialog_Udc)
                .setMessage(R.string.message_disable_firebase)
                .setPositiveButton(R.string.str_ok, (dialogInterface, i) ->
                        finishGdprDialog(context, dialog, callbacks, false))
                .show();
    }

    /**
     * Consent is saved first so the snapshot passed to onGDPRAgreed reflects it; dismissing comes
     * last, after the callback.
     */
    private static void finishGdprDialog(Context context, IDialog dialog, GDPRHelper.Callbacks callbacks, boolean agreeFirebase) {
        GDPRHelper.setAgreePrivacyStatement(context, agreeFirebase);
        tryRestoreActivityOrientation(dialog);
        callbacks.onGDPRAgreed(true, GDPRHelper.getAgreementInfo(context), dialog.getBundle());
        dialog.dismiss();
    }

}
