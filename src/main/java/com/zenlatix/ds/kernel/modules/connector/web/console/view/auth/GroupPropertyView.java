/*
 * Backs the group edit screen. The name is read live from the group. The description starts from
 * the group but can then be overwritten through setDescription without touching the group.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;

/**
 * グループの情報を編集する画面の情報を表す。
 */
public class GroupPropertyView {

	private final DSGroup dsGroup;
	private final DSUser loginUser;
	/**
	 * An editable copy; setDescription changes only this field, never dsGroup.
	 */
	private String description;

	public GroupPropertyView(DSGroup dsGroup, DSUser loginUser) {
		this.dsGroup = dsGroup;
		this.loginUser = loginUser;
		this.description = dsGroup.getDescription();
	}

	/**
	 * @return グループ名.
	 */
	public String getName() {
		return dsGroup.getName();
	}

	/**
	 * @param description
	 *            グループの説明
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return グループの説明
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return ログインしたユーザーがグループの管理者かどうかを返す。
	 */
	public boolean isGroupOwnerUser() {
		// True when the logged-in user owns the group, or is root even without owning it.
		return loginUser.isOwnerOf(dsGroup.getName()) || loginUser.isRoot();
	}

}
