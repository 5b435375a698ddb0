/*
 * Extends the default search navigator UI with a label under the results that reports how many
 * items a search found. Each search callback defers its work with SwingUtilities.invokeLater, so
 * resultNum is only touched on the event thread. Because that queue runs in posting order, the
 * reset, the per-batch counting and the final label update happen in the order the events arrived.
 */
package com.zenlatix.ds.studio.common.help;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.help.JHelpSearchNavigator;
import javax.help.plaf.basic.BasicSearchNavigatorUI;
import javax.help.search.SearchEvent;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

class DataSpiderHelpSearchNavigatorUI extends BasicSearchNavigatorUI {
    
    /**
     * Running total for the current search; two batches of three and two items leave it at 5.
     */
    private int resultNum;
    
    private JLabel resultInfo;
    
    public static ComponentUI createUI(JComponent c) {
        // Factory used by the navigator's updateUI; the cast means it accepts only search
        // navigators.
        return new DataSpiderHelpSearchNavigatorUI((JHelpSearchNavigator)c);
    }
    
    public DataSpiderHelpSearchNavigatorUI(JHelpSearchNavigator searchnav) {
        super(searchnav);
    }
    
    /* 
     * (non-Javadoc)
     * @see javax.help.plaf.basic.BasicSearchNavigatorUI#installUI(javax.swing.JComponent)
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        
        resultInfo = new JLabel();
        
        // super.installUI runs first so the navigator is set up before the label is added along
        // its bottom edge.
        searchnav.add(BorderLayout.SOUTH, resultInfo);
    }
    
    /* 
     * (non-Javadoc)
     * @see javax.help.plaf.basic.BasicSearchNavigatorUI#searchStarted(javax.help.search.SearchEvent)
     */
    public synchronized void searchStarted(final SearchEvent e) {
        super.searchStarted(e);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                resultNum = 0;
            }
        });
    }
    
    /* 
     * (non-Javadoc)
     * @see javax.help.plaf.basic.BasicSearchNavigatorUI#itemsFound(javax.help.search.SearchEvent)
     */
    public synchronized void itemsFound(final SearchEvent e) {
        super.itemsFound(e);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Enumeration items = e.getSearchItems();
                // Counts by draining the enumeration; a null batch adds nothing.
                if (items != null) {
                    while (items.hasMoreElements()) {
                        items.nextElement();
                        resultNum++;
                    }
                }
            }
        });
    }
    
    /* 
     * (non-Javadoc)
     * @see javax.help.plaf.basic.BasicSearchNavigatorUI#searchFinished(javax.help.search.SearchEvent)
     */
    public synchronized void searchFinished(SearchEvent e) {
        super.searchFinished(e);
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                resultInfo.setText(ResourceManager.getString(Res.SEARCH_RESULT, Integer.toString(resultNum)));
            }
        });
    }

}
