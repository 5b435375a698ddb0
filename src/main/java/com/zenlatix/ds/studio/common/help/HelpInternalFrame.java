package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Enumeration;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.help.JHelpTOCNavigator;

/**
 * Displays the help content by delegating the view to
 * <code>JHelp</code>.
 * 
 */
@SuppressWarnings("serial")
public class HelpInternalFrame extends StudioInternalFrame {
    
    static String PROPERTY_SYNCHRONIZE_HELP_CONTENT = "SynchronizeHelpContent";
    
    /**
     * Shared by every frame. Once it is loaded, later frames build their view at once.
     */
    private static HelpSet mainHelpSet;
    
    private JHelp help;

    private String lastContentID;
    
    public HelpInternalFrame(StudioManager studioManager, LaunchManager launchManager) throws Exception {
        super(studioManager, ResourceManager.getString(Res.HELP_TITLE), true, true, true, true);
        
        Assert.notNull(launchManager, "LaunchManager");
        
        // While no help set is loaded, initGUI runs from the initializer's callback rather than
        // here.
        if (mainHelpSet == null) {
            HelpSetInitializeListener listener = new HelpSetInitializeListener() {
                public void helpSetInitialized() {
                    initGUI();
                }
            };
            
            new HelpSetInitializer(listener, this).start();
        } else {
            initGUI();
        }
    }
    
    static HelpSet getHelpSet() {
        return mainHelpSet;
    }
    
    static void setHelpSet(HelpSet helpSet) {
        mainHelpSet = helpSet;
    }
    
    void initGUI() {
        Container contentPane = getContentPane();
        // Cleared first so a repeated call replaces the previous view.
        contentPane.removeAll();
        contentPane.setLayout(new BorderLayout());

        if (mainHelpSet != null) {
            help = new DataSpiderHelp(mainHelpSet);
            contentPane.add(help, BorderLayout.CENTER);
        
            pack();
            
            try {
                // Shows an ID requested before the view existed; an invalid ID is ignored.
                setHelpContentID(lastContentID);
            } catch (Exception e) {
                // Nothing to do because we do nothing to the invalid id.
            }
        } else {
            // Without a help set the frame is hidden.
            setVisible(false);
        }
    }
    
    void setHelpContentID(String contentID) throws Exception {
        // Recorded even when the view is not built yet or the ID is null, so initGUI can show it
        // later.
        this.lastContentID = contentID;
        
        if ((help != null) && (contentID != null)) {
            HelpSet current = help.getModel().getHelpSet();
            
            HelpSet target = findHelpSet(contentID);
            // Switches to the sub help set owning the ID so setCurrentID can resolve it, then
            // returns to the main set below.
            if (current != target) {
                help.getModel().setHelpSet(target);
            }

            try {
                help.setCurrentID(contentID);
            } finally {
                if (target != mainHelpSet) {
                    help.getModel().setHelpSet(mainHelpSet);
                }
            }
            
            // Forces the table-of-contents navigator. getHelpTOCNavigator throws
            // IllegalStateException if the view has none.
            if (!(help.getCurrentNavigator() instanceof JHelpTOCNavigator)) {
                JHelpNavigator nav = getHelpTOCNavigator();
                help.setCurrentNavigator(nav);
            }
        }
    }
    
    boolean doSynchronize() {
        // While the help set is loading, or after it failed to load, there is no view to update.
        if (help == null) {
            return false;
        }
        Boolean synchronize = (Boolean)help.getClientProperty(PROPERTY_SYNCHRONIZE_HELP_CONTENT);
        
        // Identity check: only the Boolean.TRUE instance counts, e.g. Boolean.valueOf(true)
        // matches but new Boolean(true) does not.
        return synchronize == Boolean.TRUE;
    }
    
    /*
     * If the given ID is not found in the MainHelpSet, the
     * SubHelpSets are browsed for the specified ID. Only one
     * depth of SubHelpSet is searched.
     *
     * @return <code>null</code> if no HelpSet that contains the specified ID.
     */
    private HelpSet findHelpSet(String contentID) {
        // The main set is checked first, so it wins when a sub set holds the same ID.
        if (mainHelpSet.getLocalMap().isValidID(contentID, mainHelpSet)) {
            return mainHelpSet;
        }
        
        Enumeration helpSets = mainHelpSet.getHelpSets();
        while (helpSets.hasMoreElements()) {
            HelpSet subHelpSet = (HelpSet) helpSets.nextElement();
            
            if (subHelpSet.getLocalMap().isValidID(contentID, subHelpSet)) {
                return subHelpSet;
            }
        }
        
        return null;
    }
    
    private JHelpNavigator getHelpTOCNavigator() {
        Enumeration enumeration = help.getHelpNavigators();
        while (enumeration.hasMoreElements()) {
            JHelpNavigator nav = (JHelpNavigator)enumeration.nextElement();
            if (nav instanceof JHelpTOCNavigator) {
                return nav;
            }
        }
        
        throw new IllegalStateException("TOC Navigator is not found.");
    }
}
