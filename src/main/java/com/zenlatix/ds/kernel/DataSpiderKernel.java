/*
 * Boots a node and its tree of modules, routes calls to them, and tears them down again. start
 * loads the node module and requires its target object to be a DataSpiderNode. It then loads and
 * registers every child module depth-first, recording each module's name and interfaces. Next it
 * initializes all registered modules in that order and finally starts the node's service. Calls
 * reach modules through getModule, cached interface proxies, or invoke, which wraps each call in a
 * node session. Shutdown runs on the inner ShutdownThread: it waits until a deadline while
 * notifying modules at checkpoints, then stops the service, destroys modules, optionally runs a
 * reboot command, and exits the JVM.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.AlreadyShutdownException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.LogOutputStream;
import com.zenlatix.ds.common.fw.util.ProcessMonitor;
import com.zenlatix.ds.common.fw.util.TimePeriod;
import com.zenlatix.ds.common.kernel.AlreadyRegisteredException;
import com.zenlatix.ds.common.kernel.InvalidNodeException;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleInternalException;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelContext;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.NodeModule;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Kernel for DataSpider.
 * 
 */
class DataSpiderKernel {
    /**
     * Only one instance exists and a Thread can be started only once, so ShutdownThread.start
     * refuses a second scheduling before it reaches Thread.start.
     */
    private final ShutdownThread shutdownThread = new ShutdownThread();
    /**
     * Read only when start builds the KernelParameter, so it must be set before start to take
     * effect.
     */
    private String kernelParameterFile = "kernel.xml";
    private boolean offlineMode = false;
    /**
     * Used with rebootCommandArgs only by setupRebootTrigger, when a shutdown was scheduled with
     * reboot.
     */
    private String rebootCommand;
    private String rebootCommandArgs;
    /**
     * Non-null once start has begun, even if start later throws; a second start is rejected and
     * startShutdown returns early while it is null.
     */
    private ModuleInstance nodeModule;
    private DataSpiderNode node;
    private KernelParameter kernelParam;
    /**
     * Checked by register to reject a second module with the same name; a module whose load failed
     * optionally is never added.
     */
    private Map modules = new HashMap(); // ModuleName -> ModuleInstance
    /**
     * The first module to register an interface keeps it; later modules either fail or are
     * ignored, depending on whether they are required.
     */
    private Map moduleInterfaces = new HashMap(); // Interface -> ModuleInstance
    /**
     * Registration order: the node first, then children depth-first, parent before its own
     * children. Initialization and every shutdown phase walk this list in that order.
     */
    private List moduleList = new ArrayList(); // List<ModuleInstance>
    /**
     * Keys are of two kinds: ModuleName entries for module loaders and container String entries
     * for the shared loader that is the parent of that container's module loaders.
     */
    private Map classLoaders = new HashMap(); // ModuleName or container -> ClassLoader
    /**
     * One proxy per interface, bound to the ModuleInstance that owned the interface when the proxy
     * was first built.
     */
    private final Map<Class, Object> proxyCache = new HashMap<Class, Object>();

    DataSpiderKernel() {}

    String getKernelParameterFile() {
        return kernelParameterFile;
    }

    void setKernelParameterFile(String newKernelParameterFile) {
        kernelParameterFile = newKernelParameterFile;
    }

    boolean isOfflineMode() {
        return offlineMode;
    }

    void setOfflineMode(boolean newOfflineMode) {
        offlineMode = newOfflineMode;
    }

    String getRebootCommand() {
        return rebootCommand;
    }

    void setRebootCommand(String newRebootCommand) {
        rebootCommand = newRebootCommand;
    }

    String getRebootCommandArgs() {
        return rebootCommandArgs;
    }

    void setRebootCommandArgs(String newRebootCommandArgs) {
        rebootCommandArgs = newRebootCommandArgs;
    }

