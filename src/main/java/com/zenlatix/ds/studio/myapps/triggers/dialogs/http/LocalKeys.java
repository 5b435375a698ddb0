/*
 * Declares the resource keys for the HTTP trigger dialog's display text: dialog and wizard page
 * labels, captions for the trigger's variables, and status and error messages. Each constant wraps
 * a dotted key string. The same strings index the English table in LocalStrings, and Res resolves
 * them to text; both classes implement this interface. The interface has no methods, and because
 * it is package-private, only classes in this package can reach the constants by name.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.http;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Interface fields are implicitly public, static and final, so the modifiers on each constant add
 * nothing. Implementing classes use the constants unqualified.
 */
interface LocalKeys {

	/**
	 * Lookup is by the key string, not by the constant, so renaming a string here needs the same
	 * change to its entry in the LocalStrings table.
	 */
	public static final ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");
	
	/**
	 * Texts for the creation page: trigger name, path, success and failure handling, request and
	 * response encoding, session timeout, and the description messages that take one argument.
	 */
	public static final ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
	public static final ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");
	public static final ResourceKey PAGE_TRIGGER_NAME = new ResourceKey("page.trigger.name");
	public static final ResourceKey PAGE_PATH_LABEL = new ResourceKey("page.path.label");
	public static final ResourceKey PAGE_SUCCESS_LABEL = new ResourceKey("page.success.label");
	public static final ResourceKey PAGE_SUCCESS_NORMAL_LABEL = new ResourceKey("page.success.normal.label");
	public static final ResourceKey PAGE_SUCCESS_FORWARD_LABEL = new ResourceKey("page.success.forward.label");
	public static final ResourceKey PAGE_FAIL_LABEL = new ResourceKey("page.fail.label");
	public static final ResourceKey PAGE_FAIL_NORMAL_LABEL = new ResourceKey("page.fail.normal.label");
	public static final ResourceKey PAGE_FAIL_FORWARD_LABEL = new ResourceKey("page.fail.forward.label");
	public static final ResourceKey PAGE_ENCODING_TITLE_LABEL = new ResourceKey("page.encoding.title.label");
	public static final ResourceKey PAGE_ENCODING_REQUEST_LABEL = new ResourceKey("page.encoding.request.label");
	public static final ResourceKey PAGE_ENCODING_RESPONSE_LABEL = new ResourceKey("page.encoding.response.label");
	public static final ResourceKey PAGE_SESSION_LABEL = new ResourceKey("page.session.label");
	public static final ResourceKey PAGE_SESSION_TIMEOUT_LABEL = new ResourceKey("page.session.timeout.label");
	public static final ResourceKey PAGE_MESSAGE_TITLE = new ResourceKey("page.message.title");
	public static final ResourceKey PAGE_MESSAGE_ACCESS = new ResourceKey("page.message.access");
	public static final ResourceKey PAGE_MESSAGE_FORWARD_TRUE = new ResourceKey("page.message.forward.true");
	public static final ResourceKey PAGE_MESSAGE_FORWARD_FALSE = new ResourceKey("page.message.forward.false");
	
	/**
	 * Captions for the variables the trigger provides, such as exit status, failure message,
	 * session ID and output HTML.
	 */
	public static final ResourceKey VARIABLE_TITLE = new ResourceKey("variable.title");
	public static final ResourceKey VARIABLE_EXITSTATUS = new ResourceKey("variable.exitStatus");
	public static final ResourceKey VARIABLE_FAILUREMESSAGE = new ResourceKey("variable.failureMessage");
	public static final ResourceKey VARIABLE_PROJECTNAME = new ResourceKey("variable.projectName");
	public static final ResourceKey VARIABLE_SERVICENAME = new ResourceKey("variable.serviceName");
	public static final ResourceKey VARIABLE_SCRIPTNAME = new ResourceKey("variable.scriptName");
	public static final ResourceKey VARIABLE_OUTPUTMAP = new ResourceKey("variable.outputMap");
	public static final ResourceKey VARIABLE_OUTPUTHTML = new ResourceKey("variable.outputHtml");
	public static final ResourceKey VARIABLE_SESSIONID = new ResourceKey("variable.sessionId");
	public static final ResourceKey VARIABLE_SESSIONVAR = new ResourceKey("variable.sessionVar");
	
	/**
	 * Validation messages for the path field, followed by the titles and bodies of the error and
	 * confirmation dialogs.
	 */
	public static final ResourceKey STATUS_ERROR_EMPTY_URL = new ResourceKey("status.error.empty.url");
	public static final ResourceKey STATUS_ERROR_URL_EXISTS = new ResourceKey("status.error.url.exists");
	public static final ResourceKey STATUS_ERROR_URL_CHECK = new ResourceKey("status.error.url.check");
	public static final ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
	public static final ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");
	public static final ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
	/**
	 * The key string is spelled exactly as in its LocalStrings entry, and both must stay
	 * identical.
	 */
	public static final ResourceKey DIALOG_MSG_ENABLE_COMFIRM = new ResourceKey("dialog.msg.enable.comfirm");
	public static final ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
	public static final ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");
}
