package com.zenlatix.ds.common.fw;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.jar.Attributes;

/**
 * API for local system parameters (ex. filesystem path, directory path, etc).
 *
 */
public class LocalSystem {

    /**
     * DataSpider local filesystem separator always '/'.
     *
     */
    public static final char DS_FILE_SEPARATOR_CHAR = '/';

    /**
     * Always returns "/" whatever the host OS, so built paths use the same separator on Windows.
     */
    public static String getDSFileSeparater() {
        return String.valueOf(DS_FILE_SEPARATOR_CHAR);
    }

    /**
     * Returns local host system line.separator.
     *
     * <p>
     * Should replace calls to {@link System#getProperty(String)}
     * with [line.separator] argument with this method.
     * </p>
     *
     * @return system default line separator
     */
    public static String getLineSeparator() {

        return LINE_SEPARATOR;

    }

    /**
     * Returns local host system charset for file content.
     *
     * <p>
     * Should replace calls to {@link System#getProperty(String)}
     * with [file.encoding] argument with this method.
     * </p>
     *
     * @return system default file encoding
     */
    public static String getFileEncoding() {

        return FILE_ENCODING;

    }

    /**
     * Returns local host system name.
     *
     * <p>
     * Should replace calls to {@link System#getProperty(String)}
     * with [os.name] argument with this method.
     * </p>
     *
     * @return system name
     */
    public static String getOSName() {

        return OS_NAME;

    }

    /**
     * Returns local host system is Windows or not.
     *
     * @return Windows or not.
     */
    public static boolean isWindows() {

        return IS_WINDOWS;

    }

    /**
     * Returns the local host address.
     *
     * @return local host address
     */
    public static String getLocalAddress() {
        return LOCAL_ADDR;
    }

    /**
     * Returns API to the common classloader.
     *
     * @return classloader
     */
    public static ClassLoader getCommonClassLoader() {
        return COMMON_CLASS_LOADER;
    }

    /**
     * Returns DataSpider Home Directory.
     *
     * @return home directory
     */
    public static String getDataSpiderHomeDir() {
        // All directory and host getters go through CONF, which is resolved once in the static
        // initializers below.
        return CONF.getHome();
    }

    /**
     * Returns DataSpider Server host name.
     *
     * @return server host name
     */
    public static String getServerHost() {
        return CONF.getServerHost();
    }

    /**
     * Returns DataSpider Server port.
     *
     * @return server port
     */
    public static int getServerPort() {
        return CONF.getServerPort();
    }

    public static String getVMID() {
        return VMID;
    }

    /**
     * Returns Full DataSpider PackageName.
     *
     * @return PackageName
     * @see #getProductionTitle()
     */
    public static String getProductName() {
        return getProductionTitle();
    }

    /**
     * Returns BuildNo.
     *
     * @return BuildNo
     * @see #getProductionVersion()
     */
    public static String getProductVersion() {
        return getProductionVersion();
    }

    /**
     * Returns Production-Title of manifest.
     *
     * @return Production-Title
     */
    public static String getProductionTitle() {
        return CONF.getVersionValue("Production-Title");
    }

    /**
     * Returns Production Abbreviation of manifest.
     *
     * @return Production-Abbreviation
     */
    public static String getProductionAbbreviation() {
        return CONF.getVersionValue("Production-Abbreviation");
    }

    /**
     * Returns ProductionContext of manifest.
     *
     * @return Production-Context
     */
    public static String getProductionContext() {
        return CONF.getVersionValue("Production-Context");
    }

    /**
     * Returns Production Description of manifest.
     * <p>
     *  If not found then return Production-Title + WHITESPACE + Production-Version
     * </p>
     *
     * @return Production Description
     */
    public static String getProductionDescription() {
        String val = CONF.getVersionValue("Production-Description");
        if (val == null || val.equals("")) {
            // Falls back to title and version joined by one space; if those are missing too, the
            // result may contain "null".
            val = getProductionTitle() + " " + getProductionVersion();
        }
        return val;
    }

    /**
     * Returns Production-Version of manifest.
     * <p>
     *  If not found then return Specification-Version
     * </p>
     *
     * @return Production-Version
     */
    public static String getProductionVersion() {
        String val = CONF.getVersionValue("Production-Version");
        if (val == null || val.equals("")) {
            // A missing or empty Production-Version falls back to Specification-Version, which
            // itself may be null.
            val = getSpecificationVersion();
        }

        return val;
    }

    /**
     * Returns Production-Vendor of manifest.
     * <p>
     *  If not found then return Specification-Vendor
     * </p>
     *
     * @return Production-Vendor
     */
    public static String getProductionVendor() {
        String val = CONF.getVersionValue("Production-Vendor");
        if (val == null || val.equals("")) {
            // Same fallback rule as the version: an empty value is treated like a missing one.
            val = getSpecificationVendor();
        }
        return val;
    }

    /**
     * Returns Production-Vendor-Copyright of manifest.
     *
     * @return Production-Vendor-Copyright
     */
    public static String getProductionVendorCopyright() {
        return CONF.getVersionValue("Production-Vendor-Copyright");
    }


