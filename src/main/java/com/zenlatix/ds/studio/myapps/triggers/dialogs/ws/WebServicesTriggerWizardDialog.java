/*
 * Runs a three-page wizard that creates a new WebServices trigger task or edits an existing one.
 * init builds the basic page, the script execution page and the option page in that order, using
 * services that must already contain a StudioService. finish reads values from all three pages,
 * asks whether the trigger should be enabled, and then adds a new task or updates the existing one
 * through the trigger manager. Both steps show an error dialog and return false when any exception
 * is raised.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.ws;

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
import com.zenlatix.ds.trigger.wstrigger.WebServicesTrigger;
import com.zenlatix.ds.trigger.wstrigger.WebServicesTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class WebServicesTriggerWizardDialog extends BasicWizardDialogPane {

    /**
     * Null means the dialog creates a new task; otherwise this task is edited in place.
     */
    private final Task task;

    private WebServicesTriggerWizardPage_Basic basicPage;
    private ScriptExecutionConfigPage execPage;
    private ScriptExecutionOptionConfigPage execOptionPage;

    /**
     * Private so callers pick the mode through one of the two factory methods.
     */
    private WebServicesTriggerWizardDialog(Task task) {
        super(Res.getString(LocalKeys.DIALOG_TITLE_LABEL));
        this.task = task;
    }

    public static WebServicesTriggerWizardDialog createCreationDialog() {
        return new WebServicesTriggerWizardDialog(null);
    }

    public static WebServicesTriggerWizardDialog createConfigDialog(Task task) {
        return new WebServicesTriggerWizardDialog(task);
    }

    /**
     * Pages are appended in the order they are shown: basic settings, script execution, then
     * options. Returns true only when all three were built.
     */
    protected boolean init(BasicPageList pageList) {
        try {
            StudioService desktopService = (StudioService) getServices().find(StudioService.class);
            StudioContext studioContext = desktopService.getStudioContext();
            StudioResources resources = studioContext.getStudioResources();
            Icon wsTriggerIcon = resources.getWebServicesTriggerIcon();
            Icon wsTriggerSmallIcon = resources.getWebServicesTriggerSmallIcon();
            setIcon(wsTriggerSmallIcon);

            // Every page receives the same task, so in edit mode each can fill its fields from it.
            this.basicPage = new WebServicesTriggerWizardPage_Basic(getServices(), task, wsTriggerIcon);

            this.execPage = new ScriptExecutionConfigPage(getServices(), task, wsTriggerIcon, false, true, Trigger.WEBSERVICE_TRIGGER);
            this.execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task, wsTriggerIcon);

            pageList.append(basicPage);
            pageList.append(execPage);
            pageList.append(execOptionPage);

            return true;
        } catch (Exception e) {
            // Setup errors are reported here rather than passed on to the caller.
            ErrorDialogUtil.showDialog(this, Res.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR), Res.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), e);
        }
        return false;
    }

    /**
     * Returns true when the task was saved and false after showing the setup error dialog.
     */
    protected boolean finish() {
        try {
            StudioService studioService = (StudioService) getServices().find(StudioService.class);

            ITriggerManager triggerManager = (ITriggerManager) studioService.getShell().getProxy(ITriggerManager.class);

            // The answer sets the enabled flag in both branches; only YES enables the trigger, so
            // NO or a closed dialog saves it disabled.
            int result = studioService.showConfirmationDialog(Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM), Res.getString(Res.DIALOG_MSG_ENABLE_COMFIRM));

            // The page values are read before branching because both branches set the same task
            // options.
            String owner = execPage.getTriggerOwner();
            String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
            String type = this.execOptionPage.getType();
            boolean typeSwitchEnabled = this.execOptionPage.isTypeSwitchEnabled();
            boolean xmlLogEnabled = this.execOptionPage.isXmlLogEnabled();
            String logLevel = this.execOptionPage.getLogLevel();

            // Creation mode builds the trigger from the page values and wraps it in a new task.
            if (task == null) {
                WebServicesTriggerImpl impl = new WebServicesTriggerImpl(basicPage.getTriggerName(), basicPage.getAddress(),
                        basicPage.getOperationName(), basicPage.getNameSpace(), execPage.getOutputParams(),
                        execPage.getInputParams(), execPage.getUserName(), execPage.getPassword());
                // This local task hides the field, which is still null in this branch.
                Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), impl);
                task.setType(type);
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setEnabled(result == JOptionPane.YES_OPTION);
                task.setOwner(owner);
                // The logged-in user is recorded as the creator of a new task and as the modifier
                // when a task is edited.
                task.setCreator(loginUser);
                triggerManager.addTask(task);
            } else {
                // Edit mode changes the existing task in place and stamps the time of the change.
                task.setProjectName(execPage.getProjectName());
                task.setScriptName(execPage.getScriptName());
                task.setType(type);
                task.setTypeSwitchEnabled(typeSwitchEnabled);
                task.setXMLLogEnabled(xmlLogEnabled);
                task.setLogLevel(logLevel);
                task.setOwner(owner);
                task.setModified(System.currentTimeMillis());
                task.setModifier(loginUser);

                // The cast assumes a task opened for editing here holds a WebServices trigger.
                WebServicesTrigger servicesTrigger = (WebServicesTrigger) task.getTrigger();

                servicesTrigger.setTriggerName(basicPage.getTriggerName());
                servicesTrigger.setPath(basicPage.getAddress());
                servicesTrigger.setOperationName(basicPage.getOperationName());
                servicesTrigger.setNameSpace(basicPage.getNameSpace());
                servicesTrigger.setOutput(execPage.getOutputParams());
                servicesTrigger.setArgs(execPage.getInputParams());
                servicesTrigger.setUser(execPage.getUserName());
                servicesTrigger.setPassword(execPage.getPassword());

                task.setEnabled(result == JOptionPane.YES_OPTION);
                // The edited task is passed back to the manager only after its trigger fields and
                // enabled flag are set.
                triggerManager.updateTask(task);
            }

            return true;
        } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Res.getString(Res.DIALOG_TITLE_SETUP_ERROR), Res.getString(Res.DIALOG_MSG_SETUP_ERROR), e);
        }
        return false;
    }
}
