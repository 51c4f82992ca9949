package com.zalvono.sylibx.applog.ui.data

import java.io.Serializable
import java.util.Objects

data class InfoItem (
    val title: String,
    val value: String,
    private val parent: InfoSection
): Serializable {

    // Identity is the title within its parent section; the value is ignored
    override fun hashCode(): Int = Objects.hash(title, parent)

    override fun equals(other: Any?): Boolean {
        // Any non-InfoItem, including null, compares unequal.
        return (other as? InfoItem)?.let {
            title == it.title && parent == it.parent
        } ?: false
    }

    companion object {
        @Suppress("ConstPropertyName")
        const val serialVersionUID = -22675L
    }
}
