package com.zalvono.dsaudio.net

import java.net.URL

/**
 * What the login screen last sent: the account, the password, the address, and the two-step code
 * and trust-device choice from the code dialog, which a retry sends again.
 */
class LoginData {
    var account: String = ""
    var password: String = ""
    /**
     * Null until an address is set; the other fields start empty or false.
     */
    var url: URL? = null
    var otpCode: String = ""
    var enableDeviceToken: Boolean = false
}
