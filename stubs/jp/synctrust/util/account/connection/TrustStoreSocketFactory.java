/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.connection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory JNDI instantiates by name (through getDefault) while a connection opens; it
 * hands out sockets of the SSL factory built from the connection's trust store.
 */
public class TrustStoreSocketFactory extends SocketFactory {

    private static final ThreadLocal<SSLSocketFactory> CURRENT = new ThreadLocal<SSLSocketFactory>();

    private final SSLSocketFactory delegate;

    private TrustStoreSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    static void use(SSLSocketFactory factory) {
        if (factory == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(factory);
        }
    }

    public static SocketFactory getDefault() {
        SSLSocketFactory f = CURRENT.get();
        return new TrustStoreSocketFactory(f != null ? f : (SSLSocketFactory) SSLSocketFactory.getDefault());
    }

    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
