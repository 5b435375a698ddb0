/*
 * Builds the settings screen and the input/output description for batch-registration operations.
 * createOperationConfigurator takes the base configurator, which already holds the directory
 * resource, and adds an "ENTRY_EXISTS" checkbox and an "ENTRY_TABLE" table. The table's rows are
 * seeded from the AttributeList given to the constructor. createOperationIO builds one XML schema
 * from the same AttributeList and sets it on both the input and the output. It also adds three
 * integer counts (registered, updated and skipped) and the shared error constraint. Every method
 * here only reads the attribute list and never changes it.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.IntegerOutput;
import com.zenlatix.ds.common.dp.constraint.OutputValueConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.dp.constraint.XMLInput;
import com.zenlatix.ds.common.dp.constraint.XMLOutput;
import com.zenlatix.ds.dp.share.adapter.common.IOConstraint;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationIO;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

/**
 * 一括登録用のOperation情報のインスタンスを生成するAbstractなクラス<br/>
 * 
 * 一括登録用のOperationを生成するFactoryは本クラスを継承し、各Operationに応じてカスタマイズすること<br/>
 * 
 */
public abstract class AbstractBatchEntryOperationFactory extends AbstractOperationFactory {

	/**
	 * The subclass's attribute list drives both the table rows and the generated schema, so the
	 * two describe the same attributes.
	 */
	protected AbstractBatchEntryOperationFactory(AttributeList attributeList) {
		this.attributeList = attributeList;
	}

	private final AttributeList attributeList;

	/**
	 * Factoryの種類に応じたパラメータを配置<br/>
	 * 
	 * 登録に使用するテーブルと、既存データ判定に使用するチェックボックスを設定
	 *
	 */
	public OperationConfigurator createOperationConfigurator(
			OperationConfiguration conf, OperationContext context)
			throws Exception {
		// The base configurator already carries the AD_RESOURCE parameter; the checkbox and table
		// below are appended to it.
		OperationConfigurator proc = super.createOperationConfigurator(conf,
				context);

		proc.addSimpleParameter(createEntryExistsCheckBoxParameter());
		// A new table parameter is built on each call, as its own Javadoc requires.
		proc.addTableParameter(getEntryTableParam());
		return proc;
	}

	/**
	 * Factoryの種類に応じたIO情報を配置<br/>
	 * 
	 * 入出力には、一括登録用のXMLを使用し、出力情報として登録件数、更新件数、スキップ件数を付与
	 *
	 */
	public OperationIO createOperationIO(OperationConfiguration conf,
			OperationContext context) throws Exception {
		OperationIO io = new OperationIO();

		XMLInput xmlInput = IOConstraint.createXmlInputConstraint();
		XMLOutput xmlOutput = IOConstraint.createXmlOutputConstraint();

		// One schema string serves both input and output, so both sides describe the same record
		// layout.
		String xmlSchema = generateXMLSchema(attributeList);

		xmlInput.setSchema(xmlSchema);
		xmlOutput.setSchema(xmlSchema);

		// These names are the keys under which the three counts are published as outputs.
		IntegerOutput register_count = new IntegerOutput("register_count");
		IntegerOutput update_count = new IntegerOutput("update_count");
		IntegerOutput skip_count = new IntegerOutput("skip_count");

		io.addInput(xmlInput);
		io.addOutput(new OutputValueConstraint[] { xmlOutput, register_count, update_count, skip_count });

		// The shared error constraint is added after the normal outputs, on the same OperationIO.
		IOConstraint.addErrorConstraint(io);

		return io;
	}

