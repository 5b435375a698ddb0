/*
 * A form field that pairs a text field bound to a StringField with a browse button; the button
 * opens the studio's directory chooser and writes the chosen path back into the field. Title,
 * title position and indent depth are only stored here, for a surrounding form to read.
 * init(services) must come before the button is pressed, or the action throws
 * IllegalStateException. Text actions and the popup menu are attached to the inner text field, and
 * dispose releases the current action handler.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class DataSpiderDirectoryFieldEditor
		extends JComponent
		implements TitledComponent, IndentableComponent, Serviceable, TextEditableComponent, Disposable {

	private static final String DEFAULT_BROWSE_BUTTON_MNEMONIC = "B";
	
	/**
	 * Passed unchanged to the directory chooser; it is fixed at construction.
	 */
	private final boolean localFile;
	private final String dir;
	private final String browseButtonMnemonic;
	private TextFieldFieldEditor filePathField;
	private JButton browseButton;
	private Services services;
	
	private String title;
	private int titlePosition;
	private int indentDepth;
	private TextComponentActionHandler actionHandler;

	/**
	 * コンストラクタ
	 * 
	 * @param field StringField
	 * @param localFile 
	 */
	public DataSpiderDirectoryFieldEditor(StringField field, boolean localFile) {
		this(field, localFile, null);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param field StringField
	 * @param localFile 
	 */
	public DataSpiderDirectoryFieldEditor(
			StringField field,
			boolean localFile,
			String dir) {
		
		this(field, localFile, dir, DEFAULT_BROWSE_BUTTON_MNEMONIC);
	}
	
	public DataSpiderDirectoryFieldEditor(StringField field,
			boolean localFile,
			String dir,
			String browseButtonMnemonic) {
		Assert.notNull(field, "Field");
		
		this.filePathField = new TextFieldFieldEditor(field);
		this.localFile = localFile;
		this.dir = dir;
		// A null or empty mnemonic falls back to "B", and only its first character becomes the
		// button mnemonic; for example "Br" gives 'B'.
		if (browseButtonMnemonic == null || browseButtonMnemonic.length() == 0) {
			browseButtonMnemonic = DEFAULT_BROWSE_BUTTON_MNEMONIC;
		}
		this.browseButtonMnemonic = browseButtonMnemonic;
		
		// The button label comes from a resource string, with the mnemonic passed as its argument.
		String browseButtonString = Res.getString(Res.DATASPIDERFILEFIELDEDITOR_1, browseButtonMnemonic);
		
		this.browseButton = new JButton(new BrowseAction(browseButtonString));
		browseButton.setMnemonic(browseButtonMnemonic.charAt(0));

		this.setLayout(new BorderLayout());
		this.add(filePathField, BorderLayout.CENTER);
		this.add(browseButton, BorderLayout.EAST);

		// Focus given to the composite is forwarded, so the caret lands in the path text field.
		this.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				filePathField.requestFocus();
			}
		});
	}

	// TitledComponent
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitlePosition(int titlePosition) {
		this.titlePosition = titlePosition;
	}

	public String getTitle() {
		return title;
	}

	public int getTitlePosition() {
		return titlePosition;
	}

	// IndentableComponent
	
	public void setIndentDepth(int depth) {
		this.indentDepth = depth;
	}

	public int getIndentDepth() {
		return indentDepth;
	}

	// Serviceable
	
	public void init(Services services) {
		Assert.notNull(services, "Services");
		this.services = services;
	}

	// TextEditableComponent

	public void setEditorActionProvider(TextComponentActionProvider actionProvider) {
		// Any previous handler is disposed before the new one is created, so at most one handler
		// stays attached to the text field.
		if (actionHandler != null) {
			// 破棄
			actionHandler.dispose();	
		}
		actionHandler = new TextComponentActionHandler(filePathField, this, actionProvider);
	}

	public void setEditorPopupMenu(JPopupMenu popup) {
		PopupMenuHandler.installPopupMenu(filePathField, popup);
	}
	
	public void dispose() {
		if (actionHandler != null) {
			actionHandler.dispose();
		}
	}

	public void setSelectedFilePath(String filePath) {
		this.filePathField.setText(filePath);
	}
	
	public String getSelectedFilePath() {
		return this.filePathField.getText();
	}
	
	/**
	 * The browse button is disabled with the text, so a read-only field cannot be changed through
	 * the chooser either.
	 */
	public void setEditable(boolean editable) {
		filePathField.setEditable(editable);
		browseButton.setEnabled(editable);
	}

	private class BrowseAction extends AbstractAction {
		
		BrowseAction() {
			super();
		}

		BrowseAction(String browseButtonString) {
			super(browseButtonString);
		}
		
		public void actionPerformed(ActionEvent e) {
			// The services come only from init(Services).
			if (services == null) {
				throw new IllegalStateException("Services is null.");
			}
			
			StudioService studioService = (StudioService) services.find(StudioService.class);

			try {
				DataSpiderInternalFrame parent = studioService.getCurrentInternalFrame();

				// The chooser always opens with the dir given at construction; a null result
				// leaves the field unchanged.
				String result = studioService.openDirectoryChooser(parent, localFile, dir);
				
				if (result != null) {
					filePathField.setText(result);
					// The text is set and then forceToUpdate is called on the field editor, and
					// only when a path was returned.
					filePathField.forceToUpdate();
				}
			} catch (Exception ex) {
				// Any exception from the service lookup or the chooser is shown in an error dialog
				// over this component, and the field keeps its text.
				ErrorDialogUtil.showDialog(
						DataSpiderDirectoryFieldEditor.this,
						Res.getString(Res.DIALOG_TITLE_FILECHOOSER_ERROR),
						Res.getString(Res.DIALOG_MSG_FILECHOOSER_ERROR),
						ex);
			}
		}
	}
}
