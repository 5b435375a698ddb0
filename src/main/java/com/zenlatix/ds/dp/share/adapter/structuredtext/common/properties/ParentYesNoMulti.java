/*
 * Offers a two-choice constraint whose chosen value selects the factory array that builds the
 * nested constraints. The constructor sets the label, the yes and no items and an initial value
 * from defVal. getChildConstraints later maps a value back to yesFactory or noFactory and builds
 * them with the prefix stored here.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties;

import com.zenlatix.ds.common.dp.InvalidPropertyException;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.PropertyUtil;
import com.zenlatix.ds.text.TextCommonI18N;
import com.zenlatix.ds.text.TextCommonLocalKeys;

public class ParentYesNoMulti extends Multi {
	private final String prefix;
	private final String yes;
	private final String no;
	private final PropertyConstraintFactory[] yesFactory;
	private final PropertyConstraintFactory[] noFactory;
	
	public ParentYesNoMulti(
			String prefix,
			StructuredTextPropertyKey key,
			String yes, 
			String no, 
			boolean defVal,
			PropertyConstraintFactory[] yesFactory,
			PropertyConstraintFactory[] noFactory) {

		this(prefix, key.getName(), key.isRequired(), 
				yes, no, defVal, key.getDescription(), yesFactory, noFactory);
	}

	public ParentYesNoMulti(
			String prefix,
			String name, 
			boolean required,
			String yes, 
			String no, 
			boolean defVal,
			String desc, 
			PropertyConstraintFactory[] yesFactory,
			PropertyConstraintFactory[] noFactory) {

		setLabel(PropertyUtil.getPrefixedKeyName(prefix, name));
		setRequired(required);
		setDescription(desc);
		// The items are ordered yes first, then no.
		setItems(new Item[] {new Item(yes), new Item(no)});

		Assert.notNull(yesFactory, "yesFactory");
		Assert.notNull(noFactory, "noFactory");
		
		this.prefix = prefix;
		this.yes = yes;
		this.no = no;
		this.yesFactory = yesFactory;
		this.noFactory = noFactory;

		// When defVal is true the constraint starts on the yes item; otherwise it starts on the no
		// item.
		if (defVal) {
			super.setInitialValue(yes);
		} else {
			super.setInitialValue(no);
		}
	}

	public PropertyConstraint[] getChildConstraints(String value) throws Exception{
		// Null, empty or whitespace-only values return null, meaning no nested constraints. The
		// later equals checks use the untrimmed value, so a padded yes string falls through to the
		// exception.
		if (value == null || value.trim().equals("")) {
			return null;
		}
		// Each call creates new constraints from the matching factory array; nothing is cached
		// between calls.
		if (value.equals(yes)) {
			return PropertyConstraintFactory.getPropertyConstraint(prefix, yesFactory);
		} else if (value.equals(no)) {
			return PropertyConstraintFactory.getPropertyConstraint(prefix, noFactory);
		} else {
			// The error message is built from the label and the rejected value.
			throw new InvalidPropertyException(TextCommonI18N.getString(
					TextCommonLocalKeys.INVALID_PROPERTY_EXCEPTION_VALUE_IS_INVALID.toString(),
					new String[]{getLabel(), value}));
		}
	}
}
