/*
 * Shows a ListField as a combo box, optionally editable, and keeps box and field in step.
 * Selections pass through updateFieldValue, which writes the field and reports failures in an
 * error dialog. When the box is editable with a BasicComboBoxEditor, typed text also reaches the
 * field: either on every document change, skipped while IME text is being composed, or through a
 * BufferedDocumentListener flushed on Enter or focus loss. Field events reinstall the model,
 * reselect the value or repaint the FieldEditorErrorChecker icon, and dispose detaches all of
 * this.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.BufferedDocumentListener;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.comp.textcompaction.PopupMenuHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionHandler;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListField;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.JTextComponent;

/** 
 * コンボボックス編集エリアの表示。
 * フィールドの値が変更された場合は、編集エリアの表示内容も変更される。<br>
 * Fieldのインスタンスを持つことで、常にFieldと同期されます。
 */ 
public class ComboBoxFieldEditor extends JComboBox implements TitledComponent, IndentableComponent, Disposable, TextEditableComponent
{
	/**
	 * The field is both the list model, passed to super, and the store that selections and typed
	 * text are written to.
	 */
	private final ListField               field;
	
	private final ListDataListener listDataListener = new ListDataListenerImpl();
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();	
	private final FieldEditorErrorChecker errorChecker;
	
	private TextComponentActionHandler actionHandler;

    private String title = "";  
    private int    titlePosition = 0;

    private int indentDepth;

    private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();
    /**
     * Fixed at construction and read only when the input listeners are set up.
     */
    private final boolean isBuffered;
	/**
	 * Non-null only for an editable, buffered box with a BasicComboBoxEditor; forceToUpdate and
	 * dispose check for null.
	 */
	private BufferedDocumentListener bufferedDocumentListener;

	/** 読み込み専用としてコンボボックス編集エリアを作成します。*/
	public ComboBoxFieldEditor(ListField field) {
		this(field, false);
	}
	
	/** 引数で与えられる編集可・不可フラグにしたがってコンボボックス編集エリアを作成します。*/
	public ComboBoxFieldEditor(ListField field, boolean editable) {
		// The two-argument form defaults to buffered input.
		this(field, editable, true);
	}
	
	/** 
	 * 引数で与えられる編集可・不可フラグにしたがってコンボボックス編集エリアを作成します。
	 * isBufferedがfalseならば操作のたびに、Fieldへ値を設定する。
	 * trueならば、バッファリングしてEnterキー押下時やフォーカスが外れた時にFieldへ値を設定する。
	 * */
	public ComboBoxFieldEditor(ListField field, boolean editable, boolean isBuffered) 
	{
		super(field);
		setEditable(editable);
		
		Assert.notNull(field, "Field");
		this.field = field;
		// Assigned before setupUserInputListener, which reads it to choose between buffered and
		// immediate writes.
		this.isBuffered = isBuffered;
	
		// Set before the listeners exist, so the initial selection is not written back into the
		// field.
		setSelectedItem(field.getValue());
	
		setupUserInputListener();
		setupModelChangeListener();
		
		Component editorComponent = editable ? getEditor().getEditorComponent() : this;
		errorChecker = new FieldEditorErrorChecker(this, editorComponent, field);
	}

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public int getTitlePosition()
    {
        return titlePosition;
    }

    public void setTitlePosition(int position)
    {
        this.titlePosition = position;
    }

    public void setIndentDepth(int depth)
	{
		this.indentDepth = depth;
	}

	public int getIndentDepth()
	{
		return this.indentDepth;
	}

	/**
	 * @see TextComponentActionProvider
	 */
	public void setEditorActionProvider(TextComponentActionProvider actionProvider) {
		// A read-only box has no text editor, so the provider is ignored; the previous handler is
		// disposed before it is replaced.
		if (!isEditable()) { return; }
		
		Component editor = getEditor().getEditorComponent();
		
		if (editor instanceof JTextComponent) {
			if (this.actionHandler != null) {
				this.actionHandler.dispose();
			}
			
			this.actionHandler = new TextComponentActionHandler((JTextComponent) editor, this, actionProvider);
		}
	}

	/**
	 * テキスト入力エリアにポップアップメニューを設定します。
	 * 
	 * @param popup ポップアップメニュー
	 */
	public void setEditorPopupMenu(JPopupMenu popup) {
		if (!isEditable()) { return; }
		
		Component editor = getEditor().getEditorComponent();
		
		if (editor instanceof JTextComponent) {
			PopupMenuHandler.installPopupMenu((JTextComponent) editor, popup);
		}
	}

