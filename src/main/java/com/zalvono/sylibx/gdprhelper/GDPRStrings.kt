/*
 * Builds localized consent texts from string resources. It picks China or global variants from the
 * AppType stored through GDPRHelper, unless the caller passes the choice. The extension helpers at
 * the end supply the UDC provider name and privacy URL that the public builders insert.
 */
package com.zalvono.sylibx.gdprhelper

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.zalvono.sylibx.gdprhelper.internal.ColorUrlSpan
import com.zalvono.sylibx.gdprhelper.internal.Util

object GDPRStrings {

    @JvmOverloads
    @JvmStatic
    fun getUdcOptionTitle(context: Context, appName: String = Util.getAppDisplayName(context)): String {
        return context.getString(R.string.lib_gdpr_udc_option_title, appName)
    }

    @JvmOverloads
    @JvmStatic
    fun getUdcOptionDesc(context: Context, china: Boolean = GDPRHelper.getAppType(context).isChina, forTV: Boolean = false): CharSequence {
        val linkHandle = context.getString(R.string.lib_gdpr_privacy_link)
        val udcProvider = context.getUdcProviderName()
        val tmpText = if (china) R.string.lib_gdpr_udc_option_cn_desc else R.string.lib_gdpr_udc_option_desc
        val content = context.getString(tmpText, udcProvider, linkHandle)

        val linkColor = ContextCompat.getColor(context, R.color.colorPrimary)
        // add color to link
        val start = content.indexOf(linkHandle)
        val end = start + linkHandle.length
        val builder = SpannableStringBuilder(content)
        // On TV the text stays plain. Otherwise a ColorUrlSpan colours the link with colorPrimary
        // and carries the privacy URL for the same china flag. INCLUSIVE_EXCLUSIVE extends the
        // span to text inserted at its start.
        if (!forTV && start >= 0 && end >= 0) {
            builder.setSpan(ColorUrlSpan(linkColor, context.getPrivacyLink(china)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    internal fun getTosContent(context: Context, appType: AppType = GDPRHelper.getAppType(context)): String {
        return context.getString(
            if (appType.isChina) R.string.lib_gdpr_tos_content_cn else R.string.lib_gdpr_tos_content,
            context.getUdcProviderName(appType)
        )
    }

    /**
     * A resource id of 0 means no provider, so the name is empty instead of failing a resource
     * lookup.
     */
    internal fun Context.getUdcProviderName(appType: AppType = GDPRHelper.getAppType(this)): String =
        if (appType.udcProviderResId == 0) "" else getString(appType.udcProviderResId)

    internal fun Context.getPrivacyLink(china: Boolean = GDPRHelper.getAppType(this).isChina): String =
        if (china) getString(R.string.privacy_url_china) else getString(R.string.privacy_url_global)

}
