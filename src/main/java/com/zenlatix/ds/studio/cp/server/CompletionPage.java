/*
 * Builds the last page of the import/export wizard. The constructor picks the title, description
 * and icon from the import flag. createWizardContent then builds either the import panel or the
 * export panel. Both panels fill a read-only text area from the messages and error messages held
 * in the shared ImportExportInfo, so the info must already hold the results when the content is
 * built. setupWizardButtons leaves only Finish enabled, so the wizard can only be left by
 * finishing it.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.ie.ImportExportInfo;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Import/Export 마법사의 마지막 페이지를 작성한다.
 */
class CompletionPage extends AbstractWizardPage {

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
     * 현재 작업이 임포트인지 익스포트인지를 나타냄.
     */
    private final boolean imp;

    /**
     * Import/Export 에서 사용 될 정보.
     */
    private final ImportExportInfo info;

    // ===========================================================================
    // 3. 생성자
    // ===========================================================================
    /**
     * <CODE>CompletionPage</CODE> 를 생성한다.
     * 
     * @param controller
     *            마법사 컨트롤러.
     * @param imp
     *            현재 작업이 Import 이면 <CODE>true</CODE>, 아니면 <CODE>false</CODE>.
     * @param info
     *            Import/Export 에서 사용 될 정보.
     * @throws IllegalArgumentException
     *             <CODE>controller</CODE>, <CODE>info</CODE> 이 <CODE>null</CODE> 이면 발
     *             생.
     */
    CompletionPage(ImportExportWizardController controller, boolean imp,
            ImportExportInfo info) {
        // The empty title is replaced by setTitle below, after both arguments have passed their
        // null checks.
        super("");

        Assert.notNull(controller, "ImportExportWizardController");
        Assert.notNull(info, "ImportExportInfo");

        this.controller = controller;
        this.imp = imp;
        this.info = info;

        // Title, description and icon all switch on the same flag, so an import page never mixes
        // in export resources.
        setTitle(getTitle(imp));
        setDescription(getDescription(imp));
        setIcon(getIcon(imp));
    }

    // ===========================================================================
    // 4. public 메소드
    // ===========================================================================

    /**
     * 마지막 페이지의 화면을 작성한다.
     * 
     * @return 생성된 화면.
     */
    public JComponent createWizardContent() {
        // The import flag alone decides the layout: the import panel adds a red reboot notice
        // under the results, and the export panel has no south area.
        JPanel panel = (imp) ? createImportCompletionPanel()
                : createExportCompletionPanel();
        panel.setBorder(getContentThinBorder());

        return panel;
    }

