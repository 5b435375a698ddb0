/*
 * Writes one named record with no fields through deSerialize, using an empty format root, then
 * reads the first child of the stored NodeValue back with serializeStructuredNode. It expects
 * exactly one record, with its name and zero fields.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.common.dp.NodeValue;

import org.junit.Test;

/**
 * A structure definition is stored as a NodeValue tree and read back into the model trees when
 * the wizard opens again.
 */
public class ModelSerializerTest {

    @Test
    public void recordWithoutFieldsIsReadBack() throws Exception {
        GetModelSerializer serializer =
                new GetModelSerializer(new Mediator("variableLength", false), "variableLength");
        StructuredRootModel root = new StructuredRootModel();
        StructuredRecordModel record = StructuredRecordModel.createStructuredRecord();
        record.setName("rec");
        root.add(record);

        NodeValue stored = serializer.deSerialize(new FormatRootModel(), root);
        // Only the first child of the stored tree holds the structure definition read back here.
        StructuredRootModel read = serializer.serializeStructuredNode(stored.getChildren()[0], false);

        StructuredRecordModel[] records = read.getChildren(StructuredRecordModel.class);
        assertEquals(1, records.length);
        assertEquals("rec", records[0].getName());
        assertEquals(0, records[0].getChildren(StructuredFieldModel.class).length);
    }
}
