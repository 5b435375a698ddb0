/*
 * Gives the name field an in-memory NamedClientModel and sets a whitespace-only value; the field
 * must report an ERROR status.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.NamedClientModel;

import org.junit.Test;

/**
 * The name field of a structure definition element refuses a blank name.
 */
public class NameFieldTest {

    @Test
    public void blankNameIsNotDefined() {
        // The anonymous model only stores the name in a field, so no server model is needed.
        NamedClientModel model = new NamedClientModel() {
            private String name = "rec";

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        };
        NameField field = new NameField(new ClientContainerModel(), model);
        // Two spaces count as blank as well, not only the empty string.
        field.setValue("  ");
        assertEquals(Status.ERROR, field.getStatus().getSeverity());
    }
}
