package com.zenlatix.ds.gui.comp;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.plaf.ActionMapUIResource;

/**
 * <p>
 * <B>Description:</B>
 * ActionMap Utilities
 * </p>
 */
public class ActionMapUtil {

	/**
	 * am の内容を持ち、 comp の actionmap を親とする action map を生成する。<br>
	 *
	 * @param comp
	 * @param am
	 * @return am の内容を持ち、 comp の actionmap を親とする actionmap
	 */
	public static ActionMap createActionMap(JComponent comp, ActionMap am) {
		if (comp == null) {
			throw new IllegalArgumentException("comp is null.");
		}
		if (am == null) {
			throw new IllegalArgumentException("am is null.");
		}

		// A UIResource map can be swapped out when the look and feel reinstalls its defaults.
		ActionMap newActionMap = new ActionMapUIResource();
		ActionMap originalActionMap = comp.getActionMap();
		// Keys that are missing from am fall through to the component's existing actions.
		newActionMap.setParent(originalActionMap);

		Object[] keys = am.allKeys();
		for (int i = 0; i < keys.length; i++) {
			newActionMap.put(keys[i], am.get(keys[i]));
		}
		return newActionMap;
	}
}
