/*
 * Links one field constraint class to one editor factory for the adapter registry: the superclass
 * is given the constraint class as the adaptable type and FieldConstraintEditorFactory as the sole
 * adapter type, and lookups return the stored factory.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.AdapterFactory;

/**
 * Adapt a field constraint to an editor factory.
 * 
 *
 */
public class FieldConstraintAdapterFactory extends AdapterFactory {
    private final FieldConstraintEditorFactory editorFactory;

    public FieldConstraintAdapterFactory(Class constraintClass,
            FieldConstraintEditorFactory editorFactory) {
        super(constraintClass, new Class[] { FieldConstraintEditorFactory.class });
        Assert.notNull(editorFactory, "EditorFactory");
        this.editorFactory = editorFactory;
    }

    /**
     * The adaptable object is ignored; the same factory instance comes back for every constraint
     * of the registered class, and any other adapter type yields null.
     */
    public Object getAdapter(Object adaptable, Class adapterType) throws Exception {
        if (adapterType == FieldConstraintEditorFactory.class) {
            return editorFactory;
        } else {
            return null;
        }
    }
}
