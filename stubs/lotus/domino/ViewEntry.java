/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a row of a view.
 */
package lotus.domino;

import java.util.Vector;

public class ViewEntry {

    private final Document doc;
    private final Vector values;

    ViewEntry(Document doc, Vector values) {
        this.doc = doc;
        this.values = values;
    }

    public Vector getColumnValues() throws NotesException {
        return values;
    }

    public Document getDocument() throws NotesException {
        return doc;
    }
}
