package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.table.TableCellEditor;

import org.junit.Test;

/**
 * The SQL wizard's model builds the SELECT statement the wizard shows and runs: selected columns,
 * the first table in FROM and each join on its own line; with the joins in WHERE the tables are
 * listed instead.
 */
public class SQLStatementGenerateTest {

    @Test
    public void selectWithJoinIsBuiltFromTheModel() {
        SQLWizardModel model = new SQLWizardModel("testdb", SQLWizardModel.MODE_READ);
        model.setStatementType(SQLWizardModel.TYPE_SELECT);
        Table emp = table(model, "EMP", "ID", "NAME", "DEPT_ID");
        Table dept = table(model, "DEPT", "ID", "TITLE");
        model.addSelectedColumn(emp, "NAME");
        model.addSelectedColumn(dept, "TITLE");

        // rows count the "*" entry: row 3 of EMP is DEPT_ID, row 1 of DEPT is ID
        assertTrue(model.addJoinRelationship(emp, 3, dept, 1));
        // The join is fetched back with the same table and row coordinates it was added with.
        JoinRelationship join = model.getJoinRelationship(emp, 3, dept, 1);
        // The expression is written into FROM as given, right after the first table.
        join.setInnerJoinExpression("INNER JOIN DEPT ON EMP.DEPT_ID = DEPT.ID");

        String sql = SQLStatementGenerateUtil.generateStatement(model);
        // The first table opens "FROM ( " and the join line closes the parenthesis.
        assertEquals("SELECT\n\tEMP.NAME,\n\tDEPT.TITLE\nFROM ( \n\tEMP\n\tINNER JOIN DEPT ON EMP.DEPT_ID = DEPT.ID )\n",
                sql);
        // the same join cannot be added twice
        assertTrue(!model.addJoinRelationship(emp, 3, dept, 1));
    }

    @Test
    public void selectWithoutJoinsListsTheTables() {
        SQLWizardModel model = new SQLWizardModel("testdb", SQLWizardModel.MODE_READ);
        model.setStatementType(SQLWizardModel.TYPE_SELECT);
        Table emp = table(model, "EMP", "ID", "NAME");
        Table dept = table(model, "DEPT", "ID");
        model.addSelectedColumn(emp, "ID");

        // With no joins, every selected table is listed in FROM, separated by a comma, each on its
        // own line.
        assertEquals("SELECT\n\tEMP.ID\nFROM\n\tEMP,\n\tDEPT\n", SQLStatementGenerateUtil.generateStatement(model));
    }

    @Test
    public void orConditionStaysOrAfterEditingItsCell() {
        SQLWizardModel model = new SQLWizardModel("testdb", SQLWizardModel.MODE_READ);
        model.setStatementType(SQLWizardModel.TYPE_SELECT);
        Table emp = table(model, "EMP", "ID", "NAME");
        model.addSelectedColumn(emp, "ID");
        model.addCondition(new SelectedColumn(emp, "ID"));
        model.addCondition(new SelectedColumn(emp, "NAME"));
        Condition[] conditions = model.getConditions();
        conditions[0].setValue("= 1");
        // false makes this row's connector OR. The connector is written after the row's own
        // condition, as in "EMP.ID = 1 OR".
        conditions[0].setAnd(false);
        conditions[1].setValue("= 'A'");

        // open and close the AND/OR editor of the first row without changing the choice
        ConditionTable conditionTable = new ConditionTable();
        conditionTable.getConditionTableModel().setConditions(conditions);
        // Column 2 is the AND/OR column. Opening its editor and writing back the editor's value
        // must keep OR rather than reset it to AND.
        TableCellEditor editor = conditionTable.getCellEditor(0, 2);
        editor.getTableCellEditorComponent(conditionTable, conditionTable.getValueAt(0, 2), true, 0, 2);
        conditionTable.setValueAt(editor.getCellEditorValue(), 0, 2);

        assertEquals("SELECT\n\tEMP.ID\nFROM\n\tEMP\nWHERE\n\tEMP.ID = 1 OR\n\tEMP.NAME = 'A'\n",
                SQLStatementGenerateUtil.generateStatement(model));
    }

    private static Table table(SQLWizardModel model, String name, String... columns) {
        Table t = new Table(name);
        t.setColumnNames(columns, true);
        model.addTable(t);
        // Tables are both added and selected, since FROM is built from the selected ones.
        model.addSelectedTable(t);
        return t;
    }
}
