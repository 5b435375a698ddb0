/*
 * Configuration element that also exposes an information constraint; fetching it may fail with
 * processing or I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.InformationConstraint;

import java.io.IOException;

public interface InformationConfigElement extends ConfigElement {

	public InformationConstraint getInformationConstraint()
		throws DataProcessingException, IOException;
}
