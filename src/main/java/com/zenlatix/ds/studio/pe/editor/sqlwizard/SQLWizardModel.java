/*
 * Holds the state of a SQL wizard for one database: the known tables, the chosen tables and
 * columns, joins, conditions, group-by and order-by entries, and the statement type. Each change
 * to a list notifies the matching kind of listener. The model registers itself as a listener on
 * each table, selected column, condition and order-by it creates or adopts, so edits made inside
 * those objects come back out as model events. A second set of restore lists can be filled
 * separately and later moved into the live lists by the addXFromRestoreList methods. Removing a
 * selected table also removes its columns, conditions, order-bys and group-bys.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * The four listener interfaces are implemented so that this model can be attached to its own child
 * objects and forward their changes to the model listeners.
 */
class SQLWizardModel implements Serializable, SelectedColumnListener,
		TableListener, ConditionListener, OrderByListener
{
	/**
	 * Modes form the range 0 to 2, which the constructor checks with range asserts, so a new mode
	 * must stay inside or widen that range.
	 */
	static final int MODE_READ = 0;
	
	static final int MODE_WRITE = 1;

	static final int MODE_IN_PARAMETER = 2;

	/**
	 * Statement types must stay contiguous from 10 to 13, because setStatementType only checks
	 * that the value lies between TYPE_SELECT and TYPE_DELETE.
	 */
	static final int TYPE_SELECT = 10;

	static final int TYPE_INSERT = 11;

	static final int TYPE_UPDATE = 12;

	static final int TYPE_DELETE = 13;
	
	/**
	 * Joined with IN_PARAMETER this gives "=?", the condition value preset in in-parameter mode.
	 */
	private static final String EQUAL = "=";
	
	private static final String IN_PARAMETER = "?";
	
	private static final String TYPE_SELECT_STRING = "select";
	
	private static final String TYPE_INSERT_STRING = "insert";
	
	private static final String TYPE_UPDATE_STRING = "update";
	
	private static final String TYPE_DELETE_STRING = "delete";

	/**
	 * A single list holds every listener kind, keyed by interface class; each fire method reads
	 * back only the listeners of its own class.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	// fields
	private final String dbName;

	/**
	 * Set once in the constructor; it limits which statement types setStatementType accepts.
	 */
	private final int mode;
	
	/**
	 * Starts at 0, which matches no TYPE_ constant, so isSelect, isInsert, isUpdate and isDelete
	 * all return false until setStatementType is called.
	 */
	private int statementType;

	/**
	 * Every table the wizard knows about; being here does not make a table part of the statement,
	 * which is what selectedTableList is for.
	 */
	private List tableList = new ArrayList();

	private List selectedTableList = new LinkedList();

	private List selectedColumnList = new LinkedList();

	private List joinList = new LinkedList();

	private List conditionList = new LinkedList();

	private List groupByList = new LinkedList();

	private List orderByList = new LinkedList();

	private boolean joinInWherePhrase = false;

	/**
	 * Becomes true on the first setJoinInWherePhrase call, even when the answer is false, so "not
	 * yet asked" can be told apart from "answered no".
	 */
	private boolean joinInWherePhraseAsked = false;
	
	private boolean needJoinBracket = true;
	
	/**
	 * Defaults to insert; setRestoreStatementType stores any int without a range check.
	 */
	private int restoreStatementType = TYPE_INSERT;

	private List restoreSelectedTableList = new LinkedList();

	private List restoreSelectedColumnList = new LinkedList();

	private List restoreConditionList = new LinkedList();

	private List restoreOrderByList = new LinkedList();

	private List restoreJoinList = new LinkedList();

	/**
	 * Alias counters start from TableAliasUtil's reset values until the setRestoreTableAliasUtil
	 * setters change them.
	 */
	private int restoreTableAliasUtilFirstCharIndex = TableAliasUtil.getResetFirstCharIndex();

	private int restoreTableAliasUtilIndex = TableAliasUtil.getResetIndex();

	/**
	 * Rejects a null dbName and any mode outside 0 to 2 through Assert before storing anything.
	 */
	SQLWizardModel(final String dbName, final int mode)
	{
		Assert.notNull(dbName, "dbName");
		Assert.notLessThan(MODE_READ, mode, "mode");
		Assert.notMoreThan(MODE_IN_PARAMETER, mode, "mode");

		this.dbName = dbName;
		this.mode = mode;
	}

	// listener methods
	void addStatementTypeModelListener(
			final StatementTypeModelListener l)
	{
		listenerList.add(StatementTypeModelListener.class, l);
	}
	
	void removeStatementTypeModelListener(
			final StatementTypeModelListener l)
	{
		listenerList.remove(StatementTypeModelListener.class, l);
	}
	
	void addSelectedColumnModelListener(final SelectedColumnModelListener l)
	{
		listenerList.add(SelectedColumnModelListener.class, l);
	}

	void removeSelectedColumnModelListener(
			final SelectedColumnModelListener l)
	{
		listenerList.remove(SelectedColumnModelListener.class, l);
	}

	void addSelectedTableModelListener(final SelectedTableModelListener l)
	{
		listenerList.add(SelectedTableModelListener.class, l);
	}

	void removeSelectedTableModelListener(
			final SelectedTableModelListener l)
	{
		listenerList.remove(SelectedTableModelListener.class, l);
	}

	void addConditionModelListener(final ConditionModelListener l)
	{
		listenerList.add(ConditionModelListener.class, l);
	}

	void removeConditionModelListener(final ConditionModelListener l)
	{
		listenerList.remove(ConditionModelListener.class, l);
	}

	void addGroupByModelListener(final GroupByModelListener l)
	{
		listenerList.add(GroupByModelListener.class, l);
	}

	void removeGroupByModelListener(final GroupByModelListener l)
	{
		listenerList.remove(GroupByModelListener.class, l);
	}

	void addOrderByModelListener(final OrderByModelListener l)
	{
		listenerList.add(OrderByModelListener.class, l);
	}

	void removeOrderByModelListener(final OrderByModelListener l)
	{
		listenerList.remove(OrderByModelListener.class, l);
	}

	// model methods
	String getDBName()
	{
		return dbName;
	}

	boolean isReadMode()
	{
		return mode == MODE_READ;
	}

	boolean isWriteMode()
	{
		return mode == MODE_WRITE;
	}

	boolean isInParameterMode()
	{
		return mode == MODE_IN_PARAMETER;
	}
	
	void setStatementType(final int statementType)
	{
		// The range asserts run first, so a value such as 14 fails there before the mode rule
		// below is checked.
		Assert.notLessThan(TYPE_SELECT, statementType, "statementType");
		Assert.notMoreThan(TYPE_DELETE, statementType, "statementType");
		
		// Read mode allows only select, while write and in-parameter modes allow everything except
		// select; for example mode 1 with type 10 throws.
		if ((isReadMode() && statementType != TYPE_SELECT)
			|| (isWriteMode() && (statementType == TYPE_SELECT))
			|| (isInParameterMode() && (statementType == TYPE_SELECT)))
		{
			throw new IllegalArgumentException(
				"mode: " + mode + ", statementType: " + statementType);
		}		
		this.statementType = statementType;
		// Listeners are notified after the field is set, and they are notified even when the new
		// type equals the old one.
		fireStatementTypeChanged();
	}

	int getStatementType()
	{
		return statementType;
	}
	
	boolean isSelect()
	{
		return (statementType == TYPE_SELECT);
	}
	
	boolean isInsert()
	{
		return (statementType == TYPE_INSERT);
	}
	
	boolean isUpdate()
	{
		return (statementType == TYPE_UPDATE);
	}

	boolean isDelete()
	{
		return (statementType == TYPE_DELETE);
	}
	
	int getRestoreStatementType()
	{
		return restoreStatementType;
	}
	
	void setRestoreStatementType(final int restoreStatementType)
	{
		this.restoreStatementType = restoreStatementType;
	}
	
	/**
	 * Maps the stored restore type to its keyword; since the setter does no check, a value such as
	 * 0 reaches the final branch and throws.
	 */
	String getRestoreStatementTypeName()
	{
		if (isRestoreStatementTypeSelect())
		{
			return TYPE_SELECT_STRING;
		}
		else if (isRestoreStatementTypeInsert())
		{
			return TYPE_INSERT_STRING;
		}
		else if (isRestoreStatementTypeUpdate())
		{
			return TYPE_UPDATE_STRING;
		}
		else if (isRestoreStatementTypeDelete())
		{
			return TYPE_DELETE_STRING;
		}
		else
		{
			throw new IllegalArgumentException(
				"restoreStatementType: " + restoreStatementType);
		}
	}
	
	boolean isRestoreStatementTypeSelect()
	{
		return (restoreStatementType == TYPE_SELECT);
	}
	
	boolean isRestoreStatementTypeInsert()
	{
		return (restoreStatementType == TYPE_INSERT);
	}
	
	boolean isRestoreStatementTypeUpdate()
	{
		return (restoreStatementType == TYPE_UPDATE);
	}
	
	boolean isRestoreStatementTypeDelete()
	{
		return (restoreStatementType == TYPE_DELETE);
	}

	/**
	 * Returns the restore alias first-char index held by this model, the same field set by
	 * setRestoreTableAliasUtilFirstCharIndex.
	 */
	int getSaveAliasFirstCharIndex()
	{
		return restoreTableAliasUtilFirstCharIndex;
	}

	void setRestoreTableAliasUtilFirstCharIndex(final int index)
	{
		this.restoreTableAliasUtilFirstCharIndex = index;
	}

	int getSaveAliasIndex()
	{
		return restoreTableAliasUtilIndex;
	}

	void setRestoreTableAliasUtilIndex(final int index)
	{
		this.restoreTableAliasUtilIndex = index;
	}

	Table[] getTables()
	{
		return (Table[]) tableList.toArray(new Table[0]);
	}

	void addTable(final Table table)
	{
		// The model is attached before the table is stored, so later alias changes on the table
		// reach tableAliasChanged and become selected-column events.
		table.addTableListener(this);
		tableList.add(table);
	}

	/**
	 * Removes the table from the known tables only; the selected-table list and the other lists
	 * are left as they are, and no event is fired.
	 */
	boolean removeTable(final Table table)
	{
		return tableList.remove(table);
	}

	/**
	 * Linear scan that returns the first table whose name equals tableName exactly
	 * (case-sensitive), or null when none match.
	 */
	Table getTable(final String tableName)
	{
		final Iterator it = tableList.iterator();
		while (it.hasNext())
		{
			final Table table = (Table) it.next();
			if (table.getTableName().equals(tableName))
			{
				return table;
			}
		}
		return null;
	}

	boolean containsTable(final String tableName)
	{
		return getTable(tableName) != null;
	}

	Table[] getSelectedTables()
	{
		return (Table[]) selectedTableList.toArray(new Table[0]);
	}

	/**
	 * No duplicate check is made, so the same table can be selected twice and indexOf then reports
	 * the first position.
	 */
	void addSelectedTable(final Table table)
	{
		selectedTableList.add(table);
		fireSelectedTableChanged();
	}

	boolean containsSelectedTable(final Table table)
	{
		return selectedTableList.contains(table);
	}

	boolean removeSelectedTable(final Table table)
	{
		// Related entries are removed only when the table was actually selected; each related
		// removal fires its own event, and the table event fires last.
		final boolean removed = selectedTableList.remove(table);
		if (removed)
		{
			removeRelatedSelectedColumns(table);
			removeRelatedConditions(table);
			removeRelatedOrderBys(table);
			removeRelatedGroupBys(table);
			fireSelectedTableChanged();
		}
		return removed;
	}

	/**
	 * Empties the selected-table list only and fires one event; columns, conditions and the other
	 * lists keep their entries.
	 */
	void clearSelected()
	{
		selectedTableList.clear();
		fireSelectedTableChanged();
	}

	int indexOf(final Table table)
	{
		// Position in selection order, or -1 when the table is not selected.
		return selectedTableList.indexOf(table);
	}

	void addRestoreSelectedTable(final Table table)
	{
		restoreSelectedTableList.add(table);
	}
	
	Table[] getRestoreSelectedTables()
	{
		return (Table[]) restoreSelectedTableList.toArray(new Table[0]);
	}
	
	/**
	 * A null alias matches the first restored table with the name; otherwise both must match, so
	 * ("EMP", "b") skips an "EMP" aliased "a" and can return a later one.
	 */
	Table getRestoreSelectedTable(final String tableName, final String alias)
	{
		final Table[] tables = getRestoreSelectedTables();
		
		for (int i = 0; i < tables.length; i++)
		{
			if (tables[i].getTableName().equals(tableName))
			{
				if (alias == null)
				{
					return tables[i];
				}
				else
				{
					if (tables[i].getTableAlias().equals(alias))
					{
						return tables[i];
					}
				}
			}
		}

		return null;
	}

	void addSelectedColumn(final Table table, final String columnName)
	{
		// A new column is created per call, so repeated calls for the same table and name add
		// separate entries.
		final SelectedColumn selectedColumn = new SelectedColumn(table,
			columnName);
		// In in-parameter mode the column value is preset to "?" so it starts as a placeholder.
		if (isInParameterMode())
		{
			selectedColumn.setValue(IN_PARAMETER);
		}
		// Registering the model makes later value changes on the column arrive at valueChanged and
		// fire a selected-column event.
		selectedColumn.addSelectedColumnListener(this);
		selectedColumnList.add(selectedColumn);
		fireSelectedColumnChanged();
	}

	boolean removeSelectedColumn(final Table table, final String columnName)
	{
		boolean removed = false;

		SelectedColumn selectedColumn = null;
		SelectedColumn col;
		// Only the first entry matching both table and column name is removed; an event fires only
		// when something was removed.
		final Iterator it = selectedColumnList.iterator();
		while (it.hasNext())
		{
			col = (SelectedColumn) it.next();

			if (col.getTable().equals(table)
					&& col.getColumnName().equals(columnName))
			{
				selectedColumn = col;
				break;
			}
		}
		if (selectedColumn != null)
		{
			removed = selectedColumnList.remove(selectedColumn);

			if (removed)
			{
				fireSelectedColumnChanged();
			}
		}
		return removed;
	}

	void moveSelectedColumn(final int from, final int to)
	{
		// The target index applies to the list after removal; for [A,B,C], moving 0 to 2 gives
		// [B,C] and then [B,C,A]. Indices outside the list throw IndexOutOfBoundsException.
		final SelectedColumn col = (SelectedColumn) selectedColumnList
			.remove(from);
		selectedColumnList.add(to, col);
		fireSelectedColumnChanged();
	}

	SelectedColumn[] getSelectedColumns()
	{
		return (SelectedColumn[]) selectedColumnList.toArray(new SelectedColumn[0]);
	}

	SelectedColumn getSelectedColumnAt(final int index)
	{
		return (SelectedColumn) selectedColumnList.get(index);
	}

	void addRestoreSelectedColumn(final SelectedColumn selectedColumn)
	{
		restoreSelectedColumnList.add(selectedColumn);
	}
	
	SelectedColumn[] getRestoreSelectedColumns()
	{
		return (SelectedColumn[]) restoreSelectedColumnList.toArray(new SelectedColumn[0]);
	}
	
	/**
	 * Restored columns are attached to this model, appended after any live columns, announced with
	 * one event, and the restore list is then emptied, so a second call adds nothing.
	 */
	void addSelectedColumnFromRestoreList()
	{
		final SelectedColumn[] selectedColumns = getRestoreSelectedColumns();
		
		for (int i = 0; i < selectedColumns.length; i++)
		{
			selectedColumns[i].addSelectedColumnListener(this);
			selectedColumnList.add(selectedColumns[i]);
		}
		
		fireSelectedColumnChanged();
		restoreSelectedColumnList.clear();
	}
	
	/**
	 * Restored joins are appended without a duplicate check, and no event is fired.
	 */
	void addJoinRelationshipFromRestoreList()
	{
		final JoinRelationship[] joins = getRestoreJoinRelationships();
		
		for (int i = 0; i < joins.length; i++)
		{
			joinList.add(joins[i]);
		}
	}
	
	boolean addJoinRelationship(final Table leftTable, final int leftRow,
			final Table rightTable, final int rightRow)
	{
		// Joins are matched by all four values in order, so (A,1,B,2) and (B,2,A,1) count as
		// different joins; adding or removing a join fires no event.
		if (hasJoinRelationship(leftTable, leftRow, rightTable, rightRow))
		{
			return false;
		}

		final JoinRelationship join = new JoinRelationship(leftTable, leftRow,
			rightTable, rightRow);
		joinList.add(join);
		return true;
	}

	boolean removeJoinRelationship(final Table leftTable, final int leftRow,
			final Table rightTable, final int rightRow)
	{
		boolean removed = false;
		final JoinRelationship join = getJoinRelationship(leftTable, leftRow,
			rightTable, rightRow);
		if (join != null)
		{
			removed = joinList.remove(join);
		}
		return removed;
	}

	JoinRelationship[] getJoinRelationships()
	{
		return (JoinRelationship[]) joinList.toArray(new JoinRelationship[0]);
	}

	/**
	 * Returns the first join whose left and right table and row all match, or null.
	 */
	JoinRelationship getJoinRelationship(final Table leftTable,
			final int leftRow, final Table rightTable, final int rightRow)
	{
		JoinRelationship join = null;
		JoinRelationship j;
		final Iterator it = joinList.iterator();
		while (it.hasNext())
		{
			j = (JoinRelationship) it.next();
			if (j.getLeftTable().equals(leftTable)
					&& j.getLeftRow() == leftRow
					&& j.getRightTable().equals(rightTable)
					&& j.getRightRow() == rightRow)
			{
				join = j;
				break;
			}
		}
		return join;
	}

	/**
	 * Collects every join that has the table on either side, keeping list order; the result is
	 * empty when there are none.
	 */
	JoinRelationship[] getRelatedJoinRelationships(final Table table)
	{
		final List list = new ArrayList();
		JoinRelationship j;
		final Iterator it = joinList.iterator();
		while (it.hasNext())
		{
			j = (JoinRelationship) it.next();
			if (j.getLeftTable().equals(table)
					|| j.getRightTable().equals(table))
			{
				list.add(j);
			}
		}
		return (JoinRelationship[]) list.toArray(new JoinRelationship[0]);
	}

	void addRestoreJoinRelationship(final JoinRelationship join)
	{
		restoreJoinList.add(join);
	}
	
	JoinRelationship[] getRestoreJoinRelationships()
	{
		return (JoinRelationship[]) restoreJoinList.toArray(new JoinRelationship[0]);
	}
	
	void setJoinInWherePhrase(final boolean joinInWherePhrase)
	{
		this.joinInWherePhrase = joinInWherePhrase;
		joinInWherePhraseAsked = true;
	}
	
	boolean isJoinInWherePhrase()
	{
		return joinInWherePhrase;
	}
	
	void setNeedJoinBracket(final boolean needJoinBracket)
	{
		this.needJoinBracket = needJoinBracket;
	}
	
	boolean needJoinBracket()
	{
		return needJoinBracket;
	}

	boolean wasJoinInWherePhraseAsked()
	{
		return joinInWherePhraseAsked;
	}
	
	/**
	 * In in-parameter mode the condition value is preset to "=?", and the model is registered so
	 * value edits fire a condition event.
	 */
	void addCondition(final SelectedColumn selectedColumn)
	{
		final Condition condition = new Condition(selectedColumn);
		if (isInParameterMode())
		{
			condition.setValue(EQUAL + IN_PARAMETER);
		}
		condition.addConditionListener(this);
		conditionList.add(condition);
		fireConditionChanged();
	}

	/**
	 * Builds one condition per column with the same presets as addCondition, but fires a single
	 * event for the whole batch.
	 */
	void addConditions(final SelectedColumn[] selectedColumns)
	{
		for (int i = 0; i < selectedColumns.length; i++)
		{
			final Condition condition = new Condition(selectedColumns[i]);
			if (isInParameterMode())
			{
				condition.setValue(EQUAL + IN_PARAMETER);
			}
			condition.addConditionListener(this);
			conditionList.add(condition);
		}
		fireConditionChanged();
	}

	boolean removeConditionAt(final int index)
	{
		// List.remove(int) throws on a bad index rather than returning null, so a null result can
		// only mean a null element was stored.
		Object condition = conditionList.remove(index);
		if (condition != null)
		{
			fireConditionChanged();
		}
		return condition != null;
	}

	boolean removeCondition(Condition condition)
	{
		// Removal uses equals and takes the first matching condition.
		boolean removed = conditionList.remove(condition);
		if (removed)
		{
			fireConditionChanged();
		}
		return removed;
	}

	Condition[] getConditions()
	{
		return (Condition[]) conditionList.toArray(new Condition[0]);
	}

	void moveCondition(final int from, final int to)
	{
		final Condition condition = (Condition) conditionList.remove(from);
		conditionList.add(to, condition);
		fireConditionChanged();
	}

	void addRestoreCondition(final Condition condition)
	{
		restoreConditionList.add(condition);
	}
	
	void addConditionsFromRestoreList()
	{
		final Condition[] conditions = getRestoreConditions();
		
		for (int i = 0; i < conditions.length; i++)
		{
			// Restored conditions are overwritten with "=?" in in-parameter mode, replacing any
			// value they were restored with.
			if (isInParameterMode())
			{
				conditions[i].setValue(EQUAL + IN_PARAMETER);
			}
			
			conditions[i].addConditionListener(this);
			conditionList.add(conditions[i]);
		}
		
		fireConditionChanged();
		restoreConditionList.clear();
	}
	
	Condition[] getRestoreConditions()
	{
		return (Condition[]) restoreConditionList.toArray(new Condition[0]);
	}
	
	/**
	 * Order-by entries are registered with this model, so their sortOrderChanged is sent on to
	 * the order-by listeners.
	 */
	void addOrderBy(final SelectedColumn selectedColumn)
	{
		final OrderBy orderBy = new OrderBy(selectedColumn);
		orderBy.addOrderByListener(this);
		orderByList.add(orderBy);
		fireOrderByChanged();
	}

	/**
	 * Same as the single-column form for each column, with one event for the whole batch.
	 */
	void addOrderBy(final SelectedColumn[] selectedColumns)
	{
		for (int i = 0; i < selectedColumns.length; i++)
		{
			final OrderBy orderBy = new OrderBy(selectedColumns[i]);
			orderBy.addOrderByListener(this);
			orderByList.add(orderBy);
		}
		fireOrderByChanged();
	}

	boolean removeOrderByAt(final int index)
	{
		Object orderBy = orderByList.remove(index);
		// The event fires even when the removal changed nothing.
		fireOrderByChanged();
		return orderBy != null;
	}

	boolean removeOrderBy(final OrderBy orderBy)
	{
		final boolean removed = orderByList.remove(orderBy);
		// The event fires even when orderBy was not in the list.
		fireOrderByChanged();
		return removed;
	}

	boolean removeAllOrderBy()
	{
		orderByList.clear();
		fireOrderByChanged();
		// Always returns true and always fires, even on an empty list.
		return true;
	}

	SelectedColumn[] getOrderByColumns()
	{
		// Returns the columns in the same order as the order-by entries.
		final OrderBy[] orderBys = getOrderBys();
		final SelectedColumn[] columns = new SelectedColumn[orderBys.length];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = orderBys[i].getSelectedColumn();
		}
		return columns;
	}

	OrderBy[] getOrderBys()
	{
		return (OrderBy[]) orderByList.toArray(new OrderBy[0]);
	}
	
	void moveOrderBy(final int from, final int to)
	{
		final OrderBy orderBy = (OrderBy) orderByList.remove(from);
		orderByList.add(to, orderBy);
		fireOrderByChanged();
	}

	/**
	 * Builds a new SelectedColumn for every actual column of each selected table, in selection
	 * order; these are not added to any list and have no listener.
	 */
	SelectedColumn[] getOrderByColumnCandidates()
	{
		final Table[] tables = getSelectedTables();
		String[] columns;
		final List list = new ArrayList();
		for (int i = 0; i < tables.length; i++)
		{
			columns = tables[i].getActualColumnNames();
			for (int j = 0; j < columns.length; j++)
			{
				list.add(new SelectedColumn(tables[i], columns[j]));
			}
		}
		return (SelectedColumn[]) list.toArray(new SelectedColumn[0]);
	}

	void addRestoreOrderBy(final SelectedColumn selectedColumn, final boolean isAsc)
	{
		// The sort direction is set before storing; the model is registered only when
		// addOrderByFromRestoreList adopts the entry.
		final OrderBy orderBy = new OrderBy(selectedColumn);
		orderBy.setAsc(isAsc);
		restoreOrderByList.add(orderBy);
	}
	
	/**
	 * Attaches each restored entry, appends it to the live list, fires one event and then empties
	 * the restore list.
	 */
	void addOrderByFromRestoreList()
	{
		final OrderBy[] orderBys = getRestoreOrderBys();
		
		for (int i = 0; i < orderBys.length; i++)
		{
			orderBys[i].addOrderByListener(this);
			orderByList.add(orderBys[i]);
		}
		fireOrderByChanged();
		restoreOrderByList.clear();
	}
	
	OrderBy[] getRestoreOrderBys()
	{
		return (OrderBy[]) restoreOrderByList.toArray(new OrderBy[0]);
	}

	/**
	 * Group-by entries are the columns themselves, with no listener registration by this model,
	 * and duplicates are allowed.
	 */
	void addGroupBy(final SelectedColumn selectedColumn)
	{
		groupByList.add(selectedColumn);
		fireGroupByChanged();
	}

	void addGroupBy(final SelectedColumn[] selectedColumns)
	{
		for (int i = 0; i < selectedColumns.length; i++)
		{
			groupByList.add(selectedColumns[i]);
		}
		fireGroupByChanged();
	}

	boolean removeGroupByAt(final int index)
	{
		Object selectedColumn = groupByList.remove(index);
		// Fires whether or not the index held an entry; a bad index throws before the event.
		fireGroupByChanged();
		return selectedColumn != null;
	}

	boolean removeGroupBy(final SelectedColumn selectedColumn)
	{
		// Fires even when the column was not in the list.
		boolean removed = groupByList.remove(selectedColumn);
		fireGroupByChanged();
		return removed;
	}

	boolean removeAllGroupBy()
	{
		groupByList.clear();
		fireGroupByChanged();
		return true;
	}

	SelectedColumn[] getGroupByColumns()
	{
		return (SelectedColumn[]) groupByList.toArray(new SelectedColumn[0]);
	}

	void moveGroupBy(final int from, final int to)
	{
		final SelectedColumn selectedColumn = (SelectedColumn) groupByList.remove(from);
		groupByList.add(to, selectedColumn);
		fireGroupByChanged();
	}

	// SelectedColumnListener, TableListener, ConditionListener and OrderByListener methods
	public void valueChanged()
	{
		// A value change on any registered column is passed on to the selected-column listeners.
		fireSelectedColumnChanged();
	}

	public void tableAliasChanged()
	{
		// A table alias change is reported as a selected-column change, not as a selected-table
		// change.
		fireSelectedColumnChanged();
	}

	public void conditionValueChanged()
	{
		// An edit inside a registered condition becomes a condition event.
		fireConditionChanged();
	}

	public void sortOrderChanged()
	{
		// A sort direction change on a registered order-by becomes an order-by event.
		fireOrderByChanged();
	}

	// private methods
	private void removeRelatedSelectedColumns(final Table table)
	{
		// Matches are collected first and removed afterward, because removing from
		// selectedColumnList while its iterator runs would throw ConcurrentModificationException.
		List list = new ArrayList();
		SelectedColumn col;
		Iterator it = selectedColumnList.iterator();
		while (it.hasNext())
		{
			col = (SelectedColumn) it.next();
			if (col.getTable().equals(table))
			{
				list.add(col);
			}
		}
		it = list.iterator();
		while (it.hasNext())
		{
			col = (SelectedColumn) it.next();
			// Each call removes one first match and fires its own event, so two identical entries
			// collected here lead to two removals.
			removeSelectedColumn(col.getTable(), col.getColumnName());
		}
	}

	/**
	 * Same collect-then-remove pattern; each removeCondition call fires a condition event.
	 */
	private void removeRelatedConditions(final Table table)
	{
		final List list = new ArrayList();
		Condition condition;
		Iterator it = conditionList.iterator();
		while (it.hasNext())
		{
			condition = (Condition) it.next();
			if (condition.getSelectedColumn().getTable().equals(table))
			{
				list.add(condition);
			}
		}
		it = list.iterator();
		while (it.hasNext())
		{
			condition = (Condition) it.next();
			removeCondition(condition);
		}
	}

	/**
	 * Same collect-then-remove pattern; each removal fires an order-by event.
	 */
	private void removeRelatedOrderBys(final Table table)
	{
		final List list = new ArrayList();
		OrderBy orderBy;
		Iterator it = orderByList.iterator();
		while (it.hasNext())
		{
			orderBy = (OrderBy) it.next();
			if (orderBy.getSelectedColumn().getTable().equals(table))
			{
				list.add(orderBy);
			}
		}
		it = list.iterator();
		while (it.hasNext())
		{
			orderBy = (OrderBy) it.next();
			removeOrderBy(orderBy);
		}
	}
	
	/**
	 * Same collect-then-remove pattern; each removal fires a group-by event.
	 */
	private void removeRelatedGroupBys(final Table table)
	{
		final List list = new ArrayList();
		SelectedColumn selectedColumn;
		Iterator it = groupByList.iterator();
		while (it.hasNext())
		{
			selectedColumn = (SelectedColumn) it.next();
			if (selectedColumn.getTable().equals(table))
			{
				list.add(selectedColumn);
			}
		}
		it = list.iterator();
		while (it.hasNext())
		{
			selectedColumn = (SelectedColumn) it.next();
			removeGroupBy(selectedColumn);
		}
	}

	/**
	 * Uses the same four-value match as getJoinRelationship and reports only whether a match
	 * exists.
	 */
	private boolean hasJoinRelationship(final Table leftTable,
			final int leftRow, final Table rightTable, final int rightRow)
	{
		JoinRelationship join = null;
		JoinRelationship j;
		final Iterator it = joinList.iterator();
		while (it.hasNext())
		{
			j = (JoinRelationship) it.next();
			if (j.getLeftTable().equals(leftTable)
					&& j.getLeftRow() == leftRow
					&& j.getRightTable().equals(rightTable)
					&& j.getRightRow() == rightRow)
			{
				join = j;
				break;
			}
		}
		if (join != null)
		{
			return true;
		}
		return false;
	}

	// fire methods
	private void fireStatementTypeChanged()
	{
		// getListeners returns an array, so listeners added or removed by a handler during this
		// loop do not change the current round; each listener gets its own new event.
		final StatementTypeModelListener[] listeners = listenerList
			.getListeners(StatementTypeModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].statementTypeChanged(new SQLWizardModelEvent(this));
		}
	}
	
	private void fireSelectedColumnChanged()
	{
		final SelectedColumnModelListener[] listeners = listenerList
			.getListeners(SelectedColumnModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].selectedColumnChanged(new SQLWizardModelEvent(this));
		}
	}

	private void fireSelectedTableChanged()
	{
		final SelectedTableModelListener[] listeners = listenerList
			.getListeners(SelectedTableModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].selectedTableChanged(new SQLWizardModelEvent(this));
		}
	}

	private void fireConditionChanged()
	{
		final ConditionModelListener[] listeners = listenerList
			.getListeners(ConditionModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].conditionChanged(new SQLWizardModelEvent(this));
		}
	}

	private void fireGroupByChanged()
	{
		final GroupByModelListener[] listeners = listenerList
				.getListeners(GroupByModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].groupByChanged(new SQLWizardModelEvent(this));
		}
	}
	
	private void fireOrderByChanged()
	{
		final OrderByModelListener[] listeners = listenerList
			.getListeners(OrderByModelListener.class);
		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].orderByChanged(new SQLWizardModelEvent(this));
		}
	}
}
