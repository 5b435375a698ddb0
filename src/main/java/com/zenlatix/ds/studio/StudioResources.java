/*
 * Serves Swing ImageIcons for the studio from one shared instance, with each getter resolving a
 * resource key to an image file name and loading it through a static cache. Building the instance
 * preloads a fixed subset of icons, so later calls for those hit the cache; every other getter
 * loads its image on first use. A failed load yields null and leaves the cache unchanged, so the
 * next request tries the file again.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class StudioResources {

	/**
	 * Keyed by the "studio/"-prefixed file name; it must be declared before INSTANCE, because
	 * static fields initialise in text order and the constructor already reads and writes it, so
	 * swapping the two lines would make class initialisation fail.
	 */
	private static final Map ICONMAP = new HashMap();
	private static final StudioResources INSTANCE = new StudioResources();
	private StudioResources() {
		loadImages();
	}
	/**
	 * Package-private, so only classes in this package reach the instance; the constructor is
	 * private, so this is the only one.
	 */
	static StudioResources getInstance() {
		return INSTANCE;
	}
	/**
	 * Each call only fills the cache and its return value is discarded; 23 getters are warmed
	 * here, while the trigger, edit, reconnect and large variants are not, so their first call
	 * reads the file.
	 */
	private void loadImages() {
		getStudioWindowIcon();
		getLoginLogoImage();
		getShutdownLogoImage();
		getDirectoryIcon();
		getDirectorySmallIcon();
		getDirectoryOpenSmallIcon();
		getNewDirectorySmallIcon();
		getUpDirectoryIcon();
		getViewIcon();
		getFileIcon();
		getFileSmallIcon();
		getProjectIcon();
		getProjectSmallIcon();
		getHelpIcon();
		getHelpSmallIcon();
		getAscendingIcon();
		getDescendingIcon();
		getTaskIcon();
		getTaskSmallIcon();
		getUserIcon();
		getUserSmallIcon();
		getGroupIcon();
		getGroupSmallIcon();
	}


	public ImageIcon getStudioWindowIcon() {
		return getImage(Res.ICON_STUDIO_WINDOW);
	}
	public ImageIcon getLoginLogoImage() {
		return getImage(Res.LOGO_LOGIN);
	}
	public ImageIcon getShutdownLogoImage() {
		return getImage(Res.LOGO_SHUTDOWN);
	}
	public ImageIcon getReconnectLogoGrayImage() {
		return getImage(Res.LOGO_RECONNECT_GRAY);
	}
	public ImageIcon getReconnectLogoGreenImage() {
		return getImage(Res.LOGO_RECONNECT_GREEN);
	}
	public ImageIcon getDirectoryIcon() {
		return getImage(Res.ICON_DIRECTORY);
	}
	public ImageIcon getDirectorySmallIcon() {
		return getImage(Res.ICON_DIRECTORY_SMALL);
	}
	public ImageIcon getDirectoryLargeIcon() {
		return getImage(Res.ICON_DIRECTORY_LARGE);
	}
	public ImageIcon getDirectoryOpenSmallIcon() {
		return getImage(Res.ICON_DIRECTORY_OPEN_SMALL);
	}
	public ImageIcon getNewDirectorySmallIcon() {
		return getImage(Res.ICON_DIRECTORY_NEW_SMALL);
	}
	public ImageIcon getUpDirectoryIcon() {
		return getImage(Res.ICON_DIRECTORY_UP);
	}
	public ImageIcon getViewIcon() {
		return getImage(Res.ICON_VIEW);
	}
	public ImageIcon getFileIcon() {
		return getImage(Res.ICON_FILE);
	}
	public ImageIcon getFileSmallIcon() {
		return getImage(Res.ICON_FILE_SMALL);
	}
	public ImageIcon getProjectIcon() {
		return getImage(Res.ICON_PROJECT);
	}
	public ImageIcon getProjectSmallIcon() {
		return getImage(Res.ICON_PROJECT_SMALL);
	}
	public ImageIcon getProjectLargeIcon() {
		return getImage(Res.ICON_PROJECT_LARGE);
	}
	public ImageIcon getNewProjectIcon() {
		return getImage(Res.ICON_PROJECT_NEW);
	}
	public ImageIcon getNewProjectSmallIcon() {
		return getImage(Res.ICON_PROJECT_NEW_SMALL);
	}
	public ImageIcon getOpenProjectSmallIcon() {
		return getImage(Res.ICON_PROJECT_OPEN_SMALL);
	}
	public ImageIcon getOpenProjectIcon() {
		return getImage(Res.ICON_PROJECT_OPEN);
	}
	public ImageIcon getOpenProjectLargeIcon() {
		return getImage(Res.ICON_PROJECT_OPEN_LARGE);
	}
	public ImageIcon getServiceSmallIcon() {
		return getImage(Res.ICON_SERVICE_SMALL);
	}
	public ImageIcon getServiceIcon() {
		return getImage(Res.ICON_SERVICE);
	}
	public ImageIcon getServiceLargeIcon() {
		return getImage(Res.ICON_SERVICE_LARGE);
	}
	public ImageIcon getHelpIcon() {
		return getImage(Res.ICON_HELP);
	}
	public ImageIcon getHelpSmallIcon() {
		return getImage(Res.ICON_HELP_SMALL);
	}
	public ImageIcon getAscendingIcon() {
		return getImage(Res.ICON_ASCENDING);
	}
	public ImageIcon getDescendingIcon() {
		return getImage(Res.ICON_DESCENDING);
	}
	public ImageIcon getTaskIcon() {
		return getImage(Res.ICON_TASK);
	}
	public ImageIcon getTaskSmallIcon() {
		return getImage(Res.ICON_TASK_SMALL);
	}
	public ImageIcon getFileTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_FILE);
	}
	public ImageIcon getFileTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_FILE_SMALL);
	}
	public ImageIcon getUserIcon() {
		return getImage(Res.ICON_USER);
	}
	public ImageIcon getUserSmallIcon() {
		return getImage(Res.ICON_USER_SMALL);
	}
	public ImageIcon getGroupIcon() {
		return getImage(Res.ICON_GROUP);
	}
	public ImageIcon getGroupSmallIcon() {
		return getImage(Res.ICON_GROUP_SMALL);
	}
	public ImageIcon getScheduleTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_SCHEDULE);
	}
	public ImageIcon getScheduleTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_SCHEDULE_SMALL);
	}
	public ImageIcon getHttpTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_HTTP);
	}
	public ImageIcon getHttpTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_HTTP_SMALL);
	}
	public ImageIcon getWebServicesTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_WEBSERVICES);
	}
	public ImageIcon getWebServicesTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_WEBSERVICES_SMALL);
	}
	public ImageIcon getSapTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_SAP);
	}
	public ImageIcon getSapTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_SAP_SMALL);
	}
	public ImageIcon getSapBCTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_SAPBC);
	}
	public ImageIcon getSapBCTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_SAPBC_SMALL);
	}
	public ImageIcon getDatabaseTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_DATABASE);
	}
	public ImageIcon getDatabaseTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_DATABASE_SMALL);
	}
	public ImageIcon getHulftTriggerIcon() {
		return getImage(Res.ICON_TRIGGER_HULFT);
	}
	public ImageIcon getHulftTriggerSmallIcon() {
		return getImage(Res.ICON_TRIGGER_HULFT_SMALL);
	}
	public ImageIcon getCutSmallIcon() {
		return getImage(Res.ICON_CUT_SMALL);
	}
	public ImageIcon getCopySmallIcon() {
		return getImage(Res.ICON_COPY_SMALL);
	}
	public ImageIcon getPasteSmallIcon() {
		return getImage(Res.ICON_PASTE_SMALL);
	}
	/**
	 * getSaveIcon, getDesignerWindowIcon and getLogViewerWindowIcon return the small variants by
	 * key, though their names do not say so.
	 */
	public ImageIcon getSaveIcon() {
		return getImage(Res.ICON_SAVE_SMALL);
	}
	public ImageIcon getDeleteSmallIcon() {
		return getImage(Res.ICON_DELETE_SMALL);
	}
	public ImageIcon getUndoSmallIcon() {
		return getImage(Res.ICON_UNDO_SMALL);
	}
	public ImageIcon getRedoSmallIcon() {
		return getImage(Res.ICON_REDO_SMALL);
	}
	public ImageIcon getDesignerIcon() {
		return getImage(Res.ICON_DESIGNER);
	}
	public ImageIcon getDesignerWindowIcon() {
		return getImage(Res.ICON_DESIGNER_SMALL);
	}
	public ImageIcon getLogViewerWindowIcon() {
		return getImage(Res.ICON_LOGVIEWER_SMALL);
	}
	public ImageIcon getWarningLargeIcon() {
		return getImage(Res.ICON_WARNING_LARGE);
	}
	public ImageIcon getWarningSmallIcon() {
		return getImage(Res.ICON_WARNING_SMALL);
	}

	/**
	 * Turns the key into a file name via ResourceManager.getString, then shares the cache with the
	 * String overload, so a key and its file name reach the same entry.
	 */
	public ImageIcon getImage(ResourceKey key) {
		return getImage(ResourceManager.getString(key));
	}
	/**
	 * E.g. "x.gif" becomes cache key "studio/x.gif"; a hit returns the stored icon without taking
	 * the lock.
	 */
	public ImageIcon getImage(String imageFileName) {
		String name = "studio/" + imageFileName; //$NON-NLS-1$
		ImageIcon icon = (ImageIcon)ICONMAP.get(name);
		if(icon == null) {
			// The miss path locks on the map itself, so puts from different threads do not
			// interleave.
			synchronized(ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(name);
					ICONMAP.put(name, icon);
				} catch (Exception e) {
					Res.studio().finfo( "Couldn't load images.: " + name, e); //$NON-NLS-1$
				}
			}
		}
		return icon;
	}

}
