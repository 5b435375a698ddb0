/*
 * Declares the resource keys for the control panel's icons, title and description; LocalStrings
 * maps each key to its default text.
 */
package com.zenlatix.ds.studio.cp;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    public static final ResourceKey CONTROLPANEL_ICON =
            new ResourceKey("controlpanel.icon");

    public static final ResourceKey CONTROLPANEL_ICON_SMALL =
            new ResourceKey("controlpanel.icon.small");

    public static final ResourceKey CONTROLPANEL_TITLE =
            new ResourceKey("controlpanel.title");

    public static final ResourceKey CONTROLPANEL_DESC =
            new ResourceKey("controlpanel.desc");

} // LocalKeys
