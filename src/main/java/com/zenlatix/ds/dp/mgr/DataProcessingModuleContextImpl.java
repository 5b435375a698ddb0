/*
 * Gives one data processing module its runtime context: module name, directory, class loader,
 * server proxies, interruption checks, logging, and per-connection options, attributes and
 * resources. The package-private constructor reads the module's properties and looks up the
 * FileManager proxy, while copy() makes a sibling that shares those fixed parts but has no
 * connection. setConnectionContext swaps the current connection and the logger that log() forwards
 * to. Until a connection is set, every connection lookup returns null.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.RemoteKernelContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponent;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.io.File;

class DataProcessingModuleContextImpl implements DataProcessingModuleContext, ResourceContext, OperationContext
{
	private final RemoteKernelContext serverContext;
	private final ModuleContext moduleContext;
	private final DataProcessingModuleProperties props;
	private final FileManager fm;
	private final LoggingContext defaultLoggingContext;
	/**
	 * Handed out by log(). It forwards each call to whichever logger is current, so callers
	 * holding it follow later connection changes.
	 */
	private final LoggingContext loggingContextWrapper = new LoggingContextWrapper();

	/**
	 * Current delegate: the connection's logger when it has one, otherwise defaultLoggingContext.
	 * It is changed only by setConnectionContext.
	 */
	private LoggingContext logging;
	private ConnectionContext connection;

	DataProcessingModuleContextImpl(ModuleContext moduleContext, LoggingContext defaultLoggingContext) throws Exception
	{
		Assert.notNull(moduleContext, "ModuleContext");
		Assert.notNull(defaultLoggingContext, "LoggingContext");

		this.moduleContext = moduleContext;
		// Fails here if the module directory has no META-INF/module.properties, so no context is
		// created for such a module.
		props = new DataProcessingModuleProperties(moduleContext.getBaseDir());
		serverContext = moduleContext.getDataSpiderServerKernelContext();
		fm = (FileManager) serverContext.getModuleProxy(FileManager.class);

		this.defaultLoggingContext = defaultLoggingContext;
		logging = defaultLoggingContext;
	}

	/**
	 * Used only by copy(). It checks nothing and leaves logging and connection unset.
	 */
	private DataProcessingModuleContextImpl(RemoteKernelContext serverContext, ModuleContext moduleContext, FileManager fm, LoggingContext defaultLoggingContext, DataProcessingModuleProperties props)
	{
		this.serverContext = serverContext;
		this.moduleContext = moduleContext;
		this.fm = fm;
		this.defaultLoggingContext = defaultLoggingContext;
		this.props = props;
	}

	DataProcessingModuleComponent loadModuleComponent() throws Exception
	{
		String className = props.getModuleComponentClassName();
		Assert.notNullNorBlank(className, "DataProcessingModuleComponent class name");

        // Loads and initializes the class through the module's own class loader, then calls its
        // no-argument constructor. A missing or blank class name already fails inside
        // getModuleComponentClassName.
        return (DataProcessingModuleComponent) Class.forName(className, true, moduleContext.getModuleClassLoader()).newInstance();
	}

	/**
	 * A null connection resets logging to the default. A connection whose own logger is null also
	 * falls back to defaultLoggingContext, so a connection with options but no logger still logs
	 * through the default.
	 */
	void setConnectionContext(ConnectionContext connection)
	{
		if(connection == null)
		{
			logging = defaultLoggingContext;
			this.connection = null;
		}
		else
		{
			if(connection.getLoggingContext() != null)
				logging = connection.getLoggingContext();
			else
				logging = defaultLoggingContext;

			this.connection = connection;
		}
	}

	/**
	 * The copy has no connection, and its delegate logger stays unset until setConnectionContext
	 * is called. That call must therefore come before any use of log() on the copy.
	 */
	DataProcessingModuleContextImpl copy()
	{
		DataProcessingModuleContextImpl impl = new DataProcessingModuleContextImpl(serverContext, moduleContext, fm, defaultLoggingContext, props);
		return impl;
	}

	ModuleName getModuleNameObject()
	{
		return moduleContext.getModuleName();
	}

	//DataProcessingModuleContext APIs
	public String getModuleName()
	{
		// Returns only the type part of the module name; getModuleNameObject gives the whole
		// ModuleName.
		return moduleContext.getModuleName().getType();
	}

	public File getModuleDir()
	{
		return moduleContext.getBaseDir();
	}

	public ClassLoader getClassLoader()
    {
    	return moduleContext.getModuleClassLoader();
    }

	public void checkInterrupted() throws InterruptedException
	{
		// Thread.interrupted clears the flag. After this throws, the thread no longer reports
		// itself interrupted unless the caller re-interrupts it.
		if (Thread.interrupted())
			throw new InterruptedException();
	}

	public LoggingContext log()
	{
		return loggingContextWrapper;
	}

	public Object getProxy(Class proxyInterface) throws Exception
	{
		return serverContext.getModuleProxy(proxyInterface);
	}

	//ResourceContext APIs
	public Resource getResource(String referenceName) throws Exception
	{
		// Returns null both when no connection is set and when the connection has no resource
		// under referenceName, so callers cannot tell these cases apart.
		if(connection == null)
			return null;

		ResourceComponent res = connection.getResource(referenceName);
		if(res == null)
			return null;

		return res.getResource();
	}

	//OperationContext APIs
	public boolean isParallelStreamProcessing() throws Exception
	{
		// With no connection or no value the result is false. Boolean.valueOf gives true only for
		// "true" in any letter case, so "yes" or "1" also yield false.
		String val = getOption("KEY_OPTION_PARALLEL_STREAM_PROCESSING");
		// Logs through defaultLoggingContext, not through the connection's logger.
		if(defaultLoggingContext.isDebugEnabled())
			defaultLoggingContext.debug("ParallelStreamProcessing: " + (val == null ? false : Boolean.valueOf(val).booleanValue()));
		if (val == null)
			return false;
		else
			return Boolean.valueOf(val).booleanValue();
	}

	public String getOption(String key) throws Exception
	{
		if(connection == null)
			return null;

		return connection.getOption(key);
	}

	public Object getAttribute(Object key)
	{
		if(connection == null)
			return null;

		return connection.getAttribute(key);
	}

	public Object setAttribute(Object key, Object value)
	{
		// Without a connection the value is not stored anywhere and null is returned.
		if(connection == null)
			return null;

		return connection.setAttribute(key, value);
	}

	/**
	 * Each method reads the outer logging field at call time, so a connection change takes effect
	 * on the next log call without handing out a new object.
	 */
	private class LoggingContextWrapper implements LoggingContext
	{
		public void error(String msg)
		{
			logging.error(msg);
		}

		public void error(String msg, Throwable t)
		{
			logging.error(msg, t);
		}

		public void notice(String msg)
		{
			logging.notice(msg);
		}

		public void notice(String msg, Throwable t)
		{
			logging.notice(msg, t);
		}

		public void warn(String msg)
		{
			logging.warn(msg);
		}

		public void warn(String msg, Throwable t)
		{
			logging.warn(msg, t);
		}

		public void info(String msg)
		{
			logging.info(msg);
		}

		public void info(String msg, Throwable t)
		{
			logging.info(msg, t);
		}

		public void fwarn(String msg)
		{
			logging.fwarn(msg);
		}

		public void fwarn(String msg, Throwable t)
		{
			logging.fwarn(msg, t);
		}

		public void finfo(String msg)
		{
			logging.finfo(msg);
		}

		public void finfo(String msg, Throwable t)
		{
			logging.finfo(msg, t);
		}

		public void finest(String msg)
		{
			logging.finest(msg);
		}

		public void finest(String msg, Throwable t)
		{
			logging.finest(msg, t);
		}

		public void debug(String msg)
		{
			logging.debug(msg);
		}

		public void debug(String msg, Throwable t)
		{
			logging.debug(msg, t);
		}

		public void dev(String msg)
		{
			logging.dev(msg);
		}

		public void dev(String msg, Throwable t)
		{
			logging.dev(msg, t);
		}

		public boolean isErrorEnabled()
		{
			return logging.isErrorEnabled();
		}

		public boolean isNoticeEnabled()
		{
			return logging.isNoticeEnabled();
		}

		public boolean isWarnEnabled()
		{
			return logging.isWarnEnabled();
		}

		public boolean isInfoEnabled()
		{
			return logging.isInfoEnabled();
		}

		public boolean isFwarnEnabled()
		{
			return logging.isFwarnEnabled();
		}

		public boolean isFinfoEnabled()
		{
			return logging.isFinfoEnabled();
		}

		public boolean isFinestEnabled()
		{
			return logging.isFinestEnabled();
		}

		public boolean isDebugEnabled()
		{
			return logging.isDebugEnabled();
		}

		public boolean isDevEnabled()
		{
			return logging.isDevEnabled();
		}
	}
}
