/*
 * Names text and icon resources for user and group administration, each as a ResourceKey built
 * from a dotted string. The constants are grouped under comments by the tab, panel or dialog they
 * belong to, with the error messages collected in one block. They hold only keys, not texts.
 * Changing a string therefore changes which entry is looked up, while every caller that refers to
 * the constant stays as it is.
 */
package com.zenlatix.ds.studio.cp.auth;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Fields of an interface are implicitly public, static and final. Each key object is therefore
 * built once, when the interface is initialised, and shared by every reader.
 */
interface LocalKeys {

    // icon & desc & title
    ResourceKey ICON_USERACCOUNT = new ResourceKey("icon.useraccount");
    /**
     * Every key string here follows one rule: the constant name in lower case, with each
     * underscore turned into a dot. For example, ICON_USERACCOUNT_SMALL becomes
     * icon.useraccount.small. The mapping is one-to-one, so distinct constant names always give
     * distinct keys.
     */
    ResourceKey ICON_USERACCOUNT_SMALL = new ResourceKey("icon.useraccount.small");
    ResourceKey DESC_USERACCOUNT = new ResourceKey("desc.useraccount");
    ResourceKey TITLE_USERACCOUNT = new ResourceKey("title.useraccount");

    // tab & button texts
    ResourceKey TAB_USER_TEXT = new ResourceKey("tab.user.text");
    ResourceKey TAB_GROUP_TEXT = new ResourceKey("tab.group.text");
    /**
     * Close button text, listed with the user and group tab captions.
     */
    ResourceKey BUTTON_CLOSE_TEXT = new ResourceKey("button.close.text");

    // error-related
    ResourceKey DIALOG_ERROR_TITLE = new ResourceKey("dialog.error.title");
    /**
     * The error keys share the dialog.error prefix and a single title key. Each message key is
     * named after the operation or setting it concerns.
     */
    ResourceKey DIALOG_ERROR_USER_MESSAGE = new ResourceKey("dialog.error.user.message");
    ResourceKey DIALOG_ERROR_USERS_MESSAGE = new ResourceKey("dialog.error.users.message");
    ResourceKey DIALOG_ERROR_GROUPS_MESSAGE = new ResourceKey("dialog.error.groups.message");
    ResourceKey DIALOG_ERROR_USERADD_MESSAGE = new ResourceKey("dialog.error.useradd.message");
    ResourceKey DIALOG_ERROR_USERDELETE_MESSAGE = new ResourceKey("dialog.error.userdelete.message");
    ResourceKey DIALOG_ERROR_VALIDATE_MESSAGE = new ResourceKey("dialog.error.validate.message");
    ResourceKey DIALOG_ERROR_UPDATE_PASSWORD_MESSAGE = new ResourceKey("dialog.error.update.password.message");
    ResourceKey DIALOG_ERROR_UMASK_MESSAGE = new ResourceKey("dialog.error.umask.message");
    /**
     * The two description errors line up with the user and group description settings further
     * down.
     */
    ResourceKey DIALOG_ERROR_USER_DESCRIPTION_MESSAGE = new ResourceKey("dialog.error.user.description.message");
    ResourceKey DIALOG_ERROR_PRIMARYGROUP_MESSAGE = new ResourceKey("dialog.error.primarygroup.message");
    ResourceKey DIALOG_ERROR_GROUPADD_MESSAGE = new ResourceKey("dialog.error.groupadd.message");
    ResourceKey DIALOG_ERROR_GROUPDELETE_MESSAGE = new ResourceKey("dialog.error.groupdelete.message");
    ResourceKey DIALOG_ERROR_GROUPNOTEMPTY_MESSAGE = new ResourceKey("dialog.error.groupnotempty.message");
    ResourceKey DIALOG_ERROR_GROUP_DESCRIPTION_MESSAGE = new ResourceKey("dialog.error.group.description.message");
    ResourceKey DIALOG_ERROR_USERSINGROUP_MESSAGE = new ResourceKey("dialog.error.usersingroup.message");
    /**
     * Differs from the USERSINGROUP key above only by the extra update segment, so each resolves
     * its own text.
     */
    ResourceKey DIALOG_ERROR_UPDATE_USERSINGROUP_MESSAGE = new ResourceKey("dialog.error.update.usersingroup.message");
    ResourceKey DIALOG_ERROR_UPDATE_GROUPOWNER_MESSAGE = new ResourceKey("dialog.error.update.groupowner.message");

