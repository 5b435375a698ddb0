package com.zenlatix.ds.common.dp.constraint.internal;

/**
 * テーブルの構造をプレビューします。
 *
 */
public class TableStructureConstraint extends PreviewerConstraint {

	/** シリアルバージョン */
	private static final long serialVersionUID = -6502514874620723904L;

}
