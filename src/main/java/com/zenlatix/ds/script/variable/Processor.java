/*
 * Runs against a supplied context and returns its results as a map; any exception reaches the
 * caller.
 */
package com.zenlatix.ds.script.variable;

import java.util.Map;

public interface Processor {
	Map execute(ProcessorContext context) throws Exception;
}
