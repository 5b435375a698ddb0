/*
 * Registers the ScriptDesigner entry with its two icons. Launching it opens no window of its own
 * and hands over to the project chooser.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * ScriptDesigner を起動します。
 * <p>
 * プロジェクトを開いていない状態で起動されるため、プロジェクト選択（"OpenProjectDialog"）に
 * 渡し、選ばれたプロジェクトをプロジェクトウィンドウで開きます。
 */
public class DesignerLauncher extends AbstractLauncher {

    public DesignerLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("ScriptDesigner", studioManager, launchManager, context);
        setIcon(context.getStudioResources().getDesignerIcon());
        setSmallIcon(context.getStudioResources().getDesignerWindowIcon());
    }

    /**
     * Launches "OpenProjectDialog" with no user object and returns null, so any window comes from
     * that launch.
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        getLaunchManager().launch("OpenProjectDialog", null);
        return null;
    }
}
