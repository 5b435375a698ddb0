/*
 * Builds the top-level schema-type constraint for structured text: a yes/no choice between the
 * column-name type and the default type, each leading to its own tree of record, group and
 * transaction constraints. The caller's per-field factories sit at the field level of both trees,
 * and the column-name tree also gets a field-name entry before them.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructuredTextProperty extends ParentYesNoMulti{
	public StructuredTextProperty(PropertyConstraintFactory[] fieldPcFactory) {
		// Uses the empty string as the prefix.
		this("", fieldPcFactory);
	}
	
	public StructuredTextProperty(String prefix, PropertyConstraintFactory[] fieldPcFactory) {
		// The helpers are static because they run inside the super call, before the object exists.
		// defVal false makes the default type the initial choice. getFactory is called twice, so
		// the two branches get separate factory trees that share only the caller's field
		// factories.
		super(prefix,
				StructuredTextPropertyKey.SCHEMA_TYPE,
				StructuredTextSchema.Type.COLUMN_NAME.getDisplayName(),
				StructuredTextSchema.Type.DEFAULT.getDisplayName(),
				false, 
				getFactory(getColumnNameFactory(fieldPcFactory)), 
				getFactory(fieldPcFactory));

	}
	
	/**
	 * Returns a new array with the field-name XML fill-in first, followed by the caller's
	 * factories in their order; the caller's array itself is not modified.
	 */
	private static PropertyConstraintFactory[] getColumnNameFactory(
			PropertyConstraintFactory[] fieldPcFactory) {
		List fieldPcFactoryList = new ArrayList();
		fieldPcFactoryList.add(new PropertyConstraintFactory.
				XMLNameFillinFactory(StructuredTextPropertyKey.FIELD_NAME));
		fieldPcFactoryList.addAll(Arrays.asList(fieldPcFactory));
		return (PropertyConstraintFactory[]) fieldPcFactoryList
				.toArray(new PropertyConstraintFactory[0]);
	}

	/**
	 * Returns a one-element array: a record-number parent whose children are record name, record
	 * occurrence and a field-number parent holding fieldPcFactory, and whose sibling is a
	 * group-support yes/no. Choosing supported expands a group-number parent (name, a minimum loop
	 * that accepts zero, a maximum loop, and a member-number parent with member names) whose
	 * sibling is a transaction-support yes/no built the same way for transactions. Not supported,
	 * on either yes/no, yields no nested constraints.
	 */
	private static PropertyConstraintFactory[] getFactory(
			PropertyConstraintFactory[] fieldPcFactory) {
		return new PropertyConstraintFactory[] {
				new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.RECORD_NUMBER, 
				new PropertyConstraintFactory[] {
					new PropertyConstraintFactory.FillinFactory(StructuredTextPropertyKey.RECORD_NAME),
					new PropertyConstraintFactory.NaturalNumberFillinFactory(StructuredTextPropertyKey.RECORD_OCCURRENCE),
					new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.FIELD_NUMBER,
						fieldPcFactory
					)}, new PropertyConstraintFactory[] {
					new PropertyConstraintFactory.ParentYesNoMultiFactory(StructuredTextPropertyKey.GROUP_SUPPORT,
							StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_VALUE_SUPPORTED.toString()),
							StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_VALUE_NOT_SUPPORTED.toString()),
							false,
							
							new PropertyConstraintFactory[] {
								new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.GROUP_NUMBER, 
								new PropertyConstraintFactory[] {
									new PropertyConstraintFactory.FillinFactory(StructuredTextPropertyKey.GROUP_NAME),
									new PropertyConstraintFactory.NaturalNumberFillinFactory(StructuredTextPropertyKey.GROUP_MINLOOP, true, false),
									new PropertyConstraintFactory.NaturalNumberFillinFactory(StructuredTextPropertyKey.GROUP_MAXLOOP),
									new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.GROUP_MEMBER_NUMBER,
										new PropertyConstraintFactory[] {
											new PropertyConstraintFactory.FillinFactory(StructuredTextPropertyKey.GROUP_MEMBER_NAME)
										}
									)}, new PropertyConstraintFactory[] {
									new PropertyConstraintFactory.ParentYesNoMultiFactory(StructuredTextPropertyKey.TRANSACTION_SUPPORT,
											StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_VALUE_SUPPORTED.toString()),
											StructuredTextI18N.getString(StructuredTextLocalKeys.PROP_VALUE_NOT_SUPPORTED.toString()),
											false,
											
											new PropertyConstraintFactory[] {
												new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.TRANSACTION_NUMBER,
												new PropertyConstraintFactory[] {
													new PropertyConstraintFactory.FillinFactory(StructuredTextPropertyKey.TRANSACTION_NAME),
													new PropertyConstraintFactory.NaturalNumberFillinFactory(StructuredTextPropertyKey.TRANSACTION_OCCURRENCE),
													new PropertyConstraintFactory.ParentNaturalNumberFillinFactory(StructuredTextPropertyKey.TRANSACTION_MEMBER_NUMBER,
														new PropertyConstraintFactory[] {
															new PropertyConstraintFactory.FillinFactory(StructuredTextPropertyKey.TRANSACTION_MEMBER_NAME)
														}
													)})
											},
											new PropertyConstraintFactory[0])
								})
							},
							new PropertyConstraintFactory[0])
					})
			};
	}
}
