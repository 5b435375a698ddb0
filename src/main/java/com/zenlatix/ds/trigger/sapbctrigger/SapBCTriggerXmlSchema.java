/*
 * Element names for the XML form of a trigger, shared by implementing classes.
 */
package com.zenlatix.ds.trigger.sapbctrigger;

public interface SapBCTriggerXmlSchema {

    String ELEM_TRIGGER = "trigger";

    String ELEM_TRIGGER_ID = "triggerId";
    
    String ELEM_TRIGGER_NAME = "triggerName";

    String ELEM_ACCESSURL = "accessURL";
   

}
