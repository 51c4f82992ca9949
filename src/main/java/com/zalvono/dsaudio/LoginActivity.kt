/*
 * Runs the sign-in screen: it collects a server address, account, password and HTTPS choice and
 * passes them to LoginViewModel, whose busy-state LiveData decides whether to show the progress
 * dialog, open MainActivity, or send the error to a certificate, OTP or message dialog. On startup
 * either the wizard or the GDPR check runs first, and their results lead into
 * queryHistoryThenLogin, which may log in automatically from an explore broadcast, from
 * launch-intent extras or from the shared history record. mLoginData carries the OTP code and
 * device-trust flag from the OTP dialog into the next doLogin call. View getters read the current
 * binding, so they keep working after onConfigurationChanged re-inflates the layout.
 */
package com.zalvono.dsaudio

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvono.dsaudio.activity.WizardActivity
import com.zalvono.dsaudio.databinding.DialogEnterOtpBinding
import com.zalvono.dsaudio.databinding.LoginBinding
import com.zalvono.dsaudio.datasource.network.exception.ApiException
import com.zalvono.dsaudio.datasource.network.exception.ExceptionInterpreter
import com.zalvono.dsaudio.datasource.network.exception.NotSupportApiLoginException
import com.zalvono.dsaudio.net.LoginData
import com.zalvono.dsaudio.net.WebAPI
import com.zalvono.dsaudio.ui.login.LoginViewModel
import com.zalvono.dsaudio.util.AudioPreference
import com.zalvono.dsaudio.util.ShareAnalyticUtils
import com.zalvono.dsaudio.util.SynoLog
import com.zalvono.dsaudio.util.extension.openSettings
import com.zalvono.dsaudio.util.extension.safeDismiss
import com.zalvono.dsaudio.util.extension.toVisibility
import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil
import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylib.history.HistoryRecord
import com.zalvono.sylib.history.ShareHistoryManager
import com.zalvono.sylib.history.ui.ProfileActivity
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil
import com.zalvono.sylib.syhttp3.util.CertificateUtil
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job

/**
 * Implements GDPRHelper.Callbacks so that onGDPRAgreed receives the consent result and can
 * continue the login flow.
 */
class LoginActivity : DaggerAppCompatActivity(), GDPRHelper.Callbacks {
    private lateinit var binding: LoginBinding

    @JvmField @Inject @field:Named("is_mobile") var mobile = false
    /**
     * Set from the checkbox on each doLogin and saved to AudioPreference at the same time.
     */
    private var isHttps = false
    /**
     * Shown while the view model reports busy. It is cancelable, and initDialog makes a cancel
     * abort the login.
     */
    @Inject lateinit var mDialog: ProgressDialog
    @Inject lateinit var inputMethodManager: InputMethodManager
    @Inject lateinit var firebaseAnalyticsUtil: FirebaseAnalyticsUtil
    private lateinit var mShareHistoryManager: ShareHistoryManager
    /**
     * Keeps account, password and URL from the last doLogin, plus otpCode and enableDeviceToken,
     * which the OTP dialog sets before it retries.
     */
    private val mLoginData = LoginData()
    /**
     * Written only through setTestSession, which also copies the value into the view model. Only
     * the auto-login paths that use a history record set it to true.
     */
    private var mTestSession = false
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mViewModel: LoginViewModel

    private var cgiLoginJob: Job? = null

