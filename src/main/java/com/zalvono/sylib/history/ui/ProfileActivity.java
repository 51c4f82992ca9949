package com.zalvono.sylib.history.ui;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.sylib.history.HistoryRecord;
import com.zalvono.sylib.history.ShareHistoryManager;

/**
 * The screen of saved login profiles. Here only what its list adapter needs: the row types and
 * deleting a profile from the history.
 */
public class ProfileActivity extends AppCompatActivity {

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

    /**
     * Deletes the saved login the profile row shows (its address and account).
     */
    public void onDeleteSelectedHistory(ProfileModel profile) {
        ShareHistoryManager manager = ShareHistoryManager.getInstance(getApplicationContext(), getPackageName());
        for (HistoryRecord record : manager.getAllHistory()) {
            if (TextUtils.equals(record.getDisplayAddress(), profile.getAddress())
                    && TextUtils.equals(record.getAccount(), profile.getAccount())) {
                manager.deleteHistory(record);
                return;
            }
        }
    }
}