	/**
	 * 一括登録に必要な項目のUI情報について定義<br/>
	 * テーブル化して表示し、オペレーション設定画面で編集可能とする<br/>
	 * 編集項目は以下の4つ。<br/>
	 * ・検索項目にするか<br/>
	 * ・更新項目にするか<br/>
	 * ・ADの項目名<br/>
	 * ・項目名（日本語）<br/>
	 * 
	 * 本メソッドを、既存インスタンスの参照で利用すると、複数のインスタンスで参照変数の値に依存してしまうため、<br/>
	 * 独自のインスタンスを生成（２箇所）する
	 * 
	 * @return 一括登録で使用するテーブルの情報
	 */
	private TableParameter getEntryTableParam() {

		TableConstraint tc = new TableConstraint();
		tc.setLabel(Messages.getString("BatchEntryOperation.TableConstraint.Label"));
		tc.setDescription(Messages
				.getString("BatchEntryOperation.TableConstraint.Desc"));
		// Edit buttons are hidden, so the table offers only the rows seeded by
		// setInitialTableValue.
		tc.setDisplayEditButtons(false);
		TableParameter tp = new TableParameter("ENTRY_TABLE",tc);

		// Columns are added in the order search key, update item, item name, multi-byte name,
		// which matches the cell indexes 0 to 3 in setInitialTableValue.
		CheckBox isSearchKeyConst = new CheckBox();
		isSearchKeyConst.setLabel(Messages.getString("BatchEntryOperation.TableConstraint.SearchKey.Label"));
		isSearchKeyConst.setChecked(false);
		TableColumn tc_searchkey = new TableColumn("ENTRY_IS_SEARCH_COL",
				isSearchKeyConst);

		CheckBox isUpdateItemConst = new CheckBox();
		isUpdateItemConst.setLabel(Messages
				.getString("BatchEntryOperation.TableConstraint.UpdateItem.Label"));
		isUpdateItemConst.setChecked(false);
		TableColumn tc_update = new TableColumn("ENTRY_IS_UPDATE_COL",
				isUpdateItemConst);

		TableColumn tc_itemName = new TableColumn("ENTRY_ITEM_COL",
				new Fillin());
		tc_itemName.getConstraint().setLabel(
				Messages.getString("BatchEntryOperation.TableConstraint.ItemName.Label"));
		// The two name columns are disabled, so they only display the names taken from the
		// attribute list.
		tc_itemName.getConstraint().setEnabled(false);

		TableColumn tc_itemJPName = new TableColumn("ENTRY_ITEM_JP_COL",
				new Fillin());
		tc_itemJPName.getConstraint().setLabel(
				Messages.getString("BatchEntryOperation.TableConstraint.ItemJpName.Label"));
		tc_itemJPName.getConstraint().setEnabled(false);

		tp.addColumn(tc_searchkey);
		tp.addColumn(tc_update);
		tp.addColumn(tc_itemName);
		tp.addColumn(tc_itemJPName);

		// The initial value is a string matrix with one row per schema attribute and four cells
		// per row.
		tp.getConstraint().setInitialValue(setInitialTableValue());
		
		return tp;
	}

	/**
	 * 既存データ判定に使用するチェックボックスの情報を生成する
	 *
	 */
	private SimpleParameter createEntryExistsCheckBoxParameter() {

		CheckBox constraint = new CheckBox();
		constraint
				.setLabel(Messages.getString("BatchEntryOperation.IsUpdateConstraint.Label"));
		constraint.setDescription(Messages
				.getString("BatchEntryOperation.IsUpdateConstraint.Desc"));
		constraint.setChecked(false);
		constraint.setShortcut("S");
		SimpleParameter parameter = new SimpleParameter("ENTRY_EXISTS",
				constraint);
		return parameter;
	}

	/**
	 * テーブルの初期値を生成する<br/>
	 * 具体的には AttributeListクラスに置かれているProperties内の情報からセットする
	 * 
	 * @return 一括登録で使用するテーブルの初期値
	 */
	private String[][] setInitialTableValue() {
		// There is one row per schema entry; if getSchemaSize() returns 0, the table starts with
		// no rows.
		String[][] result = new String[attributeList.getSchemaSize()][];
		int length = result.length;
		for (int i = 0; i < length; i++) {
			result[i] = new String[4];
			// Both checkbox cells hold the text "false", so every row starts neither as a search
			// key nor as an update item.
			result[i][0] = Boolean.toString(false).toLowerCase(); // 検索項目true/false
			result[i][1] = Boolean.toString(false).toLowerCase();// 更新項目true/false
			// The same index i is passed to both getters, so a row's two names refer to one
			// attribute.
			result[i][2] = attributeList.getSchemaAlphaName(i);// 項目名
			result[i][3] = attributeList.getSchemaMultiName(i);// 項目名（日本語）
		}
		return result;
	}
}
