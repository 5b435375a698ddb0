/*
 * Hosts the mount-point change page in a JIDE wizard pane inside an internal frame and applies the
 * change through FileManager when Finish is pressed. The constructor checks its four arguments and
 * builds the one-page list and the finish and cancel actions. createDialogInternalFrame must then
 * be called to wrap the pane in a frame, size it and set up Finish as the default button. Finish,
 * Cancel and closing the frame all end in changeMountPoint or cancel, which hide and dispose the
 * frame and record the outcome for getReturnValue. A failed change keeps the frame open.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.MountInfo;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ChangeMountPointWizard extends WizardDialogPane {

  /**
   * Possible values stored in retValue. retValue starts at 0, which matches neither constant,
   * until Finish succeeds or the dialog is cancelled or closed.
   */
  public static final int CHANGE_OPTION = 1;
  public static final int CANCEL_OPTION = -1;

  private final StudioContext context;
  private final StudioManager studioManager;
  private final FileManager fileManager;

  private ChangeMountPointPage page;
  private int retValue;
  /**
   * Null until createDialogInternalFrame runs; changeMountPoint and cancel test for null so they
   * still set retValue without a frame.
   */
  private DataSpiderInternalFrame frame;

  public ChangeMountPointWizard(final StudioContext context,
                                final StudioManager studioManager,
                                final FileManager fileManager,
                                final MountInfo mountInfo) {
    Assert.notNull(context, "StudioContext");
    Assert.notNull(studioManager, "StudioManager");
    Assert.notNull(fileManager, "FileManager");
    Assert.notNull(mountInfo, "MountInfo");
    
    this.context = context;
    this.studioManager = studioManager;
    this.fileManager = fileManager;

    initGUI(mountInfo);
  }

  public JComponent createBannerPanel() {
    final JComponent banner = super.createBannerPanel();
    // Fixes the banner height at 80 pixels; the width of 0 leaves the width to the surrounding
    // layout.
    banner.setPreferredSize(new Dimension(0, 80));
    return banner;
  }

  public DataSpiderInternalFrame createDialogInternalFrame(final DataSpiderInternalFrame owner) {
    frame = new DataSpiderInternalFrame(ResourceManager.getString(Res.CHANGE_MOUNTPOINT_TITLE), owner);
    // Routes the frame's own close control to cancel, so closing records CANCEL_OPTION just like
    // the Cancel button.
    frame.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosing(final InternalFrameEvent e) {
        cancel();
      }
    });
    final Container contentPane = frame.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(this, BorderLayout.CENTER);
    // The first pack lays out the pane inside the frame before initComponents. The pane's
    // resulting preferred size is then copied to the frame and packed again, so the frame fits the
    // finished content.
    frame.pack();
    
    initComponents();
    
    frame.setPreferredSize(this.getPreferredSize());
    frame.pack();

    // Both helpers look up the buttons by name in the button panel, so they run after
    // initComponents.
    setFinishButtonAsDefault();
    addEnterKeyListeners();
    
    return frame;
  }

  public int getReturnValue() {
    return retValue;
  }
  
  private void initGUI(final MountInfo mountInfo) {
    WizardStyle.setStyle(0);

    final PageList model = new PageList();
    page = new ChangeMountPointPage(context, studioManager, fileManager, mountInfo,
                                    ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_BANNER_TITLE),
                                    ResourceManager.getString(Res.CHANGE_MOUNTPOINT_PAGE_BANNER_DESC));
    // The list holds this single page, so the wizard has no further step after it.
    model.append(page);
    setPageList(model);

    setFinishAction(new ChangeMountPointAction());
    setCancelAction(new CancelAction());
  }

  /**
   * Reads both paths from the page. If FileManager throws any exception, it shows an error dialog
   * with that exception and returns early, leaving the frame open and retValue unchanged so the
   * user can edit the path or cancel. On success it hides and disposes the frame and sets
   * CHANGE_OPTION.
   */
  private void changeMountPoint() {
    final String oldPath = page.getOldMountPointPath();
    final String newPath = page.getNewMountPointPath();

    try {
      fileManager.changeMountPoint(oldPath, newPath);
    } catch(Exception e) {
      new ErrorDialog((Frame) null, ResourceManager.getString(Res.MOUNT_ERROR_TITLE), ResourceManager.getString(Res.MOUNT_ERROR_MSG), e, true).show();
      return;
    }

    if (frame != null) {
      frame.setVisible(false);
      frame.dispose();
    }
    retValue = CHANGE_OPTION;
  }

  private void cancel() {
    if (frame != null) {
      frame.setVisible(false);
      frame.dispose();
    }
    retValue = CANCEL_OPTION;
  }

  private void setFinishButtonAsDefault() {
    final ButtonPanel buttonPanel = getButtonPanel();
    final JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
    // Making Finish the root pane's default button ties the Enter key to it.
    getRootPane().setDefaultButton(finishButton);
  }

  private void addEnterKeyListeners() {
    final ButtonPanel buttonPanel = getButtonPanel();
    final JButton finishButton = (JButton) buttonPanel.getButtonByName("FINISH");
    final JButton cancelButton = (JButton) buttonPanel.getButtonByName("CANCEL");

    SwingUtil.addEnterKeyListener(finishButton);
    SwingUtil.addEnterKeyListener(cancelButton);
  }

  /**
   * Uses the mount wizard's finish text as its label and performs the change when Finish is
   * pressed.
   */
  private class ChangeMountPointAction extends AbstractAction {
    private ChangeMountPointAction() {
      super(ResourceManager.getString(Res.MOUNT_FINISH_BUTTON_TEXT));
    }
    public void actionPerformed(final ActionEvent event) {
      changeMountPoint();
    }
  }

  /**
   * Uses the shared Cancel text; pressing it goes through the same cancel path as closing the
   * frame.
   */
  private class CancelAction extends AbstractAction {
    private CancelAction() {
      super(SwingResources.CANCEL_BUTTON_TEXT);
    }
    public void actionPerformed(final ActionEvent event) {
      cancel();
    }
  }
}
