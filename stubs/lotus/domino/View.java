/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a view: the
 * documents its selection formula selects, with its columns' item values.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class View {

    private final Database db;
    private final NotesStore.ViewDef data;

    View(Database db, NotesStore.ViewDef data) {
        this.db = db;
        this.data = data;
    }

    public String getName() throws NotesException {
        return data.name;
    }

    public int getColumnCount() throws NotesException {
        return data.columns.size();
    }

    public Vector getColumnNames() throws NotesException {
        Vector v = new Vector();
        for (String[] c : data.columns) v.add(c[0]);
        return v;
    }

    public Vector getColumns() throws NotesException {
        Vector v = new Vector();
        for (String[] c : data.columns) v.add(new ViewColumn(c[0], c[1]));
        return v;
    }

    public ViewEntryCollection getAllEntries() throws NotesException {
        List<ViewEntry> entries = new ArrayList<ViewEntry>();
        for (NotesStore.Doc d : new ArrayList<NotesStore.Doc>(db.data.docs.values())) {
            if (Formula.select(data.selection, d)) {
                Vector values = new Vector();
                for (String[] c : data.columns) {
                    Vector v = d.values(c[1]);
                    values.add(v == null || v.isEmpty() ? "" : v.size() == 1 ? v.get(0) : new Vector(v));
                }
                entries.add(new ViewEntry(new Document(db, d), values));
            }
        }
        return new ViewEntryCollection(entries);
    }
}
