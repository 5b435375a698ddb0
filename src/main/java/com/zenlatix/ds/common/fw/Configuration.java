/*
 * Wraps the boot configuration class, which it reaches only through reflection. The constructor
 * loads that class by name, takes its singleton, and reads the home directory, server host and
 * port once. Version and directory lookups remain reflected methods invoked on demand, and
 * directory results are cached per key. Paths it returns use '/' as separator on every platform.
 * getInstance logs a failure and returns null instead of throwing.
 */
package com.zenlatix.ds.common.fw;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class Configuration {
	final static char DS_FILE_SEPARATOR_CHAR = '/';
	/**
	 * True on platforms whose native separator is not '/', where paths are rewritten.
	 */
	private static final boolean REQUIRE_REPLACE =
		File.separatorChar != DS_FILE_SEPARATOR_CHAR;

	private final Class bootConfClass;
	private final Object bootConf;
	private final String home;
	private final String host;
	private final int port;
	private final Method getVersionValue;
	private final Method getDataSpiderDirFile;

	static Configuration getInstance() {
		try {
			return new Configuration();
		} catch (Throwable t) {
			Res.boot().error("CONFIGURATION_LOAD_FAILED", t);
		}
		return null;
	}

	private final Map<String, String> versionMap = new HashMap<String, String>();
	private final Map<String, String> dirMap = new HashMap<String, String>();
	public Configuration() throws Exception {
		bootConfClass = Class.forName("com.zenlatix.ds.boot.Configuration");
		bootConf = bootConfClass.getMethod("getInstance").invoke(null);
		Method getDataSpiderHome = bootConfClass.getMethod("getDataSpiderHome");
		Method getServerHost = bootConfClass.getMethod("getServerHost");
		Method getServerPort = bootConfClass.getMethod("getServerPort");
		String h =
			(String)getDataSpiderHome.invoke(bootConf);
		if (REQUIRE_REPLACE) {
			h = h.replace(File.separatorChar, DS_FILE_SEPARATOR_CHAR);
		}
		home = h;
		host =
			(String)getServerHost.invoke(bootConf);
		port =
			((Integer)getServerPort.invoke(bootConf)).intValue();
		getVersionValue = bootConfClass.getMethod("getVersionValue", new Class[]{String.class});
		getDataSpiderDirFile = bootConfClass.getMethod("getDataSpiderDirFile", new Class[]{String.class});
	}

	String getHome() {
		return home;
	}

	String getServerHost() {
		return host;
	}

	int getServerPort() {
		return port;
	}

	/**
	 * Any failure, including a reflection error, returns the throwable's toString() as the value
	 * instead of throwing.
	 */
	String getVersionValue(String key) {
		try {
			return (String) getVersionValue.invoke(
					bootConf, key);
		} catch (Throwable t) {
			return t.toString();
		}
	}
	/**
	 * A cached path skips the reflection call, the directory creation and the canonicalization.
	 */
	String getDir(String defaultDir) {
		String path = dirMap.get(defaultDir);
		if (path != null) {
			return path;
		}
		File dir = null;

		try {
			dir = (File) getDataSpiderDirFile.invoke(
					bootConf, defaultDir);
		} catch (Throwable t) {
			t.printStackTrace();
			// 取得できない場合はホーム配下のディレクトリを使う
			dir = new File(home, defaultDir);
		}
		// The mkdirs result is ignored. If canonicalizing throws IOException, the absolute path is
		// used instead.
		try {
			dir.mkdirs();
			path = dir.getCanonicalPath();
		} catch (IOException ioe) {
			path = dir.getAbsolutePath();
		}

		if (REQUIRE_REPLACE) {
			path = path.replace(
				File.separatorChar, DS_FILE_SEPARATOR_CHAR
			);
		}
		dirMap.put(defaultDir, path);
		return path;
	}

}
