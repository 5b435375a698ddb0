/*
 * Builds the compatibility checkbox parameter and the parameter group it belongs to, and reads
 * that checkbox back from an operation's configuration. The key COMPATIBILITY links creation and
 * reading, so both sides must use the same constant.
 */
package com.zenlatix.ds.dp.share.adapter.common;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.migration.MigrationUtil;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.SimpleParameter;

public class CompatibilityUtil {
	
	public final static String KEY_GROUP_COMPATIBILITY = "GROUP_COMPATIBILITY";
	public final static String KEY_COMPATIBILITY = "COMPATIBILITY";
	
	public static SimpleParameter createCompatibilityParameter() {
		// The checkbox starts unchecked.
		CheckBox checkBox = new CheckBox(false);
        checkBox.setLabel(MigrationUtil.CONSTRAINT_LABEL_COMPATIBILITY);
        checkBox.setShortcut("C");
        checkBox.setDescription(MigrationUtil.CONSTRAINT_DESC_COMPATIBILITY);
        SimpleParameter param = new SimpleParameter(KEY_COMPATIBILITY, checkBox);
		return param;
	}
	
	public static ParameterGroup createCompatibilityGroup() {
		return new ParameterGroup(KEY_GROUP_COMPATIBILITY, MigrationUtil.TAB_NAME_COMPATTIBILITY);
	}
	
	public static boolean isCompatibility(OperationConfiguration conf) {
		// Reads under the same key that createCompatibilityParameter registers, with false passed
		// as the fallback to toBoolean.
		return conf.getValue(KEY_COMPATIBILITY).toBoolean(false);
	}
	

}
