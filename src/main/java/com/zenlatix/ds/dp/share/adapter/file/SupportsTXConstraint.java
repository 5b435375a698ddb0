/*
 * Registers a check-box parameter, in its own group and initially false, that a configuration uses
 * to request transaction support, and reads the chosen value back.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.SimpleParameter;

public class SupportsTXConstraint {

    private static String GROUP_KEY_SUPPORTS_TX = "GROUP_KEY_SUPPORTS_TX"; //$NON-NLS-1$

    private static String GROUP_LABEL_SUPPORTS_TX = Messages.getString("SupportsTXConstraint.1"); //$NON-NLS-1$

    private static String KEY_SUPPORTS_TX = "SUPPORTS_TX"; //$NON-NLS-1$

    /**
     * The group is added first, and the parameter is attached to it through the group key.
     */
    public static void addSupportsTXParameter(OperationConfigurator oc) {
        oc.addGroup(new ParameterGroup(GROUP_KEY_SUPPORTS_TX, GROUP_LABEL_SUPPORTS_TX));        
        oc.addSimpleParameter(GROUP_KEY_SUPPORTS_TX, createSupportsTXParameter());
    }
    
    private static SimpleParameter createSupportsTXParameter() {
        CheckBox constraint = new CheckBox();
        constraint.setLabel(Messages.getString("SupportsTXConstraint.Label")); //$NON-NLS-1$
        constraint.setDescription(Messages.getString("SupportsTXConstraint.Desc")); //$NON-NLS-1$
        constraint.setShortcut("X"); //$NON-NLS-1$
        constraint.setInitialValue("false"); //$NON-NLS-1$
        return new SimpleParameter(KEY_SUPPORTS_TX, constraint);
    }
    
    public static boolean isSupportsTXSelected(OperationConfiguration oc) {
        if (oc == null) {
            // a missing configuration counts as selected
            return true;
        }
        // Otherwise the stored value is converted with false as its fallback, matching the check
        // box's initial value.
        return oc.getValue(KEY_SUPPORTS_TX).toBoolean(false);
    }
    
}
