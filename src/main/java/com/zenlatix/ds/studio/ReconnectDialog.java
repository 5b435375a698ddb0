/*
 * Shows a dialog while the studio's shell reconnects to the server and logs in again, then
 * replaces its bottom panel to show success or failure. show starts a background ReconnectThread
 * before the dialog appears. That thread registers a ReconnectListener on the shell, waits,
 * reconnects, logs in and finally removes the listener. Shell callbacks and caught failures reach
 * the UI only through SwingUtilities.invokeLater, where changeToReconnected or changeToFailed swap
 * the progress bar panel for a button panel. The retry button swaps the progress bar back in and
 * starts a fresh thread.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.common.shell.DataSpiderShellObserver;
import com.zenlatix.ds.gui.comp.dialog.XInputDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

class ReconnectDialog extends XInputDialog {

    /**
     * Source of the StudioContext, which supplies the shell, the stored login info and the logo
     * images.
     */
    private final StudioManager manager;
    /**
     * Replaced on each attempt, so it refers only to the most recent thread.
     */
    private ReconnectThread reconnectThread;

    /**
     * Built once in initGUI and moved in and out of the content pane; the two button panels are
     * built lazily on first use and reused after that.
     */
    private JPanel progressBarPanel;
    private JPanel reconnectedButtonPanel;
    private JPanel failedButtonPanel;
    private JLabel logoLabel;
    private JLabel messageLabel;
    private JButton retryButton;
    /**
     * Shared by both button panels; adding it to one panel takes it out of the other, because a
     * Swing component has a single parent.
     */
    private JButton closeButton;

    ReconnectDialog(Component owner, StudioManager manager) {
        // The title text is formatted with the product abbreviation as its argument.
        super(owner, ResourceManager.getString(Res.RECONNECT_TITLE, LocalSystem.getProductionAbbreviation()));

        Assert.notNull(manager, "StudioManager");

        this.manager = manager;

        initGUI();

        // Must follow initGUI, because the buttons it wires up are created there.
        addListeners();

        setShowAsInternalFrame(false);
    }

    /**
     * The attempt starts before super.show, so it is already under way while the dialog is
     * displayed.
     */
    public void show() {
        startReconnectThread();
        super.show();
    }
    
    /**
     * Returns TRUE whatever the outcome of the reconnect.
     */
    protected Object handleUserInput() {
        return Boolean.TRUE;
    }

    private void startReconnectThread() {
        // A new Thread is created each time because a Java Thread can be started only once.
        reconnectThread = new ReconnectThread();
        reconnectThread.start();
    }

    private void initGUI() {
        retryButton = new JButton(ResourceManager.getString(Res.RECONNECT_BUTTON_RETRY));
        closeButton = new JButton(ResourceManager.getString(Res.RECONNECT_BUTTON_CLOSE));

        progressBarPanel = createProgressBarPanel();
        
        Container contentPane = getContentPane();
        // Stacks the parts vertically; the progress bar panel is added last, so a button panel
        // appended in its place also lands at the bottom.
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(createLogoPanel());
        contentPane.add(new JSeparator());
        contentPane.add(createMessagePanel());
        contentPane.add(new JSeparator());
        contentPane.add(progressBarPanel);
        
        setResizable(false);
        // Sizes the dialog for the reconnecting state; each later state change calls pack again.
        pack();
    }

    private JPanel createLogoPanel() {
        logoLabel = new JLabel();
        logoLabel.setIcon(getStudioResources().getReconnectLogoGreenImage());
        
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 1));
        panel.add(logoLabel);
        
        return panel;
    }
    
    private JPanel createMessagePanel() {
        messageLabel = new JLabel(ResourceManager.getString(Res.RECONNECT_LABEL_RECONNECTING));
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        // One row with any number of columns, so the label fills the panel width.
        panel.setLayout(new GridLayout(1, 0));
        panel.add(messageLabel);
        return panel;
    }
    
    private JPanel createProgressBarPanel() {
        JProgressBar progressBar = new JProgressBar();
        // Indeterminate because the reconnect reports no measurable progress.
        progressBar.setIndeterminate(true);
        
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        panel.setLayout(new GridLayout(1, 0));
        panel.add(progressBar);
        
        return panel;
    }

    private JPanel createReconnectedButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.add(closeButton);
        
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // Glue on both sides centres the button row horizontally.
        panel.add(Box.createHorizontalGlue());
        panel.add(buttonPanel);
        panel.add(Box.createHorizontalGlue());
        
        return panel;
    }

    private JPanel createFailedButtonPanel() {
        JPanel buttonPanel = new JPanel();
        // A 1x2 grid gives Retry and Close equal widths with 5-pixel gaps.
        buttonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(retryButton);
        buttonPanel.add(closeButton);

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 10, 5, 10));
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
       
        panel.add(Box.createHorizontalGlue());
        panel.add(buttonPanel);
        panel.add(Box.createHorizontalGlue());
        
        return panel;
    }

    /**
     * Each button reacts both to a click and to its key listener.
     */
    private void addListeners() {
        RetryListener retryListener = new RetryListener();
        retryButton.addActionListener(retryListener);
        retryButton.addKeyListener(retryListener);

        CancelListener cancelListener = new CancelListener(this);
        closeButton.addActionListener(cancelListener);
        closeButton.addKeyListener(cancelListener);
    }

    /**
     * Called on the reconnect thread, from the catch block or from connectFailed; it logs there
     * and defers the UI change to the event thread.
     */
    private void reconnectFailed(Throwable t) {
        Res.studio().finfo("Reconnect attempt failed.", t);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                changeToFailed();
            }
        });
    }

    private void changeToReconnected() {
        logoLabel.setIcon(getStudioResources().getLoginLogoImage());
        messageLabel.setText(ResourceManager.getString(Res.RECONNECT_LABEL_RECONNECTED));
        // Created on the first success and reused afterwards.
        if (reconnectedButtonPanel == null) reconnectedButtonPanel = createReconnectedButtonPanel();
        Container contentPane = getContentPane();
        // Runs on the event thread. The progress bar panel is taken out and the button panel
        // appended at the bottom; pack then resizes the dialog.
        contentPane.remove(progressBarPanel);
        contentPane.add(reconnectedButtonPanel);
        pack();
        // Focus goes to Close, so Enter closes the dialog through CancelListener.
        closeButton.requestFocus();
    }

    private void changeToFailed() {
        logoLabel.setIcon(getStudioResources().getReconnectLogoGrayImage());
        messageLabel.setText(ResourceManager.getString(Res.RECONNECT_LABEL_FAILED));
        if (failedButtonPanel == null) failedButtonPanel = createFailedButtonPanel();
        Container contentPane = getContentPane();
        contentPane.remove(progressBarPanel);
        contentPane.add(failedButtonPanel);
        pack();
        // Focus goes to Retry, so Enter starts another attempt.
        retryButton.requestFocus();
    }

    private void retry() {
        logoLabel.setIcon(getStudioResources().getReconnectLogoGreenImage());
        messageLabel.setText(ResourceManager.getString(Res.RECONNECT_LABEL_RECONNECTING));
        Container contentPane = getContentPane();
        // Reverses changeToFailed; this is reached only from the Retry button, which exists only
        // on the failed panel.
        contentPane.remove(failedButtonPanel);
        contentPane.add(progressBarPanel);
        pack();
        // The new thread registers its own observer, as the old one removed its observer when its
        // attempt ended.
        startReconnectThread();
    }

    private StudioResources getStudioResources() {
        // Looked up on each call instead of being cached in the dialog.
        StudioContext context = manager.getStudioContext();
        return context.getStudioResources();
    }

    private class RetryListener implements ActionListener, KeyListener {

        public void actionPerformed(ActionEvent e) {
            retry();
        }

        /**
         * Enter pressed on the button acts like a click; the other key events are ignored.
         */
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) retry();
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    }

    /**
     * Only the connection outcome drives the dialog; loggedIn is ignored.
     */
    private class ReconnectListener implements DataSpiderShellObserver {

        public void loggedIn() {
        }

        /**
         * This callback hops to the event thread here; connectFailed hops to it inside
         * reconnectFailed.
         */
        public void connected() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    changeToReconnected();
                }
            });
        }

        public void connectFailed(Throwable t) {
            reconnectFailed(t);
        }
    }

    private class ReconnectThread extends Thread {

        ReconnectThread() {
            super("ReconnectThread");
        }

        /**
         * Steps run in a fixed order: register the observer, pause 1500 ms, reconnect, then log in
         * with the stored user ID and password and the "studio" argument. An exception from any
         * step, including an interrupted sleep, goes to reconnectFailed.
         */
        public void run() {
            
            StudioContext context = manager.getStudioContext();
            LoginInfo loginInfo = context.getLoginInfo();
            DataSpiderShell shell = context.getShell();
            ReconnectListener listener = new ReconnectListener();
            try {
                // Added before reconnect, otherwise the connected or connectFailed call made
                // during reconnect would be missed.
                shell.addObserver(listener);

                sleep(1500);

                shell.reconnect();

                // A login exception is caught below and handled like a failed reconnect.
                shell.login(loginInfo.getUserID(), loginInfo.getPassword(), "studio");

            } catch (Exception e) {
                reconnectFailed(e);
            } finally {
                // The connection events of this attempt are sent inside reconnect, so the observer
                // is removed here and later events never reach this dialog once it is closed.
                try {
                    shell.removeObserver(listener);
                } catch (Exception e) {
                    // A failure here is only logged, so the thread still ends normally.
                    Res.studio().finfo("Reconnect observer cannot be removed.", e);
                }
            }
        }
    }
}
