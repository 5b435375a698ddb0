package com.zenlatix.ds.studio.myapps;

/**
 * <code>MyAppsHelp</code> MyApps Help interface.
 * 
 */
public interface MyAppsHelp {
}
