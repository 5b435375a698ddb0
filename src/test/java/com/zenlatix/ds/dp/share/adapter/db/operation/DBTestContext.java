package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test support: the module, resource and operation contexts a database adapter sees in the server.
 * The module class loader can carry vendor driver classes (as a module directory would), here
 * small stand-ins compiled by the test that hand on to an in-process H2 database.
 */
public class DBTestContext implements DataProcessingModuleContext, ResourceContext, OperationContext {

	/** A resource configuration as the component manager hands it to a factory. */
	public static class RConf extends ConfigurationImpl implements ResourceConfiguration {
	}

	/** An operation configuration as the component manager hands it to a factory. */
	public static class OConf extends ConfigurationImpl implements OperationConfiguration {
	}

	private final File moduleDir;

	private final ClassLoader classLoader;

	private final LoggingContext log = new LogAPI("test.dp.db");

	private final Map<String, Resource> resources = new HashMap<String, Resource>();

	private final Map<Object, Object> attributes = new HashMap<Object, Object>();

	public DBTestContext(File moduleDir, ClassLoader classLoader) {
		this.moduleDir = moduleDir;
		this.classLoader = classLoader;
	}

	/**
	 * A module class loader that defines the given classes (source code by class name) itself and
	 * takes everything else from the test class path.
	 */
	public static ClassLoader moduleLoader(File dir, Map<String, String> sources) throws Exception {
		File src = new File(dir, "src");
		File out = new File(dir, "classes");
		out.mkdirs();
		String[] args = new String[sources.size() + 4];
		int i = 0;
		args[i++] = "-d";
		args[i++] = out.getPath();
		args[i++] = "-cp";
		args[i++] = System.getProperty("java.class.path");
		for (Map.Entry<String, String> e : sources.entrySet()) {
			File f = new File(src, e.getKey().replace('.', '/') + ".java");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), e.getValue().getBytes("UTF-8"));
			args[i++] = f.getPath();
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		if (javac.run(null, null, null, args) != 0) {
			throw new IllegalStateException("stand-in drivers do not compile: " + Arrays.toString(args));
		}
		final java.util.Set<String> own = sources.keySet();
		return new URLClassLoader(new URL[] { out.toURI().toURL() }, DBTestContext.class.getClassLoader()) {
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (own.contains(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
				return super.loadClass(name, resolve);
			}
		};
	}

	public void putResource(String name, Resource resource) {
		resources.put(name, resource);
	}

	public String getModuleName() {
		return moduleDir.getName();
	}

	public File getModuleDir() {
		return moduleDir;
	}

	public void checkInterrupted() throws InterruptedException {
	}

	public LoggingContext log() {
		return log;
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	public Object getProxy(Class name) throws Exception {
		throw new UnsupportedOperationException(name.getName());
	}

	public Resource getResource(String id) throws Exception {
		Resource r = resources.get(id);
		if (r == null) {
			throw new IllegalArgumentException("resource not found: " + id);
		}
		return r;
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