    /**
     * 버튼을 세팅한다.
     */
    public void setupWizardButtons() {
        // Back, Next and Cancel are disabled and only Finish stays enabled, so this page cannot be
        // undone or skipped back from.
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "CANCEL");
        // The default button is set through the controller so that Enter triggers Finish on this
        // page.
        controller.setDefaultButtonByName("FINISH");
    }

    // ===========================================================================
    // 5. protected 메소드
    // ===========================================================================

    // 없음

    // ===========================================================================
    // 6. package 메소드
    // ===========================================================================

    // 없음

    // ===========================================================================
    // 7. private 메소드
    // ===========================================================================
    private JPanel createImportCompletionPanel() {
        // Rows are the intro text (north), the result label with the scrolling message area
        // (center) and the reboot notice (south), with 20 pixels between rows.
        MultilineLabel label = new MultilineLabel(ResourceManager
                .getString(Res.IMPORT_COMPLETION_MSG));

        JLabel resultLabel = new JLabel(
                ResourceManager.getString(Res.IMPORT_RESULT_LABEL));
        // The area wraps at word boundaries and is read-only because it only reports results.
        JTextArea errorDescArea = new JTextArea();
        errorDescArea.setLineWrap(true);
        errorDescArea.setWrapStyleWord(true);
        errorDescArea.setEditable(false);

        // The messages are read once, when the panel is built, so entries added to info afterwards
        // do not appear in the area.
        String[] msgs = info.getMessages();
        String[] errorMsgs = info.getErrorMessages();
        setMessageTexts(errorDescArea, msgs, errorMsgs);

        JScrollPane scrollPane = new JScrollPane(errorDescArea);

        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BorderLayout(0, 5));
        resultPanel.add(resultLabel, BorderLayout.NORTH);
        resultPanel.add(scrollPane, BorderLayout.CENTER);

        // The reboot text is formatted with the product abbreviation from LocalSystem and is
        // painted red to stand out from the results.
        MultilineLabel rebootLabel = new MultilineLabel(ResourceManager.getString(
                Res.IMPORT_SERVER_REBOOT, LocalSystem.getProductionAbbreviation()));
        rebootLabel.setForeground(Color.RED);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 20));
        panel.add(label, BorderLayout.NORTH);
        panel.add(resultPanel, BorderLayout.CENTER);
        panel.add(rebootLabel, BorderLayout.SOUTH);

        return panel;
    }
    
    /**
     * Same structure as the import panel, but without the reboot notice.
     */
    private JPanel createExportCompletionPanel() {
        MultilineLabel label = new MultilineLabel(ResourceManager
                .getString(Res.EXPORT_COMPLETION_MSG));

        JLabel resultLabel = new JLabel(ResourceManager
                .getString(Res.EXPORT_RESULT_LABEL));
        JTextArea errorDescArea = new JTextArea();
        errorDescArea.setLineWrap(true);
        errorDescArea.setWrapStyleWord(true);
        errorDescArea.setEditable(false);

        String[] msgs = info.getMessages();
        String[] errorMsgs = info.getErrorMessages();
        setMessageTexts(errorDescArea, msgs, errorMsgs);

        JScrollPane scrollPane = new JScrollPane(errorDescArea);

        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BorderLayout(0, 5));
        resultPanel.add(resultLabel, BorderLayout.NORTH);
        resultPanel.add(scrollPane, BorderLayout.CENTER);

        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 20));
        panel.add(label, BorderLayout.NORTH);
        panel.add(resultPanel, BorderLayout.CENTER);
        
        return panel;
    }

    /**
     * Builds the text as every normal message on its own line, then a "-----" separator, then
     * either each error message on its own line or a single no-error text chosen by imp. For
     * example, messages {"A","B"} with no errors give "A\nB\n-----\n" followed by the no-error
     * text, with no trailing newline.
     */
    private void setMessageTexts(JTextArea errorDescArea, String[] msgs,
            String[] errorMsgs) {
        StringBuffer buff = new StringBuffer();

        String msg = null;
        // A null array and an empty array are treated alike: nothing is written, not even the
        // separator.
        if (msgs != null && msgs.length > 0) {
            for (int i = 0; i < msgs.length; i++) {
                msg = msgs[i];
                buff.append(msg).append("\n");
            }
            buff.append("-----").append("\n");
        }

        // A null or empty error array shows the import or export no-error text, so the area is
        // never left without a result line.
        if (errorMsgs == null || errorMsgs.length == 0) {
            msg = (imp) ? ResourceManager.getString(Res.IMPORT_ERROR_NONE)
                    : ResourceManager.getString(Res.EXPORT_ERROR_NONE);
            buff.append(msg);
        } else {
            for (int i = 0; i < errorMsgs.length; i++) {
                msg = errorMsgs[i];
                buff.append(msg).append("\n");
            }
        }

        errorDescArea.setText(buff.toString());
    }

    /**
     * Each of these three static helpers returns the import resource when imp is true and the
     * export resource otherwise.
     */
    private static String getTitle(boolean imp) {
        String title = (imp) ? ResourceManager.getString(Res.IMPORT_COMPLETION_TITLE)
                : ResourceManager.getString(Res.EXPORT_COMPLETION_TITLE);

        return title;
    }

    private static String getDescription(boolean imp) {
        String desc = (imp) ? ResourceManager.getString(Res.IMPORT_COMPLETION_DESC)
                : ResourceManager.getString(Res.EXPORT_COMPLETION_DESC);

        return desc;
    }

    private static Icon getIcon(boolean imp) {
        Icon icon = (imp) ? ResourceManager.getImage(Res.ICON_IMPORT_LARGE)
                : ResourceManager.getImage(Res.ICON_EXPORT_LARGE);

        return icon;
    }

    // ===========================================================================
    // 8. 내부 클래스
    // ===========================================================================

    // 없음

}
