/*
 * Describes the user-member search operation and builds it on request. The base factory gets the
 * group list for the group input, while createOperationIO names the user list for the XML output
 * schema. It also adds an integer execute_count, so the outputs are the two values
 * SearchUserMemberOperation returns. The configurator gains only the XML data parameter, the
 * operation registers under search_user_member, and createOperation passes on the large-data
 * choice read from the configuration.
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

public class SearchUserMemberOperationFactory extends
		AbstractSearchOperationFactory {

	public static final String OPERATION_NAME = "search_user_member";

	/**
	 * コンストラクタ
	 *
	 */
	public SearchUserMemberOperationFactory() {
        super(AttributeList.GROUP);
	}

    @Override
	public String getOperationName() {
		return OPERATION_NAME;
	}

    @Override
	public OperationMetaData getOperationMetaData(OperationContext context)
			throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Messages.getString("SearchUserMemberOperation.Label"));
		// The base name equals OPERATION_NAME.
		meta.setBaseName("search_user_member");
		// 使用しないスキーマ編集機能無効
		meta.setEditSchemaSupported(false);
		return meta;
	}

	@Override
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)	throws Exception {
		// Unlike the included-user factory, this one adds no account option tab.
		OperationConfigurator configurator = super.createOperationConfigurator(conf, context);
		XmlFrameworkConstraints.addXmlDataParameter(configurator);
		return configurator;
	}

    @Override
	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// XML 設定追加
		XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();
		// USER is named explicitly because the elements written are users, not entries of the
		// group list given to the base factory.
		xmlOutput.setSchema(getSchema(AttributeList.USER));
		// The number of user elements written.
		IntegerOutput execute = new IntegerOutput("execute_count");
		io.addOutput(new OutputValueConstraint[] { xmlOutput, execute });
		IOConstraint.addErrorConstraint(io);
		return io;
	}

    @Override
	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		// The flag is fixed when the operation is created.
		boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
		return new SearchUserMemberOperation(conf, context, largeData);
	}
}
