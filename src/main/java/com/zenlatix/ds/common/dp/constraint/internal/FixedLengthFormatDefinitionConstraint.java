/*
 * Tree constraint for a fixed-length data format. It carries the empty AutoUpdatingConstraint
 * marker and only passes its root key to TreeConstraint.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

/**
 * 固定長データの書式を定義する複合属性
 */
public class FixedLengthFormatDefinitionConstraint extends TreeConstraint implements AutoUpdatingConstraint {

	private static final  long serialVersionUID = 2414228340064802146L;

	/**
	 * コンストラクタ
	 * @param rootNode ルートノードのキー
	 */
	public FixedLengthFormatDefinitionConstraint(String rootNode) {
		super(rootNode);
	}
}
