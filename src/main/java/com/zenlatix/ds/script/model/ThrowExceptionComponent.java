/*
 * Terminal component that ends a script with a user-defined error. Its message and exit status are
 * kept in the base attributes, and the exit status is -1 when unset. At run time it is handled by
 * RuntimeThrowException. It produces code text only through the one-argument getImplementation;
 * the inherited no-argument form always throws.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.script.runtime.RuntimeThrowException;

public class ThrowExceptionComponent extends TerminalComponent implements Identifiable {

    private static final long serialVersionUID = -6070193917022463060L;
    
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_EXIT_STATUS = "exitStatus";
    
    ThrowExceptionComponent() {
    }

    ThrowExceptionComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }
    
    /**
     * 에러 메시지를 리턴합니다. 
     */
    public String getMessage() {
        return getBaseAttributes().getString(KEY_MESSAGE);
    }
    
    /**
     * 에러 메시지를 설정합니다.
     * @param message 변경할 에러 메시지
     */
    public void setMessage(String message) {
        getBaseAttributes().setString(KEY_MESSAGE, message);
    }
    
    /**
     * 에러 코드를 리턴합니다.
     * @return 에러 코드
     */
    public int getExitStatus() {
        return getBaseAttributes().getInt(KEY_EXIT_STATUS, -1);
    }
    
    /**
     * 에러 코드를 설정합니다.
     * @param status 변경할 에러 코드
     */
    public void setExitStatus(int status) {
        getBaseAttributes().setInt(KEY_EXIT_STATUS, status);
    }

    public String getRuntimeClass() {
        return RuntimeThrowException.class.getName();
    }

    protected String getImplementation() {
        throw new IllegalStateException("ThrowExceptionComponent#getImplementation cannot be called.");
    }

    /**
     * The message is inserted as given, so the caller passes source text; with message "\"fail\"",
     * exit status 3 and ID x1 the result is throw new UserDefinedException("fail", 3, x1).
     */
    protected String getImplementation(String message) {
        return "throw new UserDefinedException(" + message + ", " + getExitStatus() + ", " + getID() + ")";
    }

}
