/*
 * Manages named connection pools grouped into global resources, each stored as XML files under
 * /etc/dpc/<name>/<type>. init loads every file as root and first moves any plain file at
 * /etc/dpc/<name> into a directory as its "default" type. It then builds one Pool per file in
 * poolMap, keyed "name/type", and one GlobalResource per directory in _globalResourceMap, and
 * schedules a periodic gc over all pools. startService, stopService and destroy drive the pool
 * lifecycle, while definePool, updatePool and undefinePool keep the files, both maps and the
 * running pools in step under mutex. Read permission on each type file decides what the listings
 * and pooled lookups return.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PoolAlreadyDefinedException;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.dp.connection.PoolNotDefinedException;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.system.DataProcessingUtil;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.RemoveOption;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContainer;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.ModuleObject;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.ResourceComponent;
import com.zenlatix.ds.dp.mgr.ResourceNotUsedException;
import com.zenlatix.ds.kernel.ModuleContainerHelper;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Acts as a module container whose child modules are loaded from the modules directory and supply
 * the component managers that create resources. It also serves as the connection manager; the
 * package-private accessors near the end are for callers in this package.
 */
public class DataSpiderDataProcessingConnectionManagerImpl extends ModuleContainerHelper
    implements DataProcessingConnectionManager, ModuleContainer {
  /**
   * Base directory: each global resource is a subdirectory named after it, holding one serialized
   * PoolConf file per type.
   */
  private static final String DPC_DIRECTORY_PATH = "/etc/dpc/";

  /**
   * Guards poolMap and _globalResourceMap against the gc timer thread and the mutating methods,
   * which all lock on it.
   */
  private final Object mutex = new Object();

  /**
   * Keyed by createGRKey, so pool "default_mysql" with type "default" is stored under
   * "default_mysql/default".
   */
  private final Map<String, Pool> poolMap = new HashMap<String, Pool>();

  private ModuleContext context;

  private DataSpiderSessionManager sessionManager;

  private FileManager fileManager;

  private EnvironmentManager envManager;

  /**
   * 3 * 60 * 1000 = 180000 ms, used as both the first delay and the period of the gc task.
   */
  private long gcInterval = 3 * 60 * 1000L;

  /**
   * A daemon timer, so it does not keep the JVM alive. Its single thread runs gc passes one after
   * another.
   */
  private Timer gcTimer = new Timer("DataProcessingConnectionPoolGC", true);

  /**
   * Keyed by global resource name. At load time, only resources whose module and resource name
   * were both set get in.
   */
  private Map<String, GlobalResource> _globalResourceMap = new HashMap<String, GlobalResource>();

  /**
   * @throws Exception
   * @see com.zenlatix.ds.common.kernel.ModuleContainer#setModuleContext(com.zenlatix.ds.common.kernel.ModuleContext)
   */

  @Override
  public void setModuleContext(ModuleContext context) throws Exception {
    // Must be set before init, which resolves the module proxies through this context.
    this.context = context;
  }

  /**
   * @throws Exception
   * @see com.zenlatix.ds.common.kernel.ModuleContainer#getChildConfigurations()
   */

  @Override
  public ModuleConfiguration[] getChildConfigurations() throws Exception {
    // listFiles returns null when the directory is missing or unreadable, and this null is treated
    // as having no modules.
    File[] modules = DataProcessingUtil.getModulesDir().listFiles();
    List<ModuleConfiguration> list = new ArrayList<ModuleConfiguration>();
    if (modules != null) {
      for (int i = 0; i < modules.length; i++) {
        if (modules[i].isDirectory()) {
          // A directory for which load returns null is skipped, so it contributes no child module.
          ModuleConfiguration conf = DataProcessingModuleConfiguration.load(modules[i]);
          if (conf != null) {
            list.add(conf);
          }
        }
      }
    }

    return list.toArray(new ModuleConfiguration[0]);
  }

  /**
   * @throws Exception
   * @see com.zenlatix.ds.common.kernel.ModuleContainer#init()
   */

  @Override
  public void init() throws Exception {
    // Every later method depends on these proxies, so init must run before any pool operation.
    this.sessionManager = (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
    this.fileManager = (FileManager) context.getModuleProxy(FileManager.class);
    this.envManager = (EnvironmentManager) context.getModuleProxy(EnvironmentManager.class);

    // Runs as root so the directory can be created and every pool file read, whatever its
    // permissions.
    sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
      public Object run() throws Exception {

        DSFile dir = null;
        try {
          // A missing directory is logged and created, then looked up again so dir is never left
          // null.
          dir = fileManager.getFileFor(DPC_DIRECTORY_PATH);
        } catch (FileNotFoundException e) {
          Res.mgr().info(Res.DPC_DIRECTORY_NOT_FOUND, DPC_DIRECTORY_PATH);
          fileManager.mkdir(DPC_DIRECTORY_PATH, true);
          dir = fileManager.getFileFor(DPC_DIRECTORY_PATH);
        }

        // An existing non-directory at this path aborts init with an exception.
        if (!dir.isDirectory()) {
          throw new FileIsNotDirectoryException(dir.getAbsolutePath());
        }
        
        /**
         * before GR migration,  
         * filePath : /etc/dpc/default_mysql
         * after GR migration,
         * filePath : /etc/dpc/default_mysql/default
         */
        DSFile[] grDirs =  fileManager.listFiles(dir.getAbsolutePath());
        // Each entry is one global resource; its name is the entry name.
        for (DSFile grDir : grDirs) {
        	
          // Dot entries are skipped in case listFiles reports them.
          if (".".equals(grDir.getName()) || "..".equals(grDir.getName())) 
        	  continue;
          
          // Older layout migration: a plain file is moved to a temporary path, a directory is made
          // at its old path, and the file is moved back inside as "default". On failure a warning
          // is logged and the entry is skipped entirely, so neither its pools nor its resource are
          // loaded.
          if(!grDir.isDirectory()){
	          try {
	        	  String owner = grDir.getOwner();
	        	  String group = grDir.getGroup();
	        	  int mode     = grDir.getMode();
	        	  
	        	  // The temporary name is the current time in milliseconds under /tmp.
	        	  String tmpFilePath = "/tmp/"+System.currentTimeMillis();
	        	  fileManager.mv(grDir.getAbsolutePath(), tmpFilePath);
	        	  String migrateGrDir = grDir.getAbsolutePath();
	        	  fileManager.mkdir(migrateGrDir, false);
	        	  fileManager.chmod(migrateGrDir, 03567);
	        	  String migrateGrFile = migrateGrDir + "/default";
	        	  fileManager.mv(tmpFilePath, migrateGrFile);
	        	  // Owner, group and mode captured before the move are reapplied to the migrated
	        	  // file.
	        	  fileManager.chown(migrateGrFile, owner);
	        	  fileManager.chgrp(migrateGrFile, group);
	        	  fileManager.chmod(migrateGrFile, mode);
	          }catch (Exception e) {
	        	  Res.boot().warn("Dpc migrate failed."+e.getMessage());
	        	  continue;
	          }
          }

          // The directory name becomes the resource name; each file name inside becomes a type.
          String grName = grDir.getName();
          GlobalResource gr = new GlobalResource(grName);
          DSFile[] grFiles = fileManager.listFiles(grDir.getAbsolutePath());
          for (DSFile grFile : grFiles) {
            if (".".equals(grFile.getName()) || "..".equals(grFile.getName())) continue;
            String type = grFile.getName();
            InputStream in = null;
            try {
              in = fileManager.getInputStream(grFile.getAbsolutePath());
              Res.mgr().info(Res.DPC_FILE_LOAD_START, grFile.getName());
              MementoObject memento = new MementoObject();
              memento.deserialize(XMLUtil.parseStream(in).getDocumentElement());
              // The PoolConf is named after the directory, and that name is then used in the
              // poolMap key.
              PoolConf conf = new PoolConf(gr.getName(), memento);
              // Ownership and mode come from the file itself, so a later storePool writes the same
              // values back.
              conf.setOwner(grFile.getOwner());
              conf.setGroup(grFile.getGroup());
              conf.setMode(grFile.getMode());
              // The pool is created with the file owner as its user name.
              Pool pool = PoolFactory.createPool(DataSpiderDataProcessingConnectionManagerImpl.this,
                                                 conf,
                                                 grFile.getOwner());
              // Module and resource names are overwritten by each loaded file, so the last file
              // read decides them.
              poolMap.put(createGRKey(conf.getName(), type), pool);
              gr.setModuleName(conf.getModuleName());
              gr.setResourceName(conf.getResourceName());
              gr.putPoolConf(type, conf);
              Res.mgr().info(Res.DPC_FILE_LOAD_SUCCEEDED, conf.getName());
            } catch (Throwable t) {
              Res.mgr().warn(Res.DPC_FILE_LOAD_FAILED, grDir.getName(), t);
            } finally {
              if (in != null) {
                try {
                  in.close();
                } catch (IOException ignored) {
                }
              }
            }
          }
          // If no file loaded, the names stay null and the resource is left out of the map.
          if (gr.getModuleName() != null && gr.getResourceName() != null) {
            _globalResourceMap.put(grName, gr);
          }
        }

        return null;
      }
    });

    // Each pass holds mutex while visiting every pool, so the maps cannot change mid-iteration.
    // Only pools whose gc returns a positive count are logged.
    gcTimer.schedule(new TimerTask() {
      public void run() {
        Res.pool().finfo("GC_START");
        synchronized (mutex) {
          for (Pool pool : poolMap.values()) {
            int ret = pool.gc();
            if (ret > 0) {
              Res.pool().finfo("GC_DONE|NAME=" + pool.getName() + "|SIZE=" + ret);
            }
          }
        }
        Res.pool().finfo("GC_END");
      }
    }, gcInterval, gcInterval);
  }

  /**
   * @throws Exception
   * @see com.zenlatix.ds.kernel.ModuleContainerHelper#startService()
   */

  @Override
  public void startService() throws Exception {
    super.startService();
    // A failing pool is logged and the loop goes on, so one bad pool does not stop the others.
    for (Pool pool : poolMap.values()) {
      try {
        pool.start();
      } catch (Exception e) {
        Res.mgr().warn("POOL_START_FAILED|" + "POOL=" + pool.getName() + '|' + "MODULE=" + pool.getConf().getModuleName() + '|'
            + "RESOURCE=" + pool.getConf().getResourceName(),
               e);
      }
    }
  }

  /**
   * @see com.zenlatix.ds.kernel.ModuleContainerHelper#stopService()
   */

  @Override
  public void stopService() {
    super.stopService();
    // As with start, each stop failure is only logged.
    for (Pool pool : poolMap.values()) {
      try {
        pool.stop();
      } catch (Exception e) {
        Res.mgr().warn("POOL_STOP_FAILED|" + "POOL=" + pool.getName() + '|' + "MODULE=" + pool.getConf().getModuleName() + '|'
            + "RESOURCE=" + pool.getConf().getResourceName(),
               e);
      }
    }
  }

  /**
   * @throws Exception
   * @see com.zenlatix.ds.common.kernel.ModuleContainer#destroy()
   */

  @Override
  public void destroy() throws Exception {
    // Each destroy failure is logged and the remaining pools are still destroyed.
    for (Pool pool : poolMap.values()) {
      try {
        pool.destroy();
      } catch (Exception e) {
        Res.mgr().warn("POOL_DESTROY_FAILED|" + "POOL=" + pool.getName() + '|' + "MODULE=" + pool.getConf().getModuleName() + '|'
            + "RESOURCE=" + pool.getConf().getResourceName(),
               e);
      }
    }
  }

  // **************************************************************************
  // DataProcessingConnectionManager
  // **************************************************************************

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#getConnection(com.zenlatix.ds.common.fw.LoggingContext)
   */

  public DataProcessingConnection getConnection(LoggingContext loggingContext) throws IOException, DataProcessingException {
    // A new connection object is built on every call and bound to this manager.
    return new DataProcessingConnectionImpl(this, loggingContext);
  }

  public String[] getGlobalResourceNames() {
    synchronized (mutex) {
      // Returns a copy of all names taken under the lock; unlike getGlobalResources, no ACL filter
      // is applied here.
      return _globalResourceMap.keySet().toArray(new String[0]);
    }
  }

  /**
   * Matches only ACL-filtered resources whose module and resource name equal an identifier and
   * that still have a readable "default" type. The names are sorted, and a name is added once per
   * matching identifier.
   */
  public String[] getGlobalResourceNames(ResourceIdentifier[] resourceIdentifiers) {
    List<String> globalResourceNameList = new ArrayList<String>();
    for (GlobalResource globalResource : getGlobalResources()) {
    	for(ResourceIdentifier id : resourceIdentifiers){
    		if(globalResource.getModuleName().equals(id.getModuleName()) 
    				&& globalResource.getResourceName().equals(id.getResourceName())
    				&& globalResource.getPoolConf("default") != null){
    			globalResourceNameList.add(globalResource.getName());
    		}
    	}
    }
    
    String[] existingNames = globalResourceNameList.toArray(new String[0]);
    Arrays.sort(existingNames);
    
    return existingNames;
  }

  public GlobalResource[] getGlobalResources() {
    List<GlobalResource> list = new ArrayList<GlobalResource>();
    
    synchronized (mutex) {
      for (GlobalResource globalResource : _globalResourceMap.values()) {
          // A null result means the caller can read none of this resource's types, so it is
          // omitted.
          GlobalResource filtered = filterGlobalResourceByAcl(globalResource);
          if (filtered == null) continue;
          list.add(filtered);
      }
    }

    return list.toArray(new GlobalResource[0]);
  }

  public GlobalResource getGlobalResource(String name) {
    // Applies the same ACL filter to one resource; an unknown name yields null.
    return filterGlobalResourceByAcl(_globalResourceMap.get(name));
  }

  /**
   * Filters a copy, so the stored resource keeps all its types. Example: with types default and
   * test and test unreadable, the copy holds only default; with both unreadable, null is returned.
   * If the check throws, a warning is logged and the type is kept.
   */
  private GlobalResource filterGlobalResourceByAcl(GlobalResource resource) {
    if (resource == null)
      return null;
    GlobalResource copiedResource = resource.copy();
    String[] types = copiedResource.getTypes();
    for (String type : types) {
        try {
            if(!canDisplay(copiedResource.getPoolConf(type), type))
                copiedResource.removePoolConf(type);
        } catch (Exception e) {
            Res.mgr().warn("POOL_GET_LIST|POOL=" + createGRKey(resource.getName(), type));
        }
    }
    
    if (copiedResource.getPoolConfs().length == 0) 
    	return null;
    
    return copiedResource;
  }

  /**
   * Display rights are the same as read permission on the type file.
   */
  private boolean canDisplay(PoolConf conf, String type) throws Exception {
    return canRead(conf, type);
  }
  
  /**
   * Returns null both for an undefined pool and for one the caller cannot read, and wraps
   * permission-check errors.
   */
  public PoolInfo getPoolInfo(String name, String type) throws IOException, DataProcessingException {
    synchronized(mutex){
      Pool pool = getPool(name, type);
      if(pool == null)
        return null;
      
      try {
        if(!canDisplay(pool.getConf(), type))
          return null;
      } catch (Exception e) {
        throw new DataProcessingException(e);
      }
      return pool.getInfo();
    }
  }

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#definePool(com.zenlatix.ds.common.dp.connection.PoolConf, java.lang.String)
   */

  public void definePool(PoolConf conf, String type) throws IOException, DataProcessingException {
    // A new resource enters the map only after its first pool has been built and stored.
    Assert.notNull(conf, "PoolConf");
    // The session user is read before locking. It supplies the pool owner and the default owner
    // and group written by storePool.
    try {
      DSUser user = sessionManager.getSession().getDSUser();
      synchronized (mutex) {
        GlobalResource globalResource = _globalResourceMap.get(conf.getName());
        if (globalResource == null) {
          globalResource = new GlobalResource(conf.getName());
          globalResource.setModuleName(conf.getModuleName());
          globalResource.setResourceName(conf.getResourceName());
        }
          
        // A second definition of the same name and type is rejected, with "name/type" in the
        // message.
        if (globalResource.containsType(type)) {
          throw new PoolAlreadyDefinedException(createGRKey(conf.getName(), type));
        }
        
        // A new resource copied its names from conf, so this check only rejects a conf that
        // differs from an existing resource.
        if (!conf.getModuleName().equals(globalResource.getModuleName()) 
      		  || !conf.getResourceName().equals(globalResource.getResourceName())) {
            throw new IllegalArgumentException("Already defined diffent type resource.");
        }
        
        // The pool is built first and the file written next, so a factory failure leaves nothing
        // on disk. The pool is started only after both maps hold it.
        Pool pool = PoolFactory.createPool(this, conf, user.getName());
        storePool(conf, type, user);
        globalResource.putPoolConf(type, conf);
        _globalResourceMap.put(conf.getName(), globalResource);
        poolMap.put(createGRKey(conf.getName(), type), pool);
        pool.start();
      }
    } catch (DataProcessingException e) {
      throw e;
    } catch (Exception e) {
      throw new DataProcessingException(e);
    }
  }

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#updatePool(com.zenlatix.ds.common.dp.connection.PoolConf, java.lang.String)
   */

  public PoolConf updatePool(PoolConf conf, String type) throws IOException, DataProcessingException {
    Assert.notNull(conf, "PoolConf");
    try {
      DSUser user = sessionManager.getSession().getDSUser();
      synchronized (mutex) {
        // Both the resource and the type must already exist, otherwise PoolNotDefinedException is
        // thrown.
        GlobalResource globalResource = _globalResourceMap.get(conf.getName());
        if (globalResource == null) {
        	throw new PoolNotDefinedException(conf.getName());
        }
        
        if (!globalResource.containsType(type)) {
          throw new PoolNotDefinedException(createGRKey(conf.getName(), type));
        }
        
        if (!conf.getModuleName().equals(globalResource.getModuleName()) 
        		|| !conf.getResourceName().equals(globalResource.getResourceName())) {
        	throw new IllegalArgumentException("Already defined diffent type resource.");
        }
        
        // The old type file is deleted and then rewritten from the new conf before the in-memory
        // state changes.
        removePool(conf.getName(), type);
        storePool(conf, type, user);
        globalResource.putPoolConf(type, conf);
        
        Pool pool = PoolFactory.createPool(this, conf, user.getName());
        // The new pool replaces the old one under the same key and is started before the old one
        // is destroyed. The old conf is returned to the caller.
        Pool oldPool = poolMap.put(createGRKey(conf.getName(), type), pool);
        pool.start();
        oldPool.destroy();
        return oldPool.getConf();
      }
    } catch (DataProcessingException e) {
      throw e;
    } catch (Exception e) {
      throw new DataProcessingException(e);
    }
  }

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#undefinePool(java.lang.String, java.lang.String)
   */

  public PoolConf undefinePool(String name, String type) throws IOException, DataProcessingException {
    // The name must be non-blank; type is checked only through containsType.
    Assert.notNullNorBlank(name, "name");
    synchronized (mutex) {
      GlobalResource globalResource = _globalResourceMap.get(name);
      if (globalResource == null) {
        throw new PoolNotDefinedException(name);
      }
      
      if (!globalResource.containsType(type)) {
        throw new PoolNotDefinedException(createGRKey(name, type));
      }
      
      try {
        // The type file is deleted. If it was the last type, the resource leaves the map and its
        // whole directory is removed recursively.
        removePool(name, type);
        globalResource.removePoolConf(type);
        if(globalResource.getPoolConfs().length == 0) {
          _globalResourceMap.remove(name);
          FilePath path = new FilePath(new FilePath(DPC_DIRECTORY_PATH), name);
          fileManager.rm(path.getAbsolutePath(), new RemoveOption(RemoveOption.RECURSIVE));
        }
      } catch (IOException e) {
        throw e;
      } catch (DataProcessingException e) {
        throw e;
      } catch (Exception e) {
        throw new DataProcessingException(e);
      }
      
      // The pool is removed and destroyed only after the file steps succeed; if they throw, the
      // pool stays registered.
      Pool oldPool = poolMap.remove(createGRKey(name, type));
      oldPool.destroy();
      return oldPool.getConf();
    }
  }

  /**
   * {@inheritDoc}
   * @throws Exception
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#isPoolDefined(java.lang.String, java.lang.String)
   */

  public boolean isPoolDefined(String name, String type) throws Exception {
    // Checks only poolMap, with no permission check.
    synchronized (mutex) {
      return getPool(name, type) != null;
    }
  }

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#restartPools()
   */

  public void restartPools() throws IOException, DataProcessingException {
    // Two passes under mutex: every pool is stopped first, then every pool is started, so no
    // define or undefine can interleave. Failures are logged by pool class name and do not stop
    // the loop.
    synchronized (mutex) {
      for (Pool pool : poolMap.values()) {
        try {
          pool.stop();
        } catch (Exception e) {
          Res.mgr().warn("POOL_STOP_FAILED|" + "POOL=" + pool.getClass().getName(), e);
        }
      }
      for (Pool pool : poolMap.values()) {
        try {
          pool.start();
        } catch (Exception e) {
          Res.mgr().warn("POOL_START_FAILED|" + "POOL=" + pool.getClass().getName(), e);
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   * @throws IOException
   * @see com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager#restartPool(java.lang.String, java.lang.String)
   */

  public void restartPool(String name, String type) throws IOException, DataProcessingException {
    // Only the lookup holds mutex; stop and start run outside it. An unknown key raises
    // NoSuchElementException.
    Pool pool = null;
    synchronized (mutex) {
        pool = poolMap.get(createGRKey(name, type));
    }
    if (pool == null) {
      throw new NoSuchElementException(createGRKey(name, type));
    }
    try {
      pool.stop();
    } catch (Exception e) {
      Res.mgr().warn("POOL_STOP_FAILED|" + "POOL=" + pool.getClass().getName(), e);
    }
    try {
      pool.start();
    } catch (Exception e) {
      Res.mgr().warn("POOL_START_FAILED|" + "POOL=" + pool.getClass().getName(), e);
    }
  }

  // **************************************************************************
  // Utilities
  // **************************************************************************

  private void storePool(final PoolConf conf, final String type, final DSUser user) throws IOException, DataProcessingException {
    try {
      // The XML document is built from conf before switching to root, so serialization errors
      // surface first.
      final Document doc = XMLUtil.createDocument();
      Element elem = conf.serialize(doc);
      doc.appendChild(elem);
      sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
        public Object run() throws Exception {
        	
          // The target is /etc/dpc/<name>. It is created if missing, and a plain file at that
          // path, the older layout, is replaced by a directory.
          String grDirPath = new FilePath(new FilePath(DPC_DIRECTORY_PATH),  conf.getName()).getAbsolutePath();
          if (!fileManager.exists(grDirPath))
        	  fileManager.mkdir(grDirPath, false);
          
          if(!fileManager.isDirectory(grDirPath)) {
        	  fileManager.rm(grDirPath);
        	  fileManager.mkdir(grDirPath, false);
          }
          // XXX:Default mode is 0777
          fileManager.chmod(grDirPath, 0777);
          
          // The type file is written in place, replacing any previous content.
          String grFilePath = grDirPath + '/' + type;
          OutputStream out = null;
          try {
            out = fileManager.getOutputStream(grFilePath);
            XMLUtil.print(out, doc);
          } finally {
            if(out != null){
              out.close();
            }
          }
          
          // Empty owner or group is filled from the session user and written into conf itself, so
          // the caller's PoolConf carries the values used.
          if(null == conf.getOwner() || 0 == conf.getOwner().length())
            conf.setOwner(user.getName());
          
          fileManager.chown(grFilePath, conf.getOwner());
          
          if(null == conf.getGroup() || 0 == conf.getGroup().length())
            conf.setGroup(user.getPrimaryGroup());
          fileManager.chgrp(grFilePath, conf.getGroup());
          // The file mode comes straight from conf.
          fileManager.chmod(grFilePath, conf.getMode());
          return null;
        }
      });

      Res.mgr().finfo("POOL_STORED|POOL=" + conf.getName());
    } catch (IOException e) {
      // IOException passes through; other failures are wrapped as DataProcessingException.
      throw e;
    } catch (Exception e) {
      throw new DataProcessingException(e);
    }
  }

  /**
   * Handles both layouts: if <name> is not a directory, the whole file is deleted; otherwise only
   * <name>/<type> is.
   */
  private void removePool(String name, String type) throws IOException, DataProcessingException {
    try {
      FilePath path = new FilePath(new FilePath(DPC_DIRECTORY_PATH), name);
      if(!fileManager.isDirectory(path.getAbsolutePath())) {
          fileManager.rm(path.getAbsolutePath());
      }else{
          fileManager.rm(path.getAbsolutePath() + '/' + type);
      }
      Res.mgr().finfo("POOL_REMOVED|POOL=" + createGRKey(name, type));
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new DataProcessingException(e);
    }
  }

  /**
   * Checks the per-type file; unlike init and storePool, this call is not wrapped in doAsRoot.
   */
  public boolean canRead(PoolConf conf, String type) throws Exception {
    return fileManager.canRead(getPoolConfFilePath(conf.getName()) + '/' + type);
  }

  /**
   * True only if every type file of the resource is readable. An unknown name throws
   * IllegalArgumentException, and a resource with no types gives true.
   */
  public boolean canRead(String globalResourceName) throws Exception {
    GlobalResource gr = _globalResourceMap.get(globalResourceName);
    if (gr == null) {
        throw new IllegalArgumentException(globalResourceName + " not found.");
    }
    
    for (String type : gr.getTypes()) {
    	if(!fileManager.canRead(getPoolConfFilePath(globalResourceName) + '/' + type))
    		return false;
    }
    
    return true;
  }

  public boolean canWrite(PoolConf conf, String type) throws Exception {
    return fileManager.canWrite(getPoolConfFilePath(conf.getName()) + '/' + type);
  }

  /**
   * Same rule as the read check, for write permission on every type file.
   */
  public boolean canWrite(String globalResourceName) throws Exception {
    GlobalResource gr = _globalResourceMap.get(globalResourceName);
    if (gr == null) {
        throw new IllegalArgumentException(globalResourceName + " not found.");
    }
    
    for (String type : gr.getTypes()) {
    	if(!fileManager.canWrite(getPoolConfFilePath(globalResourceName) + '/' + type))
    		return false;
    }
    
    return true;
  }

  /**
   * Gives /etc/dpc/<name>; the callers above append '/' and the type.
   */
  private String getPoolConfFilePath(String name) throws IOException {
    return new FilePath(new FilePath(DPC_DIRECTORY_PATH), name).getAbsolutePath();
  }

  private Pool getPool(String name, String type) {
    return poolMap.get(createGRKey(name, type));
  }
  
  /**
   * Example: name "default_mysql" and type "default" give "default_mysql/default". The same format
   * is used for map keys and log output.
   */
  private static String createGRKey(String name, String type){
      return name + '/' + type;
  }

  DataSpiderSessionManager getSessionManager() {
    return sessionManager;
  }

  EnvironmentManager getEnvironmentManager() {
    return envManager;
  }

  /**
   * Returns null when no child module is registered under the converted module name.
   */
  DataProcessingComponentManager getComponentManager(String moduleName) throws Exception {
    ModuleObject module = getChildModule(DataProcessingUtil.toModuleNameInstance(moduleName));
    if (module == null) return null;
    return (DataProcessingComponentManager)module.getObject();
  }

  /**
   * The order matters: the resource is created, then init receives its properties, then setup
   * receives the connection context.
   */
  ResourceComponent getResource(String moduleName, String resourceName, Map resourceProperties, ConnectionContext connectionContext) throws Exception {
    DataProcessingComponentManager mgr = getComponentManager(moduleName);
    if (mgr == null) throw new ModuleNotFoundException(moduleName);
    ResourceComponent resource = mgr.createResourceComponent(resourceName, connectionContext);
    resource.init(resourceProperties);
    resource.setup(connectionContext);
    return resource;
  }

  /**
   * An undefined pool raises PoolNotDefinedException and an unreadable one raises
   * ResourceNotUsedException. The lookup here does not take mutex.
   */
  ResourceComponent getPooledResource(String poolName, String type, ConnectionContext connectionContext) throws Exception {
    Pool pool = getPool(poolName, type);
    if (pool == null) throw new PoolNotDefinedException(poolName, type);
    if(!canRead(pool.getConf(), type)){
      throw new ResourceNotUsedException("resourceName=" + poolName + ", type=" + type);
    }
    return pool.getResourceComponent(connectionContext);
  }

  /**
   * Delegates to the environment manager resolved in init.
   */
  Map getEnv() throws Exception {
    return envManager.getEnv();
  }
}
