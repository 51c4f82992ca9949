/*
 * File-private result codes for permission outcomes: granted, denied, never ask and cancel.
 */
package com.zalvono.sylibx.synofile

private const val CODE_GRANTED = 5001
private const val CODE_DENIED = 5002
private const val CODE_NEVER_ASK = 5003
private const val CODE_CANCEL = 5004
