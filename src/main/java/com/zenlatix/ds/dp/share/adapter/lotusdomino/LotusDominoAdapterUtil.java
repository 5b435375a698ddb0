/*
 * Builds the parameters and constraints that the Lotus Domino adapter shows in its settings
 * dialogs, and handles the actions those dialogs can trigger. Each create method wraps one
 * constraint (fill-in, number field, password, radio-button Multi, check box or action) into a
 * parameter under one of the public KEY constants. Label, required flag and description come from
 * PropertyKey or Messages. setupConnectionGroup assembles the connection fields of an operation
 * and registers ConnectTestActionHandler, which reads those same OP_ keys back from the
 * configuration and tries a connection. refreshMetadata refreshes the session of the server
 * resource chosen under KEY_DOMINO_SERVER, replays that parameter's observer and returns a success
 * or error dialog.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.FileInputFillin;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.Multi;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.internal.ConnectTestAction;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.Actions;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.resource.DefaultCheckConnAvailabilityAction;
import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.ParameterActionHandler;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;

/**
 * <code>LotusDominoAdapterUtil</code> is a utility for lotus domino adapter.
 */
public class LotusDominoAdapterUtil {

	/**
	 * Keys without the OP_ prefix; KEY_DOMINO_SERVER is the key under which refreshMetadata
	 * expects to find a ResourceParameter.
	 */
	public static final String KEY_DOMINO_SERVER = "DOMINO_SERVER"; //$NON-NLS-1$
	public static final String KEY_PORT_NUMBER = "PORT_NUMBER"; //$NON-NLS-1$
	public static final String KEY_DATABASE_NAME = "DATABASE_NAME"; //$NON-NLS-1$
	public static final String KEY_USER = "USER"; //$NON-NLS-1$
	public static final String KEY_PASSWORD = "PASSWORD"; //$NON-NLS-1$
	public static final String CONNECT_TEST = "CONNECT_TEST"; //$NON-NLS-1$
	/**
	 * OP_ keys hold the connection fields entered directly on an operation; setupConnectionGroup
	 * creates parameters under them and ConnectTestActionHandler reads the same keys back, so both
	 * sides must keep using these constants.
	 */
	public static final String KEY_OP_DOMINO_SERVER = "OP_DOMINO_SERVER"; //$NON-NLS-1$
	public static final String KEY_OP_PORT_NUMBER = "OP_PORT_NUMBER"; //$NON-NLS-1$
	public static final String KEY_OP_DATABASE_NAME = "OP_DATABASE_NAME"; //$NON-NLS-1$
	public static final String KEY_OP_USER = "OP_USER"; //$NON-NLS-1$
	public static final String KEY_OP_PASSWORD = "OP_PASSWORD"; //$NON-NLS-1$
	public static final String KEY_OP_CONNECT_TEST = "OP_CONNECT_TEST"; //$NON-NLS-1$
	public static final String KEY_PRELOAD_LEVEL = "PRELOAD_LEVEL"; //$NON-NLS-1$
	public static final String KEY_VALIDATION = "VALIDATION"; //$NON-NLS-1$
	public static final String KEY_UPDATE_TYPE = "UPDATE_TYPE"; //$NON-NLS-1$
	public static final String KEY_DB_FILE_NAME = "DB_FILE_NAME"; //$NON-NLS-1$
	public static final String KEY_SELECT_METHOD = "SELECT_METHOD"; //$NON-NLS-1$
	public static final String KEY_NOTES_FORMULA = "NOTES_FORMULA"; //$NON-NLS-1$
	public static final String KEY_KEYWORD = "KEYWORD"; //$NON-NLS-1$
	public static final String KEY_VIEW = "VIEW"; //$NON-NLS-1$
	public static final String KEY_MAX_DOCUMENT = "MAX_DOCUMENT"; //$NON-NLS-1$
	public static final String KEY_FORM = "FORM"; //$NON-NLS-1$
	public static final String KEY_DELIMITER = "DELIMITER"; //$NON-NLS-1$
	public static final String KEY_ATTACHMENT_DIRECTORY = "ATTACHMENT_DIRECTORY"; //$NON-NLS-1$
	/**
	 * Check box value that decides whether the direct OP_ connection fields are shown;
	 * setupConnectionGroup reads it with true as the fallback.
	 */
	public static final String KEY_RESOURCE_ENABLED = "RESOURCE_ENABLED"; //$NON-NLS-1$

