/*
 * Collects the resource keys this package uses for localized text and images in the global data
 * resource manager. They cover the window title and icons, menu bar and popup entries, table
 * headers and status bar counts. They also cover the create, edit and duplicate wizard pages, the
 * delete and error dialogs, and the pool and security tabs. Each constant is a ResourceKey built
 * from a dotted lowercase string that mirrors the constant's name, and each is created once when
 * the interface is initialized.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Interface fields are implicitly public, static and final, so the repeated modifiers change
 * nothing. The interface has default access, which keeps these constants visible only inside this
 * package.
 */
interface LocalKeys {

	/** GlobalDataResourceManager **/
	public static final ResourceKey ICON_GDRMANAGER = new ResourceKey("icon.gdrmanager"); //$NON-NLS-1$
	/**
	 * The plain and SMALL key pairs, here and for ICON_ADD, name two sizes of one image.
	 * ICON_DELETE has no small counterpart.
	 */
	public static final ResourceKey ICON_GDRMANAGER_SMALL = new ResourceKey("icon.gdrmanager.small"); //$NON-NLS-1$
	public static final ResourceKey ICON_ADD = new ResourceKey("icon.add"); //$NON-NLS-1$
	public static final ResourceKey ICON_ADD_SMALL = new ResourceKey("icon.add.small"); //$NON-NLS-1$
	public static final ResourceKey ICON_DELETE = new ResourceKey("icon.delete"); //$NON-NLS-1$
	/**
	 * Description and title keys for the manager, sharing the gdrmanager stem with the two icon
	 * keys above.
	 */
	public static final ResourceKey DESC_GDRMANAGER = new ResourceKey("desc.gdrmanager"); //$NON-NLS-1$
	public static final ResourceKey TITLE_GDRMANAGER = new ResourceKey("title.gdrmanager"); //$NON-NLS-1$

