/*
 * Runs a keypad screen that turns a passcode on or off, changes it, or checks it, depending on the
 * action string in the launch intent. Multi-step flows are chained: each step starts a new
 * instance with the next action and the digits just typed as the value to confirm. Digits build up
 * in mCurrentPass, and at four digits onClickDone dispatches on mAction. Stored passcodes go
 * through the keystore helper from ConfigProvider. For CHECK, the shared PassCodeObserver flag
 * records whether the lock should be shown again.
 */
package com.zalvono.sylibx.passcode.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zalvono.sylib.security.migrate.data.KsRef
import com.zalvono.sylibx.passcode.PassCodeObserver
import com.zalvono.sylibx.passcode.R
import com.zalvono.sylibx.passcode.databinding.ActivityPasscodeBinding
import com.zalvono.sylibx.passcode.utils.BiometricHelper
import com.zalvono.sylibx.passcode.utils.ConfigProvider
import com.zalvono.sylibx.passcode.utils.PassCodeSettings
import com.zalvono.sylibx.passcode.utils.PassCodeUtils

/**
 * The entry of librarySylibxPasscode, user use explicit or implicit intent to open passcode.
 */
class PassCodeActivity : AppCompatActivity(), BiometricHelper.AuthCallback, View.OnClickListener {

    private lateinit var binding: ActivityPasscodeBinding
    private lateinit var mBiometricHelper: BiometricHelper

    private lateinit var mHandler: Handler
    /**
     * Stays NONE when the launch action is missing or unknown, and onCreate then finishes at once.
     */
    private var mAction: Actions = Actions.NONE
    /**
     * Set only for the two confirm steps; it holds the digits the previous step received.
     */
    private var mConfirm: String? = null
    /**
     * Set only by passCodeCorrect; onPause reads it to decide whether CHECK was left unanswered.
     */
    private var mPassCodeCorrect = false
    /**
     * Digits typed so far; reset to empty after a wrong entry.
     */
    private var mCurrentPass = ""

