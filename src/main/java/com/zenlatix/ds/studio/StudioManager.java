/*
 * Declares what a studio host offers the windows it runs: its StudioContext and LoginInfo, saving
 * a password and loading one per user, a shared Swing ActionMap and the parent JFrame, a launch
 * call taking a name and one untyped parameter, a notice when an internal frame's title changes,
 * and clipboard put and get. It also holds string constants in two families: lower-camel values
 * whose names end in _ACTION, and capitalised names for the items that can be opened. The
 * interface fixes no call order and ties no constant to any method, so how the strings are used is
 * left to implementations.
 */
package com.zenlatix.ds.studio;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public interface StudioManager {

	StudioContext getStudioContext();

	/**
	 * Declares Exception broadly, so callers must catch or propagate any failure; it takes no
	 * argument, so what gets saved comes from the implementation's own state rather than from the
	 * caller.
	 */
	void savePassword() throws Exception;

	/**
	 * The login user id is the only key, so each user's password is looked up separately; unlike
	 * savePassword it declares no checked exception.
	 */
	String loadPassword(String loginUserId);

	LoginInfo getLoginInfo();

	ActionMap getStudioActionMap();

	JFrame getParentFrame();

	/**
	 * The name is a plain String and param an Object, so any value, null included, compiles;
	 * matching the name against the constants below is up to the implementation.
	 */
	void launch(String name, Object param);

	void titleChanged(JInternalFrame f);

	/**
	 * Takes the same argument pair as java.awt.datatransfer.Clipboard.setContents: the contents
	 * and the ClipboardOwner to be told when they are replaced.
	 */
	void toClipboard(Transferable contents, ClipboardOwner owner);

	/**
	 * Takes a requester as Clipboard.getContents does and returns a Transferable, so callers must
	 * check its supported DataFlavors before reading it.
	 */
	Transferable fromClipboard(Object requester);

	/**
	 * Interface fields are implicitly public, static and final; these _ACTION values are lower
	 * camel case, e.g. LAUNCH_DESIGNER_ACTION is "launchDesigner" while DESIGNER below is
	 * "Designer", so the two families never compare equal.
	 */
	public static final String SHOW_SHUTDOWN_OPTION_ACTION = "showShutdownOption";
	public static final String RECONNECT_ACTION = "reconnect";
	public static final String LAUNCH_DATASPIDERSERVER_ACTION = "launchDataSpiderServer";
	public static final String LAUNCH_CONTAINER_ACTION = "launchContainer";
	public static final String LAUNCH_PROJECT_CREATION_DIALOG_ACTION = "launchProjectCreationDialog";
	public static final String LAUNCH_PROJECT_OPEN_DIALOG_ACTION = "launchProjectOpenDialog";
	public static final String LAUNCH_MYPROJECTS_ACTION = "launchMyProjects";
	public static final String LAUNCH_MYTRIGGERS_ACTION = "launchMyTriggers";
	public static final String LAUNCH_MYLOGS_ACTION = "launchMyLogs";
	public static final String LAUNCH_MYSERVICES_ACTION = "launchMyServices";
	public static final String LAUNCH_DESIGNER_ACTION = "launchDesigner";
	public static final String LAUNCH_LOGVIEWER_ACTION = "launchLogViewer";
	public static final String LAUNCH_EXPLORER_ACTION = "launchExplorer";
	public static final String LAUNCH_TEXTEDITOR_ACTION = "launchTextEditor";
	public static final String LAUNCH_FILEPROPERTIESDIALOG_ACTION = "launchFilePropertiesDialog";
	public static final String LAUNCH_CONTROLPANEL_ACTION = "launchControlPanel";
	public static final String LAUNCH_USERACCOUNTMANAGER_ACTION = "launchUserAccountManager";
	public static final String LAUNCH_REPOSITORYDATABASEMANAGER_ACTION = "launchRepositoryDatabaseManager";
	public static final String LAUNCH_DSSERVERMANAGER_ACTION = "launchDSServerManager";
	public static final String LAUNCH_TASKMANAGER_ACTION = "launchTaskManager";

	public static final String LAUNCH_MOUNTMANAGER_ACTION = "launchMountManager";
	public static final String LAUNCH_GLOBALDATARESOURCEMANAGER_ACTION = "launchGlobalDataResourceManager";

	public static final String LAUNCH_HOLIDAYSETTINGS_ACTION = "launchHolidaySettings";
	public static final String LAUNCH_ENVIRONMENTMANAGERFRAME_ACTION = "launchEnvironmentManagerFrame";
	public static final String LAUNCH_APPLICATONLOGGERMANAGER_ACTION = "launchApplicationLoggerManager";
	public static final String LAUNCH_DSLOGCONFIGMANAGER_ACTION = "launchDSLogConfigManager";
	public static final String LAUNCH_HELP_ACTION = "launchHelp";
	public static final String CONTEXT_HELP_ACTION = "contextHelp";
	public static final String LAUNCH_VERSION_ACTION = "launchVersionManager";
	public static final String LAUNCH_MIGRATION_WIZARD_ACTION = "launchMigrationWizard";

	/**
	 * Names of launchable items; several have no _ACTION counterpart, such as MYLOGSSEARCHRESULT,
	 * PROJECT_OPEN, the trigger creation dialogs and the choosers and wizards at the end.
	 */
	public static final String DATASPIDERSERVER = "DataSpiderServer";
	public static final String CONTAINER = "Container";
	public static final String PROJECT_CREATION_DIALOG = "ProjectCreationDialog";
	/**
	 * Value and name differ in word order: this holds "OpenProjectDialog", while
	 * PROJECT_CREATION_DIALOG holds "ProjectCreationDialog", so code must compare against the
	 * values, not guess them from the names.
	 */
	public static final String PROJECT_OPEN_DIALOG = "OpenProjectDialog";
	public static final String PROJECT_OPEN = "OpenProject";
	public static final String MYPROJECTS = "MyProjects";
	public static final String MYTRIGGERS = "MyTriggers";
	public static final String MYLOGS = "MyLogs";
	public static final String MYLOGSSEARCHRESULT = "MyLogsSearchResult";
	public static final String MYSERVICES = "MyServices";
	public static final String DESIGNER = "Designer";
	public static final String LOGVIEWER = "LogViewer";
	public static final String EXPLORER = "Explorer";
	public static final String TEXTEDITOR = "TextEditor";
	public static final String FILEPROPERTIESDIALOG = "FilePropertiesDialog";
	public static final String CONTROLPANEL = "ControlPanel";
	public static final String USERACCOUNTMANAGER = "UserAccountManager";
	public static final String REPOSITORYDATABASEMANAGER = "RepositoryDatabaseManager";
	public static final String DSSERVERMANAGER = "DSServerManager";
	public static final String TASKMANAGER = "TaskManager";

	public static final String MOUNTMANAGER = "MountManager";
	public static final String GLOBALDATARESOURCEMANAGER = "GlobalDataResourceManager";

	public static final String HOLIDAYSETTINGS = "HolidaySettings";
	public static final String SCHEDULE_TRIGGER_CREATION_DIALOG = "ScheduleTriggerCreationDialog";
	public static final String FILE_TRIGGER_CREATION_DIALOG = "FileTriggerCreationDialog";
	public static final String HTTP_TRIGGER_CREATION_DIALOG = "HttpTriggerCreationDialog";
	public static final String WEBSERVICES_TRIGGER_CREATION_DIALOG = "WebServiceTriggerCreationDialog";
	public static final String SAP_TRIGGER_CREATION_DIALOG = "SapTriggerCreationDialog";
	public static final String SAPBC_TRIGGER_CREATION_DIALOG = "SapBCTriggerCreationDialog";
	public static final String DATABASE_TRIGGER_CREATION_DIALOG = "DatabaseTriggerCreationDialog";
	public static final String HULFT_TRIGGER_CREATION_DIALOG = "HulftTriggerCreationDialog";
	public static final String TRIGGER_PROPERTY = "TriggerProperty";
	public static final String DOCUMENT_GENERATE = "DocumentGenerate";

	public static final String ENVIRONMENTMANAGERFRAME = "EnvironmentManagerFrame";
	public static final String APPLICATONLOGGERMANAGER = "ApplicationLoggerManager";
	public static final String DSLOGCONFIGMANAGER = "DSLogConfigManager";
	public static final String HELP = "Help";
	public static final String COMPONENT_VERSIONMANAGER = "ComponentVersionManager";
	public static final String MIGRATION_WIZARD = "MigrationWizard";

	public static final String DESKTOP_COLOR_CHOOSER = "DesktopColorChooser";
	public static final String DSFILECHOOSER = "DSFileChooser";
	public static final String DSDIRECTORYCHOOSER = "DSDirectoryChooser";
	public static final String MOUNTWIZARD = "MountWizard";
	public static final String CHANGEMOUNTPOINTWIZARD = "ChangeMountPointWizard";

}
