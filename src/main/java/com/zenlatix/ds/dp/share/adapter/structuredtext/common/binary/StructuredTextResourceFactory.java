/*
 * Abstract resource factory that fixes the configuration key names for a structured text resource.
 * These cover the resource itself, its tree, and per-record and per-field settings such as name,
 * number, type, padding mode, padding and justification.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;

public abstract class StructuredTextResourceFactory extends AbstractResourceFactory implements StructuredTextCompatConstants {
	public static final String KEY_RESOURCE = "RESOURCE";
	public static final String KEY_STRUCTUREDTEXT_TREE = "STRUCTUREDTEXT_TREE";
	public static final String KEY_RECORD = "RECORD";
	public static final String KEY_RECORD_NAME = "RECORD_NAME";
	public static final String KEY_FIELD_NUMBER = "FIELD_NUMBER";
	public static final String KEY_FIELD = "FIELD";
	public static final String KEY_FIELD_NAME = "FIELD_NAME";
	public static final String KEY_FIELD_TYPE = "FIELD_TYPE";
	public static final String KEY_FIELD_PADDING_MODE = "FIELD_PADDING_MODE";
	public static final String KEY_FIELD_PADDING = "FIELD_PADDING";
	public static final String KEY_FIELD_JUSTIFICATION = "FIELD_JUSTIFICATION";

}
