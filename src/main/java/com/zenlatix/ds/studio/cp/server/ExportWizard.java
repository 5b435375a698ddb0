/*
 * Builds and shows a three-page export wizard inside an internal frame: item selection, then
 * directory selection, then completion. The constructor rejects null collaborators, creates the
 * frame and one ExportInfo, and builds the page list. All three pages receive that same
 * ExportInfo, so choices made on earlier pages are visible to later ones. showWizard must be
 * called after construction: it places the pane in the frame, initialises the wizard components,
 * packs the frame and hands it to the launch manager. Finishing, cancelling and closing the frame
 * all dispose it.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.studio.LaunchManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ExportWizard extends WizardDialogPane implements ImportExportWizardController {

    private final DataSpiderInternalFrame owner;
    private final FileManager             fileManager;
    private final LaunchManager           launchManager;
    private final ExportManager           exportManager;

    private DataSpiderInternalFrame       frame;

    private ExportItemSelectionPage       itemSelectionPage;
    private ExportDirSelectionPage        dirSelectionPage;
    private CompletionPage                completionPage;

    /**
     * Created once per wizard instance, so each wizard opened starts from an empty ExportInfo
     * shared by every page.
     */
    private ExportInfo                    info;

    ExportWizard(DataSpiderInternalFrame owner, FileManager fileManager, LaunchManager launchManager, ExportManager exportManager) {
        Assert.notNull(owner, "Owner component");
        Assert.notNull(fileManager, "FileManager");
        Assert.notNull(exportManager, "ExportManager");
        Assert.notNull(launchManager, "LaunchManager");
        this.owner = owner;
        this.exportManager = exportManager;
        this.launchManager = launchManager;
        this.fileManager = fileManager;

        // The frame is created here but stays empty until showWizard adds this pane to it; the
        // owner becomes its parent.
        this.frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.TITLE_EXPORT_WIZARD, LocalSystem.getProductionAbbreviation()), owner);
        this.info = new ExportInfo();

        initGUI();
    }

    /**
     * set the default button of the wizard.
     * @param buttonName name of the button
     */
    public void setDefaultButtonByName(String buttonName) {
        ButtonPanel buttonPanel = getButtonPanel();
        // The cast assumes the button panel holds a JButton under the given name.
        JButton button = (JButton) buttonPanel.getButtonByName(buttonName);
        getRootPane().setDefaultButton(button);
    }

    void showWizard() {
        frame.setFrameIcon(ResourceManager.getImage(Res.ICON_DSSERVER_SMALL));
        frame.addInternalFrameListener(new ExportWizardListener());
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        // Component initialisation runs only after initGUI has set the page list and the finish
        // and cancel actions, and after the pane is in the frame, so pack can size the frame from
        // the preferred size set in initGUI.
        super.initComponents();
        frame.pack();

        launchManager.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }

    private void initGUI() {
        // A static style call made before any page is created.
        WizardStyle.setStyle(0);
        PageList model = new PageList();
        // Only the item selection page also receives the page list model.
        itemSelectionPage = new ExportItemSelectionPage(this, info, model);
        dirSelectionPage = new ExportDirSelectionPage(this, fileManager, exportManager, info);
        completionPage = new CompletionPage(this, false, info);

        // The order of append decides the order in which the wizard steps through the pages.
        model.append(itemSelectionPage);
        model.append(dirSelectionPage);
        model.append(completionPage);
        setPageList(model);

        // Both actions only dispose the frame.
        setFinishAction(new OKAction());
        setCancelAction(new CancelAction());

        setPreferredSize(new Dimension(500, 375));
    }

    private void ok() {
        frame.dispose();
    }

    private void cancel() {
        frame.dispose();
    }

    private void addEnterKeyListeners() {
        ButtonPanel buttonPanel = getButtonPanel();
        JButton backButton = (JButton) buttonPanel.getButtonByName("BACK");
        JButton nextButton = (JButton) buttonPanel.getButtonByName("NEXT");
        JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
        JButton cancelButton = (JButton) buttonPanel.getButtonByName("CANCEL");

        SwingUtil.addEnterKeyListener(backButton);
        SwingUtil.addEnterKeyListener(nextButton);
        SwingUtil.addEnterKeyListener(finishButton);
        SwingUtil.addEnterKeyListener(cancelButton);
    }

    /**
     * Routes closing the frame from its title bar through cancel, so it ends the same way as the
     * Cancel button.
     */
    private class ExportWizardListener extends InternalFrameAdapter {

        public void internalFrameClosing(InternalFrameEvent event) {
            cancel();
        }
    }

    private class OKAction extends AbstractAction {

        private OKAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent event) {
            ok();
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
