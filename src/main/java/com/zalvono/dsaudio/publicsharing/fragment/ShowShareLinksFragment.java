/*
 * Shows a dialog with a list of share links as text and lets the user send that text through the
 * system share chooser. newInstance stores the list as a serializable argument, onCreate reads it
 * back into mLinks, and setupViews uses it to fill the text field and to decide whether the share
 * button is enabled. getShareText builds the text both for the field and for the outgoing
 * ACTION_SEND intent. The intent text is rebuilt from mLinks, not read from the field, so edits
 * typed into the field are not sent.
 */
package com.zalvono.dsaudio.publicsharing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.publicsharing.item.ShareLinkInfo;
import com.zalvono.dsaudio.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowShareLinksFragment extends DialogFragment {
    /**
     * Bundle key under which newInstance stores the list and onCreate reads it back.
     */
    private static final String ARG_LINKS = "links";
    private List<ShareLinkInfo> mLinks;

    /**
     * The list is kept in the arguments, so it is restored when the fragment is recreated.
     */
    public static ShowShareLinksFragment newInstance(List<ShareLinkInfo> link) {
        ShowShareLinksFragment fragment = new ShowShareLinksFragment();
        Bundle args = new Bundle();
        // The copy is needed because Bundle.putSerializable takes a Serializable and the List
        // interface is not one, while ArrayList is; later changes to the caller's list also no
        // longer reach the fragment.
        args.putSerializable(ARG_LINKS, new ArrayList<>(link));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if no arguments were set, so the fragment has to be created
        // through newInstance.
        mLinks = (List<ShareLinkInfo>) requireArguments().getSerializable(ARG_LINKS);
        // The style must be set here, before the dialog is built, for the no-title theme to take
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_DialogWhenLarge);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_share_links_share, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    private void setupViews(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sharing_shared_link);

        EditText edittext = rootView.findViewById(R.id.share_links_text);

        // The btn_done view is relabelled as the share action and btn_cancel as the done action,
        // so each id's meaning differs from its label.
        TextView btnShare = rootView.findViewById(R.id.btn_done);
        btnShare.setText(R.string.sharing_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareIntent();
            }
        });
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.str_done);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        edittext.setText(getShareText(mLinks));
        // The share button is enabled only if at least one link is not expired, and an invalid
        // link that is not expired still counts. For two links, one expired and one not, the flag
        // ends false and sharing is on. For an empty list the flag stays true and the button is
        // disabled.
        boolean isAllExpired = true;
        for (ShareLinkInfo info : mLinks) {
            if (!info.isExpiredLink()) {
                isAllExpired = false;
            }
        }
        btnShare.setEnabled(!isAllExpired);
    }

    private void sendShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(mLinks));
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharing_share)));
    }

    /**
     * Each link becomes a block made of a name line ending in a colon, the URL line, an optional
     * status line, and a blank line. For example, a valid link gives "name:\nurl\n\n".
     */
    private String getShareText(List<ShareLinkInfo> links) {
        StringBuilder builder = new StringBuilder();
        Date today = Utilities.getToday();
        for (ShareLinkInfo info : links) {
            builder.append(info.getLinkName()).append(":\n");
            builder.append(info.getLinkUrl()).append("\n");
            // The invalid flag is checked first, so a link flagged both invalid and expired shows
            // only the availability or invalid line.
            if (info.isInvalidLink()) {
                Date availableDate = info.getAvailableDate();
                // A new formatter is built for each invalid link and uses the device's default
                // locale.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Date.after is strict, so an availability date after today prints the date. A
                // date equal to today or earlier prints the invalid-link text instead.
                if (info.getAvailableDate().after(today)) {
                    builder.append(String.format("%s: %s", getString(R.string.sharing_avail_date), dateFormat.format(availableDate))).append("\n");
                } else {
                    builder.append(getString(R.string.invalid_link)).append("\n");
                }
            } else if (info.isExpiredLink()) {
                builder.append(getString(R.string.share_link_expired)).append("\n");
            }
            builder.append("\n");
        }
        return builder.toString();
    }
}
