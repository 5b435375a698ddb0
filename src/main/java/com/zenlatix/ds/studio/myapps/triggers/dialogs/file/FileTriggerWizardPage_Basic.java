/*
 * Wizard page that collects the file-watch settings: trigger name, watched event (new, update or
 * delete), whether to fire for a file that already exists, target path, file-system kind,
 * directory flag, polling interval and the after-event delete option. The constructor looks up the
 * login user and the trigger manager proxy. initContentPane builds the form through createContent
 * and, when a task is being edited, copies its FileTrigger values into the controls. The wizard
 * dialog reads the results through package-private getters that turn control states into integer
 * codes. statusChanged recomputes the button state from the validity of the name and path fields.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.fieldeditor.TextFieldFieldEditor;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerCommonComponents;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerComponentsUtil;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class FileTriggerWizardPage_Basic  extends BasicWizardPage {

    /**
     * Delete-option code: 0 for none, 1 for delete, 2 for deleteTrue. The radio-button actions
     * write it, and initContentPane writes it when editing. getEndOption returns it instead of
     * querying the buttons.
     */
    private int endOption = 0;

    /**
     * Captured when the content is built and used as the owner of the file and directory choosers.
     */
    private Container parent;

    private Services services;

    private Field triggerNameField;

    private JComboBox eventTypeComboBox;

    private JCheckBox executeWhenFileExistsCheckBox;

    private StringField targetFilePathField;

    private JRadioButton dataSpiderFileSystem;

    private JRadioButton serverLocalFileSystem;

    private JCheckBox isTargetDirCheckBox;

    private TextFieldFieldEditor filePathEditor;

    /**
     * Holds the three delete-option radio buttons so that EventComboListener can enable or disable
     * them together.
     */
    private List<JComponent> componentList;

    private JSpinner intervalSpinner;

    private JRadioButton none;

    private JRadioButton delete;

    private JRadioButton deleteTrue;

    private TextFieldFieldEditor triggerNameEditor;

    private TriggerCommonComponents triggerCommon;

    private Task task;

    private final ITriggerManager triggerManager;
    private final String loginUser;

    /**
     * The delete-option radio buttons are created here, before the content exists, because
     * createDeleteOption and initContentPane both need them. Throws if the StudioService lookups
     * fail.
     */
    public FileTriggerWizardPage_Basic(Services services, Task task, Icon icon) throws Exception {
        super(Res.getString(LocalKeys.PAGE_TITLE_LABEL),
                  Res.getString(LocalKeys.PAGE_TITLE_DESCRIPTION),
                  icon);
        this.services = services;
        this.task = task;
        this.none = new JRadioButton (new NoneAction());
        this.delete = new JRadioButton (new DeleteAction());
        this.deleteTrue = new JRadioButton (new DeleteTrueAction());
        
        StudioService studioService = (StudioService) services.find(StudioService.class);
        loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
        triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);
    }

    @Override
    protected void initButtons() {
        // Sets the initial button state; statusChanged replaces it once the monitored fields
        // report a status.
        setButtonsEnabled(false, true, false);
    }

    @Override
    public JComponent getDefaultFocusComponent() {
        // Selects the whole name, so typing replaces the proposed name.
        triggerNameEditor.selectAll();
        return triggerNameEditor;
    }

    /**
     * Trigger code 0 maps to a checked box, which is the inverse of getNewOption.
     */
    private boolean isSelected(int newOption) {
        return (newOption == 0);
    }

    @Override
    protected void initContentPane() {
        addComponent(createContent());
       
        // Registers both fields so that a change in their validation status runs statusChanged.
        monitorStatusChangeEvent (triggerNameField);
        monitorStatusChangeEvent (targetFilePathField);
        
        if (task != null) {
            FileTrigger fileTrigger = (FileTrigger) task.getTrigger();
            // The watch-type code is used directly as the combo index (0 to 2). If the selection
            // changes, the item listener fires and updates which controls are enabled.
            eventTypeComboBox.setSelectedIndex(fileTrigger.getWatchType());
            executeWhenFileExistsCheckBox.setSelected(isSelected(fileTrigger.getNewOption()));
            int fileSystem = fileTrigger.getFileSystem();
            // File-system code 0 selects the DS option and 1 the server-local option. Any other
            // value keeps the default DS selection.
            if (fileSystem == 0) {
                dataSpiderFileSystem.setSelected(true);
            } else if (fileSystem == 1) {
                serverLocalFileSystem.setSelected(true); 
            }
            isTargetDirCheckBox.setSelected(fileTrigger.isCheckForDir());
            intervalSpinner.setValue(fileTrigger.getInterval());
            // The field is copied directly because setSelected on a radio button does not run its
            // action, so endOption would otherwise stay at 0.
            endOption = fileTrigger.getEndOption();
            if (endOption == 0) {
                none.setSelected(true);
            } else if (endOption == 1) {
                delete.setSelected(true);
            } else if (endOption == 2) {
                deleteTrue.setSelected(true); 
            }
        }
    }

    private JPanel createContent() {
        triggerCommon = new TriggerCommonComponents();
        parent = getParent();
        componentList = new ArrayList<JComponent>();
        FormPanel panel = new FormPanel();

        // An edited task keeps its trigger name. A new task gets a name built from a base label
        // that avoids all existing task names. If listing the tasks fails, the name stays empty,
        // and the name validators decide whether that is accepted.
        String triggerName = "";
        if (task != null) {
            triggerName = task.getTrigger().getTriggerName();
        } else {
            try {
		String[] existingNames = TriggerComponentsUtil.getTaskNames(triggerManager.getAllTasks());
                NamingManager naming = new NamingManager(existingNames);
                triggerName = naming.newName(Res.getString(Res.LAUNCHER_NAME));
            } catch (Exception ex) {
                 // keep the empty default name
            }
        } 
        panel.append (triggerCommon.createTriggerNamePanel(triggerName));

        triggerNameEditor = triggerCommon.getTriggerNameEditor();
        triggerNameField = triggerCommon.getTriggerNameField();
        
        // The name field takes every validator returned for this trigger manager and user, and its
        // status reflects all of them.
        FieldValueValidator[] validators =  TriggerComponentsUtil.getTriggerNameValidators(triggerManager, loginUser);
        for (FieldValueValidator validator : validators) {
            triggerNameField.addFieldValueValidator(validator);
        }    
        
        panel.append(new JSeparator());
        panel.append(createBasicComponents()); 

        panel.appendWithTopLabel(Res.getString(LocalKeys.PAGE_DELETEOPTION_LABEL), createDeleteOption());

        return panel;
    }

    private JPanel createDeleteOption() {
        FormLayout layout = new FormLayout ("15dlu, pref:grow",
        " pref, 1dlu, pref, 1dlu, pref");
        CellConstraints cc = new CellConstraints();
        DefaultFormBuilder builder = new DefaultFormBuilder (layout);
        ButtonGroup group = new ButtonGroup();
        group.add(none);
        group.add(delete);
        group.add(deleteTrue);
        // The default selection matches the initial endOption value of 0.
        none.setSelected(true);
        builder.add(none, cc.xy(2, 1));
        builder.add(delete, cc.xy(2, 3));
        builder.add(deleteTrue, cc.xy(2, 5));
        componentList.add(none);
        componentList.add(delete);
        componentList.add(deleteTrue);
        
        return builder.getPanel();
    }
        
    String getTriggerName() {
        return triggerNameEditor.getText();
    }

    int getCheckFileOperation() {
        return eventTypeComboBox.getSelectedIndex();
    } 

    int getKindOfFileSystem() {
        // Returns 0 when the DS file system is chosen and 1 otherwise. Because the two buttons
        // share a group, 1 means server-local.
        return (dataSpiderFileSystem.isSelected()) ? 0 : 1;
    }

    String getWatchFile() {
        return targetFilePathField.getValue();
    }

    boolean isCheckForDir() {
        return isTargetDirCheckBox.isSelected();
    }

    int getInterval() {
        // The spinner model holds Integer values, so this cast holds for the range 1 to 999.
        return (Integer)intervalSpinner.getValue();
    }

    int getNewOption() {
        // A checked box gives code 0 and an unchecked one gives 1. The value is read even while
        // the box is disabled for the update and delete events.
        return (executeWhenFileExistsCheckBox.isSelected()) ? 0 :
                                                               1;
    }

    int getEndOption() {
        return endOption;
    }

    @Override
    protected void statusChanged() {
        // Both fields must be STATUS_OK. For example, an empty path fails STRING_IS_NOT_EMPTY, so
        // judge becomes false.
        boolean judge = true;
        judge &= (triggerNameField.getStatus() == Status.STATUS_OK);
        judge &= (targetFilePathField.getStatus() == Status.STATUS_OK);
        setButtonsEnabled(true, judge, false);
    }

    /**
     * Each delete-option action sets only its endOption code. The name and mnemonic come from the
     * resource bundle.
     */
    private class NoneAction extends AbstractAction {
        private NoneAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.PAGE_DELETEOPTION_NONE_LABEL));
            putValue(Action.MNEMONIC_KEY, new Integer('N'));
        }
        public void actionPerformed (ActionEvent e) {
        endOption = 0;
        }
    }

    private class DeleteAction extends AbstractAction {
        private DeleteAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.PAGE_DELETEOPTION_DELETE_LABEL));
            putValue(Action.MNEMONIC_KEY, new Integer('D'));
        }
        public void actionPerformed (ActionEvent e) {
            endOption = 1;
        }
    }

    private class DeleteTrueAction extends AbstractAction {
        private DeleteTrueAction() {
            putValue(Action.NAME, Res.getString(LocalKeys.PAGE_DELETEOPTION_DELETETRUE_LABEL));
            putValue(Action.MNEMONIC_KEY, new Integer('T'));
        }
        public void actionPerformed (ActionEvent e) {
            endOption = 2;
        }
    }

    private JPanel createBasicComponents () {
        FormLayout layout = new FormLayout
        ("20dlu, 30dlu, 5dlu, max(70dlu;pref), pref:grow, 3dlu, pref",
         "pref, 3dlu, pref, 5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu, pref");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        CellConstraints cc = new CellConstraints();

        eventTypeComboBox = new JComboBox();
        eventTypeComboBox.addItem (Res.getString(LocalKeys.PAGE_EVENTTYPE_CASE_NEW_LABEL));
        eventTypeComboBox.addItem (Res.getString(LocalKeys.PAGE_EVENTTYPE_CASE_UPDATE_LABEL));
        eventTypeComboBox.addItem (Res.getString(LocalKeys.PAGE_EVENTTYPE_CASE_DELETE_LABEL));
        eventTypeComboBox.addItemListener(new EventComboListener());
       
        executeWhenFileExistsCheckBox = new JCheckBox(Res.getString(LocalKeys.PAGE_EVENTTYPE_CASE_NEW_OPTION_LABEL));
        executeWhenFileExistsCheckBox.setMnemonic('O');

        DSFile dsFile = null;
        try {
            StudioService studioService = (StudioService) services.find(StudioService.class);
            FileManager manager = (FileManager) studioService.getShell().getProxy(FileManager.class);
            dsFile = manager.getFileFor("~");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default path is the absolute path of the file manager's "~" entry, or empty if that
        // lookup failed. It is then replaced by the existing watch file when a task is being
        // edited.
        targetFilePathField = new StringField ("FILE_PATH", dsFile != null ? dsFile.getAbsolutePath() : "");
        if (task != null) {
            FileTrigger fileTrigger = (FileTrigger) task.getTrigger();
            targetFilePathField.setValue(fileTrigger.getWatchFile());
        }
        targetFilePathField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);

        // The chooser action writes its result through this editor, and the editor updates
        // targetFilePathField and its validation.
        filePathEditor = new TextFieldFieldEditor(targetFilePathField); 
        JButton chooseButton = new JButton (new FileChooserAction());

        dataSpiderFileSystem = new JRadioButton(Res.getString(LocalKeys.PAGE_FILESYSTEM_DS_LABEL, LocalSystem.getProductionAbbreviation()));
        dataSpiderFileSystem.setMnemonic('D');
        serverLocalFileSystem = new JRadioButton(Res.getString(LocalKeys.PAGE_FILESYSTEM_SERVERLOCAL));
        serverLocalFileSystem.setMnemonic('S');
        ButtonGroup group = new ButtonGroup();
        group.add(dataSpiderFileSystem);
        group.add(serverLocalFileSystem);
        // The DS file system is the default selection, and initContentPane may override it for an
        // existing task.
        dataSpiderFileSystem.setSelected(true);
      
        isTargetDirCheckBox = new JCheckBox(Res.getString(LocalKeys.PAGE_DIRCHECK_DIR_LABEL));
        isTargetDirCheckBox.setMnemonic('C');

        // The interval defaults to 10 and is kept between 1 and 999 in steps of 1.
        SpinnerModel model = new SpinnerNumberModel(10, 1, 999, 1);
        intervalSpinner = new JSpinner(model);

        // Each labelled row places the label across columns 1 and 2 and the control across columns
        // 4 and 5. The choose button sits in column 7 of the path row.
        builder.add(builder.append(Res.getString(LocalKeys.PAGE_EVENTTYPE_LABEL), eventTypeComboBox), cc.xyw(1, 1, 2));
        builder.add(eventTypeComboBox, cc.xyw(4, 1, 2));
        builder.add(executeWhenFileExistsCheckBox, cc.xyw(2, 3, 4));

        builder.add(builder.append(Res.getString(LocalKeys.PAGE_WATCHFILE_LABEL), filePathEditor), cc.xyw(1, 5, 2));
        builder.add(filePathEditor, cc.xyw(4, 5, 2));
        builder.add(chooseButton, cc.xyw(7, 5, 1));
        builder.add(dataSpiderFileSystem, cc.xyw(2, 7, 3));
        builder.add(serverLocalFileSystem, cc.xyw(5, 7, 3));
        builder.add(isTargetDirCheckBox, cc.xyw(2, 9, 3));

        builder.add (builder.append(Res.getString(LocalKeys.PAGE_INTERVAL_LABEL), intervalSpinner), cc.xyw(1, 11, 2));
        builder.add(intervalSpinner, cc.xyw(4, 11, 1));

        return builder.getPanel();
    }
        
     private class EventComboListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            JComboBox source = (JComboBox) e.getSource();
            // Index 0 (new) enables the checkbox and the delete options. Index 1 (update) disables
            // only the checkbox. Index 2 (delete) disables both. Any other index throws, although
            // the combo holds exactly three items.
            switch (source.getSelectedIndex()) {
                case 0 : 
                    executeWhenFileExistsCheckBox.setEnabled(true);
                    for (JComponent compo : componentList) {
                        compo.setEnabled(true);
                    }
                    break;
                case 1 : 
                    executeWhenFileExistsCheckBox.setEnabled(false);
                    for (JComponent compo : componentList) {
                        compo.setEnabled(true); 
                    }
                    break;
                case 2 : 
                    executeWhenFileExistsCheckBox.setEnabled(false);
                    for (JComponent compo : componentList) {
                        compo.setEnabled(false);
                    }
                    break;
                default :
                    throw new IllegalArgumentException("invalid type:" + source.getSelectedIndex());
            }
        }
    }

     private class FileChooserAction extends AbstractAction {
        private FileChooserAction () {
            putValue (Action.NAME, Res.getString (LocalKeys.PAGE_WATCHFILE_BUTTON_LABEL));
            putValue (Action.MNEMONIC_KEY, new Integer ('V'));
        }

        /**
         * The second argument to each chooser is false for the DS file system and true for
         * server-local. A directory chooser opens when the directory box is checked. A null
         * result, such as a cancelled chooser, leaves the current path unchanged.
         */
        public void actionPerformed (ActionEvent e) {
	    StudioService service = null;
            String file = "";
	    if (dataSpiderFileSystem.isSelected()) {
		service = (StudioService) services.find(StudioService.class);
		if (isTargetDirCheckBox.isSelected()) {
		    file = service.openDirectoryChooser(parent, false, null);
		} else {
		    file = service.openFileChooser(parent, false, null, new String[0],  null); 
		}
		if (file != null) {
		   filePathEditor.setText(file);
		}     
	    } else {
		service = (StudioService) services.find(StudioService.class);
		if (isTargetDirCheckBox.isSelected()) {
		    file = service.openDirectoryChooser(parent, true, null);
		} else {
		    file = service.openFileChooser(parent, true, null, new String[0],  null); 
		}
		if (file != null) {
		    filePathEditor.setText(file);
		}
	    } 
	}
     }
}
