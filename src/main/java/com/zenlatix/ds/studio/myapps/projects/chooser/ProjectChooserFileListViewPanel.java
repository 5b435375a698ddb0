/*
 * A MyProjects list view for the chooser in which both popup hooks do nothing, so the chooser's
 * list shows neither the general popup menu nor the per-file one.
 */
package com.zenlatix.ds.studio.myapps.projects.chooser;

import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.myapps.MyAppsManager;
import com.zenlatix.ds.studio.myapps.projects.MyProjectsFileListViewPanel;

import java.awt.Component;

class ProjectChooserFileListViewPanel extends MyProjectsFileListViewPanel {

    ProjectChooserFileListViewPanel(StudioContext studioContext, MyAppsManager myAppsManager) {

        super(studioContext, myAppsManager);
    }

    protected void showGeneralPopupMenu(Component invoker, int x, int y) {}

    protected void showFilePopupMenu(Component invoker, int x, int y) {}
}
