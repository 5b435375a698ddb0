/*
 * Extends CallbackManager with a factory for CallbackProxy instances built from a facade class and
 * a callback class loader.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.kernel.modules.CallbackManager;

public interface DataSpiderCallbackManager extends CallbackManager {
    CallbackProxy newCallbackProxy(Class facadeClass, ClassLoader callbackCL);
}
