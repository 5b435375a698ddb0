/*
 * Runs scripts and manages deployed services for a script-runner module. Sessions created here
 * hand this container to ScriptRunnerSessionImpl, and ScriptRunnerTask runs scripts on a shared
 * ThreadManager. Each service lives in its own directory under /etc/runtime/ in the server file
 * system. The container keeps a map from service name to a loaded ProjectManager, and pmMutex
 * guards it. Deploy, undeploy, rename and clone change both the directory and the map. The
 * execution-log accessors read files kept by the logging manager, and setModuleContext must run
 * before init because init reads the module context.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidFileNameException;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContainer;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.RemoteKernelContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.ProjectRepositoryManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.script.DeployException;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.script.NoSuchExecutionIDException;
import com.zenlatix.ds.common.script.ScriptException;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.Service;
import com.zenlatix.ds.common.script.ServiceNotFoundException;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;
import com.zenlatix.ds.kernel.ModuleContainerHelper;
import com.zenlatix.ds.kernel.ModuleLoader;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionFactory;
import com.zenlatix.ds.script.project.LocalProject;
import com.zenlatix.ds.script.project.LocalProjectManager;
import com.zenlatix.ds.xmlfw.XmlFrameworkInitializer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Serves as the script runner, the session factory and a module container at once, and reaches
 * kernel modules through proxies that init obtains.
 */
