/*
 * Resource keys for the trigger description: one for the message pattern and three for the insert,
 * update and delete event words.
 */
package com.zenlatix.ds.trigger.databasetrigger;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {

    ResourceKey FORMAT_MESSAGE = new ResourceKey("format.message");
    ResourceKey FORMAT_TIMING_INSERT = new ResourceKey("format.timing.insert");
    ResourceKey FORMAT_TIMING_UPDATE = new ResourceKey("format.timing.update");
    ResourceKey FORMAT_TIMING_DELETE = new ResourceKey("format.timing.delete");
    

}
