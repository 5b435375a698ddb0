/*
 * Defines a structured definition tree that passes all its arguments to the base tree and fixes
 * the orientation to left-to-right.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.studio.StudioContext;

import java.awt.ComponentOrientation;

public class StructuredReadDefTree extends AbstractStructuredDefTree {

	public StructuredReadDefTree(StructuredDefTreeModel model, Mediator mediator, StudioContext context,
			String textType) {
		super(model, mediator, context, textType, ComponentOrientation.LEFT_TO_RIGHT);
	}
}
