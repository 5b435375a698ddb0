/*
 * Builds a structured-text definition as soon as the resource is constructed: the configuration
 * tree is handed to a GetTreeNodeSerializer, and the accessors then return the groups, records and
 * output fields that the serializer collected.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.List;

public class GetStructuredTextResource extends StructuredTextResource {

    private final GetTreeNodeSerializer serializer = new GetTreeNodeSerializer();

    public GetStructuredTextResource(ResourceContext context, ResourceConfiguration conf) {
        super(context, conf);
        init();
    }

    private void init() {
        Configuration.Tree tree = getConf().getTree("STRUCTUREDTEXT_TREE"); //$NON-NLS-1$
        serializer.serialize(tree);
    }
    
    public List getGroupList(){
      return serializer.getGroupList();
    }
    
    public List getRecordList(){
        return serializer.getRecordList();
     }
    
    /**
     * Copies the serializer's output field list into a new array on each call, so changing the
     * returned array does not affect the serializer's list.
     */
    public FieldModel[] getFormatFields(){
        return serializer.getFieldList().toArray(new FieldModel[0]);
    }
}