    /**
     * Returns Specification-Title of manifest.
     *
     * @return Specification-Title
     */
    public static String getSpecificationTitle() {
        return CONF.getVersionValue(Attributes.Name.SPECIFICATION_TITLE.toString());
    }

    /**
     * Returns Specification-Version of manifest.
     *
     * @return Specification-Version
     */
    public static String getSpecificationVersion() {
        return CONF.getVersionValue(Attributes.Name.SPECIFICATION_VERSION.toString());
    }

    /**
     * Returns Specification-Vendor of manifest.
     *
     * @return Specification-Vendor
     */
    public static String getSpecificationVendor() {
        return CONF.getVersionValue(Attributes.Name.SPECIFICATION_VENDOR.toString());
    }


    /**
     * Returns Implementation-Title of manifest.
     *
     * @return Implementation-Title
     */
    public static String getImplementationTitle() {
        return CONF.getVersionValue(Attributes.Name.IMPLEMENTATION_TITLE.toString());
    }

    /**
     * Returns Implementation-Version of manifest.
     *
     * @return Implementation-Version
     */
    public static String getImplementationVersion() {
        return CONF.getVersionValue(Attributes.Name.IMPLEMENTATION_VERSION.toString());
    }

    /**
     * Returns Implementation-Vendor of manifest.
     *
     * @return Implementation-Vendor
     */
    public static String getImplementationVendor() {
        return CONF.getVersionValue(Attributes.Name.IMPLEMENTATION_VENDOR.toString());
    }



    /**
     * Returns dataspider directory path to the child
     *
     * @return path
     */
    public static String getDataSpiderDir(String child) {
        return CONF.getDir(child);
    }

    /**
     * Returns DataDirectory path.
     *
     * @return DataDirectory
     */
    public static String getDataDir() {
        return CONF.getDir("data");
    }

    /**
     * Returns SamplesDirectory path.
     *
     * @return SamplesDirectory
     */
    public static String getSamplesDir() {
        return CONF.getDir("samples");
    }

    /**
     * Returns Temp Directory path.
     *
     * @return Temp Directory path
     */
    public static String getTmpDir() {
        // The first result is cached for the JVM's lifetime, so a directory created or removed
        // later is not noticed.
        if (tmpDirCache != null) {
            return tmpDirCache;
        }

        String tmpDir = getProperty("ds.system.tmp.dir");
        // The property is used only if it names an existing path; otherwise the configured "tmp"
        // directory is used.
        if (tmpDir != null && new File(tmpDir).exists()) {
            tmpDirCache = tmpDir;
        } else {
            tmpDirCache = CONF.getDir("tmp");
        }
        return tmpDirCache;
    }

    /**
     * @return Log path
     */
    public static String getLogsDir() {
        // Cached once; a null result is not cached, so the lookup repeats until the property is
        // set.
        if (logsDirCache == null) {
            logsDirCache = ResourceManager.getInstance().getProperties().getProperty("dslog.dir");
        }
        return logsDirCache;
    }

    /**
     * Returns LicenseDirectory path.
     *
     * @return LicenseDirectory path
     */
    public static String getLicDir() {
        return CONF.getDir("lic");
    }

    /**
     * Returns BinaryDirectory path.
     *
     * @return BinaryDirectory path
     */
    public static String getBinDir() {
        return CONF.getDir("bin");
    }

    /**
     * Returns ConfigurationDirectory path.
     *
     * @return ConfigurationDirectory path
     */
    public static String getConfDir() {
        return CONF.getDir("conf");
    }

    /**
     * Returns Configuration File path.
     *
     * @param child The file name
     * @return Configuration File path
     */
    public static String getConfFile(String child) {
        // Joins with '/' directly; a child that starts with a separator gives a doubled slash.
        return getConfDir() + DS_FILE_SEPARATOR_CHAR + child;
    }

    /**
     * Returns PluginDirectory path.
     *
     * @return PluginDirectory path
     */
    public static String getPluginDir() {
        return CONF.getDir("plugin");
    }

    /**
     * Returns PluginDirectory path to the plugin.
     *
     * @param child The plugin name
     * @return Plugin Directory path to the plugin.
     */
    public static String getPluginDir(String child) {
        return getPluginDir() + DS_FILE_SEPARATOR_CHAR + child;
    }

    /**
     * Returns SystemDirectory path.
     *
     * @return SystemDirectory path
     */
    public static String getSystemDir() {
        return CONF.getDir("system");
    }

    /**
     * Returns SystemDirectory path to the file or directory.
     *
     * @param child The file or directory name
     * @return SystemDirectory path to the child
     */
    public static String getSystemDir(String child) {
        return getSystemDir() + DS_FILE_SEPARATOR_CHAR + child;
    }

    /**
     * Returns SystemConfigurationDirectory path.
     *
     * @return SystemConfigurationDirectory path
     */
    public static String getSystemConfDir() {
        return getSystemDir() + DS_FILE_SEPARATOR_CHAR + "conf";
    }

