/*
 * Static helpers for trigger dialogs: a chain of trigger-name validators and a way to read trigger
 * names from tasks. getTriggerNameValidators returns four validators in this order: not blank,
 * valid file-name characters, no "@", and no clash with a trigger name among the tasks the given
 * user owns. The first three are shared static instances. The clash check asks the manager for the
 * task list on every validation.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.trigger.ITriggerManager;
import com.zenlatix.ds.trigger.Task;

import java.util.HashSet;
import java.util.Set;

public class TriggerComponentsUtil {

	/**
	 * Built once when the class loads, with its message taken from resources.
	 */
	private static final FieldValueValidator triggerNameValidatorBlank = FieldValueValidator.createNonEmptyStringValidator(Res.getString(Res.VALIDATOR_BLANK_NAME));
	private static final FieldValueValidator triggerNameValidatorFileName = FieldValueValidator.createFileNameValidator(Res.getString(Res.VALIDATOR_INVALID_CHAR));

	private static final FieldValueValidator triggerNameValidatorAtmark = new FieldValueValidator() {
		public Status validate(Object newValue) {
			Status status;
			String triggerName = newValue.toString();
			if (triggerName.contains("@")) {
				status = new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_ATMARK));
			} else {
				status = Status.STATUS_OK;
			}
			return status;
		}
	};


	public static FieldValueValidator[] getTriggerNameValidators(final ITriggerManager manager, final String user) {

		FieldValueValidator sameNameValidator = new FieldValueValidator() {
			public Status validate(Object newValue) {
				Status status;
				String triggerName = newValue.toString();

				Task[] tasks = null;
				try {
					// All tasks are fetched and then filtered by owner, so names used by other
					// users never count as a clash.
					tasks = retrieveUserTasks(manager.getAllTasks(), user);
				} catch (Exception e) {
					e.printStackTrace();
				}
				for (Task task : tasks) {
					// The match is exact and case-sensitive: "Job1" does not block "job1".
					if (task.getTrigger().getTriggerName().equals(triggerName)) {
						status = new Status(Status.ERROR, Res.getString(Res.STATUS_ERROR_SAME_NAME_EXISTS));
						return status;
					}
				}
				status = Status.STATUS_OK;
				return status;
			}
		};
		return new FieldValueValidator[] {
				triggerNameValidatorBlank,
				triggerNameValidatorFileName,
				triggerNameValidatorAtmark,
				sameNameValidator, };
	}

	private static Task[] retrieveUserTasks(final Task[] tasks, final String user) {
		// remove if not owner
		Set<Task> userTask = new HashSet<Task>();
		for (final Task task : tasks) {
			if (task.getOwner().equals(user)) {
				userTask.add(task);
			}
		}
		return userTask.toArray(new Task[0]);
	}

	/**
	 * get task names with tasks
	 * 
	 * @param tasks
	 *            tasks
	 * @return names
	 */
	public static String[] getTaskNames(Task[] tasks) {

		Assert.notNull(tasks, "tasks");

		// The output runs parallel to the input: names[i] comes from tasks[i], and an empty array
		// gives an empty array.
		String[] names = new String[tasks.length];
		int length = names.length;
		for (int i = 0; i < length; i++) {
			names[i] = tasks[i].getTrigger().getTriggerName();
		}
		return names;
	}
}
