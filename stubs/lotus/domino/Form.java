/*
 * Stand-in for the Lotus Domino Java API (lotus.domino), which no registry serves: the design of a
 * form. Like the Domino versions the adapter's Workaround.reverseFormField is written for,
 * getFields() gives the field names in reverse order of the form.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Form {

    private final NotesStore.FormDef data;

    Form(NotesStore.FormDef data) {
        this.data = data;
    }

    public String getName() throws NotesException {
        return data.name;
    }

    public Vector getAliases() throws NotesException {
        return new Vector(data.aliases);
    }

    public Vector getFields() throws NotesException {
        List<String> l = new ArrayList<String>(data.fields.keySet());
        Collections.reverse(l);
        return new Vector(l);
    }

    public int getFieldType(String name) throws NotesException {
        Integer t = data.fields.get(name);
        if (t == null) throw new NotesException(4000, "Field not found in form " + data.name + ": " + name);
        return t;
    }
}
