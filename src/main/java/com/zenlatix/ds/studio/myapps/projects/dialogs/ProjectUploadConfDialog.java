/*
 * Asks, during a project upload, whether to overwrite an existing project or copy the upload under
 * a new name. The constructor keeps the existing project files, builds a message panel, two
 * mutually exclusive radio buttons, and a name editor seeded by NamingManager from the existing
 * names, plus OK and Cancel buttons. returnValue starts as CANCEL. The radio change listeners set
 * it to OVERWRITE or NEW_NAME and toggle OK, while the NewNameField validator re-checks the typed
 * name and also toggles OK. OK simply disposes and keeps the last value, whereas Cancel or closing
 * the frame resets it to CANCEL. The caller then reads getReturnValue and, for NEW_NAME,
 * getNewProjectName.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.projects.MyProjectsFile;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * プロジェクトアップロード時に、上書き／リネームの操作を尋ねるダイアログです。
 */
public class ProjectUploadConfDialog extends StudioInternalFrame {

    /** プロジェクトを上書きコピーするオプションです。 */
    public static final int OVERWRITE = 0x08;

    /** プロジェクトをリネームしコピーするオプションです。 */
    public static final int NEW_NAME = 0x40;

    /** 操作キャンセル時のリターン値です。 */
    public static final int CANCEL = 0;

    /** ボタンPreferredSize。 */
    private static final Dimension BUTTON_SIZE = new Dimension(80, 21);

    /**
     * Existing projects, used both to seed the suggested name and for the duplicate check.
     * sameNameExists casts every element to MyProjectsFile, so each element must be one.
     */
    private final StudioFile[] files;

    private JRadioButton overwriteRadioButton;
    private JRadioButton newNameRadioButton;
    /**
     * This is the model that carries the validator. newNameTextField is the editor bound to it,
     * and its text is what getNewProjectName returns.
     */
    private StringField newNameField;
    private TextFieldFieldEditor newNameTextField;

    private JButton okButton;
    private JButton cancelButton;

    /** リターン値です。 */
    private int returnValue;

    /**
     * プロジェクトアップロード時に、上書き／リネームの操作を尋ねるダイアログです。
     * 
     * @param studioManager
     * @param owner
     * @param projectName アップロードするプロジェクトの名前
     * @param files 既存のプロジェクト
     */
    public ProjectUploadConfDialog(StudioManager studioManager,
            DataSpiderInternalFrame owner, String projectName,
            StudioFile[] files) {

        super(studioManager, ResourceManager.getString(Res.UPLOAD_CONF_TITLE),
                owner, false, true, false, false);

        // Set explicitly so that closing without ever picking an option reports CANCEL.
        returnValue = CANCEL;

        this.files = files;

        initGUI(projectName);
        addListeners();
    }

    /**
     * 選択された操作を返します。
     * 
     * @return 選択された操作。
     */
    public int getReturnValue() {
        return returnValue;
    }

    /**
     * リネームされたプロジェクト名を返します。
     * 
     * @return リネームされたプロジェクト名。
     */
    public String getNewProjectName() {
        // Returns the editor text whichever option was chosen, so it is meaningful only when
        // getReturnValue is NEW_NAME.
        return newNameTextField.getText();
    }

    private void ok() {
        // Leaves returnValue as the last radio listener set it, and OK is enabled only after one
        // of the options has been selected.
        dispose();
    }

    private void cancel() {
        returnValue = CANCEL;
        dispose();
    }

    private void initGUI(String projectName) {
        setFrameIcon(getStudioResources().getProjectSmallIcon());

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createMessagePanel(projectName), BorderLayout.NORTH);
        contentPane.add(createCenterPanel(), BorderLayout.CENTER);
        contentPane.add(createBottomPanel(), BorderLayout.SOUTH);

        pack();

        // Makes Enter activate OK, but only while it is enabled.
        getRootPane().setDefaultButton(okButton);

        // The group makes the two options exclusive. Neither is selected at first, which is why OK
        // is disabled just below.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(overwriteRadioButton);
        buttonGroup.add(newNameRadioButton);

        okButton.setEnabled(false);

