/*
 * Empty marker listener interface; it declares no callback methods.
 */
package com.zenlatix.ds.common.kernel;

import java.util.EventListener;

public interface ModuleEventListener extends EventListener {
}
