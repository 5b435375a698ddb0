/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a session on
 * the stand-in store; the server name is kept only to report it (all databases live in the one
 * store directory).
 */
package lotus.domino;

import java.util.Date;

public class Session {

    private final String server;
    private final String user;
    private boolean recycled;

    Session(String server, String user) {
        this.server = server;
        this.user = user;
    }

    public Database getDatabase(String server, String dbFile) throws NotesException {
        return getDatabase(server, dbFile, false);
    }

    /** Returns null when the database file does not exist. */
    public Database getDatabase(String server, String dbFile, boolean createOnFail) throws NotesException {
        check();
        NotesStore.Db data = NotesStore.load(dbFile);
        return data == null ? null : new Database(this, data);
    }

    public DbDirectory getDbDirectory(String server) throws NotesException {
        check();
        return new DbDirectory(this);
    }

    public DateTime createDateTime(Date date) throws NotesException {
        return new DateTime(date);
    }

    public DateTime createDateTime(String date) throws NotesException {
        return new DateTime(DateTime.parse(date));
    }

    public String getNotesVersion() throws NotesException {
        return "Release 8.5 (stand-in)";
    }

    /** The server the session was opened on, or "" for a local session. */
    public String getServerName() throws NotesException {
        check();
        return server == null ? "" : server;
    }

    public String getUserName() throws NotesException {
        return user == null ? "Anonymous" : user;
    }

    public void recycle() throws NotesException {
        recycled = true;
    }

    private void check() throws NotesException {
        if (recycled) throw new NotesException(4376, "Object has been removed or recycled");
    }
}
