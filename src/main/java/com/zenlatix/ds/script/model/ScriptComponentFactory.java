/*
 * Converts between component classes and the type strings kept in their mementos, and rebuilds
 * components from mementos by reflection. A component class's name with the package prefix removed
 * becomes its type. newInstance reverses this, so every loadable type needs a (Script, Memento)
 * constructor.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

import java.lang.reflect.Constructor;

class ScriptComponentFactory {

    private static final String TYPE_PREFIX = "com.zenlatix.ds.script.model.";
    private static final int TYPE_PREFIX_SIZE = TYPE_PREFIX.length();

    /**
     * No check is made that the class lies in this package; the prefix length is cut off blindly,
     * so only classes of this package give a usable type.
     */
    static String toComponentType(Class cls) {
        Assert.notNull(cls, "class");
        String clsName = cls.getName();
        // Example: com.zenlatix.ds.script.model.SleepComponent becomes "SleepComponent".
        return clsName.substring(TYPE_PREFIX_SIZE);
    }

    /**
     * Any failure, such as an unknown type, a missing (Script, Memento) constructor or an
     * exception thrown by that constructor, is wrapped in a ScriptModelException.
     */
    static ScriptComponent newInstance(Script script, MementoImpl memento) throws ScriptModelException {
        try {
            Class cls = Class.forName(TYPE_PREFIX + memento.getType(), true, ScriptComponent.class.getClassLoader());
            // getDeclaredConstructor also finds the package-private constructors the component
            // classes use.
            Constructor c = cls.getDeclaredConstructor(new Class[] {Script.class, Memento.class});
            return (ScriptComponent)c.newInstance(new Object[] {script, memento});
        } catch (Exception e) {
            throw new ScriptModelException(e);
        }

    }

}
