/*
 * Configuration element for a single string-valued property. Besides the base contract it exposes
 * a property constraint and a list of items, checks a candidate value with verify (which declares
 * plain Exception), and reads or writes the current value.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;

import java.io.IOException;

public interface PropertyConfigElement extends ConfigElement {

	public PropertyConstraint getPropertyConstraint()
		throws DataProcessingException, IOException;
	
	public Item[] getItems() throws DataProcessingException, IOException;
	
	public void verify(String value) throws Exception;
	
	public String getValue() throws DataProcessingException, IOException;
	
	public void setValue(String value)
		throws DataProcessingException, IOException;
}
