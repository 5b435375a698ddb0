/*
 * Registers the mount manager as a single-window launcher. The constructor fills the title, large
 * and small icons and long description from ResourceManager. createInternalFrame supplies the
 * window: it looks up a FileManager proxy through the studio context's shell and passes it, with
 * the studio manager, to a new MountManager frame.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * <p>A launcher that shows Mount Manager.</p>
 */
public class MountManagerLauncher extends SingleWindowLauncher
{
    /**
     * <p>Creates a new instance.</p>
     */
    public MountManagerLauncher (StudioManager studioManager,
                                 LaunchManager launchManager,
                                 StudioContext studioContext)
    {
        super(ResourceManager.getString(Res.TITLE_MOUNTMANAGER),
              studioManager, launchManager, studioContext);
        setIcon(ResourceManager.getMountManagerIcon());
        setSmallIcon(ResourceManager.getMountManagerSmallIcon());
        // The description pattern holds {0}, which is filled here with the product abbreviation.
        setLongDescription(ResourceManager.getString(Res.DESC_MOUNTMANAGER,
                                                     LocalSystem.getProductionAbbreviation()));
    }

    /* (non-Javadoc)
     * @see com.zenlatix.ds.studio.SingleWindowLauncher#createInternalFrame()
     */
    protected DataSpiderInternalFrame createInternalFrame ()
      throws Exception
    {
        final StudioContext context = getStudioContext();
        FileManager fileManager = (FileManager) context.getShell().getProxy(FileManager.class);
        return new MountManager(getStudioManager(), fileManager);
    }
}
