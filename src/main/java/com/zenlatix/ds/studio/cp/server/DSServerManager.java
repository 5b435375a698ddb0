/*
 * Shows the server settings window as an internal frame. It has tabs for general info, ports,
 * security, license, import/export (left out for the standalone package type) and other settings,
 * plus OK, Cancel and Apply buttons. The tab panels receive this object as a
 * DSServerManagerController and report edits through its setters; each setter stores the value
 * locally and enables Apply. Applying copies the port, SSL flag, SSL port and key store password
 * to a WebContainer proxy that is fetched lazily from the shell. After a reboot or shutdown is
 * fired to the registered listeners, OK and Apply stop writing to the container.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

/**
 * {@link WebContainer} 등 서버 설정을 위한 화면 인터페이스를 제공한다.
 * 
 * @see LaunchManager
 */
public class DSServerManager extends StudioInternalFrame implements DSServerManagerController {
    // ===========================================================================
    // 1. 상수
    // ===========================================================================
    static final int BUTTON_WIDTH_SMALL = 100;
    /**
     * Both widths are package-visible; BUTTON_WIDTH_SMALL fixes the preferred width of the OK,
     * Cancel and Apply buttons in this frame.
     */
    static final int BUTTON_WIDTH_LARGE = 175;

    /**
     * Key that links the F1 keystroke in the input map to HelpAction in the action map.
     */
    private static final String HELP_ACTION = "help";

    // ===========================================================================
    // 2. 멤버 필드
    // ===========================================================================
    /**
     * Launcher manager.
     */
    private final LaunchManager launchManager;

    /**
     * Tabbed pane.
     */
    private JTabbedPane tabbedPane;

    /**
     * Apply button.
     */
    private JButton applyButton;

    /**
     * Port.
     */
    private int port;

    /**
     * SSL Port.
     */
    private int sslPort;

    /**
     * Secured HTTP 사용 여부.
     */
    private boolean useSSL;

    /**
     * 키 스토어 비밀번호.
     */
    private char[] storeRawPassword;
    
    /**
     * Starts true and is set to false by either fire method. While it is false, OK only closes the
     * frame and Apply does nothing, so no settings are sent after a reboot or shutdown event.
     */
    private boolean serverConnected = true;

    /**
     * Listener.
     */
    private EventListenerList eventListenerList = new EventListenerList();

    /**
     * Web container 연결을 위한 인터페이스.
     */
    private WebContainer webContainer;

    // ===========================================================================
    // 3. 생성자
    // ===========================================================================
    /**
     * <CODE>DSServerManager</CODE> 를 생성한다.
     * 
     * @param manager
     *            Studio manager.
     * @param launchManager
     *            Launcher manager.
     * @throws Exception
     *             레이아웃을 구성하는 중 문제가 발생한 경우.
     * @throws IllegalArgumentException
     *             <CODE>launchManager</CODE> 가 <CODE>null</CODE> 일 때 발생.
     */
    public DSServerManager(StudioManager manager, LaunchManager launchManager)
            throws Exception {
        super(manager, ResourceManager.getString(Res.TITLE_DSSERVER,
                LocalSystem.getProductionAbbreviation()), false, true, false, true);

        Assert.notNull(launchManager, "LaunchManager");

        this.launchManager = launchManager;
        // The local copies start from the container's current values, so Apply writes the
        // unchanged values back for any field no tab edited. getWebContainer caches the proxy, so
        // these four calls share one lookup.
        this.port = getWebContainer().getPort();
        this.useSSL = getWebContainer().useSSL();
        this.sslPort = getWebContainer().getSSLPort();
        this.storeRawPassword = getWebContainer().getStoreRawPassword();

        // initGUI runs after launchManager is assigned because the license and import/export
        // panels are constructed with it.
        initGUI();
    }

    // ===========================================================================
    // 4. public 메소드
    // ===========================================================================

    /**
     * 포트 값을 세팅.
     * 
     * @param port
     *            포트.
     */
    public void setPort(int port) {
        // Each setter only stores the value and enables Apply; nothing reaches the container until
        // applyChanges runs. applyButton is assigned in createButtonPanel, so the setters need
        // initGUI to have built the button panel first.
        this.port = port;
        applyButton.setEnabled(true);
    }

    /**
     * Secure HTTP 사용시 포트 값을 세팅.
     * 
     * @param port
     *            포트.
     */
    public void setSSLPort(int port) {
        this.sslPort = port;
        applyButton.setEnabled(true);
    }

    /**
     * 암호화 사용시 비밀 번호 세팅.
     * 
     * @param pw
     *            비밀 번호.
     */
    public void setStorePass(char[] pw) {
        // The array reference is stored as given, so later changes to the caller's array are what
        // Apply sends.
        this.storeRawPassword = pw;
        applyButton.setEnabled(true);
    }

