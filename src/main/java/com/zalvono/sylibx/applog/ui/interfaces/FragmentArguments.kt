/*
 * Marks an argument object as Serializable and names the Bundle key to store it under.
 */
package com.zalvono.sylibx.applog.ui.interfaces

import java.io.Serializable

interface FragmentArguments : Serializable {
    companion object {
        const val KEY_BUNDLE_ARGUMENTS = "arguments"
    }
}
