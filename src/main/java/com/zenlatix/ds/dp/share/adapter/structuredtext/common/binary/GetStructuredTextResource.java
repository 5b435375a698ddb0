/*
 * Builds the resource's group, record and field lists once at construction by serializing the
 * STRUCTUREDTEXT_TREE configuration tree. The getters then answer from the serializer.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.List;

public class GetStructuredTextResource extends StructuredTextResource {
	private final GetTreeNodeSerializer serializer = new GetTreeNodeSerializer();

	public GetStructuredTextResource(ResourceContext context,
			ResourceConfiguration conf) {
		super(context, conf);
		init();
	}

	private void init() {
		Configuration.Tree tree = getConf().getTree("STRUCTUREDTEXT_TREE");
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
		// Returns a fresh array of the serialized fields in list order; an empty field list gives
		// an empty array.
		return serializer.getFieldList().toArray(new FieldModel[0]);
	}
}
