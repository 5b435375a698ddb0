/*
 * Base for button actions that open an internal frame. A click creates a closable frame of the set
 * size, then calls the two subclass hooks in order: initComponent to fill it, then afterInited to
 * finish, for example to show it.
 */
package com.zenlatix.ds.gui.comp.celleditor;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class InternalFrameCellEditorAction extends AbstractAction {

  /**
   * 300 by 300 pixels, used by the no-argument constructor.
   */
  private static final Dimension DEFAULT_FRAME_SIZE = new Dimension(300, 300);
  
  private final Dimension frameSize;
  
  public InternalFrameCellEditorAction() {
    this(DEFAULT_FRAME_SIZE);
  }

  public InternalFrameCellEditorAction(Dimension frameSize) {
    this.frameSize = frameSize;
  }

  public void actionPerformed(ActionEvent e) {
    DataSpiderInternalFrame internalFrame = createInternalFrame();
    initComponent(internalFrame);
    afterInited(internalFrame);
  }

  protected abstract void afterInited(DataSpiderInternalFrame internalFrame);

  protected abstract void initComponent(DataSpiderInternalFrame internalFrame);

  /**
   * Subclasses may override this to change how the frame is built; the hooks receive whatever it
   * returns.
   */
  protected DataSpiderInternalFrame createInternalFrame() {
    DataSpiderInternalFrame internalFrame = new DataSpiderInternalFrame();
    internalFrame.setClosable(true);
    internalFrame.setSize(frameSize);
    return internalFrame;
  }
  
}
