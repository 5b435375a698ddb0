/*
 * Resolves localized strings through Res and loads cp/server/ icons, caching each loaded icon in a
 * static map keyed by its path.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ResourceManager{
	private static final Map ICONMAP = new HashMap();
	
	static ImageIcon getZenlatixLogoIcon() {
		return getImage( Res.ICON_LOGO_ZENLATIX );
	}

	static ImageIcon getDataSpiderLogoIcon() {
		return getImage( Res.ICON_LOGO_DATASPIDER );
	}	

	/**
	 * The key's resource string names the file under cp/server/. A cache miss loads the icon under
	 * a lock on the map. A failed load is logged and returns null without caching, so the next
	 * call tries again.
	 */
	static ImageIcon getImage( final ResourceKey key ){
		ImageIcon icon;
		String imageKey = "cp/server/" + getString(key);
		icon = (ImageIcon) ICONMAP.get(imageKey);
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(imageKey);
					ICONMAP.put(imageKey, icon);
				} catch (Exception ex) {
					Res.studio().finfo("Couldn't load images.: " + imageKey, ex);
				}
			}
		}
		return icon;
	}
	
	static String getString( final ResourceKey key ) {
		return Res.getString(key);
	}

	static String getString( final ResourceKey key, final String val1 ) {
		return Res.getString(key, val1);
	}
	
	static String getString( final ResourceKey key, final String val1, final String val2 ) {
		String[] args = {val1, val2};
		return Res.getString(key, args);
	}
	
	/**
	 * Uses the first character of the resource string, so that string must not be empty.
	 */
	static char getMnemonic( final ResourceKey key ) {
		return Res.getString( key ).charAt( 0 );
	}
}
