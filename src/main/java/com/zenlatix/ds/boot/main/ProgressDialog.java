/*
 * Shows a titled dialog with a message above an indeterminate progress bar, for work of unknown
 * length. The dialog is not modal, so setVisible(true) returns at once and the caller's work runs
 * while it is shown.
 */
package com.zenlatix.ds.boot.main;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

class ProgressDialog extends JDialog{
  private static final long serialVersionUID = 1683354285072505996L;
  private JProgressBar progressBar;
  
  ProgressDialog(String title, String message){
    setTitle(title);
    initGUI(message);
  }
  
  private void initGUI(String message){
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(createMessagePanel(message), BorderLayout.CENTER);
    getContentPane().add(createProgressBarPanel(), BorderLayout.SOUTH);
    // The close button does nothing, so the dialog goes away only when its owner hides or disposes
    // it.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Sizing here lets callers read the real width and height before showing the dialog, as
    // toCenter does.
    pack();
  }
  
  private JPanel createMessagePanel(String message){
    JPanel panel = new JPanel();
    JLabel label = new JLabel(message);
    panel.add(label);
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    return panel;
  }
  
  private JPanel createProgressBarPanel(){
    progressBar = new JProgressBar();
    progressBar.setIndeterminate(true);
    JPanel panel = new JPanel();
    panel.add(progressBar);
    return panel;
  }
}
