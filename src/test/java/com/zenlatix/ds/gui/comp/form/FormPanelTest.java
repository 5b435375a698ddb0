/*
 * Checks that the form panel adds an editor of depth 0 directly to itself and wraps an indented
 * editor in an intermediate row panel.
 */
package com.zenlatix.ds.gui.comp.form;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.zenlatix.ds.gui.comp.fieldeditor.CheckBoxFieldEditor;
import com.zenlatix.ds.gui.core.model.field.StringField;

import org.junit.Test;

public class FormPanelTest {

    @Test
    public void appendIndentsByTheEditorsOwnDepth() {
        System.setProperty("java.awt.headless", "true");
        FormPanel panel = new FormPanel();
        CheckBoxFieldEditor parent = new CheckBoxFieldEditor(new StringField("parent"));
        CheckBoxFieldEditor child = new CheckBoxFieldEditor(new StringField("child"));
        child.setIndentDepth(1);

        panel.append(parent);
        panel.append(child);

        // Depth 0, so the parent editor is a direct child of the form.
        assertSame(panel, parent.getParent());
        // an indented editor sits in a row panel behind the indent label
        assertNotSame(panel, child.getParent());
        // The row panel that holds the indented child is itself a direct child of the form.
        assertSame(panel, child.getParent().getParent());
    }
}
