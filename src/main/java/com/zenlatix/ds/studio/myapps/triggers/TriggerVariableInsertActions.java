/*
 * Static entry points that return groups of text actions for inserting trigger variables into text
 * components. Each method delegates to the factory for one trigger type in the dialogs
 * subpackages.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.file.FileTriggerVariableInsertActions;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.http.HttpTriggerVariableInsertActions;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft.HulftTriggerVariableInsertActions;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.sap.SapTriggerVariableInsertActions;

public class TriggerVariableInsertActions {

	/**
	 * The returned array holds only the file-trigger input group; the HTTP, SAP and HULFT groups
	 * are reachable only through their own methods below.
	 */
	public static TextComponentActionGroup[] createAllInsertActionGroups() {
		return new TextComponentActionGroup[] {
				FileTriggerVariableInsertActions.createFileTriggerInputVariableGroup() };
	}

	/**
	 * Calls the same factory as createAllInsertActionGroups, so both give the file-trigger input
	 * variables.
	 */
	public static TextComponentActionGroup createFileTriggerInputActionGroup() {
		return FileTriggerVariableInsertActions.createFileTriggerInputVariableGroup();
	}
	
	public static TextComponentActionGroup createHttpTriggerOutputActionGroup() {
		return HttpTriggerVariableInsertActions.createHttpTriggerOutputVariableGroup();
	}
	
	/**
	 * SAP triggers have separate input and output groups, while HTTP provides only output and file
	 * and HULFT only input.
	 */
	public static TextComponentActionGroup createSapTriggerInputActionGroup() {
		return SapTriggerVariableInsertActions.createSapTriggerInputVariableGroup();
	}

	public static TextComponentActionGroup createSapTriggerOutputActionGroup() {
		return SapTriggerVariableInsertActions.createSapTriggerOutputVariableGroup();
	}
	
	public static TextComponentActionGroup createHulftTriggerInputActionGroup() {
		return HulftTriggerVariableInsertActions.createHulftTriggerInputVariableGroup();
	}

}
