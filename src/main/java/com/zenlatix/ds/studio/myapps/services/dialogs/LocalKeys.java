/*
 * Declares the resource keys for this package's properties dialogs: image file names, dialog
 * titles, labels, table headings and error messages. The interface is package-private, and
 * LocalStrings and Res implement it so they can use the constants without qualification.
 * LocalStrings maps each key's key string to its default English text, and Res resolves the keys
 * at run time.
 */
package com.zenlatix.ds.studio.myapps.services.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys
{

	/**
	 * The two icon keys resolve to image file names rather than display text.
	 */
	public static final ResourceKey ICON_FILE = new ResourceKey( "icon.file" );
	public static final ResourceKey ICON_DIRECTORY = new ResourceKey( "icon.directory" );
	/**
	 * Used as the title of the internal frame that ServicePropertiesDialog creates.
	 */
	public static final ResourceKey DIALOG_TITLE_SERVICE = new ResourceKey( "dialog.title.service" );
	public static final ResourceKey DIALOG_TITLE_DIRECTORY = new ResourceKey( "dialog.title.directory" );
	public static final ResourceKey DIALOG_BUTTON_APPLY_TEXT = new ResourceKey( "dialog.button.apply.text" );
	/**
	 * ResourceManager.getMnemonic reads only the first character of this value, so its text must
	 * not be empty.
	 */
	public static final ResourceKey DIALOG_BUTTON_APPLY_MNEMONIC = new ResourceKey( "dialog.button.apply.mnemonic" );
	public static final ResourceKey DIALOG_SEPARATOR_GENERAL = new ResourceKey( "dialog.separator.general" );
	public static final ResourceKey DIALOG_LABEL_LOCATION = new ResourceKey( "dialog.label.location" );
	public static final ResourceKey DIALOG_LABEL_SIZE = new ResourceKey( "dialog.label.size" );
	public static final ResourceKey DIALOG_LABEL_CREATED = new ResourceKey( "dialog.label.created" );
	public static final ResourceKey DIALOG_LABEL_MODIFIED = new ResourceKey( "dialog.label.modified" );
	public static final ResourceKey DIALOG_SEPARATOR_SECURITY = new ResourceKey( "dialog.separator.security" );
	public static final ResourceKey DIALOG_LABEL_OWNER = new ResourceKey( "dialog.label.owner" );
	public static final ResourceKey DIALOG_LABEL_GROUP = new ResourceKey( "dialog.label.group" );
	public static final ResourceKey DIALOG_LABEL_PERMISSIONS = new ResourceKey( "dialog.label.permissions" );
	/**
	 * The default text for this unit starts with its own space.
	 */
	public static final ResourceKey DIALOG_LABEL_SIZE_UNIT = new ResourceKey( "dialog.label.size.unit" );
	/**
	 * The default text for this grantees column heading is a single space.
	 */
	public static final ResourceKey DIALOG_TABLE_COLUMN_GRANTEES = new ResourceKey( "dialog.table.column.grantees" );
	public static final ResourceKey DIALOG_TABLE_COLUMN_READ = new ResourceKey( "dialog.table.column.read" );
	public static final ResourceKey DIALOG_TABLE_COLUMN_WRITE = new ResourceKey( "dialog.table.column.write" );
	public static final ResourceKey DIALOG_TABLE_COLUMN_EXEC = new ResourceKey( "dialog.table.column.exec" );
	/**
	 * The three grantee keys name the rows of the permission table: owner, group and others.
	 */
	public static final ResourceKey DIALOG_TABLE_GRANTEES_OWNER = new ResourceKey( "dialog.table.grantees.owner" );
	public static final ResourceKey DIALOG_TABLE_GRANTEES_GROUP = new ResourceKey( "dialog.table.grantees.group" );
	public static final ResourceKey DIALOG_TABLE_GRANTEES_OTHERS = new ResourceKey( "dialog.table.grantees.others" );
	public static final ResourceKey DIALOG_LABEL_NO_REPOSITORY_AVAILABLE = new ResourceKey( "dialog.label.no.repository.available" );
	/**
	 * ServicePropertiesDialog uses this title for every one of its error dialogs.
	 */
	public static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey( "error.dialog.title" );
	/**
	 * The chown, chgrp and chmod messages are each shown when the matching step of the dialog's
	 * apply fails.
	 */
	public static final ResourceKey ERROR_DIALOG_CHOWN_MESSAGE = new ResourceKey( "error.dialog.chown.message" );
	public static final ResourceKey ERROR_DIALOG_CHGRP_MESSAGE = new ResourceKey( "error.dialog.chgrp.message" );
	public static final ResourceKey ERROR_DIALOG_CHMOD_MESSAGE = new ResourceKey( "error.dialog.chmod.message" );
	/**
	 * Shown when reloading the file after apply fails.
	 */
	public static final ResourceKey ERROR_DIALOG_GENERAL_MESSAGE = new ResourceKey( "error.dialog.general.message" );

}
