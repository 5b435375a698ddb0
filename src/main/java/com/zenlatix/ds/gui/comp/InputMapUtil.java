/*
 * Builds InputMaps from ActionMaps. Each action's ACCELERATOR_KEY KeyStroke is bound to that
 * action's key, so a key press resolves through the same key to the action. Actions with no
 * accelerator, or one that is not a KeyStroke, are skipped. The component variants chain the new
 * map to the component's existing map for the condition, so unbound strokes fall through to it.
 */
package com.zenlatix.ds.gui.comp;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.InputMapUIResource;

/**
 * InputMap Utility.
 */
public class InputMapUtil {

	/**
	 * Create new InputMap by ActionMap. Each action's accelerator key stroke is bound to its key in the ActionMap. <br>
	 * 
	 * @return InputMap as new instance.
	 */
	public static InputMap createInputMap(ActionMap am) {
		if (am == null) {
			throw new IllegalArgumentException("am is null.");
		}

		InputMap im = new InputMapUIResource();
		// allKeys also covers keys inherited from am's parent chain. If two actions share an
		// accelerator, the one iterated later wins.
		Object[] keys = am.allKeys();
		for (int i = 0, length = keys.length; i < length; i++) {
			Action action = am.get(keys[i]);
            Object accelerator = action.getValue(Action.ACCELERATOR_KEY);
            if (accelerator instanceof KeyStroke) {
                im.put((KeyStroke)accelerator, keys[i]);
            }
		}
		return im;
	}

	public static InputMap createInputMap(JComponent comp, ActionMap am) {
        // Defaults to bindings that fire while focus is anywhere inside comp.
        return createInputMap(comp, am, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

    /**
     * @param condition same value as InputMap.condition.<br>
     */
    public static InputMap createInputMap(JComponent comp, ActionMap am, int condition) {
        if (comp == null) {
            throw new IllegalArgumentException("comp is null.");
        }

        if (am == null) {
            throw new IllegalArgumentException("am is null.");
        }

        InputMap originalInputMap = comp.getInputMap(condition);
        InputMap newInputMap = new InputMapUIResource();
        // Strokes not bound here resolve through comp's own map. The new map is not installed on
        // comp; the caller must set it.
        newInputMap.setParent(originalInputMap);

        Object[] keys = am.allKeys();
        for (int i = 0, length = keys.length; i < length; i++) {
            Action action = am.get(keys[i]);
            Object accelerator = action.getValue(Action.ACCELERATOR_KEY);
            if (accelerator instanceof KeyStroke) {
                newInputMap.put((KeyStroke)accelerator, keys[i]);
            }
        }
        return newInputMap;
	}
}
