/*
 * Names the structured-text resource and builds the constraint used to select it. The constraint's
 * required and enabled state follows the operation's COMPATIBILITY flag.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

public abstract class GetStructuredTextResourceFactory extends StructuredTextResourceFactory {
	public static final String RESOURCE_NAME = "structured_text_resource";
	
	public String getResourceName() {
		return RESOURCE_NAME;
	}

	public static ResourceConstraint createResourceConstraint(OperationConfiguration conf) {
		ResourceConstraint constraint = new ResourceConstraint();

		// A missing COMPATIBILITY value counts as false, so the resource is required and enabled.
		// When the value is true, both are switched off.
		boolean compatibility = conf.getValue("COMPATIBILITY").toBoolean(false);
		constraint.setRequired(!compatibility);
		constraint.setEnabled(!compatibility);
		
		constraint.setLabel(Messages.getString("GetStructuredTextResourceFactory.1")); //$NON-NLS-1$
		constraint.setShortcut("t");
		constraint.setDescription(Messages.getString("GetStructuredTextResourceFactory.3"));
		// The resource name itself is also used as the constraint's name regex.
		constraint.setResourceNameRegex(RESOURCE_NAME);
		return constraint;
	}
}
