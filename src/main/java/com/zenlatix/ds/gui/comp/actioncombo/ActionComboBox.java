/*
 * Binds a combo box both ways to a ListField, which is also passed to the superclass constructor.
 * When the field's value changes, the selection follows it. When the selection changes, the
 * selected item is written back to the field as a string. An optional ComboBoxActionProvider is
 * kept as a client property that the popup reads each time it opens, and updateUI installs
 * ActionComboBoxUI so that this popup is the one used.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.ListField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.plaf.ComboBoxUI;

public class ActionComboBox extends JComboBox {

    public static final String ACTION_PROVIDER_PROPERTY = "actionProvider";

    private final ListField field;

    public ActionComboBox(final ListField field) {
        this(field, null);
    }

    public ActionComboBox(final ListField field, ComboBoxActionProvider provider) {
        super(field);
        this.field = field;
        // Takes the starting selection from the field before either listener exists, so this first
        // sync writes nothing back to the field.
        setSelectedItem(field.getValue());
        field.addFieldValueChangeListener(new FieldValueChangeListener() {

            @Override
            public void fieldValueChanged(FieldValueChangeEvent e) {
                setSelectedItem(field.getValue());
            }

        });

        addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                try {
                    if (getSelectedItem() == null) {
                        field.setValue(null);
                    } else {
                        // A non-null selection is stored as its String.valueOf text, so a
                        // non-string item reaches the field in its toString form.
                        field.setValue(String.valueOf(getSelectedItem()));
                    }
                } catch (Exception ex) {
                    // If setValue fails, the error is shown in a dialog instead of propagating,
                    // and the combo keeps showing the rejected selection.
                    ErrorDialogUtil.showDialog(ActionComboBox.this, Messages.getString("ActionComboBox.Error.SetValue.Title"), Messages
                            .getString("ActionComboBox.Error.SetValue.Message"), ex);
                }
            }
        });
        setActionProvider(provider);
    }

    public void setActionProvider(ComboBoxActionProvider provider) {
        putClientProperty(ACTION_PROVIDER_PROPERTY, provider);
    }

    ComboBoxActionProvider getActionProvider() {
        return (ComboBoxActionProvider) getClientProperty(ACTION_PROVIDER_PROPERTY);
    }

    @Override
    public void updateUI() {
        // Installs this UI on every call, so a look-and-feel change still keeps the action popup.
        setUI((ComboBoxUI) ActionComboBoxUI.createUI(this));
    }
}
