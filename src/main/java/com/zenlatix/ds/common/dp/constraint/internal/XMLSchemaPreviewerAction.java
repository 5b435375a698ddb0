/*
 * Action constraint for previewing an XML schema, adding nothing beyond ActionConstraint.
 */
package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

/**
 * XMLSchemaの内容をプレビューします。<br>
 */
public class XMLSchemaPreviewerAction extends ActionConstraint {

	private static final long serialVersionUID = -7227589583091285864L;

}
