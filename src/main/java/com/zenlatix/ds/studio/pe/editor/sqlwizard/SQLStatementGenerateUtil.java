/*
 * Builds SQL statement text from a wizard model. generateStatement checks the model's statement
 * kind and hands it to one of four nested generators. Each generator reads the arrays it needs
 * from the model in its constructor, then joins clause strings in SQL order. Each clause keyword
 * sits on its own line, with items tab-indented, one per line, and commas between them. WHERE
 * items are linked by the shared getAndOr connector. For SELECT, join relationships are written
 * either as a bracketed join block after the first table or as extra WHERE items, depending on a
 * model flag.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

/**
 * The SQLStatementGenerateUtil is class for generating the SQL string from SQLWizardModel.
 * 
 */
class SQLStatementGenerateUtil {

    /**
     * Keyword and punctuation pieces concatenated by every generator; the NON-NLS markers tell
     * Eclipse string externalization to leave these literals alone.
     */
    private final static String SELECT = "SELECT";//$NON-NLS-1$

    private final static String FROM = "FROM";//$NON-NLS-1$

    private final static String WHERE = "WHERE";//$NON-NLS-1$

    private final static String ORDER_BY = "ORDER BY";//$NON-NLS-1$

    private final static String GROUP_BY = "GROUP BY";//$NON-NLS-1$

    private final static String INSERT_INTO = "INSERT INTO";//$NON-NLS-1$

    private final static String VALUES = "VALUES";//$NON-NLS-1$

    private final static String UPDATE = "UPDATE";//$NON-NLS-1$

    private final static String SET = "SET";//$NON-NLS-1$

    private final static String DELETE = "DELETE";//$NON-NLS-1$

    private final static String COMMA = ",";//$NON-NLS-1$

    private final static String AND = "AND";//$NON-NLS-1$

    private final static String OR = "OR";//$NON-NLS-1$

    private final static String EQUAL = "=";//$NON-NLS-1$

    private final static String BRACKET_OPEN = "(";//$NON-NLS-1$

    private final static String BRACKET_CLOSE = ")";//$NON-NLS-1$

    private final static String SPACE = " ";//$NON-NLS-1$

    private final static String TAB = "\t";//$NON-NLS-1$

    private final static String NL = "\n";//$NON-NLS-1$

    /**
     * Never instantiated; generateStatement is the only entry point.
     */
    private SQLStatementGenerateUtil() {
        // nothing to create
    }

    /**
     * generate a SQL statement from specified SQLWizardModel object.
     * 
     * @param model the SQLWizardModel object.
     * @return a SQL string.
     */
    static String generateStatement(SQLWizardModel model) {
        // The model is checked before any of its statement-kind flags are read.
        Assert.notNull(model, "model");//$NON-NLS-1$
        SQLStatementGenerator generator = null;
        // Flags are tested in select, insert, update, delete order, so the first flag that is true
        // decides the generator even if the model reports more than one kind.
        if (model.isSelect()) {
            generator = new SelectStatementGenerator(model);
        } else if (model.isInsert()) {
            generator = new InsertStatementGenerator(model);
        } else if (model.isUpdate()) {
            generator = new UpdateStatementGenerator(model);
        } else if (model.isDelete()) {
            generator = new DeleteStatementGenerator(model);
        }
        return generator.generateStatement();
    }

    private static abstract class SQLStatementGenerator {

        /**
         * Held for subclasses; each subclass also reads its arrays from the model once in its
         * constructor, so generateStatement uses those references rather than asking the model
         * again.
         */
        protected final SQLWizardModel model;

        /**
         * constructor.
         * 
         * @param model the SQLWizardModel.
         */
        SQLStatementGenerator(SQLWizardModel model) {
            this.model = model;
        }

        /**
         * generate SQL statement from SQLWizardModel.
         * 
         * @return SQL statement.
         */
        protected abstract String generateStatement();

        /**
         * Gives the connector written after a WHERE item, with its leading space. A join
         * relationship always yields AND, a condition yields AND or OR from its own isAnd flag,
         * and anything else yields a bare space. Callers take it from the item before the link, so
         * the last item's flag never shows. Example: condition A with isAnd false followed by B
         * gives "A OR" then a new line with B.
         */
        protected String getAndOr(Object obj) {
            if (obj instanceof JoinRelationship) {
                return SPACE + AND;
            } else if (obj instanceof Condition) {
                Condition condition = (Condition) obj;
                boolean and = condition.isAnd();
                String andOr = and ? AND : OR;
                return SPACE + andOr;
            } else {
                return SPACE;
            }
        }
    }

