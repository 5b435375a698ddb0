/*
 * Serializes the SQL wizard model into an XML string: the generated statement, plus the tables,
 * columns, conditions, order-by entries and joins behind it. generateStatementXml asks
 * getGenerator for one generator, chosen by the model's type flags, and that generator writes a
 * fixed layout. The layout is the XML declaration, the sqlwizard root, the SQL text, the statement
 * type, and then blocks specific to the statement type. The abstract base class supplies shared
 * builders for tables, value columns and WHERE conditions. Repeated entries use keys of the form
 * N::name, N::value and N::andor, numbered from 1, and text values are wrapped in CDATA sections.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

/**
 * SQLステートメント XML 生成ユーティリティ
 */
class SQLStatementGenerateXmlUtil {

	/**
	 * コンストラクタの可視性
	 */
	private SQLStatementGenerateXmlUtil(){
	 // ダミーの引数なしコンストラクタ
	}

	/**
	 * SQLステートメント XML 生成メソッド
	 * @param model SQLモデル
	 * @return SQLステートメント XML
	 */
	static String generateStatementXml(SQLWizardModel model){
		// A null model is rejected here, before any generator is chosen.
		Assert.notNull(model, "model");
		SQLStatementGenerator generator = getGenerator(model);
		return generator.generateStatementXml();
	}

	/**
	 * And,Orの文字列
	 */
	private static final String AND = "AND";
	/**
	 * Each of these is prefixed with SPACE by getAndOr, so the stored connectors read " AND" or "
	 * OR".
	 */
	private static final String OR  = "OR";

	private static final String SPACE = " ";
	/**
	 * SQLステートメント XML 作成クラスを取得する.
	 * @return SQLステートメント XML 作成クラス
	 */
	private static SQLStatementGenerator getGenerator(SQLWizardModel model){
		// The checks run in select, insert, update, delete order, so the first true flag decides
		// the generator; with no flag set the method returns null.
		if(model.isSelect()){
			return new SelectStatementGenerator(model);
		}else if(model.isInsert()){
			return new InsertStatementGenerator(model);
		}else if(model.isUpdate()){
			return new UpdateStatementGenerator(model);
		}else if(model.isDelete()){
			return new DeleteStatementGenerator(model);
		}

		return null;
	}

	/**
	 * SQLステートメント XML 作成
	 */
	private abstract static class SQLStatementGenerator{

		/** SQLモデル */
		protected final   SQLWizardModel model;

		/** XMLの定型句 */
		protected static final String XML_DECLARATION =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		/**
		 * Keeps the model for the shared builders; each subclass also copies the arrays it needs
		 * from the model in its own constructor.
		 */
		SQLStatementGenerator(SQLWizardModel model){
			this.model = model;
		}

		/**
		 * SQLステートメント　XML　生成
		 * @return SQLステートメント　XML
		 */
		protected abstract String generateStatementXml();

		/**
		 * rootタグを取得する.
		 * @param isEndElement 終了タグの場合、true。それ以外false。
		 * @return rootタグ。
		 */
		protected String getRootTag(boolean isEndElement){
			StringBuilder builder = new StringBuilder();
			// isEndElement true gives "</sqlwizard>"; false gives "<sqlwizard>".
			builder.append("<").append(isEndElement ? "/" : "")
							.append("sqlwizard>");
			return builder.toString();
		}

		/**
		 * And/Orを取得する.
		 * @param obj And/Or取得対象オブジェクト
		 * @return And/Or
		 */
		protected String getAndOr(Object obj){
			// A join relationship always connects with AND, a Condition uses its isAnd flag, and
			// any other object yields a lone space. Example: a condition with isAnd false yields "
			// OR".
			if(obj instanceof JoinRelationship){
				return SQLStatementGenerateXmlUtil.SPACE + SQLStatementGenerateXmlUtil.AND;
			}else if(obj instanceof Condition) {
				Condition condition = (Condition)obj;
				boolean and = condition.isAnd();
				String andOr = and ? SQLStatementGenerateXmlUtil.AND
											   : SQLStatementGenerateXmlUtil.OR;
				return SQLStatementGenerateXmlUtil.SPACE + andOr;
			}

			return SQLStatementGenerateXmlUtil.SPACE;
		}

