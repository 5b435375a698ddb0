package com.zenlatix.ds.studio.common.help;

import javax.help.JHelp;
import javax.help.plaf.basic.BasicHelpUI;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI of the studio's help component: the JavaHelp basic UI (tool bar, navigators and content
 * viewer) installed on a {@link DataSpiderHelp}.
 */
class DataSpiderHelpUI extends BasicHelpUI {

    /**
     * Swing's UI lookup calls this static factory; any component other than a JHelp fails the
     * cast.
     */
    public static ComponentUI createUI(JComponent c) {
        return new DataSpiderHelpUI((JHelp) c);
    }

    public DataSpiderHelpUI(JHelp b) {
        super(b);
    }
}
