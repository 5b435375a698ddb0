/*
 * Defines the display labels for the tree-editor properties of a fixed-length compat field,
 * extending the shared structured-text compat constants. Most labels are looked up through
 * Messages by key when the interface is initialised, so their text comes from the message
 * resources. The zone-decimal and packed-decimal labels reuse the type names defined in
 * StructuredTextConstants instead, so they match those type strings exactly.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;

public interface FixedLengthCompatConstants extends StructuredTextCompatConstants {

	public static final String TREE_LABEL_LENGTH = Messages.getString("FixedLengthCompatConstants.1"); //$NON-NLS-1$

	public static final String TREE_LABEL_PADDINGMODE = Messages.getString("FixedLengthCompatConstants.0"); //$NON-NLS-1$

	public static final String TREE_LABEL_PADDING = Messages.getString("FixedLengthCompatConstants.2"); //$NON-NLS-1$

	public static final String TREE_LABEL_JUSTIFICATION = Messages.getString("FixedLengthCompatConstants.3"); //$NON-NLS-1$

	/**
	 * Taken from StructuredTextConstants rather than from the message resources, so this label
	 * equals the zone-decimal type name.
	 */
	public static final String TREE_LABEL_ZONE_DECIMAL = StructuredTextConstants.TYPE_ZONE_DECIMAL;

	/**
	 * Taken from StructuredTextConstants in the same way, so it equals the packed-decimal type
	 * name.
	 */
	public static final String TREE_LABEL_PACKED_DECIMAL = StructuredTextConstants.TYPE_PACK_DECIMAL;

	public static final String TREE_LABEL_SCALE = Messages.getString("FixedLengthCompatConstants.4"); //$NON-NLS-1$

	public static final String TREE_LABEL_SIGN_TYPE = Messages.getString("FixedLengthCompatConstants.5"); //$NON-NLS-1$

	public static final String TREE_LABEL_ZONE_NIBBLE = Messages.getString("FixedLengthCompatConstants.6"); //$NON-NLS-1$

	public static final String TREE_LABEL_PLUS_NIBBLE = Messages.getString("FixedLengthCompatConstants.7"); //$NON-NLS-1$

	public static final String TREE_LABEL_MINUS_NIBBLE = Messages.getString("FixedLengthCompatConstants.8"); //$NON-NLS-1$

}
