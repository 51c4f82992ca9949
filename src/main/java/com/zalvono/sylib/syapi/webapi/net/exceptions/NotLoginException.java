/*
 * Marks a web API failure as a login failure, optionally carrying the certificate exception behind
 * it, and exposes predicates that classify the wrapped WebApiError. Most predicates read the held
 * error and delegate to the matching WebApiError check, returning false when the error is null.
 * The login interpreter tests these predicates in a fixed order to choose a message.
 * isCertificateDiffer reflects whichever certificate field the two-argument constructor filled.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import com.zalvono.sylib.syapi.webapi.request.WebApiError;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateHostNotMatchException;
import com.zalvono.sylib.sycertificatemanager.exceptions.CertificateUntrustedException;
import com.zalvono.sylib.syhttp3.exceptions.CertificateFingerprintException;

public class NotLoginException extends WebApiErrorException {
    @Deprecated
    private CertificateFingerprintException mCertificateFingerprintException;
    /**
     * Holds host-mismatch or untrusted-certificate exceptions; the two-argument constructor fills
     * at most one of the two certificate fields.
     */
    private Exception mCertificateException;

    public NotLoginException(WebApiError webError) {
        super(webError);
    }

    /**
     * Accepts only the three certificate exception types. Any other exception, including null,
     * makes the constructor throw IllegalArgumentException after the base fields are already set.
     */
    public NotLoginException(WebApiError webError, Exception e) {
        this(webError);
        if (e instanceof CertificateFingerprintException) {
            mCertificateFingerprintException = (CertificateFingerprintException) e;
        } else if (e instanceof CertificateHostNotMatchException ||
                   e instanceof CertificateUntrustedException) {
            mCertificateException = e;
        } else {
            throw new IllegalArgumentException(e + " is not certificate exception.");
        }
    }

    @Override
    public WebApiError getWebApiError() {
        return super.getWebApiError();
    }

    /**
     * True only when the two-argument constructor stored a certificate exception in either field.
     */
    public boolean isCertificateDiffer() {
        return mCertificateFingerprintException != null || mCertificateException != null;
    }

    public CertificateFingerprintException getCertificateFingerprintException() {
        return mCertificateFingerprintException;
    }

    public Exception getCertificateException() {
        return mCertificateException;
    }

    /**
     * Groups the four relay and QuickConnect checks. The short interpreter tests this group first,
     * so any of them wins over certificate or credential errors.
     */
    public boolean isQuickConnectFailed() {
        return isRelayTunnelDisabled()
               || isRelayOthers()
               || isQuickConnectIdNotFound()
               || isQuickConnectNoServerInfo();
    }

    public boolean isRelayTunnelDisabled() {
        // Most predicates below follow this pattern: read the error through the getter and return
        // false instead of delegating when it is null.
        WebApiError webError = getWebApiError();
        return webError != null && webError.isRelayTunnelDisabled();
    }

    public boolean isRelayOthers() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isRelayOthers();
    }

    public boolean isQuickConnectIdNotFound() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isQuickConnectIdNotFound();
    }

    public boolean isQuickConnectNoServerInfo() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isQuickConnectNoServerInfo();
    }

    public boolean isAuthFail() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isAuthFail();
    }

    public boolean isAuthDisabled() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isAuthDisabled();
    }

    public boolean isAuthPrivilegeError() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isAuthPrivilegeError();
    }

    public boolean isOtpError() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isOTPError();
    }

    public boolean isOtpRequire() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isOtpRequire();
    }

    public boolean isOtpInvalid() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isOtpInvalid();
    }

    public boolean isOtpForced() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isOtpForced();
    }

    public boolean isInvalidPortalPort() {
        return getWebApiError().isInvalidPortalPort();
    }

    public boolean isMaxTries() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isMaxTries();
    }

    public boolean isPwdExpiredCantChange() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isPwdExpiredCantChange();
    }

    public boolean isPwdExpired() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isPwdExpired();
    }

    public boolean isPwdMustChange() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isPwdMustChange();
    }

    public boolean isAccLocked() {
        WebApiError webError = getWebApiError();
        return webError != null && webError.isAccLocked();
    }

}
