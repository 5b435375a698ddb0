/*
 * Configures a JDBC connection resource factory for Oracle thin connections. The constructor plugs
 * Oracle-specific actions into the base factory, two of them capped by limits read from
 * properties. createResourceConfigurator builds the settings form: host, port, SID, URL, an
 * edit-URL check box, user, password and a connection test. It also wires observers so that
 * toggling the check box swaps which fields are enabled, and editing host, port or SID regenerates
 * the URL field through the installed URL action. The edit-URL value, read both here and in
 * OracleThinToConnectionURLAction, decides whether the URL is typed by hand or assembled from
 * parts.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.dp.share.adapter.db.resource.JDBCConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.HostConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PasswordConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.PortConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.SystemIdentifierConstraint;
import com.zenlatix.ds.dp.share.adapter.db.resource.constraint.UserConstraint;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.ResourceMetaData;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * Creates a {@link JDBCConnectionResource} that uses Oracle's THIN JDBC
 * Driver to connect to a database
 * 
 */
public class OracleThinConnectionResourceFactory extends JDBCConnectionResourceFactory {

	public OracleThinConnectionResourceFactory(DataProcessingModuleContext context)
			throws Exception {

		super(context);

		/*
		 * Parameter Setting actions
		 */
		int getTableNamesLimit = getPropertyAsInt("action.gettablenames", 0);
		// 0 is the fallback passed for both the table-name and procedure-name limit properties
		// when they are read.
		int getProcedureNamesLimit = getPropertyAsInt("action.getprocedurenames", 0);

		setGetDriverAction(new OracleGetDriverAction(context));

		// This URL action is also what createResourceConfigurator and the three field observers
		// reach through getToConnectionURLAction, so replacing it changes the URL shown and
		// regenerated in the form.
		setToConnectionURLAction(new OracleThinToConnectionURLAction());
		setGetTableNamesAction(new OracleGetTableNamesAction(getTableNamesLimit));
		setGetProcedureNamesAction(new OracleGetProcedureNamesAction(getProcedureNamesLimit));
		setGetProcedureParametersAction(new OracleGetProcedureParametersAction());
		setGetDatabaseCatalogAction(new OracleGetDatabaseCatalogAction());
		setGetJoinModelAction(new OracleGetJoinModelAction());
		setGetSchemaAction(new OracleGetSchemaAction());
		setUppercaseTableNameIfNecessaryAction(new OracleUppercaseTableNameIfNecessary());
		setCheckAvailabilityAction(new OracleCheckConnAvailability());
		setGetColumnObjectsAction(new OracleGetColumnObjectsAction());

		setGetResultColumnJDBCTypeAction(new OracleGetResultColumnJDBCTypeAction());

		setSetPreparedStatementParamAction_DECIMAL(new OracleSetPreparedStatementParamAction_DECIMAL());
		setSetPreparedStatementParamAction_BOOLEAN(new OracleSetPreparedStatementParamAction_BOOLEAN());
		// Installs the TIME binder that rejects every TIME parameter with
		// UnsupportedOperationException.
		setSetPreparedStatementParamAction_TIME(new OracleSetPreparedStatementParamAction_TIME());

		setGetCallableOutputValueAction(new OracleGetCallableOutputValueAction());
		setGetPrimaryKeysAction(new OracleGetPrimaryKeysAction());
		setGetUniqueKeysAction(new OracleGetUniqueKeysAction());

		setEscapeTableNameAction(new OracleEscapeTableNameAction());
		setEscapeTableColumnNameAction(new OracleEscapeTableColumnNameAction());

		setGetFetchSizeAction(new OracleGetFetchSizeAction(context));

		setToCallableOutputDSTypes(new OracleToCallableOutputDSTypesAction());
		setCreateProcedureInputValues(new OracleCreateProcedureInputValuesAction());
		setCreateProcedureOutputValues(new OracleCreateProcedureOutputValuesAction());

	}

	/**
	 * KEY_SID and KEY_URL are read by OracleThinToConnectionURLAction as well, so renaming a key
	 * here without changing it there breaks URL building.
	 */
	public static final String KEY_SID = "SID";

	public static final String KEY_URL = "URL";

	/**
	 * Unlike the other keys, this one comes from Messages.getString, so the stored edit-URL flag
	 * is keyed by whatever text that lookup returns; every reader goes through this constant.
	 */
	public static final String KEY_EDIT_URL = Messages.getString("OracleThinConnectionResourceFactory.2");

