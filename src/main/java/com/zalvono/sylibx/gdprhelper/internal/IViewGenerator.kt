/*
 * Shared helpers for view generators: a view lookup that throws when the id is missing, and a
 * choice of negative-button label by region.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.view.View
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.R

internal interface IViewGenerator {
    fun <T : View> findView(parent: View, viewId: Int): T {
        return parent.findViewById(viewId)!!
    }

    fun determineNegativeButton(appType: AppType): Int {
        return if (appType.isChina) {
            R.string.lib_gdpr_tos_btn_not_agree_for_now
        } else {
            R.string.lib_gdpr_tos_btn_skip
        }
    }
}
