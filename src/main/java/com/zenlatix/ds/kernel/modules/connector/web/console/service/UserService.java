/*
 * Console-facing wrapper over UserManager for reading and changing users and groups. Most read
 * methods call the manager directly; two fetch the full group or user list and do their own lookup
 * or filtering. Each change is wrapped in a DataSpiderSessionManager.Action and passed to
 * dssm.doWithSession with the caller's session ID, so changes go through that call rather than
 * straight to UserManager. Membership and ownership updates compare the old and new name lists and
 * send only the differences, with additions before removals.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.NoSuchGroupException;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth.UserEntity;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UserService {
	/**
	 * The single backing manager used by every read and write method; it is never replaced after
	 * construction.
	 */
	private final UserManager userManager;
	
	public UserService(UserManager userManager) {
		this.userManager = userManager;
	}

	public DSUser[] getUsers() throws Exception {
		return userManager.selectDSUsers();
	}
	
	public String[] getUserNames() throws Exception {
		return userManager.selectUsers();
	}

	public DSGroup[] getGroups() throws Exception {
		return userManager.selectGroupDetails();
	}

	public String[] getGroupNames() throws Exception {
		return userManager.selectGroups();
	}
	
	public DSUser getUserFor(String userName) throws Exception {
		return userManager.getUserFor(userName);
	}

	/**
	 * Fetches every group and scans them in order, returning the first whose name equals groupName
	 * exactly; if none matches, NoSuchGroupException is thrown instead of returning null.
	 */
	public DSGroup getGroupFor(String groupName) throws Exception {
		final DSGroup[] groups = getGroups();
		DSGroup targetGroup = null;
		
		for (DSGroup group : groups) {
			if (group.getName().equals(groupName)) {
				targetGroup = group;
				break;
			}
		}
		
		if (targetGroup == null) throw new NoSuchGroupException(groupName);
		
		return targetGroup;
	}
	
	public String[] selectUsersInGroup(String groupName) throws Exception {
		return userManager.selectUsersInGroup(groupName);
	}
	
	/**
	 * Loads every user and keeps those whose containsGroup accepts groupName, in the manager's
	 * order; returns an empty array, not null, when no user matches.
	 */
	public DSUser[] selectDSUsersInGroup(String groupName) throws Exception {
		final DSUser[] users = getUsers();
		final List<DSUser> groupUserList = new ArrayList<DSUser>();
		
		for (DSUser dsUser : users) {
			if (dsUser.containsGroup(groupName)) {
				groupUserList.add(dsUser);
			}
		}
		
		return groupUserList.toArray(new DSUser[0]);
	}
	
	public boolean validatePassword(String userName, String password) throws Exception {
		// The manager takes the password as a char array, so the String is converted here; a null
		// password fails with NullPointerException before the manager is reached.
		final char[] rawPassword = password.toCharArray();
		return userManager.validatePassword(userName, rawPassword);
	}
	
	/* 여기서부터는 addUser, updateUser 등 변경 작업 */
	
	public void deleteUser(String sessionID, DataSpiderSessionManager dssm, final String userName) throws Exception {
		// The deletion is handed to doWithSession as an action tied to sessionID; the action
		// returns null because no result is used, and its exceptions propagate to the caller.
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.deleteUser(userName);
				return null;
			}
		});
	}
	
	public void addUser(String sessionID, DataSpiderSessionManager dssm, final UserEntity entity, String password) throws Exception {
		// Converted before the action is built so the anonymous class can capture it as a final
		// array; the entity supplies the name and the primary group.
		final char[] rawPassword = password.toCharArray();
		
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.addUser(entity.getName(), rawPassword, entity.getPrimaryGroup());
				return null;
			}
		});
	}
	
	/**
	 * Unlike updateUserPassword, no user name is passed to the manager here, only the new
	 * password.
	 */
	public void updatePassword(String sessionID, DataSpiderSessionManager dssm, String password) throws Exception {
		final char[] rawPassword = password.toCharArray();
		
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updatePassword(rawPassword);
				return null;
			}
		});
	}
	
	public void updateUserPassword(String sessionID, DataSpiderSessionManager dssm, final String name, String password) throws Exception {
		final char[] rawPassword = password.toCharArray();
		
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updateUserPassword(name, rawPassword);
				return null;
			}
		});
	}
	
	public void updateUserDescription(String sessionID, DataSpiderSessionManager dssm, final UserEntity entity) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updateUserDescription(entity.getName(), entity.getDescription());
				return null;
			}
		});
	}
	
	public void updateUserPrimaryGroup(String sessionID, DataSpiderSessionManager dssm, final UserEntity entity) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updateUserPrimaryGroup(entity.getName(), entity.getPrimaryGroup());
				return null;
			}
		});
	}

	public void updateUserUmask(String sessionID, DataSpiderSessionManager dssm, final String name, final int umask) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updateUserUmask(name, umask);
				return null;
			}
		});
	}

	public void addGroup(String sessionID, DataSpiderSessionManager dssm, final String groupName, final String description) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.addGroup(groupName, description);
				return null;
			}
		});
		
	}
	
	public void deleteGroup(String sessionID, DataSpiderSessionManager dssm, final String groupName) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.deleteGroup(groupName);
				return null;
			}
		});
	}
	
	public void updateGroupDescription(String sessionID, DataSpiderSessionManager dssm, final String groupName, final String description) throws Exception {
		dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				userManager.updateGroupDescription(groupName, description);
				return null;
			}
		});
	}
	
	/**
	 * Sends only ownership changes. Example: originalOwners [a, b] and newOwners [b, c] leave [c]
	 * to add and [a] to remove, so c gets the owner flag set, a has it cleared and b is untouched.
	 * Additions run in one doWithSession call and removals in a second; if the first throws, the
	 * second never runs. An empty difference list skips its call entirely.
	 */
	public void updateGroupOwners(String sessionID, DataSpiderSessionManager dssm, final String groupName, String[] originalOwners, String[] newOwners) throws Exception {
		List newOwnerList = new ArrayList<String>(Arrays.asList(newOwners));

		for (int i = 0; i < originalOwners.length; i++) {
			String user = originalOwners[i];
			// remove(Object) drops only the first occurrence, so with newOwners [c, c] and
			// originalOwners [c] one c is left and gets added again.
			if (newOwnerList.contains(user)) {
				newOwnerList.remove(user);
			}
		}
		
		if (!newOwnerList.isEmpty()) {
			dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
					addGroupOwners(newOwnerList, groupName);
					return null;
				}
			});
		}
		
		// Mirror of the step above: names in originalOwners that are absent from newOwners are the
		// owners to drop.
		List deleteOwnerList = new ArrayList<String>(Arrays.asList(originalOwners));

		for (int i = 0; i < newOwners.length; i++) {
			String user = newOwners[i];
			if (deleteOwnerList.contains(user)) {
				deleteOwnerList.remove(user);
			}
		}
		
		if (!deleteOwnerList.isEmpty()) {
			dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
					UserService.this.deleteGroupOwners(deleteOwnerList, groupName);
					return null;
				}
			});
		}
	}
	
	/**
	 * Sets the owner flag to true for each listed user in list order; a failure partway through
	 * leaves the earlier users already updated.
	 */
	private void addGroupOwners(List newOwnerList, String groupName) throws Exception {
		for (Iterator it = newOwnerList.iterator(); it.hasNext();) {
			String user = (String)it.next();
			userManager.updateUserOwnerGroup(user, groupName, true);
		}
	}
	
	/**
	 * Same walk as addGroupOwners, but it passes false, which clears ownership of groupName for
	 * each user.
	 */
	private void deleteGroupOwners(List deleteOwnerList, String groupName) throws Exception {
		for (Iterator it = deleteOwnerList.iterator(); it.hasNext();) {
			String user = (String)it.next();
			userManager.updateUserOwnerGroup(user, groupName, false);
		}
	}
	
	/**
	 * Same difference scheme as updateGroupOwners, applied to plain membership: with originalUsers
	 * [x, y] and newUsers [y, z], z is added through addUserGroup and x is removed through
	 * deleteUserGroup, in two separate session actions with additions first.
	 */
	public void updateGroupUsers(String sessionID, DataSpiderSessionManager dssm, final String groupName, String[] originalUsers, String[] newUsers) throws Exception {
		List newUserList = new ArrayList<String>(Arrays.asList(newUsers));

		for (int i = 0; i < originalUsers.length; i++) {
			String user = originalUsers[i];
			if (newUserList.contains(user)) {
				newUserList.remove(user);
			}
		}
		
		if (!newUserList.isEmpty()) {
			dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
					addGroupUsers(newUserList, groupName);
					return null;
				}
			});
		}
		
		List deleteUserList = new ArrayList<String>(Arrays.asList(originalUsers));

		for (int i = 0; i < newUsers.length; i++) {
			String user = newUsers[i];
			if (deleteUserList.contains(user)) {
				deleteUserList.remove(user);
			}
		}
		
		if (!deleteUserList.isEmpty()) {
			dssm.doWithSession(sessionID, new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
					deleteGroupUsers(deleteUserList, groupName);
					return null;
				}
			});
		}
	}
	
	/**
	 * Adds each listed user to groupName with one call per user, so a failure leaves the earlier
	 * additions in place.
	 */
	private void addGroupUsers(List newUserList, String groupName) throws Exception {
		for (Iterator it = newUserList.iterator(); it.hasNext();) {
			String user = (String)it.next();
			userManager.addUserGroup(user, groupName);
		}
	}
	
	private void deleteGroupUsers(List deleteUserList, String groupName) throws Exception {
		for (Iterator it = deleteUserList.iterator(); it.hasNext();) {
			String user = (String)it.next();
			userManager.deleteUserGroup(user, groupName);
		}
	}

}
