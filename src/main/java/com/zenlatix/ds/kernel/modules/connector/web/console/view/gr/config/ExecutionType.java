/*
 * Pairs a fixed execution type string with a display name that can be replaced later.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config;

public class ExecutionType {
    private final String type;

    private String displayName;

    public ExecutionType(String type) {
        // With the one-argument constructor, the display name starts empty.
        this(type, "");
    }

    public ExecutionType(String type, String displayName) {
        this.type = type;
        this.displayName = displayName;
    }
    
    public void setDisplayName(String displayName) {
        // The setter turns null into an empty string. The two-argument constructor, by contrast,
        // stores whatever it is given.
        if (displayName == null) {
            displayName = "";
        }
        
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getType() {
        return type;
    }
    
}