    /**
     * Kept as fields so passCodeWrong can cancel an earlier posting before posting again, and
     * repeated errors do not stack delayed updates.
     */
    private val clearDotRunnable: Runnable = Runnable { setDot(mCurrentPass.length) }
    private val updateTitleRunnable: Runnable = Runnable { updateTitle() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before any passcode in this screen is read or written.
        PassCodeSettings.makeSurePassCodeEncrypted()

        mBiometricHelper = BiometricHelper(this, this)

        // Invalid action
        mAction = Actions.fromValue(intent.getStringExtra(KEY_ACTION))
        // Names are matched exactly, so a missing extra or a lowercase "check" gives NONE.
        if (mAction == Actions.NONE) {
            Log.e(TAG, "Unknown type. Finish activity")
            finish()
            return
        }

        // The action require user input confirm
        if (mAction == Actions.TURN_ON_CONFIRM || mAction == Actions.EDIT_CONFIRM) {
            mConfirm = intent.getStringExtra(KEY_CONFIRM)
            if (TextUtils.isEmpty(mConfirm)) {
                Log.e(TAG, "Confirm pass should not be empty for confirm state")
                finish()
                return
            }
        }
        binding = ActivityPasscodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bindButtons()

        // Orientation is locked only when the resource marks the device as not a large screen.
        if (!resources.getBoolean(R.bool.lib__large_screen)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        updateTitle()

        // Created before any click can be handled, so passCodeWrong can always post to it.
        mHandler = Handler(Looper.getMainLooper())

    }

    private fun bindButtons() {
        binding.number0.setOnClickListener(this)
        binding.number1.setOnClickListener(this)
        binding.number2.setOnClickListener(this)
        binding.number3.setOnClickListener(this)
        binding.number4.setOnClickListener(this)
        binding.number5.setOnClickListener(this)
        binding.number6.setOnClickListener(this)
        binding.number7.setOnClickListener(this)
        binding.number8.setOnClickListener(this)
        binding.number9.setOnClickListener(this)

        binding.delete.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Delete removes the last digit, does nothing on an empty entry, and always redraws the
        // dots.
        if (v == binding.delete) {
            if (mCurrentPass.isNotEmpty()) {
                mCurrentPass = mCurrentPass.substring(0, mCurrentPass.length - 1)
            }
            setDot(mCurrentPass.length)
            return
        }

        val vs: Map<View, String> = mapOf(
            binding.number0 to "0",
            binding.number1 to "1",
            binding.number2 to "2",
            binding.number3 to "3",
            binding.number4 to "4",
            binding.number5 to "5",
            binding.number6 to "6",
            binding.number7 to "7",
            binding.number8 to "8",
            binding.number9 to "9"
        )
        // For example, "12" followed by a tap on number3 gives "123" and three dots.
        mCurrentPass += vs[v]
        setDot(mCurrentPass.length)

        // The fourth digit submits at once; there is no separate confirm button.
        if (mCurrentPass.length >= 4) {
            run { onClickDone(mCurrentPass) }
        }
    }

    fun setDot(length: Int) {
        binding.dotbar.setDot(length)
    }

    override fun onResume() {
        super.onResume()
        // Biometric prompt is tried only for CHECK when fingerprint is enabled; success reaches
        // onSuccess.
        if (mAction == Actions.CHECK && PassCodeSettings.fingerprintEnable) {
            mBiometricHelper.tryToStartAuthenticate()
        }
    }

    private fun updateTitle() {
        // The else branch covers CHECK, because NONE never gets past onCreate.
        val titleRes = when (mAction) {
            Actions.TURN_ON -> R.string.passcode_open_passcode
            Actions.TURN_ON_CONFIRM -> R.string.passcode_confirm_passcode
            Actions.TURN_OFF -> R.string.passcode_close_passcode
            Actions.EDIT_OLD_PASS_CODE -> R.string.passcode_enter_old_passcode
            Actions.EDIT_NEW_PASS_CODE -> R.string.passcode_enter_new_passcode
            Actions.EDIT_CONFIRM -> R.string.passcode_confirm_passcode
            else -> R.string.passcode_check_passcode
        }
        binding.textViewDescription.setText(titleRes)
        binding.textViewDescription.setTextColor(ContextCompat.getColor(this, R.color.passcode_theme_color))
    }

    override fun onBackPressed() {
        // Back on CHECK leaves for home instead of finishing and keeps the lock pending.
        if (mAction == Actions.CHECK) {
            PassCodeUtils.backToHome(this)
            PassCodeObserver.getInstance().shouldShowPassCode = true
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the check screen without a correct entry marks the lock to show again.
        if (mAction == Actions.CHECK && !mPassCodeCorrect) {
            PassCodeObserver.getInstance().shouldShowPassCode = true
        }
    }

    private fun onClickDone(userInputPassCode: String) {
        when (mAction) {
            Actions.TURN_ON -> {
                startActivityWithNextType(Actions.TURN_ON_CONFIRM, userInputPassCode)
            }

            // mConfirm is the TURN_ON input. For example, TURN_ON "1234" starts a confirm step
            // with "1234"; typing "1243" shows "not match", and typing "1234" saves it with result
            // 2001.
            Actions.TURN_ON_CONFIRM -> if (mConfirm == userInputPassCode) {
                setPassCode(userInputPassCode)
                PassCodeSettings.passCodeEnable = true
                setResult(2001)
                finish()
            } else {
                passCodeWrong(R.string.passcode_passcode_not_match)
            }

            Actions.TURN_OFF -> {
                val decryptedText: String? = getDecryptedPassCode()
                // If decryption returns null, any input is accepted and the passcode is turned
                // off.
                if (decryptedText != null && decryptedText != userInputPassCode) {
                    passCodeWrong(R.string.passcode_passcode_wrong)
                } else {
                    PassCodeSettings.passCodeEnable = false
                    finish()
                }
            }

            Actions.EDIT_OLD_PASS_CODE -> {
                val decryptedText: String? = getDecryptedPassCode()
                if (decryptedText != null && decryptedText != userInputPassCode) {
                    passCodeWrong(R.string.passcode_passcode_wrong)
                } else {
                    // The old code is passed as the confirm extra, but EDIT_NEW_PASS_CODE does not
                    // read it.
                    startActivityWithNextType(Actions.EDIT_NEW_PASS_CODE, userInputPassCode)
                }
            }

            Actions.EDIT_NEW_PASS_CODE -> {
                startActivityWithNextType(Actions.EDIT_CONFIRM, userInputPassCode)
            }

            // Same comparison as TURN_ON_CONFIRM, but a match returns 2002 and leaves
            // passCodeEnable unchanged.
            Actions.EDIT_CONFIRM -> if (mConfirm == userInputPassCode) {
                setPassCode(userInputPassCode)
                setResult(2002)
                finish()
            } else {
                passCodeWrong(R.string.passcode_passcode_not_match)
            }

            else -> {
                // CHECK path: a null decryption disables the passcode and is treated as correct.
                val decryptedText: String? = getDecryptedPassCode()

                if (decryptedText != null && decryptedText != userInputPassCode) {
                    passCodeWrong(R.string.passcode_passcode_wrong)
                } else {
                    if (decryptedText == null) {
                        PassCodeSettings.passCodeEnable = false
                    }
                    passCodeCorrect()
                }
            }
        }
    }

    enum class Actions {
        NONE,
        TURN_ON,
        TURN_ON_CONFIRM,
        TURN_OFF,
        EDIT_OLD_PASS_CODE,
        EDIT_NEW_PASS_CODE,
        EDIT_CONFIRM,
        CHECK;

        companion object {
            /**
             * Built once, keyed by each constant's name, so fromValue is the inverse of name.
             */
            private val map = values().associateBy(Actions::name)

            fun fromValue(value: String?): Actions {
                return map[value] ?: NONE
            }
        }
    }


    /**
     * The next step is opened by action within the configured package. When KEY_REQUEST is
     * present, this instance stays and waits, and onActivityResult later passes the result back.
     * When it is absent, this instance finishes, so only the next step stays on the stack.
     */
    private fun startActivityWithNextType(type: Actions, userInput: String) {
        val intent = Intent()
        intent.setPackage(PassCodeSettings.packageName)
        intent.action = OPEN_ACTION
        intent.putExtra(KEY_ACTION, type.name)
        intent.putExtra(KEY_CONFIRM, userInput)
        if (getIntent().hasExtra(KEY_REQUEST)) {
            // Defaults to 0 only if the extra holds no int.
            val requestId = getIntent().getIntExtra(KEY_REQUEST, 0)
            intent.putExtra(KEY_REQUEST, requestId)
            startActivityForResult(intent, requestId)
        } else {
            startActivity(intent)
            finish()
        }
    }

    override fun onSuccess() {
        passCodeCorrect()
    }

    /**
     * Clears the shared lock flag, returns RESULT_OK and stops any biometric prompt before
     * finishing.
     */
    private fun passCodeCorrect() {
        mPassCodeCorrect = true

        PassCodeObserver.getInstance().shouldShowPassCode = false
        setResult(RESULT_OK)
        mBiometricHelper.stopAuthenticate()
        finish()
    }

    /**
     * Shows the message in red, vibrates if a vibrator exists and empties the entry. The dots are
     * redrawn empty after 200 ms and the title is restored after 2000 ms.
     */
    private fun passCodeWrong(strId: Int) {
        binding.textViewDescription.setText(strId)
        binding.textViewDescription.setTextColor(Color.RED)
        val v = ContextCompat.getSystemService(this, Vibrator::class.java)
        if (v != null) {
            v.vibrate(VibrationEffect.createOneShot(WRONG_PASS_CODE_VIBRATE_DURATION, VibrationEffect.DEFAULT_AMPLITUDE))
        }
        mCurrentPass = ""
        mHandler.removeCallbacks(clearDotRunnable)
        mHandler.postDelayed(clearDotRunnable, WRONG_PASS_CODE_VIBRATE_DURATION)
        mHandler.removeCallbacks(updateTitleRunnable)
        mHandler.postDelayed(updateTitleRunnable, WRONG_PASS_CODE_UPDATE_TITLE_DELAY)
    }

    /**
     * The flag is read only when decryption succeeds; when the helper sets it to true, the plain
     * value is encrypted and saved again through setPassCode.
     */
    private fun getDecryptedPassCode(): String? {
        val encryptedText = PassCodeSettings.passCode
        val ref = KsRef.newBoolean()
        val decryptedText =
            ConfigProvider.provideKeyStoreHelper(this).decryptAsString(encryptedText, ref)
        if (null != decryptedText && !ref.isNull && true == ref.get()) {
            setPassCode(decryptedText)
        }
        return decryptedText
    }

    private fun setPassCode(plainPassCode: String) {
        val encryptPassCode =
            ConfigProvider.provideKeyStoreHelper(this).encryptAndEncode(plainPassCode)
        // If encryptAndEncode returns null, the plain value is stored as it is.
        PassCodeSettings.passCode = encryptPassCode ?: plainPassCode
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the chained step's result code, such as 2001 or 2002, back to this step's caller.
        setResult(resultCode)
        finish()
    }

    companion object {
        const val OPEN_ACTION = "com.zalvono.sylibx.openpasscode"
        const val KEY_ACTION = "action"
        const val KEY_CONFIRM = "confirm"

        /**
         * Optional key. When present, the next passcode step is launched with startActivityForResult
         * using this request code, and the result is passed back to the caller.
         */
        const val KEY_REQUEST = "request"
        private const val TAG = "PassCodeActivity"
        /**
         * Used both as the vibration length and as the delay before the dots are cleared.
         */
        private const val WRONG_PASS_CODE_VIBRATE_DURATION = 200L
        private const val WRONG_PASS_CODE_UPDATE_TITLE_DELAY = 2000L
    }
}
