package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * The keys used internal by this package.
 * 
 */
interface LocalKeys {

    /** The key for the icon image of the Component Version Manager tool. */
    public static final ResourceKey ICON_VERSION = new ResourceKey("icon.version");

    /**
     * The key for the small icon image used to represent the Component
     * Version Manager tool to the user.
     */
    public static final ResourceKey ICON_VERSION_SMALL = new ResourceKey("icon.version.small");

    /**
     * The key for the component logo image.
     */
    public static final ResourceKey ICON_COMPONENT_LOGO = new ResourceKey("icon.component.logo");

    /**
     * The key for the vendor logo image.
     */
    public static final ResourceKey ICON_VENDOR_LOGO = new ResourceKey("icon.vendor.logo");

    /**
     * The key for a brief description of the Version Info.
     */
    public static final ResourceKey DESC_VERSION_INFO = new ResourceKey("desc.version.info");

    /**
     * The key for the title of the Version Manager window.
     */
    public static final ResourceKey TITLE_VERSION_INFO = new ResourceKey("title.version.info");

    /** The key for the first tab "basic" text. */
    public static final ResourceKey TAB_BASIC_TEXT = new ResourceKey("tab.basic.text");

    /** The key for the second tab "plugin" text. */
    public static final ResourceKey TAB_ADAPTER_TEXT = new ResourceKey("tab.adapter.text");

    /** The key for the third tab "system" text. */
    public static final ResourceKey TAB_SYSTEM_TEXT = new ResourceKey("tab.system.text");

    /** The key for the fourth tab "library" text. */
    public static final ResourceKey TAB_LIBRARY_TEXT = new ResourceKey("tab.library.text");

    /** The key for the close button text. */
    public static final ResourceKey BUTTON_CLOSE_TEXT = new ResourceKey("button.close.text");

    /** The key for the basic version panel. */
    public static final ResourceKey TITLE_BASIC_VERSION_TEXT = new ResourceKey("title.basic.version.text");

    /** The key for the basic module version panel description text. */
    public static final ResourceKey DESC_BASIC_VERSION_TEXT = new ResourceKey("desc.basic.version.text");

    /** The key for the formal version name. */
    public static final ResourceKey TEXT_VERSION_NAME = new ResourceKey("text.version.name");

    /** The key for the specification version column name. */
    public static final ResourceKey COLUMN_SPECIFICATION_NAME = new ResourceKey("column.specification.name");

    /** The key for the implementation version column name. */
    public static final ResourceKey COLUMN_IMPLEMENTATION_NAME = new ResourceKey("column.implementation.name");

    /** The key for the version column name. */
    public static final ResourceKey COLUMN_VERSION_NAME = new ResourceKey("column.version.name");

    /** The key for the patch number column name. */
    public static final ResourceKey COLUMN_PATCH_NUMBER = new ResourceKey("column.patch.number");

    /** The key for the plug-in module version panel. */
    public static final ResourceKey TITLE_ADAPTER_VERSION_TEXT = new ResourceKey("title.adapter.version.text");

    /** The key for the plug-in module version panel description text. */
    public static final ResourceKey DESC_ADAPTER_VERSION_TEXT = new ResourceKey("desc.adapter.version.text");

    /** The key for the system module version panel. */
    public static final ResourceKey TITLE_SYSTEM_VERSION_TEXT = new ResourceKey("title.system.version.text");

    /** The key for the system module version panel description text. */
    public static final ResourceKey DESC_SYSTEM_VERSION_TEXT = new ResourceKey("desc.system.version.text");

    /** The key for the library version panel. */
    public static final ResourceKey TITLE_LIBRARY_VERSION_TEXT = new ResourceKey("title.library.version.text");

    /** The key for the library version panel description text. */
    public static final ResourceKey DESC_LIBRARY_VERSION_TEXT = new ResourceKey("desc.library.version.text");

    /** The key for the copy menu item text. */
    public static final ResourceKey TEXT_CLIPBOARD_MENU = new ResourceKey("text.clipboard.menu");

    /** The key for the accelerator of copy menu item. */
    public static final ResourceKey COPY_KEYSTROKE = new ResourceKey("copy.keystroke");

}
