/*
 * Main studio window: it installs the look and feel, builds a StudioMainPanel as its content,
 * shows itself maximized and then opens the login dialog. Closing the window is routed to the
 * panel's shutdown option dialog instead of disposing the frame. changeFrameTitle() rebuilds the
 * title from the product abbreviation and the server address, plus the user ID and repository
 * availability once logged in.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.NodeModule;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;

import javax.swing.JFrame;

public class DataSpiderStudio extends JFrame {
    
    public static final String PROFILE_NAME = "DataSpiderStudio";
    private StudioMainPanel mainPanel;
    
    public DataSpiderStudio(StudioContext context) {
        // Installed before any component is created, so the panel and frame pick up this look and
        // feel.
        GUIUtil.setupLookAndFeel();
        initStudio(context);
        
        mainPanel.showLoginDialog();
    }
    
    void changeFrameTitle(StudioContext context, boolean loggedIn) {
        String titleString = loggedIn ? createLoggedInWindowTitle(context) : createInitialWindowTitle(context);
        setTitle(titleString);
    }
    
    private void initStudio(StudioContext context) {
        mainPanel = new StudioMainPanel(this, context);
        
        setTitle(createInitialWindowTitle(context));
        setContentPane(mainPanel);
        setIconImage(context.getStudioResources().getStudioWindowIcon().getImage());
        // With the default close doing nothing, StudioWindowListener alone decides what closing
        // the window does.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Size the frame uses when it leaves the maximized state.
        setSize(new Dimension(1024, 768));
        setExtendedState(Frame.MAXIMIZED_BOTH);
        setLocationRelativeTo(null);
        setVisible(true);
        
        addWindowListener(new StudioWindowListener());
    }
    
    private String createInitialWindowTitle(StudioContext context) {
        String titleString = ResourceManager.getString(Res.STUDIO_TITLE, LocalSystem.getProductionAbbreviation());
        
        InetAddress inetAddress = getServerInetAddress(context);
        if (inetAddress != null) {
            // InetAddress.toString() yields the "hostname/address" form, which is shown inside the
            // brackets.
            titleString += " - [" + inetAddress + "]";
        }
        
        return titleString;
    }
    
    private String createLoggedInWindowTitle(StudioContext context) {
        String titleString = ResourceManager.getString(Res.STUDIO_TITLE, LocalSystem.getProductionAbbreviation());
        
        String userID = context.getLoginInfo().getUserID();
        // A null or empty user ID is left out, giving the title, then the bracketed address, then
        // the availability text in parentheses.
        if (userID != null && !userID.equals("")) {
            titleString += " - " + userID;
        }
        
        InetAddress inetAddress = getServerInetAddress(context);
        if (inetAddress != null) {
            titleString += " [" + inetAddress + "]";
        }
        
        String repositoryAvailabilityString = context.isRepositoryAvailable() ? ResourceManager.getString(Res.REPOSITORY_AVAILABLE)
                : ResourceManager.getString(Res.REPOSITORY_NOT_AVAILABLE);
        titleString += " (" + repositoryAvailabilityString + ")";
        
        return titleString;
    }
    
    private InetAddress getServerInetAddress(StudioContext context) {
        InetAddress inetAddress = null;
        
        try {
            DataSpiderShell shell = context.getShell();
            NodeModule nodeModule = (NodeModule) shell.getProxy(NodeModule.class);
            inetAddress = nodeModule.getInetAddress();
        } catch (Exception e) {
            Res.studio().finfo("Exception occurred while trying to get server information.", e);
        }
        
        return inetAddress;
    }
    
    private class StudioWindowListener extends WindowAdapter {
        
        public void windowClosing(WindowEvent event) {
            mainPanel.showShutdownOptionDialog();
        }
        
    }
    
}
