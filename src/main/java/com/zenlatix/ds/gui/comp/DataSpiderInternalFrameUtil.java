/*
 * Computed once at class load: whether the OS is Windows with a version starting "5.1", and
 * whether its XP look is active. That needs the desktop property win.xpstyle.themeActive set to
 * TRUE and the swing.noxp system property unset.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.Toolkit;

/**
 * OS and look-and-feel detection for internal frames.
 */
class DataSpiderInternalFrameUtil {

	private static final String OS_NAME = System.getProperty("os.name");
	private static final String OS_VERSION = System.getProperty("os.version");
	static final boolean IS_OS_WINDOWS_XP = (startsWith(OS_NAME, "Windows") && startsWith(OS_VERSION, "5.1"));
	static final boolean IS_LAF_WINDOWS_XP_ENABLED = isWindowsXPLafEnabled();

	private static boolean isWindowsXPLafEnabled() {
		return IS_OS_WINDOWS_XP &&
		Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive")) &&
		System.getProperty("swing.noxp") == null;
	}

	/**
	 * Null-safe, so a missing system property yields false instead of an exception.
	 */
	private static boolean startsWith(String str, String prefix) {
		return (str != null && str.startsWith(prefix));
	}
}