	public String getResourceName() {
		return "jdbc_thin_connection";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.spi.ResourceFactory#getResourceMetaData(com.zenlatix.ds.dp.spi.ResourceContext)
	 */
	public ResourceMetaData getResourceMetaData(final ResourceContext context)
			throws Exception {

		ResourceMetaData meta = new ResourceMetaData(this, context);
		meta.setLabel(Messages.getString("OracleThinConnectionResourceFactory.4")); //$NON-NLS-1$
		meta.setDefaultType("globalresource"); //$NON-NLS-1$
		// Pooling is both reported as unsupported and switched off for this resource type.
		meta.setPoolSupported(false);
		meta.setPoolDisabled(true);
		return meta;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zenlatix.ds.dp.spi.ResourceFactory#createResourceConfigurator(com.zenlatix.ds.dp.spi.ResourceConfiguration,
	 *      com.zenlatix.ds.dp.spi.ResourceContext)
	 */
	public ResourceConfigurator createResourceConfigurator(
			ResourceConfiguration orgConfig, final ResourceContext context)
			throws Exception {

		ResourceConfigurator configurator = new ResourceConfigurator(
				orgConfig, context);

		final HostConstraint hostConstraint = new HostConstraint();
		final PortConstraint portConstraint = new PortConstraint();
		final SystemIdentifierConstraint sidConstraint = new SystemIdentifierConstraint();
		final URLConstraint urlConstraint = new URLConstraint();
		final UserConstraint userConstraint = new UserConstraint(false);
		final PasswordConstraint passwordConstraint = new PasswordConstraint(
				false);
		final CheckBox editUrlBox = new CheckBox();

		editUrlBox
				.setLabel(Messages.getString("OracleThinConnectionResourceFactory.1")); //$NON-NLS-1$
		editUrlBox.setShortcut("e"); //$NON-NLS-1$
		editUrlBox.setInitialValue("false"); //$NON-NLS-1$
		editUrlBox.setIndentDepth(5);

		hostConstraint.setLabel(Messages.getString("OracleThinConnectionResourceFactory.5")); //$NON-NLS-1$
		hostConstraint.setShortcut("s"); //$NON-NLS-1$
		// Host, port and SID start enabled exactly when the saved configuration has URL editing
		// off, and the URL field gets the opposite state, matching what EditUrlObserver sets
		// later.
		hostConstraint.setEnabled(!isEditUrl(orgConfig));

		portConstraint.setLabel(Messages.getString("OracleThinConnectionResourceFactory.7")); //$NON-NLS-1$
		portConstraint.setShortcut("o"); //$NON-NLS-1$
		// 1521 is the usual Oracle listener port and is offered as the default.
		portConstraint.setInitialValue("1521"); //$NON-NLS-1$
		portConstraint.setEnabled(!isEditUrl(orgConfig));

		sidConstraint.setLabel(KEY_SID);
		sidConstraint.setShortcut("i"); //$NON-NLS-1$
		sidConstraint.setEnabled(!isEditUrl(orgConfig));

		urlConstraint.setEnabled(isEditUrl(orgConfig));
		// Seeds the URL field from the saved configuration; a null factory is acceptable because
		// the Oracle thin URL action installed in the constructor ignores that argument.
		urlConstraint.setInitialValue(getToConnectionURLAction().run(
				orgConfig, context, null));

		userConstraint.setLabel(Messages.getString("OracleThinConnectionResourceFactory.12")); //$NON-NLS-1$
		userConstraint.setShortcut("u"); //$NON-NLS-1$

		passwordConstraint.setLabel(Messages.getString("OracleThinConnectionResourceFactory.14")); //$NON-NLS-1$
		passwordConstraint.setShortcut("p"); //$NON-NLS-1$

		// These parameter names must match the strings the observers look up with getParameter and
		// the keys the URL action reads from the configuration.
		configurator.addSimpleParameter("HOST", hostConstraint); //$NON-NLS-1$
		configurator.addSimpleParameter("PORT", portConstraint); //$NON-NLS-1$
		configurator.addSimpleParameter(KEY_SID, sidConstraint);
		configurator.addSimpleParameter(KEY_URL, urlConstraint);
		configurator.addSimpleParameter(KEY_EDIT_URL, editUrlBox);

		configurator.addSimpleParameter("USER", userConstraint); //$NON-NLS-1$
		configurator.addSimpleParameter("PASSWORD", passwordConstraint); //$NON-NLS-1$

		// The connect-test button is a separate action parameter, handled by the base factory's
		// handler with the original configuration and context.
		configurator.addActionParameter(createConnectTestActionParameter("CONNECT_TEST")); //$NON-NLS-1$
		configurator.setActionHandler("CONNECT_TEST", //$NON-NLS-1$
				new JDBCConnectionResourceFactory.ConnectTestActionHandler(this, orgConfig, context));

		// Observers are keyed by the same names as the parameters; user and password have none
		// because they do not feed into the URL.
		configurator.setObserver(KEY_EDIT_URL, new EditUrlObserver());
		configurator.setObserver("HOST", new HostObserver(orgConfig)); //$NON-NLS-1$
		configurator.setObserver("PORT", new PortObserver(orgConfig)); //$NON-NLS-1$
		configurator.setObserver(KEY_SID, new SidObserver(orgConfig));

		return configurator;
	}

	/**
	 * A missing value falls back to the "false" default handed to toString, and parseBoolean
	 * accepts only "true" in any letter case, so any other stored text counts as off.
	 */
	private boolean isEditUrl(ResourceConfiguration orgConfiguration) {
		return Boolean.parseBoolean(orgConfiguration.getValue(KEY_EDIT_URL)
				.toString("false")); //$NON-NLS-1$
	}

	/**
	 * Reacts to the edit-URL check box by enabling either the URL field or the host, port and SID
	 * fields, never both groups at once.
	 */
	private class EditUrlObserver implements ParameterObserver {

		public String[] valueChanged(ParameterObject parameter,
				Configurator configurator) throws Exception {

			SimpleParameter host = (SimpleParameter) configurator
					.getParameter("HOST"); //$NON-NLS-1$

			SimpleParameter port = (SimpleParameter) configurator
					.getParameter("PORT"); //$NON-NLS-1$

			SimpleParameter sid = (SimpleParameter) configurator
					.getParameter(KEY_SID);

			SimpleParameter url = (SimpleParameter) configurator
					.getParameter(KEY_URL);

			String newValue = ((SimpleParameter) parameter).getCurrentValue();

			// Only the exact text "true" turns URL editing on; anything else, including a null
			// current value, leaves the part fields enabled.
			boolean editUrl = Boolean.TRUE.toString().equals(newValue);

			host.getConstraint().setEnabled(!editUrl);
			port.getConstraint().setEnabled(!editUrl);
			sid.getConstraint().setEnabled(!editUrl);
			url.getConstraint().setEnabled(editUrl);

			// Lists the four parameters whose enabled state it just changed.
			return new String[] { "HOST", "PORT", KEY_SID, KEY_URL }; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Regenerates the URL field only when the host value actually differs from the last one seen.
	 */
	private class HostObserver implements ParameterObserver {

		private String lastValue = ""; //$NON-NLS-1$

		public HostObserver(ResourceConfiguration orgConfig) {
			super();
			// Starts from the saved host, or the "" default when unset, so a first callback
			// carrying the unchanged value does nothing.
			this.lastValue = orgConfig.getValue("HOST").toString(""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String[] valueChanged(ParameterObject parameter,
				Configurator conf) throws Exception {
			ResourceConfigurator configurator = (ResourceConfigurator) conf;

			ResourceConfiguration orgConfig = configurator.getConfiguration();
			ResourceContext context = configurator.getContext();
			String newValue = ((SimpleParameter) parameter).getCurrentValue();

			// An unchanged value returns an empty array, meaning no other parameter was touched.
			if (lastValue.equals(newValue)) {
				return new String[0];
			}

			// The URL is rebuilt from the configurator's configuration rather than from newValue,
			// with a null factory as in createResourceConfigurator.
			String url = getToConnectionURLAction().run(orgConfig, context,
					null);

			((SimpleParameter) conf.getParameter(KEY_URL))
					.setNewValue(url);

			// lastValue advances only after the URL was set, so if the URL action throws, the next
			// identical value is handled again instead of being skipped.
			lastValue = newValue;

			return new String[] { KEY_URL };
		}
	}

	/**
	 * Same pattern as HostObserver, tracking the PORT value and regenerating the URL field when it
	 * changes.
	 */
	private class PortObserver implements ParameterObserver {

		private String lastValue = ""; //$NON-NLS-1$

		public PortObserver(ResourceConfiguration orgConfig) {
			super();
			this.lastValue = orgConfig.getValue("PORT").toString(""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String[] valueChanged(ParameterObject parameter,
				Configurator conf) throws Exception {
			ResourceConfigurator configurator = (ResourceConfigurator) conf;

			ResourceConfiguration orgConfig = configurator.getConfiguration();
			ResourceContext context = configurator.getContext();
			String newValue = ((SimpleParameter) parameter).getCurrentValue();

			if (lastValue.equals(newValue)) {
				return new String[0];
			}

			String url = getToConnectionURLAction().run(orgConfig, context,
					null);

			((SimpleParameter) conf.getParameter(KEY_URL))
					.setNewValue(url);

			lastValue = newValue;

			return new String[] { KEY_URL };
		}
	}

	/**
	 * Same pattern as HostObserver, tracking the SID value and regenerating the URL field when it
	 * changes.
	 */
	private class SidObserver implements ParameterObserver {

		private String lastValue = ""; //$NON-NLS-1$

		public SidObserver(ResourceConfiguration orgConfig) {
			super();
			this.lastValue = orgConfig.getValue(KEY_SID).toString(""); //$NON-NLS-1$
		}

		public String[] valueChanged(ParameterObject parameter,
				Configurator conf) throws Exception {
			ResourceConfigurator configurator = (ResourceConfigurator) conf;

			ResourceConfiguration orgConfig = configurator.getConfiguration();
			ResourceContext context = configurator.getContext();
			String newValue = ((SimpleParameter) parameter).getCurrentValue();

			if (lastValue.equals(newValue)) {
				return new String[0];
			}

			String url = getToConnectionURLAction().run(orgConfig, context,
					null);

			((SimpleParameter) conf.getParameter(KEY_URL))
					.setNewValue(url);

			lastValue = newValue;

			return new String[] { KEY_URL };
		}
	}
}
