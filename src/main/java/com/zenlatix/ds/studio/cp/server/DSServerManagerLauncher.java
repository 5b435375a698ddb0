package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * {@link DSServerManager} 를 실행을 유도하는 Launcher 클래스.
 * 
 * @see DSServerManagerController
 */
public class DSServerManagerLauncher extends SingleWindowLauncher {

    // ===========================================================================
    // 1. 상수
    // ===========================================================================

    // ===========================================================================
    // 2. 멤버 필드
    // ===========================================================================

    // ===========================================================================
    // 3. 생성자
    // ===========================================================================
    /**
     * <CODE>DSServerManagerLauncher</CODE> 를 생성한다.
     * 
     * @param studioManager
     *            Studio manager.
     * @param launchManager
     *            Launcher manager.
     * @param context
     *            Studio context.
     */
    public DSServerManagerLauncher(StudioManager studioManager,
            LaunchManager launchManager, StudioContext context) {
        // The title and description use the same abbreviation placeholder as the frame title in
        // DSServerManager.
        super(ResourceManager.getString(Res.TITLE_DSSERVER, LocalSystem
                .getProductionAbbreviation()), studioManager, launchManager, context);
        setIcon(ResourceManager.getImage(Res.ICON_DSSERVER));
        setSmallIcon(ResourceManager.getImage(Res.ICON_DSSERVER_SMALL));
        setLongDescription(ResourceManager.getString(Res.DESC_DSSERVER, LocalSystem
                .getProductionAbbreviation()));
    }

    // ===========================================================================
    // 4. public 메소드
    // ===========================================================================

    // 없음

    // ===========================================================================
    // 5. protected 메소드
    // ===========================================================================
    /**
     * 실제로 launch가 될 {@link DSServerManager} 인스턴스.
     * 
     * @return {@link DSServerManager}.
     * @throws Exception
     *             {@link DSServerManager} 화면 생성시 문제가 있을 경우.
     */
    @Override
    protected DataSpiderInternalFrame createInternalFrame() throws Exception {
        // Called by the single-window base class to build the frame; a failed web container lookup
        // during construction surfaces as the declared Exception.
        return new DSServerManager(getStudioManager(), getLaunchManager());
    }

    // ===========================================================================
    // 6. package 메소드
    // ===========================================================================

    // 없음

    // ===========================================================================
    // 7. private 메소드
    // ===========================================================================

    // 없음

    // ===========================================================================
    // 8. 내부 클래스
    // ===========================================================================

    // 없음

}
