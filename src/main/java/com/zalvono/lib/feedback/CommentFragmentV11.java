/*
 * Shows a web feedback form in a WebView and sends what the user submits. The form is loaded with
 * query fields for language, app name, platform and app version. The page's script calls a
 * JavaScript bridge with the form fields as JSON text. That call is moved to the UI thread,
 * checked for a network connection and guarded by the once flag against double submission, then
 * handed to a SendCommentTask. A single progress dialog is shared between page loading and the
 * upload. Its cancel listener is swapped from stopping the page load to aborting the task. A
 * successful reply triggers back navigation, and any failure shows an alert.
 */
package com.zalvono.lib.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvono.lib.R;
import com.zalvono.lib.net.NetworkTask;
import com.zalvono.lib.net.NetworkUtil;
import com.zalvono.lib.util.Utilities;
import com.zalvono.lib.widget.NoZoomControlWebView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CommentFragmentV11 extends Fragment {
    public static final String TAG = CommentFragmentV11.class.getSimpleName();

    /**
     * Base address of the form page; composeUrl appends the query string to it.
     */
    public static final String FEEDBACK_URL = "https://www.zalvono.com/mobile/mform/feedback_form.htm";
    public static final String KEY_LANG = "lang";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_EXTRA_APP_NAME = "appName";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_DEV_INFO = "dev_info";
    /**
     * Charset name that SendCommentTask also uses for the content charset and the URL-encoded form
     * body.
     */
    public static final String CHARSET = "UTF-8";

    private NoZoomControlWebView mWebview;
    private ProgressDialog mProgressDialog;

    private String mLang = "";
    private String mAppName = "";
    private String mPlatform = "";
    private String mAppVersion = "";
    /**
     * Blocks a second submission while one is in flight: it is cleared when a submit starts and
     * set again when the upload is cancelled, completes or throws.
     */
    private boolean once = true;

    /**
     * 
     * @see android.app.Fragment#onCreate(Bundle)
     * 
     *      <bundle> [appName, ]
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The caller may pass the app name under appName, which differs from the app_name query
        // key. If there are no arguments or no such entry, mAppName is empty or null, and
        // composeUrl falls back to the package-derived name.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAppName = bundle.getString(KEY_EXTRA_APP_NAME);
        }
    }

    /**
     * 
     * @see android.app.Fragment#onCreateView(LayoutInflater, ViewGroup,
     *      Bundle)
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebview = (NoZoomControlWebView) inflater.inflate(R.layout.comment_webview_layout, container, false);

        // One dialog serves both page loading and form submission; Back can cancel it, but a touch
        // outside cannot.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getString(R.string.loading));
        // While only the page is loading, cancelling stops the load; sendCommentForm later
        // replaces this listener so that cancelling aborts the upload instead.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mWebview.stopLoading();
                dialog.dismiss();
            }
        });

        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setBuiltInZoomControls(true);

        // JavaScript must be on for the page to call the bridge registered below.
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        // Mode 0 is MODE_PRIVATE, so the app-cache directory is private to the app.
        String appCacheDir = getActivity().getApplicationContext().getDir("cache", 0).getPath();

        mWebview.getSettings().setAppCachePath(appCacheDir);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any link, so the view stays on
                // the loaded form.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start shows the shared dialog and every page finish dismisses it.
                mProgressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler refuses the connection whenever the certificate check
                // fails, so such a page is not loaded.
                handler.cancel();
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient());
        // The page script submits through this bridge name; JavascriptHandler forwards each call
        // to the listener built below.
        mWebview.addJavascriptInterface(new JavascriptHandler(createJavascriptHandlerListener()), "SYNOFeedback");
        mWebview.loadUrl(composeUrl());
        return mWebview;
    }

    private JavascriptHandler.Listener createJavascriptHandlerListener() {
        JavascriptHandler.Listener listener = new JavascriptHandler.Listener() {
            @Override
            public void onSubmit(final String result) {

                // Bridge calls arrive off the UI thread, so the work is posted to it; if the
                // fragment is no longer attached, the submission is dropped.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkCommentForm(activity, result);
                        }
                    });
                }
            }
        };
        return listener;
    }

    /**
     * Fills the query fields from the activity and builds the form address. Without an activity,
     * language, app name and version keep their earlier values and only the platform is set.
     */
    private String composeUrl() {

        Activity activity = getActivity();
        if (activity != null) {
            mLang = Utilities.getLanguageString(activity);
            if (TextUtils.isEmpty(mAppName)) {
                mAppName = Utilities.getPackageLastName(activity);
            }
            mAppVersion = Utilities.getVersionName(activity, getClass());
        }
        mPlatform = "Android";

        // For example, language en, app name Notes and version 2.1 give the base address followed
        // by ?lang=en&app_name=Notes&platform=Android&app_version=2.1.
        return FEEDBACK_URL + "?" + KEY_LANG + "=" + mLang + "&" + KEY_APP_NAME + "=" + mAppName + "&" + KEY_PLATFORM
                + "=" + mPlatform + "&" + KEY_APP_VERSION + "=" + mAppVersion + "";
    }

    /**
     * Runs on the UI thread with the JSON text of the submitted form.
     */
    private void checkCommentForm(Context context, String submitInfo) {
        // Without a connection nothing is sent and once stays unchanged, so the user can submit
        // again.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showErrorDialog(R.string.error, R.string.no_network_connection, null);
        } else {
            // A second submit while the first is still running is ignored.
            if (once) {
                synchronized (CommentActivity.class) {
                    once = false;
                }
                try {
                    JSONObject json = new JSONObject(submitInfo);
                    if (json != null) {
                        sendCommentForm(json);
                    }
                } catch (JSONException jsone) {
                    Log.e(TAG, "JSONException", jsone);
                    showErrorDialog(R.string.error, R.string.error_unknown, null);
                }
            }
        }
    }

    /**
     * Creates the upload task and sets all of its listeners and the dialog listener before showing
     * the dialog and starting the task.
     */
    private void sendCommentForm(JSONObject json) {
        final NetworkTask<Void, Void, String> task = new SendCommentTask(json);

        // From here on, cancelling the dialog aborts the upload and reopens the form for another
        // submit.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (task != null) {
                    task.abort();
                }
                dialog.dismiss();
                synchronized (CommentFragmentV11.class) {
                    once = true;
                }

            }
        });

        task.setOnCompleteListener(new NetworkTask.OnCompleteListener<String>() {

            @Override
            public void onComplete(String result) {
                mProgressDialog.dismiss();
                synchronized (CommentFragmentV11.class) {
                    once = true;
                }

                try {
                    JSONObject json = new JSONObject(result);
                    if (json != null) {
                        // A nonzero success closes the screen through back navigation. For
                        // example, a reply with success 1 closes it and success 0 shows the
                        // unknown-error alert. A missing key or an unparsable reply throws and
                        // shows the same alert.
                        int suc = json.getInt("success");
                        if (suc != 0) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                            return;
                        }
                    }
                    showErrorDialog(R.string.error, R.string.error_unknown, null);
                } catch (JSONException jsone) {
                    Log.e(TAG, "JSONException: " + result, jsone);
                    showErrorDialog(R.string.error, R.string.error_unknown, null);
                }
            }
        });

        // Any exception from the network action resets the guard and shows a connection-failure
        // alert.
        task.setOnGenericExceptionListener(new NetworkTask.OnExceptionListener() {

            @Override
            public void onException(Exception exception) {
                mProgressDialog.dismiss();
                synchronized (CommentFragmentV11.class) {
                    once = true;
                }
                showErrorDialog(R.string.error, R.string.error_conn_failed, null);
            }

        });

        mProgressDialog.show();
        task.execute();
    }

    /**
     * Show the error dialog.
     */
    public void showErrorDialog(int titleResId, int mesageResId, DialogInterface.OnClickListener listener) {
        // Does nothing once the fragment is detached, because the dialog needs an activity.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(titleResId);
        dialog.setMessage(mesageResId);
        dialog.setPositiveButton(R.string.str_ok, listener);
        dialog.show();
    }
}
