/*
 * Action constraint with no members of its own; its type alone tells the action apart.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * <code>getTableColumnName()</code>を実行します。
 */
public class GetTableColumnNameAction extends ActionConstraint {

	private static final long serialVersionUID = -6905218863414180846L;

}
