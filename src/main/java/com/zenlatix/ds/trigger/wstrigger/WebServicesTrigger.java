package com.zenlatix.ds.trigger.wstrigger;

import com.zenlatix.ds.trigger.Trigger;

/**
 * Trigger fired by a SOAP request to its path under /webServices; the first child of the SOAP body
 * names the operation.
 */
public abstract class WebServicesTrigger extends Trigger {

    /**
     * Kept fixed so that serialized triggers can still be read after the class changes.
     */
    private static final long serialVersionUID = 1786307853512683340L;

    private static final String DISPLAY_NAME = "WebServicesTrigger";

    private String path;

    private String operationName;

    private String nameSpace;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    /**
     * The description names the end point and the operation.
     */
    public String getDescription() {
        // Unset fields print as "null", e.g. a path of /orders with no operation gives "/orders
        // [null]".
        return getPath() + " [" + getOperationName() + "]";
    }

    public int getTriggerType() {
        return WEBSERVICE_TRIGGER;
    }

    @Override
    public String toString() {
        // Same text as the description, so anything that prints the trigger shows its path and
        // operation.
        return getDescription();
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }
}