    /**
     * Returns SystemConfigurationFilePath.
     *
     * @param child the File name
     * @return SystemConfigurationFilePath
     */
    public static String getSystemConfFile(String child) {
        return getSystemConfDir() + DS_FILE_SEPARATOR_CHAR + child;
    }

    /**
     * Returns WorkDirectory path.
     *
     * @return WorkDirectory path
     */
    public static String getWorkDir() {
        // Nested path under the home directory; getWorkDir(String) appends to it with '/'.
        return CONF.getDir("system/.work");
    }

    /**
     * Returns WorkDirectory path to the file or directory.
     *
     * @param child The file or directory name
     * @return WorkDirectory path to the child
     */
    public static String getWorkDir(String child) {
        return getWorkDir() + DS_FILE_SEPARATOR_CHAR + child;
    }

    /*
     * Returns SchemaDirectory path.
     * @return SchemaDirectory path
     */
    public static String getSchemaDir() {
        return CONF.getDir("schema");
    }

    /**
     * Returns ReportDirectory path.
     *
     * @return ReportDirectory path
     */
    public static String getReportDir() {
        return CONF.getDir("report");
    }

    /**
     * Returns ImageDirectory path.
     *
     * @return ImageDirectory path
     */
    public static String getImageDir() {
        return CONF.getDir("system/images");
    }

    /* Conveniences. */
    private final static String LINE_SEPARATOR = getProperty("line.separator", "\n");
    /**
     * May be null when the property is absent or the security manager denies access.
     */
    private final static String FILE_ENCODING  = getProperty("file.encoding");

    /**
     * The empty default keeps IS_WINDOWS from throwing on toLowerCase when os.name is unreadable.
     */
    private final static String OS_NAME
        = getProperty("os.name", "");

    /**
     * Case-insensitive substring match, so any OS name containing "windows" counts.
     */
    private final static boolean IS_WINDOWS
        = LocalSystem.OS_NAME.toLowerCase().indexOf("windows") != -1;


    /**
     * Static fields initialize in textual order, so CONF is set before VERSION_FILE below calls
     * getSystemDir.
     */
    private final static Configuration CONF = Configuration.getInstance();

    private final static String VMID = GID.nextID();

    private final static String LOCAL_ADDR;

    static {
        String localaddr = null;
        try {
            // Any failure resolving the local host falls back to the IPv4 loopback address instead
            // of failing class load.
            localaddr = InetAddress.getLocalHost().getHostAddress();
        } catch (Exception e) {
            localaddr = "127.0.0.1";
        }
        LOCAL_ADDR = localaddr;
    }

    private final static ClassLoader COMMON_CLASS_LOADER;

    static {
        ClassLoader cl = null;
        try {
            // Loaded reflectively so this class works without the boot class on the classpath;
            // absent, the defining loader is used.
            Class commonClassLoader = Class.forName("com.zenlatix.ds.boot.CommonClassLoader");
            Method method = commonClassLoader.getMethod("getInstance");
            cl = (ClassLoader) method.invoke(null);
        } catch (ClassNotFoundException e) {
            cl = LocalSystem.class.getClassLoader();
        } catch (Throwable e) { // Reflectionによりここでスローされる例外は
                                // ClassNotFoundException だけではない
            System.err.println("[WARN] CommonClassLoader load failed.: " + e);
            cl = LocalSystem.class.getClassLoader();
        } finally {
            // Assigned in finally so the final field is set exactly once on every path.
            COMMON_CLASS_LOADER = cl;
        }
    }

    private static String tmpDirCache = null;

    private static String logsDirCache = null;


    /**
     * Get a system property. In security-restrictive environments, the security
     * manager may not permit this method to succeed, so null is returned.
     *
     * @param key The property to get.
     * @return The property value or null if failed.
     */
    private static String getProperty(String key) {
        try {
            return System.getProperty(key);
        } catch (SecurityException e) {
            return null;
        }
    }


    /**
     * Get a system property. In securty-restrictive environments, the security
     * manager may not permit this method to succeed, so the default value is returned.
     *
     * @param key The property to get.
     * @param defaultValue The value to return on failure.
     * @return The property value or the default value if failed.
     */
    private static String getProperty(String key, String defaultValue) {
        try {
            return System.getProperty(key, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }

    /**
     * Depends on CONF already being initialized; moving this field above CONF would give a
     * NullPointerException at class load.
     */
    public final static File VERSION_FILE = new File(LocalSystem.getSystemDir(), "common/lib/dsversion.jar");

    /**
     *  return invalid character for FileName.
     */
    public static char[] getInvalidFileNameChars() {
        // Only Windows has a defined set; callers on other systems must expect
        // UnsupportedOperationException.
        if (isWindows()) {
            return new char[]{'/', '\\', '<', '>', '*', '?', '"', '|', ':', ';'};
        } else {
            throw new UnsupportedOperationException("This method supports windows only.");
        }

    }
}
