/*
 * onCreate builds a ListView in code and fills a ProfileListAdapter with one header and one
 * PROFILE_HISTORY row for each record from ShareHistoryManager. A click on a profile row ends the
 * screen with a RESULT_OK intent. onDeleteSelectedHistory finds the record again by matching
 * display address and account, because a row holds copies of a record's fields and not the record.
 */
package com.zalvono.sylib.history.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.sylib.history.R;

import com.zalvono.sylib.history.HistoryRecord;
import com.zalvono.sylib.history.ShareHistoryManager;

/**
 * The screen of saved login profiles: the login history under its header. A tap on a profile hands
 * its address, account, password and https flag back to the caller as the result; a profile's menu
 * deletes it from the history.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * The kinds of rows the list can hold; getValue gives each a fixed number from 0 to 2.
     */
    public enum ProfileType {
        PROFILE_HEADER(0),
        PROFILE_HISTORY(1),
        PROFILE_DS_IN_LAN(2);

        private final int mValue;

        ProfileType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        // Gives the list the platform's list id.
        list.setId(android.R.id.list);
        setContentView(list);
        ProfileListAdapter adapter = new ProfileListAdapter(this);
        adapter.addHeader(getString(R.string.str_login_address_ever_login));
        // The records are read from the history kept for this package.
        for (HistoryRecord record : ShareHistoryManager.getInstance(getApplicationContext(), getPackageName()).getAllHistory()) {
            ProfileModel profile = new ProfileModel();
            profile.setType(ProfileType.PROFILE_HISTORY);
            profile.setAddress(record.getDisplayAddress());
            profile.setAccount(record.getAccount());
            // A record without a password gets an empty string here in place of null.
            profile.setPassword(record.getPassword() == null ? "" : record.getPassword());
            profile.setHttps(record.isHttps());
            adapter.addProfile(ProfileType.PROFILE_HISTORY, profile);
        }
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only profile rows give a result; a tap on the header leaves the screen open.
            if (adapter.isHeader(position)) return;
            ProfileModel profile = adapter.getItem(position);
            // The address goes under the extra key ip; the other values go under account, password
            // and isHttps.
            setResult(RESULT_OK, new Intent().putExtra("ip", profile.getAddress())
                    .putExtra("account", profile.getAccount()).putExtra("password", profile.getPassword())
                    .putExtra("isHttps", profile.isHttps()));
            finish();
        });
    }

    /**
     * Deletes the saved login the profile row shows (its address and account).
     */
    public void onDeleteSelectedHistory(ProfileModel profile) {
        ShareHistoryManager manager = ShareHistoryManager.getInstance(getApplicationContext(), getPackageName());
        // Only the first record matching both fields is deleted; any duplicates remain.
        for (HistoryRecord record : manager.getAllHistory()) {
            if (TextUtils.equals(record.getDisplayAddress(), profile.getAddress())
                    && TextUtils.equals(record.getAccount(), profile.getAccount())) {
                manager.deleteHistory(record);
                return;
            }
        }
    }
}