		/**
		 * SQLステートメントタグを生成する.
		 * @return SQLステートメントタグ
		 */
		protected String generateSqlStatementElement(){
			StringBuilder builder = new StringBuilder();
			builder.append("<sqlStatement>");
				// The SQL text is produced by SQLStatementGenerateUtil from the same model at the
				// moment the XML is built.
				builder.append("<![CDATA[").append(SQLStatementGenerateUtil.generateStatement(model)).append("]]>");
			builder.append("</sqlStatement>");
			return builder.toString();
		}

		/**
		 * ステートメントタイプタグを生成する.
		 * @return ステートメントタイプタグ
		 */
		protected String generateStatementTypeElement(){
			StringBuilder builder = new StringBuilder();
			builder.append("<statementType>");
				builder.append("<![CDATA[").append(model.getStatementType()).append("]]>");
			builder.append("</statementType>");
			return builder.toString();
		}

		/**
		 * tableタグを生成する.
		 * @param table テーブル
		 * @return tableタグ
		 */
		protected String generateTableElement(Table table){
			StringBuilder builder = new StringBuilder();
			builder.append("<table");
			// The table's point is stored as the x and y attributes of the table element.
			builder.append(" x=\"").append(table.getPoint().x).append("\"");
			builder.append(" y=\"").append(table.getPoint().y).append("\" >");
				builder.append("<name>");
					builder.append("<![CDATA[").append(table.getTableName()).append("]]>");
				builder.append("</name>");

				String alias = table.getTableAlias();
				// The alias element is written only for a non-null, non-empty alias.
				if(alias != null && !alias.equals("")){
					builder.append("<alias>");
						builder.append("<![CDATA[").append(alias).append("]]>");
					builder.append("</alias>");
				}
			builder.append("</table>");

			return builder.toString();
		}

		/**
		 * 選択カラムタグ群を生成する.
		 * @param columns 選択カラム
		 * @return 選択カラムタグ群
		 */
		protected String generateSelectedColumns(SelectedColumn[] columns){
			StringBuilder builder = new StringBuilder();
			// count is the number of columns, not of column elements. Each column yields a name
			// entry and a value entry sharing key i+1; for example, two columns give 1::name,
			// 1::value, 2::name, 2::value.
			builder.append("<set count=\"" + columns.length + "\">");

			for(int i = 0; i < columns.length; i++){
				builder.append("<column key=\"").append(i + 1).append("::name\">");
					builder.append("<![CDATA[").append(columns[i].getColumnName()).append("]]>");
				builder.append("</column>");

				builder.append("<column key=\"").append(i + 1).append("::value\">");
					builder.append("<![CDATA[").append(columns[i].getValue()).append("]]>");
				builder.append("</column>");
			}
			builder.append("</set>");

			return builder.toString();
		}

		/**
		 * 条件タグ群"<where count="">..."</where>を生成する.
		 * @param conditions 条件群
		 * @param table テーブル
		 * @return 条件タグ群
		 */
		protected String generateCondition(Condition[] conditions, Table table){
			StringBuilder returnbuilder = new StringBuilder();
			StringBuilder builder = new StringBuilder();

			int count = 0;
			// Only conditions whose selected column's table equals the given table are written.
			// They are numbered by count among the matches, so keys stay 1-based and contiguous.
			// Example: conditions on tables A, B, A with table A get keys 1 and 2.
			for(int i = 0; i < conditions.length; i++){
				Table conditionTable = conditions[i].getSelectedColumn().getTable();
				if(conditionTable.equals(table)){
					count++;
					builder.append("<column key=\"").append(count).append("::name\">");
						builder.append("<![CDATA[").append(conditions[i].getSelectedColumn().getColumnName()).append("]]>");
					builder.append("</column>");

					builder.append("<column key=\"").append(count).append("::value\">");
						builder.append("<![CDATA[").append(conditions[i].getValue()).append("]]>");
					builder.append("</column>");

					// The andor entry is skipped only for the last element of the whole array,
					// judged by index i rather than by count. Example: conditions on A, B, A with
					// table A give the first A an andor entry but not the second.
					if(i != conditions.length - 1){
						builder.append("<column key=\"").append(count).append("::andor\">");
							builder.append("<![CDATA[").append(getAndOr(conditions[i])).append("]]>");
						builder.append("</column>");
					}
				}
			}

			// With no matching condition the method returns an empty string rather than an empty
			// where element.
			if(count > 0){
				returnbuilder.append("<where count=\"" + count + "\">");
				returnbuilder.append(builder);
				returnbuilder.append("</where>");
			}

			return returnbuilder.toString();
		}
	}

