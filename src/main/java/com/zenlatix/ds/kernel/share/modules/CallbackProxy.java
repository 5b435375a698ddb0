/*
 * Declares adding module event listener proxies as clients and retrieving a single listener facade
 * object.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.ModuleEventListenerProxy;

public interface CallbackProxy {
    void addClient(ModuleEventListenerProxy proxy);

    Object getListenerFacade();
}
