/*
 * Describes the operation that lists the groups containing users, and builds it on request. It
 * registers under search_group_included_user, sets a label and a base name, and disables schema
 * editing. It also adds an account option tab and the XML data parameter to the configurator.
 * createOperationIO declares the outputs the operation returns: an XML document with a group
 * schema and an integer execute_count. createOperation reads the large-data choice from the
 * configuration and passes it to the new SearchGroupIncludedUserOperation.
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
 * ユーザーが含まれるグループエントリーを検索するオペレーションファクトリー.
 * 
 */
public class SearchGroupIncludedUserOperationFactory extends
		AbstractSearchOperationFactory {

	public static final String OPERATION_NAME = "search_group_included_user";

	/**
	 * コンストラクタ
	 * 
	 */
	public SearchGroupIncludedUserOperationFactory() {
		// The base factory is given the user list, which matches the operation's user input; the
		// output schema is named separately as the group list in createOperationIO.
		super(AttributeList.USER);
	}

    @Override
	public String getOperationName() {
		return OPERATION_NAME;
	}

    @Override
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Messages.getString("SearchGroupIncludedUserOperation.Label"));
		// The base name is a separate value from OPERATION_NAME and differs from it here.
		meta.setBaseName("search_group_in_user");

		// 使用しないスキーマ編集機能無効
		meta.setEditSchemaSupported(false);
		return meta;
	}

    @Override
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		// The common configurator is built first; of the search factories here, only this one then
		// adds the account option tab.
		OperationConfigurator configurator = super
				.createOperationConfigurator(conf, context);
		// アカウントオプションタブ追加
		addAccountOptionTab(configurator);
		// XMLデータ設定追加
		XmlFrameworkConstraints.addXmlDataParameter(configurator);
		return configurator;
	}

    @Override
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// XML 設定追加
		XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();
		// Naming GROUP explicitly gives the schema for the group elements the operation writes.
		xmlOutput.setSchema(getSchema(AttributeList.GROUP));
		// Carries the number of group elements written, alongside the XML.
		IntegerOutput execute = new IntegerOutput("execute_count");
		io.addOutput(new OutputValueConstraint[] { xmlOutput, execute });
		IOConstraint.addErrorConstraint(io);
		return io;
	}

    @Override
	public Operation createOperation(OperationConfiguration conf,
			OperationContext context) throws Exception {
		// The large-data flag is fixed when the operation is created, so changing the setting
		// affects only operations created afterward.
		boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
		return new SearchGroupIncludedUserOperation(conf, context, largeData);
	}
}
