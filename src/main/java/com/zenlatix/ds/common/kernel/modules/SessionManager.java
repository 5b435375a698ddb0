/*
 * Module contract for sessions: it holds a configuration name, lists and invalidates sessions, and
 * makes threads that carry the caller's session ID into the Runnable they run.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;

public interface SessionManager extends Module {
	/**
	 * Default configuration name; the interface only declares it, and applying it is up to
	 * implementations.
	 */
	public static final String DEFAULT_CONFIGURATION_NAME = "DataSpider";

	public String getConfigurationName();

	public void setConfigurationName( String newConfiguration );

    public SessionInfo[] getAvailableSessions() throws Exception;

    public boolean invalidateSession( String sessionID ) throws Exception;

	/**
	 * 引数で渡されたRunnableを実行する、sessionIDを引き継いだThreadを生成して返す。
	 */
	public Thread createThreadWithSession( Runnable target );

}
