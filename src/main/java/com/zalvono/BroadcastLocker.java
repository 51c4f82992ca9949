/*
 * Lock whose acquire and release do nothing; subclasses override them to hold a real lock.
 */
package com.zalvono;

import android.app.Activity;

public class BroadcastLocker {

	public BroadcastLocker (Activity activity) {}

	public void acquire () {}

	public void release () {}
}
