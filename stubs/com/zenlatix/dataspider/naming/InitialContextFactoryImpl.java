/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.naming;

import com.zenlatix.dataspider.boot.Password;
import com.zenlatix.dataspider.common.auth.DSUser;
import com.zenlatix.dataspider.common.shell.DataSpiderShell;

import java.io.File;
import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;

/**
 * JNDI factory of the old server's naming service. The provider URL (dssp://host:port) is only
 * recorded; the shell is served from the stand-in folder, after the credentials (the BASE64 hash of
 * the password) are checked against the principal's password there.
 */
public class InitialContextFactoryImpl implements InitialContextFactory {

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        File dir = DataSpiderShell.getStandInDirectory();
        if (dir == null || !dir.isDirectory()) {
            throw new ServiceUnavailableException("DataSpider 1.5 server not reachable: "
                    + environment.get(Context.PROVIDER_URL));
        }
        final DataSpiderShell shell = new DataSpiderShell(dir);
        String principal = (String) environment.get(Context.SECURITY_PRINCIPAL);
        Object credentials = environment.get(Context.SECURITY_CREDENTIALS);
        try {
            DSUser user = shell.getUser(principal);
            if (!Password.toBASE64EncodedHash(user.getPassword().toCharArray()).equals(credentials)) {
                throw new AuthenticationException("Invalid password for " + principal);
            }
        } catch (NamingException e) {
            throw e;
        } catch (Exception e) {
            AuthenticationException ae = new AuthenticationException("Login failed for " + principal);
            ae.setRootCause(e);
            throw ae;
        }
        return (Context) java.lang.reflect.Proxy.newProxyInstance(Context.class.getClassLoader(),
                new Class<?>[] { Context.class }, new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args)
                            throws Throwable {
                        if (method.getName().equals("lookup") && args.length == 1
                                && "dataspider/DataSpiderShell".equals(String.valueOf(args[0]))) {
                            return shell;
                        }
                        if (method.getName().equals("close")) {
                            return null;
                        }
                        if (method.getName().equals("lookup")) {
                            throw new NameNotFoundException(String.valueOf(args[0]));
                        }
                        throw new javax.naming.OperationNotSupportedException(method.getName());
                    }
                });
    }
}
