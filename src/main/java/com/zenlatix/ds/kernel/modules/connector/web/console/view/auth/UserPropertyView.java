/*
 * Backs the user property edit screen. The name and group names are read live from the user. The
 * primary group and description are copied at construction and can be changed through the setters
 * without altering the user.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSUser;

/**
 * ユーザーのプロパティ編集画面の情報を表す。
 */
public class UserPropertyView {

	private final DSUser user;
	/**
	 * Editable copies; the setters change only these fields, never the wrapped user.
	 */
	private String primaryGroup;
	private String description;

	public UserPropertyView(DSUser user) {
		this.user = user;
		this.primaryGroup = user.getPrimaryGroup();
		this.description = user.getDescription();
	}

	public String getName() {
		return user.getName();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setPrimaryGroup(String primaryGroup) {
		this.primaryGroup = primaryGroup;
	}

	public String getPrimaryGroup() {
		return primaryGroup;
	}

	public String[] getGroupNames() {
		return user.getGroups();
	}

}
