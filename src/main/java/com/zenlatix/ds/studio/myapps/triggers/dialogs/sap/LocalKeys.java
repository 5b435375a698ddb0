/*
 * Declares the resource keys used by the trigger dialog classes of this package. Each constant
 * wraps a dotted key string, LocalStrings maps those strings to English text, and Res resolves
 * them at run time.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Package-private, so only classes in this package, such as LocalStrings and Res, can implement it
 * to use the constants without qualification.
 */
interface LocalKeys {

	/**
	 * A key string here must match its row in LocalStrings exactly; if only one side is changed,
	 * the lookup has no matching row.
	 */
	public static final ResourceKey DIALOG_TITLE_LABEL = new ResourceKey("dialog.title.label");
	public static final ResourceKey PAGE_TITLE_LABEL = new ResourceKey("page.title.label");
	public static final ResourceKey PAGE_TITLE_DESCRIPTION = new ResourceKey("page.title.description");
	public static final ResourceKey PAGE_IC_LABEL = new ResourceKey("page.ic.label");
	public static final ResourceKey PAGE_BM_LABEL = new ResourceKey("page.bm.label");
	public static final ResourceKey PAGE_MESSAGE_TITLE = new ResourceKey("page.message.title");
	public static final ResourceKey PAGE_MESSAGE_ACCESS = new ResourceKey("page.message.access");
	/**
	 * Its text becomes the launcher's label in SapTriggerCreationDialogLauncher.
	 */
	public static final ResourceKey NEW_SAP_TRIGGER = new ResourceKey("new.sap.trigger");
	public static final ResourceKey ACTION_GROUP_INPUT_VARIABLES = new ResourceKey("action.group.input.variables");
	public static final ResourceKey ACTION_GROUP_OUTPUT_VARIABLES = new ResourceKey("action.group.output.variables");
	public static final ResourceKey ACTION_NAME_INPUT_XML = new ResourceKey("action.name.input.xml");
	public static final ResourceKey ACTION_NAME_OUTPUT_XML = new ResourceKey("action.name.output.xml");
	public static final ResourceKey DIALOG_TITLE_INITIALIZE_ERROR = new ResourceKey("dialog.title.initialize.error");
	public static final ResourceKey DIALOG_MSG_INITIALIZE_ERROR = new ResourceKey("dialog.msg.initialize.error");
	public static final ResourceKey DIALOG_TITLE_ENABLE_CONFIRM = new ResourceKey("dialog.title.enable.confirm");
	/**
	 * The constant and its key keep the spelling comfirm. LocalStrings and
	 * SapTriggerWizardDialog.finish use the same spelling, so a rename must change all of them
	 * together.
	 */
	public static final ResourceKey DIALOG_MSG_ENABLE_COMFIRM = new ResourceKey("dialog.msg.enable.comfirm");
	public static final ResourceKey DIALOG_TITLE_SETUP_ERROR = new ResourceKey("dialog.title.setup.error");
	/**
	 * Its template carries {0}, which SapTriggerWizardDialog.finish fills with the exception
	 * message.
	 */
	public static final ResourceKey DIALOG_MSG_SETUP_ERROR = new ResourceKey("dialog.msg.setup.error");
	public static final ResourceKey STATUS_ERROR_IC = new ResourceKey("status.error.ic");
	public static final ResourceKey LOG_ERROR_EVENT = new ResourceKey("log.error.event");
	public static final ResourceKey STATUS_ERROR_EVENT = new ResourceKey("status.error.event");
	public static final ResourceKey LOG_ERROR_IC = new ResourceKey("log.error.ic");
}
