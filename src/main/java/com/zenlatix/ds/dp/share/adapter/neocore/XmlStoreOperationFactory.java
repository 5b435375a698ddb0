/*
 * Describes a document-store "store" operation to the operation framework and builds it. Metadata
 * is inherited from PutNeoCoreOperationFactory with only the label and base name replaced. The IO
 * declaration takes its input from PutNeoCoreOperation and declares XML, count and doc_id outputs
 * plus error handling. Parameters go into one group, and createOperation hands the context and
 * configuration to a new XmlStoreOperation.
 */
package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.OperationMetaData;

/**
 * XML 문서를 문서 DB에 Store한다.
 */
public class XmlStoreOperationFactory extends PutNeoCoreOperationFactory{
	/**
	 * Group key shared by the three parameters registered in setupParameters; the group itself is
	 * added before them.
	 */
	private static final String KEY_STORE_GROUP = "PUT_GROUP";

	public static final String OPERATION_NAME = "store_data";

	/**
	 * Key of the integer output that carries the stored document's id.
	 */
	public static final String OUTPUT_KEY_DOC_ID = "doc_id";

	
	public XmlStoreOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	public String getOperationName() {
		return OPERATION_NAME;
	}
	
	@Override
	public OperationMetaData getOperationMetaData(
			OperationContext context) throws Exception {
		// Starts from the superclass metadata so that only the label and base name differ.
		OperationMetaData meta= super.getOperationMetaData(context);		
		meta.setLabel(com.zenlatix.ds.dp.share.adapter.neocore.Messages
				.getString("XmlStoreOperationFactory.2"));			
		meta.setBaseName("exec_store_xml"); //$NON-NLS-1$
		return meta;
	}
	

	
	@Override
	public OperationIO createOperationIO(OperationConfiguration conf,OperationContext context)
			throws Exception {
		OperationIO io= new OperationIO();
		
		io.addInput(
				PutNeoCoreOperation.getInput());
		// The outputs are declared together in a single array: XML, count, then the integer
		// doc_id.
		io.addOutput(new OutputValueConstraint[] {
				IOConstraint.createXmlOutputConstraint(),
				IOConstraint.createCountOutputConstraint(),
				new IntegerOutput(OUTPUT_KEY_DOC_ID)
		});
		IOConstraint.addErrorConstraint(io);
		return io;

	}
	
	@Override
	public void setupParameters(OperationConfigurator configurator) {

		configurator.addGroup(new ParameterGroup(
				KEY_STORE_GROUP, Messages.getString("XmlStoreOperationFactory.4")));
		
		configurator.addSimpleParameter(KEY_STORE_GROUP, NeoCoreAdapterUtil.createStoreFileNameParameter());
		configurator.addSimpleParameter(KEY_STORE_GROUP, NeoCoreAdapterUtil.createPrefixParameter());
		configurator.addSimpleParameter(KEY_STORE_GROUP, NeoCoreAdapterUtil.createSchemaNameParameter());
		
	}
	
	public Operation createOperation(OperationConfiguration conf,OperationContext context) throws Exception {
		// Arguments are passed as context then configuration, the reverse of this method's own
		// parameter order.
		return new XmlStoreOperation(context,conf);
	}

	


}
