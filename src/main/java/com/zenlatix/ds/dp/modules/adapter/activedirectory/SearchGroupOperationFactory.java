/*
 * Describes the plain group search operation and builds it on request. It registers under
 * search_group, sets a label and a base name, disables schema editing, and adds the XML data
 * parameter to the base configurator. createOperationIO declares an XML output with the default
 * schema plus an integer execute_count, the two values SearchGroupOperation returns.
 * createOperation reads the large-data choice from the configuration and passes it to the new
 * operation.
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
 * グループエントリーを検索するオペレーションファクトリー.
 * 
 */
public class SearchGroupOperationFactory extends
		AbstractSearchOperationFactory {

	public static final String OPERATION_NAME = "search_group";

	/**
	 * コンストラクタ
	 * 
	 */
	public SearchGroupOperationFactory() {
		// The group list matches both the group input and the group elements written.
		super(AttributeList.GROUP);
	}

    @Override
	public String getOperationName() {
		return OPERATION_NAME;
	}

    @Override
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception {
		OperationMetaData meta = new OperationMetaData(this, context);
		meta.setLabel(Messages.getString("SearchGroupOperation.Label"));
		// The base name equals OPERATION_NAME.
		meta.setBaseName("search_group");

		// 使用しないスキーマ編集機能無効
		meta.setEditSchemaSupported(false);
		return meta;
	}

    @Override
	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf, OperationContext context) throws Exception {
        // Unlike the included-user factory, this one adds no account option tab.
        OperationConfigurator configurator = super.createOperationConfigurator(conf, context);
        // XMLデータ設定追加
        XmlFrameworkConstraints.addXmlDataParameter(configurator);
        return configurator;
	}

    @Override
	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception {
		OperationIO io = new OperationIO();
		// XML 設定追加
		XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();
		// The default schema is used; no list is named.
		xmlOutput.setSchema(getSchema());
		// The number of group elements written.
		IntegerOutput execute = new IntegerOutput("execute_count");
		io.addOutput(new OutputValueConstraint[] { xmlOutput, execute });
		IOConstraint.addErrorConstraint(io);
		return io;
	}

    @Override
	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception {
		// The flag is fixed when the operation is created.
		boolean largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);
		return new SearchGroupOperation(conf, context, largeData);
	}
}
