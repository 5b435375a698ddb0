/*
 * Supplies the texts and icon file names for the LocalKeys as a ListResourceBundle. The values
 * table pairs each key's string with its value, and getContents returns that table for the
 * bundle's lookups. Messages containing {0} expect an argument from the getString overloads in Res
 * and ResourceManager that accept arguments.
 */
package com.zenlatix.ds.studio.cp.env;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table refer to every key through this class.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

	/**
	 * Each row is a two-element array holding the key string and then the value; the trailing
	 * comma after the last row is allowed by Java array initializers. ListResourceBundle throws
	 * NullPointerException if any key or value here is null. With duplicate keys, which row wins
	 * depends on ListResourceBundle's map building, so keep each key to one row.
	 */
	public static final String[][] values = { 
		{ 		
			LocalStrings.ICON_ENVMANAGER.key,
			"EnvironmentManager.png" 
		},
		{
			LocalStrings.ICON_ENVMANAGER_SMALL.key,
			"EnvironmentManager_small.png"
		},
		{
			LocalStrings.TITLE_ENVMANAGER.key,
			"Environment Configrator" 
		},
		{
			LocalStrings.DESC_ENVMANAGER.key,
			"A management tool for configuring the Environment Constants of {0}."
		},
		{
			LocalStrings.TITLE_ENVFRAME.key,
			"Environment Constants"
		},
		{
			LocalStrings.DESC_ENVFRAME.key,
			"Prease configure Environment Constants."
		},
		{
			LocalStrings.TITLE_BORDER_ENV_PANE.key,
			"Set up Environment"
		},
		{
			LocalStrings.DESC_ENV_PANE.key,
			"Enables you to create/modify/delete environmental constants."
		},
		{
			LocalStrings.TITLE_BORDER_RELOAD_PANE.key,
			"Reload Environment"
		},
		{
			LocalStrings.DESC_RELOAD_PANE.key,
			"Reloading environment constants on memory. But, restarting the server is recommended for ensuring configurations."
		},
		{ 
			LocalStrings.TABLE_COLUMN_NAME.key,
			"Name" 
		},
		{
			LocalStrings.TABLE_COLUMN_VALUE.key,
			"Value"
		},
		{
			LocalStrings.LABEL_DESCRIPTION.key,
			"Description"
		},
		{
			LocalStrings.BUTTON_RELOAD.key,
			"Reload"
		},
		{
			LocalStrings.BUTTON_MAKE.key,
			"Add..."
		},
		{
			LocalStrings.BUTTON_EDIT.key,
			"Properties..."
		},
		{
			LocalStrings.BUTTON_DELETE.key,
			"Delete"
		},
		{
			LocalStrings.BUTTON_CLOSE.key,
			"Close"
		},
		{
			LocalStrings.CREATE_ENV_TITLE.key,
			"Create new constant"
		},
		{
			LocalStrings.EDIT_ENV_TITLE.key,
			"Edit environment constants"
		},
		{
			LocalStrings.DIALOG_CONFIRM_DELETE_TITLE.key,
			"Delete Confirmation"
		},
		{
			LocalStrings.DIALOG_CONFIRM_DELETE_MSG.key,
			"Are you sure you want to delete the environment constant [{0}] ?"
		},
		{
			LocalStrings.DIALOG_CONFIRM_DELETE_MSG_MULTI.key,
			"Are you sure you want to delete these {0} environment constants?"
		},
		{
			LocalStrings.DIALOG_NOSELECT_TITLE.key,
			"No Selection"
		},
		{
			LocalStrings.DIALOG_NOSELECT_MSSG.key,
			"Plese select from list table, and try again."
		},
		{
			LocalStrings.DIALOG_RELOAD_COMPLETE_TITLE.key,
			"Relode Completed"
		},
		{
			LocalStrings.DIALOG_RELOAD_COMPLETE_MESSAGE.key,
			"Reloding environment constants on memory, completed. But, restarting the server is recommended for ensuring configurations."
		},
		{
			LocalStrings.ERROR_DIALOG_TITLE.key,
			"Error occured"
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_GENERAL.key,
			"Error occured."
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_GETENVS.key,
			"Error occured during getting Environment Variables."
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_RELOAD.key,
			"Error occured during reloading Environment Variables."
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_DEFINEENV.key,
			"Error occured during defining Environment Variables."
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_UNDEFINEENV.key,
			"Error occured during undefining Environment Variables."
		},
		{
			LocalStrings.ERROR_DIALOG_MSSG_UPDATEENV.key,
			"Error occured during updating Environment Variables."
		},
		{
			LocalStrings.ERROR_MSSG_CLOSEFAIL.key,
			"Error occured during closing Environment Manager window."
		},
	};

	/*
	 * (non-Javadoc)
	 * @see java.util.ListResourceBundle#getContents()
	 */
	public Object[][] getContents() {
		// Returns the public array itself, not a copy.
		return values;
	}


}
