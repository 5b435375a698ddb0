package com.zenlatix.ds.script.project;

import java.io.IOException;

/**
 * An exception reporting a situation of conflict entry detected.
 */
public class ConflictEntryDetectedException extends ProjectException {
    private static final long serialVersionUID = -6773267756964567033L;

    /**
     * Constructs a ConflictEntryDetectedException instance with the specified <code>entry</code>.
     * 
     * @param entry An entry which is conflict defined.
     */
    public ConflictEntryDetectedException(LocalEntry entry) {
        super(createMessage(entry));
    }

    /**
     * Builds a message without letting a read failure escape the constructor; any failure or a
     * null entry yields an empty message.
     */
    private static String createMessage(LocalEntry entry) {
        if (entry == null) {
            // A null entry gives an empty message rather than an exception.
            return "";
        }
        try {
            return ("name=" + entry.getName() + ", id=" + entry.getID());
        } catch (IOException ioe) {
            Res.project().warn("Failed to create conflict cause message.", ioe);
        } catch (ProjectException pe) {
            Res.project().warn("Failed to create conflict cause message.", pe);
        }
        return "";
    }
}
