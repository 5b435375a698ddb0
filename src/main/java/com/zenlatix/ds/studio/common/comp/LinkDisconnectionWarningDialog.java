/*
 * Asks the user to confirm a change of name or sharing settings that may break references
 * elsewhere, shown as an internal frame with a warning icon, message, wrapped description and OK
 * and Cancel buttons. The dialogType given to the constructor picks one message and description
 * pair from Res, and an unknown value makes construction fail with IllegalArgumentException.
 * showDialog passes the frame to LaunchManager to be shown centred and then returns retValue,
 * which the OK button, the Cancel button and closing the frame each set before disposing.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Resource name changes warning dialog
 */
public class LinkDisconnectionWarningDialog extends StudioInternalFrame {
  
  /**
   * Accepted values for dialogType; createMainPanel maps each to its own message and description
   * keys, and rejects any other number.
   */
  public static final int DIALOG_TYPE_GDR = 0;
  public static final int DIALOG_TYPE_APPLOG = 1;
  public static final int DIALOG_TYPE_SHARE_PROJECT = 2;
  public static final int DIALOG_TYPE_PROJECT_RENAME = 3;
  public static final int DIALOG_TYPE_MYPROJECTS_RENAME = 4;
  public static final int DIALOG_TYPE_MYSERVICES_RENAME = 5;
  
  /**
   * Values returned by showDialog; OK is also the default value of retValue.
   */
  public static final int OK = 0;
  public static final int CANCEL = -1;

  private static final Dimension BUTTON_SIZE = new Dimension(80, 21);

  /**
   * Required and non-null; used only by showDialog to display the frame.
   */
  private final LaunchManager launchManager;
  /** 0 ~ 5, see DIALOG_TYPE_* */
  private final int dialogType;
  
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Set by ok or cancel just before dispose; starts at 0, the value of OK.
   */
  private int retValue;
  
  
  public LinkDisconnectionWarningDialog(StudioManager studioManager,
      LaunchManager launchManager, DataSpiderInternalFrame owner,
      int dialogType) {
    super(studioManager, Res.getString(Res.LINK_DISCONNECTION_WARNING_TITLE),
        owner, false, true, false, false);
    Assert.notNull(launchManager, "LaunchManager");
    this.launchManager = launchManager;
    this.dialogType = dialogType;
    // initGUI runs before the closing listener is added, and it must build the buttons before
    // anything refers to okButton.
    initGUI();
    addListener();
  }
  
  
  /**
   * Shows dialog and returns selected button (OK or CANCEL).
   * @return {@link #OK} or {@link #CANCEL}
   */
  public int showDialog() {
    launchManager.showInternalDialog(this, LaunchManager.LOCATION_CENTER);
    return retValue;
  }

  
  private void ok() {
    retValue = OK;
    dispose();
  }
  
  /**
   * Shared by the Cancel button and the closing listener, so closing the frame from its title bar
   * also yields CANCEL.
   */
  private void cancel() {
    retValue = CANCEL;
    dispose();
  }


  private void initGUI() {
    setFrameIcon(getStudioResources().getWarningSmallIcon());
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(createMainPanel(), BorderLayout.CENTER);

    // okButton is only created inside createMainPanel, so calling this before the content pane is
    // built would register a null default button.
    getRootPane().setDefaultButton(okButton);
    setSize(new Dimension(400, 160));
  }
  
  
  private JPanel createMainPanel() {
    String messageString = null;
    String descString = null;
    // For example, dialogType 2 selects the SHARE_PROJECT pair; the default branch throws, so
    // construction fails before the content pane is filled.
    switch (dialogType) {
    case DIALOG_TYPE_GDR:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_GDR);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_GDR_DESC);
      break;
    case DIALOG_TYPE_APPLOG:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_APPLOG);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_APPLOG_DESC);
      break;
    case DIALOG_TYPE_SHARE_PROJECT:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT_DESC);
      break;
    case DIALOG_TYPE_PROJECT_RENAME:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME_DESC);
      break;
    case DIALOG_TYPE_MYPROJECTS_RENAME:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME_DESC);
      break;
    case DIALOG_TYPE_MYSERVICES_RENAME:
      messageString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME);
      descString = Res.getString(Res.LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME_DESC);
      break;
    default:
      throw new IllegalArgumentException("Unknown dialog type ["
          + dialogType + "]");
    }
    
    
    JLabel warningIconLabel = new JLabel(
        getStudioResources().getWarningLargeIcon());
    // The short message sits above the wrapped description, and the large warning icon is placed
    // to their left.
    JLabel messageLabel = new JLabel(messageString);
    MultilineLabel descArea = new MultilineLabel(descString);
    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new BorderLayout(10, 10));
    messagePanel.add(messageLabel, BorderLayout.NORTH);
    messagePanel.add(descArea, BorderLayout.CENTER);
	  
    okButton = new JButton(new OKAction());
    okButton.setPreferredSize(BUTTON_SIZE);
    cancelButton = new JButton(new CancelAction());
    cancelButton.setPreferredSize(BUTTON_SIZE);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
    buttonPanel.add(okButton);
    // 5-pixel gap between the two buttons.
    buttonPanel.add(Box.createHorizontalStrut(5));
    buttonPanel.add(cancelButton);
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout(10, 10));
    // 10-pixel empty margin on every side, with 10-pixel gaps between the icon, the text and the
    // buttons.
    panel.setBorder(new EmptyBorder(10, 10, 10, 10));
    panel.add(warningIconLabel, BorderLayout.WEST);
    panel.add(messagePanel, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.SOUTH);
    
    return panel;
  }
  
  
  /**
   * Resolves the resources through the studioManager inherited from StudioInternalFrame.
   */
  private StudioResources getStudioResources() {
    return studioManager.getStudioContext().getStudioResources();
  }

  
  private void addListener() {
    addInternalFrameListener(new DialogClosingListener());
  }
  

  
  /**
   * Treats any close request on the frame as Cancel.
   */
  private class DialogClosingListener extends InternalFrameAdapter {
    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
      cancel();
    }
  }

  
  /**
   * Labelled with the shared OK text; this is also the root pane's default button action, so Enter
   * selects OK.
   */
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