    /**
     * Reads node, which start assigns, so this is only meaningful after start has loaded the node.
     */
    boolean isDataSpiderServerNode() {
        return node.getNodeType() == NodeModule.TYPE_DSSERVER;
    }

    /**
     * The loader of the kernel class itself, not any module's loader; those come from
     * getClassLoaderFor or the module configuration.
     */
    ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    Session getSession() {
        return node.getSession();
    }

    ModuleName getModuleName(Class moduleInterface) throws ModuleNotFoundException {
        return getModule(moduleInterface).getConf().getModuleName();
    }

    /**
     * The proxy is defined in the module's own class loader and forwards each Method and its
     * arguments straight to module.invoke. Unlike invoke below, it opens no node session. A lookup
     * failure throws ModuleNotFoundException before anything is cached.
     */
    Object getModuleProxy(Class moduleInterface) throws ModuleNotFoundException {
        Object proxy = proxyCache.get(moduleInterface);
        if (proxy == null) {
            final ModuleInstance module = getModule(moduleInterface);
            proxy = Proxy.newProxyInstance(module.getConf().getClassLoader(),
                    new Class[] { moduleInterface }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                        return module.invoke(method, args);
                    }
                });
            proxyCache.put(moduleInterface, proxy);
        }
        return proxy;
    }

    /**
     * Looks up by name and throws instead of returning null, so callers never need a null check.
     */
    ModuleInstance getModule(ModuleName moduleName) throws ModuleNotFoundException {
        Assert.notNull(moduleName, "moduleName");
        ModuleInstance module = null;
        module = (ModuleInstance) modules.get(moduleName);
        if (module == null) {
            throw new ModuleNotFoundException(moduleName);
        }
        return module;
    }

    /**
     * Class keys compare by identity, and identity includes the defining loader. The caller's
     * interface must therefore be the same Class object that registerModuleInterfaces loaded
     * through the module's loader.
     */
    ModuleInstance getModule(Class moduleInterface) throws ModuleNotFoundException {
        Assert.notNull(moduleInterface, "moduleInterface");
        ModuleInstance module = null;
        module = (ModuleInstance) moduleInterfaces.get(moduleInterface);
        if (module == null) {
            throw new ModuleNotFoundException(moduleInterface.toString());
        }
        return module;
    }

    RemoteKernelContext getDataSpiderServerKernelContext() throws RemoteKernelClientException,
            RemoteKernelInternalException, RemoteException {
        return node.getDataSpiderServerKernelContext();
    }

    /**
     * ModuleNotFoundException and NoSuchMethodException pass through unchanged. A
     * ModuleInternalException is rebuilt around its cause so only one wrapping layer reaches the
     * caller. Any other Throwable, errors included, is wrapped in a new ModuleInternalException.
     */
    Object invokeFromModuleContext(ModuleName moduleName, Parameter param) throws ModuleNotFoundException,
            NoSuchMethodException, ModuleInternalException {
        ModuleInstance module = getModule(moduleName);
        try {
            return invoke(module, param, false);
        } catch (ModuleNotFoundException e) {
            throw e;
        } catch (NoSuchMethodException e) {
            throw e;
        } catch (ModuleInternalException e) {
            throw new ModuleInternalException(e.getCause());
        } catch (Throwable t) {
            throw new ModuleInternalException(t);
        }
    }

    /**
     * The first answer for a name is cached. If a containerless name is asked for before its
     * module registers, the ModuleLoader result stays even after registration. Example: a name
     * with container "x" and type "t" gets a loader over home/x/modules/t, whose parent is one
     * shared loader over home/x, created once and cached under "x".
     */
    ClassLoader getClassLoaderFor(ModuleName name) throws IOException {
        Assert.notNull(name, "ModuleName");
        // The whole lookup-and-create step holds the map's lock, so two threads asking for the
        // same name get the same loader, not two.
        synchronized (classLoaders) {
            ClassLoader entry = (ClassLoader) classLoaders.get(name);
            if (entry == null) {
                String container = name.getContainer();
                if (container == null) {
                    ModuleInstance instance = (ModuleInstance) modules.get(name);
                    if (instance != null) {
                        entry = instance.getConf().getClassLoader();
                    }
                    else {
                        entry = ModuleLoader.getInstance().getModuleClassLoader(name);
                    }
                }
                else {
                    ClassLoader sharedClassLoader = (ClassLoader) classLoaders.get(container);
                    File containerDir = new File(LocalSystem.getDataSpiderHomeDir(), container);
                    if (sharedClassLoader == null) {
                        sharedClassLoader = new SharedClassLoader(containerDir);
                        classLoaders.put(container, sharedClassLoader);
                    }
                    entry = new ModuleClassLoader(new File(containerDir, "modules/" + name.getType()),
                            sharedClassLoader);
                }
                classLoaders.put(name, entry);
            }
            return entry;
        }
    }

    /**
     * The cast relies on module.invoke returning a RemoteKernelMarshalledObject when remote is
     * true; anything else raises ClassCastException here.
     */
    RemoteKernelMarshalledObject invokeFromRemote(ModuleInstance module, Parameter param) throws Exception {
        return (RemoteKernelMarshalledObject) invoke(module, param, true);
    }

    /**
     * The session is ended only when node.start reported true for this session ID, so a call that
     * did not open it leaves it open. The finally block ends it even when the module call throws.
     */
    private Object invoke(ModuleInstance module, Parameter param, boolean remote) throws Exception {
        boolean sessionStart = node.start(param.getSessionID());
        try {
            String operationName = param.getName();
            Object[] params = param.getParams();
            String[] signatures = param.getSignatures();
            return module.invoke(operationName, params, signatures, remote);
        }
        finally {
            if (sessionStart) {
                node.end();
            }
        }
    }

    /**
     * Order matters here. kernelParam must exist before createModuleContext is called. The node
     * must be registered before its children so it heads moduleList. All modules are loaded and
     * registered before any is initialized, and the service starts only after initialization
     * succeeds. Holding the kernel's monitor keeps the shutdown phases, which also lock it, from
     * running in the middle of startup.
     */
    void start(ModuleInstance nodeModule) throws Throwable {
        synchronized (this) {
            // nodeModule is assigned before any step that can fail, so a start that throws partway
            // still blocks every later start call.
            if (this.nodeModule != null) {
                throw new AlreadyInitializedException("DataSpiderKernel");
            }
            Assert.notNull(nodeModule, "NodeModule");
            this.nodeModule = nodeModule;
            this.kernelParam = new KernelParameter(kernelParameterFile);
            ModuleConfiguration config = nodeModule.getConf();
            String nodeDisplayName = LocalSystem.getProductionAbbreviation() + " " + config.getDisplayName();
            Res.boot().info(Res.BOOT_NODE_LOAD, nodeDisplayName);
            nodeModule.load(createModuleContext(config));
            Object nodeObject = nodeModule.getTargetObject();
            if (!(nodeObject instanceof DataSpiderNode)) {
                throw new InvalidNodeException(nodeObject.getClass().getName());
            }
            node = (DataSpiderNode) nodeObject;
            // Done before children load, so the node already has its kernel when child modules are
            // loaded and initialized.
            node.setKernel(this);
            Res.boot().info(Res.BOOT_NODE_LOAD_SUCCEEDED);
            modules.put(config.getModuleName(), nodeModule);
            moduleList.add(nodeModule);
            // The node's interfaces are always registered as required; a missing class or a clash
            // stops startup.
            registerModuleInterfaces(config, nodeModule, true);
            Res.boot().finfo(Res.BOOT_NODE_REGISTER_SUCCEEDED,
                    new Object[] { nodeDisplayName, config.getModuleName() });
            Res.boot().info(Res.BOOT_MODULES_LOAD);
            registerChildren(nodeModule);
            Res.boot().info(Res.BOOT_MODULES_INIT);
            initializeModules();
            Res.boot().info(Res.BOOT_NODE_SERVICE_START);
            nodeModule.startService();
            Res.boot().info(Res.BOOT_NODE_SERVICE_START_SUCCEEDED);
        }
    }

    /**
     * Each name is loaded and initialized through the module's own loader. A failure stops the
     * loop only when required, and interfaces registered earlier in the loop remain registered.
     * Example: interfaces {A, B} with A already owned by module X. Required:
     * AlreadyRegisteredException and B is never registered. Optional: a warning and B is still
     * registered. An empty array registers nothing.
     */
    private void registerModuleInterfaces(ModuleConfiguration config, ModuleInstance module, boolean required)
            throws ClassNotFoundException {
        String[] interfaces = config.getModuleInterfaces();
        Assert.notNull(interfaces, "ModuleInterfaces");
        for (int i = 0; i < interfaces.length; i++) {
            try {
                Class moduleInterface = Class.forName(interfaces[i], true, config.getClassLoader());
                ModuleInstance old = (ModuleInstance) moduleInterfaces.get(moduleInterface);
                if (old == null) {
                    moduleInterfaces.put(moduleInterface, module);
                    Res.boot().finfo(Res.BOOT_INTERFACE_REGISTER_SUCCEEDED,
                            new Object[] { moduleInterface, config.getDisplayName() });
                }
                else {
                    if (required) {
                        Res.boot().error(Res.BOOT_INTERFACE_ALREADY_REGISTERED,
                                new Object[] { moduleInterface, old.getConf().getDisplayName(),
                                        config.getDisplayName() });
                        throw new AlreadyRegisteredException(moduleInterface.getName());
                    }
                    else {
                        Res.boot().warn(Res.BOOT_INTERFACE_ALREADY_REGISTERED_IGNORE,
                                new Object[] { moduleInterface, old.getConf().getDisplayName() });
                    }
                }
            } catch (ClassNotFoundException e) {
                if (required) {
                    Res.boot().error(Res.BOOT_INTERFACE_LOAD_FAILED,
                            new Object[] { interfaces[i], config.getDisplayName() });
                    throw e;
                }
                else {
                    Res.boot().warn(Res.BOOT_INTERFACE_LOAD_FAILED_IGNORE, new Object[] { interfaces[i] }, e);
                }
            }
        }
    }

    /**
     * A null children array means a leaf and is treated like an empty one.
     */
    private void registerChildren(ModuleInstance module) throws Throwable {
        ModuleInstance[] children = module.getChildren();
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.length; i++) {
            register(module, children[i]);
        }
    }

    /**
     * Loads one child, attaches and registers it, then recurses into its children. A failing
     * optional module is logged and skipped together with its whole subtree. Example: node N with
     * children A (child A1) and B yields moduleList N, A, A1, B.
     */
    private void register(ModuleInstance parent, ModuleInstance child) throws Throwable {
        Assert.notNull(parent, "ModuleInstance Parent");
        Assert.notNull(child, "ModuleInstance Child");
        ModuleConfiguration config = child.getConf();
        ModuleName name = config.getModuleName();
        // The duplicate check comes before the try blocks, so a name clash fails startup even for
        // a module that is not required.
        if (modules.containsKey(name)) {
            throw new AlreadyRegisteredException("Module[" + name + "]");
        }
        boolean required = config.isRequired();
        try {
            child.load(createModuleContext(config));
            Res.boot().info(Res.BOOT_MODULE_LOAD_SUCCEEDED, config.getDisplayName());
        } catch (Throwable t) {
            if (required) {
                Res.boot().error(Res.BOOT_MODULE_LOAD_FAILED, config.getDisplayName());
                throw t;
            }
            Res.boot().warn(Res.BOOT_MODULE_LOAD_FAILED_IGNORE, config.getDisplayName(), t);
            return;
        }
        // If a later step in this block fails, entries already made stay. An optional module can
        // remain in modules and moduleList, and so be initialized and shut down, while its
        // children are skipped.
        try {
            parent.addChild(child);
            modules.put(config.getModuleName(), child);
            moduleList.add(child);
            registerModuleInterfaces(config, child, required);
            Res.boot().finfo(Res.BOOT_MODULE_REGISTER_SUCCEEDED,
                    new Object[] { config.getDisplayName(), config.getModuleName() });
        }
        catch (Throwable t) {
            if (required) {
                Res.boot().error(Res.BOOT_MODULE_REGISTER_FAILED, config.getDisplayName());
                throw t;
            }
            Res.boot().warn(Res.BOOT_MODULE_REGISTER_FAILED_IGNORE, config.getDisplayName(), t);
            return;
        }
        registerChildren(child);
    }

    /**
     * Each module gets its own attributes from kernelParam by name plus the shared transaction.
     * kernelParam must already be set by start.
     */
    private ModuleContext createModuleContext(ModuleConfiguration config) throws Exception {
        return new DataSpiderModuleContext(config, kernelParam.getModuleAttributes(config.getModuleName()), kernelParam
                .getTransaction(), this);
    }

    /**
     * Runs in moduleList order, so a parent initializes before its children. A required failure
     * aborts, leaving the rest uninitialized. An optional failure is logged and the module stays
     * in moduleList, so it still receives every shutdown phase and destroy.
     */
    private void initializeModules() throws Throwable {
        for (Iterator i = moduleList.iterator(); i.hasNext();) {
            ModuleInstance module = (ModuleInstance) i.next();
            ModuleConfiguration config = module.getConf();
            ModuleName name = config.getModuleName();
            try {
                Res.boot().info(Res.BOOT_MODULE_INIT_START, config.getDisplayName());
                module.init();
                Res.boot().info(Res.BOOT_MODULE_INIT_SUCCEEDED, config.getDisplayName());
            } catch (Throwable t) {
                if (config.isRequired()) {
                    Res.boot().error(Res.BOOT_MODULE_INIT_FAILED, config.getDisplayName());
                    throw t;
                }
                else {
                    Res.boot().warn(Res.BOOT_MODULE_INIT_FAILED_IGNORE, config.getDisplayName(), t);
                }
            }
        }
    }

    /**
     * Delegates to ShutdownThread, which tears down at once on the calling thread.
     */
    void shutdownHook() {
        shutdownThread.shutdownHook();
    }

    /**
     * Schedules shutdown afterMillisec from now; a second call throws AlreadyShutdownException.
     */
    void shutdown(long afterMillisec, boolean reboot) {
        shutdownThread.start(afterMillisec, reboot);
    }

    /**
     * Every module is told, in moduleList order; one module's failure is logged and does not stop
     * the rest.
     */
    void shutdownDetected(long afterMillisec, boolean reboot) {
        synchronized (this) {
            for (Iterator i = moduleList.iterator(); i.hasNext();) {
                ModuleInstance module = (ModuleInstance) i.next();
                ModuleConfiguration config = module.getConf();
                ModuleName name = config.getModuleName();
                try {
                    module.shutdownDetected(afterMillisec, reboot);
                } catch (Throwable t) {
                    Res.boot().warn("FAILED|MODULE_SHUTDOWN|SHUTDOWN_DETECTED", t);
                }
            }
        }
    }

    /**
     * Called by ShutdownThread at each checkpoint with the time left until the deadline; failures
     * are logged per module.
     */
    void beforeShutdown(long afterMillisec) {
        synchronized (this) {
            for (Iterator i = moduleList.iterator(); i.hasNext();) {
                ModuleInstance module = (ModuleInstance) i.next();
                ModuleConfiguration config = module.getConf();
                ModuleName name = config.getModuleName();
                try {
                    module.beforeShutdown(afterMillisec);
                } catch (Throwable t) {
                    Res.boot().warn("FAILED|MODULE_SHUTDOWN|BEFORE_SHUTDOWN", t);
                }
            }
        }
    }

    /**
     * The null check makes this a no-op when start never ran, since moduleList would then hold
     * nothing to notify.
     */
    void startShutdown() {
        synchronized (this) {
            if (nodeModule == null) {
                return;
            }
            for (Iterator i = moduleList.iterator(); i.hasNext();) {
                ModuleInstance module = (ModuleInstance) i.next();
                ModuleConfiguration config = module.getConf();
                ModuleName name = config.getModuleName();
                try {
                    module.startShutdown();
                } catch (Throwable t) {
                    Res.boot().warn("FAILED|MODULE_SHUTDOWN|START_SHUTDOWN", t);
                }
            }
        }
    }

    /**
     * Only the node module's service is stopped here; children are reached through startShutdown
     * and destroyModules.
     */
    void stopService() throws Exception {
        synchronized (this) {
            nodeModule.stopService();
        }
    }

    /**
     * Destroys in moduleList order, the same order as initialization; each failure is logged and
     * the loop moves on.
     */
    void destroyModules() {
        synchronized (this) {
            for (Iterator i = moduleList.iterator(); i.hasNext();) {
                ModuleInstance module = (ModuleInstance) i.next();
                ModuleConfiguration config = module.getConf();
                ModuleName name = config.getModuleName();
                try {
                    module.destroy();
                    Res.boot().info(Res.BOOT_MODULE_DESTROY_SUCCEEDED, config.getDisplayName());
                } catch (Throwable t) {
                    Res.boot().warn(Res.BOOT_MODULE_DESTROY_FAILED, config.getDisplayName(), t);
                }
            }
        }
    }

    // 指定時刻までシャットダウンを遅延させて実行するスレッド
    class ShutdownThread extends Thread {
        /**
         * Every field below is read and written only while holding this monitor. It serializes the
         * hook, scheduling, the waiting loop and the teardown.
         */
        private final Object mutex = new Object();
        /**
         * Absolute deadline in epoch milliseconds; zero means no shutdown has been scheduled.
         */
        private long shutdownStart;
        private boolean reboot;
        /**
         * Becomes 1 after any failed teardown step and is passed to System.exit.
         */
        private int exitStatus = 0;
        /**
         * Set in the finally of shutdown, so teardown runs at most once whichever path triggers
         * it.
         */
        private boolean shutdownEnd = false;

        ShutdownThread() {
            super("ShutdownThread");
        }

        /**
         * Tears down synchronously on the caller's thread without calling System.exit. It can run
         * while run() is waiting, because wait releases the monitor. Afterwards the waiting thread
         * sees shutdownEnd, returns, and still reaches its exit call.
         */
        void shutdownHook() {
            synchronized (mutex) {
                if (shutdownEnd) {
                    return;
                }
                Res.boot().notice(Res.BOOT_SHUTDOWN_DETECTED);
                DataSpiderKernel.this.shutdownDetected(0, false);
                // Teardown from the hook never reboots, even if a reboot shutdown had been
                // scheduled.
                reboot = false;
                shutdown();
            }
        }

        void start(long afterMillisec, boolean reboot) {
            synchronized (mutex) {
                if (shutdownStart > 0L) {
                    throw new AlreadyShutdownException();
                }
                if (reboot) {
                    if (afterMillisec == 0) {
                        Res.boot().notice(Res.BOOT_SHUTDOWN_REBOOT_NOW);
                    }
                    else {
                        Res.boot().notice(Res.BOOT_SHUTDOWN_REBOOT_AFTER,
                                new String[] { new TimePeriod(afterMillisec).toString() });
                    }
                }
                else {
                    if (afterMillisec == 0) {
                        Res.boot().notice(Res.BOOT_SHUTDOWN_REQUEST_NOW);
                    }
                    else {
                        Res.boot().notice(Res.BOOT_SHUTDOWN_REQUEST_AFTER,
                                new String[] { new TimePeriod(afterMillisec).toString() });
                    }
                }
                DataSpiderKernel.this.shutdownDetected(afterMillisec, reboot);
                // A delay of 0 makes the deadline now, so run skips its wait loop and tears down
                // at once. Modules have already been told through shutdownDetected before the
                // thread starts.
                shutdownStart = System.currentTimeMillis() + afterMillisec;
                this.reboot = reboot;
                // The thread is started while this method still holds the monitor, so run blocks
                // until scheduling is complete.
                start();
            }
        }

        /**
         * Waits in chunks until the deadline and calls beforeShutdown with the remaining time at
         * each checkpoint. Then it tears down and always ends with System.exit.
         */
        public void run() {
            try {
                synchronized (mutex) {
                    try {
                        long afterMillisec = shutdownStart - System.currentTimeMillis();
                        while (afterMillisec > 0L) {
                            try {
                                long time = 0L;
                                // Picks the next checkpoint as the remaining time to announce.
                                // Example: 9,000,000 ms left gives hours (9,000,000-1)/3,600,000 =
                                // 2, so it waits 1,800,000 ms and announces 7,200,000. Next,
                                // (7,200,000-1) gives 1 hour: wait one hour and announce
                                // 3,600,000. The -1 keeps an exact hour multiple from choosing
                                // itself, which would mean wait(0), and wait(0) waits
                                // indefinitely.
                                if (afterMillisec > 1 * 60 * 60 * 1000) {
                                    long hours = (afterMillisec - 1) / (60 * 60 * 1000);
                                    time = hours * 60 * 60 * 1000;
                                }
                                else if (afterMillisec > 30 * 60 * 1000) {
                                    time = 30 * 60 * 1000;
                                }
                                else if (afterMillisec > 10 * 60 * 1000) {
                                    time = 10 * 60 * 1000;
                                }
                                else if (afterMillisec > 5 * 60 * 1000) {
                                    time = 5 * 60 * 1000;
                                }
                                else if (afterMillisec > 3 * 60 * 1000) {
                                    time = 3 * 60 * 1000;
                                }
                                else if (afterMillisec > 2 * 60 * 1000) {
                                    time = 2 * 60 * 1000;
                                }
                                else if (afterMillisec > 60 * 1000) {
                                    time = 1 * 60 * 1000;
                                }
                                else if (afterMillisec > 30 * 1000) {
                                    time = 30 * 1000;
                                }
                                else {
                                    // At 30 seconds or less no further checkpoint is announced;
                                    // the thread simply waits out the rest.
                                    time = 0;
                                }
                                // The strict comparisons above keep this argument positive. wait
                                // also releases the monitor, letting shutdownHook run meanwhile.
                                mutex.wait(afterMillisec - time);
                                // 待機中に既にシャットダウンが完了していれば終了
                                if (shutdownEnd) {
                                    return;
                                }
                                if (time > 0) {
                                    DataSpiderKernel.this.beforeShutdown(time);
                                }
                            } catch (InterruptedException e) {
                                // An interrupt does not shorten the shutdown; the remaining time
                                // is recomputed from the deadline and the loop continues.
                                Res.boot().warn("INTERRUPTED|SHUTDOWN_THREAD", e);
                            }
                            // ループの最後で afterMillisec を更新
                            afterMillisec = shutdownStart - System.currentTimeMillis();
                        }
                    }
                    catch (Throwable t) {
                        // Any other failure in the wait loop still leads to teardown through the
                        // finally block, and the exit status becomes 1.
                        Res.boot().fatal("FAILED|SHUTDOWN_THREAD|RUN", t);
                        this.exitStatus = 1;
                    }
                    finally {
                        shutdown();
                    }
                }
            } finally {
                // 後始末
                try {
                    // Failures while logging or sleeping are swallowed, so System.exit is always
                    // reached.
                    Res.kernel().info("EXIT|STATUS=" + this.exitStatus);
                    sleep(500);
                } catch (Throwable t) {
                }
                System.exit(this.exitStatus);
            }
        }

        /**
         * The caller must hold mutex; this is checked only when assertions are enabled. Each step
         * has its own catch, so a failure sets exitStatus to 1 without skipping later steps.
         * Modules are notified, then the service stops, then modules are destroyed, and only then
         * does the reboot command run.
         */
        private void shutdown() {
            assert holdsLock(mutex);
            if (shutdownEnd) {
                return;
            }
            try {
                System.gc();
                Runtime.getRuntime().runFinalization();
                // 通知
                try {
                    DataSpiderKernel.this.startShutdown();
                }
                catch (Throwable t) {
                    Res.boot().error("FAILED|SHUTDOWN_THREAD|START_SHUTDOWN", t);
                    this.exitStatus = 1;
                }
                try {
                    Res.boot().info(Res.BOOT_NODE_SERVICE_STOP);
                    DataSpiderKernel.this.stopService();
                    Res.boot().info(Res.BOOT_NODE_SERVICE_STOP_SUCCEEDED);
                } catch (Throwable t) {
                    Res.boot().warn(Res.BOOT_NODE_SERVICE_STOP_FAILED, t);
                    this.exitStatus = 1;
                }
                try {
                    Res.boot().info(Res.BOOT_KERNEL_DESTROY);
                    DataSpiderKernel.this.destroyModules();
                    Res.boot().info(Res.BOOT_KERNEL_DESTROY_END);
                } catch (Throwable t) {
                    Res.boot().warn("FAILED|SHUTDOWN_THREAD|DESTROY", t);
                    this.exitStatus = 1;
                }
                // 再起動トリガ設置
                if (this.reboot) {
                    try {
                        if (!DataSpiderKernel.this.setupRebootTrigger()) {
                            this.exitStatus = 1;
                        }
                    }
                    catch (Throwable t) {
                        Res.boot().error("FAILED|SHUTDOWN_THREAD|SETUP_REBOOT_TRIGGER", t);
                        this.exitStatus = 1;
                    }
                }
            }
            finally {
                shutdownEnd = true;
            }
        }
    }

    /**
     * Builds and runs the reboot command and waits for it to finish, returning true only for exit
     * value 0. Example: command "bin/restart.sh" with args "-q" becomes "sh bin/restart.sh -q". A
     * command without ".sh", or one already starting with "sh ", is used as is. A null or empty
     * command throws IllegalStateException.
     */
    boolean setupRebootTrigger() throws Exception {
        if (rebootCommand == null || rebootCommand.equals("")) {
            throw new IllegalStateException("RebootCommand is not available");
        }
        String cmd = rebootCommand;
        if (rebootCommand.endsWith(".sh") && !rebootCommand.startsWith("sh ")) {
            cmd = "sh " + rebootCommand;
        }
        if (rebootCommandArgs != null) {
            cmd = cmd + " " + rebootCommandArgs;
        }
        Res.boot().info("REBOOT_START|COMMAND=" + cmd);
        Runtime runtime = Runtime.getRuntime();
        // Runtime.exec(String) splits the command on whitespace, so each space-separated piece
        // becomes a separate argument.
        Process process = runtime.exec(cmd);
        // The process output goes to two log streams, one logging at info and one at warning
        // level, while the thread below blocks in waitFor.
        new ProcessMonitor(process, new LogOutputStream() {
            protected void log(String msg) {
                Res.boot().info(msg);
            }
        }, new LogOutputStream() {
            protected void log(String msg) {
                Res.boot().warn(msg);
            }
        }).start();
        int value = process.waitFor();
        if (value == 0) {
            Res.boot().info("REBOOT_END|EXIT_VALUE=" + value);
            return true;
        }
        else {
            Res.boot().warn("REBOOT_END|EXIT_VALUE=" + value);
            return false;
        }
    }
}
