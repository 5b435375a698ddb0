/*
 * Names the write-side structured-text resource and builds the constraint an operation uses to
 * select it.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

public abstract class PutStructuredTextResourceFactory extends
		StructuredTextResourceFactory
{
	public static final String RESOURCE_NAME = "put_structured_text_resource";

	public String getResourceName()
	{
		return RESOURCE_NAME;
	}

	public static ResourceConstraint createResourceConstraint(
			OperationConfiguration conf)
	{
		ResourceConstraint constraint = new ResourceConstraint();

		// COMPATIBILITY defaults to false; when it is true the resource selection is neither
		// required nor enabled, otherwise it is both.
		final boolean compatibility = conf.getValue("COMPATIBILITY").toBoolean(
				false);

		constraint.setRequired(!compatibility);
		constraint.setEnabled(!compatibility);
		constraint.setLabel(Messages
				.getString("PutStructuredTextResourceFactory.1"));
		constraint.setShortcut("t");
		constraint
				.setDescription(Messages
						.getString("PutStructuredTextResourceFactory.3"));
		// The regex is just the resource name, which holds only letters and underscores, so it
		// matches that name literally.
		constraint.setResourceNameRegex(RESOURCE_NAME);
		return constraint;
	}

}
