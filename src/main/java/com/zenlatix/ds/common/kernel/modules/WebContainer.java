/*
 * Module contract for the embedded web server's settings: plain and SSL ports, whether SSL is
 * used, the key store and its password, and the context name.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;

public interface WebContainer extends Module {

    int getPort();
    void setPort( int newPort );

    int getSSLPort();
    void setSSLPort( int newSSLPort );

    boolean useSSL();
    void setUseSSL( boolean b );

    String getKeyStore();
    /**
     * The store password is passed as char[] rather than String, in both the getter and the
     * setter.
     */
    char[] getStoreRawPassword();
    void setStoreRawPassword( char[] newPassword );
    /**
     * Checks a candidate store password and reports a mismatch or failure by throwing.
     */
    void checkStorePassword( char[] storePassword ) throws Exception;

    String getDataspiderContextName();
    void setDataspiderContextName( String newName );

    /**
     * Attribute keys for the port, SSL port, SSL flag and store password settings.
     */
    public static final String ATTR_PORT = "port";
    public static final String ATTR_SSL_PORT = "sslport";
    public static final String ATTR_SSL = "ssl";
    public static final String ATTR_STORE_PASS = "storepass";

}
