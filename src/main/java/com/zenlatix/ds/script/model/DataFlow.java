/*
 * Relation that names a value on each side, the source's name and the target's local name, both
 * kept in base attributes. Its validate accepts every pair of components.
 */
package com.zenlatix.ds.script.model;

public class DataFlow extends Relation {

    private static final long serialVersionUID = 1031015259073047191L;
    private static final String KEY_FROM_NAME = "fromName";
    private static final String KEY_TO_NAME = "toName";
    private boolean associatingValue = false;

    DataFlow() {
        super();
    }

    DataFlow(Script script, Memento memento)
            throws ScriptModelException {
        super(script, memento);
    }

    public String getFromName() {
        return getBaseAttributes().getString(KEY_FROM_NAME);
    }

    public void setFromName(String name) {
        getBaseAttributes().setString(KEY_FROM_NAME, name);
    }

    /**
     * DataProcessingCallUtil uses this name as the input-data key and requires it to be non-blank.
     */
    public String getToName() {
        return getBaseAttributes().getString(KEY_TO_NAME);
    }

    public void setToName(String name) {
        getBaseAttributes().setString(KEY_TO_NAME, name);
    }

    @Override
    public void validate(ScriptComponent from, ScriptComponent to)
            throws ScriptModelException {
    }
}
