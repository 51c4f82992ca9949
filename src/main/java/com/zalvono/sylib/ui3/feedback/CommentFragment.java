/*
 * Hosts a remote feedback form in a WebView and posts what the user submits. onCreateView
 * configures the WebView, registers a JavascriptHandler under the name "SYNOFeedback" and loads
 * FEEDBACK_URL with language, app name, platform and version as query parameters. When the page
 * calls submit, the JSON string reaches checkCommentForm on the UI thread, which checks
 * connectivity, parses it and starts a SendCommentTask. The once flag blocks another submission
 * until the task completes or fails. A reply with a nonzero "success" closes the screen through
 * onBackPressed, and other outcomes show an error dialog.
 */
package com.zalvono.sylib.ui3.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.devspark.progressfragment.nativefragment.ProgressFragment;
import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.sylib.ui3.R;
import com.zalvono.sylib.ui3.fragment.IfTitleFragment;
import com.zalvono.sylib.util.ISOUtils;
import com.zalvono.sylib.util.NetworkUtils;
import com.zalvono.sylib.util.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends ProgressFragment implements IfTitleFragment {
    private static final String TAG = CommentFragment.class.getSimpleName();

    /**
     * Query parameter names appended by composeURL.
     */
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_LANG = "lang";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_DEV_INFO = "dev_info";
    /**
     * Argument key set by newInstance; distinct from KEY_APP_NAME, which names the query
     * parameter.
     */
    public static final String KEY_EXTRA_APP_NAME = "appName";
    public static final String CHARSET = "UTF-8";
    public static final String FEEDBACK_URL = "https://mobile.vendor.example/mform/feedback_form.htm";

    private WebView mWebview;
    /**
     * Set in onAttach and used for the cache directory, base context, dialogs and onBackPressed.
     */
    private Activity mActivity;
    private String mLang = "";
    private String mAppName = "";
    private String mPlatform = "";
    private String mAppVersion = "";
    /**
     * True while no submission is in flight; checkCommentForm clears it and both task listeners
     * set it again.
     */
    private boolean once = true;
    private SendCommentTask mSendCommentTask;

    /**
     * A null or empty name leaves the fragment without arguments, so onCreate resolves the name
     * itself.
     */
    public static CommentFragment newInstance(String appName) {
        CommentFragment f = new CommentFragment();
        if (!TextUtils.isEmpty(appName)) {
            Bundle args = new Bundle();
            args.putString(KEY_EXTRA_APP_NAME, appName);
            f.setArguments(args);
        }
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mAppName = args.getString(KEY_EXTRA_APP_NAME);
        }
        Context context = getActivity();
        // Two fallbacks in order: PackageUtils.getSynoAppName, then
        // PackageUtils.getPackageLastName when the first also gives an empty name.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = PackageUtils.getSynoAppName(context);
        }
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = PackageUtils.getPackageLastName(context);
        }
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast requires fragment_comment to inflate a WebView as its root.
        mWebview = (WebView) inflater.inflate(R.layout.fragment_comment, container, false);
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The private app directory "cache" serves as the WebView application cache path.
        String appCacheDir = mActivity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressView();
            };

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressView(false);
                super.onPageFinished(view, url);
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient());
        // The page reaches native code only through JavascriptHandler.submit; such calls arrive on
        // a WebView background thread, hence runOnUiThread before touching the UI.
        mWebview.addJavascriptInterface(new JavascriptHandler(new JavascriptHandler.Listener() {
            @Override
            public void onSubmitted(final String result) {
                final Activity activity = getActivity();
                // getActivity is null once the fragment is detached, so a late submit is dropped.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkCommentForm(activity, result);
                        }
                    });
                }
            }
        }), "SYNOFeedback");
        mWebview.loadUrl(composeURL());
        // Returns the progress-fragment frame; onActivityCreated installs the WebView with
        // setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mWebview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops an unfinished send when the view is destroyed.
        if (mSendCommentTask != null && !mSendCommentTask.isCompleted()) {
            mSendCommentTask.abort();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.str_feedback;
    }

    /**
     * Example: lang "en", app "Notes", version "1.2" give
     * FEEDBACK_URL?lang=en&app_name=Notes&platform=Android&app_version=1.2.
     */
    private String composeURL() {
        Context context = mActivity.getBaseContext();
        mLang = ISOUtils.getLanguageString(context);
        mAppVersion = PackageUtils.getVersionName(context, getClass());

        mPlatform = "Android";
        String query = FEEDBACK_URL;
        query += "?" + KEY_LANG + "=" + mLang;
        query += "&" + KEY_APP_NAME + "=" + mAppName;
        query += "&" + KEY_PLATFORM + "=" + mPlatform;
        query += "&" + KEY_APP_VERSION + "=" + mAppVersion;
        Log.d(TAG, "url: " + query);
        return query;
    }

    private void checkCommentForm(Context context, String info) {
        // Without a network the error is shown and once stays true, so the user can submit again.
        if (!NetworkUtils.isNetworkConnected(context)) {
            showErrorDialog(R.string.error, R.string.no_network_connection, null);
        } else if (once) {
            // Locks on the activity's Class object, the same lock the task listeners use when
            // resetting once.
            synchronized (mActivity.getClass()) {
                once = false;
            }
            try {
                // Malformed JSON from the page shows the unknown-error dialog instead of sending.
                JSONObject json = new JSONObject(info);
                sendCommentForm(json);
            } catch (JSONException jsone) {
                Log.e(TAG, "JSONException: ", jsone);
                showErrorDialog(R.string.error, R.string.error_unknown, null);
            }
        }
    }

    private void sendCommentForm(JSONObject info) {
        // An unfinished earlier task is aborted before it is replaced.
        if (mSendCommentTask != null && !mSendCommentTask.isCompleted()) {
            mSendCommentTask.abort();
        }
        mSendCommentTask = new SendCommentTask(info);

        // A failed request resets once so the form can be submitted again, then reveals the
        // content and reports a connection failure.
        mSendCommentTask.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                synchronized (mActivity.getClass()) {
                    once = true;
                }
                hideProgressView(false);
                showErrorDialog(R.string.error, R.string.error_conn_failed, null);
            }
        });
        mSendCommentTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<String>() {
            @Override
            public void onComplete(String result) {
                synchronized (mActivity.getClass()) {
                    once = true;
                }
                hideProgressView(false);
                try {
                    JSONObject json = new JSONObject(result);
                    // The reply must be JSON with an integer "success"; 0 means rejected, and any
                    // other value counts as accepted.
                    int success = json.getInt("success");

                    if (success == 0) {
                        showErrorDialog(R.string.error, R.string.error_unknown, null);
                    } else {
                        // Success leaves the screen through the activity's back handling.
                        mActivity.onBackPressed();
                    }
                } catch (JSONException jsone) {
                    // Reached for a non-JSON reply or one without an integer "success".
                    Log.e(TAG, "JSONException: " + result, jsone);
                    showErrorDialog(R.string.error, R.string.error_unknown, null);
                }
            }
        });
        mSendCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Progress is shown after the task starts; both listeners hide it again.
        showProgressView();
    }

    private void showErrorDialog(int titleId, int messageId, DialogInterface.OnClickListener listener) {
        // Skips the dialog when the fragment is not attached, e.g. a result arriving after the
        // user left.
        if (mActivity != null && isAdded()) {
            new AlertDialog.Builder(mActivity).setTitle(titleId).setMessage(messageId)
                    .setPositiveButton(R.string.str_ok, listener).show();
        }
    }

    private void showProgressView() {
        setContentShown(false);
    }

    private void hideProgressView(boolean loadError) {
        setContentShown(true);
        setContentEmpty(loadError);
    }
}
