/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: the rows of a
 * view, walked with getFirstEntry/getNextEntry.
 */
package lotus.domino;

import java.util.List;

public class ViewEntryCollection {

    private final List<ViewEntry> entries;
    private int pos;

    ViewEntryCollection(List<ViewEntry> entries) {
        this.entries = entries;
    }

    public ViewEntry getFirstEntry() throws NotesException {
        pos = 0;
        return getNextEntry();
    }

    public ViewEntry getNextEntry() throws NotesException {
        return pos < entries.size() ? entries.get(pos++) : null;
    }

    /**
     * Does nothing, unlike Domino, where recycle frees the native object.
     */
    public void recycle() throws NotesException {
    }
}
