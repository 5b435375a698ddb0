package com.zenlatix.ds.common.calendar;

import java.io.Serializable;

/**
 * Name and last modification time (epoch milliseconds) of a custom calendar.
 */
public class CustomCalendarInfo implements Serializable {

    private static final long serialVersionUID = 2608569366416394151L;

    private final String name;
    private final long modified;

    /**
     * Immutable; name and time are fixed at construction.
     */
    public CustomCalendarInfo(String name, long modified) {
        this.name = name;
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    public long getModified() {
        return modified;
    }
}
