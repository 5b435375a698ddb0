/*
 * Configuration element for a table-valued parameter: a grid of raw strings whose columns come
 * from the parameter. The constructor records per-column selectivity, then builds the table. When
 * the configuration has no table for the key yet, it seeds one from the parameter's initial value
 * loader, or an empty table if there is none; otherwise it builds the table over the existing key
 * without values. Edits go to the table and then notify listeners. parameterUpdated rebuilds the
 * column state and the table after the parameter changes.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.TableConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.TableImpl;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableInitialValueLoader;
import com.zenlatix.ds.dp.spi.TableParameter;

import java.io.IOException;

class TableConfigElementImpl extends ConfigElementImpl implements TableConfigElement {
	
	private final TableParameter param;
	private final TableConstraint constraint;
	private TableImpl table;
	/**
	 * One flag per column: true when the column offers a list of items to choose from.
	 */
	private boolean[] selective;
	/**
	 * Item list per column, loaded lazily by getItems; a null entry means not yet loaded.
	 */
	private Item[][] items;
	
	TableConfigElementImpl(TableParameter param, DataProcessingConfiguratorImpl configuratorImpl) throws DataProcessingException, IOException {
		super(param, configuratorImpl);
		this.param = param;
		this.constraint = param.getConstraint();
		final TableColumn[] columns = param.getColumns();
		prepareItems(columns);
		
		try {
			if (!getConfigurationImpl().isTable(getKey())) {
				TableInitialValueLoader loader = param.getInitialValueLoader();
				String[][] values = null;
				if (loader != null) {
					// The loader is handed this element's configurator, so it may consult other
					// configuration values.
					values = loader.loadInitialValues(param, getConfigurator());
				}
				
				// No loader, or a loader that returns null, yields a 0x0 array, so a new key
				// always gets a table, even an empty one.
				if (values == null) {
					values = new String[0][0];
				}
				table = getConfigurationImpl().createTable(getKey(), columns, values);
			} else {
				// The table already exists in the configuration, so no initial values are loaded
				// here.
				table = getConfigurationImpl().createTable(getKey(), columns);
			}
		} catch (DataProcessingException e) {
			throw e;
		} catch (Exception e) {
			throw new DataProcessingException(e);
		}
	}
	
	/**
	 * Also used by parameterUpdated, so it resets every column's item cache. A column with an item
	 * loader counts as selective, and its constraint is changed to selective too, even if the
	 * constraint said otherwise.
	 */
	private void prepareItems(TableColumn[] columns) {
		selective = new boolean[columns.length];
		items = new Item[columns.length][];
		for (int i = 0; i < columns.length; i++) {
			PropertyConstraint c = columns[i].getConstraint();
			if (c.isSelective() || columns[i].getItemLoader() != null) {
				c.setSelective(true);
				selective[i] = true;
			} else {
				selective[i] = false;
			}
			items[i] = null;
		}
	}
	
	public Column[] getColumns() throws DataProcessingException, IOException {
		TableColumn[] tableColumns = param.getColumns();
		Column[] columns = new Column[tableColumns.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new Column(tableColumns[i].getKey(), tableColumns[i].getConstraint());
		}
	
		return columns;
	}

	@Override
	public ParameterObject getParameterObject() {
		return param;
	}
	
	@Override
	public FieldConstraint getFieldConstraint() {
		return constraint;
	}

	public TableConstraint getTableConstraint() {
		return constraint;

	}

	public int getRowCount() throws DataProcessingException, IOException {
		return table.getRowCount();
	}

	/**
	 * The column index is not range-checked here; an out-of-range index fails on the selective
	 * array lookup. Items are loaded once per column and reused until prepareItems runs again.
	 */
	public Item[] getItems(int columnIndex) throws DataProcessingException, IOException {
		// only selective columns offer a list of items
		if (!selective[columnIndex]) {
			return null;
		} else {
			if (items[columnIndex] == null) {
				final TableColumn column = param.getColumn(columnIndex);
				Assert.notNull(column, "TableColumn");
				items[columnIndex] = loadItems(column.getConstraint(), column.getItemLoader());
			}
			return items[columnIndex];
		}
	}

	/**
	 * Validation uses the column's own constraint and verifier through the inherited
	 * three-argument verify.
	 */
	public void verify(int columnIndex, String value) throws DataProcessingException, IOException {
		final TableColumn col = param.getColumn(columnIndex);
		verify(col.getConstraint(), col.getVerifier(), value);
	}

	public String[][] getValues() throws DataProcessingException, IOException {
		return table.toRawStringArray();
	}

	public String getValue(int rowIndex, int columnIndex) throws DataProcessingException, IOException {
		return table.getRawString(rowIndex, columnIndex);
	}

	public void setValues(String[][] values) throws DataProcessingException, IOException {
		table.setValues(values);
		notifyValueChanged();
	}

	public void setValue(int rowIndex, int columnIndex, String value) throws DataProcessingException, IOException {
		table.setValue(rowIndex, columnIndex, value);
		notifyValueChanged();
	}

	/**
	 * Uses the current row count as the index, so the row is appended: with 3 rows it inserts at
	 * index 3.
	 */
	public void insertRow() throws DataProcessingException, IOException {
		insertRow(table.getRowCount());
	}

	public void insertRow(int rowIndex) throws DataProcessingException, IOException {
		table.insertRow(rowIndex);
		notifyValueChanged();
	}

	public void swap(int rowIndexA, int rowIndexB) throws DataProcessingException, IOException {
		table.swap(rowIndexA, rowIndexB);
		notifyValueChanged();
	}

	/**
	 * The table is rebuilt after the columns are re-prepared. Pending new values are applied, then
	 * cleared so a later update does not apply them again, and reported as a parameter update.
	 * Without new values only the constraint change is announced. Any failure goes to
	 * notifyUpdateFailed.
	 */
	@Override
	void parameterUpdated() {
		try {
			prepareItems(param.getColumns());
			table = getConfigurationImpl().createTable(getKey(), param.getColumns());
			if (param.getNewValues() != null) {
				table.setValues(param.getNewValues());
				param.setNewValues(null);
				notifyParameterUpdated();
			} else {
				notifyConstraintChanged();
			}
		} catch (Throwable t) {
			notifyUpdateFailed(t);
		}
	}
}
