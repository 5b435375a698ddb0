/*
 * Holds the group names for the new-user screen, stored and returned as passed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

/**
 * ユーザーの新規登録画面の情報を表す。
 */
public class UserAddView {

	private final String[] groupNames;

	public UserAddView(String[] groupNames) {
		super();
		this.groupNames = groupNames;
	}

	public String[] getGroupNames() {
		return groupNames;
	}

}
