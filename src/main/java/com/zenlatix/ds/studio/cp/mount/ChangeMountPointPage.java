/*
 * Builds the single page of the mount point change wizard. The page shows a message about the
 * device, the current mount point path from the MountInfo, and a directory input field for the new
 * path. createWizardContent builds the panel and only then attaches the field's change listener,
 * because the field is created while the panel is built. setupWizardButtons starts Finish
 * disabled, and each change to the field enables or disables it depending on whether a non-empty
 * path is present. The wizard reads both paths through the two package-level getters when Finish
 * is pressed.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderDirectoryInputField;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Package-private; ChangeMountPointWizard creates it and appends it as the only page of its page
 * list.
 */
class ChangeMountPointPage extends AbstractWizardPage {

  private final StudioContext context;
  private final StudioManager studioManager;
  private final FileManager fileManager;
  /**
   * Supplies both the device named in the message and the current mount point path; it is read but
   * never changed here.
   */
  private final MountInfo mountInfo;
  
  /**
   * Assigned only in createChangeMountPointPanel, so it is null until createWizardContent has run;
   * getNewMountPointPath and the listener code depend on that order.
   */
  private DataSpiderDirectoryInputField mountPointField;

  ChangeMountPointPage(final StudioContext context,
                       final StudioManager studioManager,
                       final FileManager fileManager,
                       final MountInfo mountInfo,
                       final String title, final String description) {
    // The title and description go to the superclass along with the large mount point icon.
    super(title, description, ResourceManager.getMountPointLargeIcon());
    
    this.context = context;
    this.studioManager = studioManager;
    this.fileManager = fileManager;
    this.mountInfo = mountInfo;
  }

  public JComponent createWizardContent() {
    final JPanel panel = createChangeMountPointPanel();
    panel.setBorder(getContentThinBorder());

    // Must come after the panel is built, since addListeners dereferences mountPointField, which
    // the panel builder creates.
    addListeners();
    return panel;
  }

  public void setupWizardButtons() {
    // single page wizard: hide back/next, show finish disabled until a path is entered
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
    fireButtonEvent(ButtonEvent.SHOW_BUTTON, "FINISH");
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
  }

  /**
   * This is the same absolute path shown in the current row, captured from the MountInfo given at
   * construction; the wizard uses it as the source of the change.
   */
  String getOldMountPointPath() {
    return mountInfo.getMountPoint().getAbsolutePath();
  }

  /**
   * Returns whatever the field holds, without trimming or validation; Finish is enabled only when
   * this is non-null and non-empty.
   */
  String getNewMountPointPath() {
    return mountPointField.getFilePath();
  }
  
  private JPanel createChangeMountPointPanel() {
    String message;
    // A MountInfo without a device gets a separate message with no device argument; otherwise the
    // device is formatted into the message.
    if (mountInfo.getDevice() == null) {
      message = ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_DESC_NULL_DEVICE);
    } else {
      message = ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_DESC, mountInfo.getDevice());
    }

    final MultilineLabel messageLabel = new MultilineLabel(message);
    // Capping the maximum height at the preferred height keeps the vertical BoxLayout from
    // stretching the label, while the unchanged maximum width lets it fill the row; the two row
    // panels below get the same cap.
    messageLabel.setMaximumSize(new Dimension(messageLabel.getMaximumSize().width,
                                              messageLabel.getPreferredSize().height));

    final JLabel currentLabel = new JLabel(ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_CURRENT_LABEL));
    // Both row labels get the same preferred width of 100, so the path label and the input field
    // start at the same x; the height of 0 does not matter because BorderLayout's WEST slot uses
    // only the preferred width and stretches the height.
    currentLabel.setPreferredSize(new Dimension(100, 0));
    final JLabel currentPathLabel = new JLabel(mountInfo.getMountPoint().getAbsolutePath());
    final JPanel currentPanel = new JPanel();
    currentPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
    currentPanel.setLayout(new BorderLayout());
    currentPanel.add(currentLabel, BorderLayout.WEST);
    currentPanel.add(currentPathLabel, BorderLayout.CENTER);
    currentPanel.setMaximumSize(new Dimension(currentPanel.getMaximumSize().width,
                                              currentPanel.getPreferredSize().height));

    final JLabel newLabel = new JLabel(ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_NEW_LABEL));
    newLabel.setPreferredSize(new Dimension(100, 0));
    newLabel.setDisplayedMnemonic(ResourceManager.getMnemonic(Res.CHANGE_MOUNTPOINT_PAGE_NEW_LABEL_MNEMONIC));
    mountPointField = new DataSpiderDirectoryInputField(context, studioManager, fileManager);
    mountPointField.setBrowseButtonText(ResourceManager.getString(Res.MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_TEXT));
    mountPointField.setBrowseButtonMnemonic(ResourceManager.getMnemonic(Res.MOUNT_PAGE_MOUNTPOINT_BROWSE_BUTTON_MNEMONIC));
    // Ties newLabel's mnemonic to the input field, so the mnemonic key moves focus into the field.
    newLabel.setLabelFor(mountPointField);
    final JPanel mountPointPanel = new JPanel();
    mountPointPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
    mountPointPanel.setLayout(new BorderLayout());
    mountPointPanel.add(newLabel, BorderLayout.WEST);
    mountPointPanel.add(mountPointField, BorderLayout.CENTER);
    mountPointPanel.setMaximumSize(new Dimension(mountPointPanel.getMaximumSize().width,
                                                 mountPointPanel.getPreferredSize().height));

    final JPanel panel = new JPanel();
    // Vertical stack: message, 20-pixel gap, current row, 10-pixel gap, new row, then glue that
    // takes any extra height so the rows stay at the top.
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(messageLabel);
    panel.add(Box.createVerticalStrut(20));
    panel.add(currentPanel);
    panel.add(Box.createVerticalStrut(10));
    panel.add(mountPointPanel);
    panel.add(Box.createVerticalGlue());
    
    return panel;
  }

  /**
   * Registered each time createWizardContent runs; every ChangeEvent from the field re-evaluates
   * the Finish button.
   */
  private void addListeners() {
    mountPointField.addChangeListener(new ChangeListener() {
      public void stateChanged(final ChangeEvent event) {
        enableFinishButtonIfNeeded();
      }
    });
  }

  private void enableFinishButtonIfNeeded() {
    final String mpPath = mountPointField.getFilePath();
    // Only null and "" count as empty, so a path of spaces still enables Finish; for example, ""
    // gives false and fires DISABLE, while "/data" gives true and fires ENABLE.
    final boolean mpPathFilledIn = (mpPath != null && !mpPath.equals(""));
    setFinishButtonEnabled(mpPathFilledIn);
  }

  /**
   * Uses the button name "FINISH", the same name setupWizardButtons uses, so both refer to one
   * button.
   */
  private void setFinishButtonEnabled(final boolean enabled) {
    if (enabled) {
      fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
    } else {
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
    }
  }
}
