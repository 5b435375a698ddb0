/*
 * Config element for a table-typed parameter. Columns, per-column items, verification and cell
 * values are all read or written through the remote configurator using this element's key. Columns
 * arrive marshalled and are unpacked with the module's class loader. Events from elsewhere enter
 * through updated, which refreshes the constraint first unless the event is only a value change.
 */
package com.zenlatix.ds.common.dp.remote;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.TableConfigElement;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;

import java.io.IOException;

class TableConfigElementImpl extends ConfigElementImpl implements
		TableConfigElement {

	private String[][] values;

	TableConfigElementImpl(String key, TableConstraint constraint,
			RemoteDataProcessingConfiguratorWrapper wrapper)
			throws DataProcessingException, IOException {
		super(key, constraint, wrapper);
	}

	public TableConstraint getTableConstraint() {
		return (TableConstraint) getFieldConstraint();
	}

	public Column[] getColumns() throws DataProcessingException, IOException {
		RemoteDataProcessingMarshalledObject mo = getRemoteConf().getColumns(
				getKey());
		// When the remote side returns no marshalled columns, the result is an empty array, never
		// null.
		if (mo == null) {
			return new Column[0];
		}
		return (Column[]) mo.get(getModuleClassLoader());
	}

	public Item[] getItems(int columnIndex) throws DataProcessingException,
			IOException {
		return getRemoteConf().getItems(getKey(), columnIndex);
	}

	public void verify(int columnIndex, String value)
			throws DataProcessingException, IOException {
		getRemoteConf().verify(getKey(), columnIndex, value);
	}

	public String[][] getValues() throws DataProcessingException, IOException {
		// Fetched remotely on every call; nothing is kept locally.
		return getRemoteConf().getTableValues(getKey());
	}

	public void setValues(String[][] values) throws DataProcessingException,
			IOException {
		ConfigEvent evt = getRemoteConf().setTableValues(getKey(), values);
		// The event from the set goes straight to listeners and skips the constraint refresh that
		// updated performs.
		notify(evt);
	}

	@Override
	void updated(ConfigEvent evt) {
		try {
			// Only events other than value changes trigger a new fetch and unmarshal of the
			// parameter's constraint.
			if (evt.getType() != ConfigEvent.TYPE_VALUE_CHANGED) {
				RemoteDataProcessingMarshalledObject mo = getRemoteConf()
						.getConfigParam(getKey());

				ConfigParam param = (ConfigParam) mo
						.get(getModuleClassLoader());
				setFieldConstraint(param.getConstraint());
			}
			notify(evt);
		} catch (Throwable t) {
			// A failure in the refresh or in notifying becomes an error event carrying the
			// throwable.
			notify(new ConfigEvent(this, getKey(), t));
		}
	}

}
