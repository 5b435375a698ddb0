/*
 * Shows help in one reusable internal frame and passes help commands into it. run reads a
 * HelpCommand from the user object. It either opens the window through the superclass and loads
 * the command's content ID, or, for an update-only command, changes the content of an already open
 * frame once its synchronize check passes. The user object is then set back to null.
 */
package com.zenlatix.ds.studio.common.help;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.SingleWindowLauncher;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioManager;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Helpを呼び出すランチャ
 */
public class HelpLauncher extends SingleWindowLauncher {

	private HelpInternalFrame frame;

	public HelpLauncher(StudioManager studioManager, LaunchManager launchManager, StudioContext context) {
		super(ResourceManager.getString(Res.HELP_TITLE), studioManager, launchManager, context);

		setIcon(ResourceManager.getImage(Res.HELP_ICON));
		setSmallIcon(ResourceManager.getImage(Res.HELP_ICON_SMALL));
		setCheckServerConnection(false);
	}

	protected DataSpiderInternalFrame createInternalFrame() throws Exception {
		if (frame == null) {
			frame = new HelpInternalFrame(getStudioManager(), getLaunchManager());
			frame.setFrameIcon(getSmallIcon());
			frame.addInternalFrameListener(new InternalFrameAdapter() {
				public void internalFrameClosed(InternalFrameEvent e) {
					super.internalFrameClosed(e);
					// Clearing the field on close makes the next createInternalFrame build a new
					// frame instead of returning the closed one.
					frame = null;
				}
			});
		}
		return frame;
	}

	public void run() {
		HelpCommand command = (HelpCommand) getUserObject();
		if (command == null) {
			super.run();
			return;
		}

		if (!command.isOnlyUpdate()) { // 表示して内容を更新する場合
			super.run();
			updateHelpContent(command);
		} else if (frame != null) {
			// 内容の更新のみの場合

			// 同期したところだけ参照する
			if (frame.doSynchronize()) { 
				updateHelpContent(command);
			}
		}

		// 内容を更新したらコマンドをクリア
		setUserObject(null);
	}

	private void updateHelpContent(HelpCommand command) {
		// With no frame, as when an update-only command arrives before the window was ever opened,
		// the content ID is dropped without logging.
		if (frame == null) {
			return;
		}

		String helpContenID = command.getHelpContenID();
		try {
			// IDに対応するヘルプを表示
			frame.setHelpContentID(helpContenID);
		} catch (Exception e) {
			// Any exception from setHelpContentID is logged at info level with the ID and is not
			// passed to the caller.
			Res.studio().info(ResourceManager.getString(Res.LOG_HELPFILE_NOTFOUND, helpContenID));
		}
	}

}
