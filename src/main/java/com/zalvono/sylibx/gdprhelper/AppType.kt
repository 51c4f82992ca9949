package com.zalvono.sylibx.gdprhelper

class AppType private constructor(internal val udcProviderResId: Int) {
    /**
     * Check if the app is for China district
     *
     * @return Whether the app is for China district
     */
    var isChina: Boolean = false
        private set
    /**
     * Check if the app is for smart TV app or with non-touch UX
     *
     * @return Whether the app is for TV app
     */
    var isTV: Boolean = false
        private set

    /**
     * Check if the app is for global district
     *
     * @return Whether the app is for global district
     */
    val isGlobal: Boolean
        get() = !isChina

    /**
     * China and global apps store their agreed versions under separate keys, so switching district
     * does not carry over consent.
     */
    internal val privacyVersionPrefsKey: String
        get() = if (isChina) PREF_KEY_AGREE_PRIVACY_CN_VERSION else PREF_KEY_AGREE_PRIVACY_VERSION

    internal val udcVersionPrefsKey: String
        get() = if (isChina) PREF_KEY_AGREE_UDC_CN_VERSION else PREF_KEY_AGREE_UDC_VERSION

    /**
     * Mark whether this AppType is for smart TV APP
     *
     * @return Self
     */
    fun forTV(isForTV: Boolean = true): AppType {
        // This changes the instance in place and returns it, so calls can be chained after china
        // or global.
        isTV = isForTV
        return this
    }

    companion object {

        const val PREF_KEY_AGREE_UDC_VERSION = "agree_udc_version"
        const val PREF_KEY_AGREE_UDC_CN_VERSION = "agree_udc_cn_version"
        const val PREF_KEY_AGREE_PRIVACY_VERSION = "agree_privacy_version"
        const val PREF_KEY_AGREE_PRIVACY_CN_VERSION = "agree_privacy_cn_version"

        /**
         * providerName is a string resource ID, not a text. It is stored as udcProviderResId.
         */
        @JvmStatic
        fun forChina(isForChina: Boolean, providerName: Int): AppType {
            val appType = AppType(providerName)
            appType.isChina = isForChina
            return appType
        }

        /**
         * Get the AppType instance for China district app
         *
         * @param providerName String resource for provider name
         * @return built instance
         */
        @JvmStatic
        fun china(providerName: Int): AppType {
            return forChina(true, providerName)
        }

        /**
         * Get the AppType instance for global district app
         *
         * @param providerName String resource for provider name
         * @return built instance
         */
        @JvmStatic
        fun global(providerName: Int): AppType {
            return forChina(false, providerName)
        }
    }
}
