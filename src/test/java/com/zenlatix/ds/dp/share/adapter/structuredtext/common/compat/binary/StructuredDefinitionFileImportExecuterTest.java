/*
 * Parses a small fixed-length definition file with the compat import executer, stores the tree in
 * a configuration under STRUCTURETEXT_TREE, and reads it back with the fixed-length compat
 * property manager. The test checks that one record with two fields comes back, that the tag field
 * keeps tag H and padding character * in direct padding mode, and that the date field keeps its
 * format.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatRecordModel;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A fixed-length definition file imported by the compat import action becomes the
 * STRUCTURETEXT_TREE that the compat property manager reads back: a tag field keeps its tag, a
 * date field its format, and the padding column is stored in direct mode.
 */
public class StructuredDefinitionFileImportExecuterTest implements FixedLengthCompatConstants {

    /**
     * Minimal operation configuration that holds the imported tree and is handed to the property
     * manager.
     */
    static class Conf extends ConfigurationImpl implements OperationConfiguration {
    }

    @Test
    public void importedTagAndDateFieldsReachTheFieldModels() throws Exception {
        // One record line followed by one comma-separated line per field, each starting with its
        // node constant; kind is a tag field whose assertions expect tag H and padding character
        // *, and day is a date field with format yyyyMMdd.
        String file = NODE_RECORD + ",rec,1\n"
                + NODE_FIELD + ",kind," + StructuredTextConstants.TYPE_TAG + ",H,1,*,left\n"
                + NODE_FIELD + ",day," + StructuredTextConstants.TYPE_DATE + ",yyyyMMdd,8,0,right\n";
        // The text is ASCII only, so its Shift_JIS bytes are the plain characters.
        StructuredDefinitionFileImportExecuter executer = StructuredDefinitionFileImportExecuter.getInstance(null,
                new ByteArrayInputStream(file.getBytes("Shift_JIS")));

        Conf conf = new Conf();
        conf.createTree("STRUCTURETEXT_TREE", executer.parse());
        FixedLengthCompatPropertyManager manager = new FixedLengthCompatPropertyManager(conf);
        // init is called before the record models are read.
        manager.init();

        CompatRecordModel[] records = manager.getRecordModels();
        assertEquals(1, records.length);
        CompatFieldModel[] fields = records[0].getFields();
        assertEquals(2, fields.length);
        assertEquals("H", fields[0].getTag());
        assertEquals("yyyyMMdd", fields[1].getDateFormat());
        CompatFixedLengthFieldModel kind = (CompatFixedLengthFieldModel) fields[0];
        assertEquals(StructuredTextConstants.PADDING_MODE_DIRECT, kind.getPaddingMode());
        assertEquals("*", kind.getPaddingChar());
    }
}
