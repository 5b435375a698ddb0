/*
 * Binds a ListField to a JList inside a scroll pane, passing the field itself as the list's data.
 * A selection made by the user is written to the field's selected item; a field value change moves
 * the list's selection; a refresh request from the field rebuilds the list and its selection
 * listener. Title, title position and indent depth are only stored for the surrounding form.
 * dispose removes both listeners from the field.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.form.IndentableComponent;
import com.zenlatix.ds.gui.comp.form.TitledComponent;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListElementRefreshHandler;
import com.zenlatix.ds.gui.core.model.field.ListField;

import java.awt.GridLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * ListFieldのエディタコンポーネント。
 */
public class ListFieldEditor extends JPanel implements TitledComponent, IndentableComponent, Disposable {
    /**
     * Supplies the list's elements, the initial value and the selected item.
     */
    private final ListField field;

    private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();

    private final ListElementRefreshHandler listElementRefreshHandler = new ListElementRefreshHandlerImpl();

    private String title;

    /**
     * Stored for the form only and defaults to zero.
     */
    private int titlePosition = 0;

    private int indentDepth;

    /**
     * Replaced on each refresh; getModel and all listeners read whichever list is current.
     */
    private JList list;

    /**
     * コンストラクタ。
     * 
     * @param field フィールド
     */
    public ListFieldEditor(ListField field) {
        Assert.notNull(field, "Field");
        this.field = field;
        // The list must exist before the listeners are added, since both listener kinds use it.
        initializeComponent();
        setupUserInputListener();
        setupModelChangeListener();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    public void setTitlePosition(int position) {
        this.titlePosition = position;
    }

    public void setIndentDepth(int depth) {
        this.indentDepth = depth;
    }

    public int getIndentDepth() {
        return indentDepth;
    }

    public ListModel getModel() {
        return list.getModel();
    }

    private void initializeComponent() {
        // On a refresh this drops the old scroll pane, so the panel shows only one list.
        removeAll();
        list = new JList(field);
        // GridLayout(1, 1) stretches the single scroll pane over the whole panel.
        setLayout(new GridLayout(1, 1));
        add(new JScrollPane(list));
        // Selecting before the selection listener is attached keeps this initial selection from
        // being written back to the field.
        list.setSelectedValue(field.getValue(), true);
    }

    private void setupUserInputListener() {
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                try {
                    // Each selection event, adjusting ones included, writes the value; clearing
                    // the selection writes null.
                    field.setSelectedItem(list.getSelectedValue());
                } catch (Exception ex) {
                    // Failures are shown to the user in a dialog instead of being thrown out of
                    // the listener.
                    ErrorDialogUtil.showDialog(ListFieldEditor.this, Messages
                            .getString("ListFieldEditor.Error.SetValue.Title"), Messages
                            .getString("ListFieldEditor.Error.SetValue.Message"), ex);
                }
            }
        });
    }

    private void setupModelChangeListener() {
        field.addFieldValueChangeListener(fieldValueChangeListener);
        field.addListElementRefreshHandler(listElementRefreshHandler);
    }

    public void dispose() {
        field.removeFieldValueChangeListener(fieldValueChangeListener);
        field.removeListElementRefreshHandler(listElementRefreshHandler);
    }

    private class FieldValueChangeListenerImpl implements FieldValueChangeListener {
        public void fieldValueChanged(FieldValueChangeEvent e) {
            // Changes made on the event dispatch thread that the list already shows are ignored,
            // so selections made by the user in this list are not written back to it again.
            Object selectedItem = field.getSelectedItem();
            Object listValue = list.getSelectedValue();
            // Off the event dispatch thread the selection is always set; the comparison is
            // null-safe, so two nulls count as equal.
            if (SwingUtilities.isEventDispatchThread()
                    && (selectedItem == null ? listValue == null : selectedItem.equals(listValue))) {
                return;
            }
            list.setSelectedValue(selectedItem, true);
        }
    }

    private class ListElementRefreshHandlerImpl implements ListElementRefreshHandler {
        public void refreshRequired(ListField source) {
            // The whole list component is recreated, and the selection listener is added to the
            // new list.
            initializeComponent();
            // Because the new listener is added only after initializeComponent has set the
            // selection, that selection is not written back.
            setupUserInputListener();
        }
    }
}
