package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Test support: the resource and operation contexts the directory adapter sees in the server, with
 * the adapter's resources registered by name.
 */
public class ADTestContext implements ResourceContext, OperationContext {

    /** A resource configuration as the component manager hands it to a factory. */
    public static class RConf extends ConfigurationImpl implements ResourceConfiguration {
    }

    /** An operation configuration as the component manager hands it to a factory. */
    public static class OConf extends ConfigurationImpl implements OperationConfiguration {
    }

    private final LoggingContext log = new LogAPI("test.dp.activedirectory");

    private final Map<String, Resource> resources = new HashMap<String, Resource>();

    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    public void putResource(String name, Resource resource) {
        resources.put(name, resource);
    }

    public String getModuleName() {
        return "activedirectory_adapter";
    }

    public File getModuleDir() {
        return new File("home/plugin/data_processing/modules/activedirectory_adapter");
    }

    public void checkInterrupted() throws InterruptedException {
    }

    public LoggingContext log() {
        return log;
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public Object getProxy(Class name) throws Exception {
        throw new UnsupportedOperationException(name.getName());
    }

    public Resource getResource(String id) throws Exception {
        return resources.get(id);
    }

    public boolean isParallelStreamProcessing() throws Exception {
        return false;
    }

    public String getOption(String key) throws Exception {
        return null;
    }

    public Object getAttribute(Object key) throws Exception {
        return attributes.get(key);
    }

    public Object setAttribute(Object key, Object value) throws Exception {
        return attributes.put(key, value);
    }
}
