package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

/**
 * グループにユーザーを登録・削除する画面の情報を表す。
 */
public class GroupUserView {

	private final String name;
	private final String[] otherUsers;
	private final String[] groupUsers;

	/**
	 * @param name
	 *            グループ名
	 * @param othreUsers
	 *            グループに所属していないユーザーの配列
	 * @param groupUsers
	 *            グループに所属しているユーザーの配列
	 */
	public GroupUserView(String name, String[] othreUsers, String[] groupUsers) {
		// Both arrays are kept as given, without copying or checking them.
		this.name = name;
		this.otherUsers = othreUsers;
		this.groupUsers = groupUsers;
	}

	/**
	 * @return グループ名
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return グループに所属していないユーザーの配列
	 */
	public String[] getOtherUsers() {
		return otherUsers;
	}

	/**
	 * @return グループに所属しているユーザーの配列
	 */
	public String[] getGroupUsers() {
		return groupUsers;
	}

}
