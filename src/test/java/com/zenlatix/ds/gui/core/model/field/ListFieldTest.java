/*
 * Checks that a list field acts as one shared model of items and selected value: a combo box and a
 * radio-button editor built on it follow it both ways, list data listeners hear item and selection
 * changes, validators run on each selection, and a serialized copy keeps items and value.
 */
package com.zenlatix.ds.gui.core.model.field;

import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.gui.comp.actioncombo.ActionComboBox;
import com.zenlatix.ds.gui.comp.fieldeditor.RadioButtonFieldEditor;
import com.zenlatix.ds.gui.core.Status;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.BeforeClass;
import org.junit.Test;

public class ListFieldTest {

    @BeforeClass
    public static void headless() {
        // Runs once, before any test builds a Swing editor.
        System.setProperty("java.awt.headless", "true");
    }

    /**
     * Builds a field named "list" with the given items, then selects value among them.
     */
    private static ListField field(String value, String... items) {
        ListField f = new ListField("list");
        f.setItems(items);
        f.setValue(value);
        return f;
    }

    @Test
    public void comboBoxAndFieldFollowEachOther() {
        ListField f = field("a", "a", "b", "c");
        ActionComboBox editor = new ActionComboBox(f);
        // The editor takes the field's current value as its selection when it is built.
        assertEquals("a", editor.getSelectedItem());

        // Selection flows from the editor into the field's value.
        editor.setSelectedItem("b");
        assertEquals("b", f.getValue());

        // And back from the field to the editor, with all three items still shared.
        f.setSelectedItem("c");
        assertEquals("c", editor.getSelectedItem());
        assertEquals("c", f.getSelectedItem());
        assertEquals(3, editor.getItemCount());

        // refilled the way the schedule trigger's holiday combo refills its calendars
        editor.removeAllItems();
        // After removeAllItems and a single addItem the field itself holds only "d", so the editor
        // edits the field's own items.
        editor.addItem("d");
        assertEquals(1, f.getSize());
        assertEquals("d", f.getElementAt(0));
    }

    @Test
    public void newItemsRebuildRadioButtonsAndTellListListeners() {
        ListField f = field("x", "x", "y");
        RadioButtonFieldEditor editor = new RadioButtonFieldEditor(f);
        // One radio button per item, so two items give two components.
        assertEquals(2, editor.getComponentCount());
        final List<String> events = new ArrayList<String>();
        f.addListDataListener(new Recorder(events));

        // Replacing the items fires one changed event at index 0 and rebuilds three buttons;
        // adding "w" fires added at its position 3 and gives four.
        f.setItems(new String[] { "x", "y", "z" });
        assertEquals(3, editor.getComponentCount());
        f.addElement("w");
        assertEquals(4, editor.getComponentCount());
        assertEquals("[changed:0, added:3]", events.toString());
        // the value is kept when the items change
        assertEquals("x", f.getValue());
    }

    @Test
    public void selectionIsValidated() {
        ListField f = field("ok", "ok", "bad");
        // The validator maps "bad" to ERROR and anything else to OK; the field's status follows
        // the latest selection.
        f.addFieldValueValidator(new FieldValueValidator() {
            public Status validate(Object newValue) {
                return "bad".equals(newValue) ? new Status(Status.ERROR, "bad") : Status.STATUS_OK;
            }
        });
        f.setSelectedItem("bad");
        assertEquals(Status.ERROR, f.getStatus().getSeverity());
        f.setSelectedItem("ok");
        assertEquals(Status.OK, f.getStatus().getSeverity());
    }

    @Test
    public void copyKeepsItemsAndValueAndTakesNewListeners() throws Exception {
        ListField f = field("b", "a", "b");
        // A listener on the original only; the copy's record below holds just the events of the
        // recorder added to the copy.
        f.addListDataListener(new Recorder(new ArrayList<String>()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(f);
        out.close();
        // Round trip through Java serialization in memory.
        ListField copy = (ListField) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(2, copy.getSize());
        assertEquals("b", copy.getSelectedItem());
        List<String> events = new ArrayList<String>();
        copy.addListDataListener(new Recorder(events));
        copy.setSelectedItem("a");
        // a value change is told to list listeners as a change of the selection (-1)
        assertEquals("[changed:-1]", events.toString());
    }

    /**
     * Records each list data event as "kind:index0"; serializable, with its list transient so the
     * list itself is never written.
     */
    private static class Recorder implements ListDataListener, java.io.Serializable {
        private final transient List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void intervalAdded(ListDataEvent e) {
            events.add("added:" + e.getIndex0());
        }

        public void intervalRemoved(ListDataEvent e) {
            events.add("removed:" + e.getIndex0());
        }

        public void contentsChanged(ListDataEvent e) {
            events.add("changed:" + e.getIndex0());
        }
    }
}
