package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.gui.core.Services;

/**
 * Component that needs the shared services before use.
 */
public interface Serviceable {

    /**
     * Initialize this serviceable compornent.
     * @param serviceManager  services
     * @throws Exception if initialization fails
     */
    void init(Services serviceManager) throws Exception;

}
