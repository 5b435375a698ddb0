/*
 * Action constraint for a test run, with no members beyond ActionConstraint.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * <code>doTest()</code>を実行します。
 */
public class SelectTestAction extends ActionConstraint {

	private static final long serialVersionUID = -7644793025318037330L;

}
