/*
 * Loads one data processing module, indexes the resource and operation factories it publishes by
 * name, and hands out metadata, configurator and runtime components built from them.
 * setModuleContext must run first, because init and getModuleName read the context it creates.
 * init then fills the two factory maps, which destroy empties. Each per-name request attaches the
 * caller's connection context to the object returned by moduleContext.copy(), not to the module
 * context itself.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponent;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponentMetaData;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.OperationMetaData;
import com.zenlatix.ds.dp.spi.ResourceFactory;
import com.zenlatix.ds.dp.spi.ResourceMetaData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>DataProcessingComponentManager manages DataProcessingModuleComponent. 
 */
public class DataProcessingComponentManager implements ModuleComponent {

    /**
     * The logging category is this prefix plus the name of the module's base directory. For
     * example, a directory named csv gives "ds.runtime.dp.csv".
     */
    private static final String CATEGORY_RUNTIME_PREFIX = "ds.runtime.dp."; //$NON-NLS-1$

    private DataProcessingModuleContextImpl moduleContext;

    private DataProcessingModuleComponent moduleComponent;

    private DataProcessingModuleComponentMetaData moduleComponentMetaData;

    /**
     * Insertion-ordered, so the name arrays returned later list factories in the order the module
     * supplied them.
     */
    private Map resourceFactories = new LinkedHashMap();

    private Map operationFactories = new LinkedHashMap();

    /** 
     * <p>Creates a new instance of DataProcessingComponentManager.
     */
    public DataProcessingComponentManager() {
    }

    ////////////////////////////////////////////////
    // com.zenlatix.ds.common.kernel.ModuleComponent
    ////////////////////////////////////////////////

    public void setModuleContext(ModuleContext context) throws Exception {
        moduleContext = new DataProcessingModuleContextImpl(context, ResourceManager.getInstance().createLogAPI(
                CATEGORY_RUNTIME_PREFIX + context.getBaseDir().getName()));
    }

    /**
     * Order matters here. The component receives the context before its metadata is read, and the
     * checks run before any factory is registered, so a failing check leaves both maps empty.
     */
    public void init() throws Exception {
        moduleComponent = moduleContext.loadModuleComponent();
        moduleComponent.setContext(moduleContext);
        moduleComponentMetaData = moduleComponent.getMetaData();
        // A module that returns no metadata gets a default built from the component and the
        // context.
        if (moduleComponentMetaData == null) {
            moduleComponentMetaData = new DataProcessingModuleComponentMetaData(moduleComponent, moduleContext);
        }
        try {
            // Both checks are optional no-argument methods looked up with getDeclaredMethod. Only
            // methods declared on the component's own class are found, not inherited ones. If
            // checkLicense is absent, the NoSuchMethodException also skips checkLibraries.
            Method checkLicenseMethod = moduleComponent.getClass().getDeclaredMethod("checkLicense"); //$NON-NLS-1$
            checkLicenseMethod.invoke(moduleComponent);
            Method checkLibrariesMethod = moduleComponent.getClass().getDeclaredMethod("checkLibraries"); //$NON-NLS-1$
            checkLibrariesMethod.invoke(moduleComponent);
        } catch (NoSuchMethodException e) {
            // ignore
        } catch (InvocationTargetException e) {
            // An Exception thrown inside a check is rethrown unwrapped. An Error or other
            // Throwable leaves the InvocationTargetException to be thrown as is.
            Throwable t = e.getTargetException();
            if (t instanceof Exception) {
                throw (Exception)t;
            }
            throw e;
        }
        {
            ResourceFactory[] rf = moduleComponent.getResourceFactories();
            // A null array means the module offers no resources; the operation block below treats
            // null the same way.
            if (rf != null) {
                for (int i = 0; i < rf.length; i++) {
                    ResourceFactory f = rf[i];
                    // On a duplicate name the first factory wins. Later ones are only logged as a
                    // warning, with the module name and the repeated name.
                    if (resourceFactories.containsKey(f.getResourceName())) {
                        Res.log().warn(Res.CM_DUPLICATED_RESOURCE_DETECTED,
                                new String[] { getModuleName(), f.getResourceName() });
                    } else {
                        resourceFactories.put(f.getResourceName(), f);
                    }
                }
            }
        }
        {
            OperationFactory[] of = moduleComponent.getOperationFactories();
            if (of != null) {
                for (int i = 0; i < of.length; i++) {
                    OperationFactory f = of[i];
                    if (operationFactories.containsKey(f.getOperationName())) {
                        Res.log().warn(Res.CM_DUPLICATED_OPERATION_DETECTED,
                                new String[] { getModuleName(), f.getOperationName() });
                    } else {
                        operationFactories.put(f.getOperationName(), f);
                    }
                }
            }
        }
    }

