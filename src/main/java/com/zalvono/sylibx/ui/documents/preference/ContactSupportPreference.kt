/*
 * Shows a settings entry that, when tapped, asks the user to pick a Global or China support
 * region. It then starts the intent that ContactSupportUtil builds for that region. The list
 * entries of the base class are not used.
 */
package com.zalvono.sylibx.ui.documents.preference

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.util.ContactSupportUtil

/*
 * ListPreference that provide two different contact support methods for Global and China belongings.
 * See [ContactSupportUtil] for more detail.
 */
class ContactSupportPreference(context: Context, attrs: AttributeSet) : ListPreference(context, attrs) {

    init {
        setTitle(R.string.ui_doc_contact_support)
        // Remove the negative button from the list dialog.
        setNegativeButtonText("")
    }

    /**
     * Does not call super, so the ListPreference entries dialog never opens from here; the region
     * choice comes only from the two AlertDialog buttons.
     */
    override fun onClick() {
        val context = context ?: return
        AlertDialog.Builder(context, R.style.UiDoc_ContactSupportDialogTheme)
            .setTitle(R.string.ui_doc_contact_support)
            .setMessage(R.string.ui_doc_contact_support_title)
            .setPositiveButton(R.string.ui_doc_location_global) { _, _ -> startSupportActivity(context, ContactSupportUtil.Region.GLOBAL) }
            .setNegativeButton(R.string.ui_doc_location_china) { _, _ -> startSupportActivity(context, ContactSupportUtil.Region.CHINA) }
            .show()
    }

    /**
     * If no installed activity can handle the intent, the exception is swallowed and the tap has
     * no visible effect.
     */
    private fun startSupportActivity(context: Context, region: ContactSupportUtil.Region) {
        try {
            context.startActivity(ContactSupportUtil.getContactSupportIntent(context, region))
        } catch (e: ActivityNotFoundException) {
            // No-op.
        }
    }
}
