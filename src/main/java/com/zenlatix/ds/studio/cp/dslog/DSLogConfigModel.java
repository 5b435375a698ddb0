package com.zenlatix.ds.studio.cp.dslog;

import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

/**
 * Model of the log settings.
 */
class DSLogConfigModel {

    /** Event: values differ from the initial values */
    static final ChangeEvent MODIFIED = new ChangeEvent("MODIFIED");

    /** Event: values equal the initial values */
    static final ChangeEvent EQUALS_INIT = new ChangeEvent("EQUALS_INIT");

    /** Event: a value is invalid */
    static final ChangeEvent ERROR = new ChangeEvent("ERROR");

    /** Callback notified of value changes */
    private final DSLogConfigManagerController controller;

    /** Initial log retention period */
    private int initialLogRetentionPiriodValue;

    /** Initial archive retention period */
    private int initialArchiveRetentionPiriodValue;

    /** Initial execution log backup flag */
    private boolean initialExecLogBackupFlg;

    /** Field name of the log retention period */
    private String FIELD_LOG_RETENTION_PERIOD = "logRetentionPeriod";

    /** Field name of the archive retention period */
    private String FIELD_ARCHIVE_RETENTION_PERIOD = "archiveRetentionPeriod";

    /** Field name of the execution log backup flag */
    private String FIELD_EXECLOG_BACKUP  = "execlogBackup";

    /** Log retention period field */
    private final StringField logRetentionPeriodField;

    /** Archive retention period field */
    private final StringField archiveRetentionPeriodField;

    /** Execution log backup field */
    private final BooleanField execlogBackupField;

    /** Log retention period field editor */
    private final TextFieldFieldEditor logRetentionPeriodFieldEditor;

    /** Archive retention period field editor */
    private final TextFieldFieldEditor archiveRetentionPeriodFieldEditor;

    /** Execution log backup field editor */
    private final CheckBoxFieldEditor execlogBackupFieldEditor;

    /**
     * Constructor. <br>
     * Sets up the fields and editors with the given initial values.
     */
    DSLogConfigModel(DSLogConfigManagerController controller, int logRetentionPeriod,
            int archiveRetentionPeriod, boolean execlogBackupFlg) {
        this.controller = controller;
        this.initialLogRetentionPiriodValue = logRetentionPeriod;
        this.initialArchiveRetentionPiriodValue = archiveRetentionPeriod;
        this.initialExecLogBackupFlg = execlogBackupFlg;
        this.logRetentionPeriodField = new StringField(FIELD_LOG_RETENTION_PERIOD);
        this.archiveRetentionPeriodField = new StringField(FIELD_ARCHIVE_RETENTION_PERIOD);
        this.execlogBackupField = new BooleanField(FIELD_EXECLOG_BACKUP);

        // field validators
        logRetentionPeriodField.addFieldValueValidator(new IntValueValidator());
        // Each period field only accepts non-negative integers; see IntValueValidator.
        archiveRetentionPeriodField.addFieldValueValidator(new IntValueValidator());

        // initial values
        logRetentionPeriodField.setValue(String.valueOf(this.initialLogRetentionPiriodValue));
        archiveRetentionPeriodField.setValue(String.valueOf(this.initialArchiveRetentionPiriodValue));
        execlogBackupField.setValue(this.initialExecLogBackupFlg);

        // change listeners
        logRetentionPeriodField.addFieldValueChangeListener(new DSLogConfigFieldValueChangeListener());
        // Each field gets its own listener instance, but all of them run the same fireChanged
        // check.
        archiveRetentionPeriodField.addFieldValueChangeListener(new DSLogConfigFieldValueChangeListener());
        execlogBackupField.addFieldValueChangeListener(new DSLogConfigFieldValueChangeListener());
        // field editors
        logRetentionPeriodFieldEditor = new TextFieldFieldEditor(logRetentionPeriodField);
        archiveRetentionPeriodFieldEditor = new TextFieldFieldEditor(archiveRetentionPeriodField);
        execlogBackupFieldEditor = new CheckBoxFieldEditor(execlogBackupField);
    }

    /**
     * Enables or disables the field editors.<br>
     * @param enable
     */
    void setFieldEnabled(boolean enable) {
        logRetentionPeriodFieldEditor.setEnabled(enable);
        archiveRetentionPeriodFieldEditor.setEnabled(enable);
        execlogBackupFieldEditor.setEnabled(enable);
    }

    /**
     * Returns the log retention period editor.<br>
     * @return
     */
    JComponent getLogRetentionPeriodField() {
        return logRetentionPeriodFieldEditor;
    }

