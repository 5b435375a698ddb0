/*
 * Copies environment variables from the server behind DS15Shell to the target reached through the
 * EnvironmentManager proxy of ds20Shell. doExecute logs a start record and fires a type-1 progress
 * event. It then reads all source variables and defines each one on the target, replacing any
 * variable of the same name, and closes with a summary record. A failure is logged and counted
 * instead of stopping the run, so one bad variable does not block the rest. The summary is logged
 * at WARN when any error or warning was counted, otherwise at INFO.
 */
package com.zenlatix.ds.studio.migration;

import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.util.Enumeration;
import java.util.Properties;

class EnvironmentVariablesMigrationCommand extends AbstractMigrationCommand 
{
	private final DS15Shell ds15Shell;
	private final DataSpiderShell ds20Shell;
	private final MigrationLogger logger;

	/**
	 * Raised only by the warn and error helpers and reported by endLog; they are never reset, so a
	 * second execute on the same instance adds to the earlier counts.
	 */
	private int errorCount = 0;
	private int warningCount = 0;

	EnvironmentVariablesMigrationCommand(DS15Shell ds15Shell, DataSpiderShell ds20Shell, MigrationLogger logger)
	{
		Assert.notNull(ds15Shell, "DS15Shell");
		Assert.notNull(ds20Shell, "DataSpiderShell");
		Assert.notNull(logger, "MigrationLogger");		
		
		this.ds15Shell = ds15Shell;
		this.ds20Shell = ds20Shell;
		this.logger = logger;
	}
	
	@Override
	protected void doExecute() throws Exception 
	{
		startLog();
		fireMigrationCommandPerformed(this, 1, ResourceManager.getString(Res.MSG_ENVIRONMENT_VARIABLES));
		
		executeEnvironmentVariablesMigration();

		endLog();
	}

	@SuppressWarnings("unchecked")
	private void executeEnvironmentVariablesMigration()
	{
		Properties envProperties = null;
		try {
			info(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES), 
					ResourceManager.getString(Res.LOG_MSG_GET_ENVIRONMENT_VARIABLES_START));

			envProperties = ds15Shell.getEnvironmentVariables();

			info(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES),
					ResourceManager.getString(Res.LOG_MSG_GET_ENVIRONMENT_VARIABLES_END));
		} catch (Exception e) {
			error(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES),
					ResourceManager.getString(Res.LOG_MSG_GET_ENVIRONMENT_VARIABLES_FAILED), e);
			// With no variables read there is nothing to copy. The error is counted, and doExecute
			// still reaches endLog because the exception is not rethrown.
			return;
		}
		
		// propertyNames also yields names from the Properties defaults, and getProperty resolves
		// those as well.
		for (Enumeration names = envProperties.propertyNames(); names.hasMoreElements();) 
		{
			String name = (String)names.nextElement();
			String value = envProperties.getProperty(name);
			EnvironmentVariable env = new EnvironmentVariable(name);
			env.setValue(value);
			
			try {
				info(name, ResourceManager.getString(Res.LOG_MSG_ADD_ENVIRONMENT_VARIABLE_START));

				// A variable that already exists on the target is undefined first and then defined
				// again, so the source value replaces it.
				if(exists(name)) {
					getEnvironmentManager().undefineVariable(name);
				}
				getEnvironmentManager().defineVariable(env);

				info(name, ResourceManager.getString(Res.LOG_MSG_ADD_ENVIRONMENT_VARIABLE_END));
			} catch (Exception e) {
				// A failure on one variable is logged and counted, and the loop moves on to the
				// next name.
				error(name, ResourceManager.getString(Res.LOG_MSG_ADD_ENVIRONMENT_VARIABLE_FAILED), e);
			}
		}
	}

	/**
	 * The proxy is fetched on first use and reused for every later call.
	 */
	private EnvironmentManager envManager = null;

	/**
	 * Snapshot of the target's variables, read on the first exists call and never refreshed;
	 * definitions made later in the loop are not reflected in it.
	 */
	private EnvironmentVariable[] ds20Envs;

	private EnvironmentManager getEnvironmentManager()
			throws Exception
	{
		if (envManager == null) {
			envManager = (EnvironmentManager) ds20Shell.getProxy(EnvironmentManager.class);
		}
		return envManager;
	}

	private boolean exists(String ds15EnvName)
			throws Exception
	{
		if (ds20Envs == null) {
			ds20Envs = getEnvironmentManager().getVariables();
		}
		// Linear scan by exact, case-sensitive name.
		for (EnvironmentVariable ds20Env : ds20Envs) {
			if (ds20Env.getName().equals(ds15EnvName)) {
				return true;
			}
		}
		return false;
	}	
	
	private void info(String resourcePath, String msg)
	{
		// Every record from this command uses the type ENVIRONMENT_VARIABLES; info leaves the
		// counters unchanged.
		logger.info("ENVIRONMENT_VARIABLES", resourcePath, msg);
	}
	
	private void warn(String resourcePath, String msg)
	{
		logger.warn("ENVIRONMENT_VARIABLES", resourcePath, msg);
		warningCount++;
	}
	
	private void warn(String resourcePath, String msg, Throwable t)
	{
		logger.warn("ENVIRONMENT_VARIABLES", resourcePath, msg, t);
		warningCount++;
	}	
	
	private void error(String resourcePath, String msg) 
	{
		logger.error("ENVIRONMENT_VARIABLES", resourcePath, msg);
		errorCount++;
	}
	
	private void error(String resourcePath, String msg, Throwable t) 
	{
		logger.error("ENVIRONMENT_VARIABLES", resourcePath, msg, t);
		errorCount++;
	}
	
	private void startLog() 
	{
		info(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES_START),
				ResourceManager.getString(Res.LOG_MSG_ENVIRONMENT_VARIABLES_START));
	}
	
	private void endLog() 
	{
		// For example, 2 errors and 0 warnings give a WARN summary showing 2 and 0, while 0 and 0
		// give the same message at INFO. The summary's own warn call raises warningCount only
		// after this check.
		if (warningCount != 0 || errorCount != 0) 
		{
			warn(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES_END),
					ResourceManager.getString(Res.LOG_MSG_ENVIRONMENT_VARIABLES_END, 
							String.valueOf(errorCount), String.valueOf(warningCount)));
		} 
		else 
		{
			info(ResourceManager.getString(Res.LOG_RES_ENVIRONMENT_VARIABLES_END), 
					ResourceManager.getString(Res.LOG_MSG_ENVIRONMENT_VARIABLES_END, 
							String.valueOf(errorCount), String.valueOf(warningCount)));
		}
	}
}
