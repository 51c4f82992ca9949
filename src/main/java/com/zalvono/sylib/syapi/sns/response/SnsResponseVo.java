/*
 * Base SNS response carrying only a success flag, false unless populated.
 */
package com.zalvono.sylib.syapi.sns.response;

public class SnsResponseVo
{
	private boolean success;

	public boolean isSuccess()
	{
		return success;
	}
}
