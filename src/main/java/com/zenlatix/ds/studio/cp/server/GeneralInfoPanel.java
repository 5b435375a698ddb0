/*
 * Shows a read-only summary of the connected server: its host address, VM id, locale and processor
 * count, next to two logo images. It also has a button that opens a dialog of the server's system
 * properties. The summary values are read once while the panel is built, through proxies obtained
 * from the shell. A failed lookup is logged, and the affected values show as empty strings. The
 * panel registers as a server state listener only after its GUI exists, so the properties button
 * is there to be disabled when a reboot or shutdown event arrives.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.NodeModule;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

class GeneralInfoPanel extends JPanel implements DSServerStateListener {

    private static final String  TITLE_SYSTEMINFO                     = ResourceManager.getString(Res.TITLE_SYSTEMINFO_TEXT);

    private static final String  TITLE_PROPERTIES                     = ResourceManager.getString(Res.TITLE_PROPERTIES_TEXT);

    private final DSServerManagerController controller;
    private final DataSpiderShell shell;
    
    /**
     * Assigned in createPropertiesButtonPanel during initGUI; stateChanged depends on it being
     * non-null.
     */
    private JButton              showPropsButton;

    // Form Layout
    private static final String  columns   = "45dlu, 5dlu, 100dlu";
    /**
     * Labels sit in column 1 and values in column 3, with a 5dlu gap between them; entries use the
     * even rows 2, 4, 6 and 8, with 3dlu gaps between them and 20dlu of padding above and below.
     */
    private static final String  rows      = "20dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 20dlu";

    GeneralInfoPanel(DSServerManagerController controller, DataSpiderShell shell) {
        Assert.notNull(controller, "DSServerManagerController");
        Assert.notNull(shell, "DataSpiderShell");
        this.controller = controller;
        this.shell = shell;

        initGUI();
        // Registration comes after initGUI so an early event cannot reach a null button.
        controller.addDSServerStateListener(this);
    }

    public void stateChanged(DSServerStateEvent event) {
        DSServerStateEvent.Type type = event.getType();
        // Any other event type is ignored, and nothing in this class re-enables the button.
        if (type == DSServerStateEvent.Type.REBOOT || type == DSServerStateEvent.Type.SHUTDOWN) {
            showPropsButton.setEnabled(false);
        }
    }

    private void initGUI() {
        JPanel systemInfoPanel = new JPanel(new BorderLayout());
        systemInfoPanel.setBorder(new TitledBorder(TITLE_SYSTEMINFO));
        systemInfoPanel.add(createLogoPanel(), BorderLayout.WEST);
        systemInfoPanel.add(createInfoPanel(), BorderLayout.CENTER);
        // Caps the height at the preferred height so the vertical BoxLayout does not stretch this
        // section; the glue added last takes up the spare space instead.
        systemInfoPanel.setMaximumSize(new Dimension(systemInfoPanel.getMaximumSize().width, systemInfoPanel
                .getPreferredSize().height));

        JPanel propertiesPanel = new JPanel();
        propertiesPanel.setBorder(new TitledBorder(TITLE_PROPERTIES));
        propertiesPanel.setLayout(new BoxLayout(propertiesPanel, BoxLayout.Y_AXIS));
        propertiesPanel.add(createPropertiesDescPanel());
        propertiesPanel.add(createPropertiesButtonPanel());
        propertiesPanel.setMaximumSize(new Dimension(propertiesPanel.getMaximumSize().width, propertiesPanel
                .getPreferredSize().height));

        setBorder(new EmptyBorder(5, 5, 5, 5));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(systemInfoPanel);
        add(propertiesPanel);
        add(Box.createVerticalGlue());
    }

    private JPanel createLogoPanel() {
        // DataSpider Logo Label
        JLabel dataSpiderLogoLabel = new JLabel(ResourceManager.getDataSpiderLogoIcon());
        dataSpiderLogoLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // Zenlatix Logo Label
        JLabel zenlatixLogoLabel = new JLabel(ResourceManager.getZenlatixLogoIcon());
        zenlatixLogoLabel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(dataSpiderLogoLabel);
        panel.add(Box.createVerticalStrut(5));
        panel.add(zenlatixLogoLabel);

        return panel;
    }

    private JPanel createInfoPanel() {
        String hostName = ResourceManager.getString(Res.LABEL_HOSTNAME_TEXT);
        String vmid = ResourceManager.getString(Res.LABEL_VMID_TEXT);
        String locale = ResourceManager.getString(Res.LABEL_LOCALE_TEXT);
        String processors = ResourceManager.getString(Res.LABEL_PROCESSORS_TEXT);

        InetAddress inetAddress = getServerInetAddress();
        String hostNameString = inetAddress == null ? "" : inetAddress.toString();
        // One SystemManager lookup serves all three values, so if it fails the VM id, locale and
        // processor count are all empty.
        SystemManager systemManager = getSystemManager();
        String vmidString = systemManager == null ? "" : systemManager.getVMID();
        String localeString = systemManager == null ? "" : systemManager.getLocale().toString();
        String processorsString = systemManager == null ? "" : String.valueOf(systemManager.getAvailableProcessors());

        CellConstraints cc = new CellConstraints();
        FormLayout layout = new FormLayout(columns, rows);
        PanelBuilder builder = new PanelBuilder(layout);
        // cc.xy takes column then row, so each label and its value share a row: label in column 1,
        // value in column 3.
        builder.addLabel(hostName, cc.xy(1, 2));
        builder.addLabel(hostNameString, cc.xy(3, 2));
        builder.addLabel(vmid, cc.xy(1, 4));
        builder.addLabel(vmidString, cc.xy(3, 4));
        builder.addLabel(locale, cc.xy(1, 6));
        builder.addLabel(localeString, cc.xy(3, 6));
        builder.addLabel(processors, cc.xy(1, 8));
        builder.addLabel(processorsString, cc.xy(3, 8));

        return builder.getPanel();
    }

    private JPanel createPropertiesDescPanel() {
        MultilineLabel propsDescLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_PROPERTIES_TEXT));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(propsDescLabel, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createPropertiesButtonPanel() {
        showPropsButton = new JButton(new ShowPropertiesAction()) {

            public Dimension getPreferredSize() {
                Dimension pref = super.getPreferredSize();
                // Fixes the width at 175 pixels while keeping the height the look and feel
                // computes.
                return new Dimension(175, pref.height);
            }
        };
        SwingUtil.addEnterKeyListener(showPropsButton);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(showPropsButton);

        return panel;
    }

    /**
     * Catches any exception from the proxy lookup or the address call, logs it at info level, and
     * returns null.
     */
    private InetAddress getServerInetAddress() {
        InetAddress inetAddress = null;
        try {
            NodeModule nodeModule = (NodeModule) shell.getProxy(NodeModule.class);
            inetAddress = nodeModule.getInetAddress();
        } catch (Exception e) {
            Res.studio().finfo("Exception occurred while trying to get server InetAddress.", e);
        }
        return inetAddress;
    }

    /**
     * Same pattern as getServerInetAddress: failures are logged and turn into a null result rather
     * than an error dialog.
     */
    private SystemManager getSystemManager() {
        SystemManager systemManager = null;
        try {
            systemManager = (SystemManager) shell.getProxy(SystemManager.class);
        } catch (Exception e) {
            Res.studio().finfo("Exception occurred while trying to get SystemManager.", e);
        }
        return systemManager;
    }

    private void showSystemPropertiesDialog() {
        // Fetched again on each click rather than reused from panel construction, so the dialog
        // reflects the server at click time; with no SystemManager the dialog is given null
        // properties.
        SystemManager systemManager = getSystemManager();
        Properties props = systemManager == null ? null : systemManager.getProperties();
        SystemPropertiesDialog dialog = new SystemPropertiesDialog(this, props);
        dialog.show();
    }

    private class ShowPropertiesAction extends AbstractAction {

        private ShowPropertiesAction() {
            super(ResourceManager.getString(Res.BUTTON_PROPERTIES_TEXT));
        }

        public void actionPerformed(ActionEvent e) {
            showSystemPropertiesDialog();
        }
    }

}
