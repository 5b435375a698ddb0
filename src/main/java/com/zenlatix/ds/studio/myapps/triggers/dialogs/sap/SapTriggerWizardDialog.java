/*
 * Runs a three-page wizard that creates or edits a trigger task. The basic page gives the trigger
 * name, integration component and event; the execution page gives the script, credentials and
 * argument maps; the option page gives the run settings. A null task means creation: finish builds
 * a new SapTriggerImpl and Task and adds them. A given task is instead changed in place and
 * updated. Init builds the pages from the registered StudioService, so it must run before finish
 * reads them.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigPage;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionConfigValidator;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.ScriptExecutionOptionConfigPage;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.saptrigger.SapTrigger;
import com.zenlatix.ds.trigger.saptrigger.SapTriggerImpl;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class SapTriggerWizardDialog extends BasicWizardDialogPane {

  /**
   * The execution page's validator requires these exact values in the argument maps. They are the
   * ${...} forms of the variable names used by SapTriggerVariableInsertActions.
   */
  private static final String KEY_INPUT = "${trigger.standardInput}";
  private static final String KEY_OUTPUT = "${trigger.standardOutput}";

  /**
   * A null task makes finish take the creation branch.
   */
  public static SapTriggerWizardDialog createCreationDialog() {
    SapTriggerWizardDialog dialog = new SapTriggerWizardDialog(null);
    return dialog;
  }

  /**
   * The given task is edited in place and passed to updateTask in finish.
   */
  public static SapTriggerWizardDialog createConfigDialog(Task task) {
    SapTriggerWizardDialog dialog = new SapTriggerWizardDialog(task);
    return dialog;
  }

  /**
   * Null in creation mode; finish tests it to choose between adding and updating.
   */
  private final Task task;

  private SapTriggerWizardPage_Basic basicPage;
  private ScriptExecutionConfigPage execPage;
  private ScriptExecutionOptionConfigPage execOptionPage;

  private SapTriggerWizardDialog(Task task) {
    super(Res.getString(LocalKeys.DIALOG_TITLE_LABEL));
    this.task = task;
  }

  @Override
  protected boolean init(BasicPageList pageList) {
    try {

      // If this lookup fails or yields another type, the catch below shows an initialize error and
      // returns false.
      StudioService desktopService = (StudioService) getServices().find(
          StudioService.class);
      StudioContext studioContext = desktopService.getStudioContext();
      StudioResources resources = studioContext.getStudioResources();
      Icon smallIcon = resources.getSapTriggerSmallIcon();
      Icon icon = resources.getSapTriggerIcon();
      setIcon(smallIcon);
      basicPage = new SapTriggerWizardPage_Basic(getServices(), task, icon);
      execPage = new ScriptExecutionConfigPage(getServices(), task, icon, Trigger.SAP_TRIGGER);
      execPage.addScriptExecutionConfigValidator(new ScriptExecutionConfigValidator(){
        public boolean validate(ScriptExecutionConfigPage page){
          // Both checks run because & does not short-circuit. The result is true only when some
          // input argument equals KEY_INPUT and some output argument equals KEY_OUTPUT.
          return page.getArguments().containsValue(KEY_INPUT)
          & page.getOutArguments().containsValue(KEY_OUTPUT);
        }
      });
      execOptionPage = new ScriptExecutionOptionConfigPage(getServices(), task,
          icon);

      // The append order sets the page sequence: basic, execution, options.
      pageList.append(basicPage);
      pageList.append(execPage);
      pageList.append(execOptionPage);

      return true;
    } catch (Exception e) {
      // A failure part-way leaves any page field not yet assigned as null.
      ErrorDialogUtil.showDialog(this,
          Res.getString(Res.DIALOG_TITLE_INITIALIZE_ERROR),
          Res.getString(Res.DIALOG_MSG_INITIALIZE_ERROR), e);
      return false;
    }
  }

  @Override
  protected boolean finish() {
    try {

      StudioService studioService = (StudioService) getServices().find(
          StudioService.class);
      ITriggerManager triggerManager = (ITriggerManager) studioService
          .getShell().getProxy(ITriggerManager.class);
      // The prompt appears for both new and edited tasks. Only a result equal to
      // JOptionPane.YES_OPTION enables the task; any other value registers it disabled.
      int result = studioService.showConfirmationDialog(
          Res.getString(Res.DIALOG_TITLE_ENABLE_CONFIRM),
          Res.getString(Res.DIALOG_MSG_ENABLE_COMFIRM));
      String owner = execPage.getTriggerOwner();
      String loginUser = studioService.getStudioContext().getLoginInfo().getUserID();
      String type = execOptionPage.getType();
      boolean typeSwitchEnabled = execOptionPage.isTypeSwitchEnabled();
      boolean xmlLogEnabled = execOptionPage.isXmlLogEnabled();
      String logLevel = execOptionPage.getLogLevel();

      if (task == null) {
        SapTriggerImpl sapTrigger = new SapTriggerImpl(basicPage.getTriggerName(),
            execPage.getUserName(),
            execPage.getPassword(),
            execPage.getArguments(),
            execPage.getOutArguments(),
            basicPage.getIntegrationComponentName(),
            basicPage.getEventName());
        // This local task shadows the field, which stays null after creation.
        Task task = new Task(execPage.getProjectName(), execPage.getScriptName(), sapTrigger);
        task.setType(type);
        task.setTypeSwitchEnabled(typeSwitchEnabled);
        task.setXMLLogEnabled(xmlLogEnabled);
        task.setLogLevel(logLevel);
        task.setEnabled(result == JOptionPane.YES_OPTION);
        task.setOwner(owner);
        // Only the creation branch records a creator. The update branch records a modifier and a
        // timestamp instead.
        task.setCreator(loginUser);
        triggerManager.addTask(task);

      } else {
        task.setProjectName(execPage.getProjectName());
        task.setScriptName(execPage.getScriptName());
        task.setType(type);
        task.setTypeSwitchEnabled(typeSwitchEnabled);
        task.setXMLLogEnabled(xmlLogEnabled);
        task.setLogLevel(logLevel);
        task.setOwner(owner);
        task.setModified(System.currentTimeMillis());
        task.setModifier(loginUser);
        // The cast requires the existing task to hold a SapTrigger; any other trigger type throws
        // here and ends in the setup error.
        SapTrigger sapTrigger = (SapTrigger)task.getTrigger();
        sapTrigger.setTriggerName(basicPage.getTriggerName());
        sapTrigger.setUser(execPage.getUserName());
        sapTrigger.setPassword(execPage.getPassword());
        sapTrigger.setArgs(execPage.getArguments());
        sapTrigger.setOutput(execPage.getOutArguments());
        sapTrigger.setIntegrationComponentName(basicPage.getIntegrationComponentName());
        sapTrigger.setEventName(basicPage.getEventName());
        task.setEnabled(result == JOptionPane.YES_OPTION);
        triggerManager.updateTask(task);
      }

      return true;
    } catch (Exception e) {
      // Any exception, including one from addTask or updateTask, shows the setup error with its
      // message as {0}, and finish returns false.
      ErrorDialogUtil.showDialog(this,
          Res.getString(LocalKeys.DIALOG_TITLE_SETUP_ERROR),
          Res.getString(LocalKeys.DIALOG_MSG_SETUP_ERROR,
              new String[] { e.getMessage() }), e);
      return false;
    }
  }
}
