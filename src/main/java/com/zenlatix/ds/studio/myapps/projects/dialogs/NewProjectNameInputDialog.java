/*
 * Shows a small dialog that asks for a new project name when a project's sharing is being switched
 * on or off. The constructor lays out a message, a text field prefilled with the current name, and
 * an OK button that starts disabled, then attaches listeners. Each insert or removal in the field
 * re-checks the OK button, which is enabled only for a non-empty name that differs from the
 * original. OK stores the typed text in retValue and disposes the frame. Closing the frame routes
 * to cancel, which clears retValue, so the caller reads null from getNewProjectName to detect
 * cancellation.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * プロジェクト共有化設定操作時に、新しい共有化プロジェクト名を入力するダイアログです。
 */
public class NewProjectNameInputDialog extends StudioInternalFrame {

    /** ボタンPreferredSize。 */
    private static final Dimension BUTTON_SIZE = new Dimension(80, 21);
    
    /** ターゲットプロジェクト名。 */
    private final String projectName;
    
    /** 共有の場合true。共有解除の場合false。 */
    private final boolean share;
    
    /** 新プロジェクト名。*/
    private String retValue;
    
    /**
     * Created in createCenterPanel; both ok() and the enable check read its current text.
     */
    private JTextField projectNameField;
    
    /**
     * Only setOKButtonEnabledIfNeeded changes its enabled state after construction.
     */
    private JButton okButton;
    
    /**
     * コンストラクタ。
     * 
     * @param studioManager
     * @param owner
     * @param projectName プロジェクト名。not null。
     * @param share 共有の場合true。共有解除の場合false。
     */
    public NewProjectNameInputDialog(StudioManager studioManager, DataSpiderInternalFrame owner,
            String projectName, boolean share) {
        super(studioManager, ResourceManager.getString(Res.NEW_PROJECT_NAME_TITLE), owner, 
                false, true, false, false);
        // Checks projectName up front, since the prompt text, the prefilled field and the OK
        // comparison all use it.
        Assert.notNull(projectName, "Project name");
        this.projectName = projectName;
        this.share = share;        
        // initGUI must run first: addListeners dereferences projectNameField, which exists only
        // after createCenterPanel has run, so swapping these calls would fail with a
        // NullPointerException.
        initGUI();
        addListeners();
    }

    /**
     * 入力された新プロジェクト名を返します。
     * 
     * @return 新プロジェクト名。
     */
    String getNewProjectName() {
        // Stays null until ok() runs, and cancel() resets it to null.
        return retValue;
    }
    
    private void ok() {
        // Captures the text before dispose so the caller can still read it afterwards.
        retValue = projectNameField.getText();
        dispose();
    }
    
    private void cancel() {
        // Null is the only cancellation signal this dialog gives the caller.
        retValue = null;
        dispose();
    }
    
    private void initGUI() {
        setFrameIcon(getStudioResources().getProjectSmallIcon());
        
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(createCenterPanel(), BorderLayout.CENTER);
        contentPane.add(createBottomPanel(), BorderLayout.SOUTH);
        
        pack();
    }
    
    private JPanel createCenterPanel() {
        // The share flag picks the enable or disable message, and both are formatted with the
        // current project name.
        String messageString = share ? ResourceManager.getString(Res.NEW_PROJECT_NAME_ENABLE_SHARE_MESSAGE,
                projectName): ResourceManager.getString(Res.NEW_PROJECT_NAME_DISABLE_SHARE_MESSAGE, projectName);
        JLabel messageLabel = new JLabel(messageString);
        
        JLabel newProjectNameLabel = new JLabel(ResourceManager.getString(Res.NEW_PROJECT_NAME_TITLE));
                
        projectNameField = new JTextField(30);
        // Prefilling with the unchanged name means the OK rule starts out false, which is
        // consistent with the disabled button.
        projectNameField.setText(projectName);        
                
        JPanel newProjectNamePanel = new JPanel();
        newProjectNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        newProjectNamePanel.add(newProjectNameLabel);
        newProjectNamePanel.add(projectNameField);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(messageLabel, BorderLayout.CENTER);
        panel.add(newProjectNamePanel, BorderLayout.SOUTH);
        
        return panel;
    }
    
    private JPanel createBottomPanel() {
        okButton = new JButton(new OKAction());
        okButton.setPreferredSize(BUTTON_SIZE);
    
        // Starts disabled because the field holds the original name, and the document listener is
        // the only thing that enables it.
        okButton.setEnabled(false);
        
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        panel.add(okButton);
        
        return panel;
    }
    
    private StudioResources getStudioResources() {
        return studioManager.getStudioContext().getStudioResources();
    }
    
    private void addListeners() {
        this.addInternalFrameListener(new NewProjectNameInputDialogListener());
        projectNameField.getDocument().addDocumentListener(new ProjectNameFieldDocumentListener());
    }
    
    /**
     * Example with projectName "Sales": typing "Sales2" enables OK, deleting back to "Sales"
     * disables it, and clearing the field disables it. The comparison is exact and case-sensitive.
     */
    private void setOKButtonEnabledIfNeeded() {
        String name = projectNameField.getText();
        if (name == null || name.equals("")) {
            okButton.setEnabled(false);
        } else {
            if (name.equals(projectName)) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }
    
    private class OKAction extends AbstractAction {
        
        private OKAction() {
            // The label comes from the look-and-feel's standard option-pane OK text.
            super(UIManager.getString("OptionPane.okButtonText"));
        }

        public void actionPerformed(ActionEvent e) {
            ok();
        }
    }
    
    private class ProjectNameFieldDocumentListener implements DocumentListener {
        
        /**
         * Attribute-only changes leave the text unchanged, so there is nothing to re-check.
         */
        public void changedUpdate(DocumentEvent e) {
            
        }

        public void insertUpdate(DocumentEvent e) {
            setOKButtonEnabledIfNeeded();
        }

        public void removeUpdate(DocumentEvent e) {
            setOKButtonEnabledIfNeeded();
        }
    }
    
    private class NewProjectNameInputDialogListener implements InternalFrameListener {

        public void internalFrameActivated(InternalFrameEvent e) {
        
        }

        public void internalFrameClosed(InternalFrameEvent e) {
           
        }

        /**
         * Closing the frame by its close control counts as cancel and discards any typed name.
         */
        public void internalFrameClosing(InternalFrameEvent e) {
            cancel();
        }

        public void internalFrameDeactivated(InternalFrameEvent e) {
            
        }

        public void internalFrameDeiconified(InternalFrameEvent e) {
           
        }

        public void internalFrameIconified(InternalFrameEvent e) {
            
        }

        public void internalFrameOpened(InternalFrameEvent e) {
            
        }
    }

}
