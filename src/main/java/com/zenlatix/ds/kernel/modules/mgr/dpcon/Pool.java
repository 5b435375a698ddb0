package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.var.VariableUtil;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.ResourceComponent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents DataProcessingConnector Pool.
 */
abstract class Pool implements ResourceComponent.Pool {
    private final DataProcessingComponentManager componentManager;
    private final PoolConf conf;
    private final String name;
    private final String resourceName;
    private final Map<String, String> resourceProperties;

    /**
     * constructor
     */
    Pool(DataSpiderDataProcessingConnectionManagerImpl connectionManager, PoolConf conf) throws Exception {
        Assert.notNull(connectionManager, "DataSpiderDataProcessingConnectionManagerImpl");
        Assert.notNull(conf, "PoolConf");
        // A null manager is allowed here, so a pool can be built for a missing module. The error
        // only appears as ModuleNotFoundException on the first create call.
        componentManager = connectionManager.getComponentManager(conf.getModuleName());
        if (componentManager == null) {
            // a missing module is reported when a resource is created
        }
        this.conf = conf;
        name = conf.getName();
        resourceName = conf.getResourceName();
        resourceProperties = new HashMap<String, String>();
        for (Iterator i = conf.getResourceProperties().entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Resolves %-delimited variables against the manager's environment once, at
            // construction; later environment changes do not reach this pool.
            resourceProperties.put(key, VariableUtil.resolveString(value, '%', connectionManager.getEnv()));
        }
        // Calls the abstract getType before the subclass constructor has run, so getType must not
        // depend on subclass fields.
        Res.pool().info("INIT|TYPE=" + getType() + "|NAME=" + getName());
    }

    /**
     * returns PoolInfo which represents the current status of this Pool.
     * 
     * @return pool info of this pool.
     */
    PoolInfo getInfo() {
        PoolInfo info = new PoolInfo();
        info.setConf(conf);
        info.setType(getType());
        info.setCurrentLoad(getCurrentLoad());
        info.setPassiveSize(getPassiveSize());
        return info;
    }

    /**
     * returns PoolConf.
     * 
     * @return pool conf of this pool.
     */
    PoolConf getConf() {
        return conf;
    }

    /**
     * returns the name of this Pool.
     */
    public String getName() {
        return name;
    }

    /**
     * returns the type of this Pool.
     */
    public abstract int getType();

    /**
     * returns the current load of this Pool.
     * Usually the same as the number of opened connection which is got from this pool.
     */
    public abstract int getCurrentLoad();

    /**
     * returns the number of connections which is available for getting from this pool.
     */
    public abstract int getPassiveSize();

    /**
     * starts this pool.
     */
    public abstract void start() throws Exception;

    /**
     * stops this pool.
     */
    public abstract void stop();

    /**
     * shrinks this pool.
     */
    public abstract int gc();

    /**
     * destroys this pool.
     */
    public abstract void destroy();

    /**
     * Returns ResourceComponent from the pool.
     * 
     * @return ResourceComponent which is ready to use.
     */
    public abstract ResourceComponent getResourceComponent(ConnectionContext connectionContext) throws Exception;

    /**
     * creates ResourceComponent, initialize it and pass it to user.
     */
    ResourceComponent createPoolDisabledResourceComponent(ConnectionContext connectionContext) throws Exception {
        if (componentManager == null) {
            throw new ModuleNotFoundException(conf.getModuleName());
        }
        // Unlike the active path, no connection context is passed here; the context is supplied
        // only through setup.
        ResourceComponent resource = componentManager.createResourceComponent(resourceName, null);

        // A new Object stands as the key in place of an Entry, since disabled pools keep no
        // entries.
        resource.setPool(this, new Object());
        initOrDestroy(resource, true, connectionContext);
        return resource;
    }

    /**
     * creates ResourceComponent and initialize it.
     * 
     * @return ResourceComponent
     */
    Entry createPassiveResourceEntry(long lifetime) throws Exception {
        if (componentManager == null) {
            throw new ModuleNotFoundException(conf.getModuleName());
        }
        ResourceComponent resource = componentManager.createResourceComponent(resourceName, null);
        Entry entry = new Entry(resource, lifetime);
        resource.setPool(this, entry);
        initOrDestroy(resource, false, null);
        // Starts the idle-lifetime clock only after init succeeds. Example: a lifetime of 60000
        // created at time T expires after T+60000.
        entry.setPooled();
        return entry;
    }

    /**
     * creates ResourceComponent and initialize it and make it usable for user.
     * 
     * @return ResourceComponent
     */
    Entry createActiveResourceEntry(long lifetime, ConnectionContext connectionContext) throws Exception {
        if (componentManager == null) {
            throw new ModuleNotFoundException(conf.getModuleName());
        }
        ResourceComponent resource = componentManager.createResourceComponent(resourceName, connectionContext);
        Entry entry = new Entry(resource, lifetime);
        // Marked active before setPool and init, so the entry never looks pooled or expired while
        // it is being set up.
        entry.activate();
        resource.setPool(this, entry);
        initOrDestroy(resource, true, connectionContext);
        return entry;
    }

    /**
     * Initializes the component, and sets it up when asked; a component that fails is destroyed
     * before the failure is rethrown.
     */
    private void initOrDestroy(ResourceComponent resource, boolean setup, ConnectionContext connectionContext)
            throws Exception {
        try {
            resource.init(resourceProperties);
            if (setup) {
                resource.setup(connectionContext);
            }
        } catch (Exception e) {
            destroyResource(resource);
            throw e;
        }
    }

    /**
     * Never throws; destroy failures are only logged as warnings with the pool name.
     */
    void destroyResource(ResourceComponent resource) {
        try {
            resource.destroy(Res.mgr());
        } catch (Throwable t) {
            Res.mgr().warn("RESOURCE_DESTROY_FAILED|POOL=" + getName(), t);
        }
    }

    /**
     * expired is 0 while the component is handed out; otherwise it holds the absolute expiry time
     * in milliseconds.
     */
    class Entry {
        private ResourceComponent component;
        private long lifetime;
        private long expired;
        private boolean destroy;

        /**
         * constructor
         */
        Entry(ResourceComponent component, long lifetime) {
            this.component = component;
            this.lifetime = lifetime;
        }

        /**
         * Returns the ResourceComponent
         */
        ResourceComponent get() {
            return component;
        }

        /**
         * activate
         */
        void activate() {
            expired = 0;
        }

        /**
         * checks if active
         */
        boolean isActive() {
            return expired == 0;
        }

        /**
         * sets pooled mode
         */
        void setPooled() {
            expired = System.currentTimeMillis() + lifetime;
        }

        /**
         * checks if expired
         */
        boolean isExpired(long now) {
            // Strictly less than now, so an entry expiring exactly at now still counts as alive.
            return expired < now;
        }

        /**
         * destroy this component
         */
        void setDestroy() {
            destroy = true;
        }

        /**
         * checks if this component is destroyed
         */
        boolean isDestroyed() {
            return destroy;
        }
    }
}
