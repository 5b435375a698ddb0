/*
 * Base wizard pane shown inside its own internal frame, with Finish supplied by subclasses and a
 * shared Cancel. The constructor checks its collaborators, creates the frame and installs the
 * actions. showWizard builds the subclass page list, lays the pane into the frame and shows it
 * through StudioService. fireResourceTypeSelected then sets a CreatePage for the chosen type as
 * the next page. The result code lives in retValue: cancel sets it to CANCELED_OPTION, and
 * subclasses set it through setReturnValue.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.service.StudioService;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

abstract class ConfigWizard extends WizardDialogPane implements
    WizardController {

    /**
     * Result codes for showWizard; retValue starts at 0, which matches neither.
     */
    static final int SUCCEEDED_OPTION = 1;

    static final int CANCELED_OPTION = -1;

    private int retValue;

    private final Services services;

    private final GlobalDataResourceController gdrController;

    private final UserManager userManager;

    private final DataSpiderInternalFrame owner;

    private final DataSpiderInternalFrame frame;

    private ConfigPage configPage;

    ConfigWizard(DataSpiderInternalFrame owner,
        GlobalDataResourceController gdrController, UserManager userManager,
        Services services) {
        Assert.notNull(owner, "DataSpiderInternalFrame");
        Assert.notNull(gdrController, "GlobalDataResourceController");
        Assert.notNull(userManager, "UserManager");
        Assert.notNull(services, "Services");
        this.owner = owner;
        this.gdrController = gdrController;        
        this.userManager = userManager;        
        this.services = services;

        // getWizardTitle and, through initGUI, createFinishAction run inside this constructor,
        // before any subclass constructor body. Their overrides must not rely on subclass fields.
        this.frame = new DataSpiderInternalFrame(getWizardTitle(), owner);

        initGUI();
    }

    abstract String getWizardTitle();

    abstract AbstractAction createFinishAction();

    abstract void setupPageList();

    public void fireResourceTypeSelected(GlobalDataResourceType type) {
        Assert.notNull(type, "ResourceType");
        // The chosen type gets a fresh CreatePage, which replaces any previous one and is what
        // getConfigPage returns.
        configPage = new CreatePage(gdrController, userManager, type, services);
        setNextPage(configPage);
    }

    public void clickNextButton() {
        ButtonPanel buttonPanel = getButtonPanel();
        // Requires the button panel to hold a button named "NEXT".
        JButton nextButton = (JButton) buttonPanel.getButtonByName("NEXT");
        nextButton.doClick();
    }

    @Override
    public JComponent createBannerPanel() {
        JComponent banner = super.createBannerPanel();
        // Fixes the banner's preferred height at 80 pixels.
        banner.setPreferredSize(new Dimension(0, 80));
        return banner;
    }

    public int showWizard() {
        frame.setFrameIcon(ResourceManager.getImage(Res.ICON_GDRMANAGER_SMALL));
        frame.addInternalFrameListener(new GlobalDataResourceWizardListener());

        // The page list is set up before initComponents. Enter-key handling is added after it,
        // once the button panel has been built.
        setupPageList();
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        super.initComponents();
        addEnterKeyListeners();

        frame.pack();

        StudioService studioService = (StudioService) services.find(StudioService.class);
        studioService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);

        // Returns whatever retValue holds when showInternalDialog returns.
        return retValue;
    }

    ConfigPage getConfigPage() {
        return configPage;
    }

    GlobalDataResourceController getController() {
        return gdrController;
    }

    DataSpiderInternalFrame getFrame() {
        return frame;
    }

    DataSpiderInternalFrame getOwnerFrame() {
        return owner;
    }

    private void initGUI() {
        WizardStyle.setStyle(0);
        setFinishAction(createFinishAction());
        setCancelAction(new CancelAction());
        setContentSize(new Dimension(500, 510));
    }

    /**
     * Shared by the Cancel button and closing the frame: it disposes the frame and records
     * CANCELED_OPTION.
     */
    private void cancel() {
        frame.dispose();
        retValue = CANCELED_OPTION;
    }

    // ---------------------------------------------------------------
    Services getServices() {
        return services;
    }

    void setReturnValue(int value) {
        retValue = value;
    }

    /**
     * <p>ボタンパネル内のボタンにenterkeyを追加する</p>
     */
    private void addEnterKeyListeners() {
        ButtonPanel buttonPanel = getButtonPanel();
        Component[] components = SwingUtil.getAllChildren(buttonPanel);
        for (Component comp : components) {
            if (comp instanceof JButton) {
                JButton button = (JButton) comp;
                // Each button in the button panel, however deeply nested, gets the Enter-key
                // listener.
                SwingUtil.addEnterKeyListener(button);
            }
        }
    }

    // ----------------------------------------------------
    private class GlobalDataResourceWizardListener extends
        InternalFrameAdapter {
        @Override
        public void internalFrameClosing(InternalFrameEvent e) {
            cancel();
        }
    }

    private class CancelAction extends AbstractAction {

        private CancelAction() {
            super(SwingResources.CANCEL_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent event) {
            cancel();
        }
    }

}
