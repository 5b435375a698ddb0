/*
 * Embeds a Tomcat server for the module. setModuleContext reads the port, the SSL flag, the SSL
 * port and the key store password from the module attributes and resolves directories under the
 * module's base dir. init fetches the license manager, and startService then builds an engine, a
 * host and contexts and starts them. Servlets passed to addServlet before start are wired into the
 * product context, either by class or, for instances, through DelegateServlet and a servlet
 * context attribute. setModuleContext must run first, because the setters and init use the stored
 * context.
 */
package com.zenlatix.ds.kernel.modules.connector.web;

import com.zenlatix.ds.common.fw.AlreadyStartedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderWebContainer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.Servlet;

import org.apache.catalina.Connector;
import org.apache.catalina.Engine;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Wrapper;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.deploy.SecurityCollection;
import org.apache.catalina.deploy.SecurityConstraint;
import org.apache.catalina.loader.WebappLoader;
import org.apache.catalina.logger.LoggerBase;
import org.apache.catalina.startup.Embedded;
import org.apache.coyote.tomcat5.CoyoteServerSocketFactory;

/**
 * DataSpider Web Container
 *
 */
public class DataSpiderWebContainerImpl implements DataSpiderWebContainer,ModuleService {

    /**
     * Transport guarantee for constrained paths; Tomcat sends matching requests from the plain
     * connector to the redirect port that addSSLConnector sets.
     */
    private static final String USER_CONSTRAINT_CONFIDENTIAL = "CONFIDENTIAL";

    /**
     * Resolves to <common>/classes/.keystore. checkStorePassword and the SSL socket factory both
     * read this one file.
     */
    private static final String KEY_STORE =
            LocalSystem.getSystemDir("common") + LocalSystem.getDSFileSeparater() +
             "classes" + LocalSystem.getDSFileSeparater() + ".keystore";

    private ModuleContext context;

    private LicenseManager _licenseManager;

    private boolean useSSL;
    /**
     * Field defaults apply only when the module attributes hold no value. setModuleContext writes
     * the port back when it is absent, but it never writes ssl, sslport or storepass.
     */
    private int port = 7700;
    private int sslPort = 8443;

    private char[] storeRawPassword = "changeit".toCharArray();

    private String dataspiderContextName = LocalSystem.getProductionContext();

    private String catalinaHome;
    private String rootDocBase;
    private String dataspiderDocBase;
    private String appBase;
    private String work;

    /**
     * Filled by addServlet while stopped. On each start, startService turns every entry into a
     * wrapper in the product context.
     */
    private List<ServletInfo> servlets = new ArrayList<ServletInfo>();
    /**
     * Set at the start of startService and cleared by stopService, so it also serves as the
     * started flag that addServlet and startService check.
     */
    private Embedded embedded;

    private StandardContext defaultContext;
    private StandardContext dataspiderContext;
    /**
     * Stays null when the license package type is 2, and addSSLConnector then skips the console
     * constraint.
     */
    private StandardContext wcContext;
    private Connector connector;
    private Connector sslConnector;


    public int getPort(){
        return port;
    }

    public void setPort(int newPort){
        // Writes to the module attributes before the field, so calling this before
        // setModuleContext throws a NullPointerException and leaves the port unchanged.
        context.getAttributes().setInt("port", newPort);
        this.port = newPort;
    }

    public int getSSLPort(){
        return sslPort;
    }

    public void setSSLPort(int newPort){
        context.getAttributes().setInt("sslport", newPort);
        this.sslPort = newPort;
    }

    public boolean useSSL(){
        return useSSL;
    }

    public void setUseSSL(boolean useSSL){
        context.getAttributes().setBoolean("ssl", useSSL);
        this.useSSL = useSSL;
    }

    public char[] getStoreRawPassword() {
        return storeRawPassword;
    }

    public void setStoreRawPassword(char[] storeRawPassword) {
        // Stored through setPassword, which pairs with the getPassword read in setModuleContext.
        context.getAttributes().setPassword("storepass", String.valueOf(storeRawPassword));
        this.storeRawPassword = storeRawPassword;
    }

