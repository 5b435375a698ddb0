/*
 * Implements the project manager window, which lists projects under a fixed root and wires Swing
 * actions to open, create, copy and paste, delete, rename, lock, share, download, upload and
 * generate specs for them. createActionMap registers each action under a string key, and the
 * create*Menu builders look the same keys up again through getManagerActionMap. Every project
 * operation goes through the inherited proxy, which createServerProxy makes a
 * LocalProjectManagerProxy; the many casts to that type depend on it. Uploads classify a local
 * folder as a repository or a snapshot, ask the user how to handle a name clash, then copy in
 * background threads that report completion on the Swing event thread.
 */
package com.zenlatix.ds.studio.myapps.projects;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.script.project.VersionInfo;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.datatransfer.ProjectInfoListSelection;
import com.zenlatix.ds.studio.common.explorer.ExplorerInternalFrame;
import com.zenlatix.ds.studio.common.explorer.FileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.PasteCondition;
import com.zenlatix.ds.studio.common.explorer.ServerProxy;
import com.zenlatix.ds.studio.common.explorer.StatusBar;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractCopyAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDeleteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDownloadAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractLockAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractPasteAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractUnlockAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractUploadAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToDetailsViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.ChangeToListViewAction;
import com.zenlatix.ds.studio.common.explorer.actions.CloseAction;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshAction;
import com.zenlatix.ds.studio.common.explorer.actions.SelectAllAction;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsFilePath;
import com.zenlatix.ds.studio.myapps.MyAppsHelp;
import com.zenlatix.ds.studio.myapps.MyAppsManagerInternalFrame;
import com.zenlatix.ds.studio.myapps.MyAppsSelectedFileTask;
import com.zenlatix.ds.studio.myapps.MyAppsTask;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;
import com.zenlatix.ds.studio.myapps.projects.chooser.ProjectChooser;
import com.zenlatix.ds.studio.myapps.projects.dialogs.CannotDeleteProjectDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.CannotOpenProjectDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.ProjectPropertiesDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.ProjectUploadConfDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.SnapshotUploadConfDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.UnknownTypeDirectoryErrorDialog;
import com.zenlatix.ds.studio.myapps.projects.dialogs.UploadDownloadCompletedDialog;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;

public class MyProjects extends MyAppsManagerInternalFrame {

	/**
	 * When true, createFileMenu appends an extra item that opens the project chooser; when false
	 * no such item is added.
	 */
	private static boolean chooserTest = false;
	
	/**
	 * Built once at class load from a resource string; ROOT_DIR wraps it and is returned as both
	 * the initial and the root directory, so navigation starts and stays anchored there.
	 */
	static final MyAppsFilePath ROOT_PATH;

	static final MyAppsFile ROOT_DIR;
	
	/**
	 * Action-map keys shared by createActionMap and the menu builders; renaming one means changing
	 * both sides.
	 */
	static final String CREATE_NEW_PROJECT_ACTION = "createNewProject";

	static final String SHARE_PROJECT_ACTION = "shareProjectAction";

	static final String GENERATE_SPECS_ACTION = "generateSpecs";

	static final String HELP_ACTION = "help";
	
	/**
	 * Tags returned by checkProjectType and switched on in upload; within this class only their
	 * distinctness matters.
	 */
	private static final int TYPE_PROJECT_REPOSITORY = 9;
	
	private static final int TYPE_PROJECT_SNAPSHOT = 81;
	
	private static final int TYPE_UNKNOWN = -9;

	static {

		// Static initializers cannot throw checked exceptions, so an IOException is rethrown
		// unchecked; the class then fails to initialize and no MyProjects can be created.
		try {

			ROOT_PATH = new MyAppsFilePath(ResourceManager.getString(Res.MYPROJECTS_ROOT_PATH));
			ROOT_DIR = new MyProjectsFile(ROOT_PATH);
		} catch (IOException ioe) {

			throw new IllegalStateException(ioe);
		}
	}
	
	protected final LaunchManager launchManager;

	public MyProjects(StudioManager studioManager, LaunchManager launchManager) throws Exception {

		// The superclass receives the same resource string that ROOT_PATH is built from.
		super(studioManager, ResourceManager.getString(Res.MYPROJECTS_ROOT_PATH));
		
		// Fails fast on a null launcher, since every dialog and the download wizard are shown
		// through it.
		Assert.notNull(launchManager, "LaunchManager");
		this.launchManager = launchManager;
	}

