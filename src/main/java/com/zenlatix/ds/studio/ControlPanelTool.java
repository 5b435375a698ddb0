package com.zenlatix.ds.studio;

/**
 * Marks a control panel tool, declaring if it can be offered in standalone mode.
 */
public interface ControlPanelTool {
    /**
     * Returns whether the tool is available in standalone mode.
     */
    public boolean isAvailableInStandalone();
}
