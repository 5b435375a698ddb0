/*
 * Serializable bean for one session: its ID, user name, root flag, client ID, host, description
 * and two long timestamps (created and lastUsed). It holds no logic, and each setter stores its
 * argument as given.
 */
package com.zenlatix.ds.common.kernel.modules;

import java.io.Serializable;

public class SessionInfo implements Serializable {

    /**
     * Fixed serialVersionUID, so instances serialized before a compatible field change still
     * deserialize afterwards.
     */
    private static final long serialVersionUID = -2917659977874173595L;

    private String sessionID;

    private String userName;

	private boolean root;

    private String clientID;

    private String host;

    private String description;

    /**
     * created and lastUsed are plain longs with no unit enforced; whoever fills them and whoever
     * reads them must agree on the unit.
     */
    private long created;

    private long lastUsed;

    public String getSessionID() { return this.sessionID; }

    public void setSessionID( String newSessionID ) { this.sessionID = newSessionID; }

    public String getUserName() { return this.userName; }

    public void setUserName( String newUserName ) { this.userName = newUserName; }

    public boolean isRoot() { return this.root; }

    public void setRoot( boolean newRoot ) { this.root = newRoot; }

    public String getClientID() { return this.clientID; }

    public void setClientID( String newClientID ) { this.clientID = newClientID; }

    public String getHost() { return this.host; }

    public void setHost( String newHost ) { this.host = newHost; }

    public String getDescription() { return this.description; }

    public void setDescription( String newDescription ) { this.description = newDescription; }

    public long getCreated() { return this.created; }

    public void setCreated( long newCreated ) { this.created = newCreated; }

    public long getLastUsed() { return this.lastUsed; }

    public void setLastUsed( long newLastUsed ) { this.lastUsed = newLastUsed; }

}
