/*
 * Builds the phone layout of the GDPR dialog and the phone AlertDialogs shown from its buttons.
 * generateContentView inflates the layout and fills the terms text, skip label and links by app
 * type. It wires both buttons to UnifyButtonListener with no FragmentManager, so the follow-up
 * dialogs are always the AlertDialog ones. Agreement waits on scrolling: until the IntroView
 * reports its content at the bottom, the agree button reads as a scroll-down prompt and skip is
 * hidden. A scroll listener and a posted first check keep the labels in step.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylib.uiguideline.widget.IntroView
import com.zalvono.sylib.uiguideline.widget.SynoScrollView
import com.zalvono.sylibx.gdprhelper.AppType
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.GDPRStrings
import com.zalvono.sylibx.gdprhelper.R

internal object ViewGenerator : IViewGenerator {

    /**
     * Every alert in this object is built with the GDPR UDC theme.
     */
    fun getAlertDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context, R.style.Theme_GDPR_AlertDialog_Udc)
    }

    internal fun showRequireAcceptPrivacyDialog(context: Context) {
        // OK has no listener here, so it only closes the notice and the GDPR dialog stays up.
        getAlertDialogBuilder(context).setMessage(context.getString(R.string.lib_gdpr_must_accept_to_use_app,
            Util.getAppDisplayName(context)))
            .setPositiveButton(R.string.str_ok, null)
            .show()
    }

    /**
     * The listener is null by default, in which case OK only closes the alert.
     */
    internal fun showConfirmDisableUdcDialog(context: Context, onClickListener: DialogInterface.OnClickListener? = null) {
        getAlertDialogBuilder(context).setMessage(R.string.lib_gdpr_disable_effect_next_launch)
            .setPositiveButton(R.string.str_ok, onClickListener)
            .show()
    }

    internal fun generateContentView(dialog: IDialog,
        inflater: LayoutInflater,
        container: ViewGroup?,
        callbacks: GDPRHelper.Callbacks
    ): View {
        val context = inflater.context
        val rootView: View = inflater.inflate(R.layout.dialog_gdpr_layout, container, false)
        val intro: IntroView = findView(rootView, R.id.gdpr_introview)
        intro.setLinkClickListener(IntroView.LinkActionListener { linkContext, url ->
            linkContext.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        })

        // One listener serves both buttons, and the view id tells agree from skip, so any other id
        // counts as skip.
        val unifyButtonListener = View.OnClickListener { v ->
            val isAgreeBtn: Boolean = v.id == R.id.gdpr_agree
            // Example: pressing agree halfway through the text scrolls the content and records
            // nothing, while the same press at the bottom records agreement.
            if (isAgreeBtn && !intro.isContentReachBottom) {
                //scroll down tos content
                intro.scrollDownContent()
            } else {
                UnifyButtonListener.onButtonClicked(v.context, null, dialog, callbacks, isAgreeBtn)
            }
        }

        val btnAgree: TextView = findView(rootView, R.id.gdpr_agree)
        val btnSkip: TextView = findView(rootView, R.id.gdpr_skip)

        val type = GDPRHelper.getAppType(context)
        determineContent(context, type, intro)
        determineButton(type, btnAgree, btnSkip)
        determineLinks(context, type, intro)

        btnAgree.setOnClickListener(unifyButtonListener)
        btnSkip.setOnClickListener(unifyButtonListener)

        intro.setContentScrollListener(object : SynoScrollView.OnScrollListener {
            override fun onScrollChange(scrollView: SynoScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                checkAndChangeAgreeButton(intro, btnAgree, btnSkip)
            }
        })

        // Posted so that it runs after layout, when the bottom check reflects the measured
        // content. It also sets the first button labels before any scroll event arrives.
        intro.post(object: Runnable {
            override fun run() {
                scrollToTop(intro)
                checkAndChangeAgreeButton(intro, btnAgree, btnSkip)
            }
        })

        return rootView
    }

    private fun determineContent(context: Context, appType: AppType, intro: IntroView) {
        intro.setContent(GDPRStrings.getTosContent(context, appType))
    }

    /**
     * Both buttons are made visible here, but checkAndChangeAgreeButton later hides skip again
     * until the bottom is reached.
     */
    private fun determineButton(appType: AppType, btnAgree: TextView, btnSkip: TextView) {
        btnAgree.setVisibility(View.VISIBLE)
        btnSkip.setVisibility(View.VISIBLE)
        //determine button string
        val id: Int =
            determineNegativeButton(appType)
        btnSkip.setText(id)
    }

    private fun determineLinks(context: Context, appType: AppType, intro: IntroView) {
        //Determine if China EULA and privacy links are needed, or the global TOS link
        intro.setIsMultiLink(appType.isChina)
        // The global TOS link opens the global privacy URL, while China apps also get a second
        // link and action.
        if (appType.isChina) {
            intro.setLink(R.string.lib_gdpr_eula_link)
            intro.setLinkAction(context.getString(R.string.eula_url_china))
            intro.setLink2(R.string.lib_gdpr_privacy_link)
            intro.setLinkAction2(context.getString(R.string.privacy_url_china))
        } else {
            intro.setLink(R.string.lib_gdpr_tos_link)
            intro.setLinkAction(context.getString(R.string.privacy_url_global))
        }
    }

    private fun checkAndChangeAgreeButton(
        intro: IntroView,
        btnAgree: TextView,
        btnSkip: TextView
    ) {
        val context = intro.context
        val type = GDPRHelper.getAppType(context)
        // INVISIBLE rather than GONE keeps the skip button's space, so the layout does not shift
        // when it reappears.
        if (intro.isContentReachBottom) {
            btnAgree.setText(if (type.isChina) R.string.lib_gdpr_tos_btn_cn_udc_accept else R.string.lib_gdpr_tos_btn_accept)
            btnSkip.setVisibility(View.VISIBLE)
        } else {
            btnAgree.setText(R.string.lib_gdpr_tos_scroll_down_btn)
            btnSkip.setVisibility(View.INVISIBLE)
        }
    }

    private fun scrollToTop(intro: IntroView) {
        intro.synoScrollView.scrollTo(0, 0)
    }
}
