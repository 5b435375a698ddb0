/*
 * Migrates each file trigger task from the old server to the new one. execute gets the trigger
 * manager and script runner proxies from the new shell and the task list from the old shell, each
 * in its own try, so one failed lookup is logged and the others still run. convertTriggerName
 * returns names parallel to the task array, so index i links a task to its name. Each task is
 * rebuilt as a FileTriggerImpl inside a Task, any existing task that contains matches is removed,
 * and the new one is added. Per-task failures are counted, and the count decides whether the
 * closing summary is info or warn.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.dataspider.common.shell.DataSpiderShell;
import com.zenlatix.dataspider.common.trigger.file.FileTrigger;
import com.zenlatix.dataspider.common.trigger.file.FileTriggerTask;
import com.zenlatix.dataspider.common.trigger.file.Script;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.script.model.Variable;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.filetrigger.FileTriggerImpl;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileTriggerMigrator {

    private FileTriggerMigrator() {
    }

    public static void execute(DataSpiderShell ds15Shell,
            com.zenlatix.ds.common.shell.DataSpiderShell ds20Shell,
            MigrationLogger logger) {
        logger.info("TRIGGER", ResourceManager.getString(Res.LOG_RES_FILE_TRIGGER),
                ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_START));

        // Only the per-task catch increments this, so failures of the three lookups below are not
        // counted.
        int errorCnt = 0;

        // These stay null when their lookup throws, and a null triggerManager or sr then makes
        // each task throw inside the per-task try. Every task is then counted as an error.
        ITriggerManager triggerManager = null;
        ScriptRunnerContainer sr = null;
        FileTriggerTask[] tasks = null;

        try {
            triggerManager = getTriggerManager(ds20Shell);
        } catch (Exception e) {
            logger.error("TRIGGER", ResourceManager.getString(Res.LOG_RES_TRIGGER_MANAGER),
                    ResourceManager.getString(Res.LOG_MSG_TRIGGER_MANAGER_FAILED), e);
        }

        try {
            sr = getScriptRunnerContainer(ds20Shell);
        } catch (Exception e) {
            logger.error("TRIGGER", ResourceManager.getString(Res.LOG_RES_SRCONTAINER),
                    ResourceManager.getString(Res.LOG_MSG_SRCONTAINER_FAILED), e);
        }

        try {
            tasks = (FileTriggerTask[])ds15Shell.invoke(
                    "DataSpiderFileTriggerManager", "getAllTasks");
        } catch (Exception e) {
            logger.error("TRIGGER", ResourceManager.getString(Res.LOG_RES_FILE_TRIGGER_TASK),
                    ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_TASK_FAILED), e);
        }

        if (tasks != null) {
            // triggerNames[i] belongs to tasks[i]; a repeated old name is replaced by one from
            // NamingManager.
            String[] triggerNames = convertTriggerName(tasks);
            for (int i = 0; i < tasks.length; i++) {
                String triggerName = triggerNames[i];
                logger.info("TRIGGER", triggerName,
                        ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_MIGRATION_START));

                try {
                    FileTrigger oldTrigger = tasks[i].getTrigger();
                    Script script = tasks[i].getAction().getScript();
                    // These lookups sit inside the per-task try, so an exception here counts as one
                    // error and the next task still runs.
                    ScriptPK scriptPK = MigrationUtil.toServistaScriptPK(script.getScriptPath());
                    String projectName = scriptPK.getProjectName();
                    String scriptName = scriptPK.getScriptName();

                    String watchFile = oldTrigger.getTriggerFileName();
                    // Integer division: an old type of 4 gives 1, 8 gives 2, and any value from 0
                    // to 3 gives 0.
                    int watchType = oldTrigger.getTriggerType() / 4; // old trigger type mapped to the new watch type
                    // Adding 500L does the sum in long and rounds milliseconds to the nearest
                    // second: 1499 ms gives 1 and 1500 ms gives 2.
                    int interval = (int)((oldTrigger.getInterval() + 500L) / 1000L);

                    Map args = new HashMap();

                    // The script already on the new server is read and deserialized so that its
                    // variables decide which old arguments carry over.
                    byte[] scriptDataByte = sr.getScriptData(projectName, scriptName);
                    com.zenlatix.ds.script.model.Script mScript =
                        com.zenlatix.ds.script.model.Script.deserialize(
                                new ByteArrayInputStream(scriptDataByte));
                    Variable[] var = mScript.getVariables(true, false);

                    // Position k selects both the new argument-variable name and the old argument,
                    // so a variable at index 2 takes getScriptArguments()[2]. An index past the
                    // end of the argument array throws and fails only this task.
                    for (int k = 0; k < var.length; k++) {
                        if (MigrationUtil.isScriptArgumentVariable(var[k].getName())) {
                            args.put(MigrationUtil.toScriptArgumentVariableName(k),
                                    script.getScriptArguments()[k]);
                        }
                    }

                    Map output = new HashMap();

                    // Fixed for every migrated trigger; none of these is read from the old
                    // trigger.
                    int newOption = 1;
                    int endOption = 0;
                    int fileSystem = 0;
                    boolean checkForDir = false;

                    String user = script.getUser();
                    String password = script.getPassword();

                    // args is filled above, output stays empty, and the user and password come
                    // from the old script.
                    FileTriggerImpl trigger = new FileTriggerImpl(
                            triggerName, watchFile, watchType, interval,
                            args, output, newOption, endOption, fileSystem,
                            checkForDir, user, password);

                    // The old script's user becomes owner and creator, and the enabled state
                    // follows the old task's activation flag.
                    Task task = new Task(projectName, "default", scriptName, trigger);
                    task.setEnabled(tasks[i].isActivated());
                    task.setOwner(user);
                    task.setCreator(user);

                    // Matching against all tasks as root lets a rerun replace the task migrated
                    // earlier, since the old one is removed before addTask.
                    Task registeredTask = contains(triggerManager.getAllTasksAsRoot(), task);
                    if (registeredTask != null) {
                        triggerManager.removeTask(registeredTask);
                    }

                    triggerManager.addTask(task);
                    logger.info("TRIGGER", triggerName,
                            ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_MIGRATION_END));
                } catch (Exception e) {
                    logger.error("TRIGGER", triggerName,
                            ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_MIGRATION_FAILED), e);
                    errorCnt++;
                }
            }

            // With no tasks or no failures the summary is info; one or more failures switch it to
            // warn, and the message carries the count.
            if (errorCnt == 0) {
                logger.info("TRIGGER", ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_END),
                        ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_ERROR_COUNT,
                                String.valueOf(errorCnt)));
            } else {
                logger.warn("TRIGGER", ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_END),
                        ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_ERROR_COUNT,
                                String.valueOf(errorCnt)));
            }
        } else {
            // Reached only when the old task list could not be read; the cause was already logged
            // with its exception at the fetch.
            logger.error("TRIGGER", ResourceManager.getString(Res.LOG_RES_FILE_TRIGGER_TASK),
                    ResourceManager.getString(Res.LOG_MSG_FILE_TRIGGER_TASK_FAILED));
        }
    }

    private static ITriggerManager getTriggerManager(
            com.zenlatix.ds.common.shell.DataSpiderShell ds20Shell) throws Exception {
        return (ITriggerManager)ds20Shell.getProxy(ITriggerManager.class);
    }

    private static ScriptRunnerContainer getScriptRunnerContainer(
            com.zenlatix.ds.common.shell.DataSpiderShell ds20Shell) throws Exception {
        return (ScriptRunnerContainer)ds20Shell.getProxy(ScriptRunnerContainer.class);
    }

    /**
     * Returns the first task whose trigger has the same name, user and trigger type as the target,
     * or null if none does.
     */
    private static Task contains(Task[] allTasks, Task targetTask) {
        for (Task task : allTasks) {
            Trigger trigger = task.getTrigger();
            Trigger targetTrigger = targetTask.getTrigger();
            if (trigger.getTriggerName().equals(targetTrigger.getTriggerName())
                    && trigger.getUser().equals(targetTrigger.getUser())
                    && trigger.getTriggerType() == targetTrigger.getTriggerType()) {
                return task;
            }
        }

        return null;
    }

    /**
     * Builds names in task order, and a name already taken by an earlier entry is replaced by
     * NamingManager.newName over all names so far. For example, tasks named A, A give A and then
     * whatever newName returns for A. An empty array gives an empty result.
     */
    private static String[] convertTriggerName(FileTriggerTask[] tasks) {
        List<String> nameList = new ArrayList<String>();
        for (FileTriggerTask task : tasks) {
            String name = task.getName();
            if (nameList.contains(name)) {
                NamingManager manager = new NamingManager(nameList.toArray(new String[0]));
                name = manager.newName(name);
            }
            nameList.add(name);
        }

        return nameList.toArray(new String[0]);
    }

};
