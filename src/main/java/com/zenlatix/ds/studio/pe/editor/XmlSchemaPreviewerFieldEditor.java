/*
 * Makes the inherited action button open an XmlSchemaPreviewer built from the editor's services,
 * its constraint and its value holder. Each click builds and shows a new previewer. The constraint
 * must be an XMLSchemaPreviewerConstraint, or the cast fails inside the click handler. This editor
 * registers no property event listener.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.constraint.internal.XMLSchemaPreviewerConstraint;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.previewer.XmlSchemaPreviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XmlSchemaPreviewerFieldEditor extends ActionFieldEditor {
    public XmlSchemaPreviewerFieldEditor(final PropertyValueHolder valueHolder) throws Exception {
        super(valueHolder);
    }

    @Override
    protected ActionListener createButtonActionListener() throws Exception {
        return new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                XmlSchemaPreviewer previewer = new XmlSchemaPreviewer(XmlSchemaPreviewerFieldEditor.this,
                        getServices(), (XMLSchemaPreviewerConstraint) getConstraint(), getValueHolder());
                previewer.setVisible(true);
            }
        };
    }

    @Override
    protected PropertyEventListener createPropertyEventListener() throws Exception {
        return null;
    }
}
