/*
 * Input field for the connection host name, marked required at construction.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource.constraint;

import com.zenlatix.ds.common.dp.constraint.Fillin;

/** 接続先ホスト名の入力欄です（必須）。 */
public class HostConstraint extends Fillin {

	private static final long serialVersionUID = 1L;

	public HostConstraint() {
		setRequired(true);
	}
}
