/*
 * Exposes a user search as the "search_user" operation by supplying its metadata, configurator,
 * input/output constraints and runtime instance. It hands the USER attribute list to the shared
 * search base class, and it inherits the schema and base configurator from that class. The
 * configurator adds an XML data parameter, and createOperation reads the large-data choice from
 * that same configuration.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

/**
 * Search user operation factory
 */
public class SearchUserOperationFactory extends AbstractSearchOperationFactory {

	/** Operation name */
	public static final String OPERATION_NAME = "search_user";
	
	/**
	 * Constructor.
	 */
	public SearchUserOperationFactory() {
		// Selects the user attribute set for the inherited search behaviour.
		super(AttributeList.USER);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getOperationName() {
		return OPERATION_NAME;
	}

	/**
	 * {@inheritDoc}
	 */
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);

		meta.setLabel(Messages.getString("SearchUserOperation.Label"));
		meta.setBaseName(OPERATION_NAME);
		meta.setEditSchemaSupported(false);
		
		return meta;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
		// Starts from the base configurator's parameters, then appends the account option tab and
		// the XML data parameter.
		OperationConfigurator configurator = super.createOperationConfigurator(conf, context);
		
		addAccountOptionTab(configurator);
		XmlFrameworkConstraints.addXmlDataParameter(configurator);
		
		return configurator;
	}

	/**
	 * {@inheritDoc}
	 */
	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		
		XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();
		// Types the XML result with the schema inherited from the base factory.
		xmlOutput.setSchema(getSchema());
		
		// Publishes an integer output named execute_count alongside the XML result.
		IntegerOutput execute = new IntegerOutput("execute_count");
		
		io.addOutput(new OutputValueConstraint[]{xmlOutput, execute});

		// Error constraints are added after both normal outputs are registered.
		IOConstraint.addErrorConstraint(io);
		
		return io;
	}

	/**
	 * {@inheritDoc}
	 */
	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		// The large-data flag is read from the configuration once, at creation, and fixed into the
		// operation instance.
		boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
		
		return new SearchUserOperation(conf, context, largeData);
	}
}
