/*
 * Supplies the mount-related strings and icons. String lookup goes to Res. Each icon getter turns
 * its key into a file name under cp/mount/, loads that file once and caches it in ICONMAP by name.
 */
package com.zenlatix.ds.studio.cp.mount;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.gui.comp.ImageIconUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The manager for icons and messages related to MountManager.
 */

public class ResourceManager
{
	/**
	 * icon map
	 */
	private static final Map ICONMAP = new HashMap();

	
	static ImageIcon getMountManagerIcon()
	{
		return getImage(Res.ICON_MOUNTMANAGER);
	}
    
	
	static ImageIcon getMountManagerSmallIcon()
	{
		return getImage(Res.ICON_MOUNTMANAGER_SMALL);
	}
 
	
	static ImageIcon getMountPointIcon()
	{
		return getImage(Res.ICON_MOUNTPOINT);
	}
	
	
	static ImageIcon getMountPointLargeIcon()
	{
		return getImage(Res.ICON_MOUNTPOINT_LARGE);
	}
    
	
	static ImageIcon getMountIcon()
	{
		return getImage(Res.ICON_MOUNT);
	}
    
	
	static ImageIcon getMountSmallIcon()
	{
		return getImage(Res.ICON_MOUNT_SMALL);
	}
    
	
	static ImageIcon getUnmountIcon()
	{
		return getImage(Res.ICON_UNMOUNT);
	}
    
	
	static ImageIcon getImage(ResourceKey key)
	{
		// The resource string for the key is the icon's file name relative to cp/mount/.
		final String name = "cp/mount/" + getString(key);
		ImageIcon icon = (ImageIcon)ICONMAP.get(name);
		// On a miss the icon is loaded under the map's lock; a failed load is logged and not
		// cached, so null is returned and the next call tries again.
		if (icon == null) {
			synchronized (ICONMAP) {
				try {
					icon = ImageIconUtil.createLocalImageIcon(name);
					ICONMAP.put(name, icon);
				}
				catch (Exception e) {
					Res.studio()
					   .finfo( "Couldn't load images.: "+name, e);
				}
			}
		}
		return icon;
	}
    
	
	static String getString(ResourceKey key)
	{
		return Res.getString(key);
	}
    
	
	static String getString(ResourceKey key, String arg)
	{
		return Res.getString(key, arg);
	}
    
	
	static String getString(ResourceKey key, String arg1, String arg2)
	{
		// The two arguments are passed together as an array so the resource string can fill two
		// placeholders.
		String[] args = {arg1, arg2};
		return Res.getString(key, args);
	}
    
	
	static char getMnemonic(ResourceKey key)
	{
		// Takes the first character of the resource string; an empty string throws
		// StringIndexOutOfBoundsException.
		return getString(key).charAt(0);
	}    
}
