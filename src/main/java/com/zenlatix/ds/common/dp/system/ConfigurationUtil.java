/*
 * Converts between plain key/value properties and operation-configuration properties, where each
 * parameter key is stored as two entries: key::type and key::value. toConfigurationProperties
 * builds that form and marks every key as simple. retrieveReferenceNames reads the form back and
 * picks out the resource-typed parameters. The get and set helpers read or replace the value of
 * one simple parameter after checking their arguments with Assert. Every method is static and
 * keeps no state; the setter changes the passed Properties in place.
 */
package com.zenlatix.ds.common.dp.system;

import com.zenlatix.ds.common.fw.Assert;

import java.util.Iterator;
import java.util.Properties;

public class ConfigurationUtil {
	private static final String TYPE_SIMPLE = "simple";
	public static final String TYPE_RESOURCE = "resource";

	public static final String KEY_TYPE = "type";
	public static final String KEY_VALUE = "value";

	/**
	 * A key ending with "::type" holds the type entry of a parameter.
	 */
	private static final String TYPE_SUFFIX = "::" + KEY_TYPE;

	/**
	 * 操作Config中からリソース型パラメータの参照名を抽出します。
	 */
	public static Properties retrieveReferenceNames(final Properties operationProperties) {
		Properties names = new Properties();
		// Only keys stored directly in the Properties are visited; entries held in a defaults
		// table are not iterated.
		Iterator<?> i = operationProperties.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			if (!key.endsWith(TYPE_SUFFIX)) {
				continue;
			}
			String type = operationProperties.getProperty(key, "");
			if (type == null || !type.equals(TYPE_RESOURCE)) {
				continue;
			}
			// Strips the suffix, so "db::type" gives "db". A remainder that still contains "::",
			// such as "a::b", is a nested name and is skipped.
			String resourceKey = key.substring(0, key.length() - TYPE_SUFFIX.length());
			if (resourceKey.indexOf("::") >= 0) {
				continue;
			}
			// A missing value entry yields an empty reference name, not null.
			String referenceName = operationProperties.getProperty(resourceKey + "::" + KEY_VALUE, "");
			names.setProperty(resourceKey, referenceName);
		}

		return names;
	}

	/**
	 * プロパティをDataSpider用の操作設定のプロパティに変換します。
	 */
	public static Properties toConfigurationProperties(final Properties props) {
		Properties ret = new Properties();
		if (props == null) {
			return ret;
		}

		Iterator<?> i = props.keySet().iterator();
		while (i.hasNext()) {
			String key = (String)i.next();
			ret.put(key + "::" + KEY_TYPE, TYPE_SIMPLE);
			ret.put(key + "::" + KEY_VALUE, props.getProperty(key));
		}
		return ret;
	}

	/**
	 * Simpleなパラメータの値を取得します。
	 */
	public static String getSimpleParameterValue(final Properties configProps, final String key) {
		Assert.notNull(configProps, "ConfigProps");
		Assert.notNullNorBlank(key, "key");

		return configProps.getProperty(key + "::" + KEY_VALUE);
	}

	/**
	 * Simpleなパラメータの値を変更します。
	 */
	public static void setSimpleParameterValue(final Properties configProps, final String key, final String value) {
		Assert.notNull(configProps, "ConfigProps");
		Assert.notNullNorBlank(key, "key");
		Assert.notNull(value, "value");

		String type = configProps.getProperty(key + "::" + KEY_TYPE);
		// An absent or empty type means the parameter was never declared, so no value entry is
		// written for it.
		if (type == null ||  type.equals("")) {
			throw new IllegalArgumentException("Key[" + key + "] is not defined.");
		}
		if (!type.equals(TYPE_SIMPLE)) {
			throw new IllegalArgumentException("Key[" + key+ "] is not Simple but [" + type + "].");
		}

		configProps.setProperty(key + "::" + KEY_VALUE, value);
	}
}
