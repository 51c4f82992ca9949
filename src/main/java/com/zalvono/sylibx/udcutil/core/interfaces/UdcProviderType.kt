/*
 * Describes a provider by its name, a display string resource, and whether it requires metadata.
 */
package com.zalvono.sylibx.udcutil.core.interfaces

import androidx.annotation.StringRes

interface UdcProviderType {
    val name: String
    @get:StringRes
    val nameResourceId: Int
    val requireMetaData: Boolean
}