        // Seeds the editor with NamingManager's suggestion from the upload name and the existing
        // names. The editor stays disabled until the new-name option is chosen.
        NamingManager namingManager = new NamingManager(getNames());
        newNameTextField.setText(namingManager.newName(projectName));
        newNameTextField.setEnabled(false);
    }

    /**
     * Collects the names of all files in array order, including shared ones, unlike
     * sameNameExists, which skips shared projects.
     */
    private String[] getNames() {
        List<String> list = new ArrayList<String>();
        for (StudioFile file : files) {
            list.add(file.getName());
        }
        return list.toArray(new String[list.size()]);
    }

    private JPanel createMessagePanel(String projectName) {
        JLabel messageLabel = new JLabel(ResourceManager.getString(
                Res.UPLOAD_CONF_MESSAGE, projectName));

        JPanel panel = new JPanel();
        // A 1x1 grid stretches the label across the padded panel.
        panel.setLayout(new GridLayout(1, 1));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(messageLabel);

        return panel;
    }

    private JPanel createCenterPanel() {
        JPanel panel = new JPanel();
        // Stacks the overwrite row above the new-name rows.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new EmptyBorder(5, 20, 5, 20));
        panel.add(createOverwritePanel());
        panel.add(createNewNamePanel());
        return panel;
    }

    private JPanel createOverwritePanel() {
        overwriteRadioButton = new JRadioButton(
                ResourceManager.getString(Res.RADIO_OVERWRITE));
        overwriteRadioButton.setMnemonic(ResourceManager
                .getMnemonic(Res.RADIO_OVERWRITE_MNEMONIC));

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(overwriteRadioButton);

        return panel;
    }

    private JPanel createNewNamePanel() {
        newNameRadioButton = new JRadioButton(
                ResourceManager.getString(Res.RADIO_NEWNAME));
        newNameRadioButton.setMnemonic(ResourceManager
                .getMnemonic(Res.RADIO_NEWNAME_MNEMONIC));

        JLabel newNameLabel = new JLabel(
                ResourceManager.getString(Res.LABEL_NEWNAME));

        newNameField = new NewNameField();
        newNameTextField = new TextFieldFieldEditor(newNameField);

        JPanel newNamePanel = new JPanel();
        newNamePanel.setLayout(new BoxLayout(newNamePanel, BoxLayout.X_AXIS));
        // The 20-pixel strut indents the name label beneath its radio button, and the trailing
        // glue absorbs any extra width.
        newNamePanel.add(Box.createHorizontalStrut(20));
        newNamePanel.add(newNameLabel);
        newNamePanel.add(Box.createHorizontalStrut(5));
        newNamePanel.add(newNameTextField);
        newNamePanel.add(Box.createHorizontalGlue());

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1));
        panel.add(newNameRadioButton);
        panel.add(newNamePanel);

        return panel;
    }

    private JPanel createBottomPanel() {
        okButton = new JButton(new OKAction());
        cancelButton = new JButton(new CancelAction());

        okButton.setPreferredSize(BUTTON_SIZE);
        cancelButton.setPreferredSize(BUTTON_SIZE);

        SwingUtil.addEnterKeyListener(okButton);
        SwingUtil.addEnterKeyListener(cancelButton);

        JPanel panel = new JPanel();
        // Right-aligns OK and Cancel, with OK placed first.
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(okButton);
        panel.add(cancelButton);

        return panel;
    }

    private StudioResources getStudioResources() {
        return studioManager.getStudioContext().getStudioResources();
    }

    private void addListeners() {
        // This frame listener acts only on closing, which it treats as cancel.
        addInternalFrameListener(new ProjectPropertiesDialogListener());
        overwriteRadioButton
                .addChangeListener(new OverwriteRadioButtonChangeListener());
        newNameRadioButton
                .addChangeListener(new NewNameRadioButtonChangeListener());
    }

    private class OKAction extends AbstractAction {

        private OKAction() {
            super(UIManager.getString("OptionPane.okButtonText"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }

    private class CancelAction extends AbstractAction {

        private CancelAction() {
            super(UIManager.getString("OptionPane.cancelButtonText"));
        }

        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    private class ProjectPropertiesDialogListener implements
            InternalFrameListener {

        public void internalFrameActivated(InternalFrameEvent e) {

        }

        public void internalFrameClosed(InternalFrameEvent e) {

        }

        public void internalFrameClosing(InternalFrameEvent e) {
            // Closing by the frame's close control resets returnValue to CANCEL even if an option
            // had been selected.
            cancel();
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {

        }

        public void internalFrameDeiconified(InternalFrameEvent e) {

        }

        public void internalFrameIconified(InternalFrameEvent e) {

        }

        public void internalFrameOpened(InternalFrameEvent e) {

        }
    }

    private class OverwriteRadioButtonChangeListener implements ChangeListener {

        /**
         * Runs on every model change, including presses and rollovers, so it must give the same
         * result when repeated.
         */
        public void stateChanged(ChangeEvent e) {
            if (overwriteRadioButton.isSelected()) {
                okButton.setEnabled(true);
                returnValue = OVERWRITE;
            } else if (!newNameRadioButton.isSelected()) {
                okButton.setEnabled(false);
            }
        }
    }

    private class NewNameRadioButtonChangeListener implements ChangeListener {

        public void stateChanged(ChangeEvent e) {
            // Selecting the new name enables and focuses the editor, then derives OK from
            // validating the current text. For example, a suggested name that is not an unshared
            // existing name enables OK immediately. returnValue becomes NEW_NAME even when the
            // name is invalid, but OK then stays disabled.
            if (newNameRadioButton.isSelected()) {
                newNameTextField.setEnabled(true);
                newNameTextField.requestFocus();
                // The cast is needed because the field is declared as StringField, while
                // validateName and setOKButtonEnabled live on NewNameField.
                NewNameField field = (NewNameField) newNameField;
                field.setOKButtonEnabled(field.validateName(newNameTextField.getText()));
                returnValue = NEW_NAME;
            } else {
                // Only the editor is disabled on deselection, and OK is left to the overwrite
                // listener.
                newNameTextField.setEnabled(false);
            }
        }
    }

    private class NewNameField extends StringField {
        NewNameField() {
            super("New Project Name");

            // The validator returns the status for the editor to show and, as a side effect,
            // enables or disables OK from that same status.
            addFieldValueValidator(new FieldValueValidator() {
                @Override
                public Status validate(Object newValue) {
                    String value = (String) newValue;
                    Status status = validateName(value);
                    setOKButtonEnabled(status);
                    return status;
                }
            });
        }

        /**
         * Checks run in order and the first failure wins: empty, then a name rejected by
         * FilePath.checkValidFileName, then a duplicate. A null name counts as empty.
         */
        private Status validateName(String name) {
            if (name == null || name.length() == 0) {
                return new Status(Status.ERROR, ResourceManager
                    .getString(Res.ERROR_PROJECT_NAME_EMPTY));
            } else if (!isValidProjectName(name)) {
                return new Status(Status.ERROR, ResourceManager
                        .getString(Res.ERROR_PROJECT_NAME_INVALID_CHAR));
            } else if (sameNameExists(name)) {
                return new Status(Status.ERROR, ResourceManager
                        .getString(Res.ERROR_PROJECT_NAME_DUPLICATE));
            }

            return Status.STATUS_OK;
        }

        /**
         * Any InvalidFileNameException from the check means the name is not usable as a file name.
         */
        private boolean isValidProjectName(String name) {
            try {
                FilePath.checkValidFileName(name);
            } catch (InvalidFileNameException ifne) {
                return false;
            }

            return true;
        }

        /**
         * Shared projects are skipped, so a name matching only a shared project passes. The match
         * is exact and case-sensitive.
         */
        private boolean sameNameExists(String name) {
            for (StudioFile file : files) {
                MyProjectsFile pFile = (MyProjectsFile) file;
                if (pFile.isShared()) {
                    continue;
                }

                if (pFile.getName().equals(name)) {
                    return true;
                }
            }

            return false;
        }

        private void setOKButtonEnabled(Status status) {
            // The comparison is by identity, so only the shared STATUS_OK constant that
            // validateName returns on success enables OK.
            if (status == Status.STATUS_OK) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }

    }
}
