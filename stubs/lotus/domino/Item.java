/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: one item of a
 * document.
 */
package lotus.domino;

import java.util.Vector;

public class Item {

    public static final int RICHTEXT = 1;
    public static final int NUMBERS = 768;
    public static final int DATETIMES = 1024;
    public static final int NAMES = 1074;
    public static final int READERS = 1075;
    public static final int AUTHORS = 1076;
    public static final int TEXT = 1280;

    private final String name;
    final NotesStore.ItemData data;

    Item(String name, NotesStore.ItemData data) {
        this.name = name;
        this.data = data;
    }

    public String getName() throws NotesException {
        return name;
    }

    public int getType() throws NotesException {
        return data.type;
    }

    public Vector getValues() throws NotesException {
        return data.type == RICHTEXT ? null : new Vector(data.values);
    }

    /** The values as text, joined by ";". */
    public String getValueString() throws NotesException {
        StringBuilder sb = new StringBuilder();
        for (Object o : data.values) {
            if (sb.length() > 0) sb.append(';');
            sb.append(o);
        }
        return sb.toString();
    }

    public boolean isNames() throws NotesException {
        return data.type == NAMES || data.type == READERS || data.type == AUTHORS;
    }

    public boolean isReaders() throws NotesException {
        return data.type == READERS;
    }

    public boolean isAuthors() throws NotesException {
        return data.type == AUTHORS;
    }
}
