/*
 * Three-page wizard that either creates a new database trigger task or edits an existing one,
 * depending on whether a task was passed at construction. init builds the basic, script execution
 * and option pages in that order and adds a validator to the execution page. finish asks whether
 * to enable the task. It then either builds a new DatabaseTrigger and Task and adds them, or
 * copies page values into the existing task and its trigger and updates it through the
 * ITriggerManager proxy. Both paths read the pages created in init, so init must succeed first.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.script.model.Type;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigPage;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigValidator;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionOptionConfigPage;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTrigger;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class DatabaseTriggerWizardDialog extends BasicWizardDialogPane {

    /**
     * Null in creation mode; otherwise the task being edited, whose trigger finish casts to
     * DatabaseTrigger and changes in place.
     */
    private final Task task;

    private DatabaseTriggerWizardPage_Basic basicPage;
    private ScriptExecutionConfigPage execPage;
    private ScriptExecutionOptionConfigPage execOptionPage;

    private DatabaseTriggerWizardDialog(Task task) {
        super(Res.getString(Res.DIALOG_TITLE_LABEL));
        this.task = task;
    }

    /**
     * Passes a null task, which makes finish add a new task rather than update one.
     */
    public static DatabaseTriggerWizardDialog createCreationDialog() {
        return new DatabaseTriggerWizardDialog(null);
    }

    public static DatabaseTriggerWizardDialog createConfigDialog(Task task) {
        return new DatabaseTriggerWizardDialog(task);
    }

    @Override
    protected boolean init(BasicPageList pageList) {
        try {
            StudioService desktopService = (StudioService) getServices().find(StudioService.class);
            StudioContext studioContext = desktopService.getStudioContext();
            StudioResources resources = studioContext.getStudioResources();

            Icon smallIcon = resources.getDatabaseTriggerSmallIcon();
            Icon icon = resources.getDatabaseTriggerIcon();

            setIcon(smallIcon);
            basicPage = new DatabaseTriggerWizardPage_Basic(getServices(), task, icon);
            execPage = new ScriptExecutionConfigPage(getServices(), task, icon, false, true, Trigger.DATABASE_TRIGGER);
            // the first argument must be of XML type
            execPage.addScriptExecutionConfigValidator(new ScriptExecutionConfigValidator() {
                public boolean validate(ScriptExecutionConfigPage page) {
                    String[][] argsString = page.getArgumentsString();
                    // Validation fails when no arguments are defined. Otherwise column 1 of the
                    // first row must equal the XML type's display name, so a first argument of any
                    // other type is rejected.
                    if (argsString.length < 1) {
                        return false;
                    }
                    return Type.XML.getDisplayName().equals(argsString[0][1]);
                }
            });
            execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, icon);
            pageList.append(basicPage);
            pageList.append(execPage);
            pageList.append(execOptionPage);
            return true;
        } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Res.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR), Res.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), e);
            return false;
        }
    }

    @Override
    protected boolean finish() {
        try {
            StudioService studioService = (StudioService) getServices().find(StudioService.class);
            ITriggerManager triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);

            // Asked on both paths. Answering OK enables the task, and any other answer leaves it
            // disabled, even for an edited task that was enabled before.
            int result = studioService.showConfirmationDialog(
                    Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM),
                    Res.getString(Res.DIALOG_MSG_ENABLE_CONFIRM));

            String owner = execPage.getTriggerOwner();
            String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();


            String type = execOptionPage.getType();
            boolean typeSwitchEnabled = execOptionPage.isTypeSwitchEnabled();
            boolean xmlLogEnabled = execOptionPage.isXmlLogEnabled();
            String logLevel = execOptionPage.getLogLevel();
            // Creation path; the local task shadows the null field. Only this path sets the
            // creator, and only the edit path sets the modified time and modifier.
            if (task == null) {
                DatabaseTrigger newTrigger = createDatabaseTrigger();
                Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), newTrigger);
                task.setType(type);
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setEnabled(result == JOptionPane.OK_OPTION);
                task.setOwner(owner);
                task.setCreator(loginUser);
                triggerManager.addTask(task);
            } else {
                // Edit path. Every trigger field that createDatabaseTrigger sets is also set here,
                // so a new trigger property must be added in both places.
                task.setProjectName(execPage.getProjectName());
                task.setScriptName(execPage.getScriptName());
                task.setType(type);
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setOwner(owner);
                task.setModified(System.currentTimeMillis());
                task.setModifier(loginUser);
                DatabaseTrigger databaseTrigger = (DatabaseTrigger) task.getTrigger();
                databaseTrigger.setTriggerName(basicPage.getTriggerName());
                databaseTrigger.setConnectionResource(basicPage.getConnectionResourceName());
                databaseTrigger.setWatchTable(basicPage.getWatchTable());
                databaseTrigger.setStatusColumn(basicPage.getStatusColumn());
                databaseTrigger.setStatusChecked(basicPage.getEventType());
                databaseTrigger.setWatchInterval(basicPage.getIntervalSpinner());
                databaseTrigger.setEndOption(basicPage.getEndOption());
                databaseTrigger.setStatusColumValues(basicPage.getStatusColumnValue());
                databaseTrigger.setStoredInMemory(basicPage.isStoredInMemory());
                databaseTrigger.setArgs(execPage.getArguments());
                databaseTrigger.setOutput(execPage.getOutArguments());
                databaseTrigger.setUser(execPage.getUserName());
                databaseTrigger.setPassword(execPage.getPassword());
                task.setEnabled(result == JOptionPane.OK_OPTION);
                triggerManager.updateTask(task);
            }
            return true;
        } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Res.getString(Res.DIALOG_TITLE_SETUP_ERROR), Res.getString(Res.DIALOG_MSG_SETUP_ERROR), e);
            return false;
        }
    }

    /**
     * Builds a new trigger from the current values of the basic and execution pages, so it can be
     * called only after init has created them. The argument order must match the
     * DatabaseTriggerImpl constructor, with the stored-in-memory flag last.
     */
    public DatabaseTrigger createDatabaseTrigger() {
        DatabaseTrigger databaseTrigger = new DatabaseTriggerImpl(
                basicPage.getTriggerName(),
                basicPage.getConnectionResourceName(),
                basicPage.getWatchTable(),
                basicPage.getStatusColumn(),
                basicPage.getEventType(),
                basicPage.getIntervalSpinner(),
                basicPage.getEndOption(),
                basicPage.getStatusColumnValue(),
                execPage.getArguments(),
                execPage.getOutArguments(),
                execPage.getUserName(),
                execPage.getPassword(), basicPage.isStoredInMemory());
        return databaseTrigger;
    }

}
