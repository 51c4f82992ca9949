/*
 * Base for TV screens that switch analytics (UDC) on or off with buttons instead of a checkbox.
 * When the view is created, it syncs GDPRHelper with the status the app reports. Subclasses attach
 * onOffClickListener to their buttons, and they supply the enable button's id plus hooks that
 * refresh their own state and icons.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.udcutil.core.UdcUtil

public abstract class AnalyticsPreferenceTVFragment : Fragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val curUdcStatus: Boolean = isUdcEnabled()
        GDPRHelper.setUdcStatus(view.context, curUdcStatus)
    }

    protected fun isUdcEnabled(): Boolean {
        // Returns false when the fragment has no context.
        return context?.let { context ->
            GDPRHelper.onGetUdcEnableStatusCallback.invoke(context)
        } ?: false
    }

    protected val onOffClickListener: android.view.View.OnClickListener =
        object : android.view.View.OnClickListener{
            override fun onClick(view: android.view.View) {
                // Only the view whose id equals getPositionButtonId turns UDC on; a click on any
                // other view turns it off.
                val isEnabled : Boolean = view.id == getPositionButtonId()
                toggleEnableInternal(view.context, isEnabled)
            }

            private fun toggleEnableInternal(context: Context, enabled: Boolean) {
                val appForceEnabled: Boolean = GDPRHelper.onPrefsChangedCallback.invoke(enabled)
                if (enabled != appForceEnabled) {
                    Log.w("GDPRHelper", "### Warning ### Prefs set enable to $enabled, but app force $appForceEnabled")
                }
                val isPrefsPageEnabled = (enabled == appForceEnabled)
                if (isPrefsPageEnabled && !appForceEnabled) {
                    // The disable dialog is hosted in this fragment's childFragmentManager.
                    with (AnalyticsDisableDialogTVFragment()) {
                        if (!isAdded) {
                            show(this@AnalyticsPreferenceTVFragment.childFragmentManager, "AnalyticsDisableDialogTVFragment")
                        }
                    }
                }
                UdcUtil.setEnabledByUser(appForceEnabled)
                GDPRHelper.setUdcStatus(context, appForceEnabled)
                // The subclass hooks run last, after the app's answer has been stored, so they see
                // the final value.
                notifyPreferenceChanged(appForceEnabled)
                updateCheckedIcon()
            }
        }

    protected abstract fun getPositionButtonId() : Int

    protected abstract fun notifyPreferenceChanged(enabled : Boolean)

    protected abstract fun updateCheckedIcon()
}