	private void setupUserInputListener() 
	{
		this.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ae) 
			{
				// The cast means a non-String item throws ClassCastException here, outside the try
				// in updateFieldValue.
				updateFieldValue((String) getSelectedItem());
				errorChecker.updateMessage();					
			}
		});
		
		// Read-only boxes get only the selection listener above.
		if (!this.isEditable()) {
			return;
		}
		
		if (!(this.getEditor() instanceof BasicComboBoxEditor)) {
			return;
		}
		// BasicComboBoxEditor's editor component is a JTextField, so the cast holds only after the
		// instanceof check above.
		final JTextField textField = (JTextField) this.getEditor().getEditorComponent();
		
		if (isBuffered) {
			// The afterUpdated hook refreshes the error message each time the buffer is written to
			// the field.
			this.bufferedDocumentListener = new BufferedDocumentListener(this.field) {
				@Override
				protected void afterUpdated() {
						// エラーメッセージを更新する
						errorChecker.updateMessage();
					}
			};
			textField.getDocument().addDocumentListener(bufferedDocumentListener);
			
			// Enter and focus loss both push pending text into the field through forceToUpdate.
			this.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						forceToUpdate();
					}
				}
			});

			this.addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent arg0) {
					forceToUpdate();
				}
			});
		} else {
			// Unbuffered mode writes the whole text on every insert, removal or attribute change:
			// typing "ab" writes "a" and then "ab".
			textField.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					update();
				}
				public void insertUpdate(DocumentEvent e) {
					update();
				}
				public void removeUpdate(DocumentEvent e) {
					update();
				}

				private void update() 
				{
					// While an IME conversion is open, the document holds uncommitted composed
					// text, so the write waits until the text is committed.
					if (DocumentUtil.isIMEConverting(textField.getDocument())) {
						return;
					}
					
					updateFieldValue(textField.getText());
					errorChecker.updateMessage();					
				}
			});
		}
	}

	/**
	 * Does nothing when no buffered listener exists, as in unbuffered, read-only or
	 * non-basic-editor boxes.
	 */
	public void forceToUpdate() {
		if (this.bufferedDocumentListener != null) {
			this.bufferedDocumentListener.forceToUpdate();
		}
	}

	/**
	 * Exceptions from the field are shown in a dialog; callers still refresh the error message
	 * afterwards.
	 */
	private void updateFieldValue(String newValue) {
		try {
			field.setValue(newValue);
		}
		catch (Exception ex) {
			ErrorDialogUtil.showDialog(ComboBoxFieldEditor.this,
					Messages.getString("ComboBoxFieldEditor.Error.SetValue.Title"), //$NON-NLS-1$
					Messages.getString("ComboBoxFieldEditor.Error.SetValue.Message"), //$NON-NLS-1$
					ex);
		}
	}
	
	private void setupModelChangeListener() 
	{
		field.addListDataListener(listDataListener);
		field.addFieldValueChangeListener(fieldValueChangeListener);
		field.addStatusChangeListener(statusChangeListener);
	}

	/**
	 * Also releases the buffered listener, which the AutoCompletion variant does not have.
	 */
	public void dispose() 
	{
		field.removeListDataListener(listDataListener);
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		
		field.removeFieldValueChangeListener(fieldValueChangeListener);

		field.removeStatusChangeListener(statusChangeListener);
		
		errorChecker.dispose();
		if (actionHandler != null) { actionHandler.dispose(); }
		if (bufferedDocumentListener != null) {
			bufferedDocumentListener.dispose();
		}
	}
	public Status getStatus() 
	{
		return field.getStatus();
	}

	public void paint(Graphics g) 
	{
		super.paint(g);

		Icon icon = errorChecker.getMessageIcon();
		
		if (icon != null && isEnabled()) {
			// For a 16×16 icon on a 200×24 box the icon is drawn at x = 169, y = 8, that is 15
			// pixels in from the right edge.
			icon.paintIcon(this, g, getWidth() - (icon.getIconWidth() + 15), getHeight() - icon.getIconHeight());
		}
	}

	public String getToolTipText(MouseEvent event) 
	{
		Icon icon = errorChecker.getMessageIcon();
		
		// The tooltip appears only for a non-OK status with the pointer in the icon-sized
		// bottom-right area, e.g. x ≥ 184 and y ≥ 8 on a 200×24 box.
		if (getStatus().getSeverity() != Status.OK && getWidth() - icon.getIconWidth() <= event.getPoint().x && getHeight()
				- icon.getIconHeight() <= event.getPoint().y) {
			return getStatus().getMessage();
		} else {
			return null;
		}
	}
	public Point getToolTipLocation(MouseEvent event) 
	{
		return new Point(getWidth(), getHeight() - errorChecker.getMessageIcon().getIconHeight());
	}
	
	///// ↓↓↓↓↓ 内部クラス ↓↓↓↓↓ /////

	private class ListDataListenerImpl implements ListDataListener
	{
		public void intervalRemoved(ListDataEvent e) {}
		public void intervalAdded(ListDataEvent e) {}
		public void contentsChanged(ListDataEvent e)
		{
			// Setting the field as model again makes the box reload its contents; interval events
			// are ignored.
			ComboBoxFieldEditor.this.setModel(ComboBoxFieldEditor.this.field);
	}
	}

	private class FieldValueChangeListenerImpl implements FieldValueChangeListener
	{
		public void fieldValueChanged(FieldValueChangeEvent e)
		{
			// JComboBox.setSelectedItem notifies action listeners, so this value is passed to
			// updateFieldValue again.
			setSelectedItem(e.getNewValue());
		}
	}

	private class StatusChangeListenerImpl implements StatusChangeListener
	{
		public void statusChanged(StatusChangeEvent event) 
		{
			// The repaint lets paint redraw the error icon for the new status.
			repaint();
		}
	}
}
