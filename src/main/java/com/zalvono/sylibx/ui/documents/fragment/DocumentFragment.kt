/*
 * Shows a document bundled in the app's assets inside a WebView. onCreate reads the document type
 * and dark-mode flags from the arguments set by newInstance, and onViewCreated finds the views and
 * configures the WebView. On first creation it loads a locale-specific asset URL with an English
 * fallback; on recreation it restores the WebView state saved in onSaveInstanceState instead.
 * LocalContentWebViewClient serves asset requests, hands tapped links to an external intent when
 * one is found, and swaps the WebView and the loading view between page start and finish.
 */
package com.zalvono.sylibx.ui.documents.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import com.zalvono.sylib.util.ISOUtils
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.data.DocumentType
import com.zalvono.sylibx.ui.documents.util.UrlUtil
import com.zalvono.sylibx.ui.documents.util.WebViewUtil
import java.util.Locale

class DocumentFragment : Fragment() {

    private var mWebView: WebView? = null
    private var mLoadingView: View? = null
    private var mDocumentType: DocumentType = DocumentType.Help
    private var mAlgorithmicDarkening: Boolean = true
    private var mApplyPrefersColorScheme: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: the Help document and both dark-mode flags set to
        // true.
        arguments?.also {
            val rawType = it.getString(ARG_TYPE)
            mDocumentType = DocumentType.getType(rawType)
            mAlgorithmicDarkening = it.getBoolean(ARG_ALGORITHMIC_DARKENING, true)
            mApplyPrefersColorScheme = it.getBoolean(ARG_APPLY_PREFERS_COLOR_SCHEME, true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ui_doc_fragment_document, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLoadingView = view.findViewById(R.id.progress_container)
        val webView = view.findViewById<WebView>(R.id.webView)
        mWebView = webView
        // requireNotNull throws IllegalArgumentException if the inflated layout has no view with
        // the webView id.
        requireNotNull(webView).configureWebView(savedInstanceState)
    }

    @StringRes
    fun getTitleResId() = mDocumentType.titleId

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The WebView state is nested under its own key so configureWebView can restore it after
        // recreation instead of loading the URL again.
        outState.putBundle(
            SAVED_INSTANCE__WEBVIEW_STATE,
            Bundle().also { mWebView?.saveState(it) },
        )
    }

    private fun WebView.configureWebView(savedInstanceState: Bundle?): WebView {
        val webView = this
        val context = webView.context
        // Paths under /assets/ on the loader's domain are served from the app's assets folder, so
        // pages load while file access stays off.
        val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()
        webView.webViewClient = LocalContentWebViewClient(assetLoader)
        webView.settings.apply {
            allowFileAccess = false
            javaScriptEnabled = true
        }
        webView.setFocusable(true)

        // When state was saved, the URL is not loaded again; if that bundle has no WebView state,
        // nothing is loaded at all.
        if (savedInstanceState != null) {
            savedInstanceState.getBundle(SAVED_INSTANCE__WEBVIEW_STATE)?.also {
                webView.restoreState(it)
            }
        } else {
            val localUrl = getLocalUrl(context, mDocumentType)
            webView.loadUrl(localUrl)
        }
        WebViewUtil.setAdaptiveDarkModeIfPossible(webView, mAlgorithmicDarkening, mApplyPrefersColorScheme)
        return webView
    }

    private fun getLocalUrl(context: Context, type: DocumentType): String {
        val localeString = ISOUtils.getLocaleString(context)
        var localUrl = type.getLocalUrlByLocale(localeString)
        // Only the localized URL is checked; if its file is missing, the English URL is used
        // without a further check.
        if (!DocumentType.checkUrlExist(context, localUrl)) {
            val englishLocaleString = Locale.ENGLISH.toString()
            localUrl = type.getLocalUrlByLocale(englishLocaleString)
        }
        return localUrl
    }

    private inner class LocalContentWebViewClient(
        private val assetLoader: WebViewAssetLoader,
    ) : WebViewClientCompat() {
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest) =
            assetLoader.shouldInterceptRequest(request.url)

        /**
         * Returns true, so the WebView does not navigate, only when UrlUtil gives an intent and
         * startActivity does not throw; a null intent or any exception, such as no activity for
         * the intent, yields false and the WebView loads the URL itself.
         */
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean =
            runCatching {
                with(webView.context) {
                    val url = request.url.toString()
                    val intent = UrlUtil.getWebPageIntent(this, url)
                    intent?.let { startActivity(it) } != null
                }
            }.getOrDefault(false)

        /**
         * The WebView stays invisible and the progress container visible until onPageFinished
         * swaps them back.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            mWebView?.visibility = View.INVISIBLE
            mLoadingView?.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            mWebView?.visibility = View.VISIBLE
            mLoadingView?.visibility = View.INVISIBLE
            super.onPageFinished(view, url)
        }
    }

    companion object {

        private const val ARG_TYPE = "type"
        private const val ARG_ALGORITHMIC_DARKENING = "algorithmic_darkening"
        private const val ARG_APPLY_PREFERS_COLOR_SCHEME = "apply_prefers_color_scheme"
        private const val SAVED_INSTANCE__WEBVIEW_STATE = "webview_state"

        /**
         * The type string is stored as given, null included, and is turned into a DocumentType by
         * DocumentType.getType in onCreate.
         */
        fun newInstance(type: String?, algorithmicDarkening: Boolean = true, applyPrefersColorScheme: Boolean = true): DocumentFragment {
            return DocumentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                    putBoolean(ARG_ALGORITHMIC_DARKENING, algorithmicDarkening)
                    putBoolean(ARG_APPLY_PREFERS_COLOR_SCHEME, applyPrefersColorScheme)
                }
            }
        }
    }
}