    /**
     * Renders SELECT with FROM, an optional join block, WHERE, GROUP BY and ORDER BY.
     */
    private static class SelectStatementGenerator extends SQLStatementGenerator {

        private final SelectedColumn[] columns;

        private final Table[] tables;

        private final JoinRelationship[] joins;

        /**
         * When true, join relationships are emitted as WHERE items instead of as a join block
         * after FROM.
         */
        private final boolean joinInWherePhrase;

        private final Condition[] conditions;

        private final OrderBy[] orderBys;

        private final SelectedColumn[] groupBys;

        /**
         * When true, FROM opens one bracket per join and each join line closes one, nesting the
         * joins.
         */
        private final boolean needJoinBracket;

        /**
         * constructor.
         * 
         * @param model the SQLWizardModel.
         */
        SelectStatementGenerator(SQLWizardModel model) {
            super(model);
            this.columns = model.getSelectedColumns();
            this.tables = model.getSelectedTables();
            this.joins = model.getJoinRelationships();
            this.joinInWherePhrase = model.isJoinInWherePhrase();
            this.needJoinBracket = model.needJoinBracket();
            this.conditions = model.getConditions();
            this.orderBys = model.getOrderBys();
            this.groupBys = model.getGroupByColumns();
        }

        /**
         * generate SQL statement.
         * 
         * @return SQL statement.
         */
        public String generateStatement() {
            // createFromPhrase must come before createJoinPhrase because the brackets opened in
            // FROM are closed by the join lines; GROUP BY is appended before ORDER BY to keep SQL
            // clause order.
            StringBuffer buffer = new StringBuffer(512);
            buffer.append(createSelectPhrase());
            buffer.append(createFromPhrase());
            buffer.append(createJoinPhrase());
            buffer.append(createWherePhrase());
            buffer.append(createGroupByPhrase());
            buffer.append(createOrderByPhrase());
            return buffer.toString();
        }

