/*
 * Task panel for the MyLogs window: it gives a description for each selected file and keeps the
 * new-condition placeholder out of the per-file task pane.
 */
package com.zenlatix.ds.studio.myapps.logs;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.myapps.MyAppsFile;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.studio.myapps.MyAppsTaskPanel;

class MyLogsTaskPanel extends MyAppsTaskPanel {
	MyLogsTaskPanel(StudioContext context, MyAppsManager manager) throws Exception {
		super(context, manager);
	}

	protected MyAppsCollapsiblePane createMyAppsTaskPane() throws Exception {
		return new MyLogsTaskPane();
	}

	protected String getFileDescription(MyAppsFile file) {
		MyLogsFile myLogsFile = (MyLogsFile) file;
		String name = myLogsFile.getName();
		// Names are checked in order: first the root directory name, then the placeholder row
		// name; any other file is described as a saved condition.
		if (name.equals(MyLogs.ROOT_DIR.getName())) 
			return ResourceManager.getString(Res.FILE_DESCRIPTION_SYSTEM);
		if (name.equals(MyLogs.ROW_NEW_CONDITION))
			return ResourceManager.getString(Res.FILE_DESCRIPTION_NEW_CONDITION);
		return ResourceManager.getString(Res.FILE_DESCRIPTION_CONDITION);
	}

	private class MyLogsTaskPane extends MyAppsTaskPane {
		protected void changeToSelected(StudioFile files[]) throws Exception {
			// A lone placeholder selection shows the general tasks instead of the selected-file
			// tasks. A multi-selection that includes it still takes the normal path.
			if (files.length == 1 && files[0].getName().equals(MyLogs.ROW_NEW_CONDITION)) {
				changeToGeneral(files);
			} else {
				super.changeToSelected(files);				
			}
		}
	}
}
