package com.zenlatix.ds.common.dp.action;

/**
 * Action result shown to the user as a dialog. The type is 0 for success; any other
 * type is a failure, which may carry its cause.
 */
public class DialogResponse implements ActionResponse {

    private static final long serialVersionUID = -5170433584127932571L;

    private final int type;

    private String title;

    private String message;

    private Throwable throwable;

    /**
     * The type is fixed at construction. Title, message and throwable start null and stay null
     * unless their setters are called.
     */
    public DialogResponse(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

}
