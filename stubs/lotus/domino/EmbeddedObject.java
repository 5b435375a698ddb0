/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a file attached
 * to a rich text item (the stand-in knows attachments only).
 */
package lotus.domino;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

public class EmbeddedObject {

    public static final int EMBED_OBJECT = 1453;
    public static final int EMBED_OBJECTLINK = 1452;
    public static final int EMBED_ATTACHMENT = 1454;

    private final String name;
    private final byte[] data;

    EmbeddedObject(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() throws NotesException {
        return name;
    }

    public int getType() throws NotesException {
        return EMBED_ATTACHMENT;
    }

    public InputStream getInputStream() throws NotesException {
        return new ByteArrayInputStream(data);
    }

    public String getClassName() throws NotesException {
        return "";
    }

    public String getSource() throws NotesException {
        return name;
    }

    public Vector getVerbs() throws NotesException {
        return new Vector();
    }

    public int getObject() throws NotesException {
        return 0;
    }
}
