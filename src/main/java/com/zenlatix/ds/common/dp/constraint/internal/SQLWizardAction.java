/*
 * Action constraint for the SQL wizard, distinguished only by its type.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * SQLウィザードを実行します。
 */
public class SQLWizardAction extends ActionConstraint {

	private static final long serialVersionUID = 3389445074372488864L;

}
