package com.zenlatix.ds.studio.pe.editor.structuredtext;

import static org.junit.Assert.assertSame;

import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Dropping a format field after another format field puts it right after that field.
 */
public class FormatColumnTreeModelTest {

    @Test
    public void fieldDroppedAfterLaterFieldLandsRightAfterIt() throws Exception {
        FormatRootModel root = new FormatRootModel();
        StructuredFieldModel a = StructuredFieldModel.createStructuredField("variableLength");
        StructuredFieldModel b = StructuredFieldModel.createStructuredField("variableLength");
        StructuredFieldModel c = StructuredFieldModel.createStructuredField("variableLength");
        root.add(a);
        root.add(b);
        root.add(c);
        FormatColumnTreeModel model = new FormatColumnTreeModel(root, new Mediator("variableLength", false));

        // drop a after b: the tree passes b's index plus one
        model.moveTo(new TreePath[] { new TreePath(a.getPath()) }, new TreePath(root.getPath()), 2);

        assertSame(b, root.get(0));
        assertSame(a, root.get(1));
        assertSame(c, root.get(2));
    }
}
