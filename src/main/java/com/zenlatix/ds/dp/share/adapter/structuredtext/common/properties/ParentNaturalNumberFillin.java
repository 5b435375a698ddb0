/*
 * Holds a natural-number fill-in constraint that also keeps a prefix and two non-null factory
 * arrays, child and sibling, for constraints tied to it. Every constructor funnels into the
 * seven-argument one, which sets the label, required flag, description and lower bound on the
 * inherited constraint before storing the extra state.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties;

import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.PropertyUtil;

public class ParentNaturalNumberFillin extends NaturalNumberFillin {
	private final String prefix;
	private final PropertyConstraintFactory[] childFactory;
	private final PropertyConstraintFactory[] siblingFactory;
	
	public ParentNaturalNumberFillin(String prefix, StructuredTextPropertyKey key,
			PropertyConstraintFactory[] childFactory) {
		this(prefix, key.getName(), key.isRequired(), key.getDescription(), false, 
				childFactory, new PropertyConstraintFactory[0]);
	}

	public ParentNaturalNumberFillin(String prefix, StructuredTextPropertyKey key,
			PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {
		this(prefix, key.getName(), key.isRequired(), key.getDescription(), false, 
				childFactory, siblingFactory);
	}

	public ParentNaturalNumberFillin(String prefix, String name, boolean required, String desc,
			PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {

		this(prefix, name, required, desc, false, childFactory, siblingFactory);
	}

	/**
	 * The shorter paths all pass allowZero false, and those without a sibling array pass an empty
	 * one, so siblingFactory is never null.
	 */
	public ParentNaturalNumberFillin(String prefix, String name, boolean required, String desc, boolean allowZero,
			PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {

		// The label joins the prefix and the name through PropertyUtil.
		setLabel(PropertyUtil.getPrefixedKeyName(prefix, name));
		setRequired(required);
		setDescription(desc);
		// Zero is the lower bound, and allowZero is passed as whether that bound itself is
		// allowed.
		setMinValue(0.0);
		setAllowMin(allowZero);

		Assert.notNull(childFactory, "childFactory");
		Assert.notNull(siblingFactory, "siblingFactory");
		this.prefix = prefix;
		this.childFactory = childFactory;
		this.siblingFactory = siblingFactory;
	}
}
