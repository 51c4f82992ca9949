/*
 * Inflates a layout holding a WebView and loads the URL that getUrl returns into it; when getUrl
 * returns null, nothing is loaded and the view stays blank.
 */
package com.zalvono.lib.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvono.lib.R;

public final class WebviewFragment extends ContentFileFragment {
    private WebView mWebView = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lib_webview_layout, container, false);
        mWebView = (WebView) view.findViewById(R.id.webview_content);
        if (getUrl() != null)
            mWebView.loadUrl(getUrl());
        return view;
    }
}
