/*
 * Default provider description. Its name is what UdcPrefs returns when no provider is stored, and
 * it requires no metadata.
 */
package com.zalvono.sylibx.udcutil.core.internal.stub

import com.zalvono.sylibx.udcutil.core.R
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType

internal object UdcProviderTypeStub : UdcProviderType {
    override val name = "Stub Provider"
    override val nameResourceId = R.string.udc_provider_none
    override val requireMetaData = false
}
