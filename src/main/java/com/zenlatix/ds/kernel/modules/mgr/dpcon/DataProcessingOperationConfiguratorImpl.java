/*
 * Builds a configurator for one operation of a module. The constructor lets the base class set up
 * first. It then has the module's component manager create an OperationConfiguratorComponent,
 * initialises it with the operation properties and hands it to the base class. getIOConstraint
 * reads input and output constraints from that component.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationIOConstraint;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.OperationConfiguratorComponent;
import com.zenlatix.ds.dp.spi.OperationIO;

import java.io.IOException;
import java.util.Map;

class DataProcessingOperationConfiguratorImpl
    extends DataProcessingConfiguratorImpl
    implements DataProcessingOperationConfigurator
{
    DataProcessingOperationConfiguratorImpl(String moduleName,
                                            String operationName,
                                            Map operationProperties,
                                            Map env,
                                            DataProcessingConnectionImpl connection)
        throws Exception
    {
        super(moduleName, connection);
        DataProcessingComponentManager mgr = connection.getDataProcessingComponentManager(moduleName);
        // The component is created with the connection and env, and is initialised before
        // super.init receives it. The base class therefore only ever holds an initialised
        // component.
        OperationConfiguratorComponent operation = mgr.createOperationConfiguratorComponent(operationName, connection, env);
        operation.init(operationProperties);
        super.init(operation);
    }

    public DataProcessingOperationIOConstraint getIOConstraint()
        throws DataProcessingException, IOException
    {
        try {
            OperationIO io = getOperation().getOperationIO();
            // With no OperationIO, a constraint with both sides null is returned, not an
            // exception.
            if (io == null) {
                return new DataProcessingOperationIOConstraint(null, null);
            } else {
                return new DataProcessingOperationIOConstraint(io.getInputValueConstraints(), io.getOutputValueConstraints());
            }
        } catch (DataProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new DataProcessingException(e);
        }
    }

    /**
     * The cast assumes the base-class component is the OperationConfiguratorComponent passed to
     * super.init in the constructor.
     */
    private OperationConfiguratorComponent getOperation() {
        return (OperationConfiguratorComponent)getConfiguratorComponent();
    }
}