    public void destroy() throws Exception {
        // If init never loaded a component, destroy does nothing. The finally block empties both
        // maps even if the module's own destroy throws, but the metadata reference is kept.
        if (moduleComponent != null) {
            try {
                moduleComponent.destroy();
            } finally {
                this.moduleComponent = null;
                this.resourceFactories.clear();
                this.operationFactories.clear();
            }
        }
    }

    public String getModuleName() {
        return moduleContext.getModuleNameObject().getType();
    }

    public DataProcessingModuleComponentMetaData getMetaData() throws Exception {
        return moduleComponentMetaData;
    }

    /////////////////////////////////////
    // ResourceFactory / ResourceManager
    /////////////////////////////////////

    public String[] getResourceNames() {
        // Returns a new array on each call, in registration order. It is empty when init has not
        // run or destroy has cleared the map.
        return (String[])resourceFactories.keySet().toArray(new String[0]);
    }

    public ResourceMetaData getResourceMetaData(String resourceName, ConnectionContext connectionContext)
            throws Exception {
        ResourceFactory resourceFactory = getResourceFactory(resourceName);
        DataProcessingModuleContextImpl resourceContext = moduleContext.copy();
        // The connection context goes on the object returned by copy(), not on moduleContext
        // itself.
        resourceContext.setConnectionContext(connectionContext);
        ResourceMetaData meta = resourceFactory.getResourceMetaData(resourceContext);
        // The factory may return null, in which case default metadata wraps the factory and this
        // request's context.
        if (meta == null) {
            meta = new ResourceMetaData(resourceFactory, resourceContext);
        }
        return meta;
    }

    public ResourceConfiguratorComponent createResourceConfiguratorComponent(String resourceName,
            ConnectionContext connectionContext, Map env) throws Exception {
        ResourceFactory resourceFactory = getResourceFactory(resourceName);
        DataProcessingModuleContextImpl resourceContext = moduleContext.copy();
        resourceContext.setConnectionContext(connectionContext);
        return new ResourceConfiguratorComponent(resourceFactory, resourceContext, env);
    }

    public ResourceComponent createResourceComponent(String resourceName, ConnectionContext connectionContext)
            throws Exception {
        ResourceFactory resourceFactory = getResourceFactory(resourceName);
        DataProcessingModuleContextImpl resourceContext = moduleContext.copy();
        resourceContext.setConnectionContext(connectionContext);
        return new ResourceComponent(resourceFactory, resourceContext);
    }

    ///////////////////////////////////////////
    // OperationFactory / OperationProcessing
    ///////////////////////////////////////////

    public String[] getOperationNames() {
        return (String[])operationFactories.keySet().toArray(new String[0]);
    }

    public OperationMetaData getOperationMetaData(String operationName, ConnectionContext connectionContext)
            throws Exception {
        // Same pattern as the resource side: look up the factory, build a per-call context, and
        // fall back to default metadata when the factory gives none.
        OperationFactory operationFactory = getOperationFactory(operationName);
        DataProcessingModuleContextImpl operationContext = moduleContext.copy();
        operationContext.setConnectionContext(connectionContext);
        OperationMetaData meta = operationFactory.getOperationMetaData(operationContext);
        if (meta == null) {
            meta = new OperationMetaData(operationFactory, operationContext);
        }
        return meta;
    }

    public OperationConfiguratorComponent createOperationConfiguratorComponent(String operationName,
            ConnectionContext connectionContext, Map env) throws Exception {
        OperationFactory operationFactory = getOperationFactory(operationName);
        DataProcessingModuleContextImpl operationContext = moduleContext.copy();
        operationContext.setConnectionContext(connectionContext);
        return new OperationConfiguratorComponent(operationFactory, operationContext, env);
    }

    public OperationComponent createOperationComponent(String operationName, ConnectionContext connectionContext)
            throws Exception {
        OperationFactory operationFactory = getOperationFactory(operationName);
        DataProcessingModuleContextImpl operationContext = moduleContext.copy();
        operationContext.setConnectionContext(connectionContext);
        return new OperationComponent(operationFactory, operationContext);
    }

    private ResourceFactory getResourceFactory(String resourceName) throws Exception {
        // The name passes Assert.notNullNorBlank first. A name with no registered factory raises
        // ResourceNotDefinedException, carrying the module name and the requested name.
        Assert.notNullNorBlank(resourceName, "ResourceName"); //$NON-NLS-1$
        ResourceFactory resourceFactory = (ResourceFactory)resourceFactories.get(resourceName);
        if (resourceFactory == null) {
            throw new ResourceNotDefinedException(getModuleName(), resourceName);
        }
        return resourceFactory;
    }

    private OperationFactory getOperationFactory(String operationName) throws Exception {
        Assert.notNullNorBlank(operationName, "OperationName"); //$NON-NLS-1$
        OperationFactory operationFactory = (OperationFactory)operationFactories.get(operationName);
        // An unregistered operation name raises OperationNotDefinedException, carrying the module
        // name and the requested name.
        if (operationFactory == null) {
            throw new OperationNotDefinedException(getModuleName(), operationName);
        }
        return operationFactory;
    }

}
