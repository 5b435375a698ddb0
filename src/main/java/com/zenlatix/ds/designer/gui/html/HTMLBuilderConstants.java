/*
 * Holds the prefix strings for script variables, data components, start components and component
 * properties, plus a four-colon condition separator; interface fields are implicitly public static
 * final.
 */
package com.zenlatix.ds.designer.gui.html;

public interface HTMLBuilderConstants {
    static final String PREFIX_SCRIPT_VARIABLE = "script"; //$NON-NLS-1$
    static final String PREFIX_DATA_COMPONENT = "component"; //$NON-NLS-1$
    static final String PREFIX_START_COMPONENT = "start"; //$NON-NLS-1$

    static final String PREFIX_COMPONENT_PROPERTY = "property"; //$NON-NLS-1$

    static final String SEPARATOR_CONDITION = "::::"; //$NON-NLS-1$

}
