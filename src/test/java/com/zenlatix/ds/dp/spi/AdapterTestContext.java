package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test support: the resource and operation context the component manager hands an adapter, with
 * the adapter's resources registered by name, and the helpers adapter tests share to configure,
 * run an operation and read its result table.
 */
public class AdapterTestContext implements ResourceContext, OperationContext {

    /** A resource configuration as the component manager hands it to a factory. */
    public static class RConf extends ConfigurationImpl implements ResourceConfiguration {
    }

    /** An operation configuration as the component manager hands it to a factory. */
    public static class OConf extends ConfigurationImpl implements OperationConfiguration {
    }

    /** A configuration that serves a resource factory as well as an operation factory. */
    public static class Conf extends ConfigurationImpl implements OperationConfiguration, ResourceConfiguration {
    }

    private final String moduleName;

    private final File moduleDir;

    private final LoggingContext log;

    private final Map<String, Resource> resources = new HashMap<String, Resource>();

    private final Map<Object, Object> attributes = new HashMap<Object, Object>();

    public AdapterTestContext(String moduleName, File moduleDir, String logName) {
        this.moduleName = moduleName;
        this.moduleDir = moduleDir;
        this.log = new LogAPI(logName);
    }

    public void putResource(String name, Resource resource) {
        resources.put(name, resource);
    }

    public String getModuleName() {
        return moduleName;
    }

    public File getModuleDir() {
        return moduleDir;
    }

    /**
     * Never interrupted, so an operation that polls for cancellation runs to its end.
     */
    public void checkInterrupted() throws InterruptedException {
    }

    public LoggingContext log() {
        return log;
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    /** No server managers here: null for every proxy. */
    public Object getProxy(Class name) throws Exception {
        return null;
    }

    /**
     * Null for an id never registered through putResource.
     */
    public Resource getResource(String id) throws Exception {
        return resources.get(id);
    }

    public boolean isParallelStreamProcessing() throws Exception {
        return false;
    }

    /**
     * No options are set: null for every key.
     */
    public String getOption(String key) throws Exception {
        return null;
    }

    public Object getAttribute(Object key) throws Exception {
        return attributes.get(key);
    }

    public Object setAttribute(Object key, Object value) throws Exception {
        // Returns the previous value for the key, or null, as Map.put does.
        return attributes.put(key, value);
    }

    /** A tree node with the given children. */
    public static NodeValue node(String name, String value, NodeValue... children) {
        NodeValue n = new NodeValue(name, value);
        // setChildren is called only when children are given, so a leaf is built with the plain
        // constructor alone.
        if (children.length > 0) {
            n.setChildren(children);
        }
        return n;
    }

    /** Executes the operation and destroys it. */
    public static Map run(Operation op, Map input) throws Exception {
        try {
            // destroy runs in finally, so the operation is released even when execute throws; the
            // exception still reaches the test.
            return op.execute(input);
        } finally {
            op.destroy();
        }
    }

    /** Creates the operation from the factory, executes and destroys it. */
    public static Map run(OperationFactory factory, OperationConfiguration conf, OperationContext context, Map input)
            throws Exception {
        // If createOperation throws, there is no operation yet and nothing is destroyed.
        return run(factory.createOperation(conf, context), input);
    }

    /** The string values of the result table's rows. */
    public static List<List<String>> rows(Object table) throws Exception {
        return rows(table, 0);
    }

    /** The string values of the result table's rows, from the given column on. */
    public static List<List<String>> rows(Object table, int firstColumn) throws Exception {
        List<List<String>> rows = new ArrayList<List<String>>();
        // The iterator is closed in finally, also when reading a row fails.
        TableRowIterator i = DataParserFactory.newTableRowIterator(table);
        try {
            while (i.hasNext()) {
                Row row = i.next();
                List<String> values = new ArrayList<String>();
                // Columns before firstColumn are skipped: firstColumn 1 on a three-column row
                // gives two values.
                for (int j = firstColumn; j < row.getColumnCount(); j++) {
                    // A null column stays a null entry, so each list has one entry per column from
                    // firstColumn on.
                    values.add(row.getColumn(j) == null ? null : row.getColumn(j).getStringValue());
                }
                rows.add(values);
            }
        } finally {
            i.close();
        }
        return rows;
    }
}