	/**
	 * SELECT文に対応するSQLステートメント　XML　生成
	 */
	private static class SelectStatementGenerator extends SQLStatementGenerator{

		/** 選択カラム */
		private final SelectedColumn[] columns;

		/** 選択テーブル */
		private final Table[] tables;

		/** 結合 */
		private final JoinRelationship[] joins;

		/** 条件 */
		private final Condition[] conditions;

		/** 順序 */
		private final OrderBy[] orderBys;

		/**
		 * All five arrays are read from the model here; generateStatementXml and its helpers work
		 * only from these fields.
		 */
		SelectStatementGenerator(SQLWizardModel model){
			super(model);
			this.columns = model.getSelectedColumns();
			this.tables  = model.getSelectedTables();
			this.joins   = model.getJoinRelationships();
			this.conditions = model.getConditions();
			this.orderBys = model.getOrderBys();
		}

		/**
		 * SQLステートメント　XML　生成
		 * @return SQLステートメント　XML
		 */
		@Override
		protected String generateStatementXml(){
			// The select layout is the declaration, the root, the SQL text, the type, and the
			// alias counter state. After these come one select block per table in selected-table
			// order, and then all joins after the last select block.
			StringBuilder builder = new StringBuilder(SQLStatementGenerator.XML_DECLARATION);
			builder.append(getRootTag(false));
			{
				builder.append(generateSqlStatementElement());

				builder.append(generateStatementTypeElement());

				builder.append(generateTableAliasUtilElement());

				for(int i = 0; i < tables.length; i++){
					String tableName = tables[i].getTableName();
					String tableAlias = tables[i].getTableAlias();

					builder.append("<select>");
					{
						builder.append(generateTableElement(tables[i]));
						builder.append(generateSelectedColumns(tableName, tableAlias));
						// Conditions and order-by entries are divided by table through equals on
						// each column's table, so each select block holds only its own table's
						// entries.
						builder.append(generateCondition(conditions, tables[i]));
						builder.append(generateOrderBy(tables[i]));
					}
					builder.append("</select>");
				}

				builder.append(generateJoin());

			}
			builder.append(getRootTag(true));

			return builder.toString();
		}

		/**
		 * テーブルエイリアスXMLを取得する.
		 * @return テーブルエイリアスXML
		 */
		private String generateTableAliasUtilElement(){
			StringBuilder builder = new StringBuilder();
			builder.append("<tableAliasUtil>");
					builder.append("<firstCharIndex>");
					// Records the current TableAliasUtil counters, which are static state that
					// SQLWizard resets in its constructor.
					builder.append("<![CDATA[").append(
									TableAliasUtil.getFirstCharIndex()).append("]]>");
					builder.append("</firstCharIndex>");

					builder.append("<index>");
					builder.append("<![CDATA[").append(
										TableAliasUtil.getIndex()).append("]]>");
					builder.append("</index>");
			builder.append("</tableAliasUtil>");

			return builder.toString();
		}

		/**
		 * 選択カラムタグ群を生成する.
		 * @param tableName テーブル名
		 * @param tableAlias テーブルエイリアス
		 * @return 選択カラムタグ群
		 */
		private String generateSelectedColumns(String tableName,
												 String tableAlias){
			StringBuilder builder = new StringBuilder();
			// The count attribute comes from getColumnCount before the loop runs, while the column
			// keys below come from the loop's own columnCount.
			builder.append("<get count=\"" + getColumnCount(tableName, tableAlias) + "\">");

			int columnCount = 0;
			for(int i = 0; i < columns.length; i++){

				String columnTableName = columns[i].getTable().getTableName();
				String columnTableAlias = columns[i].getTable().getTableAlias();

				// A column belongs to this block when its table name equals tableName and its
				// table alias is null or equals tableAlias.
				if(columnTableName.equals(tableName)){
					if(columnTableAlias == null || columnTableAlias.equals(tableAlias)){

						columnCount++;
						builder.append("<column key=\"").append(columnCount).append("::name\">");
							builder.append("<![CDATA[").append(columns[i].getColumnName()).append("]]>");
						builder.append("</column>");

						String columnAlias = columns[i].getValue();
						// The value entry holds the column alias and is written only when that
						// alias is non-empty. A column can therefore have a name key with no value
						// key.
						if(columnAlias != null && !columnAlias.equals("")){
							builder.append("<column key=\"").append(columnCount).append("::value\">");
								builder.append("<![CDATA[").append(columnAlias).append("]]>");
							builder.append("</column>");
						}
					}
				}
			}
			builder.append("</get>");

			return builder.toString();
		}

