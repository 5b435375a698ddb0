/*
 * Abstract trigger entity that holds an access URL; its description, and therefore its string
 * form, is that URL followed by a localized suffix.
 */
package com.zenlatix.ds.trigger.sapbctrigger;

import com.zenlatix.ds.trigger.Trigger;

/**
 * <p>SapBCTrigger is the entity object to be managed with SapBCTriggerManager. </p>
 */
public abstract class SapBCTrigger extends Trigger implements SapBCTriggerXmlSchema{
    
    private static final String DISPLAY_NAME = "SAPBCTrigger";
    
    private String accessUrl;
    
    public String getAccessUrl() {
        return accessUrl;
    }
    
    public void setAccessUri(String accessUrl) {
        this.accessUrl = accessUrl;
    }
    
    public String getDescription() {
        // This is plain string concatenation, so an unset URL yields the text "null" before the
        // suffix.
        return getAccessUrl() + Messages.getString("SapBCTrigger.DESCRIPTION");
    }
    
    public int getTriggerType() {
        return SAPBC_TRIGGER;
    }
    
    public String toString() {
        return getDescription();
    }
    
    public String getDisplayName() {
        return DISPLAY_NAME;
    }
    
}
