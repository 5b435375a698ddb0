/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a database of
 * the stand-in store (NotesStore), read and written through its documents, forms and views.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Serves the views, forms and documents of one in-memory store database, and runs each search as a
 * scan of every note in store order.
 */
public class Database {

    final Session session;
    final NotesStore.Db data;
    private boolean open;

    Database(Session session, NotesStore.Db data) {
        this.session = session;
        this.data = data;
    }

    /**
     * Here open only sets the flag and always returns true. Domino opens the database file, and
     * that can fail.
     */
    public boolean open() throws NotesException {
        open = true;
        return true;
    }

    public boolean isOpen() throws NotesException {
        return open;
    }

    public String getFilePath() throws NotesException {
        return data.path;
    }

    public String getTitle() throws NotesException {
        return data.title;
    }

    /** The view of that name, or null. */
    public View getView(String name) throws NotesException {
        // Only view names are matched here. Domino's getView also finds a view by its alias.
        for (NotesStore.ViewDef v : data.views) {
            if (v.name.equalsIgnoreCase(name)) return new View(this, v);
        }
        return null;
    }

    public Vector getViews() throws NotesException {
        Vector v = new Vector();
        for (NotesStore.ViewDef d : data.views) v.add(new View(this, d));
        return v;
    }

    /** The form of that name or alias, or null. */
    public Form getForm(String name) throws NotesException {
        NotesStore.FormDef f = data.form(name);
        return f == null ? null : new Form(f);
    }

    public Vector getForms() throws NotesException {
        Vector v = new Vector();
        for (NotesStore.FormDef f : data.forms) v.add(new Form(f));
        return v;
    }

    public DocumentCollection search(String formula) throws NotesException {
        return search(formula, null, 0);
    }

    /** Documents the selection formula selects (modified after cutoff is not tracked), at most max (0: all). */
    public DocumentCollection search(String formula, DateTime cutoff, int max) throws NotesException {
        List<Document> hits = new ArrayList<Document>();
        for (NotesStore.Doc d : new ArrayList<NotesStore.Doc>(data.docs.values())) {
            if (max > 0 && hits.size() >= max) break;
            if (Formula.select(formula, d)) hits.add(new Document(this, d));
        }
        return new DocumentCollection(hits);
    }

    /**
     * Hits come back in store order. Domino's FTSearch sorts them by relevance by default.
     */
    public DocumentCollection FTSearch(String query, int max) throws NotesException {
        List<Document> hits = new ArrayList<Document>();
        for (NotesStore.Doc d : new ArrayList<NotesStore.Doc>(data.docs.values())) {
            if (max > 0 && hits.size() >= max) break;
            if (Formula.ftMatch(query, d)) hits.add(new Document(this, d));
        }
        return new DocumentCollection(hits);
    }

    public DocumentCollection getAllDocuments() throws NotesException {
        List<Document> all = new ArrayList<Document>();
        for (NotesStore.Doc d : data.docs.values()) all.add(new Document(this, d));
        return new DocumentCollection(all);
    }

    public Document getDocumentByID(String noteId) throws NotesException {
        for (NotesStore.Doc d : data.docs.values()) {
            if (Integer.toHexString(d.noteId).equalsIgnoreCase(noteId)) return new Document(this, d);
        }
        throw new NotesException(4091, "Invalid NOTE ID " + noteId);
    }

    public Document getDocumentByUNID(String unid) throws NotesException {
        NotesStore.Doc d = data.docs.get(unid == null ? null : unid.toUpperCase());
        if (d == null) throw new NotesException(4091, "Invalid universal id " + unid);
        return new Document(this, d);
    }

    public Document createDocument() throws NotesException {
        NotesStore.Doc d = new NotesStore.Doc();
        d.unid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        d.parent = "";
        return new Document(this, d);
    }

    public void recycle() throws NotesException {
    }
}
