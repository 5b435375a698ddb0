/*
 * Builds the insert menu for a trigger's argument text fields. createActionDefinition chooses
 * action groups by trigger type and by whether the field is on the input or output side. Each
 * chosen action writes a variable reference at the caret. Environment variables are fetched
 * through the StudioService shell's EnvironmentManager proxy every time a definition is built, so
 * the list is never cached. The provider holds only the services and the two type codes fixed at
 * construction.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionDefinition;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionProvider;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.common.serverutil.EnvironmentVariableUtil;
import com.zenlatix.ds.studio.myapps.triggers.TriggerVariableInsertActions;
import com.zenlatix.ds.studio.service.StudioService;
import com.zenlatix.ds.trigger.Trigger;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class TriggerVariableInsertActionProvider implements TextComponentActionProvider {

    /**
     * Lookup registry in which setEnviromentVariable finds the StudioService that leads to the
     * environment variables.
     */
    private final Services services;
    /**
     * One of the Trigger type constants. A value that createActionDefinition does not handle makes
     * it throw IllegalArgumentException, but only when a definition is built, not at construction.
     */
    private final int triggerType;
    private final int ioType;

    /**
     * Checks arguments up front: services must be non-null, and ioType must be 0 or 1. Any other
     * value, such as 2 or -1, is passed to Assert.fail with the value in the message.
     */
    public TriggerVariableInsertActionProvider(Services services, int triggerType, int ioType) {
        Assert.notNull(services, "Services");
        if (ioType < 0 || ioType > 1) {
            Assert.fail("failed io type:" + ioType);
        }
        this.services = services;
        this.triggerType = triggerType;
        this.ioType = ioType;
    }

    /**
     * Builds a fresh definition on each call. Schedule and database triggers get only the
     * environment group. File triggers add their input group on the input side. HTTP triggers get
     * their output group only on the output side. SAP triggers always get both input and output
     * groups after the environment group. HULFT triggers get their input group only on the input
     * side. Web service triggers get an empty definition.
     */
    public TextComponentActionDefinition createActionDefinition() {
        TextComponentActionDefinition actionDefinition = new TextComponentActionDefinition();

        // ioType 0 is the input (arguments) side, 1 the output side
        switch (triggerType) {
            case Trigger.SCHEDULE_TRIGGER:
                setEnviromentVariable(actionDefinition);
                break;
            case Trigger.FILE_TRIGGER:
                setEnviromentVariable(actionDefinition);
                if (ioType == ScriptExecutionConfigPage.IO_TYPE_IN) {
                    actionDefinition.addSeparator();
                    actionDefinition.addGroup(TriggerVariableInsertActions.createFileTriggerInputActionGroup());
                }
                break;
            case Trigger.HTTP_TRIGGER:
                if (ioType == ScriptExecutionConfigPage.IO_TYPE_IN) {
                    break;
                }
                actionDefinition.addSeparator();
                actionDefinition.addGroup(TriggerVariableInsertActions.createHttpTriggerOutputActionGroup());
                break;
            case Trigger.WEBSERVICE_TRIGGER:
                break;
            case Trigger.SAP_TRIGGER:
                setEnviromentVariable(actionDefinition);
                actionDefinition.addSeparator();
                actionDefinition.addGroup(TriggerVariableInsertActions.createSapTriggerInputActionGroup());
                actionDefinition.addGroup(TriggerVariableInsertActions.createSapTriggerOutputActionGroup());
                break;
            case Trigger.DATABASE_TRIGGER:
                setEnviromentVariable(actionDefinition);
                break;
            case Trigger.HULFT_TRIGGER:
                if (ioType == ScriptExecutionConfigPage.IO_TYPE_IN) {
                    actionDefinition.addSeparator();
                    actionDefinition.addGroup(TriggerVariableInsertActions.createHulftTriggerInputActionGroup());
                }
                break;
            default:
                throw new IllegalArgumentException("unknown trigger type:" + triggerType);
        }

        return actionDefinition;
    }

    /**
     * Adds one group holding an insert action per environment variable, in the order that
     * EnvironmentVariableUtil.sort leaves the array. With no variables the group is still added,
     * just empty.
     */
    private void setEnviromentVariable(TextComponentActionDefinition actionDefinition) {
        StudioService studioService = (StudioService) services.find(StudioService.class);
        try {
            EnvironmentManager environmentManager = (EnvironmentManager) studioService.getShell()
                    .getProxy(EnvironmentManager.class);
            EnvironmentVariable[] variables = environmentManager.getVariables();
            EnvironmentVariableUtil.sort(variables);
            TextComponentActionGroup group = new TextComponentActionGroup(Res.getString(Res.ENV_VARIABLE_INSERT));
            for (EnvironmentVariable variable : variables) {
                group.addAction(new EnvironmentVariableInsertAction(variable.getName()));
            }
            actionDefinition.addGroup(group);
        } catch (Exception e) {
        }
    }

    /**
     * Text action labelled with the variable's name that writes a %{name} reference into whichever
     * text component TextAction resolves from the event.
     */
    private static class EnvironmentVariableInsertAction extends TextAction {

        private final String variableName;

        EnvironmentVariableInsertAction(String variableName) {
            super(variableName);
            Assert.notNull(variableName, "VariableName");
            this.variableName = variableName;
        }

        public void actionPerformed(ActionEvent e) {
            final JTextComponent textComponent = getTextComponent(e);
            // Inserts at the caret without removing any selection. With variable PATH and the
            // caret at 3 in "abcdef", the text becomes "abc%{PATH}def" even if part of it is
            // selected.
            int pos = textComponent.getCaretPosition();
            try {
                textComponent.getDocument().insertString(pos, "%{" + this.variableName + "}", null);
            } catch (BadLocationException ex) {
            }
        }
    }

}
