/*
 * Turns script source text into a Processor, which is then executed against a context.
 */
package com.zenlatix.ds.script.variable;

public interface ProcessorBuilder {
	Processor buildProcessor(String source) throws Exception;
}
