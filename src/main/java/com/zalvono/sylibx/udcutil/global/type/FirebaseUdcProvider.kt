/*
 * Describes the Firebase provider type: its name "Firebase", a display string resource, and
 * requireMetaData set to false.
 */
package com.zalvono.sylibx.udcutil.global.type

import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.global.R

object FirebaseUdcProvider : UdcProviderType {
    override val name: String = "Firebase"
    override val nameResourceId: Int = R.string.udc_provider_firebase
    override val requireMetaData: Boolean = false
}
