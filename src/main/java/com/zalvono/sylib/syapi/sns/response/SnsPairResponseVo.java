/*
 * Result of a pair action: the success flag plus the assigned target id.
 */
package com.zalvono.sylib.syapi.sns.response;

public class SnsPairResponseVo extends SnsResponseVo
{
	private long target_id;

	public long getTargetId()
	{
		return target_id;
	}
}
