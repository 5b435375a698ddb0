/*
 * Services the host gives a module: its name, its directory, logging, its class loader and proxies
 * for a requested interface.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.LoggingContext;

import java.io.File;

public interface DataProcessingModuleContext
{
	String getModuleName();

	File getModuleDir();

	LoggingContext log();

	ClassLoader getClassLoader();

	Object getProxy( Class proxyInterface ) throws Exception;
}
