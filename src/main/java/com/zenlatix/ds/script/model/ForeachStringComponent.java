/*
 * Defines a loop component configured with a string and a token delimiter, stored in the base
 * attributes under loopString and delimiter. It declares two loop variables, an int count and a
 * string token. At execution it passes the string and then the delimiter to RuntimeForeachString.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeForeachString;

/**
 * Foreach String Loop Component.
 */
public class ForeachStringComponent extends LoopComponent implements Executable{
    private static final long serialVersionUID = 5815902793092183074L;
    private static final String KEY_LOOP_STRING = "loopString";
    private static final String KEY_DELIMITER = "delimiter";

    ForeachStringComponent() {
    }
    
    ForeachStringComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    /**
     * @return Loop String.
     */
    public String getLoopString() {
        return getBaseAttributes().getString(KEY_LOOP_STRING);
    }

    /**
     * @param newLoopString new loop string.
     */
    public void setLoopString(String newLoopString) {
        getBaseAttributes().setString(KEY_LOOP_STRING, newLoopString);
    }

    /**
     * @return get Token delimiter.
     */
    public String getDelimiter() {
        return getBaseAttributes().getString(KEY_DELIMITER);
    }

    /**
     * @param newDelimiter new Token delimiter.
     */
    public void setDelimiter(String newDelimiter) {
        getBaseAttributes().setString(KEY_DELIMITER, newDelimiter);
    }
    
    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getModelVariables()
     */
    public ValueObject[] getModelVariables() throws ScriptModelException{
        // Builds a new array on each call. The description of count comes from the resource
        // bundle, while the description of token is the literal TOKEN.
        return new ValueObject[]{
                new ValueObject(Type.INT, "count", Res.getString(Res.LOOP_VARIABLE_COUNT_DESCRIPTION)),
                new ValueObject(Type.STRING, "token", "TOKEN")
        };
    }

    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeForeachString.class.getName();
    }

    /**
     * @see com.zenlatix.ds.script.model.Executable#getExecutionArgs()
     */
    public Argument[] getExecutionArgs() {
        // Argument order is fixed: the loop string comes first and the delimiter second. Each
        // value is passed exactly as the getter returns it, including when it is unset.
        return new Argument[]{
                new Argument(Argument.TYPE_STRING, getLoopString()),
                new Argument(Argument.TYPE_STRING, getDelimiter())
        };
    }
}
