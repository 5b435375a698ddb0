/*
 * Loads META-INF/component.properties from a module directory once, at construction, and gives
 * read access to the resulting Properties. Both constructors funnel into load, so an operation
 * context and a module context behave the same. If the file is absent the set stays empty instead
 * of failing, and callers can test isEmpty. getComponentProperties returns the live object, so
 * changes made through it are seen by every getter.
 */
package com.zenlatix.ds.dp.share.adapter.common;

import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ComponentProperties {
	/**
	 * Resolved relative to the module directory; File.separator keeps the path native on each
	 * platform.
	 */
	private static final String MODULE_PROPS = "META-INF" + File.separator + "component.properties";
	private final Properties props = new Properties();
	
	public ComponentProperties(OperationContext context) throws Exception {
		load(context.getModuleDir());
	}
	
	public ComponentProperties(DataProcessingModuleContext context) throws Exception {
		load(context.getModuleDir());
	}
	
	private void load(final File moduleDir ) throws Exception {
		InputStream in = null;
		try {
			File componentProps = new File(moduleDir.getAbsolutePath() + File.separator + MODULE_PROPS);
			// A missing file is not an error: props stays empty and every getter returns null or
			// its default.
			if (!componentProps.exists()) {
				return;
			}
			in = new FileInputStream(componentProps);
			BufferedInputStream bufIn = null;
			try {
				bufIn = new BufferedInputStream(in);
				props.load(bufIn);
			} finally {
				if (bufIn != null) {
					bufIn.close();
				}
			}
		} finally {
			// Also covers a failure before bufIn exists. After a normal run the stream was already
			// closed through bufIn.
			if (in != null) {
				in.close();
			}
		}
	}
	
	public String getProperty(String key) {
		return props.getProperty(key);
	}
	
	public boolean getBooleanProperty(String key) {
		// A missing key gives null, which parseBoolean treats as false; only "true", ignoring
		// case, yields true.
		return Boolean.parseBoolean(props.getProperty(key));
	}
	
	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}
	
	public boolean getBooleanProperty(String key, String defaultValue) {
		return Boolean.parseBoolean(props.getProperty(key, defaultValue));
	}
	
	public boolean isEmpty() {
		return props.isEmpty();
	}
	
	public boolean contains(Object value) {
		// Properties.contains tests values, not keys, just as containsValue does.
		return props.contains(value);
	}
	
	public boolean containsKey(Object key) {
		return props.containsKey(key);
	}
	
	public boolean containsValue(Object value) {
		return props.containsValue(value);
	}
	
	public Properties getComponentProperties() {
		return props;
	}
}