    public String getKeyStore(){
        return KEY_STORE;
    }

    /**
     * Returns normally only if the key store file opens, loads with the given password, and yields
     * every key under that same password. Otherwise it throws, because the SSL factory is given
     * only this one password.
     */
    public void checkStorePassword(char[] rawStorePassword) throws Exception {

        InputStream in = null;
        try{
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            in = new BufferedInputStream(new FileInputStream(KEY_STORE));
            keyStore.load(in,rawStorePassword);

            Enumeration<String> aliases = keyStore.aliases();
            while(aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                keyStore.getKey(alias, rawStorePassword);
            }
        } finally {
            // The stream is closed even when loading or key recovery fails.
            if(in != null){
                in.close();
            }
        }
    }

    public String getDataspiderContextName(){
        return dataspiderContextName;
    }

    public void setDataspiderContextName(String newDataspiderContextName){
        // The context name is fixed from LocalSystem when the object is constructed.
        throw new UnsupportedOperationException("setDataspiderContextName");
    }

    public void addServlet(String pattern, Class servlet){
        // Registration is refused only while started. After stopService clears embedded, new
        // servlets can be added, and the next start wires them in together with the earlier ones.
        if(embedded != null){
            throw new AlreadyStartedException("WebContainer");
        }
        servlets.add(new ServletClass(pattern, servlet));
    }

    public void addServlet(String pattern, Servlet servlet){
        if(embedded != null){
            throw new AlreadyStartedException("WebContainer");
        }
        servlets.add(new ServletInstance(pattern, servlet));
    }

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;

        ModuleAttributes attr = context.getAttributes();
        // A missing port is written into the attributes, so the attribute exists afterwards. The
        // other three settings override the field defaults only when they are present.
        if(attr.isNull("port")) attr.setInt("port", port);
        port = attr.getInt("port", getPort());

        if(!attr.isNull("ssl")) {
            useSSL = attr.getBoolean("ssl", useSSL());
        }

        if(!attr.isNull("sslport")) {
            sslPort = attr.getInt("sslport", getSSLPort());
        }

        if(!attr.isNull("storepass")) {
            storeRawPassword = attr.getPassword("storepass", String.valueOf(getStoreRawPassword())).toCharArray();
        }

