/*
 * Adds no members; the FIELD_TYPE_* keys used here come from LocalKeys.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

public interface StructuredTextLocalKeys extends LocalKeys {
}
