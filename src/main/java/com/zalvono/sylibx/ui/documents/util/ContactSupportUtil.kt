package com.zalvono.sylibx.ui.documents.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zalvono.sylibx.ui.documents.R

/**
 * Opens the support page of the user's region. The pages' addresses are settings
 * (ui_doc_support_url_*), which point at this machine.
 */
object ContactSupportUtil {

    enum class Region {
        GLOBAL,
        CHINA,
    }

    @JvmStatic
    fun getContactSupportIntent(context: Context, region: Region): Intent {
        // Any region other than CHINA uses the global page.
        val url = context.getString(
            if (region == Region.CHINA) R.string.ui_doc_support_url_china else R.string.ui_doc_support_url_global
        )
        // When UrlUtil gives no intent, a plain VIEW intent for the same URL is used.
        return UrlUtil.getWebPageIntent(context, url) ?: Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }
}
