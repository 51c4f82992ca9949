/*
 * Picks a dark-mode setting for a WebView from the app theme's isLightTheme attribute and from the
 * WebView features the device reports. setAdaptiveDarkModeIfPossible logs the theme and feature
 * support, then uses algorithmic darkening when it is available. Otherwise it falls back to the
 * web-theme-only dark strategy and to forcing dark on or off. The private helpers only read the
 * attribute and write log lines through DocLogger.
 */
package com.zalvono.sylibx.ui.documents.util

import android.content.Context
import android.util.TypedValue
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.logger.DocLogger

object WebViewUtil {
    private const val TAG = "WebViewUtil"

    /**
     * Prefer [WebSettingsCompat#setAlgorithmicDarkeningAllowed(WebSettings,Boolean)] instead of
     * [WebSettingsCompat#setForceDark(WebSettings,Int)] as possible and select one of available WebView dark mode APIs as fallback.
     */
    @JvmStatic
    @JvmOverloads
    fun setAdaptiveDarkModeIfPossible(
        webView: WebView,
        algorithmicDarkening: Boolean = true,
        applyPrefersColorScheme: Boolean = true,
    ) {
        // Returns without changing any setting when the view has no context or theme.
        val context = webView.context ?: return
        val theme = context.theme ?: return
        val value = TypedValue()
        theme.resolveAttribute(R.attr.isLightTheme, value, true)
        // If the attribute is missing or not a boolean, the theme counts as light, which leads to
        // FORCE_DARK_OFF in the fallback path.
        val isLight: Boolean = getAsBoolean(value, true)

        logIsLightTheme(context, isLight)
        logSupportFeature(WebViewFeature.ALGORITHMIC_DARKENING)
        logSupportFeature(WebViewFeature.FORCE_DARK_STRATEGY)
        logSupportFeature(WebViewFeature.FORCE_DARK)

        // In this branch isLight and applyPrefersColorScheme are not used; passing false turns
        // algorithmic darkening off rather than leaving it untouched.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            // The current night mode is not checked here; algorithmic darkening follows the app theme.
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, algorithmicDarkening)
            if (algorithmicDarkening) {
                logSetting(webView, "ALGORITHMIC_DARKENING")
            }
        } else {
            if (applyPrefersColorScheme && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webView.settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
                logSetting(webView, "DARK_STRATEGY_WEB_THEME_DARKENING_ONLY")
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                val force: Int
                // Example: a theme whose isLightTheme is false gives FORCE_DARK_ON, while a
                // missing attribute gives FORCE_DARK_OFF.
                if (isLight) {
                    logSetting(webView, "FORCE_DARK_OFF")
                    force = WebSettingsCompat.FORCE_DARK_OFF
                } else {
                    logSetting(webView, "FORCE_DARK_ON")
                    force = WebSettingsCompat.FORCE_DARK_ON
                }
                WebSettingsCompat.setForceDark(webView.settings, force)
            }
        }
    }

    /**
     * @param defaultValue : when cannot get value, return defaultValue.
     */
    private fun getAsBoolean(typedValue: TypedValue, defaultValue: Boolean): Boolean {
        // coerceToString yields "true" or "false" for a boolean value, which parseBoolean turns
        // back into a Boolean; any other value type returns defaultValue.
        return if (typedValue.type == TypedValue.TYPE_INT_BOOLEAN) typedValue.coerceToString()?.toString()?.let { java.lang.Boolean.parseBoolean(it) } ?: defaultValue else defaultValue
    }

    private fun logSetting(webView: WebView, name: String) {
        DocLogger.d(TAG, "Set `$name` on [$webView]")
    }

    private fun logSupportFeature(name: String) {
        val support = if (WebViewFeature.isFeatureSupported(name)) "supported" else "UNSUPPORTED"
        DocLogger.i(TAG, "WebView feature $name is $support")
    }

    private fun logIsLightTheme(context: Context?, isLight: Boolean) {
        val theme = if (isLight) "light" else "dark"
        DocLogger.i(TAG, "[$context] is $theme theme")
    }
}
