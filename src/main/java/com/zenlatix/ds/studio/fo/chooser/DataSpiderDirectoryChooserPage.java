/*
 * Shows a single wizard page with a DataSpiderDirectoryTree over a FileManagerProxy, plus a
 * toolbar for moving to the parent directory and creating a directory. The starting directory is
 * resolved in the constructor, but the tree exists only after createWizardContent runs and
 * explores to that directory. getSelectedDirectory and both toolbar actions use tree, so they rely
 * on that order. The chosen StudioFile is turned into a DSFile by casting it to ExplorerFile.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.jidesoft.dialog.ButtonEvent;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Studio DataObject Directory 창이다.
 * 
 */
class DataSpiderDirectoryChooserPage extends AbstractWizardPage {

	private final StudioContext context;

	/**
	 * Wraps the FileManager with the server-local flag. The start-path lookup, parent lookup and
	 * directory creation all go through it.
	 */
	private final FileManagerProxy proxy;

	private DataSpiderDirectoryTree tree;

	/**
	 * Resolved once at construction and used only as the tree's first target. Later navigation
	 * does not update it.
	 */
	private StudioFile currentDirectory;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param fileManager
	 * @param currentDirectoryPath
	 * @param serverLocalFileOperation
	 * 
	 * @throws Exception
	 */
	DataSpiderDirectoryChooserPage(StudioContext context,
			FileManager fileManager, String currentDirectoryPath,
			boolean serverLocalFileOperation) throws Exception {
		super(ResourceManager.getString(Res.DIR_CHOOSER_BANNER_TITLE),
				ResourceManager.getString(Res.DIR_CHOOSER_BANNER_MESSAGE),
				ResourceManager.getDirectoriesIcon());
		this.context = context;
		this.proxy = new FileManagerProxy(fileManager,
				serverLocalFileOperation);
		// proxy must be assigned before this call, because getCurrentDirectoryFile resolves the
		// path through it.
		this.currentDirectory = getCurrentDirectoryFile(currentDirectoryPath);
	}

