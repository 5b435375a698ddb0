/*
 * Shows a ListField as an auto-completing combo box and keeps the two in step in both directions.
 * A user selection fires the action listener, which writes the selected item into the field and
 * refreshes the error checker. Field events come back through three listeners that reinstall the
 * list model, reselect the new value or repaint. The FieldEditorErrorChecker supplies the icon
 * painted near the lower-right corner and backs the status tooltip over it. dispose must be called
 * when the editor is discarded so the field drops these listeners.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.autocompletion.AutoCompletionComboBox;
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
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.JTextComponent;

/** 
 * コンボボックス編集エリアの表示。
 * フィールドの値が変更された場合は、編集エリアの表示内容も変更される。<br>
 * Fieldのインスタンスを持つことで、常にFieldと同期されます。
 */ 
public class AutoCompletionComboBoxFieldEditor extends AutoCompletionComboBox implements TitledComponent, IndentableComponent, Disposable, TextEditableComponent
{
	/**
	 * The field is both the combo box's list model, passed to super, and the store that selections
	 * are written to.
	 */
	private final ListField               field;
	
	/**
	 * These listeners are held in fields so that dispose removes the same instances that
	 * setupModelChangeListener added.
	 */
	private final ListDataListener listDataListener = new ListDataListenerImpl();
	private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();	
	/**
	 * Built last in the constructor; it decorates the text editor when the box is editable,
	 * otherwise the combo box itself.
	 */
	private final FieldEditorErrorChecker errorChecker;
	
	/**
	 * Stays null until setEditorActionProvider installs a handler on an editable text editor.
	 */
	private TextComponentActionHandler actionHandler;

    private String title = "";  
    /**
     * Stored and returned as given; no range is checked here.
     */
    private int    titlePosition = 0;

    private int indentDepth;

    private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();

	/** 読み込み専用としてコンボボックス編集エリアを作成します。*/
	public AutoCompletionComboBoxFieldEditor(ListField field) {
		this(field, false);
	}
	
	/** 引数で与えられる編集可・不可フラグにしたがってコンボボックス編集エリアを作成します。*/
	public AutoCompletionComboBoxFieldEditor(ListField field, boolean editable) 
	{
		super(field);
		setEditable(editable);
		
		Assert.notNull(field, "Field");
		this.field = field;
	
		// Runs before the listeners are installed, so this initial selection is not written back
		// into the field.
		setSelectedItem(field.getValue());
	
		setupUserInputListener();
		setupModelChangeListener();
		
		// Uses the constructor argument rather than isEditable(), matching the setEditable call
		// above.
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
		// A read-only box has no text editor to act on, so the call is ignored; the check uses the
		// editable state at call time.
		if (!isEditable()) { return; }
		
		Component editor = getEditor().getEditorComponent();
		
		if (editor instanceof JTextComponent) {
			// The previous handler is disposed before it is replaced so that it stops acting on
			// the same editor.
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
		// Ignored for read-only boxes and for editors that are not text components.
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
				try {
					// The cast means a non-String item throws ClassCastException, which is caught
					// below and shown in the error dialog like any failed set.
					field.setValue((String) getSelectedItem());
					
					// The message is refreshed only after a successful set; on failure the dialog
					// is shown and the old message stays.
					errorChecker.updateMessage();					
				}
				catch (Exception ex) {
					ErrorDialogUtil.showDialog(AutoCompletionComboBoxFieldEditor.this,
							Messages.getString("AutoCompletionComboBoxFieldEditor.Error.SetValue.Title"), //$NON-NLS-1$
							Messages.getString("AutoCompletionComboBoxFieldEditor.Error.SetValue.Description"), ex); //$NON-NLS-1$
				}
			}
		});
	}

	private void setupModelChangeListener() 
	{
		// Each listener added here is removed again in dispose.
		field.addListDataListener(listDataListener);
		field.addFieldValueChangeListener(fieldValueChangeListener);
		field.addStatusChangeListener(statusChangeListener);
	}

	/**
	 * Detaches from the field so field changes no longer reach this editor, then releases the
	 * error checker and any action handler.
	 */
	public void dispose() 
	{
		field.removeListDataListener(listDataListener);
		field.removeFieldValueChangeListener(fieldValueChangeListener);
		
		field.removeFieldValueChangeListener(fieldValueChangeListener);

		field.removeStatusChangeListener(statusChangeListener);
		
		errorChecker.dispose();
		if (actionHandler != null) { actionHandler.dispose(); }
	}
	/**
	 * The status belongs to the field, so every editor bound to the same field reports the same
	 * one.
	 */
	public Status getStatus() 
	{
		return field.getStatus();
	}

	public void paint(Graphics g) 
	{
		super.paint(g);

		Icon icon = errorChecker.getMessageIcon();
		
		// When the checker returns no icon, or the box is disabled, nothing is drawn beyond the
		// normal combo box.
		if (icon != null && isEnabled()) {
			// For a 16×16 icon on a 200×24 box the icon is drawn at x = 200 − (16 + 15) = 169 and
			// y = 24 − 16 = 8.
			icon.paintIcon(this, g, getWidth() - (icon.getIconWidth() + 15), getHeight() - icon.getIconHeight());
		}
	}

	public String getToolTipText(MouseEvent event) 
	{
		Icon icon = errorChecker.getMessageIcon();
		
		// The tooltip appears only for a non-OK status with the pointer in the icon-sized
		// bottom-right area; for a 16×16 icon on a 200×24 box that means x ≥ 184 and y ≥ 8.
		if (getStatus().getSeverity() != Status.OK && getWidth() - icon.getIconWidth() <= event.getPoint().x && getHeight()
				- icon.getIconHeight() <= event.getPoint().y) {
			return getStatus().getMessage();
		} else {
			return null;
		}
	}
	public Point getToolTipLocation(MouseEvent event) 
	{
		// Places the tooltip at the right edge, level with the top of the icon.
		return new Point(getWidth(), getHeight() - errorChecker.getMessageIcon().getIconHeight());
	}
	
	///// ↓↓↓↓↓ 内部クラス ↓↓↓↓↓ /////

	private class ListDataListenerImpl implements ListDataListener
	{
		public void intervalRemoved(ListDataEvent e) {}
		public void intervalAdded(ListDataEvent e) {}
		public void contentsChanged(ListDataEvent e)
		{
			// Setting the field as model again makes the box reload its current contents; added or
			// removed intervals are not handled separately.
			AutoCompletionComboBoxFieldEditor.this.setModel(AutoCompletionComboBoxFieldEditor.this.field);
	}
	}

	private class FieldValueChangeListenerImpl implements FieldValueChangeListener
	{
		public void fieldValueChanged(FieldValueChangeEvent e)
		{
			// JComboBox.setSelectedItem notifies action listeners, so the selection listener
			// writes this value back into the field.
			setSelectedItem(e.getNewValue());
		}
	}

	private class StatusChangeListenerImpl implements StatusChangeListener
	{
		public void statusChanged(StatusChangeEvent event) 
		{
			// The repaint lets paint redraw the icon for the new status.
			repaint();
		}
	}
}
