/*
 * A form field that pairs a text field bound to a StringField with a browse button; the button
 * opens the studio's file chooser, filtered by extensions and a description, and writes the chosen
 * path back. Unlike the directory editor, the start directory is updated from the field's current
 * text on each browse. The buffered flag is passed to the TextFieldFieldEditor and is true in
 * every constructor that does not take it. init(services) must come before browsing, and title,
 * title position and indent depth are only stored for a surrounding form.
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

public class DataSpiderFileFieldEditor extends JComponent implements TitledComponent,
		IndentableComponent, Serviceable, TextEditableComponent, Disposable {

	private static final String DEFAULT_BROWSE_BUTTON_MNEMONIC = "B";
	
	private final boolean localFile;
	private final String[] exts;
	private final String desc;
	private final String browseButtonMnemonic;
	private TextFieldFieldEditor filePathField;
	private JButton browseButton;
	private Services services;
	
	private String title;
	/**
	 * Not final because BrowseAction replaces it with the current path before opening the chooser.
	 */
	private String dir;
	private int titlePosition;
	private int indentDepth;
	private TextComponentActionHandler actionHandler;

	/**
	 * コンストラクタ
	 * 
	 * @param field StringField
	 * @param localFile 
	 */
	public DataSpiderFileFieldEditor(StringField field, boolean localFile) {
		// With only a field and the localFile flag there is no start directory, the extension list
		// is empty and there is no description.
		this(field, localFile, null, new String[0], null);
	}
	
	public DataSpiderFileFieldEditor(StringField field, boolean localFile, String dir, String[] exts, String desc) {
		this(field, localFile, dir, exts, desc, true);
	}
	
	public DataSpiderFileFieldEditor(StringField field, boolean localFile, String dir, String[] exts, String desc, boolean buffered) {
		this(field, localFile, dir, exts, desc, DEFAULT_BROWSE_BUTTON_MNEMONIC, buffered);
	}
	
	public DataSpiderFileFieldEditor(StringField field,
			boolean localFile,
			String dir,
			String[] exts,
			String desc,
			String browseButtonMnemonic) {
		this(field, localFile, dir, exts, desc, browseButtonMnemonic, true);
	}
	
	public DataSpiderFileFieldEditor(StringField field,
			boolean localFile,
			String dir,
			String[] exts,
			String desc,
			String browseButtonMnemonic,
			boolean buffered) {
		Assert.notNull(field, "Field");
		
		this.filePathField = new TextFieldFieldEditor(field, buffered);
		this.localFile = localFile;
		this.dir = dir;
		this.exts = exts;
		this.desc = desc;
		// A null or empty mnemonic falls back to "B", and only its first character is used, as in
		// "Br" giving 'B'.
		if (browseButtonMnemonic == null || browseButtonMnemonic.length() == 0) {
			browseButtonMnemonic = DEFAULT_BROWSE_BUTTON_MNEMONIC;
		}
		this.browseButtonMnemonic = browseButtonMnemonic;

		String browseButtonString = Res.getString(Res.DATASPIDERFILEFIELDEDITOR_1, browseButtonMnemonic);
		
		this.browseButton = new JButton(new BrowseAction(browseButtonString));
		browseButton.setMnemonic(browseButtonMnemonic.charAt(0));

		this.setLayout(new BorderLayout());
		this.add(filePathField, BorderLayout.CENTER);
		this.add(browseButton, BorderLayout.EAST);

		// Forwards focus from the composite to the inner text field.
		this.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				filePathField.requestFocus();
			}
		});
	}	

	/**
	 * Only the text field and the button change; the composite's own enabled flag is left as it
	 * is.
	 */
	public void setEnabled(boolean enabled) {
		filePathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	public void requestFocus() {
		filePathField.requestFocus();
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
		// Disposes the previous handler before creating a new one, so only the latest provider
		// stays attached.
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
	 * Disables the browse button together with the text, so the chooser cannot change a read-only
	 * path.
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
			// The services must have been set by init(Services) first.
			if (services == null) {
				throw new IllegalStateException("Services is null.");
			}
			
			StudioService studioService = (StudioService) services.find(StudioService.class);
			try {
				
				DataSpiderInternalFrame parent = studioService.getCurrentInternalFrame();
		
				// カレントディレクトリ変更
				String selectedFilePath = getSelectedFilePath(); 
		        // Any non-empty text becomes the new start directory and stays so. For example,
		        // after "/data/in.csv" has been shown, a later browse still starts from it even if
		        // the field has since been cleared; empty text keeps the previous dir.
		        if (selectedFilePath != null && !"".equals(selectedFilePath)) {
		        	dir = selectedFilePath;
		        }

		        String result = studioService.openFileChooser(parent, localFile, dir, exts, desc);
		        
		        // A null result leaves the field as it is; otherwise the path is set and
		        // forceToUpdate is called.
		        if (result != null) {
					filePathField.setText(result);
					filePathField.forceToUpdate();
				}
			} catch (Exception ex) {
				// Failures in the service lookup or the chooser are reported in an error dialog
				// over this editor, and the field is left unchanged.
				ErrorDialogUtil.showDialog(
						DataSpiderFileFieldEditor.this,
						Res.getString(Res.DIALOG_TITLE_FILECHOOSER_ERROR),
						Res.getString(Res.DIALOG_MSG_FILECHOOSER_ERROR),
						ex);
			}
			
		}
	}
}
