/*
 * Wraps an androidx BiometricPrompt so that callers get results through the simpler AuthCallback
 * interface. The constructor builds a main-thread executor, a callback that forwards error,
 * success and failure to mCallback, the prompt from ObjectProvider, and the prompt info.
 * tryToStartAuthenticate shows the prompt only when PassCodeUtils reports biometric support, and
 * stopAuthenticate cancels it.
 */
package com.zalvono.sylibx.passcode.utils

import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.passcode.R
import java.util.concurrent.Executor

class BiometricHelper(activity: FragmentActivity, private val mCallback: AuthCallback) {
    private val executor: Executor
    private val biometricPrompt: BiometricPrompt
    private val promptInfo: BiometricPrompt.PromptInfo
    val authCallback: BiometricPrompt.AuthenticationCallback

    init {
        // With the main executor, every AuthCallback method runs on the UI thread.
        executor = ContextCompat.getMainExecutor(activity)
        authCallback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                mCallback.onError(errorCode, errString)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                mCallback.onSuccess()
            }

            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                mCallback.onFailed()
            }
        }
        biometricPrompt = ObjectProvider.provideBiometricPrompt(activity, executor, authCallback)
        promptInfo = ObjectProvider.providePromptInfoBuilder()
            .setTitle(activity.getString(R.string.passcode_biometric_unlock))
            .setNegativeButtonText(activity.getString(R.string.passcode_use_password))
            .setConfirmationRequired(false)
            .build()
    }

    fun tryToStartAuthenticate() {
        // On an unsupported device no prompt is shown and no callback fires, so the caller must
        // fall back to the passcode itself.
        if (PassCodeUtils.isSupportBiometric()) {
            biometricPrompt.authenticate(promptInfo)
        }
    }

    fun stopAuthenticate() {
        biometricPrompt.cancelAuthentication()
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the outcomes it
     * handles.
     */
    interface AuthCallback {
        fun onSuccess() {}
        fun onFailed() {}
        fun onError(errCode: Int, errString: CharSequence) {}
    }
}
