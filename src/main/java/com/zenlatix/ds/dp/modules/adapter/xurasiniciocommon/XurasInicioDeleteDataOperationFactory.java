/*
 * Describes the delete operation to the framework: its name and labels, its configuration form,
 * its inputs and outputs, and how new operation instances are made. setupParameters adds the
 * delete-type, document-ID and query parameters and attaches DeleteTypeObserver to the delete
 * type. It then applies the saved delete type once so the form opens in the matching state. Later
 * changes of delete type reach the same toggle helper through the observer. createOperationIO
 * declares the table and count outputs plus the error constraint that match what
 * XurasInicioDeleteDataOperation returns or attaches on failure.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * Factory class for Xuras-Inicio Delete Data
 */
public class XurasInicioDeleteDataOperationFactory
    extends XurasInicioAdapterOperationFactory
{
    //////////////////////////////////////////////////////////////////////
    // Constants
    //////////////////////////////////////////////////////////////////////
    
    /** final static operation name */
    public static final String OPERATION_NAME
        = Res.getString(Res.OP_DELETE_OPNAME);//$NON-NLS-1$


    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    
    /**
     * Constructor
     *
     * @param connectionResourceNameRegex String 
     */
    public XurasInicioDeleteDataOperationFactory(String connectionResourceNameRegex) {
        super(connectionResourceNameRegex);
    }

    //////////////////////////////////////////////////////////////////////
    // Names
    //////////////////////////////////////////////////////////////////////
    
    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#getBaseName()
     */
    protected String getBaseName() {
        return Res.getString(Res.OP_DELETE_BASE);
    }

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#getDescription()
     */
    protected String getDescription() {
        return Res.getString(Res.OP_DELETE_DESC);
    }

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#getLabelName()
     */
    protected String getLabelName() {
        return Res.getString(Res.OP_DELETE_LABEL);
    }

    
    //////////////////////////////////////////////////////////////////////
    // Abstract/Override methods
    //////////////////////////////////////////////////////////////////////
    
    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#setupParameters(OperationConfigurator, OperationConfiguration, OperationContext)
     */
    protected void setupParameters(
        OperationConfigurator configurator, OperationConfiguration conf, OperationContext context)
        throws Exception
    {
        // The parameters are added before the observer and the toggle, because
        // toggleDocidOrQueryParameterVisible fetches the document-ID and query parameters from the
        // configurator by key and casts them.
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createDeleteDataDeleteTypeParameter());
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createDocIDStringParameter());
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createQueryStringParameter());
        // The observer is keyed by KEY_DELETE_TYPE, so only changes to the delete-type choice
        // trigger it.
        configurator.setObserver(XurasInicioAdapterUtil.KEY_DELETE_TYPE, new DeleteTypeObserver()) ;

        // Example: if the saved delete type equals the DOCID item value, the document-ID field
        // becomes enabled, visible and required while the query field is disabled, hidden and
        // optional; a value matching neither item leaves both fields unchanged.
        XurasInicioAdapterUtil.toggleDocidOrQueryParameterVisible(
            conf.getValue(XurasInicioAdapterUtil.KEY_DELETE_TYPE).toString(), configurator);
    }

    //////////////////////////////////////////////////////////////////////
    // Override methods
    //////////////////////////////////////////////////////////////////////

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#getOperationName()
     */
    public String getOperationName() {
        // The name is read from resources once, when the class is loaded.
        return OPERATION_NAME;
    }

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#createOperationIO(OperationConfiguration, OperationContext)
     */
    public OperationIO createOperationIO(OperationConfiguration conf,
            OperationContext context) throws Exception {
        OperationIO operationIO = new OperationIO();
        operationIO.addOutput(XurasInicioDeleteDataOperation.getOutput());
        // The error constraint is added after the outputs and describes the map that
        // IOConstraint.setErrorResult fills in the operation's catch block.
        IOConstraint.addErrorConstraint(operationIO);
        return operationIO;
    }

    /* (Non Javadoc)
     * @see com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon.XurasInicioAdapterOperationFactory#createOperation(OperationConfiguration, OperationContext)
     */
    public Operation createOperation(OperationConfiguration conf,
            OperationContext context)
        throws Exception
    {
        // Each call returns a new operation bound to the given configuration and context.
        return new XurasInicioDeleteDataOperation(conf, context);
    }

    //////////////////////////////////////////////////////////////////////
    // DeleteType ParameterObserver
    //////////////////////////////////////////////////////////////////////

    /**
     * Observer of Operation Parameter<br>
     * This class is to make DOCID or QUERY parameter visible.(enabled)
     */
    private class DeleteTypeObserver implements ParameterObserver {
        /**
         * The parameter's current value is the newly chosen delete type, and the two returned keys
         * tell the configurator which fields changed.
         */
        public String[] valueChanged(ParameterObject parameter,
                Configurator configurator) throws Exception {

            return XurasInicioAdapterUtil.toggleDocidOrQueryParameterVisible(
                ((SimpleParameter)parameter).getCurrentValue(), configurator);
        }
    }


}
