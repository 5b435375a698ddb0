/*
 * Wizard page where the user picks a local directory for the export. Entering a non-empty path
 * enables Next and stores the path in the shared ExportInfo. When Next closes the page, the export
 * runs through ExportManager and its results are copied into the shared info. The zip file is then
 * read from the server temporary path through FileManager, written into the chosen local directory
 * and deleted on the server. A failure while moving the file is added to the info as an error
 * message. createWizardContent must run first, because it creates dirField and registers both
 * listeners.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.studio.fo.chooser.LocalDirectoryInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.InputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Export 마법사의 디렉토리 선택 페이지.
 */
class ExportDirSelectionPage extends AbstractWizardPage {
    
    // ===========================================================================
    // 1. 상수
    // ===========================================================================
    
    // 없음
    
    // ===========================================================================
    // 2. 멤버 필드
    // ===========================================================================
    /**
     * 마법사 컨트롤러.
     */
    private final ImportExportWizardController controller;
    
    /**
     * File manager interface.
     */
    private FileManager fileManager;
    
    /**
     * Export manager interface.
     */
    private ExportManager exportManager;
    
    /**
     * Import/Export 에서 사용 될 정보.
     */
    private final ExportInfo info;
    
    /**
     * 디렉토리 선택 컴포넌트.
     */
    private LocalDirectoryInputField dirField;
    
    // ===========================================================================
    // 3. 생성자
    // ===========================================================================
    
    /**
     * <CODE>ExportDirSelectionPage</CODE> 을 생성한다.
     * 
     * @param controller
     *                      마법사 컨트롤러.
     * @param fileManager
     *                      {@link FileManager}.
     * @param exportManager
     *                      {@link ExportManager}.
     * @param info
     *                      {@link ExportInfo}.
     */
    ExportDirSelectionPage(ImportExportWizardController controller, FileManager fileManager, ExportManager exportManager, ExportInfo info) {
        super(ResourceManager.getString(Res.EXPORT_DIR_SELECTION_TITLE), ResourceManager
                .getString(Res.EXPORT_DIR_SELECTION_DESC), ResourceManager
                .getImage(Res.ICON_EXPORT_LARGE));
        
        Assert.notNull(controller, "ImportExportWizardController");
        Assert.notNull(fileManager, "FileManager");
        Assert.notNull(exportManager, "ExportManager");
        Assert.notNull(info, "ExportInfo");
        
        this.controller = controller;
        this.fileManager = fileManager;
        this.exportManager = exportManager;
        this.info = info;
    }
    
    // ===========================================================================
    // 4. public 메소드
    // ===========================================================================
    
    /**
     * 디렉토리 선택 페이지를 화면을 작성한다.
     * 
     * @return 생성된 화면.
     */
    public JComponent createWizardContent() {
        // The panel is built before addListeners because the change listener attaches to dirField,
        // which createDirSelectionPanel creates. Each call adds another pair of listeners.
        JPanel panel = createDirSelectionPanel();
        panel.setBorder(getContentThinBorder());
        
        addListeners();
        
        return panel;
    }
    
    /**
     * 버튼을 세팅한다.
     */
    public void setupWizardButtons() {
        // Next starts disabled until the directory field reports a non-empty path; Back stays
        // available.
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        controller.setDefaultButtonByName("NEXT");
    }
    
    // ===========================================================================
    // 6. package 메소드
    // ===========================================================================
    
    // 없음
    
    // ===========================================================================
    // 7. private 메소드
    // ===========================================================================
    
    /**
     * 디렉토리 선택 페이지 화면 구성.
     * 
     * @return 디렉토리 선택 페이지 메인 패널.
     */
    private JPanel createDirSelectionPanel() {
        JLabel dirLabel = new JLabel(ResourceManager.getString(Res.LABEL_DIR));
        dirField = new LocalDirectoryInputField();
        dirField.setBrowseButtonText(ResourceManager.getString(Res.BUTTON_BROWSE_TEXT));
        dirField.setBrowseButtonMnemonic(ResourceManager
                .getMnemonic(Res.BUTTON_BROWSE_MNEMONIC));
        dirField.requestFocus();
        
        MultilineLabel descLabel = new MultilineLabel(ResourceManager
                .getString(Res.LABEL_EXPORT_NEXT_DESC));
        
        JPanel dirPanel = new JPanel();
        dirPanel.setLayout(new BorderLayout(5, 5));
        dirPanel.add(dirLabel, BorderLayout.WEST);
        dirPanel.add(dirField, BorderLayout.CENTER);
        // Caps the row's maximum height at its preferred height so the Y-axis BoxLayout does not
        // stretch the directory row vertically.
        dirPanel.setMaximumSize(new Dimension(dirPanel.getMaximumSize().width, dirPanel
                .getPreferredSize().height));
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(dirPanel);
        // Leaves a 30-pixel gap between the directory row and the explanation text.
        panel.add(Box.createVerticalStrut(30));
        panel.add(descLabel);
        return panel;
    }
    
