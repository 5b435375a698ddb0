/*
 * Supplies default values for the LocalKeys entries as a list resource bundle; the description's
 * {0} receives the product abbreviation, and ResourceManager prefixes icon file names with cp/.
 */
package com.zenlatix.ds.studio.cp;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    public static final String[][] values = {
        {CONTROLPANEL_ICON.key, "ControlPanel.png"},
        {CONTROLPANEL_ICON_SMALL.key, "ControlPanel_small.png"},
        {CONTROLPANEL_TITLE.key, "Control Panel"},
        {CONTROLPANEL_DESC.key, "Control Panel allows you to look into/change various configuration settings about the {0} Server."},
    };

    public Object[][] getContents() {
        return values;
    }

} // LocalStrings
