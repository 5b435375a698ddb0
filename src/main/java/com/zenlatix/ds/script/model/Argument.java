/*
 * Pairs a declared type with a value to be passed on at execution, plus a flag that turns off
 * variable expansion for that value. The four shared Type constants are the only Type instances
 * Argument creates.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

class Argument {

    static final Type TYPE_OBJECT = new Type("Object");
    static final Type TYPE_STRING = new Type("String");
    static final Type TYPE_BOOLEAN = new Type("boolean");
    static final Type TYPE_MAP = new Type("Map");
    private Type type;
    private Object value;
    private boolean disableVariableExpansion = false;

    /**
     * Variable expansion stays enabled unless the three-argument constructor or the setter says
     * otherwise.
     */
    Argument(Type type, Object value) {
        this(type, value, false);
    }

    Argument(Type type, Object value, boolean disableVariableExpansion) {
        // Type must not be null; value may be null.
        Assert.notNull(type, "Type");
        this.type = type;
        this.value = value;
        this.disableVariableExpansion = disableVariableExpansion;
    }

    Type getType() {
        return type;
    }

    Object getValue() {
        return value;
    }

    void setDisableVariableExpansion(boolean disable) {
        this.disableVariableExpansion = disable;
    }

    boolean isDisableVariableExpansion() {
        return this.disableVariableExpansion;
    }

    static class Type {
        private final String type;

        /**
         * Private, so only Argument itself can create Type instances.
         */
        private Type(String type) {
            this.type = type;
        }

        /**
         * Returns the name given at construction, e.g. "Map" for TYPE_MAP.
         */
        String getDeclaration() {
            return type;
        }
    }
}
