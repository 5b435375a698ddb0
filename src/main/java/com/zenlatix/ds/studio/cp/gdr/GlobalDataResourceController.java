/*
 * Mediates between the studio's global-resource screens and the server-side connection manager,
 * which is fetched through the shell on each call. `getDataResourceCategories` reads every
 * module's metadata and groups modules and their resources into categories, producing the model
 * the tabbed pane displays. `getGlobalDataResources` lists each defined pool per name and type
 * with load figures and display labels. The pool methods build `PoolConf` objects, filling in
 * owner, group and mode from the logged-in user or from a source conf, and hand them to the
 * manager to define, update, undefine, rename or restart. The remaining methods forward read and
 * permission queries.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.dp.util.ModuleComponentInformationManager;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ImageIcon;

public class GlobalDataResourceController {
	
	/**
	 * Written as an octal literal; it becomes the mode of every pool conf built without a source
	 * conf and of every copy.
	 */
	private static final int DEFAULT_POOL_CONF_MODE = 0644;
	
	private final DataSpiderShell shell;
	
	public GlobalDataResourceController(DataSpiderShell shell) {
		
		Assert.notNull(shell, "DataSpiderShell");
		
		this.shell = shell;
		
	}
	
	/**
	 * Module names are sorted before grouping, so the categories, and the modules within each, are
	 * built in sorted order. One module's metadata failure or a blank category name skips only
	 * that module. An exception from obtaining the manager, the connection or the name list
	 * propagates.
	 */
	public GlobalDataResourceCategories getDataResourceCategories() throws Exception {
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		final GlobalDataResourceCategories categories = new GlobalDataResourceCategories();
		
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		String[] moduleNames = conn.getModuleNames();
		
		moduleNames = ModuleComponentInformationManager.sortModuleNames(conn, moduleNames);
		
		final int length = moduleNames.length;
		
		for (int i = 0; i < length; i++) {
			
			String moduleName = moduleNames[i];
			
			DataProcessingModuleMetaData metaData = null;
			try {
				metaData = conn.getMetaData(moduleName);
			} catch (Exception e) {
				// The module is logged and dropped; the remaining modules are still processed.
				Res.studio().fwarn("Failed in retrieving meta data: module [" + moduleName + "]", e);
				continue;
			}
			
			DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
			
			String categoryName = ModuleComponentInformationManager
					.getCategoryDisplayName(moduleInfo.getStringAttribute("category"));
			
			// `GlobalDataResourceCategory` asserts a non-blank label, so a blank display name is
			// filtered out here instead of throwing.
			if (categoryName == null || categoryName.trim().length() == 0) {
				Res.studio().finfo("Illegal category name found: null or blank.: module [" + moduleName + "]");
				continue;
			}
			
			GlobalDataResourceCategory category = categories.getCategory(categoryName);
			
			// The first module seen for a display name creates its category; later modules with
			// the same name join it.
			if (category == null) {
				
				category = new GlobalDataResourceCategory(categoryName);
				
				categories.addCategory(category);
				
			}
			
			addModule(category, metaData);
			
		}
		
		return categories;
		
	}
	
	/**
	 * Registers the module in its category before filling in its resources; the item is shared, so
	 * the resources added afterwards are visible through the category.
	 */
	private void addModule(GlobalDataResourceCategory category, DataProcessingModuleMetaData metaData)
			throws Exception {
		
		DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
		
		String moduleName = metaData.getModuleName();
		
		String moduleLabel = moduleInfo.getStringAttribute("label");
		
		ModuleItem moduleItem = new ModuleItem(moduleName, moduleLabel);
		
		category.addModule(moduleItem);
		
		addResource(moduleItem, metaData);
		
	}
	
	private void addResource(ModuleItem moduleItem, DataProcessingModuleMetaData metaData)
			throws Exception {
		
		String[] resourceNames = metaData.getResourceNames();
		
		int len = resourceNames.length;
		
		for (int i = 0; i < len; i++) {
			
			String resourceName = resourceNames[i];
			
			// A null name would fail the metadata lookup, so it is logged and skipped.
			if (resourceName == null) {
				Res.studio().warn("Resource name is null. [module=" + metaData.getModuleName() + "]");
				continue;
			}
			
			ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
			
			final boolean globalResource = isGlobalResource(resourceInfo);
			
			final boolean poolSupported = isPoolSupported(resourceInfo);
			
			String resourceLabel = resourceInfo.getStringAttribute("resource.label");
			
			// An absent or empty label falls back to the raw resource name; for example, a
			// resource named "db" with no label is shown as "db".
			if (resourceLabel == null || resourceLabel.length() == 0) {
				resourceLabel = resourceName;
			}
			
			byte[] imageBinary = resourceInfo.getBinaryAttribute("resource.icon");
			
			GlobalDataResourceItem globalDataResourceItem = new GlobalDataResourceItem(
				resourceName, resourceLabel, globalResource, poolSupported);
			
			// Without an icon attribute, the item keeps whatever icon it was constructed with.
			if (imageBinary != null) {
				globalDataResourceItem.setIcon(new ImageIcon(imageBinary));
			}
			
			moduleItem.addResource(globalDataResourceItem);
			
		}
		
	}
	
	private boolean isGlobalResource(ResourceInfo info) {
		
		String type = info.getStringAttribute("resource.defaulttype");
		
		// A resource without the default type attribute is treated as non-global.
		return "globalresource".equals(type);
		
	}
	
	private boolean isPoolSupported(ResourceInfo info) {
		
		return info.getBooleanAttribute("pool.supported");
		
	}
	
	/**
	 * Produces one entry per pool name and type pair. A failure for one pair, such as missing pool
	 * info or metadata, is logged and skips only that pair, so the result can be shorter than the
	 * number of defined pairs.
	 */
	public GlobalDataResource[] getGlobalDataResources() throws Exception {
		
		List<GlobalDataResource> list = new ArrayList<GlobalDataResource>();
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		for (GlobalResource globalResource : dpcManager.getGlobalResources()) {
			
			String name = globalResource.getName();
			
			for (String type : globalResource.getTypes()) {
				
				// Declared outside the try block so the warning can report whatever names were
				// read before the failure; both stay null if `getPoolInfo` itself throws.
				String moduleName = null;
				String resourceName = null;
				int currentload = 0;
				int passiveSize = 0;
				int maxcapacity = 0;
				int poolType = 0;
		
				try {
				
					PoolInfo info = dpcManager.getPoolInfo(name, type);
					
					moduleName = info.getConf().getModuleName();
					resourceName = info.getConf().getResourceName();
					currentload = info.getCurrentLoad();
					passiveSize = info.getPassiveSize();
					maxcapacity = info.getConf().getMaxCapacity();
					poolType = info.getType();
					
					DataProcessingModuleMetaData metaData = conn.getMetaData(moduleName);
					
					DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
					String moduleLabel = moduleInfo.getStringAttribute("label");
					
					ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
					String resourceLabel = resourceInfo.getStringAttribute("resource.label");//optional
					
					if (resourceLabel == null || resourceLabel.length() == 0) {
						resourceLabel = resourceName;
					}
					
					list.add(new GlobalDataResource(
						name,
						type,
						moduleLabel,
						resourceLabel,
						info.getConf().getOwner(),
						currentload,
						passiveSize,
						maxcapacity,
						poolType,
						resourceInfo));
					
				} catch(Exception ex) {
					
					Res.studio().warn("Failed to load resource. moduleName=" + moduleName +
									  ", resourceName=" + resourceName, ex);
				}
				
			}
			
		}
		
		return list.toArray(new GlobalDataResource[0]);
		
	}
	
	public String[] getDefinedPoolNames() throws Exception {
		
		DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.getGlobalResourceNames();
		
	}
	
	/**
	 * Delegates with empty properties and no source conf, which yields a disabled pool owned by
	 * the current user.
	 */
	public PoolConf createPoolConf(String name, String moduleName, String resourceName) throws Exception {
		
		return createPoolConf(name, moduleName, resourceName, new Properties());
		
	}
	
	public PoolConf createPoolConf(String name, String moduleName, String resourceName, Properties props)
			throws Exception {
		
		return createPoolConf(name, moduleName, resourceName, props, null);
		
	}
	
	/**
	 * Creates PoolConf to register into server.
	 * 
	 * @param name
	 * @param moduleName
	 * @param resourceName
	 * @param props
	 * @param sourcePoolConf create using the values of this pool. can be null
	 * @return PoolConf
	 */
	public PoolConf createPoolConf(String name, String moduleName, String resourceName,
			Properties props, PoolConf sourcePoolConf) throws Exception {

		Assert.notNullNorBlank(name, "Name");
		Assert.notNullNorBlank(moduleName, "ModuleName");
		Assert.notNullNorBlank(resourceName, "ResourceName");
		
		// A null properties argument is replaced with an empty set rather than being passed into
		// the conf.
		if (props == null) {
			props = new Properties();
		}
		
		final PoolConf poolConf = new PoolConf(name);
		
		poolConf.setModuleName(moduleName);
		poolConf.setResourceName(resourceName);
		poolConf.setResourceProperties(props);
		
		// With a source conf, every listed setting is taken from it, including owner, group and
		// mode. Without one, the current user and the default mode are used and the pool starts
		// disabled.
		if (sourcePoolConf != null) {
			
			poolConf.setPoolDisabled(sourcePoolConf.getPoolDisabled());
			poolConf.setDescription(sourcePoolConf.getDescription());
			poolConf.setInitialCapacity(sourcePoolConf.getInitialCapacity());
			poolConf.setMaxCapacity(sourcePoolConf.getMaxCapacity());
			poolConf.setLifetime(sourcePoolConf.getLifetime());
			poolConf.setTimeout(sourcePoolConf.getTimeout());
			poolConf.setOwner(sourcePoolConf.getOwner());
			poolConf.setGroup(sourcePoolConf.getGroup());
			poolConf.setMode(sourcePoolConf.getMode());
			
		} else {
			
			UserManager userManager = getUserManager();
			
			DSUser loginUser = userManager.getUser();
			
			poolConf.setOwner(loginUser.getName());//from current user
			poolConf.setGroup(loginUser.getPrimaryGroup());//from current user
			poolConf.setMode(DEFAULT_POOL_CONF_MODE);
			poolConf.setPoolDisabled(true);
			
		}
		
		return poolConf;
		
	}
	
	/**
	 * Copies the settings under a fresh name. Ownership always moves to the current user with the
	 * default mode, whoever owned the original. The disabled flag, capacities, lifetime and
	 * timeout carry over.
	 */
	public PoolConf copyPoolConf(PoolConf poolConf) throws Exception {
		
		Assert.notNull(poolConf, "PoolConf");
		
		final String baseName = poolConf.getName();
		
		// The new name is derived from the original so that it does not clash with any currently
		// defined pool name.
		final String newName = new NamingManager(getDefinedPoolNames()).newName(baseName);
		
		PoolConf newPoolConf = new PoolConf(newName);
		
		newPoolConf.setModuleName(poolConf.getModuleName());
		newPoolConf.setResourceName(poolConf.getResourceName());
		newPoolConf.setResourceProperties(poolConf.getResourceProperties());
		
		newPoolConf.setPoolDisabled(poolConf.getPoolDisabled());
		newPoolConf.setDescription(poolConf.getDescription());
		newPoolConf.setInitialCapacity(poolConf.getInitialCapacity());
		newPoolConf.setMaxCapacity(poolConf.getMaxCapacity());
		newPoolConf.setLifetime(poolConf.getLifetime());
		newPoolConf.setTimeout(poolConf.getTimeout());
		
		UserManager userManager = getUserManager();
		
		DSUser loginUser = userManager.getUser();
		
		newPoolConf.setOwner(loginUser.getName());//from current user
		newPoolConf.setGroup(loginUser.getPrimaryGroup());//from current user
		newPoolConf.setMode(DEFAULT_POOL_CONF_MODE);
		
		return newPoolConf;
		
	}
	
	public void definePool(PoolConf poolConf, String type) throws Exception {
		
		Assert.notNull(poolConf, "PoolConf");
		Assert.notNullNorBlank(type, "Type");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		dpcManager.definePool(poolConf, type);
		
	}
	
	public void undefinePool(String name, String type) throws Exception {
		
		Assert.notNullNorBlank(name, "Name");
		Assert.notNullNorBlank(type, "Type");
		
		DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		dpcManager.undefinePool(name, type);
		
	}
	
	public void updatePool(PoolConf poolConf, String type) throws Exception {
		
		Assert.notNull(poolConf, "PoolConf");
		Assert.notNullNorBlank(type, "Type");
		
		DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		dpcManager.updatePool(poolConf, type);
		
	}
	
	/**
	 * Implemented as undefine followed by define, with the new conf built from the old one as its
	 * source so owner, group, mode and limits are kept. If building or defining the new conf
	 * throws, the exception propagates after the old name has already been undefined. `type` is
	 * not checked here, but `undefinePool` asserts it first.
	 */
	public void renamePool(PoolConf poolConf, String type, String newName) throws Exception {
		
		Assert.notNull(poolConf, "PoolConf");
		Assert.notNullNorBlank(newName, "NewName");
		
		String oldName = poolConf.getName();
		
		undefinePool(oldName, type);
		
		final PoolConf newPoolConf = createPoolConf(
			newName,
			poolConf.getModuleName(),
			poolConf.getResourceName(),
			poolConf.getResourceProperties(),
			poolConf);
		
		definePool(newPoolConf, type);
		
	}
	
	public void restartPool(String name, String type) throws Exception {
		
		Assert.notNullNorBlank(name, "Name");
		Assert.notNullNorBlank(type, "Type");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		dpcManager.restartPool(name, type);
		
	}
	
	public boolean isPoolDefined(String name, String type) throws Exception {
		
		// A null or empty name is reported as not defined without asking the server.
		if (name == null || name.length() == 0) {
			return false;
		}
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.isPoolDefined(name, type);
		
	}
	
	public boolean canRead(String name) throws Exception {
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.canRead(name);
			
	}
	
	public boolean canWrite(String name) throws Exception {
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.canWrite(name);
		
	}
	
	public PoolInfo getPoolInfo(String name, String type) throws Exception {
		
		Assert.notNullNorBlank(name, "Name");
		
		DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.getPoolInfo(name, type);
		
	}
	
	public DataProcessingModuleMetaData getModuleInfo(String moduleName) throws Exception {
		
		Assert.notNullNorBlank(moduleName, "ModuleName");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		return conn.getMetaData(moduleName);
		
	}

	public boolean isPoolDisabled(String moduleName, String resourceName) throws Exception {
		
		Assert.notNullNorBlank(moduleName, "ModuleName");
		Assert.notNullNorBlank(resourceName, "ResourceName");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		final DataProcessingModuleMetaData metaData = conn.getMetaData(moduleName);
		final ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
		
		// When the resource declares no such attribute, the result is false.
		if (resourceInfo.hasAttribute("pool.disabled")) {
			return resourceInfo.getBooleanAttribute("pool.disabled");
		}
		
		return false;//default being 'enabled'
		
	}
	
	public boolean canWrite(PoolConf poolConf, String type) throws Exception {
		
		Assert.notNull(poolConf, "PoolConf");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		
		return dpcManager.canWrite(poolConf, type);
		
	}
	
	public DataProcessingResourceConfigurator createResourceConfigurator(String moduleName,
			String resourceName) throws Exception {
		
		Assert.notNullNorBlank(moduleName, "ModuleName");
		Assert.notNullNorBlank(resourceName, "ResourceName");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		return conn.createResourceConfigurator(moduleName, resourceName);
		
	}
	
	public DataProcessingResourceConfigurator createResourceConfigurator(String moduleName,
			String resourceName, Properties props) throws Exception {
		
		Assert.notNullNorBlank(moduleName, "ModuleName");
		Assert.notNullNorBlank(resourceName, "ResourceName");
		
		final DataProcessingConnectionManager dpcManager = getDataProcessingConnectionManager();
		final DataProcessingConnection conn = dpcManager.getConnection(null);
		
		return conn.createResourceConfigurator(moduleName, resourceName, props);
		
	}
	
	/**
	 * Looked up through the shell on every call instead of being cached, so each public method
	 * works with whatever proxy the shell returns at that moment.
	 */
	private DataProcessingConnectionManager getDataProcessingConnectionManager() throws Exception {
		
		return (DataProcessingConnectionManager) shell.getProxy(DataProcessingConnectionManager.class);
		
	}
	
	private UserManager getUserManager() throws Exception {
		
		return (UserManager) shell.getProxy(UserManager.class);
		
	}
	
}
