package com.zenlatix.ds.common.dp.constraint;

/**
 * Constraint for a field that only shows information to the user: a title and a message.
 */
public class InformationConstraint extends FieldConstraint {

    private static final long serialVersionUID = -3017784305617052848L;

    private final String title;

    private final String message;

    /**
     * Title and message are fixed here and have no setters. Both are kept as given, null included.
     */
    public InformationConstraint(String title, String message) {
        super();
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

}
