/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: the documents a
 * search found, walked with getFirstDocument/getNextDocument.
 */
package lotus.domino;

import java.util.List;

public class DocumentCollection {

    private final List<Document> docs;
    private int pos;

    DocumentCollection(List<Document> docs) {
        this.docs = docs;
    }

    public int getCount() throws NotesException {
        return docs.size();
    }

    public Document getFirstDocument() throws NotesException {
        pos = 0;
        return getNextDocument();
    }

    public Document getNextDocument() throws NotesException {
        return pos < docs.size() ? docs.get(pos++) : null;
    }

    public void recycle() throws NotesException {
    }
}