	/**
	 * Both reset action factories register their ActionParameter under this single key.
	 */
	public static final String KEY_RESET_METADATA = "RESET_METADATA"; //$NON-NLS-1$

	/**
	 * Id of the group that setupConnectionGroup creates and then fills, so the group and its
	 * parameters must use the same string.
	 */
	private static final String KEY_GROUP_CONNECTION = "GROUP_CONNECTION"; //$NON-NLS-1$

	/**
	 * Shared Item instances used as the three radio choices of createUpdateTypeConstraint; each
	 * call reuses these same objects, and their text comes from Res.
	 */
	public static final Item UPDATE_TYPE_INSERT = new Item(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_INSERT));
	public static final Item UPDATE_TYPE_UPDATE = new Item(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_UPDATE));
	public static final Item UPDATE_TYPE_DELETE = new Item(Res.getString(LocalKeys.PROP_VALUE_UPDATE_TYPE_DELETE));

	/**
	 * Adds the connection group to an operation dialog: five input fields and a connection test
	 * button. Visibility depends on the KEY_RESOURCE_ENABLED value present in the configuration at
	 * the time of the call.
	 */
	static void setupConnectionGroup(OperationConfigurator configurator) {
		OperationConfiguration conf = configurator.getConfiguration();

		configurator.addGroup(new ParameterGroup(KEY_GROUP_CONNECTION, Messages.getString("LotusDominoAdapterUtil.20"))); //$NON-NLS-1$

		// toBoolean(true) supplies true as the fallback, which matches
		// createResourceEnabledParameter, whose check box starts checked.
		boolean resourceEnabled = conf.getValue(KEY_RESOURCE_ENABLED).toBoolean(true);
		
		SimpleParameter serverParam = createDominoServerParameter(KEY_OP_DOMINO_SERVER);		
		SimpleParameter portParam = createPortNumberParameter(KEY_OP_PORT_NUMBER);
		SimpleParameter databaseParam = createDatabaseNameParameter(KEY_OP_DATABASE_NAME);
		SimpleParameter userParam = createUserParameter(KEY_OP_USER);
		SimpleParameter passwordParam = createPasswordParameter(KEY_OP_PASSWORD);
		ActionParameter connectionTestParam = createConnectTestActionParameter(KEY_OP_CONNECT_TEST);
		
		// All six controls follow the check box inversely: resourceEnabled=true gives
		// setVisible(false) for each, and false shows them all.
		serverParam.getConstraint().setVisible(!resourceEnabled);
		portParam.getConstraint().setVisible(!resourceEnabled);
		databaseParam.getConstraint().setVisible(!resourceEnabled);
		userParam.getConstraint().setVisible(!resourceEnabled);
		passwordParam.getConstraint().setVisible(!resourceEnabled);
		connectionTestParam.getConstraint().setVisible(!resourceEnabled);
		
		// Only the database name overrides its PropertyKey required flag, so it is required
		// exactly when the direct fields are visible; the other fields keep their PropertyKey
		// setting.
		databaseParam.getConstraint().setRequired(!resourceEnabled);
		
		// add parameters
		configurator.addSimpleParameter(KEY_GROUP_CONNECTION, serverParam);
		configurator.addSimpleParameter(KEY_GROUP_CONNECTION, portParam);
		configurator.addSimpleParameter(KEY_GROUP_CONNECTION, databaseParam);
		configurator.addSimpleParameter(KEY_GROUP_CONNECTION, userParam);
		configurator.addSimpleParameter(KEY_GROUP_CONNECTION, passwordParam);

		configurator.addActionParameter(KEY_GROUP_CONNECTION, connectionTestParam);
		// The handler is bound to KEY_OP_CONNECT_TEST, the same key given to connectionTestParam,
		// which is what links the button to ConnectTestActionHandler.
		configurator.setActionHandler(KEY_OP_CONNECT_TEST, new ConnectTestActionHandler());
	}

	/**
	 * The field factories take the key as an argument so one constraint setup serves both the
	 * plain keys and the OP_ keys; label, required flag and description come from the matching
	 * PropertyKey.
	 */
	public static SimpleParameter createDominoServerParameter(String key) {
		Fillin serverFillin = new Fillin();
		serverFillin.setLabel(PropertyKey.DOMINO_SERVER.toString());
		serverFillin.setRequired(PropertyKey.DOMINO_SERVER.isRequired());
		serverFillin.setDescription(PropertyKey.DOMINO_SERVER.getDescription());
		serverFillin.setShortcut("S"); //$NON-NLS-1$
		return new SimpleParameter(key, serverFillin);
	}

	/**
	 * Port field limited to 0..65535, the TCP port range; the empty initial value leaves the field
	 * blank instead of showing a number.
	 */
	public static SimpleParameter createPortNumberParameter(String key) {
		NaturalNumberFillin constraint = new NaturalNumberFillin();
		constraint.setMaxValue(65535);
		constraint.setMinValue(0);
		constraint.setInitialValue(""); //$NON-NLS-1$
		constraint.setLabel(PropertyKey.PORT_NUMBER.toString());
		constraint.setRequired(PropertyKey.PORT_NUMBER.isRequired());
		constraint.setDescription(PropertyKey.PORT_NUMBER.getDescription());
		constraint.setShortcut("O"); //$NON-NLS-1$

		return new SimpleParameter(key, constraint);
	}

	public static SimpleParameter createDatabaseNameParameter(String key) {
		Fillin databaseFillin = new Fillin();
		databaseFillin.setLabel(PropertyKey.DATABASE_NAME.toString());
		databaseFillin.setRequired(PropertyKey.DATABASE_NAME.isRequired());
		databaseFillin.setDescription(PropertyKey.DATABASE_NAME.getDescription());
		databaseFillin.setShortcut("D"); //$NON-NLS-1$
		return new SimpleParameter(key, databaseFillin);
	}

	public static SimpleParameter createUserParameter(String key) {
		Fillin userFillin = new Fillin();
		userFillin.setLabel(PropertyKey.USER.toString());
		userFillin.setRequired(PropertyKey.USER.isRequired());
		userFillin.setDescription(PropertyKey.USER.getDescription());
		userFillin.setShortcut("U"); //$NON-NLS-1$
		return new SimpleParameter(key, userFillin);
	}

	public static SimpleParameter createPasswordParameter(String key) {
		PasswordFillin passwordFillin = new PasswordFillin();
		passwordFillin.setLabel(PropertyKey.PASSWORD.toString());
		passwordFillin.setRequired(PropertyKey.PASSWORD.isRequired());
		passwordFillin.setDescription(PropertyKey.PASSWORD.getDescription());
		passwordFillin.setShortcut("P"); //$NON-NLS-1$
		return new SimpleParameter(key, passwordFillin);
	}

	/**
	 * The ConnectTestAction constraint keeps its defaults; callers attach the handler separately,
	 * as setupConnectionGroup does with setActionHandler.
	 */
	public static ActionParameter createConnectTestActionParameter(String key) {
		ConnectTestAction constraint = new ConnectTestAction();
		ActionParameter param = new ActionParameter(key, constraint);
		return param;
	}

	public static SimpleParameter createPreLoadLevelParametre() {
		return new SimpleParameter(KEY_PRELOAD_LEVEL, new PreLoadLevelProperty());
	}

	/**
	 * Radio-button choice among insert, update and delete, built from the shared UPDATE_TYPE_
	 * Items in that order.
	 */
	public static SimpleParameter createUpdateTypeConstraint() {
		Multi updateTypeConstraint = new Multi();
		updateTypeConstraint.setStyle(Multi.STYLE_RADIOBUTTON);
		updateTypeConstraint.setLabel(PropertyKey.UPDATE_TYPE.toString());
		updateTypeConstraint.setRequired(PropertyKey.UPDATE_TYPE.isRequired());
		updateTypeConstraint.setItems(new Item[] { UPDATE_TYPE_INSERT, UPDATE_TYPE_UPDATE, UPDATE_TYPE_DELETE });
		updateTypeConstraint.setDescription(PropertyKey.UPDATE_TYPE.getDescription());
		updateTypeConstraint.setShortcut("U"); //$NON-NLS-1$
		return new SimpleParameter(KEY_UPDATE_TYPE, updateTypeConstraint);
	}

	public static SimpleParameter createSelectMethodParameter() {
		return new SimpleParameter(KEY_SELECT_METHOD, new DocumentSelectProperty());
	}

	public static SimpleParameter createNoteFormulaParameter() {
		Fillin notesFormulaConstraint = new Fillin();
		notesFormulaConstraint.setLabel(PropertyKey.NOTES_FORMULA.toString());
		notesFormulaConstraint.setRequired(PropertyKey.NOTES_FORMULA.isRequired());
		notesFormulaConstraint.setDescription(PropertyKey.NOTES_FORMULA.getDescription());
		notesFormulaConstraint.setShortcut("E"); //$NON-NLS-1$
		return new SimpleParameter(KEY_NOTES_FORMULA, notesFormulaConstraint);
	}

	public static SimpleParameter createKeywordParameter() {
		Fillin keywordConstraint = new Fillin();
		keywordConstraint.setLabel(PropertyKey.KEYWORD.toString());
		keywordConstraint.setRequired(PropertyKey.KEYWORD.isRequired());
		keywordConstraint.setDescription(PropertyKey.KEYWORD.getDescription());
		keywordConstraint.setShortcut("W"); //$NON-NLS-1$
		return new SimpleParameter(KEY_KEYWORD, keywordConstraint);
	}

	public static SimpleParameter createViewParameter() {
		return new SimpleParameter(KEY_VIEW, new ViewMulti());
	}

	/**
	 * Document count that must not be negative; setAllowMin(true) admits the minimum 0 itself,
	 * which is also the initial value.
	 */
	public static SimpleParameter createMaxDocumentParameter() {
		NaturalNumberFillin maxDocumentsConstraint = new NaturalNumberFillin();
		maxDocumentsConstraint.setLabel(PropertyKey.MAX_DOCUMENTS.toString());
		maxDocumentsConstraint.setRequired(PropertyKey.MAX_DOCUMENTS.isRequired());
		maxDocumentsConstraint.setDescription(PropertyKey.MAX_DOCUMENTS.getDescription());
		maxDocumentsConstraint.setShortcut("M"); //$NON-NLS-1$
		maxDocumentsConstraint.setMinValue(0);
		maxDocumentsConstraint.setAllowMin(true);
		maxDocumentsConstraint.setInitialValue("0"); //$NON-NLS-1$
		return new SimpleParameter(KEY_MAX_DOCUMENT, maxDocumentsConstraint);
	}

	/**
	 * Delimiter field whose initial value is a comma.
	 */
	public static SimpleParameter createDelimiterParameter() {
		Fillin constraint = new Fillin();
		constraint.setLabel(PropertyKey.DELIMITER.toString());
		constraint.setRequired(PropertyKey.DELIMITER.isRequired());
		constraint.setDescription(PropertyKey.DELIMITER.getDescription());
		constraint.setShortcut("S"); //$NON-NLS-1$
		constraint.setInitialValue(","); //$NON-NLS-1$
		return new SimpleParameter(KEY_DELIMITER, constraint);
	}

	/**
	 * Directory chooser whose initial value is /tmp.
	 */
	public static SimpleParameter createAttachmentDirectoryParameter() {
		FileInputFillin constraint = new FileInputFillin();
		constraint.setLabel(PropertyKey.ATTACHMENT_DIRECTORY.toString());
		constraint.setRequired(PropertyKey.ATTACHMENT_DIRECTORY.isRequired());
		constraint.setDescription(PropertyKey.ATTACHMENT_DIRECTORY.getDescription());
		constraint.setShortcut("D"); //$NON-NLS-1$
		constraint.setInitialValue("/tmp"); //$NON-NLS-1$
		return new SimpleParameter(KEY_ATTACHMENT_DIRECTORY, constraint);
	}

	public static SimpleParameter createFormParameter() {
		return new SimpleParameter(KEY_FORM, new FormMulti());
	}

	/**
	 * Required but not editable file-name field, labelled from Messages rather than from
	 * PropertyKey.
	 */
	public static SimpleParameter createDBFileNameParameter() {
		Fillin dbFileNameConstraint = new Fillin();
		dbFileNameConstraint.setLabel(Messages.getString("LotusDominoAdapterUtil.23")); //$NON-NLS-1$
		dbFileNameConstraint.setRequired(true);
		dbFileNameConstraint.setDescription(Messages.getString("LotusDominoAdapterUtil.24")); //$NON-NLS-1$
		dbFileNameConstraint.setEditable(false);
		return new SimpleParameter(KEY_DB_FILE_NAME, dbFileNameConstraint);
	}

	/**
	 * Required check box that starts unchecked through the string value false.
	 */
	public static SimpleParameter createValidationParameter() {
		CheckBox checkBox = new CheckBox();
		checkBox.setLabel(Messages.getString("LotusDominoAdapterUtil.25")); //$NON-NLS-1$
		checkBox.setRequired(true);
		checkBox.setInitialValue("false"); //$NON-NLS-1$
		checkBox.setDescription(Messages.getString("LotusDominoAdapterUtil.27")); //$NON-NLS-1$
		checkBox.setShortcut("V"); //$NON-NLS-1$
		return new SimpleParameter(KEY_VALIDATION, checkBox);
	}

	/**
	 * Returns a bare Multi rather than a parameter, offering STRING, DATETIME and DOUBLE with
	 * STRING preselected; callers wrap it in a parameter themselves.
	 */
	public static Multi typeConstraint() {
		Multi typeMulti = new Multi();
		typeMulti.setRequired(false);
		typeMulti.setItems(new Item[] { new Item(LotusDominoField.Type.STRING.toString()),
				new Item(LotusDominoField.Type.DATETIME.toString()), new Item(LotusDominoField.Type.DOUBLE.toString()) });
		typeMulti.setInitialValue(LotusDominoField.Type.STRING.toString());
		return typeMulti;
	}

	/**
	 * Check box for KEY_RESOURCE_ENABLED that starts checked, matching the true fallback read in
	 * setupConnectionGroup.
	 */
	public static SimpleParameter createResourceEnabledParameter() {
		CheckBox checkBox = new CheckBox();
		checkBox.setLabel(Messages.getString("LotusDominoAdapterUtil.19")); //$NON-NLS-1$
		checkBox.setChecked(true);
		checkBox.setVisible(true);
		checkBox.setDescription(Messages.getString("LotusDominoAdapterUtil.18")); //$NON-NLS-1$

		return new SimpleParameter(KEY_RESOURCE_ENABLED, checkBox);
	}
	
	/**
	 * The two reset factories differ only in their label; both use KEY_RESET_METADATA and shortcut
	 * T.
	 */
	public static ActionParameter createResetFormAndFieldActionParameter(OperationConfiguration conf) {
		ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(Messages.getString("LotusDominoAdapterUtil.LABEL_RESET_FORM_AND_FIELD")); //$NON-NLS-1$
		constraint.setRequired(false);
		constraint.setShortcut("T"); //$NON-NLS-1$
		
		return new ActionParameter(KEY_RESET_METADATA, constraint);
	}
	
	public static ActionParameter createResetViewAndColumnActionParameter(OperationConfiguration conf) {
		ActionConstraint constraint = new ActionConstraint();
		constraint.setLabel(Messages.getString("LotusDominoAdapterUtil.LABEL_RESET_VIEW_AND_COLUMN")); //$NON-NLS-1$
		constraint.setRequired(false);
		constraint.setShortcut("T"); //$NON-NLS-1$

		return new ActionParameter(KEY_RESET_METADATA, constraint);
	}
	
	/**
	 * Handles a reset action by refreshing the session of the selected server resource, replaying
	 * the server observer and re-setting targetParam. The casts and the first getCurrentValue
	 * happen before the try, so failures there reach the caller. Any exception inside the try
	 * becomes an error dialog instead.
	 */
	public static ParameterActionResponse refreshMetadata(Configurator configurator, SimpleParameter targetParam, String targetLabel) throws Exception {
		OperationConfigurator oConfigurator = (OperationConfigurator)configurator;
		ResourceParameter resourceParam = (ResourceParameter)configurator.getParameter(LotusDominoAdapterUtil.KEY_DOMINO_SERVER);
		
		ParameterActionResponse res = new ParameterActionResponse();
		
		String referenceName = resourceParam.getCurrentValue();
		// With no resource chosen there is nothing to refresh, so the success dialog is returned
		// and no parameter key is marked as updated.
		if ( referenceName == null || referenceName.length() == 0 ) {
			return refreshSucceed(res, targetLabel);
		}
		
		Resource resource = null;
		try {
			resource = oConfigurator.getContext().getResource(referenceName);
			// A reference that resolves to another resource type, or to null (instanceof is false
			// for null), is handled like no resource: success dialog, no updated keys.
			if ( !(resource instanceof LotusDominoServerResource) ) {
				return refreshSucceed(res, targetLabel);
			}
			
			LotusDominoServerResource dominoResource = (LotusDominoServerResource)resource;
			// Refreshing first and then calling valueChanged with the unchanged server parameter
			// makes the dialog react as though the resource had just been selected again.
			dominoResource.refreshSession();
			
			ParameterObserver resourceObserver = configurator.getObserver(LotusDominoAdapterUtil.KEY_DOMINO_SERVER);
			resourceObserver.valueChanged(resourceParam, configurator);

			// Setting the current value back as the new value keeps the user's selection, and
			// setUpdatedParameterKeys names that one parameter as updated in the response.
			String currentForm = targetParam.getCurrentValue();
			targetParam.setNewValue(currentForm);
			res.setUpdatedParameterKeys(new String[] {targetParam.getKey()} );

			return refreshSucceed(res, targetLabel);
		} catch( Exception e ) {
			return refreshFailed(res, targetLabel, e);
		}
	}
	
	/**
	 * Success dialog built with code 0; title and message each take targetLabel as their only
	 * argument, so one message pair serves every reset target.
	 */
	private static ParameterActionResponse refreshSucceed(ParameterActionResponse res, String targetLabel) {
		DialogResponse dialog = new DialogResponse(0);
		dialog.setTitle(Messages.getString("LotusDominoAdapterUtil.RESET_METADATA_SUCCESS_DIALOG_TITLE", new String[] {targetLabel})); //$NON-NLS-1$
		dialog.setMessage(Messages.getString("LotusDominoAdapterUtil.RESET_METADATA_SUCCESS_DIALOG_MESSAGE", new String[] {targetLabel})); //$NON-NLS-1$
		
		res.setActionResponse(dialog);
		return res;
	}
	
	/**
	 * Error dialog built with code 1, where refreshSucceed uses 0; the message gets the target
	 * label, the exception class name and the exception message in that order, and the exception
	 * itself is attached.
	 */
	private static ParameterActionResponse refreshFailed(ParameterActionResponse res, String targetLabel, Exception e) {
		DialogResponse errorDialog = new DialogResponse(1);
		errorDialog.setTitle(Messages.getString("LotusDominoAdapterUtil.RESET_METADATA_ERROR_DIALOG_TITLE", new String[] {targetLabel}));				 //$NON-NLS-1$
		errorDialog.setMessage(Messages.getString("LotusDominoAdapterUtil.RESET_METADATA_ERROR_DIALOG_MESSAGE", //$NON-NLS-1$
				new String[] {targetLabel, e.getClass().getName(), e.getMessage()})); 
		errorDialog.setThrowable(e);
		
		res.setActionResponse(errorDialog);
		return res;
	}
	
	/**
	 * Runs when the connection test button is pressed: reads the OP_ values from the operation
	 * configuration, builds a LotusDominoConnection and checks it. Any Exception inside the try,
	 * including a failed cast or lookup, is reported as an error dialog rather than thrown.
	 */
	private static class ConnectTestActionHandler implements ParameterActionHandler {

		public ParameterActionResponse actionPerformed(Object arg,
				ParameterObject parameter, Configurator configurator) throws Exception {
			
			ParameterActionResponse response = new ParameterActionResponse();
			try {
				OperationConfiguration conf = ((OperationConfigurator) configurator).getConfiguration();
	
				String server = conf.getValue(LotusDominoAdapterUtil.KEY_OP_DOMINO_SERVER).toString();
	
				String port = conf.getValue(LotusDominoAdapterUtil.KEY_OP_PORT_NUMBER).toString();
	
				String database = conf.getValue(LotusDominoAdapterUtil.KEY_OP_DATABASE_NAME).toString();
	
				String user = conf.getValue(LotusDominoAdapterUtil.KEY_OP_USER).toString();
				String password = null;
				// The password may be stored encrypted; decryptPassword gives the plain text for
				// the connection, otherwise the stored value is used as it is.
				Configuration.Value passwordValue = conf.getValue(LotusDominoAdapterUtil.KEY_OP_PASSWORD);
				if(passwordValue.isEncrypted()) {
					password = passwordValue.decryptPassword();
				} else {
					password = passwordValue.toString();
				}
				
				LotusDominoConnection conn = new LotusDominoConnection(server, port, database, user, password);
	
				// Success is judged only by run returning without an exception; anything it throws
				// lands in the catch below.
				Actions.CheckConnAvailability checkConnAvailability = new DefaultCheckConnAvailabilityAction();
				checkConnAvailability.run(conn);
				
				DialogResponse dialogResponse = new DialogResponse(0);
				dialogResponse.setTitle(Messages.getString("LotusDominoServerResourceFactory.2")); //$NON-NLS-1$
				dialogResponse.setMessage(Messages.getString("LotusDominoServerResourceFactory.1")); //$NON-NLS-1$
				response.setActionResponse(dialogResponse);

			} catch(Exception e) {
				// The error dialog shows the raw exception message and keeps the throwable
				// attached.
				DialogResponse dialogResponse = new DialogResponse(1);
				dialogResponse
						.setTitle(Messages.getString("LotusDominoServerResourceFactory.0")); //$NON-NLS-1$
				dialogResponse
						.setMessage(e.getMessage());
				dialogResponse.setThrowable(e);
				response.setActionResponse(dialogResponse);
			}
			
			return response;
		}
	}
}
