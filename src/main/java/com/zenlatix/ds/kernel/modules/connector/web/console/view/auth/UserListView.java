/*
 * Builds the rows for the user list screen. Each user becomes a UserEntity with name, description,
 * primary group, and the user's group names joined into one string by StringUtil. The view also
 * carries the current user's name and a modifiable flag.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth.UserEntity;
import com.zenlatix.ds.kernel.modules.connector.web.console.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ユーザー一覧画面の情報を表す。
 */
public class UserListView {

	private final String currentUserName;
	private final List<UserEntity> userList;
	private final boolean modifiable;

	public UserListView(String currentUserName, DSUser[] users, boolean isRoot, boolean databaseAvailable) {
		// Same rule as the group list: true only when the caller is root and the database is
		// available.
		this.modifiable = isRoot && databaseAvailable;
		this.currentUserName = currentUserName;
		this.userList = new ArrayList<UserEntity>();
		// Rows follow the input order, and an empty users array gives an empty list.
		for (DSUser user : users) {
			UserEntity entity = new UserEntity(user.getName(), user.getDescription(), user.getPrimaryGroup(), StringUtil.concatArrayString(user
					.getGroups()));
			userList.add(entity);
		}
	}

	public List<UserEntity> getList() {
		return userList;
	}

	public String getCurrentUserName() {
		return currentUserName;
	}

	public boolean isModifiable() {
		return modifiable;
	}

}
