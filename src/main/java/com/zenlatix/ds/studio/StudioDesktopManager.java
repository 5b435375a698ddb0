/*
 * Lets internal frames minimize as usual but hides each resulting desktop icon, so a minimized
 * frame leaves nothing visible on the desktop.
 */
package com.zenlatix.ds.studio;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

class StudioDesktopManager extends DefaultDesktopManager {

  public void iconifyFrame(final JInternalFrame f) {
    super.iconifyFrame(f);
    f.getDesktopIcon().setVisible(false);
  }

}
