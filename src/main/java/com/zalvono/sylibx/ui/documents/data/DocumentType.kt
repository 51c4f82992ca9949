package com.zalvono.sylibx.ui.documents.data

import android.content.Context
import androidx.annotation.StringRes
import com.zalvono.sylibx.ui.documents.R

/**
 * The documents the app ships in its assets, under data/<locale>/, and the titles they are shown
 * with. Their URLs are served by WebViewAssetLoader's handler for "/assets/" on its default domain,
 * so nothing leaves the device.
 */
enum class DocumentType(@StringRes val titleId: Int, private val page: String) {
    /**
     * Renaming a constant changes the name getType matches and the intent extra carries.
     */
    Help(R.string.str_help, "help.html"),
    About(R.string.str_about, "about.html"),
    WhatsNew(R.string.str_whatsnew, "whats_new.html"),
    Faq(R.string.str_faq, "faq.html");

    /**
     * e.g. Faq with "zh_TW" gives ASSETS_URL + "data/zh_TW/faq.html".
     */
    fun getLocalUrlByLocale(locale: String): String = "$ASSETS_URL$DATA_FOLDER$locale/$page"

    companion object {
        /**
         * checkUrlExist strips exactly this prefix to get the asset path. A URL with any other
         * prefix is looked up as is and fails.
         */
        private const val ASSETS_URL = "https://appassets.androidplatform.net/assets/"
        private const val DATA_FOLDER = "data/"

        /**
         * The type named (in any case), or [Help] for a null or unknown name.
         */
        @JvmStatic
        fun getType(name: String?): DocumentType = values().firstOrNull { it.name.equals(name, true) } ?: Help

        /**
         * Whether the asset behind a URL of [getLocalUrlByLocale] is in the app.
         */
        @JvmStatic
        fun checkUrlExist(context: Context, url: String): Boolean =
            runCatching { context.assets.open(url.removePrefix(ASSETS_URL)).close() }.isSuccess
    }
}
