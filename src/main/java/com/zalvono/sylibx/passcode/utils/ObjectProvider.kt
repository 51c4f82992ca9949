/*
 * Creates the BiometricPrompt and the PromptInfo builder that BiometricHelper uses. Each call
 * returns a new instance, and the prompt is bound to the given activity, executor and callback.
 */
package com.zalvono.sylibx.passcode.utils

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor

object ObjectProvider {
    fun providePromptInfoBuilder(): BiometricPrompt.PromptInfo.Builder {
        return BiometricPrompt.PromptInfo.Builder()
    }

    fun provideBiometricPrompt(
        activity: FragmentActivity,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback
    ): BiometricPrompt {
        return BiometricPrompt(activity, executor, callback)
    }
}