    /**
     * 암호화 사용 여부 세팅.
     * 
     * @param flag
     *            SSL 사용 여부.
     */
    public void setUseSSL(boolean flag) {
        this.useSSL = flag;
        applyButton.setEnabled(true);
    }

    /**
     * 키 스토어 비밀번호가 올바른지 확인한다.
     * 
     * @param orgPassword
     *            확인할 비밀번호.
     * @throws Exception
     *             비밀번호가 일치하지 않으면 발생.
     */
    public void checkStorePassword(char[] orgPassword) throws Exception {
        // Delegates straight to the container, which throws when the password does not match; no
        // local state changes either way.
        getWebContainer().checkStorePassword(orgPassword);
    }

    /**
     * Add #DSServerStateListener.
     * 
     * @param listener
     *            Server state listener.
     */
    public void addDSServerStateListener(DSServerStateListener listener) {
        // Listeners are kept under the DSServerStateListener class key, which is the same key the
        // fire methods read back.
        this.eventListenerList.add(DSServerStateListener.class, listener);
    }

    /**
     * Remove #DSServerStateListener.
     * 
     * @param listener
     *            Server state listener.
     */
    public void removeDSServerStateListener(DSServerStateListener listener) {
        this.eventListenerList.remove(DSServerStateListener.class, listener);
    }

    /**
     * Fire #DSServerStateEvent (REBOOT) to #DSServerStateListener.
     */
    public void fireDSServerRebooted() {
        // The flag is cleared before notifying, so a listener that triggers OK or Apply already
        // sees the disconnected state. Each listener gets its own new REBOOT event with this frame
        // as the source.
        serverConnected = false;
        
        // EventListenerList.getListeners returns an array snapshot, so a listener that removes
        // itself during notification does not disturb the loop.
        EventListener[] listeners = eventListenerList.getListeners(DSServerStateListener.class);
        DSServerStateListener listener = null;
        for (EventListener eventListener : listeners) {
            listener = (DSServerStateListener) eventListener;
            listener.stateChanged(new DSServerStateEvent(this, DSServerStateEvent.Type.REBOOT));
        }
    }
    
    /**
     * Fire #DSServerStateEvent (SHUTDOWN) to #DSServerStateListener.
     */
    public void fireDSServerShutdowned() {
        // Same steps as fireDSServerRebooted, except that the event type is SHUTDOWN.
        serverConnected = false;
        
        EventListener[] listeners = eventListenerList.getListeners(DSServerStateListener.class);
        DSServerStateListener listener = null;
        for (EventListener eventListener : listeners) {
            listener = (DSServerStateListener) eventListener;
            listener.stateChanged(new DSServerStateEvent(this, DSServerStateEvent.Type.SHUTDOWN));
        }
    }

    // ===========================================================================
    // 5. protected 메소드
    // ===========================================================================

    // ===========================================================================
    // 6. package 메소드
    // ===========================================================================

    // ===========================================================================
    // 7. private 메소드
    // ===========================================================================
    /**
     * Initializes the user interface.
     * 
     * @throws Exception
     *             If an error occurs.
     */
    private void initGUI() throws Exception {

        // F1 runs HelpAction whenever focus is on any component inside this frame.
        getActionMap().put(HELP_ACTION, new HelpAction());
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION);

