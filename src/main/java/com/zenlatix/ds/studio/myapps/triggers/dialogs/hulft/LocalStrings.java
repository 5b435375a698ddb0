/*
 * Supplies the English texts for this package's trigger dialog as a resource bundle. A static
 * table pairs each key string from the LocalKeys constants with its display text, and Res reads
 * that text by key through a ResourceStrings built from this package's bundle name. The texts
 * cover dialog and page titles, job-start settings, file ID errors and the labels of the trigger
 * variables.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys brings its ResourceKey constants into scope, which is how the table rows
 * can name DIALOG_TITLE_LABEL and the rest without qualification.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {

	/**
	 * ListResourceBundle calls this to build its lookup; it returns the shared static table, so
	 * every instance serves the same rows.
	 */
	public Object[][] getContents() {
		return this.values;
	}

	/**
	 * Each inner array is a key/value pair, and ListResourceBundle rejects a null key or value.
	 * The PAGE_MESSAGE_ACCESS_* texts carry two markers, {0} and {1}. Each VARIABLE_* text is the
	 * variable's own upper-case name, for example VARIABLE_FILEID maps to FILEID.
	 */
	public static final String[][] values = {
			{DIALOG_TITLE_LABEL.key, "HulftTrigger" },
			{PAGE_TITLE_LABEL.key, "Create New HulftTrigger" },
			{PAGE_TITLE_DESCRIPTION.key, "Checking for status of collection's file, If changed it, execute script." },
			{PAGE_MESSAGE_TITLE.key, "DESCRIPTION"},
			{PAGE_MESSAGE_ACCESS_EXISTED.key, "{0},{1} trigger is already registered. Trigger updated later becomes effective." },
			{PAGE_MESSAGE_ACCESS_NOTEXISTED.key, "{0},{1} trigger is not yet registered." },
			{STATUS_ERROR_REPEAT_CHECK.key, "Failed in checking repeat." },
			{PAGE_CASE_SUCCESSED_LABEL.key, "Execute as a job at normal time." },
			{PAGE_CASE_FAILED_LABEL.key, "Execute as a job at abnormal time." },
			{PAGE_CASE_SUCCESSED.key, "normal" },
			{PAGE_CASE_FAILED.key, "abnormal" },
			{PAGE_TITLE_JOBINFO_LABEL.key, "Setting of HULFT job start information." },
			{PAGE_TITLE_JOBINFO_DESCRIPTION.key, "Set start order of an HULFT job and edit it." },
			{PAGE_JOB_TABLE_COLUMN_TITLE.key, "Job order of practice." },
			{PAGE_JOB_ID.key, "JobID:" },
			{PAGE_JOB_EXECUTE_JOBLIST.key, "A list of practice jobs" },
			{PAGE_FILEID.key, "File ID" },
			{PAGE_HULFTAPI_JOB_LENGTH_MESSAGE.key, "Job's length is until 60." },
			{PAGE_HULFTAPI_JOB_LENGTH_MESSAGE2.key, "Job and TriggerID is until 60." },
			{PAGE_ERROR_MESSAGE_FILEID.key, "A file ID acquisition error" },
			{PAGE_ERROR_MESSAGE_FILEID_DESCRIPTION.key, "Failed in the acquisition of file ID." },
			{PAGE_ERROR_MESSAGE_FILEID_STATUS.key, "Choose file ID." },
			{VARIABLE_TITLE.key, "HULFT Trigger Vars" },
			{VARIABLE_HOST.key, "HOST" },
			{VARIABLE_FILEID.key, "FILEID" },
			{VARIABLE_COUNT.key, "COUNT" },
			{VARIABLE_FILENM.key, "FILENM" },
			{VARIABLE_DSFILENM.key, "DSFILENM" },
			{VARIABLE_STATUS.key, "STATUS" },
			{VARIABLE_DETAIL.key, "DETAIL" },
			{VARIABLE_SDATE.key, "SDATE" },
			{VARIABLE_EDATE.key, "EDATE" },
			{VARIABLE_STIME.key, "STIME" },
			{VARIABLE_ETIME.key, "ETIME" },
			{VARIABLE_SDATE2.key, "SDATE2" },
			{VARIABLE_EDATE2.key, "EDATE2" },
			{VARIABLE_MSG0.key, "MSG0" },
			{VARIABLE_MSG1.key, "MSG1" },
			{VARIABLE_MSG2.key, "MSG2" },
			{VARIABLE_MSG3.key, "MSG3" },
			{VARIABLE_MSG4.key, "MSG4" },
			{VARIABLE_MSG5.key, "MSG5" } };
}
