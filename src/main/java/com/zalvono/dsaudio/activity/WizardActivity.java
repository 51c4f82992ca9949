/*
 * Introductory wizard screen built on AbsWizardActivity: this class supplies the five page
 * resources, the ids of the pager and indicator views, and the reactions to the start button and
 * to page links. On creation it also asks GDPRHelper to check the user's agreement, passing this
 * activity, which implements GDPRHelper.Callbacks.
 */
package com.zalvono.dsaudio.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zalvono.dsaudio.R;
import com.zalvono.sylib.ui3.wizard.AbsWizardActivity;
import com.zalvono.sylib.ui3.wizard.WizardResource;
import com.zalvono.sylibx.gdprhelper.AgreementInfo;
import com.zalvono.sylibx.gdprhelper.GDPRHelper;

public class WizardActivity extends AbsWizardActivity implements GDPRHelper.Callbacks {
    private static final String TAG = "WizardActivity";

    private static final String ACTION_SYNOLOGY = "synology";

    @Override
    public void setCustomTheme() {
        // Removes the title bar and, where the large_screen resource is false, locks the wizard to
        // portrait orientation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!getResources().getBoolean(R.bool.large_screen)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agreement check starts after super.onCreate, using this activity's support fragment
        // manager and no extra bundle.
        super.onCreate(savedInstanceState);

        GDPRHelper.checkAgreement(this, getSupportFragmentManager(), null);
    }

    @Override
    public WizardResource[] getWizardResArray() {
        // Only the first page carries a link, whose action tag is matched later in onLinkAction;
        // the third page passes -1 where the others pass an icon drawable.
        return new WizardResource[]{
            new WizardResource(R.drawable.wizard_1, R.drawable.wizard_1_icon, R.string.wizard_title_1, R.string.wizard_desc_1).setAction(R.string.wizard_link_1, ACTION_SYNOLOGY),
            new WizardResource(R.drawable.wizard_2, R.drawable.wizard_2_icon, R.string.wizard_title_2, R.string.wizard_desc_2),
            new WizardResource(R.drawable.wizard_3, -1, R.string.wizard_title_3, R.string.wizard_desc_3),
            new WizardResource(R.drawable.wizard_4, R.drawable.wizard_4_icon, R.string.wizard_title_4, R.string.wizard_desc_4),
            new WizardResource(R.drawable.wizard_5, R.drawable.wizard_5_icon, R.string.wizard_title_5, R.string.wizard_desc_5)
        };
    }

    @Override
    public void onStartClick(View v) {
        // Closes the wizard; pressing start does nothing else here.
        finish();
    }

    @Override
    public void onLinkAction(View v, String action) {
        // Only the first page's action tag is handled, by opening its web page through an
        // ACTION_VIEW intent; any other tag is ignored.
        switch (action) {
            case ACTION_SYNOLOGY: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.nas-vendor.example/products/index"));
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public int getIndicatorResId() {
        return R.id.indicator;
    }

    @Override
    public int getPagerResId() {
        return R.id.pager;
    }

    @Override
    public void onGDPRAgreed(boolean agreed, AgreementInfo agreementInfo, Bundle extra) {

    }
}
