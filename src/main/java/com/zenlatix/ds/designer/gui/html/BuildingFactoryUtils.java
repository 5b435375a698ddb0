/*
 * Maps designer variable and component IO types to builder table data types. XML maps to
 * TYPE_UNDEFINED, and any type other than the seven handled throws IllegalStateException; canAdd
 * rejects only XML-typed variables.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.designer.model.ComponentIO;
import com.zenlatix.ds.designer.model.VariableModel;
import com.zenlatix.ds.script.model.Type;

class BuildingFactoryUtils {
    static int changeTypeFromDesignerToBuilder(ComponentIO designerProperty) {
        Type type = designerProperty.getType();
        if (type.equals(Type.STRING)) {
            return TableDataType.TYPE_STRING;
        } else if (type.equals(Type.INT)) {
            return TableDataType.TYPE_INT;
        } else if (type.equals(Type.DECIMAL)) {
            return TableDataType.TYPE_BIG_DECIMAL;
        } else if (type.equals(Type.DATE)) {
            return TableDataType.TYPE_DATE;
        } else if (type.equals(Type.BOOLEAN)) {
            return TableDataType.TYPE_BOOLEAN;
        } else if (type.equals(Type.BYTES)) {
            return TableDataType.TYPE_BYTEARRAY;
        } else if (type.equals(Type.XML)) {
            return TableDataType.TYPE_UNDEFINED;
        }

        throw new IllegalStateException("can't change from Type to TableDataType");
    }
    
    static boolean canAdd(VariableModel variable) {
		return !variable.getType().equals(Type.XML);
	}

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private BuildingFactoryUtils() {
    }
}
