/*
 * Manages the life of one Resource made by a ResourceFactory. init creates it from properties and
 * passes it to the base class's initTransaction; setup and cleanup bracket each use; destroy or
 * close end it. Every call into the resource runs with the thread's context class loader switched
 * to the module's class loader and restored in a finally block. The setupCalled and cleanupCalled
 * flags skip a repeated setup until cleanup runs, and a repeated cleanup until setup runs. If a
 * Pool is attached, close returns the component to the pool instead of destroying it.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.AlreadyDestroyedException;
import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.AlreadySetException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.util.Map;

public class ResourceComponent extends DataProcessingComponent {

    private ResourceConfigurationImpl configuration;
    private ResourceFactory factory;
    private Resource resource;
    /**
     * Key handed back to the pool in resourceClosed, set together with pool in setPool.
     */
    private Object key;
    private Pool pool;
    
    /**
     * Both flags start false, so the first cleanup reaches the resource even when setup never ran.
     */
    private boolean setupCalled = false;
    private boolean cleanupCalled = false;
    
    ResourceComponent(ResourceFactory factory,
                      DataProcessingModuleContextImpl context) {
        super(context);
        this.configuration = new ResourceConfigurationImpl();
        Assert.notNull(factory, "ResourceFactory");
        this.factory = factory;
    }
    
    public void setPool(Pool pool, Object key) {
        // A pool can be attached once; a second call throws AlreadySetException, even with the
        // same pool.
        if (this.pool != null) 
            throw new AlreadySetException("ResourcePool");
        this.pool = pool;
        this.key = key;
    }
    
    public String getResourceName() {
        return getFactory().getResourceName();
    }
    
    public void init(Map resourceProperties) throws Exception {
        if (resource != null)  
            throw new AlreadyInitializedException("ResourceComponent");
       
        // Resources may require ClassLoading
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            // setMap and createResource both run under the module loader, and the finally restores
            // the caller's loader even if either throws.
            t.setContextClassLoader(getContext().getClassLoader());
            getConfiguration().setMap(resourceProperties);
            resource = getFactory().createResource(getConfiguration(),
                    getContext());
            // A factory returning null is treated as an error, and the message names the factory's
            // resource name.
            if (resource == null)
                throw new IllegalStateException("Resource cannot be created. " +
                    "Factory:" + getFactory().getResourceName());
            
            // Reached only when creation succeeded, so initTransaction is always given a non-null
            // resource.
            super.initTransaction(resource);
        } finally {
           t.setContextClassLoader(cl); 
        }
    }

    public void setup(ConnectionContext connectionContext) throws Exception {
        Resource res = getResource();
        
        // The connection context is replaced on every call, even when the resource's own setup is
        // skipped below.
        getContext().setConnectionContext(connectionContext);
        // Resource.setup runs once per setup/cleanup cycle; repeat calls before cleanup only
        // refresh the connection context.
        if (!setupCalled) {
            // Resources may require ClassLoading
            Thread t = Thread.currentThread();
            ClassLoader cl = t.getContextClassLoader();
            try {
                t.setContextClassLoader(getContext().getClassLoader());
                res.setup();
            } finally {
               // The flags flip even when res.setup throws, so a following cleanup still reaches
               // the resource.
               setupCalled = true;
               cleanupCalled = false;
               t.setContextClassLoader(cl); 
            }
        }
    }
    
    public void cleanup() throws Exception {
        // A second cleanup with no setup in between returns without touching the resource or the
        // connection context.
        if (cleanupCalled) return;
        
        // Resources may require ClassLoading
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            try {
                // A failure here still propagates, but only after the nested finally blocks have
                // cleaned up the resource and reset the flags.
                checkUncompletedTransaction();
            }
            finally {
                try {
                    getResource().cleanup(); 
                } finally {
                    // Reset in a finally, so a failing Resource.cleanup still leaves the component
                    // ready for the next setup and clears the connection context.
                    setupCalled = false;
                    cleanupCalled = true;
                   
                    // setup -> proxy call -> cleanup
                    // number of cleanup should not exceed setup               
                    getContext().setConnectionContext(null);
                }
            }
        } finally {
           t.setContextClassLoader(cl); 
        }
    }   

   
    public void destroy(LoggingContext log) throws Exception {
        // Returns at once if init never produced a resource or destroy already ran, since the
        // outer finally below nulls resource.
        if (resource == null) return;

        // Resources may require ClassLoading
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();

        try {
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            // If this check fails, the catch runs the same cleanup, Resource.destroy and
            // super.destroy steps as the normal path, then rethrows the original error.
            checkUncompletedTransaction();
        } catch (Throwable e) {
            try {
                // Failures of cleanup and Resource.destroy are only logged as warnings, so neither
                // replaces the original error nor stops super.destroy.
                cleanup();
            } catch (Throwable th) { log.warn(Res.getString(Res.RC_CLEANUP_ON_DESTROY_FAILED), th); }
            try {
                resource.destroy();
            } catch (Throwable th) { log.warn(Res.getString(Res.RC_DESTROY_FAILED), th); }
            finally {
                super.destroy(log);
            }
            throw e;
        }
        try {
            // Normal path: cleanup first, then Resource.destroy, with super.destroy in a finally
            // so the base class is torn down whatever happens before it.
            cleanup();
        } catch (Throwable th) { log.warn(Res.getString(Res.RC_CLEANUP_ON_DESTROY_FAILED), th); }
        try {
            resource.destroy();
        } catch (Throwable th) { log.warn(Res.getString(Res.RC_DESTROY_FAILED), th); }
        finally {
            super.destroy(log);
        }
        } finally {
        // Clearing the references makes later getters throw AlreadyDestroyedException and turns a
        // second destroy into a no-op; pool is cleared too, so a later close goes to destroy,
        // which returns at once.
        this.configuration = null;
        this.factory = null;
        this.resource = null;
        this.pool = null;
        t.setContextClassLoader(cl);
        }
    }

   
    public void close() throws Exception {
        // Without a pool, the component destroys itself using the context's log; with one, the
        // pool receives the key and the component and decides what happens next.
        if (pool == null) {
            destroy(getContext().log());
        }
        else {
            pool.resourceClosed(key, this);
        }
    } 
   
    
    Resource getResource() {
        // Only destroy clears factory, so a null resource with a null factory means destroyed, and
        // with a factory means not yet initialized.
        if (resource == null) {
            if (factory == null) {    
                throw new AlreadyDestroyedException("ResourceComponent");
            } else {
                throw new NotInitializedException("ResourceComponent");
            }
        }       
        return resource;
    }
        
    private ResourceFactory getFactory() {
        if (factory == null) 
            throw new AlreadyDestroyedException("ResourceComponent");

        return factory;
    } 

    private ResourceConfigurationImpl getConfiguration() {
        if (configuration == null) 
            throw new AlreadyDestroyedException("ResourceComponent");

        return configuration;    
    } 

    /**
     * Callback a pool implements to take a component back when close is called on it.
     */
    public static interface Pool {
        public void resourceClosed(Object key, ResourceComponent comp)
            throws Exception;
    }
}
