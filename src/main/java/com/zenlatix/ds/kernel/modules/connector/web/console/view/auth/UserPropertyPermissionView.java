/*
 * Exposes a user's default file permissions as six read/write flags for the permission screen. The
 * constructor converts the user's umask to a file mode once through Umask.toFileMode. Each getter
 * then asks FilePermission about one bit of that mode.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.Umask;
import com.zenlatix.ds.common.io.FilePermission;

/**
 * ユーザーの権限を設定する画面の情報を表す。
 */
public class UserPropertyPermissionView {

	private final DSUser user;
	/**
	 * Holds the result of Umask.toFileMode, not the raw value from getUmask. It is computed once,
	 * so later umask changes on the user do not show here.
	 */
	private final int umask;

	public UserPropertyPermissionView(DSUser user) {
		this.user = user;
		this.umask = Umask.toFileMode(user.getUmask());
	}

	/**
	 * @return ユーザー名
	 */
	public String getName() {
		return user.getName();
	}

	public boolean isUserCanRead() {
		return FilePermission.userCanRead(umask);
	}

	public boolean isUserCanWrite() {
		return FilePermission.userCanWrite(umask);
	}

	public boolean isGroupCanRead() {
		return FilePermission.groupCanRead(umask);
	}

	public boolean isGroupCanWrite() {
		return FilePermission.groupCanWrite(umask);
	}

	public boolean isOthersCanRead() {
		return FilePermission.othersCanRead(umask);
	}

	public boolean isOthersCanWrite() {
		return FilePermission.othersCanWrite(umask);
	}

}
