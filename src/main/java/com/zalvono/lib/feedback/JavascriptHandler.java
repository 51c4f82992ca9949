package com.zalvono.lib.feedback;

import android.webkit.JavascriptInterface;

/**
 * Object exposed to page JavaScript; only methods annotated with JavascriptInterface are callable
 * from the page.
 */
public class JavascriptHandler {
    public interface Listener {

        /**
         * This method will be invoked when we get the POST action from webview
         * content.
         */
        public void onSubmit(String result);
    }

    private Listener mListener = null;

    public JavascriptHandler(Listener listener) {
        mListener = listener;
    }
    
    @JavascriptInterface
    public void submit(String result) {
        
        // Runs on the WebView's JavaScript thread; the listener must hop to the UI thread itself.
        if (mListener != null) {
            mListener.onSubmit(result);
        }
    }
}
