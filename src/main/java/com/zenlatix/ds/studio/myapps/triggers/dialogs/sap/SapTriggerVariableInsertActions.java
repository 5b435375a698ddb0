/*
 * Builds the text-component actions that insert the trigger's input and output XML variables,
 * grouped under localized group titles.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerVariableInsertAction;

import javax.swing.Action;

public class SapTriggerVariableInsertActions {

	public static TextComponentActionGroup createSapTriggerInputVariableGroup() {
		return new TextComponentActionGroup(
				Res.getString(Res.ACTION_GROUP_INPUT_VARIABLES),
				createAllInputAction());
	}

	public static TextComponentActionGroup createSapTriggerOutputVariableGroup() {
		return new TextComponentActionGroup(
				Res.getString(Res.ACTION_GROUP_OUTPUT_VARIABLES),
				createAllOutputAction());
	}

	/**
	 * Each array holds a single action, so each group offers one entry.
	 */
	public static Action[] createAllInputAction() {
		return new Action[] { createStandardInputInsertAction(), };
	}

	public static Action[] createAllOutputAction() {
		return new Action[] { createStandardOutputInsertAction(), };
	}

	/**
	 * The name trigger.standardInput, wrapped in ${...}, is the KEY_INPUT value that
	 * SapTriggerWizardDialog's validator looks for among the script arguments.
	 */
	public static Action createStandardInputInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.ACTION_NAME_INPUT_XML), "trigger.standardInput");
	}

	/**
	 * Likewise, trigger.standardOutput corresponds to KEY_OUTPUT, which is checked against the
	 * output arguments.
	 */
	public static Action createStandardOutputInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.ACTION_NAME_OUTPUT_XML),
				"trigger.standardOutput");
	}
}