        // Catalina home is <baseDir>/META-INF/catalina, and the ROOT and product doc bases sit in
        // its webapps folder. Only the product folder is created here. appBase is the plugin
        // folder that is scanned for extra web apps at start.
        File catalinaHomeDir = new File(context.getBaseDir(), "META-INF/catalina");
        this.catalinaHome = catalinaHomeDir.getCanonicalPath();
        this.rootDocBase = new File(catalinaHomeDir, "webapps/ROOT").getCanonicalPath();
        File contextFile = new File(catalinaHomeDir, "webapps/" + getDataspiderContextName());
        contextFile.mkdirs();
        this.dataspiderDocBase = contextFile.getCanonicalPath();
        this.appBase = LocalSystem.getPluginDir("tomcat/webapps");
        this.work = LocalSystem.getWorkDir("catalina");
    }

    public void init() throws Exception {
        // startService uses this proxy for its license check, so init must run before
        // startService.
        _licenseManager = (LicenseManager) context.getModuleProxy(LicenseManager.class);

        if(Res.log().isFinestEnabled()) {
            Res.log().finest("Web Container Use SSL:" + useSSL);
        }
    }

    public void startService() throws Exception {
        if(embedded != null){
            throw new AlreadyStartedException("WebContainer");
        }

        // Assigned before anything can fail. If a later step throws, embedded stays set and
        // further startService calls throw AlreadyStartedException until stopService runs.
        embedded = new Embedded();
        embedded.setCatalinaHome(catalinaHome);
        embedded.setLogger(new DataSpiderLogger());

        Engine engine = embedded.createEngine();
        engine.setName(LocalSystem.getProductionAbbreviation());

        StandardHost host = (StandardHost)embedded.createHost("localhost", appBase);
        host.setWorkDir(work);
        engine.addChild(host);
        engine.setDefaultHost(host.getName());

        // The empty path makes this the root context. It and the other contexts load classes
        // through this module's class loader.
        defaultContext = (StandardContext)embedded.createContext("", rootDocBase);
        defaultContext.setLoader(embedded.createLoader(getClass().getClassLoader()));
        host.addChild(defaultContext);

        // Servlets are added to the product context before it is attached to the host.
        dataspiderContext = (StandardContext)embedded.createContext("/"+dataspiderContextName, dataspiderDocBase);
        dataspiderContext.setLoader(embedded.createLoader(getClass().getClassLoader()));

        for(ServletInfo info : servlets){
            Wrapper wrapper = dataspiderContext.createWrapper();
            String name = null;

            if(info instanceof ServletClass){
                ServletClass servlet = (ServletClass)info;
                name = servlet.servletClass.getName();
                wrapper.setName(name);
                wrapper.setServletClass(name);

                // Each class-based servlet gets a loader built from its own class's loader, so
                // Tomcat can create it by name.
                WebappLoader loader = (WebappLoader)embedded.createLoader(servlet.servletClass.getClassLoader());
                wrapper.setLoader(loader);
                loader.setContainer(dataspiderContext);

            } else if(info instanceof ServletInstance){
                // instances are served through DelegateServlet, which looks them up in the servlet context
                ServletInstance servlet = (ServletInstance)info;
                // The class name is used as the wrapper name, the mapping target and the context
                // attribute key that DelegateServlet reads back.
                name = servlet.instance.getClass().getName();
                wrapper.setName(name);
                wrapper.setServletClass(DelegateServlet.class.getName());
                wrapper.addInitParameter(DelegateServlet.KEY_DELEGATEE, name);
                dataspiderContext.getServletContext().setAttribute(name, servlet.instance);
            } else {
                throw new IllegalArgumentException("UnknownType[" + info + "]");
            }

            dataspiderContext.addChild(wrapper);
            dataspiderContext.addServletMapping(info.pattern, name);
        }
        // Servlets in the product context can fetch the module context under the ModuleContext
        // class name.
        dataspiderContext.getServletContext().setAttribute(ModuleContext.class.getName(), context);
        host.addChild(dataspiderContext);

        // The console context is added for every license package type except 2, with its doc base
        // at webapps/WebConsole under catalina home.
        if(_licenseManager.getLicensePackageType().getType() != 2) {
            wcContext = (StandardContext)embedded.createContext("/WebConsole", catalinaHome+"/webapps/WebConsole");
            wcContext.setLoader(embedded.createLoader(getClass().getClassLoader()));
            wcContext.getServletContext().setAttribute(ModuleContext.class.getName(), context);
            host.addChild(wcContext);
        }

        File webApps = new File(appBase);
        File[] docs = webApps.listFiles();

        // Each subfolder of appBase that holds WEB-INF/web.xml as a file becomes a context at
        // /<folder name>. If listFiles returns null, for example when the folder is missing, no
        // apps are added.
        for(int i = 0; docs != null && i < docs.length; i++){
            if(docs[i].isDirectory()){
                File webInf = new File(docs[i], "WEB-INF");
                if(webInf.isDirectory()){
                    File webXml = new File(webInf, "web.xml");
                    if(webXml.exists() && !webXml.isDirectory()){
                        StandardContext context = (StandardContext)embedded.createContext("/"+docs[i].getName(),docs[i].getName());
                        context.setLoader(embedded.createLoader(getClass().getClassLoader()));
                        host.addChild(context);
                    }
                }
            }
        }

        embedded.addEngine(engine);

        // A null address binds all interfaces, and false makes this the non-secure HTTP connector.
        connector = embedded.createConnector((InetAddress)null, port, false);
        embedded.addConnector(connector);

        // This must follow creation of the plain connector, because addSSLConnector sets that
        // connector's redirect port.
        if(useSSL()) {
            addSSLConnector();
        }

        try{
            embedded.start();
        } catch(LifecycleException e){
            // The cause is unwrapped so callers see the underlying Exception or Error. The
            // LifecycleException itself is rethrown when there is no cause or the cause is some
            // other Throwable.
            Throwable t = e.getThrowable();
            if(t == null) throw e;

            if(t instanceof Exception) throw (Exception)t;
            if(t instanceof Error) throw (Error)t;

            throw e;
        }
    }

    public void stopService() throws Exception {
        if(embedded == null) return;

        try{
            embedded.stop();
        } finally {
            // embedded is cleared even if stop throws, so a later startService can run again.
            embedded = null;
        }

    }

    public void destroy() throws Exception {
    }

    private void addSSLConnector() {

        try {
            // Any failure is logged and swallowed, so the server still starts with HTTP only.
            // Because the password check runs first, a bad key store or password adds neither the
            // constraints nor the SSL connector.
            checkStorePassword(getStoreRawPassword());

            SecurityCollection dsSecurityCollection = new SecurityCollection();
            // These four product paths require confidential transport, and the console requires it
            // for all paths.
            dsSecurityCollection.addPattern("/command/*");
            dsSecurityCollection.addPattern("/trigger/*");
            dsSecurityCollection.addPattern("/webServices/*");
            dsSecurityCollection.addPattern("/scriptrunner/*");
            SecurityConstraint dsSecurityconstraint = new SecurityConstraint();
            dsSecurityconstraint.addCollection(dsSecurityCollection);
            dsSecurityconstraint.setUserConstraint(USER_CONSTRAINT_CONFIDENTIAL);
            dataspiderContext.addConstraint(dsSecurityconstraint);

            if(wcContext != null) {
                SecurityCollection wcSecurityCollection = new SecurityCollection();
                wcSecurityCollection.addPattern("/*");
                SecurityConstraint wcSecurityconstraint = new SecurityConstraint();
                wcSecurityconstraint.addCollection(wcSecurityCollection);
                wcSecurityconstraint.setUserConstraint(USER_CONSTRAINT_CONFIDENTIAL);
                wcContext.addConstraint(wcSecurityconstraint);
            }

            connector.setRedirectPort(getSSLPort());
            sslConnector = embedded.createConnector((InetAddress)null, getSSLPort(), true);
            CoyoteServerSocketFactory ssf = (CoyoteServerSocketFactory)sslConnector.getFactory();
            ssf.setKeystoreFile(getKeyStore());
            ssf.setKeystorePass(String.valueOf(getStoreRawPassword()));

            String osName = System.getProperty("os.name").toLowerCase();
            // On AIX the key manager algorithm is set to IbmX509; on other systems the factory
            // keeps its default.
            if(osName.startsWith("aix")) {
                ssf.setAlgorithm("IbmX509");
                if(Res.log().isDebugEnabled()) {
                    Res.log().debug("os.name="+osName);
                    Res.log().debug("algorithm="+ssf.getAlgorithm());
                }
            }

            embedded.addConnector(sslConnector);
        } catch(Exception e) {
             Res.log().warn(Messages.getString("DataSpiderWebContainerImpl.message.could.not.create.sslconnector"), e);
        }
    }

    /**
     * Sends Tomcat's container log messages to the module log at debug level.
     */
    static class DataSpiderLogger extends LoggerBase {
        public void log(String msg) {
            Res.log().debug(msg);
        }

    }

    static class ServletInfo {
        final String pattern;

        ServletInfo(String pattern){
            // Runs inside addServlet, so a null or blank pattern is rejected at registration
            // instead of at start.
            Assert.notNullNorBlank(pattern, "Servlet Pattern");
            this.pattern = pattern;
        }
    }

    static class ServletClass extends ServletInfo {
        /**
         * Tomcat creates this servlet by class name.
         */
        final Class servletClass;

        ServletClass(String pattern, Class servletClass){
            super(pattern);
            Assert.notNull(servletClass, "ServletClass");
            this.servletClass = servletClass;
        }
    }

    static class ServletInstance extends ServletInfo {
        /**
         * The container serves this instance through DelegateServlet.
         */
        final Servlet instance;

        ServletInstance(String pattern, Servlet instance){
            super(pattern);
            Assert.notNull(instance, "ServletInstance");
            this.instance = instance;
        }
    }
}
