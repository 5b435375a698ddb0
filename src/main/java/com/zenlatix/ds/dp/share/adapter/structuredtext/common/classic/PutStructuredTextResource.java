/*
 * Write-side structured-text resource that parses its STRUCTUREDTEXT_TREE configuration once, in
 * the constructor, through a PutTreeNodeSerializer, then serves the resulting groups, records and
 * format fields from that serializer.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.List;

public class PutStructuredTextResource extends StructuredTextResource
{

	private final PutTreeNodeSerializer serializer = new PutTreeNodeSerializer();

	public PutStructuredTextResource(ResourceContext context,
			ResourceConfiguration conf)
	{
		super(context, conf);
		init();
	}

	private void init()
	{
		Configuration.Tree tree = getConf().getTree("STRUCTUREDTEXT_TREE");
		serializer.serialize(tree);
	}

	public List getGroupList()
	{
		return serializer.getGroupList();
	}

	public List getRecordList()
	{
		return serializer.getRecordList();
	}

	/**
	 * Returns a new array built from the format fields, whereas the two list getters hand out the
	 * serializer's own lists.
	 */
	public FieldModel[] getFormatFields()
	{
		return serializer.getFieldList().toArray(new FieldModel[0]);
	}

}
