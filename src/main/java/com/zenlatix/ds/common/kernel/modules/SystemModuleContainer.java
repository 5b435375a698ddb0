/*
 * Adds no members to Module; it only gives system module containers a type of their own.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;

public interface SystemModuleContainer extends Module {
}