    /**
     * Returns the archive retention period editor.<br>
     * @return
     */
    JComponent getArchiveRetentionPeriodField() {
        return archiveRetentionPeriodFieldEditor;
    }

    /**
     * Returns the execution log backup editor.<br>
     * @return
     */
    JComponent getExeclogBackupField() {
        return execlogBackupFieldEditor;
    }

    /**
     * Returns the log retention period.<br>
     * @return
     * @throws NumberFormatException
     */
    int getLogRetentionPeriod() throws NumberFormatException {
        // The text from the field is parsed on every call. Empty or non-numeric text throws
        // NumberFormatException, for example "" or "7d".
        return Integer.parseInt(logRetentionPeriodField.getValue());
    }

    /**
     * Returns the archive retention period.<br>
     * @return
     * @throws NumberFormatException
     */
    int getArchiveRetentionPeriod() throws NumberFormatException {
        return Integer.parseInt(archiveRetentionPeriodField.getValue());
    }

    /**
     * Returns the execution log backup flag.<br>
     * @return
     */
    boolean isExeclogBackup() {
        return execlogBackupField.getValue();
    }

    /**
     * Checks whether any value differs from its initial value.<br>
     * <ul>
     *  <li>true: modified</li>
     *  <li>false: not modified</li>
     * </ul>
     * @return
     * @throws NumberFormatException
     */
    boolean isFieldsModified() throws NumberFormatException {
        // True only when all three values match the baseline. For example, with a baseline of 30
        // and 90, editing the field to 31 and back to 30 counts as unmodified again.
        boolean isEqualsInitial =
            (initialLogRetentionPiriodValue == getLogRetentionPeriod())
            && (initialArchiveRetentionPiriodValue == getArchiveRetentionPeriod())
            && (initialExecLogBackupFlg == isExeclogBackup());

        return !isEqualsInitial;
    }

    /**
     * Resets the initial values and the editors.<br>
     * @param logRetentionPeriod
     * @param archiveRetentionPeriod
     * @param execlogBackupFlg
     */
    void refreash(int logRetentionPeriod, int archiveRetentionPeriod,
            boolean execlogBackupFlg) {

        // Replaces the baseline first, so that any change events fired by setText below compare
        // against the new values.
        this.initialLogRetentionPiriodValue = logRetentionPeriod;
        this.initialArchiveRetentionPiriodValue = archiveRetentionPeriod;
        this.initialExecLogBackupFlg = execlogBackupFlg;

        logRetentionPeriodFieldEditor.setText(String.valueOf(initialLogRetentionPiriodValue));
        archiveRetentionPeriodFieldEditor.setText(String.valueOf(initialArchiveRetentionPiriodValue));
        execlogBackupFieldEditor.setSelected(initialExecLogBackupFlg);
    }

    /**
     * Notifies the controller of the current modification state.
     */
    private void fireChanged() {
        // A parse failure is reported as ERROR rather than thrown, so typing invalid text only
        // disables Apply.
        try {
            if (isFieldsModified()) {
                controller.fireConfigsValueChanged(MODIFIED);
            } else {
                controller.fireConfigsValueChanged(EQUALS_INIT);
            }
        } catch (NumberFormatException e) {
            controller.fireConfigsValueChanged(ERROR);
        }
    }

//------------------------------------------------------------------------------------------------------------
//Inner Class
//------------------------------------------------------------------------------------------------------------

    /**
     * Accepts only non-negative integers.
     */
    private class IntValueValidator extends FieldValueValidator {
        @Override
        public Status validate(Object newValue) {

            // String.valueOf never returns null: a null value becomes the text "null", which then
            // fails to parse and is reported as invalid.
            String value = String.valueOf(newValue);

            if (value == null || value.equals("")) {
                return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_FIELD_EMPTY));
            } else {
                try {
                    // Values outside the int range, such as "3000000000", fail to parse and are
                    // reported as invalid. Zero is accepted.
                    if (Integer.parseInt(value) >= 0) {
                        return Status.STATUS_OK;
                    }
                } catch (NumberFormatException e) {
                    // reported as invalid below
                }
                return new Status(Status.ERROR, ResourceManager.getString(Res.ERROR_FIELD_INVALID));
            }
        }
    }

    /**
     * Field value change listener.
     */
    private class DSLogConfigFieldValueChangeListener implements FieldValueChangeListener {

        public void fieldValueChanged(FieldValueChangeEvent e) {
            fireChanged();
        }
    }
}