	/**
	 * File menu keys for the add, add same name, properties and close entries. Each entry key is
	 * followed by a MNEMONIC key, so the label and its keyboard mnemonic are looked up and
	 * translated separately.
	 */
	public static final ResourceKey MENU_FILE = new ResourceKey("menu.file"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_MNEMONIC = new ResourceKey("menu.file.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_ADD = new ResourceKey("menu.file.add"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_ADD_MNEMONIC = new ResourceKey("menu.file.add.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_ADDSAMENAME = new ResourceKey("menu.file.addsamename"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_ADDSAMENAME_MNEMONIC = new ResourceKey("menu.file.addsamename.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_PROPERTIES = new ResourceKey("menu.file.properties"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey("menu.file.properties.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close"); //$NON-NLS-1$
	public static final ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey("menu.file.close.mnemonic"); //$NON-NLS-1$
	
	/**
	 * Edit menu keys. Copy and paste carry an ACCELERATOR key besides their MNEMONIC key, while
	 * delete and the menu title have a mnemonic only.
	 */
	public static final ResourceKey MENU_EDIT = new ResourceKey("menu.edit"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_MNEMONIC = new ResourceKey("menu.edit.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_COPY = new ResourceKey("menu.edit.copy"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_COPY_MNEMONIC = new ResourceKey("menu.edit.copy.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_COPY_ACCELERATOR = new ResourceKey("menu.edit.copy.accelerator"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_PASTE = new ResourceKey("menu.edit.paste"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_PASTE_MNEMONIC = new ResourceKey("menu.edit.paste.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_PASTE_ACCELERATOR = new ResourceKey("menu.edit.paste.accelerator"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_DELETE = new ResourceKey("menu.edit.delete"); //$NON-NLS-1$
	public static final ResourceKey MENU_EDIT_DELETE_MNEMONIC = new ResourceKey("menu.edit.delete.mnemonic"); //$NON-NLS-1$

	/**
	 * View menu keys, with refresh as the only entry.
	 */
	public static final ResourceKey MENU_VIEW = new ResourceKey("menu.view"); //$NON-NLS-1$
	public static final ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey("menu.view.mnemonic"); //$NON-NLS-1$
	public static final ResourceKey MENU_VIEW_REFRESH = new ResourceKey("menu.view.refresh"); //$NON-NLS-1$
	public static final ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey("menu.view.refresh.mnemonic"); //$NON-NLS-1$

	/**
	 * Column header keys for the resource table: name, type, resource type, owner, current load
	 * and max capacity. TABLE_ADD_GDR shares the table prefix but lacks COL in its name.
	 */
	public static final ResourceKey TABLE_COL_NAME = new ResourceKey("table.col.name"); //$NON-NLS-1$
	public static final ResourceKey TABLE_COL_TYPE = new ResourceKey("table.col.type"); //$NON-NLS-1$
	public static final ResourceKey TABLE_COL_RESOURCETYPE = new ResourceKey("table.col.resourcetype"); //$NON-NLS-1$
	public static final ResourceKey TABLE_COL_OWNER = new ResourceKey("table.col.owner"); //$NON-NLS-1$
	public static final ResourceKey TABLE_COL_CURRENTLOAD = new ResourceKey("table.col.currentload"); //$NON-NLS-1$
	public static final ResourceKey TABLE_COL_MAXCAPACITY = new ResourceKey("table.col.maxcapacity"); //$NON-NLS-1$
	public static final ResourceKey TABLE_ADD_GDR = new ResourceKey("table.add.gdr"); //$NON-NLS-1$
	
	/**
	 * Text keys for two pool states: disabled and unlimited.
	 */
	public static final ResourceKey LABEL_POOL_DISABLED = new ResourceKey("label.pool.disabled"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_UNLIMITED = new ResourceKey("label.pool.unlimited"); //$NON-NLS-1$

	/**
	 * Popup menu keys for add, delete and properties. Unlike the menu bar entries, none of them
	 * has a MNEMONIC or ACCELERATOR key.
	 */
	public static final ResourceKey POPUP_MENU_ADD = new ResourceKey("popup.menu.add"); //$NON-NLS-1$
	public static final ResourceKey POPUP_MENU_DELETE = new ResourceKey("popup.menu.delete"); //$NON-NLS-1$
	public static final ResourceKey POPUP_MENU_PROPERTIES = new ResourceKey("popup.menu.properties"); //$NON-NLS-1$

	/**
	 * By their names, these two keys divide a resource count at one. A count of 0 or 1 falls under
	 * the first and a count of 3 under the second.
	 */
	public static final ResourceKey STATUSBAR_GDR_COUNT_0_OR_1 = new ResourceKey("statusbar.gdr.count.0.or.1"); //$NON-NLS-1$
	public static final ResourceKey STATUSBAR_GDR_COUNT_MORE_THAN_1 = new ResourceKey("statusbar.gdr.count.more.than.1"); //$NON-NLS-1$

	//new step wizard
	public static final ResourceKey CREATE_GDR_TITLE = new ResourceKey("create.gdr.title"); //$NON-NLS-1$

	/**
	 * Banner title and description for the selection page.
	 */
	public static final ResourceKey SELECT_PAGE_BANNER_TITLE = new ResourceKey("select.page.banner.title"); //$NON-NLS-1$
	public static final ResourceKey SELECT_PAGE_BANNER_DESC = new ResourceKey("select.page.banner.desc"); //$NON-NLS-1$

	/**
	 * Configuration page keys: the banner text, then labels for the name, type and resource type
	 * fields.
	 */
	public static final ResourceKey CONFIG_PAGE_BANNER_TITLE = new ResourceKey("config.page.banner.title"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_BANNER_DESC = new ResourceKey("config.page.banner.desc"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_LABEL_NAME = new ResourceKey("config.page.label.name"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_LABEL_TYPE = new ResourceKey("config.page.label.type"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_LABEL_RESOURCETYPE = new ResourceKey("config.page.label.resourcetype"); //$NON-NLS-1$
	/**
	 * Validation messages for the configuration page. The name has three cases (empty, duplicate
	 * and invalid characters), while the type has only an invalid character message.
	 */
	public static final ResourceKey CONFIG_PAGE_NAME_ERROR_EMPTY = new ResourceKey("config.page.name.error.empty"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_NAME_ERROR_DUPLICATE = new ResourceKey("config.page.name.error.duplicate"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_NAME_ERROR_INVALID_CHAR = new ResourceKey("config.page.name.error.invalid.char"); //$NON-NLS-1$
	public static final ResourceKey CONFIG_PAGE_TYPE_ERROR_INVALID_CHAR = new ResourceKey("config.page.type.error.invalid.char"); //$NON-NLS-1$
	/**
	 * Key for the name the configuration page starts with.
	 */
	public static final ResourceKey CONFIG_PAGE_INITIAL_NAME = new ResourceKey("config.page.initial.name"); //$NON-NLS-1$

	//edit wizard
	public static final ResourceKey EDIT_GDR_TITLE = new ResourceKey("edit.gdr.title"); //$NON-NLS-1$

	/**
	 * Banner title and description for the editing page, laid out like the select, config and
	 * duplicate banner pairs.
	 */
	public static final ResourceKey EDIT_PAGE_BANNER_TITLE = new ResourceKey("edit.page.banner.title"); //$NON-NLS-1$
	public static final ResourceKey EDIT_PAGE_BANNER_DESC = new ResourceKey("edit.page.banner.desc"); //$NON-NLS-1$

	/**
	 * Title and description pair for an ACL error while editing, using the same TITLE and DESC
	 * split as the banners.
	 */
	public static final ResourceKey EDIT_ERROR_ACL_TITLE = new ResourceKey("edit.error.acl.title"); //$NON-NLS-1$
	public static final ResourceKey EDIT_ERROR_ACL_DESC = new ResourceKey("edit.error.acl.desc"); //$NON-NLS-1$

	//duplicate wizard
	public static final ResourceKey DUPLICATE_GDR_TITLE = new ResourceKey("duplicate.gdr.title"); //$NON-NLS-1$

	/**
	 * Banner title and description for the duplicating page.
	 */
	public static final ResourceKey DUPLICATE_PAGE_BANNER_TITLE = new ResourceKey("duplicate.page.banner.title"); //$NON-NLS-1$
	public static final ResourceKey DUPLICATE_PAGE_BANNER_DESC = new ResourceKey("duplicate.page.banner.desc"); //$NON-NLS-1$

	/**
	 * Delete dialog keys. DELETE_DIALOG_MSG_DEFAULTTYPE is a second message variant named for the
	 * default type, and the DELETE_ERROR pair is named for a failed delete.
	 */
	public static final ResourceKey DELETE_DIALOG_TITLE = new ResourceKey("delete.dialog.title"); //$NON-NLS-1$
	public static final ResourceKey DELETE_DIALOG_MSG = new ResourceKey("delete.dialog.msg"); //$NON-NLS-1$
	public static final ResourceKey DELETE_DIALOG_MSG_DEFAULTTYPE = new ResourceKey("delete.dialog.msg.defaulttype"); //$NON-NLS-1$
	public static final ResourceKey DELETE_ERROR_TITLE = new ResourceKey("delete.error.title"); //$NON-NLS-1$
	public static final ResourceKey DELETE_ERROR_MSG = new ResourceKey("delete.error.msg"); //$NON-NLS-1$
	/**
	 * Title and message pairs for refusing to delete or to modify a resource. Each TITLE key has a
	 * MSG key with the same stem.
	 */
	public static final ResourceKey CANNOT_DELETE_GDR_TITLE = new ResourceKey("cannot.delete.gdr.title"); //$NON-NLS-1$
	public static final ResourceKey CANNOT_DELETE_GDR_MSG = new ResourceKey("cannot.delete.gdr.msg"); //$NON-NLS-1$
	public static final ResourceKey CANNOT_MODIFY_GDR_TITLE = new ResourceKey("cannot.modify.gdr.title"); //$NON-NLS-1$
	public static final ResourceKey CANNOT_MODIFY_GDR_MSG = new ResourceKey("cannot.modify.gdr.msg"); //$NON-NLS-1$
	/**
	 * General error dialog keys: one title, a generic message, and two messages named for defining
	 * and for updating a pool.
	 */
	public static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title"); //$NON-NLS-1$
	public static final ResourceKey ERROR_DIALOG_MSG = new ResourceKey("error.dialog.msg"); //$NON-NLS-1$
	public static final ResourceKey ERROR_DIALOG_MSG_DEFINE_POOL = new ResourceKey("error.dialog.msg.define.pool"); //$NON-NLS-1$
	public static final ResourceKey ERROR_DIALOG_MSG_UPDATE_POOL = new ResourceKey("error.dialog.msg.update.pool"); //$NON-NLS-1$

	/**
	 * Pool configuration tab keys: the tab title, then section titles for connection release, pool
	 * capacity and pool lifetime.
	 */
	public static final ResourceKey TAB_POOL_CONFIG_TITLE = new ResourceKey("tab.pool.config.title"); //$NON-NLS-1$
	public static final ResourceKey TITLE_CONNECTION_RELEASE_TEXT = new ResourceKey("title.connection.release.text"); //$NON-NLS-1$
	public static final ResourceKey TITLE_POOL_CAPACITY_TEXT = new ResourceKey("title.pool.capacity.text"); //$NON-NLS-1$
	public static final ResourceKey TITLE_POOL_LIFETIME_TEXT = new ResourceKey("title.pool.lifetime.text"); //$NON-NLS-1$
	/**
	 * Field label keys for the pool tab: connection release and size, capacity, a lifetime
	 * message, a use checkbox, initial and max capacity, and timeout.
	 */
	public static final ResourceKey LABEL_CONNECTION_RELEASE_TEXT = new ResourceKey("label.connection.release.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_CONNECTION_SIZE_TEXT = new ResourceKey("label.connection.size.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_CAPACITY_TEXT = new ResourceKey("label.pool.capacity.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_LIFETIME_MESSAGE = new ResourceKey("label.pool.lifetime.message"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_USECHECKBOX_TEXT = new ResourceKey("label.pool.usecheckbox.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_INITIALCAPACITY_TEXT = new ResourceKey("label.pool.initialcapacity.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_MAXCAPACITY_TEXT = new ResourceKey("label.pool.maxcapacity.text"); //$NON-NLS-1$
	/**
	 * Labels for choosing a limited or an unlimited maximum.
	 */
	public static final ResourceKey LABEL_POOL_MAX_LIMITED_TEXT = new ResourceKey("label.pool.max.limited.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_MAX_UNLIMITED_TEXT = new ResourceKey("label.pool.max.unlimited.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_LIFETIME_TEXT = new ResourceKey("label.pool.lifetime.text"); //$NON-NLS-1$
	public static final ResourceKey LABEL_POOL_TIMEOUT_TEXT = new ResourceKey("label.pool.timeout.text"); //$NON-NLS-1$

	/**
	 * Unit label for millisecond values, followed by the release button text.
	 */
	public static final ResourceKey LABEL_UNIT_MILLISEC = new ResourceKey("label.unit.millisec"); //$NON-NLS-1$
	public static final ResourceKey BUTTON_RELEASE_TEXT = new ResourceKey("button.release.text"); //$NON-NLS-1$
	/**
	 * An ERROR_TITLE key, then messages for failing to get pool information, restart a pool or
	 * update a pool.
	 */
	public static final ResourceKey ERROR_TITLE = new ResourceKey("error.title"); //$NON-NLS-1$
	public static final ResourceKey ERROR_GETPOOLINFO_MESSAGE = new ResourceKey("error.getpoolinfo.message"); //$NON-NLS-1$
	public static final ResourceKey ERROR_RESTARTPOOL_MESSAGE = new ResourceKey("error.restartpool.message"); //$NON-NLS-1$
	/**
	 * Three parse error messages, one each for int, long and lifetime input.
	 */
	public static final ResourceKey ERROR_PARSE_INT_MESSAGE = new ResourceKey("error.parse.int.message"); //$NON-NLS-1$
	public static final ResourceKey ERROR_PARSE_LONG_MESSAGE = new ResourceKey("error.parse.long.message"); //$NON-NLS-1$
	public static final ResourceKey ERROR_PARSE_LIFETIME_MESSAGE = new ResourceKey("error.parse.lifetime.message"); //$NON-NLS-1$
	public static final ResourceKey ERROR_UPDATEPOOL_MESSAGE = new ResourceKey("error.updatepool.message"); //$NON-NLS-1$
	/**
	 * Message key named for an illegal pairing of initial and max capacity.
	 */
	public static final ResourceKey ERROR_ILLEGAL_INIT_MAX_MESSAGE = new ResourceKey("error.illegal.init.max.message"); //$NON-NLS-1$

	/**
	 * Security tab keys: the tab title, then column headers for grantees and their read and write
	 * permissions.
	 */
	public static final ResourceKey TAB_SECURITY_CONFIG_TITLE = new ResourceKey("tab.security.config.title"); //$NON-NLS-1$
	public static final ResourceKey SEC_TABLE_COL_GRANTEES = new ResourceKey("sec.table.col.grantees"); //$NON-NLS-1$
	public static final ResourceKey SEC_TABLE_COL_READ = new ResourceKey("sec.table.col.read"); //$NON-NLS-1$
	public static final ResourceKey SEC_TABLE_COL_WRITE = new ResourceKey("sec.table.col.write"); //$NON-NLS-1$
	/**
	 * Row labels for the three grantee kinds in the security table: owner, group and others.
	 */
	public static final ResourceKey SEC_TABLE_GRANTEES_OWNER = new ResourceKey("sec.table.grantees.owner"); //$NON-NLS-1$
	public static final ResourceKey SEC_TABLE_GRANTEES_GROUP = new ResourceKey("sec.table.grantees.group"); //$NON-NLS-1$
	public static final ResourceKey SEC_TABLE_GRANTEES_OTHERS = new ResourceKey("sec.table.grantees.others"); //$NON-NLS-1$
	/**
	 * Labels for the owner, group and permissions fields on the security tab.
	 */
	public static final ResourceKey SEC_LABEL_OWNER = new ResourceKey("sec.label.owner"); //$NON-NLS-1$
	public static final ResourceKey SEC_LABEL_GROUP = new ResourceKey("sec.label.group"); //$NON-NLS-1$
	public static final ResourceKey SEC_LABEL_PERMISSIONS = new ResourceKey("sec.label.permissions"); //$NON-NLS-1$
}
