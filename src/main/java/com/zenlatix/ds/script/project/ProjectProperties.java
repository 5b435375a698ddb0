/*
 * Holds a project's metadata as string key-value pairs in a java.util.Properties table, with typed
 * accessors for the fixed keys and generic ones for any other key. Content comes in through load
 * and leaves through store in the standard properties text format, so every value is kept as a
 * string; timestamps, for example, stay text and are parsed by callers.
 */
package com.zenlatix.ds.script.project;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class ProjectProperties {
    private final String KEY_VERSION = "version";
    private final String KEY_NAME = "name";
    private final String KEY_DESCRIPTION = "description";
    private final String KEY_OWNER = "owner";
    private final String KEY_MODIFIED = "modified";
    private final String KEY_MODIFIER = "modifier";
    private final String KEY_CREATED = "created";
    private final String KEY_CREATOR = "creator";

    private final Properties props = new Properties();

    ProjectProperties(){}

    /**
     * Copies every entry of the other instance into a fresh table, so later sets on either one do
     * not affect the other.
     */
    ProjectProperties(ProjectProperties props) {
        this.props.putAll(props.props);
    }

    public String toString() {
        return props.toString();
    }

    String getVersion() {
        return props.getProperty(KEY_VERSION);
    }
    void setVersion(String newVersion) {
        props.setProperty(KEY_VERSION, newVersion);
    }

    String getName() {
        return props.getProperty(KEY_NAME);
    }
    void setName(String newName) {
        props.setProperty(KEY_NAME, newName);
    }

    String getDescription() {
        return props.getProperty(KEY_DESCRIPTION);
    }
    void setDescription(String newDescription) {
        props.setProperty(KEY_DESCRIPTION, newDescription);
    }

    String getOwner() {
        return props.getProperty(KEY_OWNER);
    }
    void setOwner(String newOwner) {
        props.setProperty(KEY_OWNER, newOwner);
    }

    String getModified() {
        return props.getProperty(KEY_MODIFIED);
    }
    void setModified(String newModified) {
        props.setProperty(KEY_MODIFIED, newModified);
    }

    String getModifier() {
        return props.getProperty(KEY_MODIFIER);
    }
    void setModifier(String newModifier) {
        props.setProperty(KEY_MODIFIER, newModifier);
    }

    String getCreated() {
        return props.getProperty(KEY_CREATED);
    }
    void setCreated(String newCreated) {
        props.setProperty(KEY_CREATED, newCreated);
    }

    String getCreator() {
        return props.getProperty(KEY_CREATOR);
    }
    void setCreator(String newCreator) {
        props.setProperty(KEY_CREATOR, newCreator);
    }

    String getProperty(String key) {
        return props.getProperty(key);
    }
    /**
     * Properties extends Hashtable, which rejects null keys and values, so passing null here or to
     * any typed setter throws NullPointerException.
     */
    void setProperty(String key, String val) {
        props.setProperty(key, val);
    }

    void clear() throws IOException {
        props.clear();
    }
    /**
     * Adds to the existing entries: keys read from the stream overwrite matching ones and all
     * others are kept, so call clear first for a fresh read.
     */
    void load(InputStream in) throws IOException {
        props.load(in);
    }
    /**
     * Properties.store writes the given header and a timestamp comment before the entries.
     */
    void store(OutputStream out) throws IOException{
        props.store(out, "ProjectProperties");
    }
}
