/*
 * Adds no members of its own; implementing it brings in the inherited structured-text
 * compatibility constants.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;

public interface VariableLengthCompatConstants extends StructuredTextCompatConstants {
	
}