public class DataSpiderScriptRunnerContainerImpl extends ModuleContainerHelper implements
		ScriptRunnerContainer, ScriptRunnerSessionFactory, ModuleContainer
{	
	/**
	 * Attribute under which the pool size is saved; setMaxExecutionCount writes it and
	 * setModuleContext reads it back.
	 */
	private static final String KEY_MAX_EXECUTION_COUNT = "maxExecutionCount";
	/**
	 * Date subdirectory registered with the logging manager in init; the per-execution XML logs
	 * and dump directories are resolved under it.
	 */
	private static final String DIR_EXECUTION           = "execution";
	/**
	 * Parent of every service directory, so a service named orders uses /etc/runtime/orders/ to
	 * hold its archive.
	 */
	private static final String RUNTIME_DIRECTORY_PATH  = "/etc/runtime/";
	private static final String KEY_EXEC_LOG            = "exec.log";
	private static final String EXTENSION_EXEC_FILE     = ".xml";
	
	/**
	 * Static, so every instance shares this one lock; it guards lookups in serviceManagers and the
	 * swaps of its contents.
	 */
	private static final Object pmMutex = new Object();
	
	private ModuleContext moduleContext;
	private RemoteKernelContext serverKernelContext;
	private DataSpiderSessionManager sessionManager;
	private FileManager fileManager;
	private EnvironmentManager envManager;
	private DataProcessingConnectionManager connectionManager;
	private ClientLoginHandler loginHandler;
	/**
	 * Keyed by service directory name; init replaces the whole map with the one
	 * loadProjectManagers builds.
	 */
	private Map<String, ProjectManager> serviceManagers = new HashMap<String, ProjectManager>();
	private DataSpiderLoggingManager logManager;
	private LocalProjectManager _localProjectManager;
	
	/**
	 * Local scratch directory that is passed to each ProjectManager and to every runtime context.
	 */
	private final File localRuntimeDir = new File(LocalSystem.getWorkDir(), "runtime");
	/**
	 * Pool that runs script tasks; its maximum pool size serves as the maximum execution count.
	 */
	private final ThreadManager threadManager = new ThreadManager();

	
	/**
	 * Fails through Assert when setModuleContext has not been called yet.
	 */
	protected ModuleContext getContext(){
		Assert.notNull(moduleContext, "ModuleContext");
		return moduleContext;
	}
	
	DataSpiderSessionManager getSessionManager(){
		return sessionManager;
	}
	
	ClientLoginHandler getClientLoginHandler(){
		return loginHandler;
	}
	
	/**
	 * Passes this container to the session so that the session's calls reach this instance.
	 */
	public ScriptRunnerSession newSession(String user, char[] password,
			String description)throws ScriptRunnerException,
			IOException, GeneralSecurityException {
		return new ScriptRunnerSessionImpl(user, password, description, this);
	}


	public ScriptRunnerSession newSessionAsRoot(String description)
			throws Exception {
		return new ScriptRunnerSessionImpl(description, this);
	}
	
	/**
	 * Unlike execute, returns the String produced by the task's enqueue on the shared pool instead
	 * of a ScriptRunnerResult.
	 */
	String enqueue(ScriptRunnerParam param, ScriptRunnerTaskObserver observer)
			throws IOException, ScriptRunnerException {
		ScriptRunnerTask runner = 
			new ScriptRunnerTask(this, param, observer);
		return runner.enqueue(threadManager);
	}

	public ScriptRunnerResult execute(ScriptRunnerParam param)throws IOException,
			ScriptRunnerException {
		return execute(param, null);
	}
	
	/**
	 * The observer may be null, as the one-argument overload passes it.
	 */
	public ScriptRunnerResult execute(ScriptRunnerParam param,
			ScriptRunnerTaskObserver observer) throws IOException,
			ScriptRunnerException {
		ScriptRunnerTask runner = 
			new ScriptRunnerTask(this, param, observer);
		return runner.execute(threadManager);
	}

	/**
	 * The session is fetched under the operation name KILL before threadManager.kill runs, so a
	 * call without a session fails there.
	 */
	public boolean kill(String executionID, long timeToWait)
			throws NoSuchExecutionIDException, InterruptedException,
			DataSpiderSecurityException {
		return threadManager.kill(
			executionID, 
			timeToWait, 
			moduleContext.getSessionRequired("KILL"));
	}

	public int getCurrentExecutionCount() {
		return threadManager.getCurrentExecutionCount();
	}

	public ExecutionInfo[] getCurrentExecutionInfo(

	) {
		return threadManager.getCurrentExecutionInfo();
	}

	public int getMaxExecutionCount() {
		return threadManager.getMaximumPoolSize();
	}

	/**
	 * Only a root session may change the limit.
	 */
	public void setMaxExecutionCount(int count)
			throws DataSpiderSecurityException {		
		if(!moduleContext.getSessionRequired("setMaxExecutionCount").isRoot()){
			throw new ProhibitedOperationException("setMaxExecutionCount");
		}
		threadManager.setMaximumPoolSize(count);
		// Saves the size read back from the pool rather than the requested count, so
		// setModuleContext later restores whatever value the pool kept.
		getContext().getAttributes().setInt(
			KEY_MAX_EXECUTION_COUNT,
			threadManager.getMaximumPoolSize());
	}

	public void deploy(String repositoryPath) throws DeployException
	{
		deploy(repositoryPath, null);
	}

	/**
	 * Downloads the project, builds it and deploys the named service, or the default set when
	 * serviceName is null. The temp directory is cleared only on success. Any Throwable is logged
	 * and wrapped in a DeployException.
	 */
	public void deploy(String repositoryPath, String serviceName) throws DeployException
	{
		try
		{
			final LocalProject project = _localProjectManager.downloadProject(repositoryPath);
			project.build(true);
			if (serviceName != null)
				project.deploy(serviceName);
			else
				project.deploy();
			_localProjectManager.clearTempDirectory();
		}
		catch(Throwable e)
		{
			Res.log().warn(Res.PROJECT_DEPLOY_FAILED, new String[] { repositoryPath }, e);
			throw new DeployException(e);
		}
	}
	
	public void deploy(final String serviceName, final String archiveName, final byte[] jar)
			throws DeployException {
		// All three arguments and both file names are checked before the file system is touched,
		// and a bad name surfaces as a DeployException.
		Assert.notNullNorBlank(serviceName, "projectName");
		Assert.notNullNorBlank(archiveName, "archiveName");
		Assert.notNull(jar, "jar");
		try
		{
			FilePath.checkValidFileName(serviceName);
			FilePath.checkValidFileName(archiveName);
		}
		catch(InvalidFileNameException e)
		{
			throw new DeployException(e);
		}
		
		Res.log().info(Res.PROJECT_DEPLOY_START, new String[] { serviceName, archiveName });
		try
		{
			// The caller is captured before the switch to root so the archive can be chowned to
			// the caller rather than to root.
			DSUser user = getSession().getDSUser();
			ProjectManager pm = (ProjectManager) sessionManager.doAsRoot(
					new DataSpiderSessionManager.Action()
					{
						public Object run() throws Exception
						{
							FilePath path = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), serviceName);
							DSFile dir = null;
							try
							{
								// When the directory already exists, the old service is undeployed
								// first, which also drops its map entry, and the directory is then
								// recreated because undeploy may remove it.
								dir = fileManager.getFileFor(path.getAbsolutePath());
								undeploy(serviceName);
								fileManager.mkdir(dir.getAbsolutePath(), true);
							}
							catch(FileNotFoundException e)
							{
								// First deployment of this name: the directory is created and then
								// fetched.
								fileManager.mkdir(path.getAbsolutePath(), true);
								dir = fileManager.getFileFor(path.getAbsolutePath());
							}
							if (!dir.isDirectory())
								throw new FileIsNotDirectoryException(dir.getAbsolutePath());
							// Clears everything left in the directory so that it holds only the
							// new archive.
							for (DSFile childFile : fileManager.listFiles(dir.getAbsolutePath()))
							{
								String childFileName = childFile.getName();
								if (".".equals(childFileName) || "..".equals(childFileName))
									continue;
								RemoveOption option = new RemoveOption();
								option.setForce(true);
								option.setRecursive(true);
								fileManager.rm(childFile.getAbsolutePath(), option);
							}
							
							OutputStream out = null;
							FilePath outFilePath = new FilePath(path, archiveName);
							try
							{
								// The whole archive is written in one call, and the finally block
								// closes the stream even when the write fails.
								out = fileManager.getOutputStream(outFilePath.getAbsolutePath(), false, null);
								out.write(jar);
							}
							finally
							{
								if (out != null) out.close();
							}
							fileManager.chown(outFilePath.getAbsolutePath(), user.getName());
							fileManager.chgrp(outFilePath.getAbsolutePath(), user.getPrimaryGroup());
							// The project is loaded as root and returned out of the action, then
							// published in the map under the lock.
							return loadProjectManager(dir);
						}
					});
			synchronized(pmMutex)
			{
				serviceManagers.put(serviceName, pm);
			}
			Res.log().info(Res.PROJECT_DEPLOY_SUCCEEDED, new String[] { archiveName });
		}
		catch(Throwable e)
		{
			Res.log().warn(Res.PROJECT_DEPLOY_FAILED, new String[] { archiveName }, e);
			throw new DeployException(e);
		}
	}
	
	/**
	 * A null archive name makes the two-argument form remove the whole service directory.
	 */
	public void undeploy(String projectName)throws DeployException
	{
		undeploy(projectName, null);
	}
	
	/**
	 * Checks access as the calling session, then as root removes either one archive or the whole
	 * directory, and finally drops the map entry.
	 */
	public void undeploy(final String serviceName, final String archiveName)throws DeployException
	{
		Assert.notNullNorBlank(serviceName, "projectName");
		
		Res.log().info(Res.PROJECT_UNDEPLOY_START, new String[] { serviceName, archiveName });
		try
		{
			final FilePath serviceDir = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), serviceName);
			// Treats the first entry that listFiles yields as the archive.
			DSFile jarFile = getProjectJarFile(serviceDir);
			// Runs before doAsRoot, so a caller without write access to the archive is refused
			// with ProhibitedOperationException.
			if (!fileManager.canWrite(jarFile.getAbsolutePath()))
				throw new ProhibitedOperationException("undeploy->" + serviceName);
			if (!fileManager.exists(jarFile.getAbsolutePath()))
				throw new ServiceNotFoundException(serviceName);
			
			ProjectManager pm = (ProjectManager) sessionManager.doAsRoot(
					new DataSpiderSessionManager.Action()
					{
						public Object run() throws Exception
						{
							DSFile dir = null;
							try
							{
								dir = fileManager.getFileFor(serviceDir.getAbsolutePath());
							}
							catch(FileNotFoundException e)
							{
								throw new ServiceNotFoundException(serviceName);
							}
							if (!dir.isDirectory())
								throw new FileIsNotDirectoryException(dir.getAbsolutePath());
							DSFile file = null;
							// A given archive name is validated and must exist, or the call fails
							// with ServiceNotFoundException naming service/archive.
							if (archiveName != null)
							{
								FilePath.checkValidFileName(archiveName);
								try
								{
									file = fileManager.getFileFor(new FilePath(serviceDir, archiveName).getAbsolutePath());
								}
								catch(FileNotFoundException e)
								{
									throw new ServiceNotFoundException(serviceName + '/' + archiveName);
								}
							}
							// With no archive name, the directory is removed recursively and the
							// action returns null.
							if (file == null)
							{
								fileManager.rm(dir.getAbsolutePath(), new RemoveOption(RemoveOption.RECURSIVE));
								return null;
							}
							fileManager.rm(file.getAbsolutePath());
							// After the named archive is removed, the directory is kept and
							// reloaded only if some remaining name passes FilePath.isAbsoluteName;
							// otherwise it is removed.
							boolean undeployProject = true;
							String[] names = fileManager.listNames(dir.getAbsolutePath());
							for (int i = 0; i < names.length; i++)
							{
								if (FilePath.isAbsoluteName(names[i]))
									undeployProject = false;
							}
							if (undeployProject)
							{
								fileManager.rm(dir.getAbsolutePath(),
											   new RemoveOption(RemoveOption.RECURSIVE));
								return null;
							}
							return loadProjectManager(dir);
						}
					});
			// The map entry is removed in every branch. When no key matches exactly, the first key
			// that is equal ignoring case is removed, so undeploying Orders drops an entry keyed
			// orders.
			synchronized(pmMutex)
			{
				ProjectManager removed =
					serviceManagers.remove(serviceName);
				if (removed == null)
				{
					for (String key : serviceManagers.keySet())
					{
						if (key.equalsIgnoreCase(serviceName))
						{
							serviceManagers.remove(key);
							break;
						}
					}
				}
			}
			Res.log().info(Res.PROJECT_UNDEPLOY_SUCCEEDED, new String[] { serviceName, archiveName });
		}
		catch(Throwable e)
		{
			Res.log().warn(Res.PROJECT_UNDEPLOY_FAILED, new String[] { serviceName, archiveName }, e);
			throw new DeployException(e);
		}
	}
	
	/**
	 * Returns the first listed file, or null when the directory lists nothing.
	 */
	private DSFile getProjectJarFile(FilePath serviceDir) throws Exception
	{
		for (DSFile jar : fileManager.listFiles(serviceDir.getAbsolutePath()))
		{
			return jar;
		}
		return null;
	}
	
	/**
	 * The new name is checked against the map before the move. The map is updated only after the
	 * directory is moved and reloaded, and exceptions are rethrown unchanged.
	 */
	public void renameService(String oldName, String newName) throws Exception
	{
		if(serviceManagers.containsKey(newName))
			throw new IllegalArgumentException(newName+" is exist.");
		
		try
		{
			FilePath oldPath = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), oldName);
			FilePath newPath = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), newName);
			fileManager.mv(oldPath.getAbsolutePath(), newPath.getAbsolutePath());
			serviceManagers.remove(oldName);
			serviceManagers.put(newName, loadProjectManager(
					fileManager.getFileFor(newPath.getAbsolutePath())));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Copies the directory recursively with attributes preserved and loads the copy under the new
	 * name; the old entry stays.
	 */
	public void cloneService(String oldName, String newName) throws Exception
	{
		if(serviceManagers.containsKey(newName))
			throw new IllegalArgumentException(newName+" is exist.");
		
		try
		{
			FilePath oldPath = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), oldName);
			FilePath newPath = new FilePath(new FilePath(RUNTIME_DIRECTORY_PATH), newName);
			fileManager.cp(oldPath.getAbsolutePath(), newPath.getAbsolutePath(),
					new CopyOption(CopyOption.PRESERVE+CopyOption.RECURSIVE));
			serviceManagers.put(newName, loadProjectManager(
					fileManager.getFileFor(newPath.getAbsolutePath())));
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Copies the keys into an array under the lock, so callers can iterate it while the map
	 * changes.
	 */
	public String[] getProjectNames() {
		synchronized(pmMutex)
		{
			return serviceManagers.keySet().toArray(new String[0]);
		}
	}

	public String[] getServiceNames( ) 
	{
		synchronized(pmMutex)
		{
			return serviceManagers.keySet().toArray(new String[0]);
		}
	}
	
	/**
	 * Skips any service whose archive the current session cannot read, and also skips a service
	 * when the readability check throws.
	 */
	public Service[] getServices( )
	{
		List<Service> list = new ArrayList<Service>( );
		String[] serviceNames = getServiceNames();
		for(String serviceName : serviceNames)
		{
			ProjectManager pm = serviceManagers.get(serviceName);
			if(pm != null)
			{
				try
				{
					if(!fileManager.canRead(pm.getJarFile().getAbsolutePath()))
						continue;
				}
				catch(Exception e)
				{
					continue;
				}
				Service service = createService(serviceName, pm);
				list.add(service);
			}
		}
		return list.toArray(new Service[0]);
	}

	private Service createService(final String serviceName, 
		final ProjectManager pm)
	{
		Service service = new Service();
		service.setName(serviceName);
		service.setVersion(pm.getVersion());
		service.setOwner(pm.getOwner());
		service.setRegisteredProject(pm.getRegisteredProject());
		service.setRegisterDate(pm.getRegisterDate());
		service.setJarFilePath(pm.getJarFile().getAbsolutePath());
		return service;
	}

	/**
	 * Looks the name up with exact case and throws ServiceNotFoundException when it has no entry.
	 */
	public String[] getScriptNames(String serviceName)
			throws ServiceNotFoundException
	{
		ProjectManager pm = null;
		synchronized(pmMutex)
		{
			pm = serviceManagers.get(serviceName);
		}
		if(pm == null)
			throw new ServiceNotFoundException(serviceName);
		return pm.getScriptNames();
	}
	
	/**
	 * Reads the whole script into memory; the stream is closed in finally even when reading fails.
	 */
	public byte[] getScriptData(String serviceName, String scriptName)
			throws IOException, ScriptException {
		ProjectManager pm = null;
		synchronized(pmMutex)
		{
			pm = serviceManagers.get(serviceName);
		}
		if(pm == null)
			throw new ServiceNotFoundException(serviceName);
		InputStream in = null;
		try
		{
			in = pm.getScriptInputStream(scriptName);
			return StreamUtil.toByteArray(in);
		}
		finally
		{
			if(in != null) in.close();
		}
	}		
	
	/**
	 * Concatenates exec.log from each date directory in the retention period, in the order
	 * getDateDirs returns them. With no files it returns an empty stream, and with one file it
	 * returns that file's stream directly.
	 */
	public InputStream getExecutionLogStream() throws IOException {
		final Vector<InputStream> v = new Vector<InputStream>();
		for(File dir : logManager.getDateDirs(logManager.getLogRetentionPeriod())){
			File file = new File(dir, KEY_EXEC_LOG);
			if(file.exists()) v.add(new FileInputStream(file));
		}
		switch(v.size()){			
		case 0:
			return new ByteArrayInputStream(new byte[0]);
		case 1:
			return v.get(0);			
		default:
			return new SequenceInputStream(v.elements());
		}		
	}

	/**
	 * Returns null when the file is absent, whereas getXMLLogSize reports 0 for it through
	 * File.length.
	 */
	public InputStream getXMLLogStream(String date, String executionID)
			throws IOException {
		File xmlFile = getXMLLogFile(date, executionID);
		if(xmlFile.exists()) return new FileInputStream(xmlFile);		
		return null;
	}

	public long getXMLLogSize(String date, String executionID)
			throws IOException {
		return getXMLLogFile(date, executionID).length();
	}
	
	/**
	 * An executionID such as ../../x canonicalises outside dateDir and causes a
	 * FileNotFoundException instead of opening the file.
	 */
	private File getXMLLogFile(String date, String executionID)
	throws IOException {
		File dateDir = logManager.getLogFile(date, DIR_EXECUTION);
		File xmlFile = new File(dateDir, executionID + EXTENSION_EXEC_FILE);
		if(!isWithin(dateDir, xmlFile))
			throw new FileNotFoundException(executionID + EXTENSION_EXEC_FILE);
		return xmlFile;
	}
	
	/**
	 * The trailing separator stops a sibling such as /logs/execution2 from matching the base
	 * /logs/execution by prefix, and the canonical paths resolve any .. segments first.
	 */
	private static boolean isWithin(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if(!basePath.endsWith(File.separator)) basePath += File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Checks twice, once for the execution directory inside the date directory and once for the
	 * file inside the execution directory. Any failed check or missing file yields null rather
	 * than an exception.
	 */
	public InputStream getDumpStream(String date, String executionID,
			String fileName) throws IOException {
		File dateDir = logManager.getLogFile(date, DIR_EXECUTION);
		File dir = new File(dateDir, executionID);
		if(!isWithin(dateDir, dir)) return null;
		if(dir.exists() && dir.isDirectory()){
			File file = new File(dir, fileName);
			if(!isWithin(dir, file)) return null;

			if(!file.exists()) return null;			
			return new FileInputStream(file);
		}		
		return null;
	}
	
	/**
	 * Restores the saved pool size, and falls back to the pool's current maximum when no attribute
	 * is stored.
	 */
	public void setModuleContext(ModuleContext context) throws Exception {
		this.moduleContext = context;
		threadManager.setMaximumPoolSize(
			context.getAttributes().getInt(
				KEY_MAX_EXECUTION_COUNT, threadManager.getMaximumPoolSize()));
	}	

	/**
	 * Child modules are those configured with the type scriptRunnerModule.
	 */
	public ModuleConfiguration[] getChildConfigurations() throws Exception {
		return ModuleLoader.getInstance().getModulesByType(
			new String[] { 
				"scriptRunnerModule",
			});
	}

	/**
	 * The local runtime directory is created first so that FileUtil.delete has a directory to act
	 * on.
	 */
	public void init() throws Exception {
		localRuntimeDir.mkdirs();
		FileUtil.delete(localRuntimeDir, true);
		
		this.serverKernelContext =
			moduleContext.getDataSpiderServerKernelContext();
		this.fileManager =
			(FileManager) serverKernelContext.getModuleProxy(FileManager.class);
		this.envManager =
			(EnvironmentManager) serverKernelContext.getModuleProxy(EnvironmentManager.class);
		this.logManager = (DataSpiderLoggingManager) serverKernelContext.
			getModuleProxy(DataSpiderLoggingManager.class);
		// Each exec.log line is a pipe, the date and time left-justified in 19 characters, another
		// pipe, then the message.
		logManager.defineDateSubDir(DIR_EXECUTION);
		logManager.defineSyslog(
			KEY_EXEC_LOG, 
			"|%-19d{yyyy/MM/dd HH:mm:ss}|%m%n");
		this.connectionManager = (DataProcessingConnectionManager)
			getChild(DataProcessingConnectionManager.class);
		this.sessionManager =
			(DataSpiderSessionManager) moduleContext.getModuleProxy(
				DataSpiderSessionManager.class);
		this.loginHandler = (ClientLoginHandler) moduleContext.getModuleProxy(
			ClientLoginHandler.class);			
		// The XML framework is initialised as root before any project is loaded.
		sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				XmlFrameworkInitializer.run(fileManager);
				return null;
			}

		});
		// Projects are loaded as root, and the resulting map is swapped in under the lock.
		Map<String, ProjectManager> map = (Map<String, ProjectManager>) sessionManager.doAsRoot(
				new DataSpiderSessionManager.Action() {
					public Object run() throws Exception {
						return loadProjectManagers();
						}
				});
		synchronized(pmMutex)
		{
			this.serviceManagers = map;
		}		
		// The servlets are registered only after the service map is populated.
		DataSpiderWebContainer webContainer = (DataSpiderWebContainer)
			moduleContext.getModuleProxy(DataSpiderWebContainer.class);
		webContainer.addServlet(
			"/scriptrunner/ScriptRunnerConnectionServlet",
			new ScriptRunnerConnectionServlet(
				this, 
				moduleContext));
		webContainer.addServlet(
			"/scriptrunner/ScriptRunnerLoginServlet",
			new ScriptRunnerLoginServlet(
				this, 
				moduleContext));
		
		// Created last; deploy(repositoryPath) relies on it.
		this._localProjectManager = LocalProjectManager.
		getInstance(
			(UserManager)this.getContext().getModuleProxy(UserManager.class),
			(FileManager)this.getContext().getModuleProxy(FileManager.class),  
			(ProjectRepositoryManager)this.getContext().getModuleProxy(ProjectRepositoryManager.class),
			this);
		
	}
	
	public void destroy() throws Exception {
		threadManager.destroy();
	}
	
	Logger newLogger() throws IOException {
		return new Logger(logManager);
	}
	
	/**
	 * Requires a session under the name SCRIPT_EXECUTION and throws LoginIsRequiredException when
	 * there is none.
	 */
	Session getSession() throws LoginIsRequiredException {
		return getContext().getSessionRequired("SCRIPT_EXECUTION");
	}
	
	/**
	 * Built under the lock so the runtime context sees the map in a consistent state. The map
	 * itself is passed here, with no copy made.
	 */
	RuntimeContextImpl newRuntimeContext(ScriptRunnerParam param, 
			ScriptRunnerExtensionalOption opt,
			Logger logger) throws Exception
	{
		synchronized(pmMutex)
		{
			return RuntimeContextImpl.newInstance(
					serviceManagers,
					param,
					opt,
					logger,
					getContext(), 
					connectionManager,
					sessionManager,
					envManager.getEnv(),
					localRuntimeDir);
		}
	}
	
	// Returned as Map<ServiceName, ProjectManager>
	private Map<String, ProjectManager> loadProjectManagers() throws Exception
	{
		// Creates the runtime root when it is missing, then insists that it is a directory.
		DSFile dir = null;
		try
		{
			dir = fileManager.getFileFor(RUNTIME_DIRECTORY_PATH);
		}
		catch(FileNotFoundException e)
		{
			Res.log().info(Res.RUNTIME_DIRECTORY_NOT_FOUND, RUNTIME_DIRECTORY_PATH);
			fileManager.mkdir(RUNTIME_DIRECTORY_PATH, true);
			dir = fileManager.getFileFor(RUNTIME_DIRECTORY_PATH);
		}
		if (!dir.isDirectory())
			throw new FileIsNotDirectoryException(dir.getAbsolutePath());
		
		Map<String, ProjectManager> serviceMap = new HashMap<String, ProjectManager>();
		
		DSFile[] serviceDirs = fileManager.listFiles(dir.getAbsolutePath());
		// In each service directory, nested subdirectories are deleted. The first file for which
		// ProjectManager.newInstance returns non-null decides the service, and the map key is the
		// directory name.
		for (int i = 0, length = serviceDirs.length; i < length; i++)
		{
			String serviceDirName = serviceDirs[i].getName();
			if (".".equals(serviceDirName) || "..".equals(serviceDirName))
				continue;
			DSFile[] serviceFiles = fileManager.listFiles(serviceDirs[i].getAbsolutePath());
			boolean serviceLoaded = false;
			for (int j = 0; j < serviceFiles.length; j++)
			{
				String serviceName = serviceFiles[j].getName();
				if (".".equals(serviceName) || "..".equals(serviceName))
					continue;				
				if (serviceFiles[j].isDirectory())
				{
					fileManager.rm(serviceFiles[j].getAbsolutePath(),
								   new RemoveOption(RemoveOption.FORCE + RemoveOption.RECURSIVE));
				}
				else
				{
					// The instance is built from the service directory rather than from the file,
					// and a null result moves on to the next file.
					ProjectManager pm = ProjectManager.newInstance(serviceDirs[i], localRuntimeDir);
					if (pm != null)
					{
						try
						{
							Res.log().info(Res.PROJECT_FILE_LOAD_START, pm.getName());
							pm.load(fileManager, envManager);
							serviceMap.put(serviceDirName, pm);
							Res.log().info(Res.PROJECT_FILE_LOAD_SUCCEEDED, pm.getName());
						}
						catch(Throwable t)
						{
							// A load failure is only logged. The service still counts as loaded,
							// so its directory is kept but gets no map entry.
							Res.log().warn(Res.PROJECT_FILE_LOAD_FAILED, pm.getName(), t);
						}
						serviceLoaded = true;
						// Stops after the first candidate, whether or not it loaded.
						break;
					}
				}
			}
			// Directories without a loadable project are removed
			if (!serviceLoaded)
			{
				fileManager.rm(serviceDirs[i].getAbsolutePath(),
						new RemoveOption(RemoveOption.FORCE + RemoveOption.RECURSIVE));
			}
		}
		return serviceMap;
	}
	
	/**
	 * Unlike loadProjectManagers, rethrows a load failure so that the calling deploy, rename or
	 * clone fails.
	 */
	private ProjectManager loadProjectManager(DSFile projectDir) throws Exception
	{
		ProjectManager pm = new ProjectManager(projectDir, localRuntimeDir);
		try
		{
			Res.log().info(Res.PROJECT_FILE_LOAD_START, pm.getName());
			pm.load(fileManager, envManager);
			Res.log().info(Res.PROJECT_FILE_LOAD_SUCCEEDED, pm.getName());
			return pm;
		}
		catch(Exception e)
		{
			Res.log().warn(Res.PROJECT_FILE_LOAD_FAILED, pm.getName(), e);
			throw e;
		}
	}
}
