/*
 * Control flow that may only leave a try-catch-finally component, holding an ordering index plus
 * two string lists, targets and types, in its base attributes. Readers return an empty array when
 * a list is not stored, while writers go through getListAttribute and hand the new strings to that
 * list.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.ListAttribute;

public class CatchFlow extends ControlFlow {

    private static final long serialVersionUID = 3517552785627794535L;
    private static final String KEY_CATCH_INDEX = "catchIndex";
    private static final String KEY_TARGETS = "targets";
    private static final String KEY_TYPES = "types";

    CatchFlow() {
        super();
    }

    CatchFlow(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    public int getIndex() {
        // Index defaults to 0 when none is stored.
        return getBaseAttributes().getInt(KEY_CATCH_INDEX, 0);
    }

    public void setIndex(int newIndex) {
        getBaseAttributes().setInt(KEY_CATCH_INDEX, newIndex);
    }

    public String[] getTargets() {
        // Checked first so an absent list reads as an empty array instead of going to
        // getListAttribute.
        if (!getBaseAttributes().isListAttribute(KEY_TARGETS)) {
            return new String[0];
        }
        ListAttribute list
                = getBaseAttributes().getListAttribute(KEY_TARGETS);
        return list.toArray();
    }

    public void setTargets(String[] newTargets) {
        // Writes through getListAttribute for the targets key; setStrings receives the caller's
        // array.
        getBaseAttributes().getListAttribute(KEY_TARGETS).setStrings(
                newTargets);
    }

    public String[] getTypes() {
        if (!getBaseAttributes().isListAttribute(KEY_TYPES)) {
            return new String[0];
        }
        ListAttribute list
                = getBaseAttributes().getListAttribute(KEY_TYPES);
        return list.toArray();
    }

    public void setTypes(String[] newTypes) {
        // Same write path as setTargets, under the types key.
        getBaseAttributes().getListAttribute(KEY_TYPES).setStrings(newTypes);
    }

    @Override
    protected void validate(ControlComponent from, ProcessComponent to)
            throws ScriptModelException {
        // Only a TryCatchFinallyComponent may be the source; this hook runs after ControlFlow's
        // general checks.
        if (!(from instanceof TryCatchFinallyComponent)) {
            throw new InvalidRelationException(this, from, to);
        }
    }
}
