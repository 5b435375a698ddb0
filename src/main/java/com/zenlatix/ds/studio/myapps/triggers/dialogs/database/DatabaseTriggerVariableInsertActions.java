/*
 * Supplies the variable insert actions for database triggers. Each factory builds a new
 * TriggerVariableInsertAction that pairs a localized label with a fixed trigger variable key.
 * createDatabaseTriggerOutputVariableGroup bundles all five actions under one localized group
 * title.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.database;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerVariableInsertAction;

import javax.swing.Action;

public class DatabaseTriggerVariableInsertActions {

    /**
     * Each call builds new action instances, so groups from separate calls share no Action
     * objects.
     */
    public static TextComponentActionGroup createDatabaseTriggerOutputVariableGroup() {
        return new TextComponentActionGroup(
                Res.getString(Res.ACTION_GROUP_DBTRIGGER_VARIABLES),
                createAllActions());
    }

    /**
     * Menu order follows this array: exit status, failure message, project name, script name,
     * output HTML. A new factory added below must also be listed here to appear in the group.
     */
    public static Action[] createAllActions() {
        return new Action[]{
                    createExitStatusInsertAction(),
                    createFailureMessageInsertAction(),
                    createProjectNameInsertAction(),
                    createScriptNameInsertAction(),
                    createHtmlInsertAction()
                };
    }

    /**
     * Pairs the resource label with the key trigger.exitStatus; the other factories follow the
     * same pattern with their own keys.
     */
    public static Action createExitStatusInsertAction() {
        return new TriggerVariableInsertAction(
                Res.getString(Res.ACTION_NAME_EXIT_STATUS),
                "trigger.exitStatus");
    }

    public static Action createFailureMessageInsertAction() {
        return new TriggerVariableInsertAction(
                Res.getString(Res.ACTION_NAME_FAILURE_MESSAGE),
                "trigger.failureMessage");
    }

    public static Action createProjectNameInsertAction() {
        return new TriggerVariableInsertAction(
                Res.getString(Res.ACTION_NAME_PROJECT_NAME),
                "trigger.projectName");
    }

    public static Action createScriptNameInsertAction() {
        return new TriggerVariableInsertAction(
                Res.getString(Res.ACTION_NAME_SCRIPT_NAME),
                "trigger.scriptName");
    }

    public static Action createHtmlInsertAction() {
        return new TriggerVariableInsertAction(
                Res.getString(Res.ACTION_NAME_OUTPUT_HTML),
                "trigger.outputHtml");
    }


}
