/*
 * Registers the get-data operation: it supplies the name, base name, description and label from
 * resources, declares the search-type, document-ID and query parameters, and creates the operation
 * and its output description. When the search type changes, a `SearchTypeObserver` calls the
 * shared toggle helper, which shows or hides the document-ID and query parameters.
 * `setupParameters` also applies the toggle once with the stored value, so the visibility is set
 * before any change happens.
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

public class XurasInicioGetDataOperationFactory extends XurasInicioAdapterOperationFactory {

    /**
     * The name is resolved from resources once, when the class is loaded.
     */
    public static final String OPERATION_NAME = Res.getString(Res.OP_GET_OPNAME);

    public XurasInicioGetDataOperationFactory(String connectionResourceNameRegex) {
        super(connectionResourceNameRegex);
    }

    protected String getBaseName() { return Res.getString(Res.OP_GET_BASE); }
    protected String getDescription() { return Res.getString(Res.OP_GET_DESC); }
    protected String getLabelName() { return Res.getString(Res.OP_GET_LABEL); }

    protected void setupParameters(OperationConfigurator configurator, OperationConfiguration conf, OperationContext context) throws Exception {
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createGetDataSearchTypeParameter());
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createDocIDStringParameter());
        configurator.addSimpleParameter(XurasInicioAdapterUtil.createQueryStringParameter());
        // The observer is attached only after the search-type parameter has been added.
        configurator.setObserver("SEARCH_TYPE", new SearchTypeObserver());
        // Applies the initial visibility from the saved configuration, since the observer only
        // reacts to later changes.
        XurasInicioAdapterUtil.toggleDocidOrQueryParameterVisible(conf.getValue("SEARCH_TYPE").toString(), configurator);
    }

    public String getOperationName() { return OPERATION_NAME; }

    public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
        OperationIO io = new OperationIO();
        // Reuses the operation's own output constraints so the declared outputs match what
        // `execute` returns, then adds the error constraint.
        io.addOutput(XurasInicioGetDataOperation.getOutput());
        IOConstraint.addErrorConstraint(io);
        return io;
    }

    public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        return new XurasInicioGetDataOperation(conf, context);
    }

    private class SearchTypeObserver implements ParameterObserver {

        /**
         * Passes the newly selected value to the toggle and hands its result back to the
         * configurator.
         */
        public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
            return XurasInicioAdapterUtil.toggleDocidOrQueryParameterVisible(((SimpleParameter)parameter).getCurrentValue(), configurator);
        }
    }
}
