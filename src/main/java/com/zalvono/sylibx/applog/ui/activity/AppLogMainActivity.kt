package com.zalvono.sylibx.applog.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.applog.ui.R
import com.zalvono.sylibx.applog.ui.data.CustomSection
import com.zalvono.sylibx.applog.ui.data.InfoSection
import com.zalvono.sylibx.applog.ui.fragment.AppLogSettingFragment
import com.zalvono.sylibx.applog.ui.interfaces.IInfoSectionHolder
import com.zalvono.sylibx.applog.ui.ktx.addFragment
import com.zalvono.sylibx.applog.ui.ktx.getArgument

/**
 * The app-log screen: the log settings first, from which the log list and a merged log open. The
 * info sections from [com.zalvono.sylibx.applog.ui.SyLogUi.getLaunchSettingIntent] are shown in
 * the settings and written at the head of a merged log.
 */
class AppLogMainActivity : AppCompatActivity(), IInfoSectionHolder {

    private var mInfoArgument: IInfoSectionHolder.Argument? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.applog_activity_main)
        // Read on every creation, recreations included, since getInfoSectionList needs it and it
        // is not kept in the saved state.
        mInfoArgument = intent.extras.getArgument()
        // After a recreation the fragment manager restores the fragment, so adding it again would
        // show a second copy.
        if (savedInstanceState == null) {
            @Suppress("DEPRECATION")
            val customSection = intent.getParcelableExtra<CustomSection>("custom_arguments")
            addFragment(AppLogSettingFragment.newInstance(mInfoArgument, customSection), R.id.fragment_container,
                withBackStack = false)
        }
    }

    override fun getInfoSectionList(): List<InfoSection> = mInfoArgument?.infoList.orEmpty()
}
