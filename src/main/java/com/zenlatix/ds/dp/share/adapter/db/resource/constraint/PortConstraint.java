/*
 * Port number input that takes all of its checks from NaturalNumberFillin unchanged.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource.constraint;

import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;

/** 接続先ポート番号の入力欄です（1 以上の整数）。 */
public class PortConstraint extends NaturalNumberFillin {

	private static final long serialVersionUID = 1L;

	public PortConstraint() {
		super();
	}
}
