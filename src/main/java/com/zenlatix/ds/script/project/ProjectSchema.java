/*
 * Typed view over an Attributes tree that holds a project's configuration: each getter and setter
 * reads or writes one fixed key, and extensions sits under its own nested node. ProjectSchemaXML
 * builds on it, reading and writing the same tree as the conf part of project.xml.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.memento.Attributes;

public class ProjectSchema {
    static final String KEY_PROJECT_NAME = "name";
    static final String KEY_ARCHIVE_NAME = "archive";
    static final String KEY_DESCRIPTION  = "description";
    static final String KEY_MODIFIER     = "modifier";
    static final String KEY_MODIFIED     = "modified";
    static final String KEY_VERSION      = "version";
    static final String KEY_EXTENSIONS   = "extensions";

    private Attributes attrs;

    public ProjectSchema() {
        attrs = new Attributes();
    }

    /**
     * Keeps the given object itself, not a copy, so changes made through either reference show in
     * both; a null argument is accepted here and fails only on first access.
     */
    public ProjectSchema(Attributes attrs) {
        this.attrs = attrs;
    }

    public Attributes getAttributes() {
        return attrs;
    }

    public void setAttributes(Attributes attrs) {
        this.attrs = attrs;
    }

    public String getProjectName() {
        return attrs.getString(KEY_PROJECT_NAME);
    }

    public void setProjectName(String newProjectName) {
        attrs.setString(KEY_PROJECT_NAME, newProjectName);
    }

    public String getArchiveName() {
        return attrs.getString(KEY_ARCHIVE_NAME);
    }

    public void setArchiveName(String newArchiveName) {
        attrs.setString(KEY_ARCHIVE_NAME, newArchiveName);
    }

    public String getDescription() {
        return attrs.getString(KEY_DESCRIPTION);
    }

    public void setDescription(String newDescription) {
        attrs.setString(KEY_DESCRIPTION, newDescription);
    }

    public String getModifier() {
        return attrs.getString(KEY_MODIFIER);
    }

    public void setModifier(String newModifier) {
        attrs.setString(KEY_MODIFIER, newModifier);
    }

    public String getModified() {
        return attrs.getString(KEY_MODIFIED);
    }

    public void setModified(String newModified) {
        attrs.setString(KEY_MODIFIED, newModified);
    }

    public String getVersion() {
        return attrs.getString(KEY_VERSION);
    }

    public void setVersion(String newVersion) {
        attrs.setString(KEY_VERSION, newVersion);
    }

    /**
     * Returns the nested Attributes under the extensions key, not a string, so extension values
     * are read and set on that node.
     */
    public Attributes getExtensions() {
        return attrs.getAttributes(KEY_EXTENSIONS);
    }
}
