/*
 * Describes one property constraint as a serializable recipe (key, required flag, description and
 * default-preferred flag) and turns it into a concrete constraint on demand. Each nested
 * subclass's create(prefix) builds a new constraint whose label joins the prefix and the key
 * through PropertyUtil, then copies the required flag and the description. Parent subclasses keep
 * further factory arrays and hand them, unbuilt, to the constraints they create, so a whole tree
 * of constraints is described by nested factories and built one level at a time.
 * getPropertyConstraint is the shared helper that turns an array of factories into constraints.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.PropertyUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class PropertyConstraintFactory implements Serializable {
	private final String key;
	private final boolean required;
	private final String desc;
	private final boolean defaultPreferred;
	
	/**
	 * Takes the name, the required flag and the description from the key; defaultPreferred is
	 * false.
	 */
	public PropertyConstraintFactory(StructuredTextPropertyKey key) {
		this(key.getName(), key.isRequired(), key.getDescription());
	}

	public PropertyConstraintFactory(String key, boolean required, String desc) {
		this(key, required, desc, false);
	}

	/**
	 * key and desc are asserted non-null here, so subclasses need not check them; the shorter
	 * constructors pass defaultPreferred false.
	 */
	public PropertyConstraintFactory(String key, boolean required, String desc, boolean defaultPreferred) {
		Assert.notNull(key, "key");
		Assert.notNull(desc, "desc");
		this.key = key;
		this.required = required;
		this.desc = desc;
		this.defaultPreferred = defaultPreferred;
	}

	public String getKey() {
		return key;
	}

	public boolean isRequired() {
		return required;
	}

	public String getDescription() {
		return desc;
	}
	
	/**
	 * Only reported to callers; none of the create methods in this class read it.
	 */
	public boolean isDefaultPreferred() {
		return defaultPreferred;
	}

	/**
	 * Each implementation here asserts that the prefix is non-null and returns a newly built
	 * constraint.
	 */
	abstract public PropertyConstraint create(String prefix);
	
	/**
	 * Runs create on each factory in array order with the same prefix, so element i of the result
	 * comes from factory i. An empty array gives an empty result, and a null array or null element
	 * throws NullPointerException.
	 */
	public static PropertyConstraint[] getPropertyConstraint(String prefix, PropertyConstraintFactory[] pcFactory) {
		PropertyConstraint[] pc = new PropertyConstraint[pcFactory.length];
		for (int i = 0; i < pcFactory.length; i++) {
			pc[i] = pcFactory[i].create(prefix);
		}
		return pc;
	}

	public static class FillinFactory extends PropertyConstraintFactory {
		public FillinFactory(StructuredTextPropertyKey key) {
			super(key);
		}

		public FillinFactory(String key, boolean required, String desc) {
			super(key, required, desc);
		}

		public FillinFactory(String key, boolean required, String desc, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
		}

		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			// Unlike XMLNameFillinFactory, this factory also gives the field an empty initial
			// value.
			PropertyConstraint pc = new Fillin();
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			pc.setDescription(getDescription());
			pc.setInitialValue("");
			return pc;
		}
	}

	public static class XMLNameFillinFactory extends PropertyConstraintFactory {
		public XMLNameFillinFactory(StructuredTextPropertyKey key) {
			super(key);
		}

		public XMLNameFillinFactory(String key, boolean required, String desc) {
			super(key, required, desc);
		}

		public XMLNameFillinFactory(String key, boolean required, String desc, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
		}

		/**
		 * Builds the same plain Fillin as FillinFactory but leaves the initial value unset.
		 */
		public PropertyConstraint create(String prefix) {			
			Assert.notNull(prefix, "prefix");
			PropertyConstraint pc = new Fillin();
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			pc.setDescription(getDescription());
			return pc;
		}
	}
	
	public static class NaturalNumberFillinFactory extends PropertyConstraintFactory {
		
		/**
		 * Whether the built constraint accepts zero as well as the natural numbers.
		 */
		private boolean allowZero;
		
		public NaturalNumberFillinFactory(StructuredTextPropertyKey key) {
			this(key.getName(), key.isRequired(), key.getDescription(), false, false);
		}

		public NaturalNumberFillinFactory(StructuredTextPropertyKey key, boolean allowZero, boolean defaultPreferred) {
			this(key.getName(), key.isRequired(), key.getDescription(), allowZero, defaultPreferred);
		}

		public NaturalNumberFillinFactory(String key, boolean required, String desc) {
			this(key, required, desc, false, false);
		}

		/**
		 * allowZero is kept per factory; the constructors without it default it and
		 * defaultPreferred to false.
		 */
		public NaturalNumberFillinFactory(String key, boolean required, String desc, boolean allowZero, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
			this.allowZero = allowZero;
		}

		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			// Whether the field accepts zero follows this factory's allowZero setting.
			PropertyConstraint pc = new NaturalNumberFillin(allowZero);
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			pc.setDescription(getDescription());
			return pc;
		}
	}
	
	public static class ParentNaturalNumberFillinFactory extends PropertyConstraintFactory {

		private boolean allowZero;
		/**
		 * The same child and sibling arrays are handed by reference to every constraint this
		 * factory creates; the nested factories are not run here.
		 */
		private PropertyConstraintFactory[] childFactory;
		private PropertyConstraintFactory[] siblingFactory;

		public ParentNaturalNumberFillinFactory(StructuredTextPropertyKey key,
				PropertyConstraintFactory[] childFactory) {
			// With no sibling array given, an empty one is used.
			this(key, false, childFactory, new PropertyConstraintFactory[0]);
		}

		public ParentNaturalNumberFillinFactory(StructuredTextPropertyKey key,
				PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {
			this(key, false, childFactory, siblingFactory);
		}

		public ParentNaturalNumberFillinFactory(StructuredTextPropertyKey key, boolean allowZero,
				PropertyConstraintFactory[] childFactory) {
			this(key.getName(), key.isRequired(), key.getDescription(),
					allowZero, childFactory, new PropertyConstraintFactory[0]);
		}

		public ParentNaturalNumberFillinFactory(StructuredTextPropertyKey key, boolean allowZero,
				PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {
			this(key.getName(), key.isRequired(), key.getDescription(),
					allowZero, childFactory, siblingFactory);
		}

		public ParentNaturalNumberFillinFactory(String key, boolean required, String desc,
			PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {
			this(key, required, desc, false, childFactory, siblingFactory);
		}

		public ParentNaturalNumberFillinFactory(String key, boolean required, String desc, boolean allowZero,
			PropertyConstraintFactory[] childFactory, PropertyConstraintFactory[] siblingFactory) {
			
			// This factory offers no way to set defaultPreferred, so it is always false.
			super(key, required, desc, false);
			
			Assert.notNull(childFactory, "childFactory");
			Assert.notNull(siblingFactory, "siblingFactory");
	
			this.allowZero = allowZero;
			this.childFactory = childFactory;
			this.siblingFactory = siblingFactory;
		}

		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			// The new constraint receives the raw prefix as well as the prefixed label, together
			// with allowZero and both factory arrays.
			return new ParentNaturalNumberFillin(prefix, getKey(), isRequired(), getDescription(), allowZero,
					childFactory, siblingFactory);
 			
		}
	}

	public static class MultiFactory extends PropertyConstraintFactory {
		/**
		 * Applied to the built constraint as its choices.
		 */
		private final String[] items;

		public MultiFactory(StructuredTextPropertyKey key, String[] items) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), false);
		}
		
		public MultiFactory(StructuredTextPropertyKey key, String[] items, boolean defaultPreferred) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), defaultPreferred);
		}
		
		public MultiFactory(String key, boolean required, String[] items, String desc) {
			this(key, required, items, desc, false);
		}
		
		public MultiFactory(String key, boolean required, String[] items, String desc, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
			// Only the items array is checked for null, not its elements.
			Assert.notNull(items, "items");
			this.items = items;
		}
		/**
		 * The description and items are set on the built constraint.
		 */
		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			// The stored items array is passed straight to Multi.
			PropertyConstraint pc = new Multi(items);
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			pc.setDescription(getDescription());
			
			
			
			return pc;
		}
	}


	public static class ParentMultiFactory extends PropertyConstraintFactory {
		private final String[] items;
		/**
		 * Maps each String key to a PropertyConstraintFactory array; any other key or value type
		 * fails the casts in create with ClassCastException.
		 */
		private final Map children;
		public ParentMultiFactory(StructuredTextPropertyKey key, String[] items, Map children) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), children, false);
		}
		
		public ParentMultiFactory(StructuredTextPropertyKey key, String[] items, Map children, boolean defaultPreferred) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), children, defaultPreferred);
		}
		
		public ParentMultiFactory(String key, boolean required, String[] items, String desc, Map children) {
			this(key, required, items, desc, children, false);
		}
		
		public ParentMultiFactory(String key, boolean required, String[] items, String desc, Map children, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
			Assert.notNull(items, "items");
			Assert.notNull(children, "children");
			this.items = items;
			this.children = children;
		}
		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			Map newChildren = new HashMap();
			// Each key's factories are built with the same prefix, in array order, as
			// getPropertyConstraint does.
			for (Iterator iter = children.keySet().iterator(); iter.hasNext();) {
				String key = (String)iter.next();
				PropertyConstraintFactory[] pcFactory = (PropertyConstraintFactory[]) children.get(key);
				PropertyConstraint[] pc = new PropertyConstraint[pcFactory.length];
				for (int i = 0; i < pcFactory.length; i++) {
					pc[i] = pcFactory[i].create(prefix);
				}
				newChildren.put(key, pc);
			} 
						
			PropertyConstraint pc = new Multi(items);
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			String desc = getDescription();
			pc.setDescription(desc);
			
			
			return pc;
		}
	}
	
	/**
	 * Holds the two choice strings, the initial choice and one factory array per choice for
	 * building a ParentYesNoMulti.
	 */
	public static class ParentYesNoMultiFactory extends PropertyConstraintFactory {

		private final String yes;
		private final String no;
		private final boolean defVal;
		private final PropertyConstraintFactory[] yesFactory;
		private final PropertyConstraintFactory[] noFactory;
		
		public ParentYesNoMultiFactory(
				StructuredTextPropertyKey key,
				String yes, 
				String no, 
				boolean defVal, 
				PropertyConstraintFactory[] yesFactory,
				PropertyConstraintFactory[] noFactory) {
			
			this(key.getName(), key.isRequired(), 
					yes, no, defVal, key.getDescription(), yesFactory, noFactory);
		}

		public ParentYesNoMultiFactory(
				String key, 
				boolean required,
				String yes, 
				String no, 
				boolean defVal,
				String desc, 
				PropertyConstraintFactory[] yesFactory,
				PropertyConstraintFactory[] noFactory) {
			
			super(key, required, desc, false);
			
			// The yes and no strings are asserted non-null here, though ParentYesNoMulti itself
			// does not check them.
			Assert.notNull(yes, "yes");
			Assert.notNull(no, "no");
			Assert.notNull(yesFactory, "yesFactroy");
			Assert.notNull(noFactory, "noFactroy");
			
			this.yes = yes;
			this.no = no;
			this.defVal = defVal;
			
			this.yesFactory = yesFactory;
			this.noFactory = noFactory;
		}

		/**
		 * Every call builds a new ParentYesNoMulti sharing this factory's arrays;
		 * getChildConstraints decides later which array is expanded.
		 */
		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			return new ParentYesNoMulti(prefix, getKey(), isRequired(),
					yes, no, defVal, getDescription(), yesFactory, noFactory);
		}
	}
	
	public static class FillinMultiFactory extends PropertyConstraintFactory {
		/**
		 * Applied to the built constraint as its predefined choices.
		 */
		private final String[] items;

		public FillinMultiFactory(StructuredTextPropertyKey key, String[] items) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), false);
		}
		
		public FillinMultiFactory(StructuredTextPropertyKey key, String[] items, boolean defaultPreferred) {
			this(key.getName(), key.isRequired(), items, key.getDescription(), defaultPreferred);
		}
		
		public FillinMultiFactory(String key, boolean required, String[] items, String desc) {
			this(key, required, items, desc, false);
		}
		
		public FillinMultiFactory(String key, boolean required, String[] items, String desc, boolean defaultPreferred) {
			super(key, required, desc, defaultPreferred);
			Assert.notNull(items, "items");
			this.items = items;
		}
		/**
		 * Same steps as MultiFactory.create, except that the constraint is a FillinMulti built
		 * from items.
		 */
		public PropertyConstraint create(String prefix) {
			Assert.notNull(prefix, "prefix");
			PropertyConstraint pc = new FillinMulti(items);
			pc.setLabel(PropertyUtil.getPrefixedKeyName(prefix, getKey()));
			pc.setRequired(isRequired());
			pc.setDescription(getDescription());
			
			
			
			return pc;
		
		}
	}
}
