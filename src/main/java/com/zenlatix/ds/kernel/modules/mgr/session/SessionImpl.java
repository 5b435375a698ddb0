/*
 * Holds one login's fixed data (ID, user, description, client ID, host, creation time) together
 * with a last-used time and a map of attributes, and copies them into a SessionInfo for listings.
 * The identity fields never change after construction, while lastUsed and the attributes may be
 * changed from any thread.
 */
package com.zenlatix.ds.kernel.modules.mgr.session;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.SessionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * サーバ上の1つのログインセッションです。
 */
class SessionImpl implements Session {

    private final String sessionID;
    private final DSUser user;
    private final String description;
    private final String clientID;
    private final String host;
    private final long created;
    /**
     * Volatile because the session manager updates it from whichever thread starts the session,
     * while listings may read it from another thread.
     */
    private volatile long lastUsed;
    /**
     * Guarded by its own monitor in setAttribute and getAttribute; HashMap accepts null names and
     * values.
     */
    private final Map attributes = new HashMap();

    SessionImpl(String sessionID, DSUser user, String description, String clientID, String host) {
        this.sessionID = sessionID;
        this.user = user;
        this.description = description;
        this.clientID = clientID;
        this.host = host;
        this.created = System.currentTimeMillis();
        // A new session starts with lastUsed equal to created.
        this.lastUsed = this.created;
    }

    public String getSessionID() {
        return this.sessionID;
    }

    public String getUserName() {
        return this.user.getName();
    }

    public boolean isRoot() {
        return this.user.isRoot();
    }

    public DSUser getDSUser() {
        return this.user;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public void setLastUsed(long time) {
        this.lastUsed = time;
    }

    public void setAttribute(Object name, Object value) {
        synchronized (this.attributes) {
            this.attributes.put(name, value);
        }
    }

    public Object getAttribute(Object name) {
        synchronized (this.attributes) {
            return this.attributes.get(name);
        }
    }

    SessionInfo toSessionInfo() {
        // Copies the current values one by one, so later changes to lastUsed do not reach an info
        // already built.
        SessionInfo info = new SessionInfo();
        info.setSessionID(this.sessionID);
        info.setUserName(getUserName());
        info.setRoot(isRoot());
        info.setClientID(this.clientID);
        info.setHost(this.host);
        info.setDescription(this.description);
        info.setCreated(this.created);
        info.setLastUsed(this.lastUsed);
        return info;
    }
}
