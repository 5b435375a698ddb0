/*
 * Backs the web console's global resource screens: it lists, inspects, creates, updates, renames,
 * copies, deletes, restarts and connection-tests resource pools. Module metadata, resource types
 * and configuration forms come from a connection obtained with a null argument. Pool reads, writes
 * and permission checks run through doWithSession under the session id held since construction.
 * Listing joins each global resource with its per-type pool info and module metadata into view
 * models. Creation flows from createResourceConfigurator to getConfigElementForm, then
 * getResourceProperties, then definePool. testConnect records its outcome in the shared result
 * field and returns whatever that field holds.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.service;

import com.zenlatix.ds.common.dp.DataProcessingModuleInfo;
import com.zenlatix.ds.common.dp.ResourceInfo;
import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ConfigEventListener;
import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;
import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.constraint.ParameterGroup;
import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.common.dp.util.ModuleComponentInformationManager;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResource;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceCategory;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceType;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.TestConnectResult;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.PasswordFieldUtil;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.WebConfigElement;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.WebConfigElementFactory;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.WebConfigElementFactoryManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GlobalResourceService {

    /**
     * Passed to every doWithSession call, so all session-bound pool operations of one instance run
     * under the same session.
     */
    private final String sessionId;

    private final DataSpiderSessionManager dssm;

    private final DataProcessingConnectionManager dpcManager;

    /**
     * Written only by setResult from the connect-test listener and read by testConnect; it is
     * never cleared, so a later test that gets no callback returns the earlier value.
     */
    private TestConnectResult result;

    public GlobalResourceService(String sessionId, DataSpiderSessionManager dssm,
        DataProcessingConnectionManager dpcm) {
        // All three collaborators are required, so every later call can use them without its own
        // null checks.
        Assert.notNull(sessionId, "session id");
        Assert.notNull(dssm, "DataSpiderSessionManager");
        Assert.notNull(dpcm, "DataProcessingConnectionManager");

        this.sessionId = sessionId;
        this.dssm = dssm;
        dpcManager = dpcm;
    }

    //
    // global resources operation
    //
    public GlobalResource[] getGlobalResources() throws Exception {
        // The list of global resources is fetched inside the session, while the metadata
        // connection below is taken outside it.
        com.zenlatix.ds.common.dp.connection.GlobalResource[] grs = (com.zenlatix.ds.common.dp.connection.GlobalResource[]) dssm.doWithSession(
            sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return dpcManager.getGlobalResources();
                }
            });

        DataProcessingConnection conn = dpcManager.getConnection(null);

        List<GlobalResource> list = new ArrayList<GlobalResource>();
        // One view model is built per resource and type pair: a resource with types "default" and
        // "X" yields two entries.
        for (int i = 0; i < grs.length; i++) {
            for (String type : grs[i].getTypes()) {
                try {
                    // A failure for one pair is swallowed so that one broken pool or missing
                    // metadata does not empty the whole listing.
                    list.add(createGlobalResourceViewModel(conn, grs[i], type));
                } catch (Exception ignore) {
                    // resource could not be built for this global resource; skip it.
                }
            }
        }
        return list.toArray(new GlobalResource[list.size()]);
    }

    public GlobalResource getGlobalResource(final String name, final String type)
        throws Exception {
        Assert.notNull(name, "name");
        Assert.notNull(type, "type");

        com.zenlatix.ds.common.dp.connection.GlobalResource gr = (com.zenlatix.ds.common.dp.connection.GlobalResource) dssm.doWithSession(
            sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return dpcManager.getGlobalResource(name);
                }
            });

        DataProcessingConnection conn = dpcManager.getConnection(null);

        // Unlike the listing, a failure to build the view model here propagates to the caller.
        return createGlobalResourceViewModel(conn, gr, type);
    }

    private GlobalResource createGlobalResourceViewModel(DataProcessingConnection conn,
        com.zenlatix.ds.common.dp.connection.GlobalResource globalResource, String type) throws Exception {
        // Module and resource names are read from the pool configuration for this type, not from
        // the global resource object, so each type can point at its own module.
        PoolInfo info = getPoolInfo(globalResource.getName(), type);

        String moduleName = info.getConf().getModuleName();
        String resourceName = info.getConf().getResourceName();

        DataProcessingModuleMetaData metaData = conn.getMetaData(moduleName);
        DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
        String category = moduleInfo.getStringAttribute("category");
        String moduleLabel = moduleInfo.getStringAttribute("label");

        ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
        String resourceLabel = resourceInfo.getStringAttribute("resource.label");
        // A missing or empty label falls back to the raw resource name, so the view always has
        // something to show.
        if (resourceLabel == null || resourceLabel.equals("")) {
            resourceLabel = resourceName;
        }

        // This flag is passed into the view model, where it decides whether pool settings apply to
        // the resource.
        boolean poolSupported = resourceInfo.getBooleanAttribute("pool.supported");

        return new GlobalResource(info.getConf().getName(), type, category, moduleName,
            moduleLabel, resourceName, resourceLabel, info.getType(), info.getCurrentLoad(),
            info.getConf().getInitialCapacity(), info.getConf().getMaxCapacity(),
            info.getConf().getLifetime(), info.getConf().getTimeout(),
            info.getConf().getMode(), info.getConf().getOwner(), info.getConf().getGroup(),
            info.getConf().getResourceProperties(), poolSupported);
    }

    /**
     * Shared by the view model builder, updatePool and copyPool, so every pool info lookup runs
     * inside the session.
     */
    private PoolInfo getPoolInfo(final String name, final String type) throws Exception {
        return (PoolInfo) dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                return dpcManager.getPoolInfo(name, type);
            }
        });
    }

    //
    // global resource creation operation
    //
    public GlobalResourceCategory[] getCategories() throws Exception {
        // Keyed by display name, so modules whose raw categories map to the same display name
        // share one entry; HashMap ordering means the returned array need not follow the sorted
        // module order.
        Map<String, GlobalResourceCategory> categories = new HashMap<String, GlobalResourceCategory>();

        DataProcessingConnection conn = dpcManager.getConnection(null);
        String[] moduleNames = conn.getModuleNames();
        moduleNames = ModuleComponentInformationManager.sortModuleNames(conn, moduleNames);
        for (String moduleName : moduleNames) {

            // Modules whose name starts with "mq_adapter" never produce a category.
            if (moduleName.startsWith("mq_adapter")) {
                continue;
            }

            DataProcessingModuleMetaData metaData = null;
            try {
                metaData = conn.getMetaData(moduleName);
            } catch (Exception e) {
                // Metadata failures are logged and the module skipped, so one bad module does not
                // abort the whole category list.
                Res.log().finfo("Failed in retrieving meta data: module [" + moduleName + "]", e);
                continue;
            }

            DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
            String categoryString = moduleInfo.getStringAttribute("category");

            // Modules with no or blank category, and those in category "file", are left out before
            // any category object is created.
            if (categoryString == null || categoryString.trim().length() == 0) {
                continue;
            }

            if (categoryString.equals("file")) {
                continue;
            }

            String categoryName = ModuleComponentInformationManager.getCategoryDisplayName(categoryString);

            if (categoryName == null || categoryName.trim().length() == 0) {
                Res.log().finfo(
                    "Illegal category name found: null or blank.: module [" + moduleName + "]");
                continue;
            }

            // The category is created even when the module below turns out not to be allowable,
            // which is why empty categories are pruned at the end.
            GlobalResourceCategory category = null;
            if (categories.containsKey(categoryName)) {
                category = categories.get(categoryName);
            } else {
                category = new GlobalResourceCategory(categoryName);
                categories.put(categoryName, category);
            }

            // A module is listed under its label only if at least one of its resources defaults to
            // the "globalresource" type.
            if (isAllowableAsGlobalResource(metaData)) {
                String moduleLabel = moduleInfo.getStringAttribute("label");
                category.addModule(moduleLabel);
            }
        }

        removeEmptyCategory(categories);

        return categories.values().toArray(new GlobalResourceCategory[categories.size()]);
    }

    /**
     * Returns true at the first resource whose "resource.defaulttype" is "globalresource"; null
     * resource names are skipped, and a module with no resources gives false.
     */
    private boolean isAllowableAsGlobalResource(DataProcessingModuleMetaData metaData)
        throws Exception {
        String[] resourceNames = metaData.getResourceNames();
        for (int i = 0, len = resourceNames.length; i < len; i++) {
            String resourceName = resourceNames[i];
            if (resourceName == null) {
                continue;
            }

            ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);
            String type = resourceInfo.getStringAttribute("resource.defaulttype");

            if ("globalresource".equals(type)) {
                return true;
            }
        }
        return false;
    }

    private void removeEmptyCategory(Map<String, GlobalResourceCategory> categories) {
        // Names are collected first and removed afterwards because removing from the map while
        // iterating its values view would fail.
        List<String> removeNameList = new ArrayList<String>();
        for (GlobalResourceCategory category : categories.values()) {
            if (category.getModules().length == 0) {
                removeNameList.add(category.getName());
            }
        }
        for (String name : removeNameList) {
            categories.remove(name);
        }
    }

    /**
     * Modules are matched by display label, not module name, so every module carrying the given
     * label contributes its resource types, in sorted module order.
     */
    public GlobalResourceType[] getResources(String module) throws Exception {
        List<GlobalResourceType> list = new ArrayList<GlobalResourceType>();

        DataProcessingConnection conn = dpcManager.getConnection(null);
        String[] moduleNames = conn.getModuleNames();
        moduleNames = ModuleComponentInformationManager.sortModuleNames(conn, moduleNames);
        for (String moduleName : moduleNames) {
            DataProcessingModuleMetaData metaData = null;
            try {
                metaData = conn.getMetaData(moduleName);
            } catch (Exception e) {
                Res.log().finfo("Failed in retrieving meta data: module [" + moduleName + "]", e);
                continue;
            }

            DataProcessingModuleInfo moduleInfo = metaData.getModuleInfo();
            String moduleLabel = moduleInfo.getStringAttribute("label");

            // Modules without a usable label can never match and are skipped before comparison.
            if (moduleLabel == null || moduleLabel.trim().length() == 0) {
                continue;
            }

            if (moduleLabel.equals(module)) {
                list.addAll(getGlobalResourceTypes(metaData));
            }
        }
        return list.toArray(new GlobalResourceType[list.size()]);
    }

    /**
     * Unlike the category check, every non-null resource is listed here whatever its default type,
     * each with its pool support and pool disabled flags.
     */
    private List<GlobalResourceType> getGlobalResourceTypes(DataProcessingModuleMetaData metaData)
        throws Exception {
        List<GlobalResourceType> list = new ArrayList<GlobalResourceType>();

        String moduleName = metaData.getModuleName();
        String moduleLabel = metaData.getModuleInfo().getStringAttribute("label");

        for (String resourceName : metaData.getResourceNames()) {
            if (resourceName == null) {
                Res.log().finfo(
                    "Resource name is null. [module=" + metaData.getModuleName() + "]");
                continue;
            }
            ResourceInfo resourceInfo = metaData.getResourceInfo(resourceName);

            String resourceLabel = resourceInfo.getStringAttribute("resource.label");
            // Same fallback as in the view model: an empty label is replaced by the resource name.
            if (resourceLabel == null || resourceLabel.length() == 0) {
                resourceLabel = resourceName;
            }

            boolean poolSupported = resourceInfo.getBooleanAttribute("pool.supported");
            boolean poolDisabled = resourceInfo.getBooleanAttribute("pool.disabled");
            list.add(new GlobalResourceType(moduleName, moduleLabel, resourceName, resourceLabel,
                poolSupported, poolDisabled));
        }

        return list;
    }

    public DataProcessingResourceConfigurator createResourceConfigurator(String moduleName,
        String resourceName, Properties props) throws Exception {
        DataProcessingConnection conn = dpcManager.getConnection(null);
        return conn.createResourceConfigurator(moduleName, resourceName, props);
    }

    /**
     * Builds one form per parameter group, in the configurator's group order, with elements left
     * at the configurator's current values.
     */
    public ConfigElementForm[] getConfigElementForm(String moduleName,
        DataProcessingResourceConfigurator configurator) throws Exception {
        ParameterGroup[] groups = configurator.getGroups();
        ConfigElementForm[] forms = new ConfigElementForm[groups.length];

        for (int i = 0, j = groups.length; i < j; i++) {
            ConfigElement[] elements = configurator.getElements(groups[i].getKey());

            ConfigElementForm form = new ConfigElementForm(groups[i].getKey(),
                groups[i].getLabel());

            form.setConfigElements(createWebConfigElements(moduleName, elements));

            forms[i] = form;
        }
        return forms;
    }

    /**
     * Same as the overload above, but first copies the given values into matching elements
     * unencrypted, so a redisplayed form shows what the user typed.
     */
    public ConfigElementForm[] getConfigElementForm(String moduleName,
        DataProcessingResourceConfigurator configurator, Map<String, String> valueMap)
        throws Exception {
        ParameterGroup[] groups = configurator.getGroups();
        ConfigElementForm[] forms = new ConfigElementForm[groups.length];

        for (int i = 0, j = groups.length; i < j; i++) {
            ConfigElement[] elements = configurator.getElements(groups[i].getKey());

            setValues(elements, valueMap, false);

            ConfigElementForm form = new ConfigElementForm(groups[i].getKey(),
                groups[i].getLabel());

            form.setConfigElements(createWebConfigElements(moduleName, elements));

            forms[i] = form;
        }

        return forms;
    }

    /**
     * A factory is chosen per element from the module name and element, so each config element
     * yields exactly one web element in the same order.
     */
    private WebConfigElement[] createWebConfigElements(String moduleName, ConfigElement[] elements)
        throws Exception {
        WebConfigElementFactoryManager manager = WebConfigElementFactoryManager.getInstance();
        WebConfigElementFactory factory = null;
        List<WebConfigElement> list = new ArrayList<WebConfigElement>();
        for (ConfigElement element : elements) {
            factory = manager.getFactory(moduleName, element);
            list.add(factory.create(element));
        }

        return list.toArray(new WebConfigElement[list.size()]);
    }

    public String getInitialName(String baseName) throws Exception {
        // The naming manager is seeded with every current global resource name, and the new name
        // is derived from baseName against that set.
        NamingManager namingManager = new NamingManager(dpcManager.getGlobalResourceNames());
        return namingManager.newName(baseName);
    }

    /**
     * Writes the values into every group's elements with encryption on, so password-constrained
     * fields end up encrypted in the properties the configurator returns.
     */
    public Properties getResourceProperties(DataProcessingResourceConfigurator configurator,
        Map<String, String> valueMap) throws Exception {
        ParameterGroup[] groups = configurator.getGroups();

        for (int i = 0, len = groups.length; i < len; i++) {
            ConfigElement[] elements = configurator.getElements(groups[i].getKey());
            setValues(elements, valueMap, true);
        }

        return configurator.getProperties();
    }

    /**
     * For each map key, every PropertyConfigElement with an equal key receives the value; keys
     * with no matching element and non-property elements sharing a key are ignored.
     */
    private void setValues(ConfigElement[] elements, Map<String, String> valueMap,
        boolean encrypt) throws Exception {
        for (String key : valueMap.keySet()) {
            String value = valueMap.get(key);
            for (ConfigElement element : elements) {
                if (element.getKey().equals(key)
                    && element instanceof PropertyConfigElement) {
                    // Encryption applies only on the save path (encrypt true) and only to elements
                    // whose field constraint is a PasswordFillin.
                    if (encrypt && (Object) element.getFieldConstraint() instanceof PasswordFillin) {
                        // value is reassigned, so if several elements share the key, each later
                        // password match gets the already-encrypted value, which is kept as it is.
                        value = PasswordFieldUtil.getEncryptedPassword(value);
                    }
                    PropertyConfigElement property = (PropertyConfigElement) element;
                    property.setValue(value);
                }
            }
        }
    }

    /**
     * Turns the form view into a PoolConf; capacity, lifetime and timeout are parsed from the view
     * only when the pool is both supported and enabled, otherwise the pool is just marked
     * disabled.
     */
    public void definePool(String moduleName, String resourceName, Properties props,
        GlobalResourceConfigFormView view, String executionType) throws Exception {

        PoolConf conf = new PoolConf(view.getPoolConfName());
        conf.setModuleName(moduleName);
        conf.setResourceName(resourceName);
        conf.setResourceProperties(props);

        if (view.isPoolSupported()) {
            if (view.isPoolEnabled()) {
                conf.setPoolDisabled(false);
                // Non-numeric text in any of these fields throws NumberFormatException before
                // anything is defined.
                conf.setInitialCapacity(Integer.parseInt(view.getInitialCapacity()));
                // An unlimited max limit type stores 0 whatever text is in the max field;
                // otherwise, for example, "10" becomes 10.
                conf.setMaxCapacity(view.getMaxLimitType() == GlobalResourceConfigFormView.POOL_UNLIMITED ? 0
                    : Integer.parseInt(view.getMaxCapacity()));
                conf.setLifetime(Long.parseLong(view.getLifetime()));
                conf.setTimeout(Long.parseLong(view.getTimeout()));
            } else {
                conf.setPoolDisabled(true);
            }
        } else {
            conf.setPoolDisabled(true);
        }

        // Owner, group and mode are copied in every branch, including disabled pools.
        conf.setOwner(view.getOwner());
        conf.setGroup(view.getGroup());
        conf.setMode(view.getMode());

        definePool(conf, executionType);
    }

    /**
     * Every pool definition from this class passes through here, so each runs inside the session.
     */
    private void definePool(final PoolConf conf, final String type) throws Exception {
        dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                dpcManager.definePool(conf, type);
                return null;
            }
        });
    }

    /**
     * For type "default" every pool sharing the name is undefined across all its listed types; any
     * other type removes only that one pool.
     */
    public void undefineRelatedPools(String name, String type) throws Exception {
        Assert.notNull(name, "name");
        Assert.notNull(type, "type");

        if (type.equals("default")) {
            // The resource list is fetched once before the loop, so undefining pools inside it
            // does not change what is iterated.
            for (GlobalResource gr : getGlobalResources()) {
                if (gr.getName().equals(name)) {
                    undefinePool(name, gr.getType());
                }
            }
        } else {
            undefinePool(name, type);
        }
    }

    private void undefinePool(final String name, final String type) throws Exception {
        dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                dpcManager.undefinePool(name, type);
                return null;
            }
        });
    }

    /**
     * Replaces the pool by undefining it under its old name and defining it again from the view
     * under the same execution type.
     */
    public void updatePool(String moduleName, String resourceName, Properties resourceProperties,
        GlobalResourceConfigFormView view, String executionType) throws Exception {
        String newName = view.getPoolConfName();
        String oldName = view.getOriginalPoolConfName();

        undefinePool(oldName, executionType);
        definePool(moduleName, resourceName, resourceProperties, view, executionType);

        // When a default pool is renamed, pools of other types still under the old name are moved
        // to the new name so the types stay grouped together.
        if (!newName.equals(oldName) && executionType.equals("default")) {
            for (GlobalResource gr : getGlobalResources()) {
                String name = gr.getName();
                String type = gr.getType();
                // Types ending in "default" are excluded, since the default pool was already
                // redefined under the new name above.
                if (name.equals(oldName) && !type.endsWith("default")) {
                    PoolInfo info = getPoolInfo(name, type);
                    renamePool(info.getConf(), type, newName);
                }
            }
        }
    }

    /**
     * Renaming means undefining the old pool and defining a copy under the new name with the same
     * type.
     */
    private void renamePool(final PoolConf conf, final String type, final String newName)
        throws Exception {
        undefinePool(conf.getName(), type);
        PoolConf newConf = copyPoolConf(conf, newName);
        definePool(newConf, type);
    }

    /**
     * Keeps the source pool's owner, group and mode, as a rename should not change access.
     */
    private PoolConf copyPoolConf(PoolConf src, String newName) {
        return copyPoolConf(src, newName, src.getOwner(), src.getGroup(), src.getMode());
    }

    /**
     * Copies module, resource, properties, description and all pool settings from src, but takes
     * name, owner, group and mode from the arguments.
     */
    private PoolConf copyPoolConf(PoolConf src, String newName, String owner, String group,
        int mode) {
        PoolConf newConf = new PoolConf(newName);
        newConf.setModuleName(src.getModuleName());
        newConf.setResourceName(src.getResourceName());
        newConf.setResourceProperties(src.getResourceProperties());

        newConf.setDescription(src.getDescription());
        newConf.setPoolDisabled(src.getPoolDisabled());
        newConf.setInitialCapacity(src.getInitialCapacity());
        newConf.setMaxCapacity(src.getMaxCapacity());
        newConf.setLifetime(src.getLifetime());
        newConf.setTimeout(src.getTimeout());

        newConf.setOwner(owner);
        newConf.setGroup(group);
        newConf.setMode(mode);
        return newConf;
    }

    public boolean isEditGranted(String name, String type, String user, boolean root)
        throws Exception {
        Assert.notNull(name, "name");
        Assert.notNull(type, "type");
        Assert.notNull(user, "user");

        // if system user, it can edit any resources.
        if (root) {
            return true;
        }

        // if current user is resource owner, grant edit.
        for (GlobalResource gr : getGlobalResources()) {
            if (gr.getName().equals(name) && gr.getType().equals(type)
                && gr.getOwner().equals(user)) {
                return true;
            }
        }

        // As a last resort, the manager decides write access from the pool's configuration,
        // evaluated inside the session.
        Boolean canWrite = (Boolean) dssm.doWithSession(sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    PoolInfo info = dpcManager.getPoolInfo(name, type);
                    return dpcManager.canWrite(info.getConf(), type);
                }
            });

        return canWrite.booleanValue();
    }

    /**
     * Each of these checks runs the manager query inside the session and unboxes the Boolean it
     * returns.
     */
    public boolean isPoolDefined(final String name, final String type) throws Exception {
        Assert.notNull(name, "name");
        Assert.notNull(type, "type");

        Boolean defined = (Boolean) dssm.doWithSession(sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return Boolean.valueOf(dpcManager.isPoolDefined(name, type));
                }
            });

        return defined.booleanValue();
    }

    public boolean canRead(final String name) throws Exception {
        Assert.notNull(name, "name");

        Boolean canRead = (Boolean) dssm.doWithSession(sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return Boolean.valueOf(dpcManager.canRead(name));
                }
            });

        return canRead.booleanValue();
    }

    public boolean canWrite(final String name) throws Exception {
        Assert.notNull(name, "name");

        Boolean canWrite = (Boolean) dssm.doWithSession(sessionId,
            new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return Boolean.valueOf(dpcManager.canWrite(name));
                }
            });
        return canWrite.booleanValue();
    }

    /**
     * The copy gets a name derived from the source's name that does not clash with existing names,
     * and the caller's owner, group and mode, and it is always defined under type "default"
     * whatever the source type.
     */
    public void copyPool(final String name, final String type, final String owner,
        final String group, final int mode) throws Exception {
        PoolConf src = getPoolInfo(name, type).getConf();
        String newName = getInitialName(src.getName());

        PoolConf newConf = copyPoolConf(src, newName, owner, group, mode);
        definePool(newConf, "default");
    }

    public void restartPool(final String name, final String type) throws Exception {
        // Blank strings are rejected here too, unlike the plain null checks used elsewhere in this
        // class.
        Assert.notNullNorBlank(name, "name");
        Assert.notNullNorBlank(type, "type");

        dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                dpcManager.restartPool(name, type);
                return null;
            }
        });
    }

    /**
     * Runs the connection test by triggering each "CONNECT_TEST" element inside the session; the
     * listener must be attached before the action fires so the callback reaches setResult.
     */
    public TestConnectResult testConnect(DataProcessingResourceConfigurator configurator)
        throws Exception {
        for (ParameterGroup group : configurator.getGroups()) {
            // If several groups hold a "CONNECT_TEST" element, each is triggered in turn and the
            // last callback decides the returned result.
            for (final ConfigElement element : configurator.getElements(group.getKey())) {
                if (element.getKey().equals("CONNECT_TEST")) {
                    element.setListener(new ConfigEventListener() {
                        public void updated(ConfigEvent event) {
                            // type 4 carries the dialog response of the connection test
                            if (event.getType() == ConfigEvent.TYPE_CALLBACK) {
                                GlobalResourceService.this.setResult((DialogResponse) event.getCallback());
                            }
                        }
                    });

                    dssm.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
                        public Object run() throws Exception {
                            element.actionPerformed(null);
                            return null;
                        }
                    });
                }
            }
        }

        return result;
    }

    /**
     * A response type of 0 counts as success; title, message and throwable are carried over
     * unchanged, and a null response fails the assertion.
     */
    private void setResult(DialogResponse response) {
        Assert.notNull(response, "DialogResponse");
        boolean success = (response.getType() == 0);

        result = new TestConnectResult(success, response.getTitle(), response.getMessage(),
            response.getThrowable());
    }
}
