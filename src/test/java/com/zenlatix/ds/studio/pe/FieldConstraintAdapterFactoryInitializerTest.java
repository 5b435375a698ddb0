package com.zenlatix.ds.studio.pe;

import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.constraint.SQLFillin;
import com.zenlatix.ds.common.dp.constraint.internal.TextPreviewerConstraint;
import com.zenlatix.ds.common.dp.constraint.internal.XMLSchemaPreviewerConstraint;
import com.zenlatix.ds.gui.core.AdapterManager;
import com.zenlatix.ds.studio.pe.editor.FillinEditorFactory;
import com.zenlatix.ds.studio.pe.editor.PasswordFillinEditorFactory;
import com.zenlatix.ds.studio.pe.editor.PreviewerConstraintEditorFactory;
import com.zenlatix.ds.studio.pe.editor.SQLFillinEditorFactory;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The property editors' first use reads system/conf/fieldconstraints.properties of the shipped home
 * and registers one editor factory per constraint type; a constraint gets the factory of its own
 * type, else of its nearest registered superclass.
 */
public class FieldConstraintAdapterFactoryInitializerTest {

    @BeforeClass
    public static void home() {
        // The initializer reads its configuration under dataspider.home. A value already given to
        // the JVM is kept; otherwise the relative "home" directory is resolved against the working
        // directory of the test run.
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
    }

    @Test
    public void editorFactoriesAreRegisteredFromTheShippedConfiguration() throws Exception {
        // Registers one factory per entry of the configuration file, so it relies on home() having
        // set dataspider.home first.
        FieldConstraintAdapterFactoryInitializer.initialize();

        assertTrue(factoryFor(new SQLFillin()) instanceof SQLFillinEditorFactory);
        assertTrue(factoryFor(new PasswordFillin()) instanceof PasswordFillinEditorFactory);
        assertTrue(factoryFor(new Fillin()) instanceof FillinEditorFactory);
        // no entries of their own: both previewers get the PreviewerConstraint factory
        assertTrue(factoryFor(new XMLSchemaPreviewerConstraint()) instanceof PreviewerConstraintEditorFactory);
        assertTrue(factoryFor(new TextPreviewerConstraint()) instanceof PreviewerConstraintEditorFactory);
    }

    private static Object factoryFor(Object constraint) throws Exception {
        // Asks for the factory registered for the constraint's class, or for its nearest
        // registered superclass.
        return AdapterManager.getAdapter(constraint, FieldConstraintEditorFactory.class);
    }
}
