package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * class which shows the warning when the search condition is not suitable
 */
class SearchConditionWarningDialog extends StudioInternalFrame {
    
    /**
     * return value for yes button
     */
    private static final String YES = "YES";

    /*----------------------------------------------------------------------------
        MEMBER VARIABLES
    ----------------------------------------------------------------------------*/

    /**
     * return value
     */
    private Object retValue = null;
    
    /**
     * yes button
     */
    private JButton yesButton;
    
    /**
     * no button
     */
    private JButton noButton;
    
    
    /*----------------------------------------------------------------------------
        CONSTRUCTORS
    ----------------------------------------------------------------------------*/
    /**
     * Constructor 
     * @param studioManager StudioManager 
     * @param owner DataSpiderInternalFrame 
     */
    SearchConditionWarningDialog(StudioManager studioManager, DataSpiderInternalFrame owner) {
        // <Externalize> [Title for Dialog]
        super(studioManager, ResourceManager.getString(Res.WARNING_TITLE), owner, false, true, false, false);
        
        // UI初期化
        initGUI();
    } 


    /*----------------------------------------------------------------------------
        INTERFACE METHODS
    ----------------------------------------------------------------------------*/
    /**
     * Returns the component to request focus on as soon as
     * this internal frame becomes visible. See {@link StudioInternalFrame}.
     *
     * @return the request focus component
     */
    @Override
    protected Component getRequestFocusComponent() {
        // The Yes button gets the focus and is also the default button, so pressing Enter right
        // after the dialog opens confirms the search.
        return yesButton;
    }


    /*----------------------------------------------------------------------------
        PUBLIC METHODS
    ----------------------------------------------------------------------------*/
    /**
     * get return value for search request
     * @return <code>"YES"</code> if the yes button is pressed,
     * <code>null</code> if the no button is pressed
     */
    Object getReturnValue() {
        return retValue;
    }


    /*----------------------------------------------------------------------------
        PRIVATE METHODS
    ----------------------------------------------------------------------------*/
    /**
     * Initialize UI
      */
    private void initGUI() {
        // UIをセットアップします。
        setFrameIcon(ResourceManager.getImage(Res.MYLOGS_ICON_SMALL));
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        mainPanel.add(createTopPanel());
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(createMiddlePanel());
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(createBottomPanel());

        Container contentPane = getContentPane();
        // A 1x1 grid makes mainPanel fill the whole content pane as the frame is resized.
        contentPane.setLayout(new GridLayout(1, 1));
        contentPane.add(mainPanel);

        // The size is fixed rather than packed, so long message texts wrap within 350 px, and the
        // wrapped text must fit within a height of 150.
        setSize(350,  150);
        
        // デフォルトボタン
        getRootPane().setDefaultButton(yesButton);
    }
    
    /**
     * Create Top Panel 
     * @return JPanel
     */
    private JPanel createTopPanel() {
        // The text area is read-only and transparent, so it reads as a wrapped label; word
        // wrapping needs the width the GridLayout provides.
        JTextArea messageArea = new JTextArea(ResourceManager.getString(Res.WARNING_MESSAGE_TOP));
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(messageArea);
        return panel;
    }
    
    /**
     * Create Middle Panel
     * @return JPanel
     */
    private JPanel createMiddlePanel() {
        JTextArea messageArea = new JTextArea(ResourceManager.getString(Res.WARNING_MESSAGE_MIDDLE));
        messageArea.setOpaque(false);
        messageArea.setEditable(false);
        messageArea.setWrapStyleWord(true);
        messageArea.setLineWrap(true);
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(messageArea);
        return panel;
    }
    
    /**
     * Create Bottom Panel 
     * @return JPanel
     */
    private JPanel createBottomPanel() {
        // The buttons are created here, so initGUI must call createBottomPanel before it sets
        // yesButton as the default button, or the default would be null.
        yesButton = new JButton(new YesAction());
        // Lets Enter fire whichever button holds focus, so Enter on a focused No button answers
        // No, not the default Yes.
        SwingUtil.addEnterKeyListener(yesButton);
        noButton = new JButton(new NoAction());
        SwingUtil.addEnterKeyListener(noButton);

        JPanel buttonPanel = new JPanel();
        // A 1x2 grid gives both buttons the same width; the FlowLayout around it keeps them at
        // preferred size and aligned to the right edge.
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        panel.add(buttonPanel);

        return panel;
    }



    /**
     * Processing for Yes
     */
    private void yes() {
        // Stores the YES constant itself, so a caller can test the result by identity as well as
        // by equals; any non-null value means the user confirmed.
        retValue = YES;
        dispose();
    }
    
    /**
     * Processing for No
     */
    private void no() {
        // Null is also the value when the frame is closed without pressing a button, so callers
        // cannot tell "No" apart from a plain close.
        retValue = null;
        dispose();
    }
    

    
    /*----------------------------------------------------------------------------
        INNER CLASSES
    ----------------------------------------------------------------------------*/
    /**
     * Yes Action
     */
    private class YesAction extends AbstractAction {

        /**
         * Constructor
         */
        private YesAction() {
            super(SwingResources.YES_BUTTON_TEXT);
            // Alt+Y triggers Yes without focus; the mnemonic key code must match a letter in the
            // button text, or no letter is underlined.
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_Y));
        }

        /**
         * actionPerformed
         * @param event ActionEvent
         */
        @SuppressWarnings("synthetic-access")
        public void actionPerformed(ActionEvent event) {
            yes();
        }
    } 
    
    /**
     * No Action
     */
    private class NoAction extends AbstractAction {

        /**
         * Constructor
         */
        private NoAction() {
            super(SwingResources.NO_BUTTON_TEXT);
            // Alt+N triggers No, with the same rule as the Yes mnemonic.
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
        }

        /**
         * actionPerformed
         * @param event ActionEvent
         */
        @SuppressWarnings("synthetic-access")
        public void actionPerformed(ActionEvent event) {
            no();
        }
    } 
}
