/*
 * Holds one web-console login: the session manager, session id, user id, primary group and root
 * flag, stored as an HTTP session attribute. When the servlet container unbinds it, for example
 * when the HTTP session is invalidated, it asks the session manager to invalidate that session id
 * while running as root.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console;

import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class SessionContainer implements HttpSessionBindingListener {

	private final DataSpiderSessionManager dataSpiderSessionManager;

	private final String sessionId;

	private final String userId;

	private final String primaryGroup;

	private final boolean root;

	public SessionContainer(DataSpiderSessionManager dataSpiderSessionManager, String sessionId, String userId, String primaryGroup, boolean root) {
		this.dataSpiderSessionManager = dataSpiderSessionManager;
		this.sessionId = sessionId;
		this.userId = userId;
		this.primaryGroup = primaryGroup;
		this.root = root;
	}

	public void valueBound(HttpSessionBindingEvent event) {
	}

	/**
	 * A failure inside the action is returned as its result, not thrown. Only exceptions thrown by
	 * doAsRoot itself reach the outer catch, which logs the message as a warning and does not
	 * rethrow.
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {

        try {
            this.dataSpiderSessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    try {
                        SessionContainer.this.dataSpiderSessionManager.invalidateSession(sessionId);
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                }
            });
        } catch (Exception e) {
            Res.log().warn(e.getMessage());
        }
	}

	public DataSpiderSessionManager getDataSpiderSessionManager() {
		return this.dataSpiderSessionManager;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getPrimaryGroup() {
		return primaryGroup;
	}

	public boolean isRoot() {
		return root;
	}
}
