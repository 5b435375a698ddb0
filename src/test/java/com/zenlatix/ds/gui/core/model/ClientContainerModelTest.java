/*
 * Exercises ClientContainerModel and ClientModel through small subclasses that open their
 * protected add, addField and removeField. The tests cover typed child lookup, refusal of a class
 * that is no model, and undo and redo of a move and of a dispose. They also check how often an
 * undo listener hears of a field edit, and that deepCopy of a container copies its children. Each
 * undo test registers a listener that collects the UndoableEdit of every event, so the list length
 * is the number of edits reported.
 */
package com.zenlatix.ds.gui.core.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import com.zenlatix.ds.gui.core.model.field.StringField;

import org.junit.Test;

/**
 * getChildren(Class) filters the children by type, keeps their order and returns an array of
 * that type (the structured-text editors assign it to typed arrays).
 */
public class ClientContainerModelTest {

    /**
     * Record and Field add nothing; they exist only as two distinct types for getChildren to tell
     * apart.
     */
    static class Record extends ClientModel {
    }

    static class Field extends ClientModel {
    }

    /**
     * Named exposes addField and removeField so the tests can add, drop and re-add a field after
     * the undo listener is already registered.
     */
    static class Named extends ClientModel {
        StringField name(String id) {
            return (StringField) addField(new StringField(id));
        }

        void drop(StringField field) {
            removeField(field);
        }

        void putBack(StringField field) {
            addField(field);
        }
    }

    static class Container extends ClientContainerModel {
        void put(ClientModel child) throws Exception {
            add(child);
        }
    }

    @Test
    public void childrenOfATypeComeAsATypedArrayInOrder() throws Exception {
        Container c = new Container();
        Record r1 = new Record();
        Field f = new Field();
        Record r2 = new Record();
        c.put(r1);
        c.put(f);
        c.put(r2);

        Record[] records = c.getChildren(Record.class);
        assertEquals(Record[].class, records.getClass());
        assertArrayEquals(new Record[] { r1, r2 }, records);
        assertArrayEquals(new Field[] { f }, c.getChildren(Field.class));
        // ClientModel.class matches every child, so all three come back whatever their subclass.
        assertEquals(3, c.getChildren(ClientModel.class).length);
    }

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void aTypeThatIsNoClientModelIsRefused() {
        // A raw Class lets String.class past the compiler, so the refusal can only come at run
        // time as an IllegalArgumentException.
        Class notAModel = String.class;
        try {
            new Container().getChildren(notAModel);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void undoingAMoveBringsTheChildBackWithoutANewEdit() throws Exception {
        Container from = new Container();
        Container to = new Container();
        Record r = new Record();
        from.put(r);
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        r.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                edits.add(e.getEdit());
            }
        });
        // Moving r from one container into the empty one at index 0 must reach the child's
        // listener as exactly one edit.
        r.moveTo(to, 0, false);
        assertEquals(1, edits.size());

        // Undo puts r back into from and empties to, and that undo must not itself be reported, so
        // the list still holds one edit.
        edits.get(0).undo();
        assertEquals(0, to.getChildren(ClientModel.class).length);
        assertArrayEquals(new Record[] { r }, from.getChildren(Record.class));
        assertEquals(1, edits.size());
    }

    @Test
    public void anEditOfAFieldAddedAfterTheUndoListenerIsToldOnce() throws Exception {
        Named model = new Named();
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        model.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                edits.add(e.getEdit());
            }
        });
        // The field is created after the listener was registered, yet its edit must reach the
        // listener once, neither lost nor doubled.
        model.name("name").setValue("a");
        assertEquals(1, edits.size());
    }

    @Test
    public void anEditOfAFieldRemovedAndAddedAgainIsToldOnce() throws Exception {
        Named model = new Named();
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        model.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                edits.add(e.getEdit());
            }
        });
        StringField name = model.name("name");
        // Dropping and re-adding the same field must leave a single path to the listener, so the
        // later setValue is reported once, not twice.
        model.drop(name);
        model.putBack(name);
        name.setValue("a");
        assertEquals(1, edits.size());
    }

    @Test
    public void redoingAnUndoneDisposeTakesTheChildOutAgain() throws Exception {
        Container c = new Container();
        Record r = new Record();
        c.put(r);
        final List<UndoableEdit> edits = new ArrayList<UndoableEdit>();
        r.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                edits.add(e.getEdit());
            }
        });
        // The dispose is reported as one edit; undo must put r back into c, and redo must take it
        // out again.
        r.dispose();
        assertEquals(1, edits.size());
        edits.get(0).undo();
        assertArrayEquals(new Record[] { r }, c.getChildren(Record.class));
        edits.get(0).redo();
        assertEquals(0, c.getChildren(Record.class).length);
    }

    @Test
    public void aCopyPutInAContainerIsCopiedWithIt() throws Exception {
        Container c = new Container();
        Record r = new Record();
        c.put(r);
        // The container holds r and a deep copy of r. Copying the container must yield both
        // records, while the original keeps its own two.
        c.put(r.deepCopy());

        Container copied = (Container) c.deepCopy();
        assertEquals(2, copied.getChildren(Record.class).length);
        assertEquals(2, c.getChildren(Record.class).length);
    }
}
