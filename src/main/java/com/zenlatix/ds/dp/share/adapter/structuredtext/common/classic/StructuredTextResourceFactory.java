/*
 * Base resource factory for structured-text adapters. It only defines the key names under which
 * the structure tree, the resource, records and fields with their names, types and count are
 * addressed, and leaves all behaviour to concrete factories.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextCompatConstants;
import com.zenlatix.ds.dp.spi.AbstractResourceFactory;

public abstract class StructuredTextResourceFactory extends AbstractResourceFactory implements StructuredTextCompatConstants{
	public static final String KEY_STRUCTUREDTEXT_TREE = "STRUCTUREDTEXT_TREE";	
	public static final String KEY_RESOURCE ="RESOURCE";
	public static final String KEY_RECORD = "RECORD";
	public static final String KEY_RECORD_NAME = "RECORD_NAME";
	public static final String KEY_FIELD_NUMBER = "FIELD_NUMBER";
	public static final String KEY_FIELD = "FIELD";
	public static final String KEY_FIELD_NAME = "FIELD_NAME";
	public static final String KEY_FIELD_TYPE = "FIELD_TYPE";
}
