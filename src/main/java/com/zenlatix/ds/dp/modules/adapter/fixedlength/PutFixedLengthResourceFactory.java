/*
 * Describes the write-side format resource. The metadata carries a localized label, and pooling is
 * turned off. The configurator offers one required tree parameter under KEY_STRUCTUREDTEXT_TREE.
 * The resource built from the configuration is the shared PutStructuredTextResource. The tree
 * label and description reuse the same message keys as the read side.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.dp.constraint.TreeConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextResource;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextResourceFactory;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.TreeParameter;

/**
 * 固定長ファイルの書き出し用の書式 (グループ・レコード・フィールドの木) のリソースのファクトリです。
 */
public class PutFixedLengthResourceFactory extends PutStructuredTextResourceFactory {

    public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
        final ResourceMetaData metaData = new ResourceMetaData(this, context);
        metaData.setLabel(Messages.getString("resource.put.label"));
        // The resource is marked as not supporting pooling, and pooling is also set disabled.
        metaData.setPoolSupported(false);
        metaData.setPoolDisabled(true);
        return metaData;
    }

    public ResourceConfigurator createResourceConfigurator(ResourceConfiguration conf, ResourceContext context)
            throws Exception {
        final ResourceConfigurator configurator = new ResourceConfigurator(conf, context);
        final TreeConstraint constraint = new TreeConstraint(KEY_STRUCTUREDTEXT_TREE);
        constraint.setLabel(Messages.getString("resource.tree.label"));
        constraint.setDescription(Messages.getString("resource.tree.desc"));
        // The tree is required, so a format tree must be given for this resource.
        constraint.setRequired(true);
        configurator.addTreeParameter(new TreeParameter(KEY_STRUCTUREDTEXT_TREE, constraint));
        return configurator;
    }

    public Resource createResource(ResourceConfiguration conf, ResourceContext context) throws Exception {
        // The resource class is the shared structured-text one. Only the labels and the tree
        // parameter above are specific to this factory.
        return new PutStructuredTextResource(context, conf);
    }
}