    // List panels
    ResourceKey TITLE_USERLIST_TEXT = new ResourceKey("title.userlist.text");
    ResourceKey TITLE_PASSWORD_TEXT = new ResourceKey("title.password.text");
    ResourceKey LABEL_USERLIST_TEXT = new ResourceKey("label.userlist.text");
    ResourceKey LABEL_PASSWORD_TEXT = new ResourceKey("label.password.text");
    ResourceKey BUTTON_ADD_TEXT = new ResourceKey("button.add.text");
    ResourceKey BUTTON_MODIFY_TEXT = new ResourceKey("button.modify.text");
    ResourceKey BUTTON_DELETE_TEXT = new ResourceKey("button.delete.text");
    ResourceKey BUTTON_PASSWORD_TEXT = new ResourceKey("button.password.text");
    /**
     * Column header keys for the user list table: user name, primary group and groups.
     */
    ResourceKey TABLE_COL_USERNAME = new ResourceKey("table.col.username");
    ResourceKey TABLE_COL_PRIMARYGROUP = new ResourceKey("table.col.primarygroup");
    ResourceKey TABLE_COL_GROUPS = new ResourceKey("table.col.groups");
    // User*Panel
    ResourceKey TITLE_WIZARD_USERADD = new ResourceKey("title.wizard.useradd");
    /**
     * Each wizard has three keys: a wizard title, a banner title, and a banner description whose
     * key only adds a .desc segment. The same three recur for user modify, group add and group
     * modify.
     */
    ResourceKey TITLE_BANNER_USERADD = new ResourceKey("title.banner.useradd");
    ResourceKey TITLE_BANNER_USERADD_DESC = new ResourceKey("title.banner.useradd.desc");
    ResourceKey LABEL_USERADD_USERNAME = new ResourceKey("label.useradd.username");
    ResourceKey LABEL_USERADD_PASSWORD = new ResourceKey("label.useradd.password");
    ResourceKey LABEL_USERADD_RE_PASSWORD = new ResourceKey("label.useradd.re.password");
    ResourceKey LABEL_USERADD_PRIMARYGROUP = new ResourceKey("label.useradd.primarygroup");
    // User*AdminDesktop
    ResourceKey DIALOG_USERDELETE_TITLE = new ResourceKey("dialog.userdelete.title");
    /**
     * Title and message pair for confirming a user deletion.
     */
    ResourceKey DIALOG_USERDELETE_MESSAGE = new ResourceKey("dialog.userdelete.message");
    // UserModifyDialog
    ResourceKey TITLE_WIZARD_USERMODIFY = new ResourceKey("title.wizard.usermodify");
    ResourceKey TITLE_BANNER_USERMODIFY = new ResourceKey("title.banner.usermodify");
    ResourceKey TITLE_BANNER_USERMODIFY_DESC = new ResourceKey("title.banner.usermodify.desc");
    /**
     * Each setting has a TITLE key and a LABEL key with the same suffix, covering primary group,
     * description, password and umask.
     */
    ResourceKey TITLE_USERMODIFY_PRIMARYGROUP = new ResourceKey("title.usermodify.primarygroup");
    ResourceKey LABEL_USERMODIFY_PRIMARYGROUP = new ResourceKey("label.usermodify.primarygroup");
    ResourceKey TITLE_USERMODIFY_DESCRIPTION = new ResourceKey("title.usermodify.description");
    ResourceKey LABEL_USERMODIFY_DESCRIPTION = new ResourceKey("label.usermodify.description");
    ResourceKey TITLE_USERMODIFY_PASSWORD = new ResourceKey("title.usermodify.password");
    ResourceKey LABEL_USERMODIFY_PASSWORD = new ResourceKey("label.usermodify.password");
    ResourceKey TITLE_USERMODIFY_UMASK = new ResourceKey("title.usermodify.umask");
    ResourceKey LABEL_USERMODIFY_UMASK = new ResourceKey("label.usermodify.umask");
    ResourceKey BUTTON_USERMODIFY_DETAILS = new ResourceKey("button.usermodify.details");
    // PasswordPanel
    ResourceKey DIALOG_PASSWORD_RESET_TITLE = new ResourceKey("dialog.password.reset.title");
    /**
     * One title key serves two reset messages, a plain one and a SELF variant.
     */
    ResourceKey DIALOG_PASSWORD_RESET_MESSAGE = new ResourceKey("dialog.password.reset.message");
    ResourceKey DIALOG_PASSWORD_RESET_SELF_MESSAGE = new ResourceKey("dialog.password.reset.self.message");
    ResourceKey LABEL_PASSWORD_CURRENT = new ResourceKey("label.password.current");
    ResourceKey LABEL_PASSWORD_NEW = new ResourceKey("label.password.new");
    ResourceKey LABEL_PASSWORD_NEW_RE = new ResourceKey("label.password.new.re");
    /**
     * One title key followed by two message keys, one for passwords that do not match and one for
     * an invalid password.
     */
    ResourceKey DIALOG_PASSWORD_INVALID_TITLE = new ResourceKey("dialog.password.invalid.title");
    ResourceKey DIALOG_PASSWORD_DO_NOT_MATCH_MESSAGE = new ResourceKey("dialog.password.do.not.match.message");
    ResourceKey DIALOG_PASSWORD_INVALID_MESSAGE = new ResourceKey("dialog.password.invalid.message");
    // UMaskDialog
    ResourceKey DIALOG_UMASK_TITLE = new ResourceKey("dialog.umask.title");
    /**
     * The table keys supply three column headers (grantees, read, write) and three row labels
     * (owner, group, others).
     */
    ResourceKey DIALOG_UMASK_MESSAGE = new ResourceKey("dialog.umask.message");
    ResourceKey DIALOG_UMASK_TABLE_COL_GRANTEES = new ResourceKey("dialog.umask.table.col.grantees");
    ResourceKey DIALOG_UMASK_TABLE_COL_READ = new ResourceKey("dialog.umask.table.col.read");
    ResourceKey DIALOG_UMASK_TABLE_COL_WRITE = new ResourceKey("dialog.umask.table.col.write");
    ResourceKey DIALOG_UMASK_TABLE_ROW_OWNER = new ResourceKey("dialog.umask.table.row.owner");
    ResourceKey DIALOG_UMASK_TABLE_ROW_GROUP = new ResourceKey("dialog.umask.table.row.group");
    ResourceKey DIALOG_UMASK_TABLE_ROW_OTHERS = new ResourceKey("dialog.umask.table.row.others");

