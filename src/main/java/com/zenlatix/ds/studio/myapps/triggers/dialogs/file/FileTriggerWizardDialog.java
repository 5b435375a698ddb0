/*
 * Builds a three-page wizard that either creates a new file-watching task or edits an existing
 * one, depending on whether a Task was supplied. init creates the basic page, the script execution
 * page and the execution option page in that order, and gives each the same task and icon. finish
 * reads the values back from all three pages. When there is no task, it wraps a new
 * FileTriggerImpl in a new Task and adds it through the trigger manager proxy. Otherwise it
 * changes the existing Task and its FileTrigger in place and passes them to updateTask. Both paths
 * ask the user whether to enable the task, and any exception is shown in an error dialog with
 * false returned.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigPage;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionOptionConfigPage;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;
import com.zenlatix.ds.trigger.filetrigger.FileTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class FileTriggerWizardDialog extends BasicWizardDialogPane {

    /**
     * Null in creation mode and non-null in configuration mode; this decides which branch finish
     * takes, and the pages use it to prefill their controls.
     */
    private final Task task;
    

    private FileTriggerWizardPage_Basic basicPage;

    private ScriptExecutionConfigPage execPage;

    private ScriptExecutionOptionConfigPage execOptionPage;

    /**
     * Private so that instances come only from the two factory methods, which fix the mode through
     * the task argument.
     */
    private FileTriggerWizardDialog(Task task) {
        super(Res.getString(LocalKeys.DIALOG_TITLE_LABEL));
        this.task = task;
    }
    
    /**
     * No task is passed, so the pages start from their defaults and finish adds a brand new task.
     */
    public static FileTriggerWizardDialog createCreationDialog() {
        FileTriggerWizardDialog dialog = new FileTriggerWizardDialog(null);
        return dialog;
    }
    
    /**
     * The given task is the object that finish later mutates and hands to updateTask, so the
     * caller's reference reflects the edits.
     */
    public static FileTriggerWizardDialog createConfigDialog(Task task) {
        FileTriggerWizardDialog dialog = new FileTriggerWizardDialog(task);
        return dialog;
    }

    /**
     * Page construction can throw, because the basic page's constructor declares Exception. Any
     * failure here, including a service lookup, shows the initialize error and returns false
     * instead of adding pages.
     */
    @Override
    protected boolean init(BasicPageList pageList) {

        try {
            StudioService desktopService = (StudioService) getServices().find(StudioService.class);
            StudioContext studioContext = desktopService.getStudioContext();
            StudioResources resources = studioContext.getStudioResources();
            Icon smallIcon = resources.getFileTriggerSmallIcon();
            Icon icon = resources.getFileTriggerIcon();

            setIcon(smallIcon);

            basicPage = new FileTriggerWizardPage_Basic(getServices(), task, icon);
            execPage = new ScriptExecutionConfigPage(getServices(), task, icon, Trigger.FILE_TRIGGER);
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

            // The answer only decides the enabled flag: the task is enabled only when the result
            // equals OK_OPTION. Any other answer, such as cancelling, still saves the task, but
            // disabled.
            int result = studioService.showConfirmationDialog(Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM),
                    Res.getString(Res.DIALOG_MSG_ENABLE_COMFIRM));

            String owner = execPage.getTriggerOwner();
            // The login user becomes the creator of a new task or the modifier of an edited one.
            String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
            String type = execOptionPage.getType();
            boolean typeSwitchEnabled = execOptionPage.isTypeSwitchEnabled();
            boolean xmlLogEnabled = execOptionPage.isXmlLogEnabled();
            String logLevel = execOptionPage.getLogLevel();
            
            if (task == null) {
                FileTriggerImpl impl = new FileTriggerImpl(basicPage.getTriggerName(), basicPage.getWatchFile(),
                        basicPage.getCheckFileOperation(), basicPage.getInterval(), execPage.getArguments(),
                        execPage.getOutArguments(), basicPage.getNewOption(), basicPage.getEndOption(),
                        basicPage.getKindOfFileSystem(), basicPage.isCheckForDir(), execPage.getUserName(),
                        execPage.getPassword());
                // This local variable shadows the null field. The field stays null, so the dialog
                // remains in creation mode if finish runs again.
                Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), impl);
                task.setType(type); 
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setEnabled(result == JOptionPane.OK_OPTION);
                task.setOwner(owner);
                task.setCreator(loginUser);
                // A new task gets a creator but no modified timestamp or modifier. Those fields
                // are set only in the edit branch.
                triggerManager.addTask(task);
            } else {
                task.setProjectName(execPage.getProjectName());
                task.setScriptName(execPage.getScriptName());
                task.setType(type); 
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setOwner(owner);
                // Records the edit time in epoch milliseconds.
                task.setModified(System.currentTimeMillis());
                task.setModifier(loginUser);
                
                // Assumes the stored trigger is a FileTrigger. Any other trigger type throws
                // ClassCastException, which the catch below reports as a setup error.
                FileTrigger fileTrigger = (FileTrigger) task.getTrigger();
                fileTrigger.setTriggerName(basicPage.getTriggerName());
                fileTrigger.setWatchType(basicPage.getCheckFileOperation());
                fileTrigger.setWatchFile(basicPage.getWatchFile());
                fileTrigger.setInterval(basicPage.getInterval());
                fileTrigger.setArgs(execPage.getArguments());
                fileTrigger.setOutput(execPage.getOutArguments());
                fileTrigger.setNewOption(basicPage.getNewOption());
                fileTrigger.setEndOption(basicPage.getEndOption());
                fileTrigger.setFileSystem(basicPage.getKindOfFileSystem());
                fileTrigger.setCheckForDir(basicPage.isCheckForDir());
                fileTrigger.setUser(execPage.getUserName());
                fileTrigger.setPassword(execPage.getPassword());
                
                // The enabled flag is applied last, immediately before the whole task is sent back
                // to the trigger manager.
                task.setEnabled(result == JOptionPane.OK_OPTION);
                triggerManager.updateTask(task);
            }
            
            return true;
        } catch (Exception e) {
            // Failures from any step, including addTask or updateTask, land here and make finish
            // return false.
            ErrorDialogUtil.showDialog(this, Res.getString(Res.DIALOG_TITLE_SETUP_ERROR),
                                       Res.getString(Res.DIALOG_MSG_SETUP_ERROR), e);
            return false;
        }
    }
}
