/*
 * Contract for one keyed configuration element: it reports its key and field constraint, takes a
 * listener, and receives actions through actionPerformed. The listener setter also declares
 * TooManyListenersException, and every method may fail with processing or I/O errors.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;

import java.io.IOException;
import java.util.TooManyListenersException;

public interface ConfigElement {
    public String getKey() throws DataProcessingException, IOException;
	public FieldConstraint getFieldConstraint() throws
		DataProcessingException, IOException;
	public void setListener(ConfigEventListener listener)
		throws TooManyListenersException, DataProcessingException, IOException;
	public void actionPerformed(Object action)
		throws DataProcessingException, IOException;
}
