/*
 * Rebuilds the SQL wizard model's state from a saved XML document so that an existing statement
 * can be reopened. The constructor parses the XML, which comes from the caller or from
 * DatabaseConnector. It also decides whether the saved SQL text differs from the current statement
 * and sets the model's restore statement type. restore() then walks the root's children in
 * document order. Each element named after the statement type yields a table plus its columns,
 * conditions and order-bys. A join element yields join relationships. The shared rootElement and
 * isEditSqlStatement fields carry the constructor's result into restore(), so restore() must
 * follow construction.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.awt.Point;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SQL WizardのModelをRestoreするためのクラス
 * 
 */
public class SQLWizardModelRestore {
	
	/** SQLWizardModel */
	private final SQLWizardModel model;

	/**
	 * Becomes true only when the saved sqlStatement CDATA is non-empty and differs from the
	 * statement passed in; restore() then leaves the model untouched.
	 */
	private boolean isEditSqlStatement = false;

	/**
	 * Stays null when the statement or the XML is null or empty, which makes restore() a no-op.
	 */
	private Element rootElement = null;

	/**
	 * @param model
	 * @param operationSqlStatement
	 * @throws Exception
	 */
	SQLWizardModelRestore(SQLWizardModel model, String operationSqlStatement) throws Exception {
		// Passing null XML makes the other constructor fetch the XML from DatabaseConnector.
		this(model, operationSqlStatement, null);
	}

	/**
	 * @param model
	 * @param operationSqlStatement
	 * @param restoredXml
	 * @throws Exception
	 */
	SQLWizardModelRestore(SQLWizardModel model, String operationSqlStatement, String restoredXml)
			throws Exception {
		super();

		Assert.notNull(model, "model"); //$NON-NLS-1$
		this.model = model;

		// 復元用xmlが渡されなければDatabaseConnectorから取得する
		if (restoredXml == null) {
			restoredXml = DatabaseConnector.getRestoredXml();
		}

		// A parse failure here propagates out of the constructor as an Exception.
		init(operationSqlStatement, restoredXml);
	}

