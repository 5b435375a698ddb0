/*
 * Wraps one entry's Attributes with its id, giving typed access to name, type, description,
 * version and state. The id is kept apart from the attributes and never changes, while the
 * attributes object is shared with whoever supplied it, such as the entry map of ProjectSchemaXML.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.Attributes;

public class ProjectSchemaEntry implements Cloneable{
    private static final String KEY_NAME = "name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_VERSION = "version";
    private static final String KEY_STATE = "state";

    /**
     * Values this class names for the state attribute; setState itself accepts any string.
     */
    public static final String STATE_NOT_COMMITTED = "notCommitted";
    public static final String STATE_CONFLICT = "conflict";

    private final String id;
    private Attributes attrs;

    ProjectSchemaEntry(String id){
        this(id, new Attributes());
    }

    /**
     * Tags the supplied attributes as entry, which changes that shared object for every holder.
     */
    ProjectSchemaEntry(String id, Attributes attrs) {
        Assert.notNullNorBlank(id, "id");
        Assert.notNull(attrs, "Attributes");

        this.id    = id;
        this.attrs = attrs;
        this.attrs.setTagName("entry");
    }

    Attributes getAttributes() {
        return attrs;
    }

    void setAttributes(Attributes attrs) {
        Assert.notNull(attrs, "Attributes");
        this.attrs = attrs;
        this.attrs.setTagName("entry");
    }

    public String getID() {
        return id;
    }

    public String getType() {
        return attrs.getString(KEY_TYPE);
    }

    public void setType(String newType) {
        attrs.setString(KEY_TYPE, newType);
    }

    public String getName() {
        return attrs.getString(KEY_NAME);
    }

    public void setName(String newName) {
        attrs.setString(KEY_NAME, newName);
    }

    public String getDescription() {
        return attrs.getString(KEY_DESCRIPTION);
    }

    public void setDescription(String newDescription) {
        attrs.setString(KEY_DESCRIPTION, newDescription);
    }

    public String getVersion() {
        return attrs.getString(KEY_VERSION);
    }

    public void setVersion(String newVersion) {
        attrs.setString(KEY_VERSION, newVersion);
    }

    public String getState() {
        return attrs.getString(KEY_STATE);
    }

    public void setState(String newState) {
        attrs.setString(KEY_STATE, newState);
    }

    /**
     * Equal only to an object of exactly this class holding the very same Attributes instance and
     * an equal id; attribute contents are never compared.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o.getClass() != ProjectSchemaEntry.class) {
            return false;
        }
        ProjectSchemaEntry e = (ProjectSchemaEntry)o;
        if (attrs != e.attrs) {
            return false;
        }

        if (!id.equals(e.id)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the id alone, which stays consistent with equals because equal entries always share the
     * id.
     */
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Builds a fresh entry with the same id and copies the attributes into a new object, so the
     * clone is independent but, under equals, never equal to the original.
     */
    protected Object clone() throws CloneNotSupportedException  {
        ProjectSchemaEntry entry = new ProjectSchemaEntry(getID());
        entry.getAttributes().copyAttributes(getAttributes());
        return entry;
    }
}
