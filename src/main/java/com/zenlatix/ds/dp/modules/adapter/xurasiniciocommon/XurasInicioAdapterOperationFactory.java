/*
 * Shared base for the adapter's operation factories: subclasses supply the label, base name,
 * description and their own parameters, and this class turns those into metadata and a
 * configurator. Each configurator it builds starts with a connection resource parameter filtered
 * by the regex given to the constructor and then receives the subclass's parameters.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationMetaData;

public abstract class XurasInicioAdapterOperationFactory implements OperationFactory {
    
    /**
     * Passed unchanged to the resource parameter factory every time a configurator is created.
     */
    private final String connectionResourceNameRegex;
    
    public XurasInicioAdapterOperationFactory(String connectionResourceNameRegex) {
        this.connectionResourceNameRegex = connectionResourceNameRegex;
    }
    
    protected abstract String getLabelName();
    
    protected abstract String getBaseName();
    
    protected abstract String getDescription();
    
    protected abstract void setupParameters(
            final OperationConfigurator configurator, 
            final OperationConfiguration conf, 
            final OperationContext modelContext)
        throws Exception;
    
    @Override
    public OperationMetaData getOperationMetaData(final OperationContext modelContext) throws Exception {
        final OperationMetaData meta = new OperationMetaData(this, modelContext);
        meta.setLabel(this.getLabelName());
        meta.setBaseName(this.getBaseName());
        meta.setDescription(this.getDescription());
        // Schema editing is switched off for every operation whose factory extends this base.
        meta.setEditSchemaSupported(false);
        return meta;
    }
    
    @Override
    public OperationConfigurator createOperationConfigurator(
            final OperationConfiguration conf, final OperationContext modelContext)
        throws Exception {
        final OperationConfigurator configurator = new OperationConfigurator(conf, modelContext);

        // Added before setupParameters runs, so the subclass's parameters follow the connection
        // parameter, and a subclass that only implements setupParameters always gets it.
        configurator.addResourceParameter(
                XurasInicioResourceFactory.createInicioResourceParameter(connectionResourceNameRegex));

        // Any exception thrown by the subclass while adding parameters propagates to the caller,
        // and no configurator is returned in that case.
        this.setupParameters(configurator, conf, modelContext);
        return configurator;
    }    
    
}
