/*
 * Supplies a fixed JDBC driver class name to the action holder, ignoring both the holder and the
 * configuration, and adds a static per-character string transform.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

public class CompatOracleGetDriverAction implements Actions.GetDriverName {
	public static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";

	public CompatOracleGetDriverAction() {
	}
	
	public String run(ActionHolder holder, ResourceConfiguration conf) {
		return DRIVER_CLASS_NAME;
	}
	
	/**
	 * Subtracts 1 from each char, then XORs it with its index (a char counter starting at 0), so
	 * 'B' at index 0 becomes 'A'.
	 */
	public static String transform(String src) {
		char[] cc = new char[src.length()];
		src.getChars(0, src.length(), cc, 0);
		char r = 0;
		for(int i = 0; i < cc.length; i++) {
			cc[i] = (char) ((cc[i] - 1) ^ r++);
		}
		return new String(cc);
	}

}
