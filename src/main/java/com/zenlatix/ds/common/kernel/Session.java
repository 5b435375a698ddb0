/*
 * Contract for a user session: its ID, user name, root flag, user object, a last-used time and an
 * attribute map keyed by any object.
 */
package com.zenlatix.ds.common.kernel;

import com.zenlatix.ds.common.auth.DSUser;

public interface Session {
	
	public static final String KEY_CURRENT_DIR = "key.directory.current";
	
	public String getSessionID();
	
	public String getUserName();
	
	public boolean isRoot();

	public DSUser getDSUser();
	
	public long getLastUsed();
	
	public void setLastUsed(long time);
	
	public void setAttribute(Object name, Object value);
	
	public Object getAttribute(Object name);
}