    /**
     * ProfileActivity returns the chosen server in extras keyed ip, account, password and isHttps.
     * The form is filled and focused, but no login starts. If no data or extras come back (for
     * example after pressing back), the form stays as it was.
     */
    private val profileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data
        if (null != data) {
            val extra = data.extras
            if (null != extra) {
                val address = extra.getString("ip")
                val account = extra.getString("account")
                val password = extra.getString("password")
                val isHttps = extra.getBoolean("isHttps", false)
                fillInData(address, account, password, isHttps)
                setInputFocus()
            }
        }
    }
    /**
     * The wizard's result is ignored. Once the wizard closes, the history query and the auto-login
     * check always run.
     */
    private val wizardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        queryHistoryThenLogin()
    }

    /**
     * Each getter looks the view up again on the current binding rather than caching it, so it
     * never points at views discarded by onConfigurationChanged.
     */
    private val addressEditText: EditText
        get() = binding.loginView.findViewById(R.id.address)

    private val profileView: View
        get() = binding.loginView.findViewById(R.id.profile)

    private val accountEditText: EditText
        get() = binding.loginView.findViewById(R.id.account)

    private val passwordEditText: EditText
        get() = binding.loginView.findViewById(R.id.password)

    private val httpsCheckBox: CheckBox
        get() = binding.loginView.findViewById(R.id.login_field_https_checkbox)

    private val rememberMeCheckBox: CheckBox
        get() = binding.loginView.findViewById(R.id.remember_me)

    private val loginButton: View
        get() = binding.loginView.login

    private val httpsSection: View
        get() = binding.loginView.findViewById(R.id.layout_https)
    private val rememberMeSection: View
        get() = binding.loginView.findViewById(R.id.layout_remember_me)

    /**
     * Applies the user-data-collection choice to both share analytics and Firebase before login
     * continues. Declining collection turns analytics off but does not stop the login flow.
     */
    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?) {
        ShareAnalyticUtils.setEnableShareAnalytics(this, info.isAgreeUdc())
        firebaseAnalyticsUtil.setAnalyticsCollectionEnabled(info.isAgreeUdc())
        queryHistoryThenLogin()
    }

    /**
     * Read fresh from the stored agreement on each access. Both auto-login entry points return
     * early while this is false.
     */
    private val gdprAgreed: Boolean
        get() = GDPRHelper.getAgreementInfo(applicationContext).isAgreed()

    /**
     * The no-title feature is requested before any content is set, because the window only accepts
     * feature requests before that point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(layoutInflater)

        setContentView(binding.root)
        mShareHistoryManager = ShareHistoryManager.getInstance(applicationContext, "com.zalvono.dsaudio")

        setupViews()
        initDialog()
        initViewModel()
        setupAutoLoginField()

        // The flag is cleared before the wizard launches, so the wizard appears only once and
        // later starts go straight to the GDPR check.
        if (AudioPreference.needShowWizard(this)) {
            AudioPreference.setNeedShowWizard(this, false)
            val intent = Intent(this, WizardActivity::class.java)
            wizardLauncher.launch(intent)
        } else {
            GDPRHelper.checkAgreement(this, supportFragmentManager, null)
        }

        // Registered for the whole life of the activity and unregistered in onDestroy, so explore
        // login requests that arrive while this screen is alive reuse it.
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.registerReceiver(mBroadcastReceiver, IntentFilter("com.zalvono.dsaudio.INNER_LOGIN_FROM_EXPLORE"))
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(this, viewModelFactory).get(LoginViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so state changes only reach it while
        // the activity is started.
        mViewModel.isBusyLiveData.observe(this){
            // 1: busy, 2: logged in, 3: failed
            when(it.stat) {
                1 -> if (!mDialog.isShowing) mDialog.show()
                2 -> onLoginSuccess()
                3 -> handleLoginError(it.throwable)
            }
        }
    }

    private fun queryHistoryThenLogin() {
        // The import from other apps runs only while the preference flag is false. The flag is set
        // right after the query starts, before its callback fires, so a second call in that window
        // goes straight to checkDoLoginFromIntent.
        if (!AudioPreference.isQueryOtherHistory(this)) {
            // Query data from other applications if needed
            mShareHistoryManager.queryHistoryFromOtherApp {
                checkDoLoginFromIntent()
            }
            AudioPreference.setIsQueryOtherHistory(this, true)
        } else {
            //Async call in if case, normal case doesn't care about it.
            checkDoLoginFromIntent()
        }
    }

    /**
     * Tries the sources in a fixed order: an explore action first, then address extras on the
     * launch intent, and finally the cached history record.
     */
    private fun checkDoLoginFromIntent() {
        if (!gdprAgreed) {
            SynoLog.d("gdpr", " not agreed gdpr yet , disable auto login ")
            return
        }

        if (isFromExploreIntent) {
            loginFromExplore()
        } else {
            if (!doLoginFromIntent(intent)) {
                // Login with stored info
                doLoginFromCache()
            }
        }
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.zalvono.dsaudio.INNER_LOGIN_FROM_EXPLORE" == intent.action) {
                // Replaces the activity's intent with the broadcast one, so that
                // isFromExploreIntent and loginFromExplore read the new extras.
                setIntent(intent)
                loginFromExplore()
            }
        }
    }

    override fun onDestroy() {
        val lbm = LocalBroadcastManager.getInstance(this)
        lbm.unregisterReceiver(mBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * The activity handles this configuration change itself, so it inflates a fresh layout for the
     * new configuration. Field values are read first because the new views start empty, and
     * setupViews re-attaches every listener to them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val address = addressEditText.text.toString()
        val account = accountEditText.text.toString()
        val password = passwordEditText.text.toString()
        val https = httpsCheckBox.isChecked
        val keepLogin = rememberMeCheckBox.isChecked

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        fillInData(address, account, password, https)
        rememberMeCheckBox.isChecked = keepLogin
    }

    /**
     * Re-reads the keep-history and keep-login preferences each time the screen returns, since the
     * settings screen may have changed them.
     */
    override fun onResume() {
        super.onResume()
        setupAutoLoginField()
    }

    override fun onPause() {
        // Dismisses the dialog before the activity leaves the foreground, so no dialog window
        // stays attached to a stopped activity.
        mDialog.safeDismiss()
        super.onPause()
    }

    /**
     * Logs out of the current connection and opens MainActivity with no server. finish removes the
     * login screen from the back stack.
     */
    private fun startOffline() {
        Common.doLogout(mViewModel.connectionManager)
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun setupViews() {
        binding.loginView.help.visibility = View.GONE
        binding.loginView.setting.setOnClickListener { this@LoginActivity.openSettings(R.string.type_login_settings) }
        binding.loginView.offline.setOnClickListener { startOffline() }
        loginButton.setOnClickListener {
            // A manual tap always clears the test-session flag, even if an earlier auto-login had
            // set it.
            setTestSession(false)
            doLogin()
        }
        profileView.setOnClickListener { profileLauncher.launch(Intent(this@LoginActivity, ProfileActivity::class.java)) }
        setupInputForm()
    }

    private fun setupInputForm() {
        // Writes the preference on every change, including the ones made in code by
        // setupAutoLoginField, loginFromExplore and onConfigurationChanged.
        rememberMeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            AudioPreference.setkeepLogin(isChecked)
        }
        // Tapping anywhere in either row toggles its checkbox, not only tapping the box itself.
        httpsSection.setOnClickListener { httpsCheckBox.isChecked = !httpsCheckBox.isChecked }
        rememberMeSection.setOnClickListener { rememberMeCheckBox.isChecked = !rememberMeCheckBox.isChecked }
        addressEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Runs only when the address field loses focus, and hands both the field and the
                // HTTPS checkbox to SynoURL.
                SynoURL.handleAddressUnfocus(addressEditText, httpsCheckBox)
            }
        }
    }

    private fun initDialog() {
        with(mDialog) {
            setCancelable(true)
            // Cancelling by back or outside touch stops both the job and the view model's login
            // request.
            setOnCancelListener {
                cgiLoginJob?.cancel()
                mViewModel.cancelLogin()
            }
        }
    }

    /**
     * The HTTPS row is the middle or the last row of the grouped fields, depending on whether the
     * remember-me row is shown, so its background is swapped to match.
     */
    private fun setupAutoLoginField() {
        if (AudioPreference.keepHistory()) {
            rememberMeSection.visibility = View.VISIBLE
            resetBackgroundAndPadding(httpsSection, R.drawable.login_edittext_center)
        } else {
            rememberMeSection.visibility = View.GONE
            resetBackgroundAndPadding(httpsSection, R.drawable.login_edittext_bottom)
        }

        val keepLogin = AudioPreference.keepLogin()
        rememberMeCheckBox.isChecked = keepLogin
    }

    /**
     * Saves the padding first because setting a background resource can replace the view's padding
     * with the drawable's own.
     */
    private fun resetBackgroundAndPadding(v: View, res: Int) {
        val paddingLeft = v.paddingLeft
        val paddingTop = v.paddingTop
        val paddingRight = v.paddingRight
        val paddingBottom = v.paddingBottom
        v.setBackgroundResource(res)
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    private fun doLogin() {
        currentFocus?.let {
            @Suppress("DEPRECATION")
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
        val address = addressEditText.text.toString().trim()
        val account = accountEditText.text.toString()
        val passwd = passwordEditText.text.toString()
        // Returns silently on an empty address or account. The address is trimmed but the account
        // is not, and an empty password is allowed.
        if (address.isEmpty() || account.isEmpty()) {
            return
        }
        isHttps = httpsCheckBox.isChecked
        AudioPreference.setHttpsPref(isHttps)

        val url = SynoURL.composeValidURL(address, isHttps, 5000, 5001)
        // A null result means the address could not be turned into a URL, which leads to the
        // invalid-URL dialog.
        if (url != null) {
            // Clear relay client and record
            RelayUtil.clearAllRelayRecords()
            // Reset the connection manager
            (application as? App)?.run {
                connectionManager.resetClient()
                initFresco()
            }

            ConnectionManager.resetNetMgr()
            mLoginData.account = account
            mLoginData.password = passwd
            mLoginData.url = url.url
            // The view model receives the HTTPS flag reported by the composed URL, not the raw
            // checkbox value.
            val https = url.isHttps

            // otpCode and enableDeviceToken are not cleared here, so values set by the OTP dialog
            // stay in every later call.
            mViewModel.login(address, account, passwd, https,  mLoginData.otpCode, mLoginData.enableDeviceToken)
        } else {
            AlertDialog.Builder(this@LoginActivity)
                .setTitle(R.string.error)
                .setMessage(R.string.str_invalid_url)
                .setPositiveButton(R.string.str_ok, null).show()
        }
    }

    private fun onLoginSuccess() {
        mDialog.safeDismiss()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing means back from MainActivity does not return to this screen.
        finish()
    }

    private fun popUpError(t: Throwable?) {
        mDialog.safeDismiss()
        // Skips the alert when the activity is closing, since a dialog cannot be shown on a
        // finishing activity.
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(R.string.login_title)
            .setMessage(ExceptionInterpreter.interpret(this, t))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Sends the error by type: a certificate change asks to trust the new fingerprint, an
     * OTP-needed ApiException asks for a code, other ApiExceptions log out any open link before
     * the message is shown, and anything unrecognised gets the interpreted message. The dialog is
     * dismissed at the end in every branch.
     */
    private fun handleLoginError(throwable : Throwable?) {
        if (throwable is CertificateFingerprintException) {
            handleCertificateFingerprintError(throwable)
        } else if (throwable is ApiException) {
            // Need 2-step verification, but session has not been registered
            if (throwable.isNeedOtpError) {
                askOtp(throwable.errorCode)
            } else {
                tryLogout()
                popUpError(throwable)
            }
        } else if (throwable is NotSupportApiLoginException) {
            AlertDialog.Builder(this@LoginActivity)
                .setMessage(R.string.str_cgi_not_support)
                .setPositiveButton(android.R.string.ok, null).show()
        } else {
            popUpError(throwable)
        }

        mDialog.safeDismiss()
    }

    private fun tryLogout() {
        if(mViewModel.connectionManager.isLinked) {
            mViewModel.tryLogout()
        }
    }

    /**
     * Accepting stores the received fingerprint for that hostname and then repeats doLogin with
     * the current form. Cancelling stores nothing and does not retry.
     */
    private fun handleCertificateFingerprintError(ex: CertificateFingerprintException) {
        val hostname = ex.hostname
        val receivedFingerprint = ex.receivedFingerprint
        AlertDialog.Builder(this@LoginActivity)
            .setTitle(R.string.error_certificate_is_replaced)
            .setMessage(
                getString(
                    R.string.replace_certificate_confirm,
                    receivedFingerprint
                )
            )
            .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
                CertificateUtil.putFingerprint(
                    hostname,
                    receivedFingerprint
                )
                doLogin()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * When the server cannot trust devices, the trust row is hidden and the flag is forced to
     * false. OK stores the typed code and retries; cancel leaves the login stopped.
     */
    @SuppressLint("InflateParams")
    private fun showOtpDialog(@StringRes titleRes: Int) {
        val dialogBinding = DialogEnterOtpBinding.inflate(layoutInflater)
        val canSupportTrustDevice = WebAPI.getInstance().canSupportTrustDevice()

        dialogBinding.trustLayout.visibility = canSupportTrustDevice.toVisibility()
        if (!canSupportTrustDevice) {
            // Not support this function. Don't trust device
            mLoginData.enableDeviceToken = false
        }
        AlertDialog.Builder(this@LoginActivity)
            .setTitle(titleRes)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.str_ok) { _ , _ ->
                mLoginData.otpCode = dialogBinding.otp.text.toString()
                if (WebAPI.getInstance().canSupportTrustDevice()) {
                    mLoginData.enableDeviceToken = dialogBinding.trustCheck.isChecked
                }

                doLogin()
            }.setNegativeButton(R.string.str_cancel, null)
            .show()
    }

    private fun askOtp(errorCode: Int) {
        // Error code 403 means the first prompt for a code. Any other code means the code was
        // entered but rejected, so the incorrect-code title is used.
        showOtpDialog(if (errorCode == 403) {
            R.string.enter_otp_code
        } else {
            // login ok, verify otp code error
            R.string.error_otp_incorrect
        })
    }

    /**
     * TextUtils.equals also handles a null intent action, which simply gives false.
     */
    private val isFromExploreIntent: Boolean
        get() = TextUtils.equals(intent.action, "com.zalvono.intent.action.LOGIN")

    private fun loginFromExplore() {
        if (!gdprAgreed) {
            SynoLog.d("gdpr", " not agreed gdpr yet , disable loginFromExplore ")
            return
        }

        val intent = intent
        val address = intent.getStringExtra(EXPLORE_ARG__ADDRESS)
        val account = intent.getStringExtra(EXPLORE_ARG__ACCOUNT)
        val password = intent.getStringExtra(EXPLORE_ARG__PASSWORD)
        val https = intent.getBooleanExtra(EXPLORE_ARG__IS_HTTPS, false)

        // Forces remember-me on, and through its listener the keep-login preference too.
        rememberMeCheckBox.isChecked = true

        mShareHistoryManager.getLoginInfo(object : ShareHistoryManager.QueryLoginInfoListener {
            override fun onQueryLoginInfoFail() {
                fillInData(address, account, password, https)
                setInputFocus()
            }

            override fun onGetAutoLoginInfo(record: HistoryRecord) {
                // Logs in automatically only when the stored auto-login record matches the
                // requested server and account. Otherwise the form is filled and left for the
                // user.
                if (!checkSameWithRecord(record, address, account, https)) {
                    fillInData(address, account, password, https)
                    setInputFocus()
                } else {
                    fillInDataFromHistoryRecord(record)
                    setTestSession(true)
                    doLogin()
                }
            }

            override fun onGetLatestLoginInfo(record: HistoryRecord) {
                fillInData(address, account, password, https)
                setInputFocus()
            }

            override fun onGetLatestLoginFullInfo(record: HistoryRecord) {
            }
        })
    }

    /**
     * Returns true whenever an address extra is present, even without a user extra; in that case
     * the form is filled but no login starts. False lets the caller fall back to the cache.
     */
    private fun doLoginFromIntent(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }

        val address = intent.getStringExtra("address")
        val account = intent.getStringExtra("user")
        val passwd = intent.getStringExtra("pass")
        val https = intent.getBooleanExtra("useHTTPS", false)

        if (address == null) {
            return false
        }

        fillInData(address, account, passwd, https)
        if (account != null) {
            setTestSession(false)
            doLogin()
        }
        return true
    }

    private fun doLoginFromCache() {
        mShareHistoryManager.getLoginInfo(object : ShareHistoryManager.QueryLoginInfoListener {
            // Only the auto-login record starts a login, and it marks the session as a test
            // session. The latest-login record just fills the form.
            override fun onGetAutoLoginInfo(record: HistoryRecord) {
                fillInDataFromHistoryRecord(record)
                setInputFocus()
                setTestSession(true)
                doLogin()
            }

            override fun onGetLatestLoginInfo(record: HistoryRecord) {
                fillInDataFromHistoryRecord(record)
                setInputFocus()
            }

            override fun onQueryLoginInfoFail() {
                setInputFocus()
            }

            override fun onGetLatestLoginFullInfo(record: HistoryRecord) {
            }
        })
    }

    private fun fillInDataFromHistoryRecord(historyRecord: HistoryRecord) {
        fillInData(
            historyRecord.displayAddress,
            historyRecord.account,
            historyRecord.password,
            historyRecord.isHttps
        )
    }

    private fun fillInData(
        address: String?,
        account: String?,
        password: String?,
        https: Boolean
    ) {
        addressEditText.setText(address)
        accountEditText.setText(account)
        passwordEditText.setText(password)
        httpsCheckBox.isChecked = https
    }

    /**
     * A null address or account counts as a match. Accounts are compared ignoring case; for
     * example, record "Admin" with account "admin" and a null address gives true. Addresses are
     * composed into URLs and compared through SynoURL.compareUrlIgnoreHttps.
     */
    private fun checkSameWithRecord(
        historyRecord: HistoryRecord,
        address: String?,
        account: String?,
        https: Boolean
    ): Boolean {
        val recordUrl =
            SynoURL.composeValidURL(historyRecord.displayAddress, historyRecord.isHttps, 5000, 5001)
        val url = SynoURL.composeValidURL(address, https, 5000, 5001)

        val sameAddr = address == null || SynoURL.compareUrlIgnoreHttps(recordUrl, url)
        val sameAcct = account == null || account.equals(historyRecord.account, ignoreCase = true)
        return sameAddr && sameAcct
    }

    /**
     * Focuses the first empty field in the order address, account, password. When all three are
     * filled, focus goes to the login button.
     */
    private fun setInputFocus() {
        if (TextUtils.isEmpty(addressEditText.text)) {
            addressEditText.requestFocus()
        } else if (TextUtils.isEmpty(accountEditText.text)) {
            accountEditText.requestFocus()
        } else if (TextUtils.isEmpty(passwordEditText.text)) {
            passwordEditText.requestFocus()
        } else {
            loginButton.requestFocus()
        }
    }

    /**
     * Sets both copies together so the view model never holds a different value from the activity.
     */
    private fun setTestSession(testSession: Boolean) {
        mTestSession = testSession
        mViewModel.testSession = testSession
    }
    
    /**
     * Extra keys for explore logins. doLoginFromIntent reads its own keys: user, pass and
     * useHTTPS.
     */
    companion object {
        const val EXPLORE_ARG__ADDRESS = "address"
        const val EXPLORE_ARG__ACCOUNT = "account"
        const val EXPLORE_ARG__PASSWORD = "password"
        const val EXPLORE_ARG__IS_HTTPS = "isHttps"
    }
}
