/*
 * Attribute keys shared by the web console; SESSION_CONTAINER_KEY is where actions store and read
 * the SessionContainer.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console;

import com.zenlatix.ds.common.kernel.ModuleContext;

public interface WCConstants {

    String WC_CONFIG_KEY = "WC_CONFIG_KEY";
 
    String MODULE_CONTEXT_KEY = ModuleContext.class.getName();
 
    String SESSION_CONTAINER_KEY = "SESSION_CONTAINER_KEY";

}