	/**
	 * @throws Exception
	 */
	void restore() throws Exception {
		if (rootElement == null) {
			return;
		}
		// A statement edited since it was saved can't be rebuilt from the saved XML, so the model
		// is left as it is.
		if (isEditedSqlStatement()) {
			return;
		}

		// Runs before the loop and relies on the statement type that init read from the XML.
		setTableAliasUtilIndex();

		String statementTypeString = model.getRestoreStatementTypeName();

		// A 1-based count of statement elements seen so far, so getChildElement returns the same
		// node the loop is on; the third matching element, for example, gives tableCount 3.
		int tableCount = 0;

		// rootElementの子要素を取得
		for (Node node = rootElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			// 要素の場合
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// 要素名がselectまたはupdate、insert、deleteであれば
				if (node.getNodeName().equals(statementTypeString)) {
					tableCount++;

					// 要素名がselect/update/insert/deleteの要素を取得
					Element statementElement = getChildElement(rootElement, statementTypeString,
							tableCount);
					if (statementElement == null) {
						continue;
					}

					// 該当する要素内のtable要素を取得
					Element tableElement = getFirstChildElement(statementElement, "table"); //$NON-NLS-1$
					// Stays null when the statement has no table element, and that null is passed
					// on as the table of every restored column and condition.
					Table table = null;
					if (tableElement != null) {
						table = createSelectedTable(tableElement);
					}

					// Each branch restores only the parts that kind of statement uses: insert the
					// set columns, update set plus where, delete where, select get plus where plus
					// orderby.
					if (model.isRestoreStatementTypeInsert()) {
						createInsertStatement(statementElement, table);

					} else if (model.isRestoreStatementTypeUpdate()) {
						createUpdateStatement(statementElement, table);

					} else if (model.isRestoreStatementTypeDelete()) {
						createDeleteStatement(statementElement, table);

					} else if (model.isRestoreStatementTypeSelect()) {
						createSelectStatement(statementElement, table);
					}

				} else if (node.getNodeName().equals("join")) { //$NON-NLS-1$
					// Looks up the first join child of the root. Its tables are found among those
					// registered by statement elements handled earlier in document order.
					Element joinElement = getFirstChildElement(rootElement, "join"); //$NON-NLS-1$
					if (joinElement != null) {
						createJoinRelationship(joinElement);
					}
				}
			}
		}
	}

	/**
	 * @return 
	 */
	boolean isEditedSqlStatement() {
		return isEditSqlStatement;
	}

	/**
	 * @param operationSqlStatement
	 * @param restoredXml
	 * @throws Exception
	 */
	private void init(String operationSqlStatement, String restoredXml) throws Exception {
		// Sets insert as the default type, so the model has a type even when there is nothing to
		// restore.
		model.setRestoreStatementType(SQLWizardModel.TYPE_INSERT);

		// sql statementが設定されていなければ何もしない
		if (operationSqlStatement == null || operationSqlStatement.equals("")) { //$NON-NLS-1$
			return;
		}
		// 復元用xmlが設定されていなければ何もしない
		if (restoredXml == null || restoredXml.equals("")) { //$NON-NLS-1$
			return;
		}
		Document doc = XMLUtil.parseString(restoredXml);
		this.rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			// Both calls throw IllegalStateException when their element is missing, and the edit
			// check runs before the type is read.
			setEditSqlStatement(operationSqlStatement);
			setStatementType();
		}
	}

	/**
	 * @param operationSqlStatement 
	 */
	private void setEditSqlStatement(String operationSqlStatement) {
		Element sqlStatementElement = getFirstChildElement(rootElement, "sqlStatement"); //$NON-NLS-1$
		if (sqlStatementElement == null) {
			throw new IllegalStateException("sqlStatement element is null."); //$NON-NLS-1$
		}
		// <sqlStatement>の中身を取得
		String statement = this.getCDATA(sqlStatementElement);
		// An empty saved statement leaves the flag false, so restore() proceeds.
		if (statement != null && !statement.equals("")) { //$NON-NLS-1$
			// 保存されたSQL文と異なれば編集済みとする
			isEditSqlStatement = !statement.equals(operationSqlStatement);
		}
	}

	private void setStatementType() {
		Element statementTypeElement = getFirstChildElement(rootElement, "statementType"); //$NON-NLS-1$
		if (statementTypeElement == null) {
			throw new IllegalStateException("statementType element is null."); //$NON-NLS-1$
		}
		String statementType = this.getCDATA(statementTypeElement);
		// The CDATA must be a decimal integer; otherwise Integer.valueOf throws
		// NumberFormatException.
		model.setRestoreStatementType(Integer.valueOf(statementType));
	}

	/**
	 * SELECT文の場合、テーブル別名のインデックスを復元する
	 * 
	 */
	private void setTableAliasUtilIndex() {
		// Alias indexes are restored only for SELECT statements.
		if (!model.isRestoreStatementTypeSelect()) {
			return;
		}

		Element tableAliasElement = getFirstChildElement(rootElement, "tableAliasUtil"); //$NON-NLS-1$
		if (tableAliasElement == null) {
			return;
		}

		// CDATAを取得
		String firstCharIndexString = this.getCDATA(tableAliasElement, "firstCharIndex"); //$NON-NLS-1$
		// A missing firstCharIndex or index child yields null, and Integer.valueOf(null) throws
		// NumberFormatException.
		model.setRestoreTableAliasUtilFirstCharIndex(Integer.valueOf(firstCharIndexString));

		String indexString = this.getCDATA(tableAliasElement, "index"); //$NON-NLS-1$
		model.setRestoreTableAliasUtilIndex(Integer.valueOf(indexString));
	}

	/**
	 * @param statementElement
	 * @param table
	 * @throws Exception
	 */
	private void createInsertStatement(Element statementElement, Table table) throws Exception {
		// INSERT restores only the set columns, with no where clause.
		Element setElement = getFirstChildElement(statementElement, "set"); //$NON-NLS-1$
		if (setElement != null) {
			this.createSelectedColumns(table, setElement);
		}
	}

	/**
	 * @param statementElement 
	 * @param table 
	 * @throws Exception 
	 */
	private void createUpdateStatement(Element statementElement, Table table) throws Exception {
		Element setElement = getFirstChildElement(statementElement, "set"); //$NON-NLS-1$
		if (setElement != null) {
			this.createSelectedColumns(table, setElement);
		}
		Element conditionElement = getFirstChildElement(statementElement, "where"); //$NON-NLS-1$
		if (conditionElement != null) {
			this.createSelectedConditions(table, conditionElement);
		}
	}

	/**
	 * @param statementElement 
	 * @param table 
	 * @throws Exception 
	 */
	private void createDeleteStatement(Element statementElement, Table table) throws Exception {
		Element conditionElement = getFirstChildElement(statementElement, "where"); //$NON-NLS-1$
		if (conditionElement != null) {
			this.createSelectedConditions(table, conditionElement);
		}
	}

	/**
	 * @param statementElement 
	 * @param table 
	 * @throws Exception 
	 */
	private void createSelectStatement(Element statementElement, Table table) throws Exception {
		Element getElement = getFirstChildElement(statementElement, "get"); //$NON-NLS-1$
		if (getElement != null) {
			this.createSelectedColumns(table, getElement);
		}
		Element conditionElement = getFirstChildElement(statementElement, "where"); //$NON-NLS-1$
		if (conditionElement != null) {
			this.createSelectedConditions(table, conditionElement);
		}
		Element orderbyElement = getFirstChildElement(statementElement, "orderby"); //$NON-NLS-1$
		if (orderbyElement != null) {
			this.createSelectedOrderBys(table, orderbyElement);
		}
	}

	/**
	 * @param tableElement 
	 * @return
	 * @throws Exception 
	 */
	private Table createSelectedTable(Element tableElement) throws Exception {
		String tableName = this.getCDATA(tableElement, "name"); //$NON-NLS-1$
		String tableAlias = this.getCDATA(tableElement, "alias"); //$NON-NLS-1$
		// getAttribute returns an empty string when x or y is absent, and that makes
		// Integer.valueOf below throw.
		String x = tableElement.getAttribute("x"); //$NON-NLS-1$
		String y = tableElement.getAttribute("y"); //$NON-NLS-1$

		// Tableを作成
		Table table = model.getTable(tableName).copy();
		table.setPoint(new Point(Integer.valueOf(x).intValue(), Integer.valueOf(y).intValue()));
		table.setTableAlias(tableAlias);

		// 全カラムを利用対象にする
		String[] columnNames = DatabaseConnector.getColumnNamesFor(tableName);
		table.setColumnNames(columnNames, model.isReadMode());

		// Registers the table so later join elements can find it by name and alias.
		model.addRestoreSelectedTable(table);
		return table;
	}

	/**
	 * @param table
	 * @param setElement
	 * @throws Exception
	 */
	private void createSelectedColumns(Table table, Element setElement) throws Exception {
		// Countを取得
		int count = Integer.valueOf(setElement.getAttribute("count")).intValue(); //$NON-NLS-1$
		// Column children are keyed "i::name" and "i::value"; for i = 2 the lookups use the keys
		// "2::name" and "2::value". A missing key yields a null name or value.
		for (int i = 1; i <= count; i++) {
			String columnName = this.getFirstChildElementCData(setElement, "column", i + "::name"); //$NON-NLS-1$ //$NON-NLS-2$
			String value = this.getFirstChildElementCData(setElement, "column", i + "::value"); //$NON-NLS-1$ //$NON-NLS-2$

			// SelectedColumnを作成/追加
			SelectedColumn selectedColumn = new SelectedColumn(table, columnName);
			selectedColumn.setValue(value);

			model.addRestoreSelectedColumn(selectedColumn);
		}
	}

	/**
	 * @param table
	 * @param conditionElement
	 * @throws Exception
	 */
	private void createSelectedConditions(Table table, Element conditionElement) throws Exception {
		// A count attribute that is missing or non-numeric throws NumberFormatException. A count
		// of 0 restores nothing.
		int count = Integer.valueOf(conditionElement.getAttribute("count")).intValue(); //$NON-NLS-1$
		for (int i = 1; i <= count; i++) {
			String columnName = this.getFirstChildElementCData(conditionElement, "column", i //$NON-NLS-1$
					+ "::name"); //$NON-NLS-1$
			String value = this.getFirstChildElementCData(conditionElement, "column", i //$NON-NLS-1$
					+ "::value"); //$NON-NLS-1$

			String andOr = this.getFirstChildElementCData(conditionElement, "column", i //$NON-NLS-1$
					+ "::andor"); //$NON-NLS-1$

			SelectedColumn selectedColumn = new SelectedColumn(table, columnName);
			Condition condition = new Condition(selectedColumn);
			condition.setValue(value);

			// An empty or missing andor leaves the condition's own default. Only the exact text "
			// AND", with its leading space, sets it true, and any other non-empty value sets it
			// false.
			if (andOr != null && !andOr.equals("")) { //$NON-NLS-1$
				condition.setAnd(" AND".equals(andOr)); //$NON-NLS-1$
			}

			// Conditionを追加
			model.addRestoreCondition(condition);
		}
	}

	/**
	 * @param table
	 *            
	 * @param orderbyElement
	 *            
	 * @throws Exception 
	 */
	private void createSelectedOrderBys(Table table, Element orderbyElement) throws Exception {
		int count = Integer.valueOf(orderbyElement.getAttribute("count")).intValue(); //$NON-NLS-1$
		for (int i = 1; i <= count; i++) {
			String columnName = this.getFirstChildElementCData(orderbyElement, "column", i //$NON-NLS-1$
					+ "::name"); //$NON-NLS-1$
			String value = this.getFirstChildElementCData(orderbyElement, "column", i //$NON-NLS-1$
					+ "::value"); //$NON-NLS-1$

			SelectedColumn selectedColumn = new SelectedColumn(table, columnName);

			// Only the exact value "ASC" gives true; any other value, null included, gives false.
			model.addRestoreOrderBy(selectedColumn, "ASC".equals(value)); //$NON-NLS-1$
		}
	}

	/**
	 * 
	 * @param joinElement
	 */
	private void createJoinRelationship(Element joinElement) {
		// Join i reads the table children keyed "i::left" and "i::right". The mode attribute comes
		// from the left one only, and rows are parsed as integers.
		int count = Integer.valueOf(joinElement.getAttribute("count")).intValue(); //$NON-NLS-1$
		for (int i = 1; i <= count; i++) {
			Element leftTableElement = getFirstChildElement(joinElement, "table", i + "::left"); //$NON-NLS-1$ //$NON-NLS-2$
			int joinMode = Integer.valueOf(leftTableElement.getAttribute("mode")).intValue(); //$NON-NLS-1$
			String leftTableName = this.getCDATA(leftTableElement, "name"); //$NON-NLS-1$
			String leftTableAlias = this.getCDATA(leftTableElement, "alias"); //$NON-NLS-1$
			String leftRow = this.getCDATA(leftTableElement, "row"); //$NON-NLS-1$
			// Resolves the table by name and alias among the tables already restored, so the
			// statement elements must precede the join.
			Table leftTable = model.getRestoreSelectedTable(leftTableName, leftTableAlias);

			Element rightTableElement = getFirstChildElement(joinElement, "table", i + "::right"); //$NON-NLS-1$ //$NON-NLS-2$
			String rightTableName = this.getCDATA(rightTableElement, "name"); //$NON-NLS-1$
			String rightTableAlias = this.getCDATA(rightTableElement, "alias"); //$NON-NLS-1$
			String rightRow = this.getCDATA(rightTableElement, "row"); //$NON-NLS-1$
			Table rightTable = model.getRestoreSelectedTable(rightTableName, rightTableAlias);

			JoinRelationship join = new JoinRelationship(leftTable, Integer.valueOf(leftRow),
					rightTable, Integer.valueOf(rightRow));
			join.setJoinMode(joinMode);
			model.addRestoreJoinRelationship(join);
		}
	}

	/**
	 * @param element
	 * @param name
	 * @param targetCount
	 * @return
	 */
	private Element getChildElement(Element element, String name, int targetCount) {
		// Counting is 1-based and includes only element children with the given name; a
		// targetCount of 0 or beyond the number of matches returns null.
		int count = 0;
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				if (++count == targetCount) {
					return (Element) node;
				}
			}
		}
		return null;
	}

	/**
	 * @param element
	 * @param name
	 * @return
	 */
	private Element getFirstChildElement(Element element, String name) {
		// Searches only direct children and returns the first element with that name, or null.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * @param parentElement
	 * @param name
	 * @param targetKey
	 * @return
	 */
	private Element getFirstChildElement(Element parentElement, String name, String targetKey) {
		// Returns the first direct child with that name whose key attribute equals targetKey, or
		// null if none matches.
		for (Node node = parentElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				Element element = (Element) node;
				String key = element.getAttribute("key"); //$NON-NLS-1$
				if (key != null && targetKey.equals(key)) {
					return element;
				}
			}
		}
		return null;
	}

	/**
	 * @param parentElement
	 * @param name
	 * @param targetKey
	 * @return
	 */
	private String getFirstChildElementCData(Element parentElement, String name, String targetKey) {
		// Same search as getFirstChildElement with a key, but returns the matched element's CDATA
		// text.
		for (Node node = parentElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				Element element = (Element) node;
				String key = element.getAttribute("key"); //$NON-NLS-1$
				if (key != null && targetKey.equals(key)) {
					return this.getCDATA(element);
				}
			}
		}
		return null;
	}

	/**
	 * @param element
	 * @return
	 */
	private String getCDATA(Element element) {
		// The element must hold a CDATA section. Otherwise getFirstCDATA returns null and this
		// call throws NullPointerException.
		CDATASection cdata = getFirstCDATA(element);
		return cdata.getTextContent();
	}

	/**
	 * @param parentElement
	 * @param name
	 * @return
	 */
	private String getCDATA(Element parentElement, String name) {
		// Returns null, without throwing, when the named child is absent.
		Element element = getFirstChildElement(parentElement, name);
		if (element != null) {
			return this.getCDATA(element);
		}
		return null;
	}

	/**
	 * 
	 * @param element
	 * @return
	 */
	private CDATASection getFirstCDATA(Element element) {
		// Only direct CDATA children count, so a value written as plain text instead of CDATA is
		// not found.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
				return (CDATASection) node;
			}
		}
		return null;
	}

}
