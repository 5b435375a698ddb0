/*
 * Base for launchers that pass their constructor arguments to AbstractLauncher and then mark
 * themselves as single-window.
 */
package com.zenlatix.ds.studio;

public abstract class SingleWindowLauncher extends AbstractLauncher {
    
  protected SingleWindowLauncher(final String title,
    final StudioManager studioManager, final LaunchManager launchManager,
    final StudioContext context) {
    super(title, studioManager, launchManager, context);
    setSingleWindow(true);
  }

}
