package com.zenlatix.ds.script.runtime;

import java.util.StringTokenizer;

public class RuntimeForeachString extends RuntimeLoop {
    
    private static final long serialVersionUID = -8675334052858380412L;

    private boolean hasToken = false;

    private RuntimeValueObject_string token = 
        new RuntimeValueObject_string("");

    private StringTokenizer st = null;
    
    /**
     * <p>Constructs an RuntimeForeachString with the specified id.</p>
     *
     * @param script a RuntimeScript
     * @param id component ID.
     * @param name component name.
     */
    public RuntimeForeachString(RuntimeScript script, String id, 
        String name) {
        super(script, id, name);
    } // RuntimeForeachString

    /**
     * <p>Returns token.</p>
     * 
     * @return token for parent code
     */
    public RuntimeValueObject_string get_token() {
        return token;
    } // get_token

    /**
     * <p>Initilizes the loop.</p>
     * 
     * @param condition script expression
     * @exception parent execution exception
     */
    public void init(String condition) throws Exception {
    } // init

    /**
     * <p>Starts the loop.</p>
     * 
     * @param context runtimecontext
     * @exception parent execution exception
     */
    public void start(RuntimeContext context) throws Exception {
        super.start(context);
    } // start

    /**
     * <p>Called when script engine first executes the loop.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void execute(String loop, String delim, 
        RuntimeContext context) throws Exception {
        // A null or empty delim makes the tokenizer treat the whole string as one token. A string
        // made only of delimiters yields no tokens, so the loop body never runs.
        st = new StringTokenizer(loop, delim);
        if (!st.hasMoreTokens()) {
            hasToken = false;
            token.setValue("");
        } else {
            hasToken = true;
            token.setValue(st.nextToken());
        }
    } // execute

    /**
     * <p>Evaluates the expression field in RuntimeForeach.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public boolean evaluate(RuntimeContext context) throws Exception {
        return hasToken; 
    } // evaluate

    /**
     * <p>Moves to the next token.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void next(RuntimeContext context) throws Exception {
        super.next(context);
        // The st null check allows next() to be called before execute, in which case the loop
        // simply ends.
        if (st != null && st.hasMoreTokens()) {
            hasToken = true;
            token.setValue(st.nextToken());
        } else {
            hasToken = false;
            token.setValue("");
        }
    } // next

} // RuntimeForeachString
