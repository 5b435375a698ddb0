/*
 * Gives the module framework the sjis_to_cp932 operation. It supplies the operation's name,
 * labelled metadata, a default configurator, the I/O contract, and new SJISToCP932Operation
 * instances. It holds no fields besides the name constant, so every method depends only on its
 * arguments.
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

class SJISToCP932OperationFactory implements OperationFactory, PropertyKey {
	private static final String OPERATION_NAME = "sjis_to_cp932";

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
		// The label comes from Messages under this factory's own key, and the base name reuses the
		// operation name constant.
		OperationMetaData metaData = new OperationMetaData(this, context);
		metaData.setLabel(Messages
				.getString("SJISToCP932OperationFactory.SJIS_TO_CP932_LABEL")); //$NON-NLS-1$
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
		// The input and output constraints match those of the CP932-to-SJIS factory: one XML
		// input, an XML output and a count output, alongside the main_data and count entries
		// execute returns.
		io.addInput(new InputValueConstraint[] { IOConstraint
				.createXmlInputConstraint() });
		io.addOutput(new OutputValueConstraint[] {
				IOConstraint.createXmlOutputConstraint(),
				IOConstraint.createCountOutputConstraint() });
		// Error constraints are added after the regular outputs through the shared IOConstraint
		// helper.
		IOConstraint.addErrorConstraint(io);
		return io;
	}

	/* (non-Javadoc)
	 * @see OperationFactory#createOperation(OperationConfiguration,
	 * OperationContext)
	 */
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		// A new operation is made per call; its constructor checks the configuration and context
		// with Assert.notNull before storing them.
		return new SJISToCP932Operation(conf, context);
	}

}
