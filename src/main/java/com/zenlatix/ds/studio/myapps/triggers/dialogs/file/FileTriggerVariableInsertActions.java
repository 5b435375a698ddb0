package com.zenlatix.ds.studio.myapps.triggers.dialogs.file;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerVariableInsertAction;
import com.zenlatix.ds.trigger.filetrigger.FileTrigger;

import javax.swing.Action;

/**
 * Builds actions that insert the file trigger's variable references into text components.
 */
public class FileTriggerVariableInsertActions {

	/**
	 * Input variables: the path and the name of the file that fired the trigger.
	 */
	public static TextComponentActionGroup createFileTriggerInputVariableGroup() {
		// Each call builds new Action instances, so two groups never share an action.
		return new TextComponentActionGroup(
				Res.getString(Res.ACTION_GROUP_NAME),
				createInputActions());
	}

	/**
	 * The array order is the order shown in the group.
	 */
	public static Action[] createInputActions() {
		// The path action comes first, then the name action.
		return new Action[] {
				createFilePathInsertAction(),
				createFileNameInsertAction()
			};
	}

	/**
	 * The variable names are those the server's file trigger task sets.
	 */
	public static Action createFilePathInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.ACTION_NAME_FILEPATH), FileTrigger.FILEPATH);
	}

	/**
	 * The label and FileTrigger.FILENAME form one pair, like the path pair above. Changing one
	 * without the other inserts a variable under the wrong name.
	 */
	public static Action createFileNameInsertAction() {
		return new TriggerVariableInsertAction(
				Res.getString(Res.ACTION_NAME_FILENAME), FileTrigger.FILENAME);
	}
}
