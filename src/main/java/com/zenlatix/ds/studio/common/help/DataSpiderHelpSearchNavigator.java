/*
 * Search navigator whose updateUI installs DataSpiderHelpSearchNavigatorUI, which adds a result
 * count, in place of the look and feel's default UI.
 */
package com.zenlatix.ds.studio.common.help;

import javax.help.HelpModel;
import javax.help.JHelpSearchNavigator;

@SuppressWarnings("serial")
class DataSpiderHelpSearchNavigator extends JHelpSearchNavigator {
    
    public DataSpiderHelpSearchNavigator(DataSpiderHelpSearchView view, HelpModel helpModel) {
        super(view, helpModel);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JComponent#updateUI()
     */
    @Override
    public void updateUI() {
        setUI(DataSpiderHelpSearchNavigatorUI.createUI(this));
    }
    
}
