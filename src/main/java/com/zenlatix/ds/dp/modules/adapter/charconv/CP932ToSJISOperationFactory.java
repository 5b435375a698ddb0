/*
 * Describes and creates the cp932_to_sjis operation for the module framework. It supplies the
 * operation's name, a labelled metadata record, a default configurator, the input and output
 * contract, and new CP932ToSJISOperation instances. Each method builds fresh objects from its
 * arguments and keeps no state, so calls may come in any order.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import com.zenlatix.ds.common.dp.constraint.InputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;

class CP932ToSJISOperationFactory implements OperationFactory, PropertyKey {
	private static final String OPERATION_NAME = "cp932_to_sjis";

	/* (non-Javadoc)
	 * @see OperationFactory#getOperationName()
	 */
	public String getOperationName() {
		return OPERATION_NAME;
	}

	/* (non-Javadoc)
	 * @see OperationFactory#getOperationMetaData(OperationContext)
	 */
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception {
		OperationMetaData metaData = new OperationMetaData(this, context);
		metaData.setLabel(Messages
				.getString("CP932ToSJISOperationFactory.CP932_TO_SJIS_LABEL")); //$NON-NLS-1$
		// The same constant serves as both the operation name and the metadata base name, so
		// changing it changes both.
		metaData.setBaseName(OPERATION_NAME);
		return metaData;
	}

	/* (non-Javadoc)
	 * @see OperationFactory#createOperationConfigurator(OperationConfiguration,
	 * OperationContext)
	 */
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		// No options are declared; a plain OperationConfigurator over the given configuration is
		// returned.
		OperationConfigurator configurator = new OperationConfigurator(conf,
				context);
		return configurator;
	}

	/* (non-Javadoc)
	 * @see OperationFactory#createOperationIO(OperationConfiguration,
	 * OperationContext)
	 */
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// One XML input is accepted, and an XML output plus a count output are declared, alongside
		// the main_data XML and count string that the operation's execute returns; the error
		// constraint is added last.
		io.addInput(new InputValueConstraint[] { IOConstraint
				.createXmlInputConstraint() });
		io.addOutput(new OutputValueConstraint[] {
				IOConstraint.createXmlOutputConstraint(),
				IOConstraint.createCountOutputConstraint() });
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	/* (non-Javadoc)
	 * @see OperationFactory#createOperation(OperationConfiguration,
	 * OperationContext)
	 */
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		return new CP932ToSJISOperation(conf, context);
	}

}
