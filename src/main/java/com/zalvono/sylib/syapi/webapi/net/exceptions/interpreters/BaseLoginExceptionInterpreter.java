/*
 * Login-specific interpreter. It maps general exceptions much like its parent but defaults to the
 * network-unavailable text, and it adds short and long messages for NotLoginException. The relogin
 * flag switches between password-only and account-and-password wording, and, in the long form,
 * between session-timeout and no-privilege wording. An optional product name personalizes the
 * package-not-found message. Both NotLoginException methods test predicates in a fixed order and
 * take the first that matches, so reordering branches changes which message wins when several
 * predicates are true.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoPackageException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NotLoginException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi_http3.R;

public class BaseLoginExceptionInterpreter extends BaseGeneralExceptionInterpreter implements LoginExceptionInterpreter {

    /**
     * Selects relogin wording in both NotLoginException messages; set once at construction.
     */
    private boolean mIsRelogin;

    /**
     * Product name shown in the package-not-found message; null or empty selects the generic
     * wording.
     */
    private String mPackageName;

    protected BaseLoginExceptionInterpreter(Context context, boolean isRelogin) {
        this(context, null, isRelogin);
    }

    protected BaseLoginExceptionInterpreter(Context context, int packageProductNameResId, boolean isRelogin) {
        // Resources.ID_NULL (0) means no product name, so the string is resolved only for a real
        // resource id.
        this(context, packageProductNameResId != Resources.ID_NULL ? context.getString(packageProductNameResId) : null, isRelogin);
    }

    protected BaseLoginExceptionInterpreter(Context context, String packageProductName, boolean isRelogin) {
        super(context);
        mIsRelogin = isRelogin;
        mPackageName = packageProductName;
    }

    /**
     * First-login factory, so an auth failure mentions both the account and the password.
     */
    public static BaseLoginExceptionInterpreter generateInstanceForLogin(Context context, int packageProductNameResId) {
        return new BaseLoginExceptionInterpreter(context, packageProductNameResId, false);
    }

    /**
     * Re-login factory, so an auth failure mentions only the password and the long form reads a
     * permission error as a session timeout.
     */
    public static BaseLoginExceptionInterpreter generateInstanceForReLogin(Context context, int packageProductNameResId) {
        return new BaseLoginExceptionInterpreter(context, packageProductNameResId, true);
    }

    protected String getErrorMessagePackageNotFound() {
        Context context = getContext();
        // With a name set, the product-specific string is formatted with it; otherwise the
        // related-package string is used.
        return TextUtils.isEmpty(mPackageName)
                ? context.getString(R.string.error_dsm_related_package_not_found)
                : context.getString(R.string.error_dsm_package_not_found, mPackageName);
    }

    @Override
    public String interpreteException(Exception e) {
        Context context = getContext();
        String errorMessage = getString(R.string.error_system);
        if (e instanceof WebApiErrorException) {
            errorMessage = interpreteWebApiErrorException((WebApiErrorException) e);
        } else if (e instanceof JsonSyntaxException) {
            // Gson parse failures are shown as network unavailable rather than as a system error.
            errorMessage = context.getString(R.string.error_network_not_available);
        } else if (e instanceof NoPackageException) {
            errorMessage = getErrorMessagePackageNotFound();
        } else {
            // Unlike the parent, an unknown exception type falls back to network-unavailable
            // rather than the system error, after being logged.
            int stringId = getResIdForConnectionException(e, R.string.error_network_not_available);
            errorMessage = context.getString(stringId);
        }
        return errorMessage;
    }

    @Override
    protected String interpreteWebApiErrorException(WebApiErrorException webApiErrorException) {
        // Overrides the parent so permission errors also show the server's message instead of the
        // code-bearing text.
        String errorMessage = webApiErrorException.getErrorMessage();
        return errorMessage;
    }

    @Override
    public String interpreteNotLoginExceptionForShort(NotLoginException e) {
        // A null exception yields an empty string rather than a message.
        String ret = "";
        if (e != null) {
            Context context = getContext();
            // QuickConnect and relay failures are checked before certificate and auth errors, so
            // they take precedence.
            if (e.isQuickConnectFailed()) {
                ret = context.getString(R.string.error_network_unavailable);
            } else if (e.isCertificateDiffer()) {
                ret = context.getString(R.string.error_certificate_is_replaced);
            } else if (e.isAuthFail()) {
                if (mIsRelogin) {
                    ret = context.getString(R.string.error__login__wrong_password);
                } else {
                    ret = context.getString(R.string.error__login__wrong_account_password);
                }
            } else if (e.isNoPermissionError()) {
                ret = context.getString(R.string.error__login__session_timeout);
            } else if (e.isOtpRequire()) {
                ret = context.getString(R.string.error__login__otp_required);
            } else if (e.isOtpInvalid()) {
                ret = context.getString(R.string.error__login__otp_incorrect);
            } else if (e.isInvalidPortalPort()) {
                ret = context.getString(R.string.error__login__auth_port_invalid);
            } else if (e.isOtpForced()) {
                ret = context.getString(R.string.error__login__otp_enforced);
            } else if (e.isMaxTries()) {
                ret = context.getString(R.string.error__login__max_tries);
            } else if (e.isPwdExpiredCantChange()) {
                // Both password-expired predicates give the same short text.
                ret = context.getString(R.string.status_error_pwd_expired);
            } else if (e.isPwdExpired()) {
                ret = context.getString(R.string.status_error_pwd_expired);
            } else if (e.isPwdMustChange()) {
                ret = context.getString(R.string.status_error_pwd_must_change);
            } else if (e.isAccLocked()) {
                ret = context.getString(R.string.status_error_account_locked);
            } else {
                // No predicate matched, so a generic error text is returned.
                ret = context.getString(R.string.error);
            }
        }
        return ret;
    }

    @Override
    public String interpreteNotLoginExceptionForLong(NotLoginException e) {
        String ret = "";
        if (e != null) {
            Context context = getContext();
            // Tunnel-disabled is checked first here, while other relay failures are checked only
            // last, after all account errors.
            if (e.isRelayTunnelDisabled()) {
                ret = context.getString(R.string.error_tunnel_disabled);
            }
            else if (e.isQuickConnectIdNotFound() || e.isQuickConnectNoServerInfo()) {
                ret = context.getString(R.string.error_quick_connect_not_enabled);
            }
            else if (e.isCertificateDiffer()) {
                String fingerprint = e.getCertificateFingerprintException().getReceivedFingerprint();
                // The replace-certificate confirmation is formatted with the fingerprint the
                // server presented.
                ret = context.getString(R.string.replace_certificate_confirm, fingerprint);
            } else if (e.isAuthFail()) {
                if (mIsRelogin) {
                    ret = context.getString(R.string.error__login__wrong_password__action);
                } else {
                    ret = context.getString(R.string.error__login__wrong_account_password__action);
                }
            } else if (e.isNoPermissionError()) {
                // On relogin a permission error reads as a session timeout; on first login it
                // reads as missing privilege.
                if (mIsRelogin) {
                    ret = context.getString(R.string.error__login__session_timeout__action);
                } else {
                    ret = context.getString(R.string.error__login__no_privilege__action);
                }
            } else if (e.isAuthDisabled()) { // auth disabled error
                ret = context.getString(R.string.error_account_disabled);
            } else if (e.isOtpRequire()) {
                ret = context.getString(R.string.error__login__otp_required__action);
            } else if (e.isOtpInvalid()) {
                ret = context.getString(R.string.error__login__otp_incorrect__action);
            } else if(e.isInvalidPortalPort()) {
                ret = context.getString(R.string.error__login__auth_port_invalid__action);
            } else if (e.isOtpForced()) {
                ret = context.getString(R.string.error__login__otp_enforced__action);
            } else if (e.isMaxTries()) {
                ret = context.getString(R.string.error__login__max_tries__action);
            } else if (e.isPwdExpiredCantChange()) {
                ret = context.getString(R.string.error_pwd_expired);
            } else if (e.isPwdExpired()) {
                ret = context.getString(R.string.error_pwd_expired);
            } else if (e.isPwdMustChange()) {
                ret = context.getString(R.string.error_pwd_must_change);
            } else if (e.isAccLocked()) {
                ret = context.getString(R.string.error_account_locked);
            } else if (e.isRelayOthers()) {
                // Remaining relay failures reuse the tunnel-disabled text.
                ret = context.getString(R.string.error_tunnel_disabled);
            } else {
                ret = context.getString(R.string.error);
            }
        }
        return ret;
    }
}
