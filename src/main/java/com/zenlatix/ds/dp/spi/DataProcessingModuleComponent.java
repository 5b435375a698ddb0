/*
 * Contract for a pluggable processing module: it receives its context, reports metadata, exposes
 * its resource and operation factories, and is destroyed at the end.
 */
package com.zenlatix.ds.dp.spi;

public interface DataProcessingModuleComponent
{
	void setContext( DataProcessingModuleContext context ) throws Exception;

	DataProcessingModuleComponentMetaData getMetaData() throws Exception;

	ResourceFactory[] getResourceFactories() throws Exception;

	OperationFactory[] getOperationFactories() throws Exception;

	void destroy() throws Exception;
}
