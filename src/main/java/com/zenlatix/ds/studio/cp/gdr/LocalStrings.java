/*
 * English text and icon file names for the global data resource manager screens, held as key/value
 * pairs for Java's ListResourceBundle. Each key is the key string of a ResourceKey constant
 * inherited from LocalKeys. Each value is what the dialogs, menus, tables, status bar, pool panel
 * and security panel show. Other classes in the package read these entries through Res, which
 * looks strings up by that same key field, and through ResourceManager, which turns some values
 * into icons and mnemonic characters. Values containing {0} are message patterns that take one
 * argument when they are looked up.
 */
package com.zenlatix.ds.studio.cp.gdr;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Resource Strings
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {
	/**
	 * Each row is a two-element array holding the key and then the value. Icon rows hold bare file
	 * names because ResourceManager.getImage adds cp/gdr/ in front, so Add.png is loaded as
	 * cp/gdr/Add.png. Mnemonic rows are read through getMnemonic, which keeps only the first
	 * character, so MENU_FILE_MNEMONIC yields 'F'. The status bar count has separate singular and
	 * plural patterns, and the caller picks one. The parse limits 2147483647 and
	 * 9223372036854775807 are the largest int and long values, while lifetime starts at 1, not 0.
	 * DELETE_DIALOG_MSG_DEFAULTTYPE uses {0} twice, so its one argument appears in both places.
	 */
	public static final String[][] values = {
		//Action icons
		{ICON_GDRMANAGER.key,					"GlobalDataResourceManager.png"},
		{ICON_GDRMANAGER_SMALL.key,				"GlobalDataResourceManager_small.png"},
		{ICON_ADD.key,							"Add.png"},
		{ICON_ADD_SMALL.key,					"Add_small.png"},
		{ICON_DELETE.key,						"Delete.png"},

		//Action Description
		{DESC_GDRMANAGER.key,					"A management tool for the connections to global resources that can be used in all scripts."},

		{TITLE_GDRMANAGER.key,					"Global Resource Setting"},

		//Menu
		{MENU_FILE.key,							"File"},
		{MENU_FILE_MNEMONIC.key,				"F"},
		{MENU_FILE_ADD.key,						"Add new global resource..."},
		{MENU_FILE_ADD_MNEMONIC.key,			"A"},
		{MENU_FILE_ADDSAMENAME.key,				"Add same name global resource..."},
		{MENU_FILE_ADDSAMENAME_MNEMONIC.key,	"S"},
		{MENU_FILE_PROPERTIES.key,				"Properties..."},
		{MENU_FILE_PROPERTIES_MNEMONIC.key,		"R"},
		{MENU_FILE_CLOSE.key,					"Close"},
		{MENU_FILE_CLOSE_MNEMONIC.key,			"C"},
		{MENU_EDIT.key,							"Edit"},
		{MENU_EDIT_MNEMONIC.key,				"E"},
		{MENU_EDIT_COPY.key,					"Copy"},
		{MENU_EDIT_COPY_MNEMONIC.key,			"C"},
		{MENU_EDIT_COPY_ACCELERATOR.key,		"C"},
		{MENU_EDIT_PASTE.key,					"Paste"},
		{MENU_EDIT_PASTE_MNEMONIC.key,			"P"},
		{MENU_EDIT_PASTE_ACCELERATOR.key,		"V"},
		{MENU_EDIT_DELETE.key,					"Delete"},
		{MENU_EDIT_DELETE_MNEMONIC.key,			"D"},
		{MENU_VIEW.key,							"View"},
		{MENU_VIEW_MNEMONIC.key,				"V"},
		{MENU_VIEW_REFRESH.key,					"Refresh"},
		{MENU_VIEW_REFRESH_MNEMONIC.key,		"E"},

		//Table column heading
		{TABLE_COL_NAME.key,					"Name"},
		{TABLE_COL_TYPE.key,					"Type"},
		{TABLE_COL_RESOURCETYPE.key,			"Resource Type"},
		{TABLE_COL_OWNER.key,					"Owner"},
		{TABLE_COL_CURRENTLOAD.key,				"Pooled Size (Passive Size)"},
		{TABLE_COL_MAXCAPACITY.key,				"Max Capacity"},

		{TABLE_ADD_GDR.key,						"Add New Global Resource"},

		//Label
		{LABEL_POOL_DISABLED.key,				"disabled"},
		{LABEL_POOL_UNLIMITED.key,				"unlimited"},

		//POPUP Menu
		{POPUP_MENU_ADD.key,					"Add new global resource..."},
		{POPUP_MENU_DELETE.key,					"Delete"},
		{POPUP_MENU_PROPERTIES.key,				"Properties..."},

		//StatusBar
		{STATUSBAR_GDR_COUNT_0_OR_1.key,		"{0} Global Resource."},
		{STATUSBAR_GDR_COUNT_MORE_THAN_1.key,	"{0} Global Resources."},

		//CreateGdrDialog
		{CREATE_GDR_TITLE.key,					"Add New Global Resource"},
		//SelectTypePage
		{SELECT_PAGE_BANNER_TITLE.key,			"Select a resource type"},
		{SELECT_PAGE_BANNER_DESC.key,			"Please specify a type of a global resource that you would like to create."},
		//ConfigPage
		{CONFIG_PAGE_BANNER_TITLE.key,			"Connection Setups"},
		{CONFIG_PAGE_BANNER_DESC.key,			"Please enter information required to connect to the resource."},
		{CONFIG_PAGE_LABEL_NAME.key,			"&Name: "},
		{CONFIG_PAGE_LABEL_TYPE.key,			"T&ype: "},
		{CONFIG_PAGE_LABEL_RESOURCETYPE.key,	"&Resource Type: "},
		{CONFIG_PAGE_NAME_ERROR_EMPTY.key,		"Please enter a name."},
		{CONFIG_PAGE_NAME_ERROR_DUPLICATE.key,	"This resource name is already in use."},
		{CONFIG_PAGE_NAME_ERROR_INVALID_CHAR.key,"The following characters cannot be used for a resource name. \\ / : ; * ? ' \" < > | ~"},
		{CONFIG_PAGE_TYPE_ERROR_INVALID_CHAR.key,"The following characters cannot be used for a type. \\ / : ; * ? ' \" < > | ~"},
		{CONFIG_PAGE_INITIAL_NAME.key,			"Connection"},

		//EditGdrDialog
		{EDIT_GDR_TITLE.key,					"Global Resource Properties"},
		//ConfigPage
		{EDIT_PAGE_BANNER_TITLE.key,			"Connection Setups"},
		{EDIT_PAGE_BANNER_DESC.key,				"Please edit information required to connect to the resource."},
		{EDIT_ERROR_ACL_TITLE.key,				"Global Resource Error"},
		{EDIT_ERROR_ACL_DESC.key,				"Can not change global resource name. To change global resource name, all types of global resource can be read/written by login user."},

		//DuplicateGdrDialog
		{DUPLICATE_GDR_TITLE.key,				"Global Resource Properties"},
		//ConfigPage
		{DUPLICATE_PAGE_BANNER_TITLE.key,		"Connection Setups"},
		{DUPLICATE_PAGE_BANNER_DESC.key,		"Please edit information required to connect to the resource."},

		//DeleteGdr
		{DELETE_DIALOG_TITLE.key,				"Delete Global Resource"},
		{DELETE_DIALOG_MSG.key,					"Are you sure you want to delete the global resource {0} ?"},
		{DELETE_DIALOG_MSG_DEFAULTTYPE.key,		"All types of global resource {0} will be deleted. Are you sure you want to delete {0} ?"},
		{DELETE_ERROR_TITLE.key,				"Error Occurred"},
		{DELETE_ERROR_MSG.key,					"Failed in deleting the global resource."},

		//ACL Error message
		{CANNOT_DELETE_GDR_TITLE.key,			"Cannot Delete Global Resource"},
		{CANNOT_DELETE_GDR_MSG.key,				"You need to be a root user or resource owner, or to have write permission granted to delete the global resource."},
		{CANNOT_MODIFY_GDR_TITLE.key,			"Cannot Modify Global Resource"},
		{CANNOT_MODIFY_GDR_MSG.key,				"You need to be a root user or resource owner, or to have write permission granted to modify the global resource."},

		{ERROR_DIALOG_TITLE.key,				"Error Occurred"},
		{ERROR_DIALOG_MSG.key,					"Error occurred during operation."},
		{ERROR_DIALOG_MSG_DEFINE_POOL.key,		"Failed in creating the global resource."},
		{ERROR_DIALOG_MSG_UPDATE_POOL.key,		"Failed in updating the global resource."},

		//ComponentPoolConfigPanel
		{TAB_POOL_CONFIG_TITLE.key,				"Component Pool Setting"},
		{TITLE_CONNECTION_RELEASE_TEXT.key,		"Connection Count and Release"},
		{TITLE_POOL_CAPACITY_TEXT.key,			"Initial/Max Connection Capacity"},
		{TITLE_POOL_LIFETIME_TEXT.key,			"Connection Lifetime Settings"},
		{LABEL_CONNECTION_RELEASE_TEXT.key,		"To release unused connections in the pool, please click [Restart Pool] button."},
		{LABEL_CONNECTION_SIZE_TEXT.key,		"Current Connection Count: {0}"},
		{LABEL_POOL_CAPACITY_TEXT.key,			"Please specify the initial and maximum count of connection pool of the global resource."},
		{LABEL_POOL_LIFETIME_MESSAGE.key,		"Please specify the connection lifetime and timeout to close a connection."},
		{LABEL_POOL_USECHECKBOX_TEXT.key,		"Use Component Pooling."},
		{LABEL_POOL_INITIALCAPACITY_TEXT.key,	"Initial Capacity:"},
		{LABEL_POOL_MAXCAPACITY_TEXT.key,		"Max Capacity:"},
		{LABEL_POOL_MAX_LIMITED_TEXT.key,		"Limited"},
		{LABEL_POOL_MAX_UNLIMITED_TEXT.key,		"Unlimited"},
		{LABEL_POOL_LIFETIME_TEXT.key,			"Lifetime:"},
		{LABEL_POOL_TIMEOUT_TEXT.key,			"Timeout:"},
		{LABEL_UNIT_MILLISEC.key,				"millisecond"},
		{BUTTON_RELEASE_TEXT.key,				"Restart Pool"},
		{ERROR_TITLE.key,						"Error Occurred"},
		{ERROR_GETPOOLINFO_MESSAGE.key,			"Error occurd during getting Component Pool Infomation."},
		{ERROR_RESTARTPOOL_MESSAGE.key,			"Error occurd during restarting Component Pool."},
		{ERROR_PARSE_INT_MESSAGE.key,			"{0} must be within 0 - 2147483647."},
		{ERROR_PARSE_LONG_MESSAGE.key,			"{0} must be within 0 - 9223372036854775807."},
		{ERROR_PARSE_LIFETIME_MESSAGE.key,		"Lifetime must be within 1 - 9223372036854775807."},
		{ERROR_UPDATEPOOL_MESSAGE.key,		    "Error occurd during updating Component Pool Configuration."},
		{ERROR_ILLEGAL_INIT_MAX_MESSAGE.key,	"Initial capacity must be less than or equal to max capacity."},

		//SecurityConfigPanel
		{TAB_SECURITY_CONFIG_TITLE.key,			"Security"},
		{SEC_TABLE_COL_GRANTEES.key,			" "},
		{SEC_TABLE_COL_READ.key,				"Use This Resource"},
		{SEC_TABLE_COL_WRITE.key,				"Edit This Resource"},
		{SEC_TABLE_GRANTEES_OWNER.key,			"Owner"},
		{SEC_TABLE_GRANTEES_GROUP.key,			"Group"},
		{SEC_TABLE_GRANTEES_OTHERS.key,			"Others"},
		{SEC_LABEL_OWNER.key,					"Owner:"},
		{SEC_LABEL_GROUP.key,					"Group:"},
		{SEC_LABEL_PERMISSIONS.key,				"Permissions:"},
	};

	/**
	 * ListResourceBundle calls this to build its lookup table the first time any key is requested
	 * from the bundle. Every key and every value must therefore be non-null, or loading fails with
	 * a NullPointerException. The rows are stored in a map by key, so a key listed twice still
	 * ends up as a single entry.
	 */
	public Object[][] getContents() {
		// Hands back the static array itself rather than a copy, so every instance of the bundle
		// reads the same rows.
		return values;
	}
}
