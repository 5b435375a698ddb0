/*
 * Builds the Swing actions that the HULFT trigger dialogs offer for trigger variables, each one a
 * TriggerVariableInsertAction given a localized label from Res and a fixed key of the form
 * "trigger.NAME". Each single-variable factory is independent and creates a fresh action per call.
 * createAllActions calls nineteen of them in a fixed order, and
 * createHulftTriggerInputVariableGroup wraps that array in a TextComponentActionGroup titled with
 * the Res variable title.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.gui.comp.textcompaction.TextComponentActionGroup;
import com.zenlatix.ds.studio.myapps.triggers.dialogs.TriggerVariableInsertAction;

import javax.swing.Action;

/**
 * Holds only static factories and no state, so callers may build the actions as often as needed,
 * and every call yields new Action objects rather than shared ones.
 */
public class HulftTriggerVariableInsertActions {

	/**
	 * Calls createAllActions on every invocation, so each group gets its own action instances and
	 * never shares them with another group.
	 */
	public static TextComponentActionGroup createHulftTriggerInputVariableGroup() {
		return new TextComponentActionGroup(Res.getString(Res.VARIABLE_TITLE), createAllActions());
	}

	/**
	 * The array order is the order the variables are handed to the group: host, file ID, count,
	 * the two file names, status, detail, the four date and time fields, the two second date
	 * fields, then MSG0 to MSG5. A new factory appears in the group only once it is added here.
	 */
	public static Action[] createAllActions() {
		return new Action[] {
				createHulftHostInsertAction(),
				createHulftFileIdInsertAction(),
				createHulftCountInsertAction(),
				createHulftFileNmInsertAction(),
				createHulftDSFileNmInsertAction(),
				createHulftStatusInsertAction(),
				createHulftDetailInsertAction(),
				createHulftSdateInsertAction(),
				createHulftEdateInsertAction(),
				createHulftStimeInsertAction(),
				createHulftEtimeInsertAction(),
				createHulftSdate2InsertAction(),
				createHulftEdate2InsertAction(),
				createHulftMsg0InsertAction(),
				createHulftMsg1InsertAction(),
				createHulftMsg2InsertAction(),
				createHulftMsg3InsertAction(),
				createHulftMsg4InsertAction(),
				createHulftMsg5InsertAction()
		};
	}

	public static Action createHulftHostInsertAction() {
		// The label text and the key string are set separately, so renaming a resource entry
		// changes only what the user sees, while the key "trigger.HOST" stays as written.
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_HOST), "trigger.HOST");
	}

	public static Action createHulftFileIdInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_FILEID), "trigger.FILEID");
	}

	public static Action createHulftCountInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_COUNT), "trigger.COUNT");
	}

	public static Action createHulftFileNmInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_FILENM), "trigger.FILENM");
	}

	public static Action createHulftDSFileNmInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_DSFILENM), "trigger.DSFILENM");
	}

	public static Action createHulftStatusInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_STATUS), "trigger.STATUS");
	}

	public static Action createHulftDetailInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_DETAIL), "trigger.DETAIL");
	}

	public static Action createHulftSdateInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_SDATE), "trigger.SDATE");
	}

	public static Action createHulftEdateInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_EDATE), "trigger.EDATE");
	}

	public static Action createHulftStimeInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_STIME), "trigger.STIME");
	}

	public static Action createHulftEtimeInsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_ETIME), "trigger.ETIME");
	}

	public static Action createHulftSdate2InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_SDATE2), "trigger.SDATE2");
	}

	public static Action createHulftEdate2InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_EDATE2), "trigger.EDATE2");
	}

	/**
	 * MSG0 through MSG5 follow one pattern, with consecutive suffixes in both the Res constant and
	 * the key.
	 */
	public static Action createHulftMsg0InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG0), "trigger.MSG0");
	}

	public static Action createHulftMsg1InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG1), "trigger.MSG1");
	}

	public static Action createHulftMsg2InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG2), "trigger.MSG2");
	}

	public static Action createHulftMsg3InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG3), "trigger.MSG3");
	}

	public static Action createHulftMsg4InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG4), "trigger.MSG4");
	}

	public static Action createHulftMsg5InsertAction() {
		return new TriggerVariableInsertAction(Res.getString(Res.VARIABLE_MSG5), "trigger.MSG5");
	}
}
