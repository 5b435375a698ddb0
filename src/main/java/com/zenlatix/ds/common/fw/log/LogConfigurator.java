/*
 * Configures log4j from properties: built-in defaults from the classpath resource dslog.default,
 * overridden by dslog.properties in the configuration directory, plus dslog.name set to the
 * caller's logger name. After ${} references are expanded, the directory in dslog.dir is created
 * if absent and the entries selected by the log4j. prefix are handed to PropertyConfigurator. The
 * merged properties stay in the object for getProperties.
 */
package com.zenlatix.ds.common.fw.log;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.ResourceNotFoundException;
import com.zenlatix.ds.common.fw.util.PropertiesUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.impl.Log4JLogger;
import org.apache.log4j.PropertyConfigurator;

public class LogConfigurator {
	private static final String DSLOG_DEFAULT_RESOURCE_NAME = "dslog.default";

	private static final String DSLOG_PROPERTIES_FILE_NAME = "dslog.properties";

	private final Properties props = new Properties();

	protected LogConfigurator() {
	}

	/**
	 * ログ設定のプロパティを返す
	 */
	public Properties getProperties() {
		return props;
	}

	/**
	 * 指定した名前のログ設定を行う
	 *
	 * @param logName
	 *            ロガー名
	 */
	public void configure(String logName) {
		System.setProperty(
						"org.apache.commons.logging.Log",
						Log4JLogger.class.getName());
		try {
			loadDefaultProperties();

			PropertiesUtil.load(new File(LocalSystem.getConfDir(),
							DSLOG_PROPERTIES_FILE_NAME), props);

			// Set after both loads so that a dslog.name in either file is always replaced by the
			// argument.
			props.setProperty("dslog.name", logName);

			// ${} をあらかじめ展開しておく
			PropertiesUtil.resolve(props, props);

			PropertiesUtil.resolve(props);

			File logDir = new File(props.getProperty("dslog.dir"));
			if (!logDir.exists() && !logDir.mkdirs()) {
				// Error is not an Exception, so this failure escapes the catch below, while other
				// failures are only printed.
				throw new Error("log configuration error.");
			}

			Properties log4jProps = PropertiesUtil.select(props, "log4j.");
			PropertyConfigurator.configure(log4jProps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadDefaultProperties() throws Exception {
		InputStream in = null;
		try {
			in = getClass().getClassLoader()
							.getResourceAsStream(DSLOG_DEFAULT_RESOURCE_NAME);
			if (in == null) {
				throw new ResourceNotFoundException(DSLOG_DEFAULT_RESOURCE_NAME);
			}
			props.load(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
