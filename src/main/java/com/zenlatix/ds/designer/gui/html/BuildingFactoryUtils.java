package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.designer.model.ComponentIO;
import com.zenlatix.ds.designer.model.VariableModel;
import com.zenlatix.ds.script.model.Type;

/**
 * Maps designer value types to the builder's numeric type codes.
 */
class BuildingFactoryUtils {
    static int changeTypeFromDesignerToBuilder(ComponentIO designerProperty) {
        Type type = designerProperty.getType();
        if (type.equals(Type.STRING)) {
            return 9;
        } else if (type.equals(Type.INT)) {
            return 2;
        } else if (type.equals(Type.DECIMAL)) {
            return 6;
        } else if (type.equals(Type.DATE)) {
            return 10;
        } else if (type.equals(Type.BOOLEAN)) {
            return 7;
        } else if (type.equals(Type.BYTES)) {
            return 11;
        } else if (type.equals(Type.XML)) {
            // XML has no builder type code and maps to -1.
            return -1;
        }

        // Any type not listed above is rejected.
        throw new IllegalStateException("can't change from Type to TableDataType");
    }
    
    /**
     * XML variables cannot be added; every other type can.
     */
    static boolean canAdd(VariableModel variable) {
		return !variable.getType().equals(Type.XML);
	}

    private BuildingFactoryUtils() {
    }
}