    // Group*Panel
    ResourceKey TITLE_GROUPLIST_TEXT = new ResourceKey("title.grouplist.text");
    ResourceKey LABEL_GROUPLIST_TEXT = new ResourceKey("label.grouplist.text");
    /**
     * Group list column headers: group name, created and modified.
     */
    ResourceKey TABLE_COL_GROUPNAME = new ResourceKey("table.col.groupname");
    ResourceKey TABLE_COL_CREATED = new ResourceKey("table.col.created");
    ResourceKey TABLE_COL_MODIFIED = new ResourceKey("table.col.modified");
    // Group*Dialog
    ResourceKey TITLE_WIZARD_GROUPADD = new ResourceKey("title.wizard.groupadd");
    ResourceKey TITLE_BANNER_GROUPADD = new ResourceKey("title.banner.groupadd");
    ResourceKey TITLE_BANNER_GROUPADD_DESC = new ResourceKey("title.banner.groupadd.desc");
    ResourceKey LABEL_GROUPADD_GROUPNAME = new ResourceKey("label.groupadd.groupname");
    /**
     * Group add form labels for the name and description fields.
     */
    ResourceKey LABEL_GROUPADD_DESCRIPTION = new ResourceKey("label.groupadd.description");
    // Group*AdminDesktop
    ResourceKey DIALOG_GROUPDELETE_TITLE = new ResourceKey("dialog.groupdelete.title");
    /**
     * Title and message pair for confirming a group deletion, parallel to the user deletion pair.
     */
    ResourceKey DIALOG_GROUPDELETE_MESSAGE = new ResourceKey("dialog.groupdelete.message");
    // Group*Modify(Dialog/Panel)
    ResourceKey TITLE_WIZARD_GROUPMODIFY = new ResourceKey("title.wizard.groupmodify");
    ResourceKey TITLE_BANNER_GROUPMODIFY = new ResourceKey("title.banner.groupmodify");
    ResourceKey TITLE_BANNER_GROUPMODIFY_DESC = new ResourceKey("title.banner.groupmodify.desc");
    ResourceKey TITLE_GROUPMODIFY_GROUPUSER = new ResourceKey("title.groupmodify.groupuser");
    /**
     * TITLE and LABEL pairs again, here for group users, description and group owner, plus a
     * details button key like the user modify one.
     */
    ResourceKey LABEL_GROUPMODIFY_GROUPUSER = new ResourceKey("label.groupmodify.groupuser");
    ResourceKey TITLE_GROUPMODIFY_DESCRIPTION = new ResourceKey("title.groupmodify.description");
    ResourceKey LABEL_GROUPMODIFY_DESCRIPTION = new ResourceKey("label.groupmodify.description");
    ResourceKey TITLE_GROUPMODIFY_GROUPOWNER = new ResourceKey("title.groupmodify.groupowner");
    ResourceKey LABEL_GROUPMODIFY_GROUPOWNER = new ResourceKey("label.groupmodify.groupowner");
    ResourceKey BUTTON_GROUPMODIFY_DETAILS = new ResourceKey("button.groupmodify.details");
    // GroupUserChangeDialog
    ResourceKey DIALOG_GROUPUSER_TITLE = new ResourceKey("dialog.groupuser.title");
    /**
     * GroupUserChangeDialog looks up a Res constant of this same name, with the group name as an
     * extra argument. The two column keys that follow share their names with the constants the
     * dialog reads for the single header of its others and members tables.
     */
    ResourceKey DIALOG_GROUPUSER_MESSAGE = new ResourceKey("dialog.groupuser.message");
    ResourceKey DIALOG_OTHER_TABLE_COL = new ResourceKey("dialog.other.table.col");
    ResourceKey DIALOG_GROUPUSER_TABLE_COL = new ResourceKey("dialog.groupuser.table.col");
    /**
     * Same names as the Res captions read by the dialog's add and remove actions between the two
     * tables.
     */
    ResourceKey BUTTON_ADD_USER_TEXT = new ResourceKey("button.add.user.text");
    ResourceKey BUTTON_REMOVE_USER_TEXT = new ResourceKey("button.remove.user.text");
    // GroupOwnerChangeDialog
    ResourceKey DIALOG_GROUPOWNER_TITLE = new ResourceKey("dialog.groupowner.title");
    ResourceKey DIALOG_GROUPOWNER_MESSAGE = new ResourceKey("dialog.groupowner.message");
    /**
     * Owner dialog table columns: a checkbox column and a user name column.
     */
    ResourceKey DIALOG_GROUPOWNER_TABLE_CHECKBOX_COL = new ResourceKey("dialog.groupowner.table.checkbox.col");
    ResourceKey DIALOG_GROUPOWNER_TABLE_USERNAME_COL = new ResourceKey("dialog.groupowner.table.username.col");

}