		/**
		 * order by句タグを生成する.
		 * @return order by句
		 */
		private String generateOrderBy(Table table){

			StringBuilder returnbuilder = new StringBuilder();
			StringBuilder builder = new StringBuilder();

			int count = 0;
			// Entries are filtered by table as in generateCondition, with no andor entry; the
			// value is ASC when isAsc is true and DESC otherwise.
			for(int i = 0; i < orderBys.length; i++){
				Table orderByTable = orderBys[i].getSelectedColumn().getTable();
				if(orderByTable.equals(table)){
					count++;
					builder.append("<column key=\"").append(count).append("::name\">");
						builder.append("<![CDATA[").append(orderBys[i].getSelectedColumn().getColumnName()).append("]]>");
					builder.append("</column>");

					builder.append("<column key=\"").append(count).append("::value\">");
						builder.append("<![CDATA[").append(orderBys[i].isAsc() ? "ASC" : "DESC").append("]]>");
					builder.append("</column>");
				}
			}

			// With no order-by entry for this table, the method returns an empty string.
			if(count > 0){
				returnbuilder.append("<orderby count=\"" + count + "\">");
				returnbuilder.append(builder);
				returnbuilder.append("</orderby>");
			}

			return returnbuilder.toString();
		}

		/**
		 * 結合タグを生成する.
		 * @return 結合タグ
		 */
		private String generateJoin(){
			StringBuilder builder = new StringBuilder();
			// An empty joins array produces no join element at all. Otherwise each join i yields
			// two table elements keyed (i+1)::left and (i+1)::right, and both carry the join's
			// mode.
			if(joins.length > 0){
				builder.append("<join count=\"" + joins.length + "\">");
				for(int i = 0; i < joins.length; i++){

					builder.append("<table key=\"").append(i + 1).append("::left\"");
					builder.append(" mode=\"").append(joins[i].getJoinMode()).append("\">");

					Table leftTable = joins[i].getLeftTable();
					builder.append("<name>");
						builder.append("<![CDATA[").append(leftTable.getTableName()).append("]]>");
					builder.append("</name>");

					String leftTableAlias = leftTable.getTableAlias();
					// Unlike generateTableElement, this writes an empty alias; only a null alias
					// is skipped.
					if(leftTableAlias != null){
						builder.append("<alias>");
							builder.append("<![CDATA[").append(leftTableAlias).append("]]>");
						builder.append("</alias>");
					}

					builder.append("<row>");
						builder.append("<![CDATA[").append(joins[i].getLeftRow()).append("]]>");
					builder.append("</row>");
					builder.append("</table>");

					builder.append("<table key=\"").append(i + 1).append("::right\"");
					builder.append(" mode=\"").append(joins[i].getJoinMode()).append("\">");

					Table rightTable = joins[i].getRightTable();
					builder.append("<name>");
						builder.append("<![CDATA[").append(rightTable.getTableName()).append("]]>");
					builder.append("</name>");

					String rightTableAlias = rightTable.getTableAlias();
					if(rightTableAlias != null){
						builder.append("<alias>");
							builder.append("<![CDATA[").append(rightTableAlias).append("]]>");
						builder.append("</alias>");
					}

					builder.append("<row>");
						builder.append("<![CDATA[").append(joins[i].getRightRow()).append("]]>");
					builder.append("</row>");
					builder.append("</table>");
				}
				builder.append("</join>");
			}

			return builder.toString();
		}

