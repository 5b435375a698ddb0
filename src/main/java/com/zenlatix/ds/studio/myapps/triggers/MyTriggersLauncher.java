/*
 * Opens the trigger management window through the single-window launcher base, which is given the
 * localized title, large and small icons, a factory for the MyTriggers frame and a help content
 * id.
 */
package com.zenlatix.ds.studio.myapps.triggers;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

/**
 * トリガー管理ウインドウの機能起動用クラス
 * 
 */
public class MyTriggersLauncher extends SingleWindowLauncher {

	public MyTriggersLauncher(StudioManager studioManager,
			LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.MYTRIGGERS_TITLE), studioManager,
				launchManager, context);
		setIcon(ResourceManager.getImage(Res.MYTRIGGERS_ICON));
		setSmallIcon(ResourceManager.getImage(Res.MYTRIGGERS_ICON_SMALL));
	}

	/**
	 * Frame factory for the launcher base; the new frame receives only the studio manager.
	 */
	@Override
	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		return new MyTriggers(getStudioManager());
	}

	@Override
	public String getHelpContentId() {
		return "studio.mytrigger";
	}
}
