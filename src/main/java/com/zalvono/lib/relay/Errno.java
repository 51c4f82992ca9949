package com.zalvono.lib.relay;

/**
 * Relay error codes; 0 is success, other values are failures.
 * Unknown codes map to RELAY_ERR_UNKNOWN.
 */
public enum Errno {
	RELAY_ERR_SUCCESS(0)/* Successful operation */, 
	RELAY_ERR_UNKNOWN(1)/* Unknown error */, 
	RELAY_ERR_AUTH(2)/* Error which is related to the user authentication is failed */, 
	RELAY_ERR_NO_SUCH_API(3)/* There is no such API */, 
	RELAY_ERR_NOT_FOUND(4)/* No record found for the query */, 
	RELAY_ERR_NOT_SUPPORTED_VERSION(5)/* The version of API is not supported */, 
	RELAY_ERR_SESSION(6), 
	RELAY_ERR_HAS_TUNNEL(7)/* Error which is related to the tunnel is duplicated */, 
	RELAY_ERR_TL_FAIL(8)/* Error which is related to the connection tunnel operation is failed */, 
	RELAY_ERR_INPUT(9)/* Error which is related to the input parameter */, 
	RELAY_ERR_DDNS_OCCUPIED(10)/* DDNS already assigned to others */;

	private int mErrno;

	public int getErrno() {
		return mErrno;
	}

	/**
	 * Searches the constants one by one. Any code with no constant, such as 11 or -1, yields
	 * RELAY_ERR_UNKNOWN and never null, so callers need no null check.
	 */
	public static Errno getById(final int errno) {
		final Errno[] values = values();
		for (final Errno e : values) {
			if (e.getErrno() == errno) {
				return e;
			}
		}
		return RELAY_ERR_UNKNOWN;
	}

	private Errno(int errno) {
		mErrno = errno;
	}
}
