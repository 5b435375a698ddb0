/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a document; its
 * items are written to the store on save().
 */
package lotus.domino;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Wraps a note that the database shares, so item changes are visible at once through every other
 * Document over that note, not only after save as in Domino. The store file is written only by
 * save and remove.
 */
public class Document {

    private final Database db;
    private final NotesStore.Doc data;

    Document(Database db, NotesStore.Doc data) {
        this.db = db;
        this.data = data;
    }

    public Vector getItems() throws NotesException {
        Vector v = new Vector();
        for (Map.Entry<String, NotesStore.ItemData> e : data.items.entrySet()) {
            v.add(e.getValue().type == Item.RICHTEXT ? new RichTextItem(e.getKey(), e.getValue()) : new Item(e.getKey(), e.getValue()));
        }
        return v;
    }

    /** Hexadecimal note id; "" until saved. */
    public String getNoteID() throws NotesException {
        return data.noteId == 0 ? "" : Integer.toHexString(data.noteId).toUpperCase();
    }

    public String getUniversalID() throws NotesException {
        return data.unid;
    }

    public String getParentDocumentUNID() throws NotesException {
        return data.parent;
    }

    public Item appendItemValue(String name, Object value) throws NotesException {
        NotesStore.ItemData it = new NotesStore.ItemData(Item.TEXT);
        set(it, value);
        // Putting the item under its name replaces any item already there. Domino's
        // appendItemValue adds a second item of the same name.
        data.items.put(name, it);
        return new Item(name, it);
    }

    public Item replaceItemValue(String name, Object value) throws NotesException {
        for (String key : data.items.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                name = key;
                break;
            }
        }
        return appendItemValue(name, value);
    }

    /**
     * Checks the document against its form: the form must exist, and values of number and date
     * fields must be of that kind.
     */
    public boolean computeWithForm(boolean doDataTypes, boolean raiseError) throws NotesException {
        // Only the form's existence and the types of number and date fields are checked. Domino
        // also runs the form's default, translation and validation formulas.
        Vector form = data.values("Form");
        NotesStore.FormDef fd = form == null || form.isEmpty() ? null : db.data.form(String.valueOf(form.get(0)));
        String error = null;
        if (fd == null) {
            error = "Form not found: " + (form == null || form.isEmpty() ? "" : form.get(0));
        } else {
            for (Map.Entry<String, Integer> f : fd.fields.entrySet()) {
                Vector v = data.values(f.getKey());
                if (v == null) continue;
                for (Object o : v) {
                    if (f.getValue() == Item.NUMBERS && !(o instanceof Number)
                            || f.getValue() == Item.DATETIMES && !(o instanceof DateTime) && !"".equals(o)) {
                        error = "Field " + f.getKey() + ": incorrect data type for operator or @Function";
                    }
                }
            }
        }
        if (error != null && raiseError) throw new NotesException(4000, error);
        return error == null;
    }

    public boolean save() throws NotesException {
        if (data.noteId == 0) {
            data.noteId = db.data.nextNoteId;
            db.data.nextNoteId += 4;
        }
        db.data.docs.put(data.unid, data);
        NotesStore.save(db.data);
        return true;
    }

    /**
     * The force flag is ignored. In Domino, false keeps a document that someone else changed
     * meanwhile.
     */
    public boolean remove(boolean force) throws NotesException {
        if (db.data.docs.remove(data.unid) == null) return false;
        NotesStore.save(db.data);
        return true;
    }

    private static void set(NotesStore.ItemData it, Object value) {
        Collection c = value instanceof Collection ? (Collection) value : java.util.Collections.singleton(value);
        boolean numbers = !c.isEmpty(), dates = !c.isEmpty();
        for (Object o : c) {
            numbers &= o instanceof Number;
            dates &= o instanceof DateTime;
        }
        it.type = numbers ? Item.NUMBERS : dates ? Item.DATETIMES : Item.TEXT;
        for (Object o : c) {
            it.values.add(numbers ? Double.valueOf(((Number) o).doubleValue()) : dates ? o : String.valueOf(o));
        }
    }
}
