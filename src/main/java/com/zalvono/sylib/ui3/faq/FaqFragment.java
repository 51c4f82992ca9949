/*
 * Shows a FAQ page in a WebView inside a progress-fragment layout, choosing between an online page
 * and a copy bundled in the app's assets. When no saved WebView state can be restored, a
 * background network task requests the online URL. A successful HTTP status loads that online
 * page. A failed status or an exception loads the local asset page instead, which falls back to
 * English when the current locale has no asset. The WebViewClient switches the progress view as
 * pages start and finish, and the app name used in the online URL comes from the arguments or, if
 * empty, from PackageUtils.
 */
package com.zalvono.sylib.ui3.faq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.devspark.progressfragment.nativefragment.ProgressFragment;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.zalvono.sylib.net.NetworkTask;
import com.zalvono.sylib.syhttp.SyHttpClient;
import com.zalvono.sylib.ui3.R;
import com.zalvono.sylib.ui3.fragment.IfTitleFragment;
import com.zalvono.sylib.util.IOUtils;
import com.zalvono.sylib.util.ISOUtils;
import com.zalvono.sylib.util.PackageUtils;

import java.io.IOException;
import java.util.Locale;

public class FaqFragment extends ProgressFragment implements IfTitleFragment {
    private static final String LOG_TAG = FaqFragment.class.getSimpleName();
    /**
     * Asset base URL; checkUrlExist strips exactly this prefix to get the path inside the asset
     * folder.
     */
    private static final String DEFAULT_URL = "file:///android_asset/";
    private static final String DEFAULT_FAQ_URL = DEFAULT_URL + "data/[LOCALE]/faq.html";
    /**
     * getOnlineFaqUrl fills both placeholders; the locale part uses the language string, not the
     * full locale string used for the local copy.
     */
    private static final String ONLINE_FAQ_URL = "https://mobile.vendor.example/mfaq/"
            + "Android-[APP_NAME]/[LOCALE]/faq.html";

    private static final String KEY_APP_NAME = "app_name";

    private WebView mWebView;
    private View mView;
    private String mAppName;
    /**
     * Kept from onCreate so onCreateView can pass it to getWebView for state restoration.
     */
    private Bundle mSavedState;

    /**
     * Stores the app name under KEY_APP_NAME, which onCreate reads back.
     */
    public static FaqFragment newInstance(final String appName) {
        FaqFragment f = new FaqFragment();
        Bundle args = new Bundle();
        args.putString(KEY_APP_NAME, appName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
        Bundle args = getArguments();
        if (args != null) {
            mAppName = args.getString(KEY_APP_NAME);
        }
        Context context = getActivity();
        // A missing or empty argument falls back to the name PackageUtils resolves for the hosting
        // activity.
        if (TextUtils.isEmpty(mAppName)) {
            mAppName = PackageUtils.getSynoAppName(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_faq, container, false);
        // The WebView is built in code and added to this frame rather than inflated from the
        // layout.
        FrameLayout frame = (FrameLayout) mView.findViewById(R.id.empty_layout_frame);
        mWebView = getWebView(getActivity(), mSavedState, mAppName);
        frame.addView(mWebView);
        // The inflated view is not returned here; onActivityCreated passes it to setContentView so
        // the progress fragment wraps it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses mView, so it depends on onCreateView having run first.
        setContentView(mView);
    }

    @Override
    public int getTitleResId() {
        return R.string.str_faq;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView getWebView(final Context context, Bundle state, final String appName) {
        final WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the URL; nothing here loads
                // it, so links inside the page do not navigate.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Covers the content with the progress indicator each time a page load begins.
                showProgressView();
            };

            @Override
            public void onPageFinished(WebView view, String url) {
                // Passing false marks the content as non-empty however the load ended.
                hideProgressView(false);
                super.onPageFinished(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setFocusable(true);

        // restoreState returns null when the bundle holds no WebView state, so a fresh fragment
        // and an empty bundle both go to the network check.
        if (state != null && webView.restoreState(state) != null) {
            // WebView state restored from the saved bundle
        } else {
            // Prefer the online FAQ when reachable, otherwise fall back to the bundled copy
            NetworkTask<Void, Void, Boolean> validStatusCode = new NetworkTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doNetworkAction() throws IOException {
                    // Runs off the UI thread; the listeners below receive its Boolean result.
                    return validStatusCode(getOnlineFaqUrl(context, appName));
                }
            };
            validStatusCode.setOnCompleteListener(new NetworkTask.OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Boolean result) {
                    // True only when the online page answered with a 2xx status.
                    if (result) {
                        webView.loadUrl(getOnlineFaqUrl(context, appName));
                    } else {
                        webView.loadUrl(getLocalUrl(context));
                    }
                }
            });
            validStatusCode.setOnExceptionListener(new NetworkTask.OnExceptionListener() {
                @Override
                public void onException(Exception e) {
                    // An exception from the check loads the bundled page, the same as a failed
                    // status.
                    webView.loadUrl(getLocalUrl(context));
                }
            });
            // Uses the shared thread pool so the check does not wait behind other AsyncTasks on
            // the serial executor.
            validStatusCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return webView;
    }

    /**
     * Sends a GET and returns Response.isSuccessful, true for 2xx codes; an IOException yields
     * false. The body is never read, only closed in finally on both paths.
     */
    private boolean validStatusCode(String url) {
        SyHttpClient httpClient = new SyHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        ResponseBody responseBody = null;
        try {
            Response response = httpClient.newCall(request).execute();
            responseBody = response.body();
            return response.isSuccessful();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            IOUtils.closeSilently(responseBody);
        }
        return false;
    }

    /**
     * Example: locale string "fr" with no data/fr/faq.html asset gives data/en/faq.html, since
     * Locale.ENGLISH.toString() is "en".
     */
    private String getLocalUrl(Context context) {
        String localeString = ISOUtils.getLocaleString(context);
        String url = DEFAULT_FAQ_URL.replace("[LOCALE]", localeString);
        if (!checkUrlExist(context, url)) {
            url = DEFAULT_FAQ_URL.replace("[LOCALE]", Locale.ENGLISH.toString());
        }
        return url;
    }

    /**
     * Called twice per fresh load: once in the background check and again to load the page, so
     * both use the same URL.
     */
    public String getOnlineFaqUrl(Context context, String appName) {
        String languageString = ISOUtils.getLanguageString(context);
        String result = ONLINE_FAQ_URL.replace("[LOCALE]", languageString);
        result = result.replace("[APP_NAME]", appName);
        return result;
    }

    private boolean checkUrlExist(Context context, String url) {
        AssetManager assets = context.getAssets();
        // For the English URL the substring is "data/en/faq.html", the relative path
        // AssetManager.open expects.
        String assetLocalPath = url.substring(DEFAULT_URL.length());
        try {
            // Existence is tested by whether open throws; the returned stream is not used.
            assets.open(assetLocalPath);
            return true;
        } catch (IOException ignored) {}
        return false;
    }

    private void showProgressView() {
        // setContentShown(false) makes ProgressFragment show its progress indicator in place of
        // the content.
        setContentShown(false);
    }

    /**
     * loadError goes to setContentEmpty; every caller in this class passes false.
     */
    private void hideProgressView(boolean loadError) {
        setContentShown(true);
        setContentEmpty(loadError);
    }

}
