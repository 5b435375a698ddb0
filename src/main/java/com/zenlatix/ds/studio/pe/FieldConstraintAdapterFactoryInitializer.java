/*
 * Reads the system fieldconstraints.properties file once and, for each of four constraint groups,
 * registers an adapter that maps a constraint class to a newly instantiated editor factory.
 * initialize loads the file, calls the per-group helper for the property, action, tree and table
 * groups in turn, and closes the stream in finally. The static initialized flag is set only after
 * every group registers, so an exception leaves it false and a later call re-reads the file.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.core.AdapterManager;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A facade to create default field constraint adapter factories.
 * 
 *
 */
public class FieldConstraintAdapterFactoryInitializer {
    private static boolean initialized = false;

    public static void initialize() throws Exception {
        if (initialized) {
            return;
        }

        Properties fieldConstraintConf = new Properties();
        InputStream in = null;
        try {
            String path = LocalSystem.getSystemConfFile("fieldconstraints.properties");
            in = new BufferedInputStream(new FileInputStream(path));
            fieldConstraintConf.load(in);
            initializeFieldConstraintAdapterFactory("propertyconstraint", fieldConstraintConf);
            initializeFieldConstraintAdapterFactory("actionconstraint", fieldConstraintConf);
            initializeFieldConstraintAdapterFactory("treeconstraint", fieldConstraintConf);
            initializeFieldConstraintAdapterFactory("tableconstraint", fieldConstraintConf);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        initialized = true;
    }

    private static void initializeFieldConstraintAdapterFactory(String constraintType,
            Properties props) throws Exception {
        // Each group needs a "<group>.count" key; a missing key gives parseInt(null), which throws
        // NumberFormatException. With count=2, entries are read from
        // "<group>.0.type"/"<group>.0.editor" and "<group>.1.type"/"<group>.1.editor".
        int count = Integer.parseInt(props.getProperty(constraintType + ".count"));
        for (int i = 0; i < count; i++) {
            String type = props.getProperty(constraintType + "." + i + ".type");
            String editor = props.getProperty(constraintType + "." + i + ".editor");
            Class typeClass = Class.forName(type);
            Class editorClass = Class.forName(editor);
            AdapterManager.register(new FieldConstraintAdapterFactory(typeClass,
                    (FieldConstraintEditorFactory) editorClass.newInstance()));
        }
    }
}
