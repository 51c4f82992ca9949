/*
 * Shows one help document in a WebView inside a ProgressFragment, which shows a progress view
 * while each page loads. onCreate resolves the document type, the app name and both candidate
 * URLs. onCreateView then builds the WebView, restoring saved state or choosing a page. For
 * WhatsNew and Faq, a background GET on the online URL decides the page: a successful status loads
 * the online page, and a failure or exception loads the bundled asset. onActivityCreated installs
 * the WebView as the content, and onSaveInstanceState keeps its state for recreation.
 */
package com.zalvono.sylib.ui3.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.devspark.progressfragment.nativefragment.ProgressFragment;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.sylib.syhttp.SyHttpClient;
import com.zalvono.sylib.ui3.fragment.IfTitleFragment;
import com.zalvono.sylib.util.IOUtils;
import com.zalvono.sylib.util.ISOUtils;
import com.zalvono.sylib.util.PackageUtils;

import java.io.IOException;
import java.util.Locale;

public class HelpFragment extends ProgressFragment implements IfTitleFragment {

    private static final String LOG_TAG = HelpFragment.class.getSimpleName();
    private static final String SAVED_INSTANCE__WEBVIEW_STATE = "webview_state";

    private String mAppName;
    /**
     * Stays Help only when there are no arguments; a null or unknown type in the arguments gives
     * Unknown.
     */
    private DocumentType mDocumentType = DocumentType.Help;
    private String mOnlineUrl = "";
    private String mLocalUrl = "";
    private WebView mWebView;

    public static HelpFragment newInstance(String type, String appName) {
        HelpFragment hf = new HelpFragment();

        Bundle args = new Bundle();
        args.putString(HelpActivity.KEY_TYPE, type);
        args.putString(HelpActivity.KEY_APP_NAME, appName);

        hf.setArguments(args);

        return hf;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            String type = args.getString(HelpActivity.KEY_TYPE);
            mDocumentType = DocumentType.getType(type);
            mAppName = args.getString(HelpActivity.KEY_APP_NAME);
        }

        Context context = getActivity();

        // A missing or empty name is replaced with the package-derived name so the [APP_NAME]
        // placeholder has a value.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = PackageUtils.getSynoAppName(context);
        }

        // Computed once here; the network callbacks read these fields later.
        mOnlineUrl = getOnlineUrl(context, mAppName, mDocumentType);
        mLocalUrl = getLocalUrl(context, mDocumentType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here, but it is given to ProgressFragment only in onActivityCreated, after
        // super.onCreateView has created the progress and content containers.
        mWebView = getWebViewByType(getActivity(), mDocumentType, mAppName, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mWebView);
    }

    @Override
    public int getTitleResId() {
        return mDocumentType.getTitleId();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle stateWebView = new Bundle();
        // Storing the WebView state lets a recreated fragment reopen the current page without
        // repeating the network check.
        mWebView.saveState(stateWebView);
        outState.putBundle(SAVED_INSTANCE__WEBVIEW_STATE, stateWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView getWebViewByType(Context context, DocumentType type, String appName, Bundle state) {
        final WebView webView = new WebView(context);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page start, including links followed inside the page.
                // onPageFinished shows the content again and never marks it empty.
                showProgressView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressView(false);
                super.onPageFinished(view, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);

        if (state != null) {
            Bundle stateWebView = state.getBundle(SAVED_INSTANCE__WEBVIEW_STATE);
            // On recreation the saved page is restored and no reachability probe runs.
            webView.restoreState(stateWebView);
        }
        else {
            // Only WhatsNew and Faq, with a non-null app name, try the online page; every other
            // case loads the asset directly.
            boolean isOnlineUrl = type.hasOnline() && (appName != null);

            if (isOnlineUrl) {
                // Use the online page if it is reachable, otherwise fall back to the bundled one
                NetworkTask<Void, Void, Boolean> task = new NetworkTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doNetworkAction() throws IOException {
                        // Runs on the thread pool; the result is true only for a 2xx response.
                        return validStatusCode(mOnlineUrl);
                    }
                };
                task.setOnCompleteListener(new NetworkTask.OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                        if (result) {
                            webView.loadUrl(mOnlineUrl);
                        } else {
                            webView.loadUrl(mLocalUrl);
                        }
                    }
                });
                task.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                    @Override
                    public void onException(Exception exception) {
                        // Any exception, such as having no network, falls back to the bundled
                        // page.
                        webView.loadUrl(mLocalUrl);
                    }
                });

                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                webView.loadUrl(mLocalUrl);
            }
        }

        return webView;
    }

    /**
     * Sends a GET and reports isSuccessful (status 200–299). The body is closed in finally on
     * every path, and an IOException is printed and gives false.
     */
    private boolean validStatusCode(String url) {

        SyHttpClient client = new SyHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        ResponseBody responseBody = null;

        try {
            Response response = client.newCall(request).execute();
            responseBody = response.body();
            return response.isSuccessful();
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            IOUtils.closeSilently(responseBody);
        }

        return false;
    }

    private String getLocalUrl(Context context, DocumentType type) {
        String defaultUrl = type.getLocalUrlTemplate();
        // Example: with a locale string "fr", the URL becomes ".../data/fr/help.html"; if that
        // asset is missing it becomes ".../data/en/help.html". Unknown's template has no
        // placeholder and stays the bare asset prefix.
        String locale = ISOUtils.getLocaleString(context);
        String url = defaultUrl.replace("[LOCALE]", locale);

        if (!DocumentType.checkUrlExist(context, url)) {
            url = defaultUrl.replace("[LOCALE]", Locale.ENGLISH.toString());
        }
        return url;
    }

    private String getOnlineUrl(Context context, String appName, DocumentType type) {
        // Uses the language string, unlike the full locale string used for local pages; the online
        // page is checked only for reachability, with no language fallback.
        String locale = ISOUtils.getLanguageString(context);
        // Types without an online template keep the local template here, but such URLs are never
        // fetched because hasOnline is false for them.
        String urlTemplate = type.getLocalUrlTemplate();
        if (type.hasOnline()) {
            urlTemplate = type.getOnlineUrlTemplate();
        }

        // Fills [VERSION], which only the WhatsNew template contains; the Faq template ignores it.
        String version = HelpPreferences.getReleaseVersionInBuild(context);
        String url = urlTemplate;
        url = url
                .replace("[LOCALE]", locale)
                .replace("[APP_NAME]", appName)
                .replace("[VERSION]", version);

        return url;
    }


    private void showProgressView() {
        setContentShown(false);
    }

    private void hideProgressView(boolean isEmpty) {
        setContentShown(true);
        // Called with false from onPageFinished, so the empty view is never shown.
        setContentEmpty(isEmpty);
    }
}
