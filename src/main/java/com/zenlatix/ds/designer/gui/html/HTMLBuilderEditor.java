/*
 * Edits an HTML builder model whose undo and redo history belongs to the script that owns the
 * model. init creates the undo and redo actions and registers a listener on the script's operation
 * history so their enabled states follow it, and dispose removes that listener. createContent
 * builds a Mediator over the model's building and the script, then a DesignPanel on that mediator.
 * setupActionDelegates and getPaletteContentProvider read the mediator, so createContent must have
 * run before them. Tool actions let the user load an HTML file into the template area and pick a
 * schema for a data icon.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.designer.gui.editor.AbstractEditor;
import com.zenlatix.ds.designer.gui.view.palette.PaletteContentProvider;
import com.zenlatix.ds.designer.model.ComponentModelUtil;
import com.zenlatix.ds.designer.model.HTMLBuilderModel;
import com.zenlatix.ds.designer.model.OperationHistoryList;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.service.ActionService;
import com.zenlatix.ds.designer.service.DesignerService;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.ScaledIcon;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.mapper.designer.editor.SelectSchemaDialogPane;
import com.zenlatix.ds.mapper.gui.actions.LoadSchemaAction;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Editor for HTML Builder model.
 *
 */
public class HTMLBuilderEditor extends AbstractEditor {

	/**
	 * Resolved once in the constructor; its history drives undo and redo, and it is handed to the
	 * mediator as the model modification manager.
	 */
	private final ScriptModel script;

	private HTMLBuilding mapping;
	private Mediator mediator;
	private DesignPanel designPanel;

	/**
	 * Re-syncs both actions whenever the history changes; it dereferences undoAction and
	 * redoAction, so it must not be registered before init creates them.
	 */
	private final OperationHistoryList.OperationHistoryChangeListener operationHistoryChangeListener =
		new OperationHistoryList.OperationHistoryChangeListener() {

		/*
		 * (non-Javadoc)
		 * @see com.zenlatix.ds.designer.model.OperationHistoryList.OperationHistoryChangeListener#changed(com.zenlatix.ds.designer.model.OperationHistoryList)
		 */
		public void changed(OperationHistoryList operationHistoryList) {
			undoAction.setEnabled(script.isUndoEnabled());
			redoAction.setEnabled(script.isRedoEnabled());
		}
	};

	private Action undoAction;
	private Action redoAction;

	/**
	 * constructor.
	 * @param model
	 * @throws Exception
	 */
	public HTMLBuilderEditor(HTMLBuilderModel model) throws Exception {
		super(model);

		this.script = ComponentModelUtil.getParentScript(model);
	}

	/**
	 * initialize this editor.
	 *
	 * @see com.zenlatix.ds.designer.gui.editor.AbstractEditor#init(com.zenlatix.ds.gui.core.Services)
	 * @param services
	 */
	@Override
	public void init(Services services) {
		super.init(services);

		// Initialize actions.
		this.undoAction = new UndoAction();
		this.redoAction = new RedoAction();

		// Added only after both actions exist, because the listener uses them at once on any
		// change; dispose removes the same instance.
		this.script.getOperationHistoryList().addListener(
				this.operationHistoryChangeListener);
	}

	/**
	 * title of this editor.
	 *
	 * @return the title of the editor
	 */
	public String getTitle() {
		return ((HTMLBuilderModel) getModel()).getName();
	}

	/**
	 * icon of this editor.
	 *
	 * @return icon of the editor
	 */
	public Icon getIcon() {
		return ScaledIcon
				.createSmallIcon(((HTMLBuilderModel) getModel()).getIcon());
	}

	/**
	 * dispose this editor.
	 */
	public void dispose() {
		// designPanel stays null if createContent never ran, so the guard avoids disposing
		// nothing.
		if (this.designPanel != null)
			this.designPanel.dispose();

		this.script.getOperationHistoryList().removeListener(
				this.operationHistoryChangeListener);
	}

