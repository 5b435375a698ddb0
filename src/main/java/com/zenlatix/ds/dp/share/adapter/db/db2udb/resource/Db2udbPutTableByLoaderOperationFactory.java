/*
 * Declares the parameters of a DB2 table put operation that writes through a loader, and builds
 * the operation itself. setupParameters adds the table name, name escaping, database name, file
 * path, the timestamp checkbox and timestamp format fields, a schema table and a table viewer. It
 * then links the checkbox to the format field through an observer, runs the inherited resource and
 * schema refresh, and registers the inherited observers last. createOperationClass hands the
 * resource, configuration and context to Db2udbPutTableByLoaderOperation.
 */
package com.zenlatix.ds.dp.share.adapter.db.db2udb.resource;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBOperationComponents;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableByLoaderOperation;
import com.zenlatix.ds.dp.share.adapter.db.operation.PutTableByLoaderOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBResource;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.SimpleParameter;
import com.zenlatix.ds.dp.spi.TableParameter;

public class Db2udbPutTableByLoaderOperationFactory extends PutTableByLoaderOperationFactory {

	public static final String KEY_DATABASE_NAME = "DATABASE_NAME";
	public static final String KEY_USE_TIMESTAMP = "USE_TIMESTAMP";
	public static final String KEY_TIMESTAMP_FORMAT = "TIMESTAMP_FORMAT";

	public Db2udbPutTableByLoaderOperationFactory(String connectionResourceNameRegex) {
		super(connectionResourceNameRegex);
	}

	protected void setupParameters(OperationConfigurator configurator) throws Exception {
		configurator.getContext();
		
		configurator.addSimpleParameter(DBOperationComponents.createTableNamesParameter());
		configurator.addSimpleParameter(DBOperationComponents.createTableNameEscapeParameter());

		configurator.addSimpleParameter(createDatabaseName());
		configurator.addSimpleParameter(DBOperationComponents.createFilePathParameter());
		configurator.addSimpleParameter(createUseTimestampParameter());
		// The format field is built from the stored configuration, so a saved configuration with
		// USE_TIMESTAMP true reopens with the field already enabled.
		configurator.addSimpleParameter(createTimestampFormat(configurator.getConfiguration()));

		TableParameter schemaTableParam = DBOperationComponents.createSchemaTable(false, false);
		configurator.addTableParameter(schemaTableParam);

		configurator.addActionParameter(DBOperationComponents.createTableViewer());
		// The observer is keyed on the checkbox, so each toggle re-evaluates the format field's
		// enabled and required state.
		configurator.setObserver(KEY_USE_TIMESTAMP, new UseTiemstampObserver());

		resourceChanged(configurator);

		// A null result leaves the schema table's current values in place; only a non-null result
		// replaces them.
		String[][] newValues = refreshSchema(configurator);
		boolean refresh = newValues != null;
		if (refresh) {
			schemaTableParam.setNewValues(newValues);
		}
		setObserver(configurator);
	}

	protected PutTableByLoaderOperation createOperationClass(DBResource resource,
			OperationConfiguration conf, OperationContext context) throws Exception {
		return new Db2udbPutTableByLoaderOperation(resource, conf, context);
	}

	/**
	 * Required free-text field for the database name, with shortcut "d".
	 */
	private SimpleParameter createDatabaseName() {
		Fillin constraint = new Fillin();
		constraint.setLabel(Messages.getString("Db2udbPutTableByLoaderOperationFactory.3")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("Db2udbPutTableByLoaderOperationFactory.4")); //$NON-NLS-1$
		constraint.setShortcut("d"); //$NON-NLS-1$
		constraint.setRequired(true);
		return new SimpleParameter(KEY_DATABASE_NAME, constraint);
	}

	/**
	 * Checkbox that starts unchecked and gates the timestamp format field.
	 */
	private SimpleParameter createUseTimestampParameter() {
		CheckBox constraint = new CheckBox();
		constraint.setChecked(false);
		constraint.setLabel(Messages.getString("Db2udbPutTableByLoaderOperationFactory.6")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("Db2udbPutTableByLoaderOperationFactory.7")); //$NON-NLS-1$
		constraint.setShortcut("s"); //$NON-NLS-1$
		SimpleParameter param = new SimpleParameter(KEY_USE_TIMESTAMP, constraint);
		return param;
	}

	/**
	 * The field starts disabled and is enabled only when the stored USE_TIMESTAMP value is true;
	 * this method does not mark it required, the observer does that on a later change.
	 */
	private SimpleParameter createTimestampFormat(OperationConfiguration conf) {
		boolean useTimestamp = conf.getValue(KEY_USE_TIMESTAMP).toBoolean();
		Fillin constraint = new Fillin();
		constraint.setLabel(Messages.getString("Db2udbPutTableByLoaderOperationFactory.9")); //$NON-NLS-1$
		constraint.setDescription(Messages.getString("Db2udbPutTableByLoaderOperationFactory.10")); //$NON-NLS-1$
		constraint.setShortcut("m"); //$NON-NLS-1$
		constraint.setEnabled(false);
		if (useTimestamp) {
			constraint.setEnabled(true);
		}
		SimpleParameter param = new SimpleParameter(KEY_TIMESTAMP_FORMAT, constraint);
		return param;
	}

	/**
	 * Keeps the timestamp format field in step with the USE_TIMESTAMP checkbox.
	 */
	private class UseTiemstampObserver implements ParameterObserver {

		/**
		 * Boolean.valueOf yields true only for "true" in any case, so any other string, including
		 * null, disables the format field and clears its required flag. The returned array names
		 * the one parameter whose state changed.
		 */
		public String[] valueChanged(ParameterObject parameter, Configurator configurator) throws Exception {
			SimpleParameter UseTimestampParam = (SimpleParameter) parameter;
			String useTimestamp = UseTimestampParam.getCurrentValue();
			OperationConfigurator opConfigurator = (OperationConfigurator) configurator;
			SimpleParameter simpleParameter = (SimpleParameter) opConfigurator.getParameter(KEY_TIMESTAMP_FORMAT);
			Fillin timestampFormat = (Fillin) simpleParameter.getConstraint();
			if (Boolean.valueOf(useTimestamp)) {
				timestampFormat.setEnabled(true);
				timestampFormat.setRequired(true);
			} else {
				timestampFormat.setEnabled(false);
				timestampFormat.setRequired(false);
			}
			return new String[] { KEY_TIMESTAMP_FORMAT };
		}
	}
}
