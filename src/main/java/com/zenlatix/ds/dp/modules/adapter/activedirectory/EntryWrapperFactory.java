/*
 * Chooses a factory by target element text, user or group, and each factory creates a new wrapper
 * of the matching kind on every createEntry call.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

public abstract class EntryWrapperFactory {

    /**
     * The match is exact and case-sensitive; any other value, null included, throws
     * IllegalArgumentException that names the value.
     */
    static EntryWrapperFactory getInstance(String targetElement) {
        if ("user".equals(targetElement)) {
            return new UserEntryFactory();
        } else if ("group".equals(targetElement)) {
            return new GroupEntryFactory();
        }
        throw new IllegalArgumentException(
                "Invalid target element=[" + targetElement + "]");
    }

    abstract EntryWrapper createEntry();

    private static class UserEntryFactory extends EntryWrapperFactory {

        @Override
        EntryWrapper createEntry() {
            return new UserEntry();
        }
    }

    private static class GroupEntryFactory extends EntryWrapperFactory {

        @Override
        EntryWrapper createEntry() {
            return new GroupEntry();
        }
    }
}
