package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.net.ConnectionManager;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

/**
 * This work clears the current connection: it marks the login as not successful, clears all connection info and cancels
 * all working works of the {@link ConnectionManager}.
 */
public class ConnectionClearWork extends AbstractWork {

	public ConnectionClearWork(WorkEnvironment workEnvironment) {
		super(workEnvironment);
	}

	@Override
	protected void onWork() {
		WorkEnvironment workEnvironment = getWorkEnvironment();
		ConnectionManager connectionManager = workEnvironment.getConnectionManager();
		workEnvironment.setLoginSuccess(false);
		workEnvironment.clearAllConnectionInfo();
		connectionManager.cancelAllWorkingWork();
	}
}