	/**
	 * creat content of this editor.
	 */
	public JComponent createContent() {
		HTMLBuilderModel model = (HTMLBuilderModel) getModel();
		this.mapping = (HTMLBuilding) model.getBuilding();

		// HTML Builder Property
		model.setTemplateProperty(model.getTemplateProperty());

		// Create Mediator
		this.mediator = new Mediator(getServices());
		// The mediator receives the building and the script before the DesignPanel is constructed
		// from it.
		this.mediator.setMappingInformation(this.mapping);
		this.mediator.setModelModificationManager(this.script);

		// Create Design Panel
		this.designPanel = new DesignPanel(this.mediator);

		this.mediator.setLoadSchemaAction(new LoadSchemaActionImpl());

		initHelpAction(this.designPanel);

		return this.designPanel;
	}

	/**
	 * Helper method for initializing help action.
	 */
	private void initHelpAction(JComponent component) {
		// WHEN_IN_FOCUSED_WINDOW makes F1 fire whenever the window containing the panel is
		// focused, not only when the panel itself has focus.
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke("F1"), "help");
		component.getActionMap().put("help", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				StudioService studioService = (StudioService) HTMLBuilderEditor.this.getServices()
						.find(StudioService.class);
				// The help keyword comes from the building stored by createContent.
				studioService.updateHelpContent(HTMLBuilderEditor.this.mapping
						.getMappingHelpKeyword(), true);
			}
		});
	}

	/**
	 * set tool menu.
	 */
	@Override
	public void setupToolMenus(ActionService actionService) {
		super.setupToolMenus(actionService);

		// The load-design action is offered only when the editor input is an HTMLBuilderModel.
		if (this.getInput() instanceof HTMLBuilderModel) {
			actionService
					.setToolActions(new Action[] { new LoadDesignHTMLFileAction() });
		}
	}

	/**
	 * set undo/redo actions to action service.
	 */
	@Override
	public void setupActionDelegates(ActionService actionService) {
		super.setupActionDelegates(actionService);

		// add actions of mediator.
		this.mediator.getTemplateArea().setupActionDelegates(actionService);

		// Undo is also enabled while the history reports an edit in progress, even if
		// isUndoEnabled is false; redo depends on isRedoEnabled alone.
		if (this.script.isUndoEnabled()
				|| this.script.getOperationHistoryList().isEditingNow()) {
			this.undoAction.setEnabled(true);
		} else {
			this.undoAction.setEnabled(false);
		}

		if (this.script.isRedoEnabled()) {
			this.redoAction.setEnabled(true);
		} else {
			this.redoAction.setEnabled(false);
		}

		// Registered under the shared "undo" and "redo" keys, so the global undo and redo commands
		// reach this editor's actions.
		actionService.setDelegateAction("undo", this.undoAction);
		actionService.setDelegateAction("redo", this.redoAction);
	}

	/**
	 * content provider for palette.
	 */
	public PaletteContentProvider getPaletteContentProvider() {
		return new HTMLBuilderPaletteContentProvider(this.mediator);
	}

	/**
	 * custom load schema action.
	 */
	private class LoadSchemaActionImpl extends LoadSchemaAction {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			StudioService desktopService = (StudioService) HTMLBuilderEditor.this.getServices().find(StudioService.class);

			try {
				// The dialog is built for the model's parent script and the data icon that this
				// load action targets.
				SelectSchemaDialogPane pickSchemaDialogPane = new SelectSchemaDialogPane(
						((HTMLBuilderModel) HTMLBuilderEditor.this.getModel()).getParentScript(), getDataIcon());
				pickSchemaDialogPane.init(HTMLBuilderEditor.this.getServices());
				desktopService.showModalInternalDialog(pickSchemaDialogPane);
				// Reached only if building, initialising and showing the dialog all succeed; any
				// exception on the way is reported in an error dialog instead.
				getDataIcon().schemaChanged();
			} catch (Exception ex) {
				desktopService.showErrorMessageDialog(Messages
						.getString("HTMLBuilderEditor.0"), Messages
						.getString("HTMLBuilderEditor.1"), ex);
			}
		}
	}

	/**
	 * action for loading design HTML file.
	 */
	private final class LoadDesignHTMLFileAction extends AbstractAction {

		LoadDesignHTMLFileAction() {
			super(Messages.getString("HTMLBuilderEditor.2"));
			// Sets O as the menu mnemonic.
			putValue(MNEMONIC_KEY, new Integer('O'));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			StudioService studioService = (StudioService) HTMLBuilderEditor.this.mediator.getServices().find(StudioService.class);
			DataSpiderInternalFrame currentInternalFrame = studioService.getCurrentInternalFrame();
			// The chooser is limited to the html extension; a null or empty result makes load
			// return null, leaving the template text unchanged.
			String path = studioService.openFileChooser(currentInternalFrame, false, null, new String[] { "html" }, //$NON-NLS-1$
							Messages.getString("HTMLBuilderEditor.4"));
			String designData = load(path);
			// The template text is replaced only when loading produced content; on failure or
			// cancel it is left as it was.
			if (designData != null) {
				HTMLBuilderEditor.this.mediator.getTemplateArea().setText(designData);
			}
		}

		/**
		 * Returns a FileManager instance.
		 */
		private FileManager getFileManager() throws Exception {
			StudioService studioService = (StudioService) HTMLBuilderEditor.this.mediator.getServices().find(StudioService.class);
			DataSpiderShell dataSpiderShell = studioService.getShell();
			// File access goes through the FileManager proxy obtained from the studio shell.
			return (FileManager) dataSpiderShell.getProxy(FileManager.class);
		}

		/**
		 * Returns a String containing the contents of the specified file with
		 * getting it from FileManager.
		 */
		String load(String systemID) {
			if (systemID == null || "".equals(systemID)) {
				return null;
			}
			BufferedReader reader = null;

			try {
				// No charset is given, so the stream is decoded with the platform default
				// encoding.
				InputStreamReader inputStreamReader = new InputStreamReader(
						getFileManager().getInputStream(systemID));

				reader = new BufferedReader(inputStreamReader);

				// Reads in 1024-char chunks until read returns -1; for example, a 2500-char file
				// takes reads of 1024, 1024 and 452.
				char[] buff = new char[1024];
				int count;
				StringBuffer stringBuffer = new StringBuffer(1024);
				while ((count = reader.read(buff, 0, buff.length)) != -1) {
					stringBuffer.append(buff, 0, count);
				}
				return stringBuffer.toString();

			} catch (Exception e) {
				// Any failure, whether getting the FileManager, opening the stream or reading it,
				// is shown to the user and turned into a null result.
				StudioService studioService = (StudioService) HTMLBuilderEditor.this.mediator.getServices().find(StudioService.class);
				studioService.showErrorMessageDialog(
						Messages.getString("HTMLBuilderEditor.6"),
						Messages.getString("HTMLBuilderEditor.7"), e);
				return null;
			} finally {
				// reader is non-null only once the stream was opened; an error on close is ignored
				// because the result has already been returned or reported.
				if (reader != null)
					try {
						reader.close();
					} catch (Exception ex) {
					}
			}
		}
	}

	/**
	 * undo actions.
	 */
	private class UndoAction extends AbstractAction {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// After undoing, both action states are refreshed from the script, and every
				// editor is repainted through DesignerService, not just this one.
				HTMLBuilderEditor.this.script.undo();

				HTMLBuilderEditor.this.undoAction.setEnabled(HTMLBuilderEditor.this.script.isUndoEnabled());
				HTMLBuilderEditor.this.redoAction.setEnabled(HTMLBuilderEditor.this.script.isRedoEnabled());

				DesignerService designerService = (DesignerService) HTMLBuilderEditor.this.getServices().find(DesignerService.class);
				designerService.repaintAllEditor();
			} catch (Exception ex) {
				// actionPerformed cannot throw checked exceptions, so a failure is rethrown
				// wrapped in an unchecked IllegalStateException.
				throw new IllegalStateException(ex);
			}
		}
	}

	/**
	 * redo actions.
	 */
	private class RedoAction extends AbstractAction {

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// Mirrors UndoAction: redo, refresh both action states, then repaint all editors.
				HTMLBuilderEditor.this.script.redo();

				HTMLBuilderEditor.this.undoAction.setEnabled(HTMLBuilderEditor.this.script.isUndoEnabled());
				HTMLBuilderEditor.this.redoAction.setEnabled(HTMLBuilderEditor.this.script.isRedoEnabled());

				DesignerService designerService = (DesignerService) HTMLBuilderEditor.this.getServices().find(DesignerService.class);
				designerService.repaintAllEditor();
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
