/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: the list of
 * databases (the files in the store directory).
 */
package lotus.domino;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the .nsf files of the store directory in name order, whatever type is asked for, and opens
 * each through the session. Domino returns only databases of the requested type.
 */
public class DbDirectory {

    public static final int DATABASE = 1247;

    private final Session session;
    private List<String> files;
    private int pos;

    DbDirectory(Session session) {
        this.session = session;
    }

    public Database getFirstDatabase(int type) throws NotesException {
        files = new ArrayList<String>();
        String[] names = NotesStore.dir().list();
        if (names != null) {
            Arrays.sort(names);
            for (String n : names) {
                if (n.toLowerCase().endsWith(".nsf") && new File(NotesStore.dir(), n).isFile()) files.add(n);
            }
        }
        pos = 0;
        return getNextDatabase();
    }

    public Database getNextDatabase() throws NotesException {
        while (files != null && pos < files.size()) {
            Database db = session.getDatabase(null, files.get(pos++));
            if (db != null) return db;
        }
        return null;
    }

    public void recycle() throws NotesException {
    }
}
