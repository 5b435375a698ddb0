/*
 * Serializable action response wrapping one callback object, which is fixed at construction and
 * returned unchanged by its getter.
 */
package com.zenlatix.ds.common.dp.action;

public class MethodInvocationResponse implements ActionResponse {
    private static final long serialVersionUID = 700265894290161963L;
    private final Object callbackObject;
    public MethodInvocationResponse(Object callbackObject) {
        this.callbackObject = callbackObject;
    }
    public Object getCallbackObject() {
        return this.callbackObject;
    }
}
