package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * ユーザーオブジェクトのリポジトリパスのプロジェクトを開きます（My Projects、作成・選択ダイアログから）。
 */
public class ProjectOpenLauncher extends AbstractLauncher {

    public ProjectOpenLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("Open project", studioManager, launchManager, context);
        setIcon(context.getStudioResources().getProjectIcon());
        setSmallIcon(context.getStudioResources().getProjectSmallIcon());
    }

    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        Object userObject = getUserObject();
        if (!(userObject instanceof String)) {
            // A trace from My Logs names no repository path here; nothing is opened for it.
            return null;
        }
        return new ProjectFrame(ProjectLauncherUtil.loadProject(getStudioContext().getShell(), (String) userObject));
    }

    public String getHelpContentId() {
        return "studio.myproject";
    }
}
