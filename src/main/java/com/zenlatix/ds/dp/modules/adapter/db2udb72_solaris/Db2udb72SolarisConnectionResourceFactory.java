/*
 * Extends the shared DB2 connection resource factory for this module, installing a DB2 7.2 column
 * lookup action and a type-3 driver action built from the module context, and reporting a pooled
 * global resource with a 6789 default port.
 */
package com.zenlatix.ds.dp.modules.adapter.db2udb72_solaris;

import com.zenlatix.ds.dp.share.adapter.db.db2udb.resource.Db2Type3GetDriverAction;
import com.zenlatix.ds.dp.share.adapter.db.db2udb.resource.Db2udb72GetColumnObjectsAction;
import com.zenlatix.ds.dp.share.adapter.db.db2udb.resource.Db2udbConnectionResourceFactory;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

public class Db2udb72SolarisConnectionResourceFactory extends Db2udbConnectionResourceFactory {

    public Db2udb72SolarisConnectionResourceFactory(DataProcessingModuleContext context) throws Exception {
        super(context);
        
        // Both actions are set after super(context) has finished.
        setGetColumnObjectsAction(new Db2udb72GetColumnObjectsAction());
        setGetDriverAction(new Db2Type3GetDriverAction(context));
    }

    public ResourceMetaData getResourceMetaData(ResourceContext context) throws Exception {
        // A new metadata object is built on each call, with its label taken from the message
        // bundle.
        ResourceMetaData metaData = new ResourceMetaData(this, context);
        metaData.setLabel(Messages.getString("Db2udb72SolarisConnectionResourceFactory.0")); //$NON-NLS-1$
        metaData.setDefaultType("globalresource"); //$NON-NLS-1$
        metaData.setPoolSupported(true);

        return metaData;
    }
  
    protected int getDefaultPort() {
        return 6789;
    }

}