        private String createSelectPhrase() {
            StringBuffer buffer = new StringBuffer(128);
            buffer.append(SELECT);
            buffer.append(NL);

            // Example: columns a and b give "SELECT", then a tab and "a,", then a tab and "b",
            // each on its own line; the last column has no comma.
            for (int i = 0; i < columns.length; i++) {
                buffer.append(TAB);
                buffer.append(columns[i].getColumnNameForSelect());
                if (i != columns.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        private String createFromPhrase() {
            StringBuffer buffer = new StringBuffer(64);
            buffer.append(FROM);

            // In join-block mode only the first selected table is written in FROM, and
            // createJoinPhrase follows it directly. Otherwise every table is listed with commas.
            if (needsJoinPhrase()) {
                buffer.append(SPACE);

                // one opening bracket per join, closed in createJoinPhrase
                if (needJoinBracket) {
                    // Example: two joins give "FROM ( ( " on the first line. Each of the two join
                    // lines later ends with " )", so the brackets balance.
                    for (int i = 0; i < joins.length; i++) {
                        buffer.append(BRACKET_OPEN);
                        buffer.append(SPACE);
                    }
                }
                buffer.append(NL);
                buffer.append(TAB);
                // Requires at least one selected table.
                buffer.append(tables[0].getTableNameWithTableAlias());// first one
                buffer.append(NL);
            } else {
                buffer.append(NL);
                for (int i = 0; i < tables.length; i++) {
                    buffer.append(TAB);
                    buffer.append(tables[i].getTableNameWithTableAlias());
                    if (i != tables.length - 1) {
                        buffer.append(COMMA);
                    }
                    buffer.append(NL);
                }
            }
            return buffer.toString();
        }

        private String createJoinPhrase() {
            if (needsJoinPhrase()) {
                StringBuffer buffer = new StringBuffer(128);
                for (int i = 0; i < joins.length; i++) {
                    buffer.append(TAB);
                    // Each join is written by its toString, since StringBuffer.append(Object) uses
                    // String.valueOf.
                    buffer.append(joins[i]);
                    if (needJoinBracket) {
                        buffer.append(SPACE);
                        buffer.append(BRACKET_CLOSE);
                    }
                    buffer.append(NL);
                }
                return buffer.toString();
            } else {
                return "";
            }
        }

        private String createWherePhrase() {
            // Example: with joins in WHERE, two joins and one condition give three entries.
            // Without that flag the joins are ignored here, and zero conditions means no WHERE
            // clause at all.
            int count = joinInWherePhrase ? (joins.length + conditions.length) : conditions.length;
            if (count == 0) {
                return "";
            }

            Object[] array = getObjectArrayForWherePhrase(count);

            StringBuffer buffer = new StringBuffer(64);
            buffer.append(WHERE);
            buffer.append(NL);
            // Every entry except the last gets the connector that getAndOr derives from that entry
            // itself.
            for (int i = 0; i < array.length; i++) {
                buffer.append(TAB);
                buffer.append(array[i].toString());
                if (i != array.length - 1) {
                    buffer.append(getAndOr(array[i]));
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        /**
         * Empty list yields an empty string, so no ORDER BY keyword is written.
         */
        private String createOrderByPhrase() {
            if (orderBys.length == 0) {
                return "";
            }
            StringBuffer buffer = new StringBuffer(64);
            buffer.append(ORDER_BY);
            buffer.append(NL);

            for (int i = 0; i < orderBys.length; i++) {
                buffer.append(TAB);
                // Each entry is written by its toString.
                buffer.append(orderBys[i]);
                if (i != orderBys.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        /**
         * Empty list yields nothing. Group columns are written qualified by table name, unlike the
         * SELECT list, which uses getColumnNameForSelect.
         */
        private String createGroupByPhrase() {
            if (groupBys.length == 0) {
                return "";
            }
            StringBuffer buffer = new StringBuffer(64);
            buffer.append(GROUP_BY);
            buffer.append(NL);

            for (int i = 0; i < groupBys.length; i++) {
                buffer.append(TAB);
                buffer.append(groupBys[i].getColumnNameWithTableName());
                if (i != groupBys.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        /**
         * True only when joins exist and are not being moved into WHERE. createFromPhrase and
         * createJoinPhrase both call it, so they always agree on the mode.
         */
        private boolean needsJoinPhrase() {
            int count = joins.length;
            if (count > 0) {
                return !joinInWherePhrase;
            } else {
                return false;
            }
        }

        /**
         * Puts all joins first, then all conditions. count must equal the sum of the copied
         * lengths, which createWherePhrase ensures by using the same joinInWherePhrase test.
         */
        private Object[] getObjectArrayForWherePhrase(int count) {
            Object[] array = new Object[count];
            int pos = 0;
            if (joinInWherePhrase) {
                System.arraycopy(joins, 0, array, pos, joins.length);
                pos += joins.length;
            }
            System.arraycopy(conditions, 0, array, pos, conditions.length);
            return array;
        }
    }

    /**
     * Renders INSERT with one table, a column list and a matching value list taken from the same
     * selected columns.
     */
    private static class InsertStatementGenerator extends SQLStatementGenerator {

        private final Table[] tables;

        private final SelectedColumn[] columns;

        /**
         * constructor.
         * 
         * @param model a SQLWizardModel.
         */
        InsertStatementGenerator(SQLWizardModel model) {
            super(model);
            this.tables = model.getSelectedTables();
            this.columns = model.getSelectedColumns();
        }

        /**
         * generate SQL statement.
         * 
         * @return SQL statement.
         */
        public String generateStatement() {
            StringBuffer buffer = new StringBuffer(256);
            buffer.append(createInsertPhrase());
            buffer.append(createColumnPhrase());
            buffer.append(createValuesPhrase());
            return buffer.toString();
        }

        /**
         * Opens the column-list bracket that createValuesPhrase closes. The table is written by
         * its toString, not by the alias form SELECT uses.
         */
        private String createInsertPhrase() {
            StringBuffer buffer = new StringBuffer(32);
            buffer.append(INSERT_INTO);
            buffer.append(SPACE);
            buffer.append(tables[0]);
            buffer.append(SPACE);
            buffer.append(BRACKET_OPEN);
            buffer.append(NL);
            return buffer.toString();
        }

        private String createColumnPhrase() {
            StringBuffer buffer = new StringBuffer(64);

            for (int i = 0; i < columns.length; i++) {
                buffer.append(TAB);
                // Plain column names here, since an INSERT column list takes unqualified names.
                buffer.append(columns[i].getColumnName());
                if (i != columns.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        /**
         * Closes the column list and opens the value list. Values come from the same columns array
         * by index, so the nth value always lines up with the nth column. Example: a=1 and b=2
         * give "INSERT INTO T (", then a and b, then ") VALUES (", then 1 and 2, then ")".
         */
        private String createValuesPhrase() {
            StringBuffer buffer = new StringBuffer(128);
            buffer.append(BRACKET_CLOSE);
            buffer.append(SPACE);
            buffer.append(VALUES);
            buffer.append(SPACE);
            buffer.append(BRACKET_OPEN);
            buffer.append(NL);

            for (int i = 0; i < columns.length; i++) {
                buffer.append(TAB);
                buffer.append(columns[i].getValue());
                if (i != columns.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            // No newline follows the final bracket, so the statement ends on the bracket.
            buffer.append(BRACKET_CLOSE);
            return buffer.toString();
        }
    }

    /**
     * Renders UPDATE of one table with a SET list and optional WHERE conditions.
     */
    private static class UpdateStatementGenerator extends SQLStatementGenerator {

        private final Table[] tables;

        private final SelectedColumn[] columns;

        private final Condition[] conditions;

        /**
         * constructor.
         * 
         * @param model SQLWizardModel.
         */
        UpdateStatementGenerator(SQLWizardModel model) {
            super(model);
            this.tables = model.getSelectedTables();
            this.columns = model.getSelectedColumns();
            this.conditions = model.getConditions();
        }

        /**
         * generate SQL statement.
         * 
         * @return a SQL statement.
         */
        public String generateStatement() {
            StringBuffer buffer = new StringBuffer(256);
            buffer.append(createUpdatePhrase());
            buffer.append(createSetPhrase());
            buffer.append(createWherePhrase());
            return buffer.toString();
        }

        private String createUpdatePhrase() {
            StringBuffer buffer = new StringBuffer(32);
            buffer.append(UPDATE);
            buffer.append(SPACE);
            // Only the first selected table is used; the table is written by its toString.
            buffer.append(tables[0]);
            buffer.append(NL);
            return buffer.toString();
        }

        /**
         * Example: columns a=1 and b=2 give "SET", then "a = 1," and "b = 2" on separate
         * tab-indented lines.
         */
        private String createSetPhrase() {
            StringBuffer buffer = new StringBuffer(64);
            buffer.append(SET);
            buffer.append(NL);
            for (int i = 0; i < columns.length; i++) {
                buffer.append(TAB);
                buffer.append(columns[i].getColumnName());
                buffer.append(SPACE);
                buffer.append(EQUAL);
                buffer.append(SPACE);
                buffer.append(columns[i].getValue());
                if (i != columns.length - 1) {
                    buffer.append(COMMA);
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }

        /**
         * Only conditions appear here, since UPDATE takes no joins. With no conditions the WHERE
         * keyword is left out, so the statement applies to every row.
         */
        private String createWherePhrase() {
            if (conditions.length == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer(64);
            buffer.append(WHERE);
            buffer.append(NL);
            for (int i = 0; i < conditions.length; i++) {
                buffer.append(TAB);
                buffer.append(conditions[i]);
                if (i != conditions.length - 1) {
                    // The connector comes from the current condition and links it to the next one.
                    buffer.append(getAndOr(conditions[i]));
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }
    }

    /**
     * Renders DELETE FROM one table with optional WHERE conditions.
     */
    private static class DeleteStatementGenerator extends SQLStatementGenerator {

        private final Table[] tables;

        private final Condition[] conditions;

        /**
         * constructor.
         * 
         * @param model a SQLWizardModel.
         */
        DeleteStatementGenerator(SQLWizardModel model) {
            super(model);
            this.tables = model.getSelectedTables();
            this.conditions = model.getConditions();
        }

        /**
         * generate SQL statement.
         * 
         * @return a SQL statement.
         */
        public String generateStatement() {
            StringBuffer buffer = new StringBuffer(128);
            buffer.append(createDeletePhrase());
            buffer.append(createWherePhrase());
            return buffer.toString();
        }

        /**
         * Produces "DELETE FROM" followed by the first table's toString and a newline.
         */
        private String createDeletePhrase() {
            StringBuffer buffer = new StringBuffer(32);
            buffer.append(DELETE);
            buffer.append(SPACE);
            buffer.append(FROM);
            buffer.append(SPACE);
            buffer.append(tables[0]);
            buffer.append(NL);
            return buffer.toString();
        }

        /**
         * With no conditions nothing is appended, leaving a DELETE with no WHERE clause. Otherwise
         * it follows the same AND/OR linking as UPDATE.
         */
        private String createWherePhrase() {
            if (conditions.length == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer(64);
            buffer.append(WHERE);
            buffer.append(NL);
            for (int i = 0; i < conditions.length; i++) {
                buffer.append(TAB);
                buffer.append(conditions[i]);
                if (i != conditions.length - 1) {
                    buffer.append(getAndOr(conditions[i]));
                }
                buffer.append(NL);
            }
            return buffer.toString();
        }
    }

}
