/*
 * Parses a two-field variable-length definition file with the compat import executer and stores
 * the tree under STRUCTURETEXT_TREE. It reads the tree back with the variable-length compat
 * property manager and checks that the single record keeps tag H on its tag field and the format
 * yyyy/MM/dd on its date field.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatRecordModel;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A variable-length definition file imported by the compat import action keeps the tag of a tag
 * field and the format of a date field once the compat property manager reads the tree back.
 */
public class StructuredDefinitionFileImportExecuterTest implements VariableLengthCompatConstants {

    /**
     * Minimal operation configuration that carries the tree from the parse to the property
     * manager.
     */
    static class Conf extends ConfigurationImpl implements OperationConfiguration {
    }

    @Test
    public void importedTagAndDateFieldsReachTheFieldModels() throws Exception {
        // Unlike the fixed-length file, a field line here ends right after the tag or the date
        // format.
        String file = NODE_RECORD + ",rec,1\n"
                + NODE_FIELD + ",kind," + StructuredTextConstants.TYPE_TAG + ",H\n"
                + NODE_FIELD + ",day," + StructuredTextConstants.TYPE_DATE + ",yyyy/MM/dd\n";
        // The text is ASCII only, so Shift_JIS encoding leaves it unchanged.
        StructuredDefinitionFileImportExecuter executer = StructuredDefinitionFileImportExecuter.getInstance(null,
                new ByteArrayInputStream(file.getBytes("Shift_JIS")));

        Conf conf = new Conf();
        conf.createTree("STRUCTURETEXT_TREE", executer.parse());
        VariableLengthCompatPropertyManager manager = new VariableLengthCompatPropertyManager(conf);
        // init is called before the record models are read.
        manager.init();

        CompatRecordModel[] records = manager.getRecordModels();
        assertEquals(1, records.length);
        CompatFieldModel[] fields = records[0].getFields();
        assertEquals(2, fields.length);
        assertEquals("H", fields[0].getTag());
        assertEquals("yyyy/MM/dd", fields[1].getDateFormat());
    }
}
