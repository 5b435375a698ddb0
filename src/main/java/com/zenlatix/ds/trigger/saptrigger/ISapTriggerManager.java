package com.zenlatix.ds.trigger.saptrigger;

import com.zenlatix.ds.trigger.ITriggerManager;

/**
 * Manager of triggers fired by SAP events. When isAccept() is false the trigger manager facade
 * leaves this manager out.
 */
public interface ISapTriggerManager extends ITriggerManager {

    /**
     * The two lookups below declare Exception, so callers must handle a failed lookup.
     */
    boolean isAccept();

    /**
     * Names of the integration components events can come from.
     */
    String[] getIntegrationComponents() throws Exception;

    /**
     * Names of the business methods (events) of the given integration component.
     */
    String[] getBusinessMethods(String integrationComponentName) throws Exception;
}
