/*
 * Resolves the install paths once at class load, then reads the boot settings into a lazily
 * created single instance. DATASPIDER_HOME comes from the dataspider.home property, defaulting to
 * "..". SYSTEM_DIR comes from dataspider.dir.system, or else HOME/system. Each is made canonical
 * when possible. configure loads conf/boot.properties under HOME and overlays the host, port and
 * retry settings onto the defaults. It also reads the main manifest attributes of
 * SYSTEM_DIR/common/lib/dsversion.jar, whose Production-Context entry, when present, wins over
 * server.context.
 */
package com.zenlatix.ds.boot;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Configuration {
	/**
	 * A dataspider.dir.<target> property overrides the location; otherwise the name is resolved
	 * under DATASPIDER_HOME, so conf gives HOME/conf.
	 */
	public static final File getDataSpiderDir(String target) {
		String dir = System.getProperty(new StringBuilder().append("dataspider.dir.").append(target).toString());
		if (dir != null) {
			return new File(dir);
		}
		return new File(DATASPIDER_HOME, target);
	}

	public static final String DATASPIDER_HOME;
	public static final String SYSTEM_DIR;

	private static Configuration self = null;

	/**
	 * synchronized so concurrent first callers share one instance and configure runs once.
	 */
	public synchronized static Configuration getInstance() {
		if (self == null) {
			self = new Configuration();
		}
		return self;
	}

	private static final String CONFIGURATION_FILE = "conf/boot.properties";

	private static final String KEY_SERVER_HOST = "server.host";
	private static final String KEY_SERVER_PORT = "server.port";
	private static final String KEY_SERVER_CONTEXT = "server.context";
	private static final String KEY_CONNECT_RETRY_COUNT = "connect.retry.count";
	private static final String KEY_CONNECT_RETRY_INTERVAL = "connect.retry.interval";

	private String protocol = "http";
	private String serverHost = "127.0.0.1";
	private int serverPort = 7700;
	private String serverContext = null;
	private String classesPath = "/classes/";
	private int connectRetryCount = 5;
	private long connectRetryInterval = 5000;

	private Map versionMap = new HashMap();
	private Properties bootProps = new Properties();

	static {
		File home = new File(System.getProperty("dataspider.home", ".."));
		String path = home.getAbsolutePath();
		try {
			// Falls back to the absolute path if canonicalising throws.
			path = home.getCanonicalPath();
		} catch (IOException e0) {
		}

		DATASPIDER_HOME = path;

		// Must come after DATASPIDER_HOME is assigned, because getDataSpiderDir reads it.
		File dir = getDataSpiderDir("system");
		String systemPath = dir.getAbsolutePath();
		try {
			systemPath = dir.getCanonicalPath();
		} catch (IOException e) {
		}

		SYSTEM_DIR = systemPath;
	}

	private Configuration() {
		configure();
	}

	/**
	 * A missing file leaves every default in place. Other read errors are printed, and parsing
	 * goes on with whatever bootProps holds.
	 */
	void configure() {
		File conf = new File(DATASPIDER_HOME, CONFIGURATION_FILE);

		InputStream in = null;
		try {
			in = new FileInputStream(conf);
			bootProps.load(in);
		} catch (FileNotFoundException e) {
			// 設定ファイルが無い場合は既定値を使う
		} catch (IOException e) {
			e.printStackTrace();
		}

		serverHost = bootProps.getProperty("server.host", this.serverHost);

		// A blank or absent value keeps the field default. A non-numeric value is printed and also
		// keeps it, so server.port=abc leaves 7700. The retry count and interval below follow the
		// same rule.
		String portString = bootProps.getProperty("server.port", "").trim();
		if (!portString.equals("")) {
			try {
				this.serverPort = Integer.parseInt(portString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		String retryCountString = bootProps.getProperty("connect.retry.count", "").trim();
		if (!retryCountString.equals("")) {
			try {
				this.connectRetryCount = Integer.parseInt(retryCountString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		String retryIntervalString = bootProps.getProperty("connect.retry.interval", "").trim();
		if (!retryIntervalString.equals("")) {
			try {
				this.connectRetryInterval = Long.parseLong(retryIntervalString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		File dsversion = new File(SYSTEM_DIR, "common/lib/dsversion.jar");
		if (dsversion.exists()) {
			try {
				JarFile jar = new JarFile(dsversion);
				Manifest manifest = jar.getManifest();
				Attributes attr = manifest.getMainAttributes();

				// Copies every main attribute as strings into versionMap, which getVersionValue
				// reads. Any failure opening or reading the jar is printed and leaves the map as
				// filled so far.
				Iterator itr = attr.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry e = (Map.Entry) itr.next();
					this.versionMap.put(e.getKey().toString(), e.getValue().toString());
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		// Example: with neither Production-Context nor server.context, the context is /dataspider
		// and getClassesPath returns /dataspider/classes/; a Production-Context of ds gives /ds
		// instead.
		String context = (String) this.versionMap.get("Production-Context");
		if (context == null) {
			this.serverContext = "/" + this.bootProps.getProperty("server.context", "dataspider").trim();
		} else {
			this.serverContext = "/" + context;
		}
	}

	public String getDataSpiderHome() {
		return DATASPIDER_HOME;
	}

	public String getProtocol() {
		return this.protocol;
	}

	public String getServerHost() {
		return this.serverHost;
	}

	public int getServerPort() {
		return this.serverPort;
	}

	public String getServerContext() {
		return this.serverContext;
	}

	public String getClassesPath() {
		return this.serverContext + this.classesPath;
	}

	public int getConnectRetryCount() {
		return this.connectRetryCount;
	}

	public long getConnectRetryInterval() {
		return this.connectRetryInterval;
	}

	public String getVersionValue(String key) {
		return (String) this.versionMap.get(key);
	}

	public File getDataSpiderDirFile(String defaultDir) {
		return getDataSpiderDir(defaultDir);
	}

	public String getProperty(String key) {
		return this.bootProps.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return this.bootProps.getProperty(key, defaultValue);
	}
}
