/*
 * Gives the shared iSeries connection resource factory its metadata: a localized label, a default
 * type of global resource and pool support. Connection handling itself is inherited from the
 * parent factory.
 */
package com.zenlatix.ds.dp.modules.adapter.db2udbiseries51;

import com.zenlatix.ds.dp.share.adapter.db.db2udb.resource.Db2udbiSeriesConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class Db2udbiSeries51ConnectionResourceFactory extends Db2udbiSeriesConnectionResourceFactory {
    public Db2udbiSeries51ConnectionResourceFactory(DataProcessingModuleContext moduleContext) throws Exception {
        super(moduleContext);
    }

    public ResourceMetaData getResourceMetaData(ResourceContext resourceContext) throws Exception {
        // Builds a new metadata object on each call, tied to this factory and the given resource
        // context.
        ResourceMetaData rmd = new ResourceMetaData(Db2udbiSeries51ConnectionResourceFactory.this, resourceContext);
        rmd.setLabel(Messages.getString("Db2udbiSeries51ConnectionResourceFactory.0"));
        rmd.setDefaultType("globalresource");
        rmd.setPoolSupported(true);
        return rmd;
    }
}
