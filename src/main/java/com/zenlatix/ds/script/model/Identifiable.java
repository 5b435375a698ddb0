package com.zenlatix.ds.script.model;

/**
 * The interface that represent objects uniquly
 * identifiable by ID.
 */
public interface Identifiable {

    /**
     * @return The ID (name) of <code>this</code>.
     * If there is no ID (name), <code>null</code>
     * should be returned.
     */
    String getName();

    /**
     * @param newName new ID.
     * @throws ScriptModelException if the given ID(name) has invalid format.
     */
    void setName(String newName) throws ScriptModelException;

}
