/*
 * Base action constraint for previews. It adds no members, and other preview constraints extend
 * it.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * プレビューを実行します。<br>
 * 
 */
public class PreviewerConstraint extends ActionConstraint {

	private static final long serialVersionUID = 4157086103342599074L;

}
