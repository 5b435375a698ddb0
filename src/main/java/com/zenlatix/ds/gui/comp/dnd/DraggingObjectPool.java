/*
 * Holds one DraggingObjectModel in a static field, so a drag source and a drop target in the same
 * JVM can share it. set replaces the stored model and returns its argument. clear drops it, and
 * contains reports whether one is held.
 */
package com.zenlatix.ds.gui.comp.dnd;

/**
 * Memo to global selection for internal DnD operation.
 */
public final class DraggingObjectPool {
    private static DraggingObjectModel selection;

    // ------------------------------------------------ static methods block //
    public static DraggingObjectModel set(DraggingObjectModel selection) {
        DraggingObjectPool.selection = selection;
        return selection;
    }

    public static DraggingObjectModel get() {
        return selection;
    }

    public static void clear() {
        selection = null;
    }
    
    public static boolean contains() {
        return selection != null;
    }

    // ------------------------------------------------ @constructor block //
    private DraggingObjectPool() {
    }
}