    /**
     * 리스너 추가.
     */
    private void addListeners() {
        addPageListener(new ExportDirSelectionPageListener());
        dirField.addChangeListener(new ExportDirFieldChangeListener());
    }
    
    /**
     * 디렉토리 입력 필드에 입력 된 디렉토리에 따라 Next 버튼 활성화 여부 설정.
     */
    private void toggleNextButton() {
        // A null path and an empty path both disable Next; any other text, even spaces alone,
        // enables it.
        String path = dirField.getFilePath();
        if (path == null || path.equals(""))
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        else
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
    }
    
    // ===========================================================================
    // 8. 내부 클래스
    // ===========================================================================
    
    /**
     * Export 페이지의 {@link PageListener}.
     */
    private class ExportDirSelectionPageListener implements PageListener {
        /**
         * @see PageListener#pageEventFired(PageEvent)
         */
        public void pageEventFired(PageEvent event) {
            Object source = event.getSource();
            int id = event.getID();
            
            // The export runs only when the page is closing and the source is the NEXT button;
            // every other page event is ignored.
            if (isNextButtonClicked(source) && (id == PageEvent.PAGE_CLOSING)) {
                // The fields and messages of the returned ExportInfo are copied into the shared
                // info object, so anything holding that object sees the results.
                ExportInfo eInfo = exportManager.executeExport(info);
                copyInfo(eInfo, info);
                // Export zip 파일을 서버 tmp 디렉토리에서 로컬 선택 디렉토리로 이동.
                try {
                    mv(info);
                } catch (Exception e) {
                    // A failed move is recorded as an error message next to the export's own
                    // errors; the export that already ran is not reversed.
                    info.addErrorMessage(e.getMessage());
                    return;
                }
            }
        }
        
        /**
         * Copies the export settings and paths listed here, then appends the source's errors and
         * messages to those already in dest. Earlier entries in dest are kept, so repeated runs
         * accumulate entries.
         */
        private void copyInfo(ExportInfo source, ExportInfo dest) {
            dest.setExportDestinationPath(source.getExportDestinationPath());
            dest.setExportsApplog(source.getExportsApplog());
            dest.setExportsCalendar(source.getExportsCalendar());
            dest.setExportsDeployed(source.getExportsDeployed());
            dest.setExportsEnv(source.getExportsEnv());
            dest.setExportServerTmpPath(source.getExportServerTmpPath());
            dest.setExportsGdr(source.getExportsGdr());
            dest.setExportsProject(source.getExportsProject());
            dest.setExportsTrigger(source.getExportsTrigger());
            
            String[] errors = source.getErrorMessages();
            for (String error : errors)
                dest.addErrorMessage(error);
            
            String[] messages = source.getMessages();
            for (String message : messages)
                dest.addMessage(message);
        }
        
        /**
         * Reads the whole server file into memory, writes it under the same file name in the
         * destination directory, records a message with its absolute path, and only then removes
         * the server file. If any step before rm throws, the stream is still closed in finally and
         * the server file is left in place.
         */
        private void mv(ExportInfo info) throws Exception {
            String tmpPath = info.getExportServerTmpPath();
            InputStream in = null;
            try {
                in = fileManager.getInputStream(tmpPath);
                byte[] fileData = StreamUtil.toByteArray(in);
                // The directory is the one the change listener stored; the file name is the last
                // segment of the server path.
                File exportFile = new File(info.getExportDestinationPath(),
                        getFileName(tmpPath));
                FileUtil.write(exportFile, fileData);
                info.addMessage(Res.getString(Res.EXPORT_MSG_ZIP, exportFile
                        .getAbsolutePath()));
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            fileManager.rm(tmpPath);
        }
        
        /**
         * Splits on "/" only: "tmp/exp/out.zip" gives "out.zip", a path without "/" is returned
         * whole, and a path that ends in "/" gives an empty name.
         */
        private String getFileName(String path) {
            int lastIndex = path.lastIndexOf("/");
            if (lastIndex < 0)
                return path;
            return path.substring(lastIndex + 1);
        }
        
        /**
         * Identifies Next by the component name "NEXT", the same name used in the button events;
         * any other source, including a non-button, returns false.
         */
        private boolean isNextButtonClicked(Object source) {
            if (source instanceof JButton) {
                JButton button = (JButton) source;
                String name = button.getName();
                if ("NEXT".equals(name))
                    return true;
            }
            return false;
        }
    }
    
    /**
     * Directory 선택 컴포넌트({@link LocalDirectoryInputField})의 {@link ChangeListener}.
     */
    private class ExportDirFieldChangeListener implements ChangeListener {
        
        /**
         * @see ChangeListener#stateChanged(ChangeEvent)
         */
        public void stateChanged(ChangeEvent event) {
            // Next is toggled on every change, but the destination is updated only for a non-empty
            // path. Clearing the field therefore keeps the last chosen directory in info while
            // Next is disabled.
            toggleNextButton();
            
            String path = dirField.getFilePath();
            if (path != null && !path.equals("")) {
                info.setExportDestinationPath(path);
            }
        }
    }
}
