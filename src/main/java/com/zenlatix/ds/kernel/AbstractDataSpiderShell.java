/*
 * Keeps a stack of login sessions against a remote kernel and scopes attributes to the session on
 * top of that stack. login asks the server-side ClientLoginHandler for a session ID and pushes it.
 * logout and close log IDs out and pop them, while getSessionID and the attribute methods read the
 * top entry. With no session, attributes go to a shared default map. Subclasses supply the server
 * context through getServerContext, which every remote call goes through, and connection events
 * from that context are relayed to the registered shell observers.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.util.MapStack;
import com.zenlatix.ds.common.kernel.ModuleName;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernelClientException;
import com.zenlatix.ds.common.kernel.RemoteKernelInternalException;
import com.zenlatix.ds.common.kernel.modules.ClientLoginHandler;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.common.shell.DataSpiderShellObserver;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This is the base class for {@link DataSpiderShell}. It provides a session stack
 * and other general features.
 * 
 *
 */
abstract class AbstractDataSpiderShell implements DataSpiderShell, DataSpiderServerConnectionObserver {
    /**
     * Guards every read and change of the session stack; the attribute maps are locked on their
     * own objects instead.
     */
    private final Object mutex = new Object();
    private final MapStack stack = new MapStack();
    /**
     * Attribute map used while no session is on the stack; its contents stay in place as sessions
     * are pushed and popped.
     */
    private final Map defaultMap = new HashMap();
    private final Set observers = new HashSet();
    /**
     * Set once the shell has registered itself with the server context, so addObserver registers
     * it only one time.
     */
    private boolean observerIsAdd = false;

    public Object getAttribute(Object key) {
        // The map is picked under mutex and then locked on its own, so a value set before login
        // lands in the default map and is not seen once a session is pushed.
        Map map = getAttributeMap();
        synchronized (map) {
            return map.get(key);
        }
    }
    
    public Object setAttribute(Object key, Object value) {
        Map map = getAttributeMap();
        synchronized (map) {
            return map.put(key, value);
        }
    }
    
    /**
     * Returns the attribute map of the top session, or defaultMap when the stack is empty.
     */
    private Map getAttributeMap() {
        Map map = null;
        synchronized (mutex) {
            if (stack.isEmpty()) {
                map = defaultMap;
            } else {
                map = stack.getAttributeMap();
            }
        }
        
        return map;
    }
    
    public void login(final String userID, final char[] rawPassword, final String description)
            throws RemoteKernelClientException,
            LoginException, 
            ModuleNotFoundException, 
            RemoteKernelInternalException,
            RemoteException {
        // The remote login runs outside mutex, and the stack is locked only for the push; the new
        // ID becomes the current one for getSessionID and the attribute methods.
        String sessionID = getLoginHandler().login(userID, rawPassword, description, LocalSystem.getVMID(), LocalSystem.getLocalAddress());
        synchronized (mutex) {
            stack.push(sessionID);
        }
        
        // Observers are copied to an array first, so an observer may add or remove observers from
        // its callback without disturbing the loop.
        DataSpiderShellObserver[] os = (DataSpiderShellObserver[]) observers.toArray(new DataSpiderShellObserver[0]);
        for (DataSpiderShellObserver o: os) {
            o.loggedIn();
        }
    }
    
    public void logout() 
            throws RemoteKernelClientException,
            LoginIsRequiredException,
            ModuleNotFoundException,
            RemoteKernelInternalException,
            RemoteException {
        synchronized (mutex) {
            // With no session, logout returns quietly instead of failing.
            if (stack.isEmpty()) return;
            try {
                // Only the top session is logged out, and the pop in finally runs even when the
                // remote logout throws, so the local stack never keeps an ID the caller tried to
                // end.
                String sessionID = stack.peek();
                getLoginHandler().logout(sessionID);
            } finally {
                stack.pop();
            }
        }
    }
    
    public void close() 
    throws RemoteKernelClientException, ModuleNotFoundException, RemoteKernelInternalException, RemoteException {
        synchronized (mutex) {
            // The handler is looked up once before the loop; if that lookup throws, no session is
            // popped.
            ClientLoginHandler handler = getLoginHandler();
            while (!stack.isEmpty()) {
                try {
                    String sessionID = stack.peek();
                    // LoginIsRequiredException is swallowed so the remaining sessions still get
                    // logged out; any other exception ends the loop, though the finally still pops
                    // the session it was raised for.
                    handler.logout(sessionID);
                } catch (LoginIsRequiredException e) {
                } finally {
                    stack.pop();
                }
            }
        }
    }
    
    public String getSessionID() {
        synchronized (mutex) {
            // Null means no session is current.
            if (stack.isEmpty()) return null;
            return stack.peek();
        }
    }
    
    private ClientLoginHandler getLoginHandler() 
            throws RemoteKernelClientException, 
            RemoteKernelInternalException,
            ModuleNotFoundException,
            RemoteException {
        // Looked up from the current server context on every call rather than kept.
        return (ClientLoginHandler)getServerContext().getModuleProxy(ClientLoginHandler.class);
    }
    
    abstract DataSpiderServerKernelContext getServerContext() throws RemoteKernelClientException, RemoteKernelInternalException, RemoteException;
    
    public Object getProxy(Class moduleInterface) throws RemoteKernelClientException, RemoteKernelInternalException, ModuleNotFoundException, RemoteException {
        return getServerContext().getModuleProxy(moduleInterface);
    }
    
    public Object invoke(ModuleName moduleName, Parameter param) throws RemoteKernelClientException, RemoteKernelInternalException, ModuleNotFoundException, NoSuchMethodException, RemoteException {
        return getServerContext().invoke(moduleName, param);
    }

    public void ping() throws Exception {
        getServerContext().ping();
    }
    
    public void reconnect() throws Exception {
        getServerContext().connect();
    }
    
    /**
     * The first observer added makes this shell a connection observer of the server context, and
     * later calls only add to the set. Adding the same observer twice keeps it once, because the
     * set ignores the duplicate.
     */
    public void addObserver(DataSpiderShellObserver observer) throws Exception {
        observers.add(observer);
        if (!observerIsAdd) {
            getServerContext().addConnectionObserver(this);
            observerIsAdd = true;
        }
    }
    
    public boolean removeObserver(DataSpiderShellObserver observer) throws Exception {
        // Removing the last observer leaves the shell registered with the server context.
        return observers.remove(observer);
    }
    
    public void connected() {
        // Relays the server context's connect event to each shell observer, over a copy of the set
        // as in login.
        DataSpiderShellObserver[] os = (DataSpiderShellObserver[]) observers.toArray(new DataSpiderShellObserver[0]);
        for (DataSpiderShellObserver o: os) {
            o.connected();
        }
    }

    public void connectFailed(Throwable t) {
        DataSpiderShellObserver[] os = (DataSpiderShellObserver[]) observers.toArray(new DataSpiderShellObserver[0]);
        for (DataSpiderShellObserver o: os) {
            o.connectFailed(t);
        }
    }
}
