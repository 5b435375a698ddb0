/*
 * Tree constraint for a variable-length data format. It carries the empty AutoUpdatingConstraint
 * marker and only passes its root key to TreeConstraint.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;

/**
 * 可変長データの書式を定義する複合属性
 */
public class VariableLengthFormatDefinitionConstraint extends TreeConstraint implements AutoUpdatingConstraint {

	private static final  long serialVersionUID = 5032695305348909666L;

	/**
	 * コンストラクタ
	 * @param rootNode ルートノードのキー
	 */
	public VariableLengthFormatDefinitionConstraint(String rootNode) {
		super(rootNode);
	}
}
