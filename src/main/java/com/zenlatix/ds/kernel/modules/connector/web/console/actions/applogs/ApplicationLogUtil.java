/*
 * Helpers for the applog form actions. createInitialName gathers the configured name of every
 * logger and lets NamingManager derive a default name from a base name. isOwner compares user
 * names.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.common.logging.LoggerInfo;

import java.util.ArrayList;
import java.util.List;

class ApplicationLogUtil {
	public static String createInitialName(LoggingManager log, String baseName) throws Exception {
		NamingManager namingManager = new NamingManager(getAllNames(log).toArray(new String[0]));
		return namingManager.newName(baseName);
	}

	private static List<String> getAllNames(LoggingManager log) throws Exception {
		List<String> list = new ArrayList<String>();
		LoggerInfo infos[] = log.getLoggerInfo();
		// Names are collected in array order, and an empty array gives an empty list.
		for (int i=0,length=infos.length; i<length; i++) {
			list.add(infos[i].getConf().getName());
		}
		return list;
	}

	/**
	 * Returns whether the user is the owner; a null user never is.
	 */
	public static boolean isOwner(String user, String owner) {
		if( user == null )
			return false;
		// String.equals returns false for a null owner, so a null on either side yields false.
		return user.equals(owner);
	}
}
