/*
 * Holds the groups, records and format fields of a structured-text output, read from the
 * configuration tree "STRUCTUREDTEXT_TREE". The tree is parsed once in the constructor by a
 * PutTreeNodeSerializer, and each getter hands back the serializer's results.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.List;

public class PutStructuredTextResource extends StructuredTextResource {

    private final PutTreeNodeSerializer serializer;

    public PutStructuredTextResource(ResourceContext context, ResourceConfiguration conf) {
	super(context, conf);

	serializer = new PutTreeNodeSerializer();
	// Runs after the serializer field is assigned, because init uses it.
	init();
    }

    private void init() {
	final Configuration.Tree tree = getConf().getTree("STRUCTUREDTEXT_TREE");
	serializer.serialize(tree);
    }

    @Override
    public List getGroupList() {
	return serializer.getGroupList();
    }

    @Override
    public List getRecordList() {
	return serializer.getRecordList();
    }

    @Override
    public FieldModel[] getFormatFields() {
	// Copies the field list into a new array on every call.
	return serializer.getFieldList().toArray(new FieldModel[0]);
    }
}