	protected String getApplicationTitle() {

		return ResourceManager.getString(Res.MYPROJECTS_TITLE);
	}

	/**
	 * Every cast of proxy to LocalProjectManagerProxy in this class relies on this method
	 * supplying that type.
	 */
	protected ServerProxy createServerProxy() throws Exception {

		DataSpiderShell shell = studioManager.getStudioContext().getShell();
		return new LocalProjectManagerProxy(shell);
	}

	/**
	 * The requested path is ignored; the window always opens at ROOT_DIR.
	 */
	protected StudioFile getInitialCurrentDirectory(String absolutePath) throws Exception {

		return ROOT_DIR;
	}

	protected StudioFile getRootDirectory() throws Exception {

		return ROOT_DIR;

	}

	/**
	 * Builds a new map on each call; every action placed in it is an inner class bound to this
	 * window.
	 */
	protected ActionMap createActionMap() {

		ActionMap am = new ActionMapUIResource();

		am.put("openFile", new OpenFileAction());
		am.put("changeToListView", new ChangeToListViewAction(this));
		am.put("changeToDetailsView", new ChangeToDetailsViewAction(this));
		am.put("refresh", new RefreshAction(this));

		am.put(CREATE_NEW_PROJECT_ACTION, new CreateNewProjectAction());
		am.put("copy", new CopyAction());
		am.put("paste", new PasteAction());
		am.put("showProperties", new ShowPropertiesAction());
		am.put("close", new CloseAction(this));
		am.put("selectAll", new SelectAllAction(this));
		am.put("delete", new DeleteAction());
		am.put("rename", new RenameAction());

		// The share action is registered only with a repository and a non-standalone license;
		// createFileMenu tests the same condition, so it never looks up a key that was not put.
		if (isRepositoryAvailable() && !isStandalone()) {

			am.put(SHARE_PROJECT_ACTION, new ShareProjectAction());
		}

		am.put("lock", new LockAction());
		am.put("unlock", new UnlockAction());
		am.put("download", new DownloadAction());
		am.put("upload", new UploadAction());

		am.put(GENERATE_SPECS_ACTION, new GenerateSpecsAction());

		am.put(HELP_ACTION, new MyProjectsHelpAction());

		return am;
	}

	protected FileListViewPanel createFileListViewPanel() {

		return new MyProjectsFileListViewPanel(studioManager.getStudioContext(), this);
	}

	protected StatusBar createStatusBar() {

		return new MyProjectsStatusBar();
	}

	/**
	 * Menus appear in the order File, Edit, View, Tools.
	 */
	protected JMenuBar createMenuBar() {

		JMenuBar menuBar = new JMenuBar();

		menuBar.add(createFileMenu());
		menuBar.add(createEditMenu());
		menuBar.add(createViewMenu());
		menuBar.add(createToolsMenu());



		return menuBar;
	}
	
