/*
 * Acts as a relay. Each launch builds a StudioServiceImpl over this launcher's manager, context
 * and launch manager, then opens its project chooser. The chosen ProjectInfo's path is forwarded
 * to the "OpenProject" launcher.
 */
package com.zenlatix.ds.designer.launcher;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.script.project.ProjectInfo;
import com.zenlatix.ds.studio.AbstractLauncher;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.StudioServiceImpl;

/**
 * プロジェクト選択ダイアログ（ProjectChooser）を表示し、選ばれたプロジェクトを "OpenProject" で開きます。
 */
public class ProjectOpenDialogLauncher extends AbstractLauncher {

    public ProjectOpenDialogLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
        super("Open project", studioManager, launchManager, context);
        setIcon(context.getStudioResources().getOpenProjectIcon());
        setSmallIcon(context.getStudioResources().getOpenProjectSmallIcon());
    }

    /**
     * 選択ダイアログはモーダルで表示され、開くウィンドウは "OpenProject" が作るため、
     * このランチャー自身のウィンドウはありません（null を返します）。
     */
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        // A new service per launch; nothing is kept between launches.
        StudioServiceImpl service = new StudioServiceImpl(getStudioManager(), getStudioContext(), getLaunchManager());
        ProjectInfo info = service.openProjectChooser();
        // A null ProjectInfo launches nothing.
        if (info != null) {
            getLaunchManager().launch("OpenProject", info.getPath());
        }
        return null;
    }

    public String getHelpContentId() {
        return "studio.myproject";
    }
}
