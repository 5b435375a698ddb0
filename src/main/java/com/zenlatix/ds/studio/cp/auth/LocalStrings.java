/*
 * Supplies the English text for the user-account control panel as a Java list resource bundle. It
 * covers the panel's icon, title and tab names, the button, table-column and dialog labels, and an
 * error message for each user and group operation. Each row of one two-column table pairs a key
 * string taken from a LocalKeys constant with its text. getContents hands that table to the
 * ListResourceBundle machinery, which turns it into its key lookup.
 */
package com.zenlatix.ds.studio.cp.auth;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table name the key constants without qualification; each
 * constant is used through its key field, so the bundle's keys are plain strings.
 */
public class LocalStrings
	extends ListResourceBundle
	implements LocalKeys, Serializable {

	/**
	 * Each inner array must hold exactly a key and then a value; ListResourceBundle rejects a null
	 * key or value with a NullPointerException, and when two rows share a key the later row's text
	 * replaces the earlier one. Texts containing {0} hold a MessageFormat-style slot for one
	 * argument, such as the user or group name in the delete prompts. Distinct keys may carry
	 * identical text, as the user and group description failure messages do, and changing one
	 * leaves the other alone. The grantee and checkbox column headers are a single space, so those
	 * headers show no words.
	 */
	public static final String values[][] = {
		{ICON_USERACCOUNT.key, "UserAccount.png"},
		{ICON_USERACCOUNT_SMALL.key, "UserAccount_small.png"},
		{DESC_USERACCOUNT.key, "Enables you to create/modify/delete user and group information."},
		{TITLE_USERACCOUNT.key, "User Account"},

				// Main UI
		{TAB_USER_TEXT.key, "User"},
		{TAB_GROUP_TEXT.key, "Group"},
		{BUTTON_CLOSE_TEXT.key, "Close"},

				// Error Dialogs
		{DIALOG_ERROR_TITLE.key, "Error Occurred"},
		{DIALOG_ERROR_USER_MESSAGE.key, "Failed in retrieving user."},
		{DIALOG_ERROR_USERS_MESSAGE.key, "Failed in retrieving users."},
		{DIALOG_ERROR_GROUPS_MESSAGE.key, "Failed in retrieving groups."},
		{DIALOG_ERROR_USERADD_MESSAGE.key, "Failed in adding a new user."},
		{DIALOG_ERROR_USERDELETE_MESSAGE.key, "Failed in deleting the user."},
		{DIALOG_ERROR_VALIDATE_MESSAGE.key, "Failed in validating the current password."},
		{DIALOG_ERROR_UPDATE_PASSWORD_MESSAGE.key, "Failed in updating the password."},
		{DIALOG_ERROR_UMASK_MESSAGE.key, "Failed in updating the file creation settings."},
		{DIALOG_ERROR_USER_DESCRIPTION_MESSAGE.key, "Failed in updating the description."},
		{DIALOG_ERROR_PRIMARYGROUP_MESSAGE.key, "Failed in updating the primary group."},
		{DIALOG_ERROR_GROUPADD_MESSAGE.key, "Failed in adding a new group."},
		{DIALOG_ERROR_GROUPDELETE_MESSAGE.key, "Failed in deleting the group."},
		{DIALOG_ERROR_GROUPNOTEMPTY_MESSAGE.key, "The group still has users. You need to empty the group before deleting it."},
		{DIALOG_ERROR_GROUP_DESCRIPTION_MESSAGE.key, "Failed in updating the description."},
		{DIALOG_ERROR_USERSINGROUP_MESSAGE.key, "Failed in retrieving group users."},
		{DIALOG_ERROR_UPDATE_USERSINGROUP_MESSAGE.key, "Failed in updating group users."},
		{DIALOG_ERROR_UPDATE_GROUPOWNER_MESSAGE.key, "Failed in updating group owners."},

				// User List Panel
		{TITLE_USERLIST_TEXT.key, "User List"},
		{TITLE_PASSWORD_TEXT.key, "Password Change"},
		{LABEL_USERLIST_TEXT.key, "You can create/modify/delete users by using the list below."},
		{LABEL_PASSWORD_TEXT.key, "You can change password for the user {0} here."},
		{BUTTON_ADD_TEXT.key, "Add..."},
		{BUTTON_MODIFY_TEXT.key, "Properties..."},
		{BUTTON_DELETE_TEXT.key, "Delete"},
		{BUTTON_PASSWORD_TEXT.key, "Change Password..."},
		{TABLE_COL_USERNAME.key, "User Name"},
		{TABLE_COL_PRIMARYGROUP.key, "Primary Group"},
		{TABLE_COL_GROUPS.key, "Groups"},

				// User Add Panel
		{TITLE_WIZARD_USERADD.key, "Create a New User"},
		{TITLE_BANNER_USERADD.key, "Create a New User"},
		{TITLE_BANNER_USERADD_DESC.key, "Please specify a name/initial password/primary group for a user you want to create."},
		{LABEL_USERADD_USERNAME.key, "User Name:"},
		{LABEL_USERADD_PASSWORD.key, "Initial Password:"},
		{LABEL_USERADD_RE_PASSWORD.key, "Initial Password (Repeat):"},
		{LABEL_USERADD_PRIMARYGROUP.key, "Primary Group:"},

				// User Delete Dialog
		{DIALOG_USERDELETE_TITLE.key, "Delete the User"},
		{DIALOG_USERDELETE_MESSAGE.key, "Are you sure you want to delete the user {0}?"},

				// User Modify Panel
		{TITLE_WIZARD_USERMODIFY.key, "Modify the User Information"},
		{TITLE_BANNER_USERMODIFY.key, "Modify the User Information"},
		{TITLE_BANNER_USERMODIFY_DESC.key, "The root privilege is required to modify the user information."},
		{TITLE_USERMODIFY_PRIMARYGROUP.key, "Primary Group"},
		{LABEL_USERMODIFY_PRIMARYGROUP.key, "You can change the user {0}'s primary group."},
		{TITLE_USERMODIFY_DESCRIPTION.key, "User Description"},
		{LABEL_USERMODIFY_DESCRIPTION.key, "You can change the description of the user {0}."},
		{TITLE_USERMODIFY_PASSWORD.key, "Password Reset"},
		{LABEL_USERMODIFY_PASSWORD.key, "You can change the password for the user {0}."},
		{TITLE_USERMODIFY_UMASK.key, "Initial Settings for File Creation"},
		{LABEL_USERMODIFY_UMASK.key, "You can define the initial permissions for the files/directories the user {0} creates."},
		{BUTTON_USERMODIFY_DETAILS.key, "Details..."},

				// Password Reset Dialog
		{DIALOG_PASSWORD_RESET_TITLE.key, "Password Reset"},
		{DIALOG_PASSWORD_RESET_MESSAGE.key, "Please enter a new password twice."},
		{DIALOG_PASSWORD_RESET_SELF_MESSAGE.key, "Please enter the current password and a new password."},
		{LABEL_PASSWORD_CURRENT.key, "Current Password:"},
		{LABEL_PASSWORD_NEW.key, "New Password:"},
		{LABEL_PASSWORD_NEW_RE.key, "New Password (Repeat):"},

				// Password Invalid Notification Dialog
		{DIALOG_PASSWORD_INVALID_TITLE.key, "Invalid Password"},
		{DIALOG_PASSWORD_DO_NOT_MATCH_MESSAGE.key, "Passwords do not match."},
		{DIALOG_PASSWORD_INVALID_MESSAGE.key, "The current password you entered is not correct."},

				// umask Dialog
		{DIALOG_UMASK_TITLE.key, "Initial File Permission Settings"},
		{DIALOG_UMASK_MESSAGE.key, "Please specify the default permissions for a file the user {0} creates."},
		{DIALOG_UMASK_TABLE_COL_GRANTEES.key, " "},
		{DIALOG_UMASK_TABLE_COL_READ.key, "Read"},
		{DIALOG_UMASK_TABLE_COL_WRITE.key, "Write"},
		{DIALOG_UMASK_TABLE_ROW_OWNER.key, "Owner"},
		{DIALOG_UMASK_TABLE_ROW_GROUP.key, "Group"},
		{DIALOG_UMASK_TABLE_ROW_OTHERS.key, "Others"},

				// Group List Panel
		{TITLE_GROUPLIST_TEXT.key, "Group List"},
		{LABEL_GROUPLIST_TEXT.key, "You can create/modify/delete groups by using the list below."},
		{TABLE_COL_GROUPNAME.key, "Group Name"},
		{TABLE_COL_CREATED.key, "Created Date"},
		{TABLE_COL_MODIFIED.key, "Modified Date"},

				// Group Add Panel
		{TITLE_WIZARD_GROUPADD.key, "Create a New Group"},
		{TITLE_BANNER_GROUPADD.key, "Create a New Group"},
		{TITLE_BANNER_GROUPADD_DESC.key, "Please specify a name and description for a group you want to create."},
		{LABEL_GROUPADD_GROUPNAME.key, "Group Name:"},
		{LABEL_GROUPADD_DESCRIPTION.key, "Description:"},

				// Group Delete Dialog
		{DIALOG_GROUPDELETE_TITLE.key, "Delete the Group"},
		{DIALOG_GROUPDELETE_MESSAGE.key, "Are you sure you want to delete the group {0}?"},

				// Group Modify Panel
		{TITLE_WIZARD_GROUPMODIFY.key, "Modify the Group Information"},
		{TITLE_BANNER_GROUPMODIFY.key, "Modify the Group Information"},
		{TITLE_BANNER_GROUPMODIFY_DESC.key, "The root privilege or group ownership is required to modify the group information."},
		{TITLE_GROUPMODIFY_GROUPUSER.key, "Group User"},
		{LABEL_GROUPMODIFY_GROUPUSER.key, "You can add/delete users who belong to the group {0}."},
		{TITLE_GROUPMODIFY_DESCRIPTION.key, "Group Description"},
		{LABEL_GROUPMODIFY_DESCRIPTION.key, "You can change the description of the group {0}."},
		{TITLE_GROUPMODIFY_GROUPOWNER.key, "Group Owner"},
		{LABEL_GROUPMODIFY_GROUPOWNER.key, "You can change the owner of the group {0}."},
		{BUTTON_GROUPMODIFY_DETAILS.key, "Details..."},

				// Group User Dialog
		{DIALOG_GROUPUSER_TITLE.key, "Change Group Users"},
		{DIALOG_GROUPUSER_MESSAGE.key, "Please add/remove users who belong to the group {0}."},
		{DIALOG_OTHER_TABLE_COL.key, "Others"},
		{DIALOG_GROUPUSER_TABLE_COL.key, "Group Users"},
		{BUTTON_ADD_USER_TEXT.key, ">"},
		{BUTTON_REMOVE_USER_TEXT.key, "<"},

				// Group Owner Dialog
		{DIALOG_GROUPOWNER_TITLE.key, "Change Group Owners"},
		{DIALOG_GROUPOWNER_MESSAGE.key, "Please click the checkboxes for users you want to grant ownership of the group {0}."},
		{DIALOG_GROUPOWNER_TABLE_CHECKBOX_COL.key, " "},
		{DIALOG_GROUPOWNER_TABLE_USERNAME_COL.key, "User Name"},

	};

	/**
	 * Returns the shared table itself rather than a copy. ListResourceBundle reads it when the
	 * bundle is first queried and builds its own map from it, so later edits to the entries of
	 * values are not seen by that bundle instance.
	 */
	public Object[][] getContents() {
		return values;
	}
}
