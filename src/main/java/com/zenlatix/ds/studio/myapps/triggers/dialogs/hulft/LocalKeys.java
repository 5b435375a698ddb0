/*
 * Declares the resource keys for the localized texts of the HULFT trigger wizard pages. They are
 * read through Res.getString, as the page classes in this package do. The keys fall into groups:
 * dialog and page titles, page messages, the success and failure case labels, the job info page
 * texts, file-ID errors, and variable button entries.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.hulft;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so only classes in this package can reach it. Each field is implicitly public,
 * static and final, as in any interface.
 */
interface LocalKeys {
    // dialog
    ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");

    // page title
    ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
    ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");

    // page Message
    ResourceKey PAGE_MESSAGE_TITLE = new ResourceKey("page.message.title");
    ResourceKey PAGE_MESSAGE_ACCESS_EXISTED = new ResourceKey("page.message.access.existed");
    ResourceKey PAGE_MESSAGE_ACCESS_NOTEXISTED = new ResourceKey("page.message.access.notexisted");
    ResourceKey STATUS_ERROR_REPEAT_CHECK = new ResourceKey("status.error.repeat.check");

    /**
     * Texts of the success and failure radio buttons, set as the buttons' Action names on the
     * basic page.
     */
    ResourceKey PAGE_CASE_SUCCESSED_LABEL = new ResourceKey("page.case.successed.label");
    ResourceKey PAGE_CASE_FAILED_LABEL = new ResourceKey("page.case.failed.label");

    /**
     * Separate keys from the button labels above; they hold their own texts for the two cases.
     */
    ResourceKey PAGE_CASE_SUCCESSED = new ResourceKey("page.case.successed");
    ResourceKey PAGE_CASE_FAILED = new ResourceKey("page.case.failed");

    /**
     * Title and description passed to the job info page's constructor.
     */
    ResourceKey PAGE_TITLE_JOBINFO_LABEL = new ResourceKey("page.title.jobinfo.label");
    ResourceKey PAGE_TITLE_JOBINFO_DESCRIPTION = new ResourceKey("page.title.jobinfo.description");
    ResourceKey PAGE_JOB_TABLE_COLUMN_TITLE = new ResourceKey("page.job.table.column.title");
    /**
     * Label shown beside the job-ID editor on the job info page.
     */
    ResourceKey PAGE_JOB_ID = new ResourceKey("page.job.id");
    /**
     * Label shown above the table of jobs to launch.
     */
    ResourceKey PAGE_JOB_EXECUTE_JOBLIST = new ResourceKey("page.job.execute.joblist");
    ResourceKey PAGE_FILEID = new ResourceKey("page.fileid");
    ResourceKey PAGE_HULFTAPI_JOB_LENGTH_MESSAGE = new ResourceKey("page.hulftapi.job.length.message");
    ResourceKey PAGE_HULFTAPI_JOB_LENGTH_MESSAGE2 = new ResourceKey("page.hulftapi.job.length.message2");

    ResourceKey PAGE_ERROR_MESSAGE_FILEID = new ResourceKey("page.error.message.fileid");
    ResourceKey PAGE_ERROR_MESSAGE_FILEID_DESCRIPTION = new ResourceKey("page.error.message.fileid.description");
    /**
     * Message returned by the file-ID validator when the value is null or "".
     */
    ResourceKey PAGE_ERROR_MESSAGE_FILEID_STATUS = new ResourceKey("page.error.message.fileid.status");


    // variable button
    ResourceKey VARIABLE_TITLE = new ResourceKey("variable.title");
    ResourceKey VARIABLE_HOST = new ResourceKey("variable.host");
    ResourceKey VARIABLE_FILEID = new ResourceKey("variable.fileid");
    ResourceKey VARIABLE_COUNT = new ResourceKey("variable.count");
    ResourceKey VARIABLE_FILENM = new ResourceKey("variable.filenm");
    ResourceKey VARIABLE_DSFILENM = new ResourceKey("variable.dsfilenm");
    ResourceKey VARIABLE_STATUS = new ResourceKey("variable.status");
    ResourceKey VARIABLE_DETAIL = new ResourceKey("variable.detail");
    ResourceKey VARIABLE_SDATE = new ResourceKey("variable.sdate");
    ResourceKey VARIABLE_EDATE = new ResourceKey("variable.edate");
    ResourceKey VARIABLE_STIME = new ResourceKey("variable.stime");
    ResourceKey VARIABLE_ETIME = new ResourceKey("variable.etime");
    ResourceKey VARIABLE_SDATE2 = new ResourceKey("variable.sdate2");
    ResourceKey VARIABLE_EDATE2 = new ResourceKey("variable.edate2");
    ResourceKey VARIABLE_MSG0 = new ResourceKey("variable.msg0");
    ResourceKey VARIABLE_MSG1 = new ResourceKey("variable.msg1");
    ResourceKey VARIABLE_MSG2 = new ResourceKey("variable.msg2");
    ResourceKey VARIABLE_MSG3 = new ResourceKey("variable.msg3");
    ResourceKey VARIABLE_MSG4 = new ResourceKey("variable.msg4");
    ResourceKey VARIABLE_MSG5 = new ResourceKey("variable.msg5");
}
