package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration utility
 */
public final class ConfigurationUtil {

	private ConfigurationUtil() {
	}

	/**
	 * Get password string from encoded value of <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @return decoded value
	 */
	public static String getDecryptValue(Configuration conf, String key) {
		return getDecryptValue(conf, key, false);
	}

	/**
	 * Get decoded password string from encoded value of <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param nullable
	 *            the nullable flag. <code>true</code> for nullable, otherwise
	 *            <code>false</code>.
	 * @return decoded value
	 */
	public static String getDecryptValue(Configuration conf, String key, boolean nullable) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		// With nullable false, a missing key fails the assertion instead of returning null.
		if (!nullable) {
			Assert.notNull(value, key);
		}
		if (value == null) {
			return null;
		}
		// Encrypted values are decrypted; plain values are returned as stored.
		if (value.isEncrypted()) {
			return value.decryptPassword();
		} else {
			return value.toString();
		}
	}

	/**
	 * Get decoded password string from encoded value of <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param defaultValue
	 *            the default value
	 * @return decoded value, otherwise default value
	 */
	public static String getDecryptValue(Configuration conf, String key, String defaultValue) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		if (value == null) {
			return defaultValue;
		}
		// An encrypted value is decrypted and the default is not consulted; a plain value falls
		// back to the default through toString(defaultValue).
		if (value.isEncrypted()) {
			return value.decryptPassword();
		} else {
			return value.toString(defaultValue);
		}
	}

	/**
	 * Get simple string value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @return string value
	 */
	public static String getStringValue(Configuration conf, String key) {
		return getStringValue(conf, key, false);
	}

	/**
	 * Get simple string value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param nullable
	 *            the nullable flag. <code>true</code> for nullable, otherwise
	 *            <code>false</code>.
	 * @return string value
	 */
	public static String getStringValue(Configuration conf, String key, boolean nullable) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		if (!nullable) {
			Assert.notNull(value, key);
		}
		if (value == null) {
			return null;
		}
		return value.toString();
	}

	/**
	 * Get simple string value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param defaultValue
	 *            the default value
	 * @return string value
	 */
	public static String getStringValue(Configuration conf, String key, String defaultValue) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		if (value == null) {
			return defaultValue;
		}
		return value.toString(defaultValue);
	}

	/**
	 * Get integer value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @return integer value
	 */
	public static int getIntegerValue(Configuration conf, String key) {
		// With no default given, a missing or unconvertible value yields -1.
		return getIntegerValue(conf, key, -1);
	}

	/**
	 * Get integer value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param defaultValue
	 *            the default value
	 * @return integer value
	 */
	public static int getIntegerValue(Configuration conf, String key,
			int defaultValue) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		if (value == null) {
			return defaultValue;
		}
		// The default applies both when the key is missing and when toInt falls back to it.
		return value.toInt(defaultValue);
	}

	/**
	 * Get boolean value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @return boolean value
	 */
	public static boolean getBooleanValue(Configuration conf, String key) {
		// With no default given, a missing value yields false.
		return getBooleanValue(conf, key, false);
	}

	/**
	 * Get boolean value from <code>Configuration</code>.
	 * 
	 * @param conf
	 *            the configuration
	 * @param key
	 *            the key string
	 * @param defaultValue
	 *            the default value
	 * @return boolean value
	 */
	public static boolean getBooleanValue(Configuration conf, String key,
			boolean defaultValue) {
		Assert.notNull(conf, "Configuration");
		Assert.notNull(key, "key");
		Configuration.Value value = conf.getValue(key);
		if (value == null) {
			return defaultValue;
		}
		return value.toBoolean(defaultValue);
	}

	/**
	 * Get values of the table.
	 * 
	 * @param conf
	 *            the configuration
	 * @param tableKey
	 *            the key string of table
	 * @param columnKey
	 *            the column key string
	 * @return the string values
	 */
	public static String[] getTableStringValues(Configuration conf,
			String tableKey, String columnKey) {
		// Unlike the other getters, conf is not asserted non-null here.
		Configuration.Table table = conf.getTable(tableKey);
		if (table == null) {
			// A missing table gives an empty array, not null.
			return new String[0];
		} else {
			List<String> list = new ArrayList<String>();
			int max = table.getRowCount();
			for (int i = 0; i < max; i++) {
				Configuration.Value value = table.getValue(i, columnKey);
				// Rows with no value in the column are skipped, so the result can be shorter than
				// the row count and indexes need not match row numbers.
				if (value != null) {
					list.add(value.toString());
				}
			}
			return list.toArray(new String[0]);
		}

	}

}
