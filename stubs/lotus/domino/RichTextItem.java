/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: a rich text item
 * with its file attachments.
 */
package lotus.domino;

import java.util.Map;
import java.util.Vector;

public class RichTextItem extends Item {

    RichTextItem(String name, NotesStore.ItemData data) {
        super(name, data);
    }

    public Vector getEmbeddedObjects() throws NotesException {
        Vector v = new Vector();
        for (Map.Entry<String, byte[]> a : data.attachments.entrySet()) {
            v.add(new EmbeddedObject(a.getKey(), a.getValue()));
        }
        return v;
    }
}
