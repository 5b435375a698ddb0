/*
 * Input field for a database identifier, marked required at construction and otherwise a plain
 * Fillin.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource.constraint;

import com.zenlatix.ds.common.dp.constraint.Fillin;

/** データベースの識別子（SID、データベース名）の入力欄です（必須）。 */
public class SystemIdentifierConstraint extends Fillin {

	private static final long serialVersionUID = 1L;

	public SystemIdentifierConstraint() {
		setRequired(true);
	}
}
