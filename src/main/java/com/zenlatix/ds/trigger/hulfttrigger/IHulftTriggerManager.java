package com.zenlatix.ds.trigger.hulfttrigger;

import com.zenlatix.ds.trigger.ITriggerManager;

/**
 * Manager of triggers fired by HULFT file transfers.
 */
public interface IHulftTriggerManager extends ITriggerManager {

    /**
     * Same shape as isAccept on the SAP trigger manager.
     */
    boolean isAccept();
}
