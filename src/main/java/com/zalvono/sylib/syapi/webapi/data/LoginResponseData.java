/*
 * Keeps the sid and did returned by a login.
 */
package com.zalvono.sylib.syapi.webapi.data;

import com.zalvono.sylib.syapi.webapi.vos.response.LoginResponseVo;

public class LoginResponseData
{
	private String mSid;
	private String mDid;

	public LoginResponseData(LoginResponseVo loginResponseVo)
	{
		// Unwraps the response's data object, which must not be null.
		this(loginResponseVo.getData());
	}
	public LoginResponseData(LoginResponseVo.SidVo sidVo)
	{
		mSid = sidVo.getSid();
		mDid = sidVo.getDid();
	}

	public String getSid()
	{
		return mSid;
	}

	public String getDid()
	{
		return mDid;
	}
}
