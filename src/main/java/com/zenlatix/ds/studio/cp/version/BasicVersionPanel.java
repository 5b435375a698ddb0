package com.zenlatix.ds.studio.cp.version;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.common.version.ComponentInfoMap;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel shows the basic information of DataSpider Servista.
 * 
 */
class BasicVersionPanel extends JPanel {

    /**
     * Read once, when the class is loaded, and shared by every instance.
     */
    private static final String COPYRIGHT = LocalSystem.getProductionVendorCopyright();

    private static final String rows = "10dlu, pref, 2dlu, pref, 5dlu, pref, 2dlu, pref, 2dlu, pref, 13dlu, pref";

    /**
     * Column 1 is a 20dlu indent, column 2 the caption, column 3 a 1dlu gap, and column 4 a value
     * that takes the spare width. For example, xyw(2, 2, 3) spans columns 2 to 4, while the server
     * caption and value sit at (2, 8) and (4, 8).
     */
    private static final String columns = "20dlu, pref, 1dlu, pref:grow";

    private final StudioContext context;

    BasicVersionPanel(StudioManager studioManager, VersionManager versionManager) {
        // The context must be assigned first, because the logo lookups just below go through
        // getImageIcon, which reads it.
        this.context = studioManager.getStudioContext();

        // The resource string is used as a key into the studio resources to load the actual image.
        JLabel componentLogoLabel = new JLabel(getImageIcon(ResourceManager.getString(Res.ICON_COMPONENT_LOGO)));
        componentLogoLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        JLabel vendorLogoLabel = new JLabel(getImageIcon(ResourceManager.getString(Res.ICON_VENDOR_LOGO)));
        vendorLogoLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new BoxLayout(logoPanel, BoxLayout.Y_AXIS));
        logoPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        logoPanel.add(componentLogoLabel);
        logoPanel.add(Box.createVerticalStrut(5));
        logoPanel.add(vendorLogoLabel);

        ComponentInfoMap componentInfoMap = versionManager.loadComponentInfo();
        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        builder.addLabel(Messages.getString("BasicVersionPanel.production.name.title"), cc.xyw(2, 2, 3));
        builder.addLabel(componentInfoMap.getProductSpecTitle() + " " + componentInfoMap.getProductSpecVersion(), cc
                .xyw(2, 4, 3));
        builder.addLabel(Messages.getString("BasicVersionPanel.installer.version.title"), cc.xyw(2, 6, 3));
        builder.addLabel(Messages.getString("BasicVersionPanel.server.title"), cc.xy(2, 8));
        String serverInstaller = getServerInstallerTitle();
        // A null title, from a missing property or a failed remote call, becomes an empty label
        // instead of the text "null".
        if (serverInstaller == null) {
            serverInstaller = "";
        }
        builder.addLabel(serverInstaller, cc.xy(4, 8));
        builder.addLabel(Messages.getString("BasicVersionPanel.client.title"), cc.xy(2, 10));
        String clientInstaller = System.getProperty("installer.title");
        if (clientInstaller == null) {
            clientInstaller = "";
        }
        builder.addLabel(clientInstaller, cc.xy(4, 10));
        builder.addLabel(COPYRIGHT, cc.xyw(2, 12, 3));
        JPanel versionPanel = builder.getPanel();

        this.setLayout(new BorderLayout());
        this.setBorder(new TitledBorder(ResourceManager.getString(Res.TITLE_BASIC_VERSION_TEXT)));
        this.add(logoPanel, BorderLayout.WEST);
        this.add(versionPanel, BorderLayout.CENTER);
    }

    private ImageIcon getImageIcon(String key) {
        return context.getStudioResources().getImage(key);
    }

    /**
     * Any exception from the proxy lookup or the properties call is logged as a warning with the
     * exception appended, and the method returns null.
     */
    private String getServerInstallerTitle() {
        DataSpiderShell shell = context.getShell();
        SystemManager systemManager = null;
        try {
            systemManager = (SystemManager) shell.getProxy(SystemManager.class);
            Properties props = systemManager.getProperties();
            return props.getProperty("installer.title");
        } catch (Exception e) {
            Res.studio().fwarn(
                    Messages.getString("BasicVersionPanel.error.could.not.retrieve.server.installer.title") + e);
        }
        return null;
    }

}