	private JMenu createFileMenu() {

		ActionMap am = getManagerActionMap();

		JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
		fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));

		fileMenu.add(new JMenuItem(am.get("openFile")));
		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(am.get(CREATE_NEW_PROJECT_ACTION)));
		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(am.get("delete")));
		fileMenu.add(new JMenuItem(am.get("rename")));
		fileMenu.addSeparator();

		if (isRepositoryAvailable() && !isStandalone()) {

			fileMenu.add(new JMenuItem(am.get(SHARE_PROJECT_ACTION)));
			fileMenu.addSeparator();
		}

		fileMenu.add(new JMenuItem(am.get("download")));
		fileMenu.add(new JMenuItem(am.get("upload")));
		fileMenu.addSeparator();


		fileMenu.add(new JMenuItem(am.get("showProperties")));
		fileMenu.addSeparator();

		fileMenu.add(new JMenuItem(am.get("close")));

		// Test hook guarded by chooserTest; the item wraps a new action rather than one from the
		// action map.
		if (chooserTest) {

			fileMenu.addSeparator();
			fileMenu.add(new OpenProjectChooserAction());
		}
		
		return fileMenu;
	}

	private JMenu createEditMenu() {

		ActionMap am = getManagerActionMap();

		JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
		editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));

		editMenu.add(new JMenuItem(am.get("copy")));
		// Adds the inherited pasteMenuItem instead of building a new item around the paste action.
		editMenu.add(pasteMenuItem);

		editMenu.addSeparator();

		editMenu.add(new JMenuItem(am.get("selectAll")));
		
		return editMenu;
	}

	private JMenu createViewMenu() {

		ActionMap am = getManagerActionMap();

		JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
		viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));

		viewMenu.add(new JMenuItem(am.get("changeToListView")));
		viewMenu.add(new JMenuItem(am.get("changeToDetailsView")));
		viewMenu.addSeparator();

		viewMenu.add(new JMenuItem(am.get("refresh")));
		
		return viewMenu;
	}

	private JMenu createToolsMenu() {

		ActionMap am = getManagerActionMap();

		JMenu toolsMenu = new JMenu(ResourceManager.getString(Res.MENU_TOOLS));
		toolsMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_TOOLS_MNEMONIC));

		toolsMenu.add(new JMenuItem(am.get(GENERATE_SPECS_ACTION)));

		return toolsMenu;
	}

	/**
	 * The clipboard carries each project's ProjectInfo rather than a path; every selected entry
	 * must be a MyProjectsFile or the cast throws ClassCastException.
	 */
	protected Transferable createTransferable(StudioFile[] files) {

		List<ProjectInfo> list = new ArrayList<ProjectInfo>();

		for (int i = 0; i < files.length; i++) {

			list.add(((MyProjectsFile) files[i]).getProjectInfo());
		}

		return new ProjectInfoListSelection(list);
	}

	protected DataFlavor getSupportedDataFlavor() {

		return ProjectInfoListSelection.projectInfoListFlavor;
	}

	@SuppressWarnings("unchecked")
	protected StudioFile[] getStudioFilesToPaste(Transferable contents) throws Exception {

		// Unchecked cast: this flavor is the one createTransferable produces, holding a list of
		// ProjectInfo.
		List<ProjectInfo> projectInfoList = (List<ProjectInfo>) contents.getTransferData(ProjectInfoListSelection.projectInfoListFlavor);

		List<StudioFile> fileList = new ArrayList<StudioFile>();

		for (ProjectInfo project : projectInfoList) {

			// Each pasted project is rebuilt as a MyProjectsFile under the directory the proxy
			// currently reports, not under the copy source.
			fileList.add(new MyProjectsFile(proxy.pwd().getAbsoluteFilePath(), project));
		}

		return fileList.toArray(new StudioFile[0]);
	}

	/**
	 * Opens only the first selected project. Readability is checked through the proxy first; an
	 * unreadable project shows the cannot-open dialog and a failing check shows the general error
	 * dialog, and in both cases nothing is launched.
	 */
	public void approve() {
		StudioFile[] files = getSelectedFiles();
		if(files == null || files.length == 0) {
			return;
		}
		
		MyProjectsFile file = (MyProjectsFile)files[0];
		String repositoryPath = file.getRepositoryPath();

		try {
			LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy)proxy;

			if(lpmProxy.canRead(repositoryPath) == false) {
				showCannotOpenProjectDialog();
				return;
			}
		} catch(Exception e) {
			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL),
					e);
			return;
		}

		studioManager.launch("OpenProject", repositoryPath);
	}
	
	public void cancel() {
	}

	public Icon getMyAppsRootDirectoryIcon() {
		return ResourceManager.getImage(Res.MYPROJECTS_ICON_SMALL);
	}
	
	protected MyAppsTaskPanel createTaskPanel() throws Exception {

		return new MyProjectsTaskPanel(studioManager.getStudioContext(), this);
	}

	private boolean isStandalone() {

		int type = studioManager.getStudioContext().getLicensePackageType();
		// 2 is the standalone license package
		return type == 2;
	}
	
	private boolean isRepositoryAvailable() {

		return studioManager.getStudioContext().isRepositoryAvailable();
	}
	
	/**
	 * Fetches the version history, lets the download wizard choose what to fetch, then downloads
	 * through the proxy. A null version array means getVersionInfos has already shown its error,
	 * so this method just returns. Owners and root users get canDownloadAll, which the wizard
	 * receives as is. A null wizard result skips both the download and the completion dialog; any
	 * proxy failure shows the download error dialog.
	 */
	private void download(StudioFile file) {
		String projectName = file.getName();
		String repositoryPath = ((MyProjectsFile)file).getRepositoryPath();

		VersionInfo[] versions = getVersionInfos(repositoryPath);
		if(versions == null) {
			return;
		}

		try {
			LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy)proxy;
			ProjectInfo projectInfo = ((MyProjectsFile)file).getProjectInfo();
			boolean canDownloadAll = lpmProxy.isOwnerOrRoot(projectInfo);

			ProjectDownloadInfo info = showProjectDownloadWizard(projectName,
					repositoryPath,
					versions,
					canDownloadAll);

			if(info != null) {
				lpmProxy.download(info);
				showDownloadCompletedDialog(projectName);
			}
		} catch(Exception e) {
			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_DOWNLOAD),
					e);
		}
	}

	/**
	 * Returns null instead of throwing, after showing the version error dialog; callers treat null
	 * as already reported.
	 */
	private VersionInfo[] getVersionInfos(String repositoryPath) {

		try {

			LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy)proxy;

			return lpmProxy.getVersionHistory(repositoryPath);
		} catch (Exception e) {

			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_VERSION),
					e);

			return null;
		}
	}

	/**
	 * The result is read right after showWizard returns and may be null.
	 */
	private ProjectDownloadInfo showProjectDownloadWizard(String projectName,
														  String repositoryPath,
														  VersionInfo[] versions,
														  boolean canDownloadAll) {

		ProjectDownloadWizard wizard = new ProjectDownloadWizard(
				this,
				studioManager,
				launchManager,
				projectName,
				repositoryPath,
				versions,
				canDownloadAll);

		wizard.showWizard();

		return wizard.getProjectDownloadInfo();
	}
	
	/**
	 * Classifies the chosen local folder and routes it. An unknown layout shows an error, a
	 * repository whose name already exists goes through the clash dialog, a new repository uploads
	 * directly, and a snapshot always goes through the snapshot dialog. The current directory is
	 * rescanned after every branch, including the error case and a cancelled dialog.
	 */
	private void upload(File localFile) {
		Assert.notNull(localFile, "File");

		try {
			String projectName = localFile.getName();
			int type = checkProjectType(localFile);
			switch(type) {
			case TYPE_UNKNOWN:
				showUnknownTypeDirectoryErrorDialog(localFile);
				break;
			case TYPE_PROJECT_REPOSITORY:
				// The name tested is the local folder's own name, so uploading a folder named
				// Sales checks for an existing project named Sales.
				if(proxy.exists(projectName)) {
					showConfDialogAndUpload(localFile, projectName);
				} else {
					uploadProject(localFile);
				}
				break;
			case TYPE_PROJECT_SNAPSHOT:
				showSnapshotConfDialogAndUpload(localFile, projectName);
				break;
			}
			rescanCurrentDirectory();
		} catch(Exception e) {
			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_UPLOAD),
					e);
		}
	}

	/**
	 * Looks only at direct children. A repository needs a project.xml directory plus a .project
	 * file; a snapshot needs project.jar and project.xml as plain files. One folder cannot hold
	 * two entries named project.xml, so the two layouts exclude each other. Example: children
	 * project.xml (directory), .project and data give TYPE_PROJECT_REPOSITORY; project.jar and
	 * project.xml (files) give TYPE_PROJECT_SNAPSHOT; a plain file, or project.jar alone, gives
	 * TYPE_UNKNOWN.
	 */
	private int checkProjectType(File localFile) {
		Assert.notNull(localFile, "File");

		boolean hasProjectXmlDir = false;
		boolean hasDotProjectFile = false;

		boolean hasProjectJarFile = false;
		boolean hasProjectXmlFile = false;

		if (!localFile.isDirectory()) {

			return TYPE_UNKNOWN;
		}

		File[] files = localFile.listFiles();

		for (int i = 0, length = files.length; i < length; i++) {

			File file = files[i];
			String name = file.getName();

			if (name.equals("project.xml")) {

				if (file.isDirectory()) {

					hasProjectXmlDir = true;
				} else {

					hasProjectXmlFile = true;
				}
			}

			// A directory named .project or project.jar does not set its flag; only a file does.
			if (name.equals(".project") && !file.isDirectory()) {

				hasDotProjectFile = true;
			}

			if (name.equals("project.jar") && !file.isDirectory()) {

				hasProjectJarFile = true;
			}
		}

		if (hasProjectXmlDir && hasDotProjectFile) {

			return TYPE_PROJECT_REPOSITORY;
		}

		if (hasProjectJarFile && hasProjectXmlFile) {

			return TYPE_PROJECT_SNAPSHOT;
		}

		return TYPE_UNKNOWN;
	}

	/**
	 * The dialog receives the current root listing to compare names against. OVERWRITE replaces
	 * the existing project. NEW_NAME recurses while the chosen name is still taken, so the dialog
	 * reappears until the user picks a free name, overwrites or cancels. Example: Sales exists,
	 * the user types Sales2, Sales2 also exists, so the dialog opens again for Sales2. Any other
	 * return value raises IllegalStateException.
	 */
	private void showConfDialogAndUpload(File localFile, String projectName) throws Exception {

		Assert.notNull(localFile, "File");
		Assert.notNull(projectName, "Project name");

		ProjectUploadConfDialog dialog = new ProjectUploadConfDialog(studioManager, this, projectName, proxy.getFiles(ROOT_DIR.getAbsolutePath()));
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);

		int retValue = dialog.getReturnValue();
		switch (retValue) {

		// overwrite the existing project
		case ProjectUploadConfDialog.OVERWRITE:

			overwriteProject(localFile, projectName);
			break;

		// upload under a new project name
		case ProjectUploadConfDialog.NEW_NAME:

			String newProjectName = dialog.getNewProjectName();

			// The new name is checked with existsIgnoreSharedProject, not with the exists call
			// that upload used for the original name.
			if (((LocalProjectManagerProxy) proxy).existsIgnoreSharedProject(newProjectName)) {

				showConfDialogAndUpload(localFile, newProjectName);
			} else {

				uploadProjectWithNewName(localFile, newProjectName);
			}

			break;

		// cancelled
		case ProjectUploadConfDialog.CANCEL:

			return;

		default:
			throw new IllegalStateException("unknown return value: " + retValue);
		}
	}

	/**
	 * Ensures the user's default project directory exists, shows the progress monitor, then starts
	 * the copy thread and returns without waiting for it.
	 */
	private void uploadProject(File localFile) throws Exception {

		Assert.notNull(localFile, "File");

		String projectsDirPath = getProjectsDirPath();

		LocalProjectManagerProxy lpmProxy = ((LocalProjectManagerProxy)proxy);
		StudioFile destDir = lpmProxy.mkdirIfNeeded(projectsDirPath);

		showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_UPLOAD));

		new UploadProjectThread(localFile, destDir).start();
	}

	/**
	 * Uploads into the directory that currently holds the same-named project, with overwrite set
	 * so the thread skips registering a new repository.
	 */
	private void overwriteProject(File localFile, String projectName) throws Exception {

		Assert.notNull(localFile, "File");

		String projectsDirPath = getProjectsDirPath(projectName);

		LocalProjectManagerProxy lpmProxy = ((LocalProjectManagerProxy)proxy);
		StudioFile destDir = lpmProxy.mkdirIfNeeded(projectsDirPath);

		showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_UPLOAD));

		new UploadProjectThread(localFile, destDir, true).start();
	}

	/**
	 * Creates a directory with the new name and uploads the local folder's children, not the
	 * folder itself, so the contents land directly under the new name. Example: folder Sales with
	 * children A and B and new name Sales2 gives Sales2 containing A and B in the default
	 * directory.
	 */
	private void uploadProjectWithNewName(File localFile, String newProjectName) throws Exception {

		Assert.notNull(localFile, "File");
		Assert.notNull(newProjectName, "New project name");

		String newProjectPath = getProjectsDirPath() + FilePath.SEPARATOR + newProjectName;

		LocalProjectManagerProxy lpmProxy = ((LocalProjectManagerProxy)proxy);
		StudioFile destDir = lpmProxy.mkdirIfNeeded(newProjectPath);

		File[] localChildFiles = localFile.listFiles();

		showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_UPLOAD));

		new UploadProjectWithNewNameThread(localChildFiles, destDir).start();
	}

	/**
	 * Default project directory for the logged-in user ID.
	 */
	private String getProjectsDirPath() {

		String userName = studioManager.getStudioContext().getLoginInfo().getUserID();
		return DataSpiderSystem.getDefaultProjectDirectory(userName);
	}

	/**
	 * Finds the root entry whose name matches exactly and returns the parent of its repository
	 * path, so an overwrite lands beside the existing copy; with no match it falls back to the
	 * user's default directory.
	 */
	private String getProjectsDirPath(String projectName) throws Exception {
		
		StudioFile[] rootFiles = proxy.getFiles(ROOT_DIR.getAbsolutePath());

		for(StudioFile file : rootFiles) {
			if(file.getName().equals(projectName)) {
				FilePath filePath = new FilePath(((MyProjectsFile)file).getRepositoryPath());

				return filePath.getParentAbsolutePath();
			}
		}

		return getProjectsDirPath();
	}

	/**
	 * Both COMMIT_TO and NEW_PROJECT run on the calling thread through the proxy, without a
	 * progress monitor, using the repository path read from the dialog before the switch. The
	 * completion dialog follows only if that proxy call returns normally; exceptions propagate to
	 * upload, which shows the upload error dialog.
	 */
	private void showSnapshotConfDialogAndUpload(File localFile, String projectName) throws Exception {
		
		Assert.notNull(localFile, "File");
		Assert.notNull(projectName, "Project name");
		
		SnapshotUploadConfDialog dialog = new SnapshotUploadConfDialog(studioManager, this, projectName, proxy.getFiles(ROOT_DIR.getAbsolutePath()));
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
		
		int retValue = dialog.getReturnValue();
		String repositoryPath = dialog.getRepositoryPath();

		LocalProjectManagerProxy lpmProxy = ((LocalProjectManagerProxy)proxy);

		switch (retValue) {

		// overwrite the existing project
		case SnapshotUploadConfDialog.COMMIT_TO:

			lpmProxy.commitTo(localFile, repositoryPath);
			showUploadCompletedDialog();
			break;

		// create a new project
		case SnapshotUploadConfDialog.NEW_PROJECT:

			lpmProxy.newProject(localFile, repositoryPath);
			showUploadCompletedDialog();
			break;

		// cancelled
		case SnapshotUploadConfDialog.CANCEL:

			return;
		}
	}
	
	private void showUnknownTypeDirectoryErrorDialog(File localFile) {
		
		UnknownTypeDirectoryErrorDialog dialog = new UnknownTypeDirectoryErrorDialog(studioManager, this, localFile);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}
	
	/**
	 * generalTab picks the General tab (properties action) or the Sharing tab (share action). If
	 * building or showing the dialog throws, dialog may stay null, the error dialog appears and no
	 * rescan happens. A rescan runs only when the dialog reports OK.
	 */
	private void showProjectPropertiesDialog(StudioFile file, boolean generalTab) {

		ProjectPropertiesDialog dialog = null;

		try {
			ProjectInfo projectInfo = ((MyProjectsFile)file).getProjectInfo();
			int tabIndex = generalTab ? ProjectPropertiesDialog.TAB_INDEX_GENERAL : ProjectPropertiesDialog.TAB_INDEX_SHARING;
			dialog = new ProjectPropertiesDialog(
				studioManager,
				launchManager,
				this,
				(LocalProjectManagerProxy)proxy,
				projectInfo,
				tabIndex);

			launchManager.showInternalDialog(dialog);
		} catch (Exception e) {

			showErrorDialog(
					ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
					ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_PROPS),
					e);
		}

		if (dialog != null && dialog.getReturnValue() == ProjectPropertiesDialog.OK) {

			rescanCurrentDirectory();
		}
	}
	
	/**
	 * All-or-nothing: one project the user neither owns nor is root for makes the whole selection
	 * undeletable. Example: with three projects and the second owned by someone else, it returns
	 * false after checking two, and none are deleted.
	 */
	private boolean canDeleteProjects(StudioFile[] files) throws Exception {

		Assert.notNull(files, "StudioFile[]");

		LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy) proxy;

		for (int i = 0; i < files.length; ++i) {

			MyProjectsFile file = (MyProjectsFile) files[i];
			boolean isOwnerOrRoot = lpmProxy.isOwnerOrRoot(file.getProjectInfo());

			if (!isOwnerOrRoot) {

				return false;
			}
		}

		return true;
	}

	private void showCannotDeleteProjectDialog() {

		CannotDeleteProjectDialog dialog = new CannotDeleteProjectDialog(studioManager, this);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}
	
	private void showCannotOpenProjectDialog() {

		CannotOpenProjectDialog dialog = new CannotOpenProjectDialog(studioManager, this);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}
	
	/**
	 * Uses the same dialog class as showUploadCompletedDialog, told apart by the leading integer
	 * argument and the project name.
	 */
	private void showDownloadCompletedDialog(String projectName) {

		UploadDownloadCompletedDialog dialog = new UploadDownloadCompletedDialog(1, studioManager, this, projectName);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}

	private void showUploadCompletedDialog() {
		
		UploadDownloadCompletedDialog dialog = new UploadDownloadCompletedDialog(0, studioManager, this);
		launchManager.showInternalDialog(dialog, LaunchManager.LOCATION_CENTER);
	}
	
	/**
	 * Uploads one local folder into destDir and, on a fresh upload, registers the resulting
	 * repository path with the proxy afterwards.
	 */
	protected class UploadProjectThread extends ExplorerInternalFrame.UploadThread {

		private String repositoryPath = null;

		private boolean overwrite = false;

		protected UploadProjectThread(File localFile, StudioFile destDir) {

			this(localFile, destDir, false);
		}

		protected UploadProjectThread(File localFile, StudioFile destDir, boolean overwrite) {

			super(new File[] {localFile}, destDir);

			// Path the upload will create: destDir's absolute path, the separator, then the folder
			// name, e.g. a folder Sales under destDir gives destDir's path followed by the
			// separator and Sales. It is computed up front because execute needs it after the
			// copy.
			repositoryPath = destDir.getAbsolutePath() + FilePath.SEPARATOR + localFile.getName();
			this.overwrite = overwrite;
		}

		protected void execute() throws Exception {

			super.execute();

			// Registration follows the copy, so it runs only if super.execute returned normally;
			// overwrites skip it because the project name already existed.
			if (!overwrite) {

				LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy) proxy;
				lpmProxy.repositoryCreated(repositoryPath);
			}
		}

		/**
		 * Shows the completion dialog only on success, queued through invokeLater so Swing
		 * components are created on the event dispatch thread.
		 */
		protected void afterDisposeProgressMonitor(boolean succeeded) {

			if (!succeeded) {

				return;
			}

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					showUploadCompletedDialog();
				}
			});
		}
	}

	/**
	 * Uploads the children of a local folder into an already created directory, then tells the
	 * proxy the new path and name; destDir's own name is the new project name.
	 */
	protected class UploadProjectWithNewNameThread extends ExplorerInternalFrame.UploadThread {

		private String newProjectPath = null;

		private String newProjectName = null;

		protected UploadProjectWithNewNameThread(File[] localFiles, StudioFile destDir) {

			super(localFiles, destDir);

			newProjectPath = destDir.getAbsolutePath();
			newProjectName = destDir.getName();
		}

		/**
		 * Runs after the copy, so a failed copy throws before the proxy learns of the new project.
		 */
		protected void execute() throws Exception {

			super.execute();

			LocalProjectManagerProxy lpmProxy = (LocalProjectManagerProxy) proxy;
			lpmProxy.repositoryCreatedWithNewName(newProjectPath, newProjectName);
		}

		/**
		 * Same success-only completion dialog on the event thread as in UploadProjectThread.
		 */
		protected void afterDisposeProgressMonitor(boolean succeeded) {

			if (!succeeded) {

				return;
			}

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					showUploadCompletedDialog();
				}
			});
		}
	}

	/**
	 * Supplies localized item-count messages, one for 0 or 1 and another for more, with the count
	 * inserted as a decimal string.
	 */
	private class MyProjectsStatusBar extends StatusBar {

		protected String getMessageFor0Or1File(int files) {

			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_0_OR_1, String.valueOf(files));
		}
		protected String getMessageForMoreThan1Files(int files) {

			return ResourceManager.getString(Res.STATUSBAR_FILE_COUNT_MORE_THAN_1, String.valueOf(files));
		}	
	}

	/**
	 * Opening from the menu takes the same path as approve.
	 */
	private class OpenFileAction extends AbstractOpenAction {

		public void actionPerformed(ActionEvent e) {

			approve();
		}
	}
	
	/**
	 * Launches the project creation dialog through the studio with no argument; the list is not
	 * rescanned here.
	 */
	private class CreateNewProjectAction extends AbstractAction implements MyAppsTask {

		CreateNewProjectAction() {

			super(ResourceManager.getString(Res.MENU_FILE_NEW_PROJECT));

			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_PROJECT_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_NEW_PROJECT_LONG_DESCRIPTION));
		}

		public void actionPerformed(ActionEvent e) {

			studioManager.launch("ProjectCreationDialog", null);
		}
	}
	
	/**
	 * Puts the selection on the clipboard with COPY_TO_PASTE; no empty-selection check is made
	 * here.
	 */
	private class CopyAction extends AbstractCopyAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();
			toClipboard(files, PasteCondition.COPY_TO_PASTE);
		}
	}
	
	/**
	 * Pastes into the current directory and is enabled only while the inherited pasteCondition is
	 * set.
	 */
	private class PasteAction extends AbstractPasteAction {

		public void actionPerformed(ActionEvent e) {

			paste(getCurrentDirectory());
		}

		public boolean isEnabled() {

			return pasteCondition != null;
		}
	}
	
	/**
	 * Checks ownership of every selected project before removing any, and shows the cannot-delete
	 * dialog instead if one check fails.
	 */
	private class DeleteAction extends AbstractDeleteAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			try {

				if (canDeleteProjects(files)) {

					remove(files);
				} else {

					showCannotDeleteProjectDialog();
				}
			} catch (Exception ex) {

				showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), ex);
			}
		}
	}
	
	/**
	 * Renaming happens inline in the list, so the cast requires the panel created by
	 * createFileListViewPanel.
	 */
	private class RenameAction extends AbstractRenameAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length <= 0) {

				return;
			}

			((MyProjectsFileListViewPanel) fileListViewPanel).startEditing();
		}
	}
	
	private class LockAction extends AbstractLockAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			lock(files);
		}
	}
	
	private class UnlockAction extends AbstractUnlockAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			unlock(files);
		}
	}
	
	/**
	 * Each selected project runs its own download wizard in turn; download reports its own errors,
	 * so a failure on one project does not stop the loop.
	 */
	private class DownloadAction extends AbstractDownloadAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			for (StudioFile file : files) {

				download(file);
			}
		}
	}
	
	/**
	 * A null from the chooser means nothing was picked, so no upload starts.
	 */
	private class UploadAction extends AbstractUploadAction {

		public void actionPerformed(ActionEvent e) {

			File localFile = showLocalFileChooser();

			if (localFile != null) {

				upload(localFile);
			}
		}
	}

	private class ShowPropertiesAction extends AbstractShowPropertiesAction {

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			showProjectPropertiesDialog(files[0], true);
		}
	}

	/**
	 * Opens the properties dialog on its Sharing tab for the first selected project.
	 */
	private class ShareProjectAction extends AbstractAction implements MyAppsSelectedFileTask {

		ShareProjectAction() {

			super(ResourceManager.getString(Res.MENU_FILE_SHARE));

			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_SHARE_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_FILE_SHARE_LONG_DESCRIPTION));
		}

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			showProjectPropertiesDialog(files[0], false);
		}
	}
	
	/**
	 * Launches document generation for the first selected project's repository path; any other
	 * selected projects are ignored.
	 */
	private class GenerateSpecsAction extends AbstractAction implements MyAppsSelectedFileTask {

		GenerateSpecsAction() {

			super(ResourceManager.getString(Res.MENU_TOOLS_SPECS));

			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_SPECS_MNEMONIC)));
			putValue(LONG_DESCRIPTION, ResourceManager.getString(Res.MENU_TOOLS_SPECS_LONG_DESCRIPTION));
		}

		public void actionPerformed(ActionEvent e) {

			StudioFile[] files = getSelectedFiles();

			if (files == null || files.length == 0) {

				return;
			}

			MyProjectsFile file = (MyProjectsFile) files[0];
			String repositoryPath = file.getRepositoryPath();

			studioManager.launch("DocumentGenerate", repositoryPath);
		}
	}

	private class VersionControlAction extends AbstractAction {

		VersionControlAction() {

			super(ResourceManager.getString(Res.MENU_TOOLS_VERSION));

			putValue(MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_TOOLS_VERSION_MNEMONIC)));
		}

		public void actionPerformed(ActionEvent e) {

		}
	}
	
	/**
	 * F1 is bound as the accelerator; the help topic key is fixed.
	 */
	private class MyProjectsHelpAction extends AbstractAction implements MyAppsHelp {

		MyProjectsHelpAction() {

			super(ResourceManager.getString(Res.HELP_TITLE));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		}

		public void actionPerformed(ActionEvent e) {

			studioManager.launch("Help", new HelpCommand("studio.myproject", false));
		}
	}
	
	/**
	 * Reached only through the chooserTest menu item; it prints the chooser result to standard
	 * output and prints a stack trace on failure instead of showing a dialog.
	 */
	private class OpenProjectChooserAction extends AbstractAction {
		
		OpenProjectChooserAction() {
			
			super("Open Project Chooser");
		}
		
		public void actionPerformed(ActionEvent e) {
			
			try {

				ProjectChooser chooser = new ProjectChooser(studioManager, launchManager, MyProjects.this);
				System.out.println("ProjectInfo=" + chooser.showDialog());				
				System.out.println("---");
				
			} catch (Exception ee) {
				ee.printStackTrace();
			}			
		}
	}	
}
