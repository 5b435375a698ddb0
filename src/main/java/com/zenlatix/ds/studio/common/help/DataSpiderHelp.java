/*
 * Help viewer component whose updateUI installs DataSpiderHelpUI, so that UI is put back whenever
 * the look and feel is refreshed.
 */
package com.zenlatix.ds.studio.common.help;

import javax.help.HelpSet;
import javax.help.JHelp;

@SuppressWarnings("serial")
class DataSpiderHelp extends JHelp {
    
    public DataSpiderHelp(HelpSet helpSet) {
        super(helpSet);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI() {
        setUI(DataSpiderHelpUI.createUI(this));
    }
    
}
