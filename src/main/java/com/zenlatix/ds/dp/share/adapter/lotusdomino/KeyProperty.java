/*
 * Defines the number-of-keys property as a whole number from 0 upward, capped at the count of key
 * names when any are given, and turns an entered count into one key-name choice per key, each
 * followed by a value field when hasValue is set.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.FillinMulti;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.NaturalNumberFillin;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;

import java.util.ArrayList;

class KeyProperty extends NaturalNumberFillin {
    private boolean hasValue;

    private Item[] keyNames;

    KeyProperty(Item[] keyNames, boolean hasValue) {
        super();
        setLabel(PropertyKey.NUMBER_OF_KEYS.toString());
        setRequired(PropertyKey.NUMBER_OF_KEYS.isRequired());
        setDescription(PropertyKey.NUMBER_OF_KEYS.getDescription());
        setMinValue(0.0);
        setAllowMin(true);
        // With no key names, no upper limit is set, so any non-negative count is accepted.
        if (keyNames != null && keyNames.length > 0) {
            super.setMaxValue(keyNames.length);
            super.setAllowMax(true);
        }
        this.hasValue = hasValue;
        this.keyNames = keyNames;
    }


    /**
     * Returns null for blank or non-numeric input; for "2" with hasValue set it returns four
     * constraints in the order name, value, name, value, and without values just two names. A
     * count of zero or below gives an empty array.
     */
    public PropertyConstraint[] getChildConstraints(String value) {
        if (value == null || value.trim().equals(""))//$NON-NLS-1$
            return null;
        try {
            int nKey = Integer.parseInt(value);
            ArrayList al = new ArrayList();
            for (int i = 0; i < nKey; i++) {
                FillinMulti nameConstraint = new FillinMulti();
                nameConstraint.setLabel(PropertyKey.KEY_NAME.toString());
                nameConstraint.setRequired(PropertyKey.KEY_NAME.isRequired());
                nameConstraint.setItems(keyNames);
                nameConstraint.setDescription(PropertyKey.KEY_NAME.getDescription());
                al.add(nameConstraint);
                if (hasValue) {
                    Fillin valueConstriant = new Fillin();
                    valueConstriant.setLabel(PropertyKey.VALUE.toString());
                    valueConstriant.setRequired(PropertyKey.VALUE.isRequired());
                    valueConstriant.setDescription(PropertyKey.VALUE
                            .getDescription());
                    al.add(valueConstriant);
                }
            }

            return (PropertyConstraint[]) al.toArray(new PropertyConstraint[0]);
        } catch (NumberFormatException nfe) {
            return null;

        }
    }
}
