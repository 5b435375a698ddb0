/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One LDAPS connection (ldaps://HOST:PORT), bound as USER with PASS, trusting the certificates of
 * the KEY_STORE file (JKS or PKCS12, password "changeit" as in a JRE cacerts, else read without
 * password).
 */
public class Connection {

    private static final String DEFAULT_STORE_PASSWORD = "changeit";

    private final ParameterValues values;

    private LdapContext ldapContext;

    Connection(ParameterValues values) {
        this.values = values;
    }

    public void open() throws Exception {
        Hashtable<String, Object> env = new Hashtable<String, Object>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldaps://" + values.get(Parameter.HOST) + ":" + values.get(Parameter.PORT));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, values.get(Parameter.USER));
        env.put(Context.SECURITY_CREDENTIALS, values.get(Parameter.PASS) == null ? "" : values.get(Parameter.PASS));
        env.put("java.naming.ldap.version", "3");
        env.put("com.sun.jndi.ldap.connect.timeout", "10000");
        env.put("java.naming.ldap.factory.socket", TrustStoreSocketFactory.class.getName());

        TrustStoreSocketFactory.use(createSSLContext(values.get(Parameter.KEY_STORE)).getSocketFactory());
        try {
            this.ldapContext = new InitialLdapContext(env, null);
        } finally {
            TrustStoreSocketFactory.use(null);
        }
    }

    public void close() {
        if (ldapContext != null) {
            try {
                ldapContext.close();
            } catch (NamingException e) {
                // nothing more to release
            }
            ldapContext = null;
        }
    }

    /**
     * The bound LDAP context, or null before open and after close.
     */
    public LdapContext getLdapContext() {
        return ldapContext;
    }

    private static SSLContext createSSLContext(String keyStorePath) throws Exception {
        KeyStore trustStore = load(keyStorePath, DEFAULT_STORE_PASSWORD.toCharArray());
        if (trustStore == null) {
            trustStore = load(keyStorePath, null);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        return ssl;
    }

    private static KeyStore load(String path, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(path);
        try {
            ks.load(in, password);
            return ks;
        } catch (IOException e) {
            if (password == null) {
                throw e;
            }
            return null;
        } finally {
            in.close();
        }
    }
}
