/*
 * Puts a one-page JIDE wizard pane, holding a DataSpiderDirectoryChooserPage, inside a
 * DataSpiderInternalFrame. Finish runs approve, which hides the frame, records APPROVE_OPTION and
 * reads the page's selected directory. Cancel, or closing the frame, runs cancel, which hides and
 * disposes the frame and clears the result. Callers construct the chooser, call
 * createDialogInternalFrame, and read getReturnValue and getSelectedDirectory once the frame is
 * gone.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Server File System 에 있는 파일 시스템을 표시한다.
 */
public class DataSpiderDirectoryChooser extends WizardDialogPane {

    public static final int CANCEL_OPTION = -1;

    public static final int APPROVE_OPTION = 1;

    /**
     * Starts at 0, which equals neither CANCEL_OPTION nor APPROVE_OPTION, until approve or cancel
     * runs.
     */
    private int retValue;

    /**
     * Set only by approve and cleared by cancel. It can still be null after approval if the tree
     * had no selection.
     */
    private DSFile selectedDirectory;

    private DataSpiderDirectoryChooserPage page;

    /**
     * Null until createDialogInternalFrame runs. approve and cancel test it, so they also work on
     * a chooser that was never put in a frame.
     */
    private DataSpiderInternalFrame frame;

    /**
     * 생성자.
     * 
     * @param context
     * @param fileManager
     */
    public DataSpiderDirectoryChooser(StudioContext context, FileManager fileManager) {
        // A null start path makes the page open at "/", and the server-local flag defaults to
        // false.
        this(context, fileManager, null);
    }

    /**
     * 생성자.
     * 
     * @param context
     * @param fileManager
     * @param currentDirectoryPath
     */
    public DataSpiderDirectoryChooser(StudioContext context, FileManager fileManager, String currentDirectoryPath) {
        this(context, fileManager, currentDirectoryPath, false);
    }

    /**
     * 생성자.
     * 
     * @param context
     * @param fileManager
     * @param currentDirectoryPath
     * @param serverLocalFileSystem - server 파일 시스템인지
     */
    public DataSpiderDirectoryChooser(StudioContext context, FileManager fileManager, String currentDirectoryPath,
            boolean serverLocalFileSystem) {
        super();

        Assert.notNull(context, "StudioContext");
        Assert.notNull(fileManager, "FileManager");

        // A failure during setup is shown in an error dialog and not thrown. The constructor still
        // returns, and page stays null if the page itself could not be built.
        try {
            initGUI(context, fileManager, currentDirectoryPath, serverLocalFileSystem);
        } catch (Exception e) {
            new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                    .getString(Res.DIALOG_ERROR_MSG_INIT), e, true).show();
        }
    }

    /**
     * banner panel 을 설정한다.
     */
    public JComponent createBannerPanel() {
        JComponent banner = super.createBannerPanel();
        // Fixes the banner height at 80 pixels. A width of 0 leaves the width to the layout.
        banner.setPreferredSize(new Dimension(0, 80));
        return banner;
    }

    /**
     * DataSpider Internal Frame 을 생성한다.
     * 
     * @param owner
     * @return 생성된 {@link DataSpiderInternalFrame}
     */
    public DataSpiderInternalFrame createDialogInternalFrame(DataSpiderInternalFrame owner) {
        frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.DIR_CHOOSER_TITLE), owner);
        // Closing the frame through its close control runs cancel, so the result becomes
        // CANCEL_OPTION and no directory is selected.
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                cancel();
            }
        });

        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        // The frame is packed once before initComponents and once after it, with the frame's
        // preferred size copied from this pane. The final size therefore fits the content that
        // initComponents adds.
        frame.pack();

        initComponents();

        frame.setPreferredSize(getPreferredSize());
        frame.pack();

        return frame;
    }

    /**
     * @return APPROVE_OPTION 또는 CANCEL_OPTION
     */
    public int getReturnValue() {
        return retValue;
    }

    /**
     * The selected directory. This can be null.
     * 
     * @return the selected directory or <code>null</code> if no directory was approved
     */
    public DSFile getSelectedDirectory() {
        return selectedDirectory;
    }

    /**
     * 초기화.
     * 
     * @throws Exception
     */
    private void initGUI(StudioContext context, FileManager fileManager, String currentDirectoryPath,
            boolean serverLocalFileSystem) throws Exception {
        WizardStyle.setStyle(0);
        PageList model = new PageList();
        page = new DataSpiderDirectoryChooserPage(context, fileManager, currentDirectoryPath, serverLocalFileSystem);
        // The page list holds this one page, and the page hides its Back and Next buttons.
        model.append(page);
        setPageList(model);
        // The wizard's Finish button runs approve and its Cancel button runs cancel.
        setFinishAction(new ApproveAction());
        setCancelAction(new CancelAction());
    }

    /**
     * 디렉토리 선택완료.
     */
    private void approve() {
        // Unlike cancel, approve only hides the frame and does not dispose it.
        if (frame != null)
            frame.setVisible(false);

        retValue = APPROVE_OPTION;
        // Read from the page at the moment of approval. If nothing is selected, APPROVE_OPTION is
        // paired with a null directory.
        selectedDirectory = page.getSelectedDirectory();
    }

    /**
     * 디렉토리 선택을 취소한다.
     */
    private void cancel() {
        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
        }

        retValue = CANCEL_OPTION;
        selectedDirectory = null;
    }

    /**
     * 디렉토리 선택을 확정하는 액션이다.
     * 
     */
    private class ApproveAction extends AbstractAction {

        private ApproveAction() {
            // The label is the look and feel's standard OK text from UIManager, and CancelAction
            // uses its Cancel text the same way.
            super(UIManager.getString("OptionPane.okButtonText"));
        }

        /**
         * 디렉토리를 선택했을 때 부르는 콜백메소드.
         */
        public void actionPerformed(ActionEvent event) {
            approve();
        }
    }

    /**
     * 디렉토리 선택 액션을 중단한다.
     * 
     */
    private class CancelAction extends AbstractAction {

        private CancelAction() {
            super(UIManager.getString("OptionPane.cancelButtonText"));
        }

        /**
         * 디렉토리 선택 액션을 중단했을 때 부르는 콜백메소드.
         */
        public void actionPerformed(ActionEvent event) {
            cancel();
        }
    }
}
