/*
 * Holds a help content ID together with an only-update flag; the one-argument constructor sets the
 * flag to false.
 */
package com.zenlatix.ds.studio.common.help;

public class HelpCommand {
    
    private String helpContentID;
    
    private boolean onlyUpdate;

    public HelpCommand(String helpContentID, boolean onlyUpdate) {
        this.helpContentID = helpContentID;
        this.onlyUpdate = onlyUpdate;
    }

    public HelpCommand(String helpContentID) {
        this(helpContentID, false);
    }
    
    String getHelpContenID() {
        return helpContentID;
    }

    boolean isOnlyUpdate() {
        return onlyUpdate;
    }
}
