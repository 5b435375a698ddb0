/*
 * A single-line text editor bound to either a StringField or an IntField, which keeps the text and
 * the field value in step. Edits reach the field in one of two ways. In buffered mode, a
 * BufferedDocumentListener carries them, and it is flushed on Enter and on focus loss. In
 * unbuffered mode, every document change writes the field. Field value changes flow back into the
 * text only when they differ, and status changes trigger a repaint. The repaint lets the
 * FieldEditorErrorChecker's icon show in the bottom-right corner, with the status message as its
 * tooltip.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.BufferedDocumentListener;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.IntField;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Represents the StringField field as JTextField component.
 */
public class TextFieldFieldEditor extends JTextField 
	implements TitledComponent, IndentableComponent, Disposable,
	TextEditableComponent {

	private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();
	private final FieldEditorErrorChecker errorChecker;
	private TextComponentActionHandler actionHandler;
	/**
	 * Holds a StringField or an IntField, chosen by the constructor; it is not final because
	 * setStringField and setIntField assign it.
	 */
	private Field field;
	private final boolean isBuffered;
	private BufferedDocumentListener bufferedDocumentListener;
	private String title = "";
	private int titlePosition = 0;
	private int indentDepth;
	
	/**
	 * Constructor of this class. This component is buffered by default.
	 * 
	 * @param aField
	 *            field to be managed
	 */
	public TextFieldFieldEditor(Field aField) {
		this(aField, true);
	}
	
	/**
	 * The constructor.
	 * @param aField field to be managed
	 * @param isBuffered whether buffered or not
	 */
	public TextFieldFieldEditor(final Field aField, final boolean isBuffered) {
		super();
		Assert.notNull(aField, "Field");
		// Dispatches on the field's runtime type; each setter also loads the current value into
		// the text before any document listener exists, so that load does not write back to the
		// field.
		if (aField instanceof StringField) {
			setStringField((StringField) aField);
		} else if (aField instanceof IntField) {
			setIntField((IntField) aField);
		} else {
			throw new IllegalArgumentException("Unsupported field type.: "
					+ aField.getClass());
		}
		this.isBuffered = isBuffered;
		setupUserInputListener();
		setupModelChangeListener();
		// Assigned after the listeners are installed; they read this final field only when later
		// events fire.
		this.errorChecker = new FieldEditorErrorChecker(this, this, aField);
	}

	/**
	 * Draws an error marker on this component. 
	 */
	public void paint(Graphics g) {
		super.paint(g);
		final Icon icon = errorChecker.getMessageIcon();
		// The icon is drawn after the normal painting, so it overlays the text; a disabled editor
		// shows none.
		if (icon != null && this.isEnabled()) {
			icon.paintIcon(this, g, 
					this.getWidth() - icon.getIconWidth(), 
					this.getHeight() - icon.getIconHeight());
		}
	}

	/**
	 * Returns tooltip text.
	 */
	public String getToolTipText(final MouseEvent event) {
		final Icon icon = errorChecker.getMessageIcon();
		// A tooltip appears only for a status other than OK and a mouse point inside the icon's
		// square: for a 200x24 field with a 16x16 icon, that means x >= 184 and y >= 8.
		if (getStatus().getSeverity() != Status.OK
				&& (this.getWidth() - icon.getIconWidth() <= event.getPoint().x)
				&& (this.getHeight() - icon.getIconHeight() <= event.getPoint().y)) {
			return getStatus().getMessage();
		}
		
		return null;
	}

	/**
	 * Returns tooltip location.
	 */
	public Point getToolTipLocation(final MouseEvent event) {
		// Puts the tooltip at the field's right edge, level with the top of the icon.
		return new Point(this.getWidth(), this.getHeight() - errorChecker.getMessageIcon().getIconHeight());
	}

	/**
	 * Disposes this component.
	 */
	public void dispose() {
		// Removes both model listeners so the field stops notifying this editor; the handler and
		// buffered listener are released only if they exist.
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		field.removeStatusChangeListener(statusChangeListener);
		errorChecker.dispose();
		if (actionHandler != null) {
			actionHandler.dispose();
		}
		if(null != bufferedDocumentListener) {
			bufferedDocumentListener.dispose();
		}
	}

	public void setTitle(String title) { this.title = title; }	
	public String getTitle() { return title; }
	public int getTitlePosition() { return titlePosition; }
	public void setTitlePosition(int pos) { titlePosition = pos; }	
	public void setIndentDepth(int indentDepth) { this.indentDepth = indentDepth; }
	public int getIndentDepth() { return this.indentDepth; }
	
	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorActionProvider(com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider)
	 */
	public void setEditorActionProvider(
			final TextComponentActionProvider actionProvider) {
		// Disposes any earlier handler first, so only one handler stays attached to this text
		// field.
		if (actionHandler != null) { actionHandler.dispose(); }
		actionHandler = new TextComponentActionHandler(this, this, actionProvider);
	}
	
	/* (non-Javadoc)
	 * @see com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent#setEditorPopupMenu(javax.swing.JPopupMenu)
	 */
	public void setEditorPopupMenu(JPopupMenu menu) {
		PopupMenuHandler.installPopupMenu(this, menu);
	}

	/**
	 * Sets the field.
	 * Empty string is set if the field's value is null.
	 * 
	 * @param aField field to be managed
	 */
	public void setStringField(final StringField aField) {
		Assert.notNull(aField, "StringField");
		this.field = aField;
		// A null value shows as an empty string rather than being passed to String.valueOf.
		setText((this.field.getValueObject() == null) ? "" : String
				.valueOf(this.field.getValueObject()));
	}

	/**
	 * Sets the field.
	 * 
	 * @param aField field to be managed
	 */
	public void setIntField(final IntField aField) {
		Assert.notNull(aField, "IntField");
		this.field = aField;
		// Writes the string form of the field's value object into the text.
		setText(String.valueOf(this.field.getValueObject()));
	}

	/**
	 * Update field's value by current text string.
	 */
	public void forceToUpdate(){
		// Does nothing in unbuffered mode, where each change has already been written.
		if(null != bufferedDocumentListener) {
			bufferedDocumentListener.forceToUpdate();
		}
	}

	/**
	 * Sets up UserInputListener.
	 */
	private void setupUserInputListener() {
		if(isBuffered) {
			this.bufferedDocumentListener = new BufferedDocumentListener(field){
				// Only refreshes the message; the repaint comes from statusChangeListener when the
				// field's status changes.
				protected void afterUpdated(){
					errorChecker.updateMessage();
				}
			};
			getDocument().addDocumentListener(bufferedDocumentListener);
			// Enter and focus loss both flush the buffer, so the field catches up when the user
			// confirms the entry or leaves the editor.
			addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ENTER) {
						TextFieldFieldEditor.this.forceToUpdate();
					}
				}
			});
			addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent e) {
					TextFieldFieldEditor.this.forceToUpdate();
				}
			});
		} else {
			// Unbuffered mode writes the field on every insert, remove or attribute change, and
			// then refreshes the error message.
			getDocument().addDocumentListener(new DocumentListener() {
				
				public void changedUpdate(final DocumentEvent e) {
					updateFieldValue();
					errorChecker.updateMessage();
				}
				
				public void insertUpdate(final DocumentEvent e) {
					updateFieldValue();
					errorChecker.updateMessage();
				}
				
				public void removeUpdate(final DocumentEvent e) {
					updateFieldValue();
					errorChecker.updateMessage();
				}
			});
		}
	}

	/**
	 * Sets up ModelChangeListener.
	 */
	private void setupModelChangeListener() {
		this.field.addFieldValueChangeListener(fieldValueChangeListener);
		// The status listener repaints the editor, so the error icon follows status changes made
		// through the model and not just those made through this editor.
		this.field.addStatusChangeListener(statusChangeListener);
	}

	/**
	 * Returns the field's status.
	 * 
	 * @return the status of this component
	 */
	public Status getStatus() {
		return this.field.getStatus();
	}

	/**
	 * Updates value of the field with the text string value in this component.
	 */
	private void updateFieldValue() {
		// While DocumentUtil reports that an IME conversion is in progress on the document, the
		// field is left untouched.
		if(DocumentUtil.isIMEConverting(getDocument())) {
			return;
		}
		// For an integer field, text that is empty or not a number leaves the value unchanged, as
		// in the buffered mode.
		if (field instanceof StringField) {
			((StringField)field).setValue(this.getText());
		} else if (field instanceof IntField) {
			((IntField)field).setValueByString(this.getText());
		}
	}

	/**
	 * FieldValueChangeListener implementation class.
	 */
	private class FieldValueChangeListenerImpl implements
			FieldValueChangeListener {
		public void fieldValueChanged(final FieldValueChangeEvent event) {
			// Compares against getValueAsString, so an IntField holding 7 matches the text "7" and
			// the text is left alone; this also stops the editor's own typing from being written
			// back into the document.
			if (TextFieldFieldEditor.this.getText() == null) {
				if (TextFieldFieldEditor.this.field.getValueObject() == null) {
					return;
				}
			} else if (TextFieldFieldEditor.this.getText().equals(
					TextFieldFieldEditor.this.field.getValueAsString())) {
				return;
			}
			TextFieldFieldEditor.this.setText(TextFieldFieldEditor.this.field.getValueAsString());
		}
	}

	/**
	 * StatusChangeListener implementation class.
	 */
	private class StatusChangeListenerImpl implements StatusChangeListener {
		public void statusChanged(StatusChangeEvent event) {
			// Repainting redraws the error icon, or removes it, to match the new status.
			TextFieldFieldEditor.this.repaint();
		}
	}
}