		/**
		 * テーブル名とテーブルエイリアスからSQLステートメント内のカラム数を取得する.
		 * @param tableName
		 * @param tableAlias
		 * @return カラム数
		 */
		private int getColumnCount(String tableName, String tableAlias){
			int count = 0;
			// Example: with tableAlias "a" and columns whose tables are (T,"a"), (T,null) and
			// (T,"b"), the count for table name T is 2.
			for(int i = 0; i < columns.length; i++){

				String columnTableName = columns[i].getTable().getTableName();
				String columnTableAlias = columns[i].getTable().getTableAlias();

				if(columnTableName.equals(tableName)){
					// An empty or null alias on the table being written counts every column with
					// the same table name; otherwise the column's table alias must equal it or be
					// null, as in generateSelectedColumns.
					if(tableAlias != null && !tableAlias.equals("")){
						if(columnTableAlias == null || tableAlias.equals(columnTableAlias)){
							count++;
						}
					}else{
						count++;
					}
				}
			}
			return count;
		}
	}

	/**
	 * INSERT文に対応するSQLステートメント　XML　生成
	 */
	private static class InsertStatementGenerator extends SQLStatementGenerator{

		private final Table[] tables;
		private final SelectedColumn[] columns;

		InsertStatementGenerator(SQLWizardModel model){
			super(model);
			this.tables  = model.getSelectedTables();
			this.columns = model.getSelectedColumns();
		}

		/**
		 * SQLステートメント　XML　生成
		 * @return SQLステートメント　XML
		 */
		@Override
		protected String generateStatementXml(){
			StringBuilder builder = new StringBuilder(SQLStatementGenerator.XML_DECLARATION);
			builder.append(getRootTag(false));
			{
				builder.append(generateSqlStatementElement());

				builder.append(generateStatementTypeElement());

				builder.append("<insert>");
				{
					// Only the first selected table is used, so at least one selected table is
					// required or the indexing throws ArrayIndexOutOfBoundsException.
					builder.append(generateTableElement(tables[0]));
					// All selected columns are written as one set, with no filtering by table.
					builder.append(generateSelectedColumns(columns));
				}
				builder.append("</insert>");

			}
			builder.append(getRootTag(true));

			return builder.toString();
		}
	}

	/**
	 * UPDATE文に対応するSQLステートメント　XML　生成
	 */
	private static class UpdateStatementGenerator extends SQLStatementGenerator{

		/** テーブル */
		private final Table[] tables;

		/** カラム */
		private final SelectedColumn[] columns;

		/** 条件 */
		private final Condition[] conditions;

		UpdateStatementGenerator(SQLWizardModel model){
			super(model);
			this.tables  = model.getSelectedTables();
			this.columns = model.getSelectedColumns();
			this.conditions = model.getConditions();
		}

		/**
		 * SQLステートメント　XML　生成
		 * @return SQLステートメント　XML
		 */
		@Override
		protected String generateStatementXml(){
			StringBuilder builder = new StringBuilder(SQLStatementGenerator.XML_DECLARATION);
			builder.append(getRootTag(false));
			{
				builder.append(generateSqlStatementElement());

				builder.append(generateStatementTypeElement());

				builder.append("<update>");
				{
					builder.append(generateTableElement(tables[0]));
					builder.append(generateSelectedColumns(columns));
					// Conditions are filtered against tables[0], so conditions on any other table
					// do not appear in the XML.
					builder.append(generateCondition(conditions, tables[0]));
				}
				builder.append("</update>");
			}
			builder.append(getRootTag(true));

			return builder.toString();
		}
	}

	/**
	 * DELETE文に対応するSQLステートメント　XML　生成
	 */
	private static class DeleteStatementGenerator extends SQLStatementGenerator{

		private final Table[] tables;

		/** 条件 */
		private final Condition[] conditions;

		DeleteStatementGenerator(SQLWizardModel model){
			super(model);
			this.tables  = model.getSelectedTables();
			this.conditions = model.getConditions();
		}

		/**
		 * SQLステートメント　XML　生成
		 * @return SQLステートメント　XML
		 */
		@Override
		protected String generateStatementXml(){
			StringBuilder builder = new StringBuilder(SQLStatementGenerator.XML_DECLARATION);
			builder.append(getRootTag(false));
			{
				builder.append(generateSqlStatementElement());

				builder.append(generateStatementTypeElement());

				builder.append("<delete>");
				{
					// A delete carries only the first table and its where block; tables must hold
					// at least one element.
					builder.append(generateTableElement(tables[0]));
					builder.append(generateCondition(conditions, tables[0]));
				}
				builder.append("</delete>");
			}
			builder.append(getRootTag(true));

			return builder.toString();
		}
	}

}
