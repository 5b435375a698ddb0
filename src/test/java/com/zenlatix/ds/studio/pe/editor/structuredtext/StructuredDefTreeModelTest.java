package com.zenlatix.ds.studio.pe.editor.structuredtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Moving a record down in the root keeps its own fields and puts it right after the drop row.
 */
public class StructuredDefTreeModelTest {

    @Test
    public void recordMovedDownInRootKeepsItsFields() throws Exception {
        StructuredRootModel root = new StructuredRootModel();
        StructuredRecordModel r1 = StructuredRecordModel.createStructuredRecord();
        StructuredRecordModel r2 = StructuredRecordModel.createStructuredRecord();
        StructuredRecordModel r3 = StructuredRecordModel.createStructuredRecord();
        r1.setName("r1");
        r2.setName("r2");
        r3.setName("r3");
        root.add(r1);
        root.add(r2);
        root.add(r3);
        StructuredFieldModel f = StructuredFieldModel.createStructuredField("variableLength");
        r1.add(f);
        StructuredDefTreeModel model = new StructuredDefTreeModel(root, new Mediator("variableLength", false));

        // drop r1 after r2: the tree passes r2's index plus one
        model.moveTo(new TreePath[] { new TreePath(r1.getPath()) }, new TreePath(root.getPath()), 2);

        assertSame(r2, root.get(0));
        assertSame(r1, root.get(1));
        assertSame(r3, root.get(2));
        // The moved record carries its field along, and its neighbour r3 gains nothing.
        assertSame(f, r1.get(0));
        assertEquals(0, r3.getChildren().length);
    }
}