        // One shell instance is shared by the general, port, security and other panels.
        DataSpiderShell shell = studioManager.getStudioContext().getShell();

        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_GENERAL_TEXT),
                new GeneralInfoPanel(this, shell));
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_PORT_TEXT), new PortPanel(
                this, shell));
        tabbedPane.addTab(Messages.getString("DSServerManager.tab.name.security"),
                new SecurityPanel(this, shell));

        tabbedPane.addTab(ResourceManager.getString(Res.TAB_LICENSEINFO_TEXT),
                new LicenseInfoPanel(studioManager, launchManager, this));

        // Standalone 패키지에서는 import/export를 할 수 없도록 막음
        if (!isStandalone())
            tabbedPane.addTab(
                    ResourceManager.getString(Res.TAB_IMPORT_EXPORT_TEXT),
                    new ImportExportPanel(this, studioManager, launchManager, this));
        
        // Tabs appear in insertion order, so the Other tab is at index 5 when the import/export
        // tab is present and at index 4 without it.
        tabbedPane.addTab(ResourceManager.getString(Res.TAB_OTHER_TEXT), new OtherPanel(
                 this, shell));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        panel.add(tabbedPane, BorderLayout.CENTER);
        panel.add(createButtonPanel(), BorderLayout.SOUTH);
        getContentPane().add(panel);

        // Fixed initial frame size of 500 by 400 pixels.
        setSize(500, 400);
    }

    /**
     * Creates the button panel.
     * 
     * @return Button panel.
     */
    private JPanel createButtonPanel() {
        // Each button overrides getPreferredSize to keep the normal height but force
        // BUTTON_WIDTH_SMALL, so all three buttons are equally wide whatever their label length.
        JButton okButton = new JButton(new OKAction()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension dimension = super.getPreferredSize();
                return new Dimension(BUTTON_WIDTH_SMALL, dimension.height);
            }
        };

        JButton cancelButton = new JButton(new CancelAction()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension dimension = super.getPreferredSize();
                return new Dimension(BUTTON_WIDTH_SMALL, dimension.height);
            }
        };

        applyButton = new JButton(new ApplyAction()) {
            @Override
            public Dimension getPreferredSize() {
                Dimension dimension = super.getPreferredSize();
                return new Dimension(BUTTON_WIDTH_SMALL, dimension.height);
            }
        };
        // Apply starts disabled, is enabled by any setter and is disabled again after a successful
        // apply, so its state shows whether there are unapplied edits.
        applyButton.setEnabled(false);

        SwingUtil.addEnterKeyListener(okButton);
        SwingUtil.addEnterKeyListener(cancelButton);
        SwingUtil.addEnterKeyListener(applyButton);

        // The layout adds no horizontal gap and aligns the row to the right; the 5-pixel struts
        // provide the spacing between the buttons.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
        panel.add(okButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(cancelButton);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(applyButton);

        return panel;
    }

    /**
     * Apply 버튼을 눌렀을 경우에 대한 실제 세팅 처리.
     */
    private void applyChanges() {
        // If no proxy can be obtained, nothing is written and Apply stays enabled, so the user can
        // try again.
        WebContainer wc = getWebContainer();
        if (wc != null) {
            // All four values are sent on every apply, whether or not they were edited.
            wc.setPort(port);
            wc.setUseSSL(useSSL);
            wc.setSSLPort(sslPort);
            wc.setStoreRawPassword(storeRawPassword);

            applyButton.setEnabled(false);
        }
    }

    /**
     * Web container 연결을 위한 인터페이스.
     * 
     * @return WebContainer.
     */
    private WebContainer getWebContainer() {
        // The proxy is looked up once and then cached. If the lookup fails, an error dialog is
        // shown, the field stays null and null is returned, so the next call tries again.
        if (webContainer == null) {
            DataSpiderShell shell = studioManager.getStudioContext().getShell();

            try {
                webContainer = (WebContainer) shell.getProxy(WebContainer.class);
            } catch (Exception e) {
                new ErrorDialog(this,
                        ResourceManager.getString(Res.ERROR_TITLE_GENERAL),
                        ResourceManager.getString(Res.ERROR_MSG_WEB_CONTAINER), e, true)
                        .show();
            }
        }
        return webContainer;
    }

    /**
     * 설치된 패키지가 Stand alone 타입인지 여부 리턴.
     * 
     * @return Standalone 여부.
     */
    private boolean isStandalone() {
        // The package type is read from the studio context on every call.
        int type = studioManager.getStudioContext().getLicensePackageType();

        // 2: Standalone 패키지
        return (type == 2) ? true : false;
    }

    // ===========================================================================
    // 8. 내부 클래스
    // ===========================================================================
    /**
     * 확인 동작.
     */
    private class OKAction extends AbstractAction {

        /**
         * <CODE>OKAction</CODE> 를 생성한다.
         */
        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        /**
         * Applies changes and closes the dialog.
         */
        public void actionPerformed(ActionEvent event) {
            // OK applies the changes only while the server is connected, but always disposes the
            // frame.
            if (serverConnected) {
                applyChanges();
            }

            dispose();
        }
    }

    /**
     * 취소 동작.
     */
    private class CancelAction extends AbstractAction {

        /**
         * <CODE>CancelAction</CODE> 를 생성한다.
         */
        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }

        /**
         * Closes the dialog.
         */
        public void actionPerformed(ActionEvent event) {
            // Cancel drops any pending edits with the frame, and the container keeps its current
            // settings.
            dispose();
        }
    }

    /**
     * 설정 변경 적용 동작.
     */
    private class ApplyAction extends AbstractAction {

        /**
         * <CODE>ApplyAction</CODE> 를 생성한다.
         */
        private ApplyAction() {
            super(ResourceManager.getString(Res.BUTTON_APPLY_TEXT));
            // The mnemonic comes from resources and is stored as an Integer under MNEMONIC_KEY,
            // which gives the Apply button its keyboard shortcut.
            putValue(MNEMONIC_KEY, new Integer(ResourceManager
                    .getMnemonic(Res.BUTTON_APPLY_MNEMONIC)));
        }

        /**
         * Applies the changes.
         */
        public void actionPerformed(ActionEvent event) {
            if (serverConnected) {
                applyChanges();
            }
        }
    }

    /**
     * 도움말을 보여준다.
     */
    private class HelpAction extends AbstractAction {

        /**
         * Shows the help system.
         */
        public void actionPerformed(ActionEvent event) {
            // Launches the Help tool at the server configuration topic.
            studioManager.launch("Help",
                    new HelpCommand("studio.control_panel.server_configuration", false));
        }
    }
}
