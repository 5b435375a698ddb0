/*
 * Marker type for action results; it requires serializability and declares no methods.
 */
package com.zenlatix.ds.common.dp.action;

import java.io.Serializable;

public interface ActionResponse extends Serializable {
}
