/*
 * Base factory for the resource named "put_structured_text_resource". It also builds the
 * constraint that lets an operation select such a resource.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

abstract public class PutStructuredTextResourceFactory extends
		StructuredTextResourceFactory {

	public static final String RESOURCE_NAME = "put_structured_text_resource";

	public String getResourceName() {
		return RESOURCE_NAME;
	}

	public static ResourceConstraint createResourceConstraint(
			OperationConfiguration conf) {
		ResourceConstraint constraint = new ResourceConstraint();
		// A missing COMPATIBILITY value reads as false. When it is true, the resource is neither
		// required nor enabled; for example, COMPATIBILITY=true gives required=false and
		// enabled=false.
		boolean compatibility = conf.getValue("COMPATIBILITY").toBoolean(false);

		constraint.setRequired(!compatibility);
		constraint.setEnabled(!compatibility);

		constraint.setLabel(Messages
				.getString("PutStructuredTextResourceFactory.1"));
		constraint
				.setShortcut("t");
		constraint
				.setDescription(Messages
						.getString("PutStructuredTextResourceFactory.3"));
		// The regex is the same literal as RESOURCE_NAME, so the constraint selects resources by
		// that name.
		constraint
				.setResourceNameRegex("put_structured_text_resource");

		return constraint;
	}
}
