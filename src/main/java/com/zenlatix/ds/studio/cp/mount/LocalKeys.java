/*
 * Declares resource keys for the mount manager screens: icons, menu and popup labels with their
 * mnemonics, table columns, status bar text, and the strings for the mount, change-mount-point and
 * unmount flows. As in any interface, every field is implicitly public, static and final, so each
 * key is created once when the interface is initialized and shared across the package; the
 * interface itself is package-private. The change-mount-point page and wizard refer to keys with
 * these same constant names through Res.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

  /**
   * Icon keys come in plain and .small or .large variants; the change page's banner gets its large
   * mount point icon through ResourceManager.getMountPointLargeIcon.
   */
  ResourceKey ICON_MOUNTMANAGER = new ResourceKey("icon.mountmanager");
  ResourceKey ICON_MOUNTMANAGER_SMALL = new ResourceKey("icon.mountmanager.small");
  ResourceKey ICON_MOUNTPOINT = new ResourceKey("icon.mountpoint");
  ResourceKey ICON_MOUNTPOINT_LARGE = new ResourceKey("icon.mountpoint.large");
  ResourceKey ICON_MOUNT = new ResourceKey("icon.mount");
  ResourceKey ICON_MOUNT_SMALL = new ResourceKey("icon.mount.small");
  ResourceKey ICON_UNMOUNT = new ResourceKey("icon.unmount");
  ResourceKey DESC_MOUNTMANAGER = new ResourceKey("desc.mountmanager");
  ResourceKey TITLE_MOUNTMANAGER = new ResourceKey("title.mountmanager");

  /**
   * Three type keys; the same three type names recur below as MOUNT_PAGE_TYPE_* keys, each with a
   * mnemonic key and a description key.
   */
  ResourceKey TYPE_DBFS = new ResourceKey("type.dbfs");
  ResourceKey TYPE_EXTENDED = new ResourceKey("type.extended");
  ResourceKey TYPE_LFS = new ResourceKey("type.lfs");

  /**
   * Column header keys for the mount point table; TABLE_NEW_MOUNTPOINT is grouped with them.
   */
  ResourceKey TABLE_COL_MOUNTPOINT = new ResourceKey("table.col.mountpoint");
  ResourceKey TABLE_COL_TYPE = new ResourceKey("table.col.type");
  ResourceKey TABLE_COL_DEVICE = new ResourceKey("table.col.device");
  ResourceKey TABLE_NEW_MOUNTPOINT = new ResourceKey("table.new.mountpoint");

  /**
   * Each menu label key has a twin key with a .mnemonic suffix; this package reads such keys with
   * ResourceManager.getMnemonic.
   */
  ResourceKey MENU_FILE = new ResourceKey("menu.file");
  ResourceKey MENU_FILE_MNEMONIC = new ResourceKey("menu.file.mnemonic");
  ResourceKey MENU_FILE_MOUNT = new ResourceKey("menu.file.mount");
  ResourceKey MENU_FILE_MOUNT_MNEMONIC = new ResourceKey("menu.file.mount.mnemonic");
  ResourceKey MENU_FILE_CHANGE_MOUNTPOINT = new ResourceKey("menu.file.change.mountpoint");
  ResourceKey MENU_FILE_CHANGE_MOUNTPOINT_MNEMONIC = new ResourceKey("menu.file.change.mountpoint.mnemonic");
  ResourceKey MENU_FILE_UNMOUNT = new ResourceKey("menu.file.unmount");
  ResourceKey MENU_FILE_UNMOUNT_MNEMONIC = new ResourceKey("menu.file.unmount.mnemonic");
  ResourceKey MENU_FILE_PROPERTIES = new ResourceKey("menu.file.properties");
  ResourceKey MENU_FILE_PROPERTIES_MNEMONIC = new ResourceKey("menu.file.properties.mnemonic");
  ResourceKey MENU_FILE_CLOSE = new ResourceKey("menu.file.close");
  ResourceKey MENU_FILE_CLOSE_MNEMONIC = new ResourceKey("menu.file.close.mnemonic");

  ResourceKey MENU_VIEW = new ResourceKey("menu.view");
  ResourceKey MENU_VIEW_MNEMONIC = new ResourceKey("menu.view.mnemonic");
  ResourceKey MENU_VIEW_REFRESH = new ResourceKey("menu.view.refresh");
  ResourceKey MENU_VIEW_REFRESH_MNEMONIC = new ResourceKey("menu.view.refresh.mnemonic");

  ResourceKey POPUP_MENU_NEW = new ResourceKey("popup.menu.new");
  ResourceKey POPUP_MENU_UNMOUNT = new ResourceKey("popup.menu.unmount");
  ResourceKey POPUP_MENU_PROPERTIES = new ResourceKey("popup.menu.properties");

  /**
   * Two status bar keys split by count: one for zero or one mount point and one for more than one,
   * so a count of 0 or 1 selects the first and a count of 2 or more selects the second.
   */
  ResourceKey STATUSBAR_MOUNTPOINT_COUNT_0_OR_1 = new ResourceKey("statusbar.mountpoint.count.0.or.1");
  ResourceKey STATUSBAR_MOUNTPOINT_COUNT_MORE_THAN_1 = new ResourceKey("statusbar.mountpoint.count.more.than.1");

  // Mount

  ResourceKey MOUNT_TITLE = new ResourceKey("mount.title");

  /**
   * Keys for the mount wizard page. The change-mount-point page reuses the browse button text and
   * its mnemonic from this group for its own browse button.
   */
  ResourceKey MOUNT_PAGE_BANNER_TITLE = new ResourceKey("mount.page.banner.title");
  ResourceKey MOUNT_PAGE_BANNER_DESC = new ResourceKey("mount.page.banner.desc");
  ResourceKey MOUNT_PAGE_MAPPING_DESC = new ResourceKey("mount.page.mapping.desc");
  ResourceKey MOUNT_PAGE_DEVICE_LABEL = new ResourceKey("mount.page.device.label");
  ResourceKey MOUNT_PAGE_DEVICE_LABEL_MNEMONIC = new ResourceKey("mount.page.device.label.mnemonic");
  ResourceKey MOUNT_PAGE_MOUNTPOINT_LABEL = new ResourceKey("mount.page.mountpoint.label");
  ResourceKey MOUNT_PAGE_MOUNTPOINT_LABEL_MNEMONIC = new ResourceKey("mount.page.mountpoint.label.mnemonic");
  ResourceKey MOUNT_PAGE_TYPE_DESC = new ResourceKey("mount.page.type.desc");
  ResourceKey MOUNT_PAGE_TYPE_DBFS = new ResourceKey("mount.page.type.dbfs");
  ResourceKey MOUNT_PAGE_TYPE_DBFS_MNEMONIC = new ResourceKey("mount.page.type.dbfs.mnemonic");
  ResourceKey MOUNT_PAGE_TYPE_EXTENDED = new ResourceKey("mount.page.type.extended");
  ResourceKey MOUNT_PAGE_TYPE_EXTENDED_MNEMONIC = new ResourceKey("mount.page.type.extended.mnemonic");
  ResourceKey MOUNT_PAGE_TYPE_LFS = new ResourceKey("mount.page.type.lfs");
  ResourceKey MOUNT_PAGE_TYPE_LFS_MNEMONIC = new ResourceKey("mount.page.type.lfs.mnemonic");
  ResourceKey MOUNT_PAGE_TYPE_DBFS_DESC = new ResourceKey("mount.page.type.dbfs.desc");
  ResourceKey MOUNT_PAGE_TYPE_EXTENDED_DESC = new ResourceKey("mount.page.type.extended.desc");
  ResourceKey MOUNT_PAGE_TYPE_LFS_DESC = new ResourceKey("mount.page.type.lfs.desc");
  ResourceKey MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_TEXT = new ResourceKey("mount.page.mountpoint.browse.button.text");
  ResourceKey MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_MNEMONIC = new ResourceKey("mount.page.mountpoint.browse.button.mnemonic");

  /**
   * The change wizard's finish action also uses this key for its label.
   */
  ResourceKey MOUNT_FINISH_BUTTON_TEXT = new ResourceKey("mount.finish.button.text");

  /**
   * The change wizard also shows these when FileManager.changeMountPoint throws.
   */
  ResourceKey MOUNT_ERROR_TITLE = new ResourceKey("mount.error.title");
  ResourceKey MOUNT_ERROR_MSG = new ResourceKey("mount.error.msg");
  
  // Change MountPoint

  ResourceKey CHANGE_MOUNTPOINT_TITLE = new ResourceKey("change.mountpoint.title");

  ResourceKey CHANGE_MOUNTPOINT_PAGE_BANNER_TITLE = new ResourceKey("change.mountpoint.page.banner.title");
  ResourceKey CHANGE_MOUNTPOINT_PAGE_BANNER_DESC = new ResourceKey("change.mountpoint.page.banner.desc");
  /**
   * The page passes the device as an argument with DESC; it uses DESC_NULL_DEVICE, with no
   * argument, when the MountInfo has no device.
   */
  ResourceKey CHANGE_MOUNTPOINT_PAGE_DESC = new ResourceKey("change.mountpoint.page.desc");
  ResourceKey CHANGE_MOUNTPOINT_PAGE_DESC_NULL_DEVICE = new ResourceKey("change.mountpoint.page.desc.null.device");
  /**
   * Labels for the current and new rows; only the new row has a mnemonic key, because only that
   * row has an input to focus.
   */
  ResourceKey CHANGE_MOUNTPOINT_PAGE_CURRENT_LABEL = new ResourceKey("change.mountpoint.page.current.label");
  ResourceKey CHANGE_MOUNTPOINT_PAGE_NEW_LABEL = new ResourceKey("change.mountpoint.page.new.label");
  ResourceKey CHANGE_MOUNTPOINT_PAGE_NEW_LABEL_MNEMONIC = new ResourceKey("change.mountpoint.page.new.label.mnemonic");

  // Unmount

  ResourceKey UNMOUNT_DIALOG_TITLE = new ResourceKey("unmount.dialog.title");
  /**
   * Two unmount confirmation messages, split between LFS and non-LFS mounts.
   */
  ResourceKey UNMOUNT_DIALOG_MSG_LFS = new ResourceKey("unmount.dialog.msg.lfs");
  ResourceKey UNMOUNT_DIALOG_MSG_NON_LFS = new ResourceKey("unmount.dialog.msg.non.lfs");

  ResourceKey UNMOUNT_ERROR_TITLE = new ResourceKey("unmount.error.title");
  ResourceKey UNMOUNT_ERROR_MSG = new ResourceKey("unmount.error.msg");

  /**
   * General error dialog keys; the GETMOUNTINFO variant is a separate message key in the same
   * group.
   */
  ResourceKey ERROR_DIALOG_TITLE = new ResourceKey("error.dialog.title");
  ResourceKey ERROR_DIALOG_MSG = new ResourceKey("error.dialog.msg");
  ResourceKey ERROR_DIALOG_MSG_GETMOUNTINFO = new ResourceKey("error.dialog.msg.getmountinfo");

}