	/**
	 * Creates a customized wizard content.
	 * 
	 * @return the wizard content.
	 */
	public JComponent createWizardContent() {
		try {
			JPanel panel = createDirectoryTreePanel();
			panel.setBorder(getContentThinBorder());
			// tree is created inside createDirectoryTreePanel, so exploreTo can only run after
			// that call.
			tree.exploreTo(currentDirectory);
			return panel;
		} catch (Exception e) {
			new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
					ResourceManager.getString(Res.DIR_CHOOSER_INIT_ERROR), e, true).show();
		}
		// After an error dialog an empty panel is returned, so the page still shows. tree may be
		// null if the error happened before it was built.
		return new JPanel();
	}

	/**
	 * Sets up the states of the back, next and finish buttons.
	 */
	public void setupWizardButtons() {
		// With one page, only Finish is shown.
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
	}

	/**
	 * 선택된 디렉토리를 반환한다.
	 * 
	 * @return the selected directory, or <code>null</code> if nothing is selected.
	 */
	DSFile getSelectedDirectory() {
		StudioFile selectedStudioFile = tree.getSelectedDirectory();
		if (selectedStudioFile == null)
			return null;
		// Relies on the proxy producing ExplorerFile instances. Any other StudioFile makes this
		// cast throw.
		return ((ExplorerFile) selectedStudioFile).getDSFile();
	}

	/**
	 * Creates a panel that includes the directory tree.
	 * 
	 * @return the directory tree panel.
	 */
	private JPanel createDirectoryTreePanel() throws Exception {
		DirectoryChooserToolBar toolBar = new DirectoryChooserToolBar();
		// Assigns the field that getSelectedDirectory and both toolbar actions read.
		tree = new DataSpiderDirectoryTree(context, proxy);

		JScrollPane scrollPane = new JScrollPane(tree);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolBar, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * 디렉토리 상태를 받아온다.
	 * 
	 * @param currentDirectoryPath
	 * @return 현재 디렉토리
	 * @throws Exception
	 */
	private StudioFile getCurrentDirectoryFile(String currentDirectoryPath)
			throws Exception {
		// A null or empty path falls back to "/", so the tree opens at the root of the proxy's
		// file system.
		if (currentDirectoryPath == null || currentDirectoryPath.equals("")) {
			currentDirectoryPath = "/";
		}
		return proxy.getFileFor(currentDirectoryPath);
	}

	/**
	 * 디렉토리를 변경하기 위한 툴바다.
	 * 
	 */
	private class DirectoryChooserToolBar extends JToolBar {

		private Insets nomargin = new Insets(0, 0, 0, 0);

		/**
		 * 생성자
		 */
		private DirectoryChooserToolBar() {
			initGUI();
		}

		/**
		 * 초기화
		 */
		private void initGUI() {
			setFloatable(false);
			putClientProperty("JToolBar.isRollover", Boolean.TRUE);
			setBorder(null);

			JButton upDirectoryButton = new JButton(
					new ChangeToParentDirectoryAction());
			// The actions carry no name, so the buttons show only an icon, with a tooltip for
			// their meaning.
			upDirectoryButton.setText(null);
			upDirectoryButton.setIcon(getStudioResources()
					.getUpDirectoryIcon());
			upDirectoryButton.setToolTipText(ResourceManager.getString(Res.UPDIRECTORY_BUTTON_TOOLTIP));
			upDirectoryButton.setAlignmentX(0.0f);
			upDirectoryButton.setAlignmentY(0.5f);
			upDirectoryButton.setMargin(nomargin);
			upDirectoryButton.setFocusPainted(false);
			add(upDirectoryButton);

			add(createSeparator());

			JButton newDirectoryButton = new JButton(new NewDirectoryAction());
			newDirectoryButton.setText(null);
			newDirectoryButton.setIcon(getStudioResources()
					.getNewDirectorySmallIcon());
			newDirectoryButton.setToolTipText(ResourceManager.getString(Res.NEWDIRECTORY_BUTTON_TOOLTIP));
			newDirectoryButton.setAlignmentX(0.0f);
			newDirectoryButton.setAlignmentY(0.5f);
			newDirectoryButton.setMargin(nomargin);
			newDirectoryButton.setFocusPainted(false);
			add(newDirectoryButton);
		}

		/**
		 * Creates a separator to separate the tool bar items.
		 * 
		 * @return the separator.
		 */
		private JSeparator createSeparator() {
			JSeparator separator = new JSeparator(JSeparator.VERTICAL);
			separator.setAlignmentX(0.0f);
			separator.setAlignmentY(0.5f);
			// Setting the maximum size to the 1 by 16 preferred size keeps the toolbar layout from
			// stretching the separator.
			separator.setPreferredSize(new Dimension(1, 16));
			separator.setMaximumSize(separator.getPreferredSize());
			return separator;
		}

		/**
		 * {@link StudioResources} 를 반환한다.
		 * 
		 * @return StudioResources
		 */
		private StudioResources getStudioResources() {
			return context.getStudioResources();
		}

	}

	private class ChangeToParentDirectoryAction extends AbstractAction {

		/**
		 * 현재 디렉토리에서 부모 폴더로 옮긴다.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// The parent is taken from the tree's current selection, not from
				// currentDirectory. With no selection the button does nothing.
				StudioFile selectedStudioFile = tree.getSelectedDirectory();
				if (selectedStudioFile == null)
					return;

				StudioFile parentDir = proxy
						.getParentDirectory(selectedStudioFile);
				// A null parent from the proxy leaves the tree where it is.
				if (parentDir != null) {
					tree.exploreTo(parentDir);
				}
			} catch (Exception e) {
				new ErrorDialog(DataSpiderDirectoryChooserPage.this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
						ResourceManager.getString(Res.DIALOG_ERROR_MSG_GENERAL), e, true).show();
			}
		}
	}

	/**
	 * 새로운 디렉토리를 생성한다.
	 *
	 */
	private class NewDirectoryAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			try {
				StudioFile selectedDir = tree.getSelectedDirectory();
				if (selectedDir == null)
					return;

				// The new directory is created inside the selected one. A null result means none
				// was made, and the tree is left as it is.
				StudioFile newDir = proxy.createNewDirectory(selectedDir);
				// 어떤 이유에서든 새로운 디렉토리를 만들지 않았으면 실행하지 않는다.
				if (newDir != null) {
					// The tree is refreshed before exploreTo so that it contains a node for the
					// new directory to select.
					tree.refresh();
					tree.exploreTo(newDir);
				}
			} catch (Exception e) {
				new ErrorDialog(DataSpiderDirectoryChooserPage.this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
						ResourceManager.getString(Res.DIALOG_ERROR_MSG_GENERAL), e, true).show();
			}
		}
	}
}
