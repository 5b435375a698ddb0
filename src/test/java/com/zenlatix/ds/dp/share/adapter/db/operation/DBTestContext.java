package com.zenlatix.ds.dp.share.adapter.db.operation;

import com.zenlatix.ds.dp.spi.AdapterTestContext;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Test support: the module, resource and operation contexts a database adapter sees in the server.
 * The module class loader can carry vendor driver classes (as a module directory would), here
 * small stand-ins compiled by the test that hand on to an in-process H2 database.
 */
public class DBTestContext extends AdapterTestContext implements DataProcessingModuleContext {

	/** Source of a stand-in Oracle XA data source that hands on to H2 in Oracle mode (database named by the SID). */
	public static final String ORACLE_XA_DATA_SOURCE = "package oracle.jdbc.xa.client;\n"
			+ "public class OracleXADataSource implements javax.sql.XADataSource {\n"
			+ "  private final org.h2.jdbcx.JdbcDataSource h2 = new org.h2.jdbcx.JdbcDataSource();\n"
			+ "  public void setURL(String url) {\n"
			+ "    h2.setURL(\"jdbc:h2:mem:\" + url.substring(url.lastIndexOf(':') + 1) + \";MODE=Oracle;DB_CLOSE_DELAY=-1\");\n"
			+ "  }\n"
			+ "  public javax.sql.XAConnection getXAConnection() throws java.sql.SQLException { return h2.getXAConnection(); }\n"
			+ "  public javax.sql.XAConnection getXAConnection(String u, String p) throws java.sql.SQLException { return h2.getXAConnection(u, p); }\n"
			+ "  public java.io.PrintWriter getLogWriter() { return null; }\n"
			+ "  public void setLogWriter(java.io.PrintWriter out) { }\n"
			+ "  public void setLoginTimeout(int seconds) { }\n"
			+ "  public int getLoginTimeout() { return 0; }\n"
			+ "  public java.util.logging.Logger getParentLogger() { return null; }\n"
			+ "}\n";

	private final ClassLoader classLoader;

	public DBTestContext(File moduleDir, ClassLoader classLoader) {
		// The module name is the directory name, so callers name their folders after the module,
		// such as "xa_oracle11g_adapter".
		super(moduleDir.getName(), moduleDir, "test.dp.db");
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
		// The four fixed arguments (-d, the output folder, -cp and the class path) come first,
		// then one file per source.
		String[] args = new String[sources.size() + 4];
		int i = 0;
		args[i++] = "-d";
		args[i++] = out.getPath();
		args[i++] = "-cp";
		// The run's class path lets the sources refer to H2 classes.
		args[i++] = System.getProperty("java.class.path");
		for (Map.Entry<String, String> e : sources.entrySet()) {
			// The file path follows the package. For example, "oracle.jdbc.driver.OracleDriver" is
			// written to src/oracle/jdbc/driver/OracleDriver.java.
			File f = new File(src, e.getKey().replace('.', '/') + ".java");
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), e.getValue().getBytes("UTF-8"));
			args[i++] = f.getPath();
		}
		// This is null on a Java runtime without a compiler, so the call below needs a JDK.
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// With null streams, javac writes its diagnostics to standard error. A nonzero result
		// means at least one source did not compile.
		if (javac.run(null, null, null, args) != 0) {
			throw new IllegalStateException("stand-in drivers do not compile: " + Arrays.toString(args));
		}
		final java.util.Set<String> own = sources.keySet();
		return new URLClassLoader(new URL[] { out.toURI().toURL() }, DBTestContext.class.getClassLoader()) {
			// The named classes are defined by this loader even when the parent could load them.
			// findLoadedClass comes first because defining a class a second time throws
			// LinkageError. All other classes go parent-first.
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (own.contains(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
				return super.loadClass(name, resolve);
			}
		};
	}

	public ClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Every call throws, naming the class asked for.
	 */
	public Object getProxy(Class name) throws Exception {
		throw new UnsupportedOperationException(name.getName());
	}
}
