/*
 * Credentials for one login: account and password, an optional OTP code, a device token and a
 * trust-device flag. The account is fixed at construction, while the other values can be changed
 * afterwards.
 */
package com.zalvono.sylib.syapi.webapi.data;

public class LoginData
{
	private String mAccount;
	private String mPassword;
	private String mOTPCode;
	private String mDeviceToken;
	private boolean mEnableTrustDevice;

	/**
	 * The OTP code and device token stay null and trust-device stays false until they are set.
	 */
	public LoginData(String account, String password)
	{
		mAccount = account;
		mPassword = password;
	}

	/**
	 * Same as the two-argument form but with the OTP code supplied; the device token is still
	 * null.
	 */
	public LoginData(String account, String password, String otpCode)
	{
		mAccount = account;
		mPassword = password;
		mOTPCode = otpCode;
	}
	final public String getAccount()
	{
		return mAccount;
	}

	final public String getPassword()
	{
		return mPassword;
	}

	final public void setPassword(String password)
	{
		mPassword = password;
	}

	final public String getOtpCode()
	{
		return mOTPCode;
	}

	final public void setOtpCode(String otpCode)
	{
		mOTPCode = otpCode;
	}

	public boolean isEnableTrustDevice()
	{
		return mEnableTrustDevice;
	}

	final public void setEnableTrustDevice(boolean enableTrustDevice)
	{
		mEnableTrustDevice = enableTrustDevice;
	}

	final public String getDeviceToken()
	{
		return mDeviceToken;
	}

	final public void setDeviceToken(String deviceToken)
	{
		mDeviceToken = deviceToken;
	}
}
