/*
 * Configuration element that also exposes an action constraint; fetching it may fail with
 * processing or I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;

import java.io.IOException;

public interface ActionConfigElement extends ConfigElement {

	public ActionConstraint getActionConstraint() throws
		DataProcessingException, IOException;
}
