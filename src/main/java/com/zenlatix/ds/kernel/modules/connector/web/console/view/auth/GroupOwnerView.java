/*
 * Prepares the data for the screen that changes a group's owners. For each user, in input order,
 * it records the name and whether that user owns the given group, and it keeps the group name for
 * display.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSUser;

import java.util.ArrayList;
import java.util.List;

/**
 * グループのオーナーを変更する画面の情報を表す。
 */
public class GroupOwnerView {

	private final String name;
	private final List<Entity> userList;

	/**
	 * @param groupName
	 *            グループ名
	 * @param users
	 *            ユーザー一覧。このユーザーがグループgroupNameのオーナーかどうかチェックする。
	 */
	public GroupOwnerView(String groupName, DSUser[] users) {
		this.name = groupName;
		userList = new ArrayList<Entity>();
		for (DSUser user : users) {
			// Every flag is asked against the same groupName, so the list describes ownership of
			// that one group only.
			Entity entity = new Entity(user.getName(), user.isOwnerOf(groupName));
			userList.add(entity);
		}
	}

	/**
	 * @return グループ名
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return ユーザー一覧
	 */
	public List<Entity> getList() {
		return userList;
	}

	/**
	 * ユーザーを表す。
	 */
	public class Entity {

		private final String userName;
		private final boolean owner;

		private Entity(String name, boolean owner) {
			this.userName = name;
			this.owner = owner;
		}

		public String getUserName() {
			return userName;
		}

		public boolean isOwner() {
			return owner;
		}
	}

}
