/*
 * Hosts HelpFragment for the document type named in the launching intent. It titles the toolbar
 * from that type. When the user leaves, it can start another activity passed in as a Parcelable
 * extra.
 */
package com.zalvono.sylib.ui3.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.zalvono.sylib.syhttp.SyHttpClient;
import com.zalvono.sylib.ui3.R;

public class HelpActivity extends AppCompatActivity {

    public static final String ACTION_NAME = "com.zalvono.lib.HELP";
    public static final String KEY_TYPE = "type";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_NEXT_ACTIVITY_INTENT = "nextActivityIntent";

    private Toolbar mToolbar;
    private Intent mNextActivityIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These defaults hold only if there is no intent. An intent without the extras gives a
        // null type, which getType maps to Unknown.
        String type = DocumentType.HELP;
        String appName = "";
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra(KEY_TYPE);
            appName = intent.getStringExtra(KEY_APP_NAME);
            Parcelable parcelable = intent.getParcelableExtra(KEY_NEXT_ACTIVITY_INTENT);
            if (parcelable != null && parcelable instanceof Intent) {
                mNextActivityIntent = (Intent) parcelable;
            }
        }

        DocumentType documentType = DocumentType.getType(type);
        int titleId = documentType.getTitleId();
        // Unknown yields 0, so the activity keeps its default title.
        if (titleId != 0) {
            setTitle(titleId);
        }

        HelpFragment fragment = HelpFragment.newInstance(type, appName);
        // Uses the platform fragment manager because HelpFragment extends the native-fragment
        // ProgressFragment.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // commit() is asynchronous, so this runs before the fragment creates its WebView and
        // probes the online page with SyHttpClient.
        SyHttpClient.setContext(this);
    }

    @Override
    public void onBackPressed() {
        // The toolbar navigation also calls onBackPressed, so the next activity starts on either
        // exit path before this one finishes.
        if (mNextActivityIntent != null) {
            startActivity(mNextActivityIntent);
        }

        super.onBackPressed();
    }
}
