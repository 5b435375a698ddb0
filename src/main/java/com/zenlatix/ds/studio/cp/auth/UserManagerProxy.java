package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;

/**
 * Operations on users and groups used by the user management screens.
 */
interface UserManagerProxy {

	String[] getUsers();

	DSUser[] getDSUsers();

	String[] getGroups();

	DSGroup[] getDSGroups();

	/**
	 * Looks up members by group name and returns their user names only.
	 */
	String[] getUsersInGroup(String groupName);

	DSUser getUserFor(String username);

	DSUser getLoginUser();

	/**
	 * Returns false when the user could not be added; callers in this package stop on false.
	 */
	boolean addUser(String username, char[] passwd, String primaryGroupName);

	boolean deleteUser(String username);

	boolean updatePassword(char[] oldpasswd, char[] newpasswd);

	boolean updatePasswordFor(String username, char[] passwd);

	boolean updateUmask(String username, int umask);

	boolean updateUserDescription(String username, String newdesc);

	boolean updatePrimaryGroup(String username, String primaryGroupName);

	boolean addGroup(String groupName, String description);

	boolean deleteGroup(String groupName);

	boolean updateGroupDescription(String groupName, String newdesc);

	/**
	 * Takes the member list before and after the change; the members to add or remove are worked
	 * out from the two in one call, and the result is a single success flag.
	 */
	boolean updateUsersInGroup(String groupName, String[] originalUsers, String[] newUsers);

	boolean updateGroupOwners(String groupName, String[] originalOwners, String[] newOwners);

}
