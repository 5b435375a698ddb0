/*
 * Keeps every login session in one map keyed by a random session ID, and binds at most one of them
 * to each thread as its current session. login, both loginAsRoot methods and loginAsGuest all end
 * in register, which creates the SessionImpl, stores it and returns its ID. logout and
 * invalidateSession take a session out again. start binds a stored session to the calling thread
 * until end is called, doWith binds one only while an action runs and then restores what the
 * thread had, and createThreadWithSession carries the caller's session into a new thread.
 * setModuleContext must come before init and before any call that reaches the user manager.
 */
package com.zenlatix.ds.kernel.modules.mgr.session;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.SessionInfo;
import com.zenlatix.ds.common.kernel.modules.SessionManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ログインセッションを管理するモジュールです。現在のセッションはスレッドごとに保持されます。
 */
public class DataSpiderSessionManagerImpl implements DataSpiderSessionManager, ModuleComponent {

    private static final LogAPI log = new LogAPI("ds.mgr");

    private static final String KEY_CONFIGURATION_NAME = "configurationName";
    private static final String ROOT = "root";
    private static final String GUEST = "guest";

    private final SecureRandom random = new SecureRandom();
    /**
     * Synchronized wrapper over a LinkedHashMap, so each single get, put or remove runs under the
     * map's lock and iteration follows login order; iterating still needs that lock held by hand,
     * as getAvailableSessions does.
     */
    private final Map<String, SessionImpl> sessions = Collections.synchronizedMap(new LinkedHashMap<String, SessionImpl>());
    /**
     * Session bound to each thread by start or doWith; null while a thread has none.
     */
    private final ThreadLocal<SessionImpl> current = new ThreadLocal<SessionImpl>();

    private ModuleContext context;
    private String configurationName = DEFAULT_CONFIGURATION_NAME;

    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    public void init() throws Exception {
        // Reads the stored configuration name, falling back to the default when the attribute is
        // absent; context must already be set by setModuleContext.
        this.configurationName = this.context.getAttributes().getString(KEY_CONFIGURATION_NAME, DEFAULT_CONFIGURATION_NAME);
    }

    public void destroy() throws Exception {
        // Drops every stored session, but a session still bound to a thread through current stays
        // bound until that thread calls end.
        this.sessions.clear();
    }

    public String getConfigurationName() {
        return this.configurationName;
    }

    public void setConfigurationName(String newConfiguration) {
        // The attribute is written before the field, so if setString throws, the field keeps the
        // old name.
        this.context.getAttributes().setString(KEY_CONFIGURATION_NAME, newConfiguration);
        this.configurationName = newConfiguration;
    }

    private UserManager getUserManager() throws Exception {
        return (UserManager) this.context.getModuleProxy(UserManager.class);
    }

    private String newSessionID() {
        // Builds a 32-character lowercase hex ID from 16 random bytes.
        byte[] b = new byte[16];
        this.random.nextBytes(b);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(Integer.toHexString(0x100 | (b[i] & 0xff)).substring(1));
        return sb.toString();
    }

    private String register(DSUser user, String description, String clientID, String host) {
        SessionImpl session = new SessionImpl(newSessionID(), user, description, clientID, host);
        // Once stored, the ID can be used by start, doWithSession, logout and invalidateSession.
        this.sessions.put(session.getSessionID(), session);
        log.info("login: user=" + user.getName() + ", session=" + session.getSessionID() + ", " + description);
        return session.getSessionID();
    }

    //--------------------------------------------------------------------------------
    // ClientLoginHandler

    /**
     * 呼び出し側はすべて (ユーザ, パスワード, 説明, クライアントID, アドレス) の順で渡します。
     */
    public String login(String name, char[] password, String description, String clientID, String address) throws LoginException {
        DSUser user;
        try {
            UserManager um = getUserManager();
            // The password is checked before getUserFor, so the user record is only fetched once
            // the password matches.
            if (!um.validatePassword(name, password))
                throw new LoginException("Invalid user name or password: " + name);
            user = um.getUserFor(name);
        } catch (NoSuchUserException e) {
            // An unknown user gets the same message as a wrong password.
            throw new LoginException("Invalid user name or password: " + name);
        } catch (LoginException e) {
            // Rethrows the wrong-password LoginException unchanged; without this catch the
            // Exception branch below would wrap it a second time.
            throw e;
        } catch (Exception e) {
            // Any other failure becomes a LoginException, with the original exception kept as its
            // cause.
            LoginException ex = new LoginException(e.toString());
            ex.initCause(e);
            throw ex;
        }
        return register(user, description, clientID, address);
    }

    public void logout(String sessionID) throws LoginIsRequiredException {
        // Removing and checking in one step means a second logout with the same ID throws, unlike
        // invalidateSession, which just returns false.
        SessionImpl session = this.sessions.remove(sessionID);
        if (session == null)
            throw new LoginIsRequiredException("No such session: " + sessionID);
        log.info("logout: user=" + session.getUserName() + ", session=" + sessionID);
    }

    //--------------------------------------------------------------------------------
    // DataSpiderSessionManager

    public String loginAsRoot() throws Exception {
        return register(getUserManager().getUserFor(ROOT), "root", null, "localhost");
    }

    public String loginAsGuest() throws Exception {
        // The guest user is built here, not fetched from the user manager.
        DSUser guest = new DSUser(GUEST, GUEST, false, null, new HashSet<String>(), new HashSet<String>(), 022);
        return register(guest, GUEST, null, "localhost");
    }

    /**
     * パスワードなしで root のセッションを作ります。呼び出し側は (説明, クライアントID, アドレス) を渡します。
     */
    public String loginAsRoot(String description, String clientID, String address) throws Exception {
        return register(getUserManager().getUserFor(ROOT), description, clientID, address);
    }

    /**
     * このスレッドにセッションがなく、指定したセッションが存在する場合にだけ結び付けて true を返します。
     */
    public boolean start(String sessionId) {
        // A thread that already has a session is left as it is and gets false, so start never
        // replaces a binding; end must be called first to switch.
        if (this.current.get() != null || sessionId == null)
            return false;
        SessionImpl session = this.sessions.get(sessionId);
        if (session == null)
            return false;
        // The time set here and in doWithSession is the last-used time that getAvailableSessions
        // later reports.
        session.setLastUsed(System.currentTimeMillis());
        this.current.set(session);
        return true;
    }

    public Session getSession() {
        return this.current.get();
    }

    public void end() {
        this.current.remove();
    }

    public Object doAsRoot(Action action) throws Exception {
        String id = loginAsRoot();
        try {
            // The temporary root session exists only for the action: finally removes it even when
            // the action throws, so it does not stay in the session list.
            return doWith(this.sessions.get(id), action);
        } finally {
            this.sessions.remove(id);
        }
    }

    public Object doWithSession(String sessionId, Action action) throws Exception {
        SessionImpl session = this.sessions.get(sessionId);
        if (session == null)
            throw new LoginIsRequiredException("No such session: " + sessionId);
        session.setLastUsed(System.currentTimeMillis());
        return doWith(session, action);
    }

    private Object doWith(SessionImpl session, Action action) throws Exception {
        // The previous binding is saved and put back in finally, so nested calls unwind: with A
        // bound, doWith(B) runs the action under B and leaves the thread on A again; with nothing
        // bound, the thread is left with nothing.
        SessionImpl outer = this.current.get();
        this.current.set(session);
        try {
            return action.run();
        } finally {
            if (outer == null)
                this.current.remove();
            else
                this.current.set(outer);
        }
    }

    //--------------------------------------------------------------------------------
    // SessionManager

    public SessionInfo[] getAvailableSessions() throws Exception {
        List<SessionInfo> list = new ArrayList<SessionInfo>();
        // The synchronized map must be locked while it is iterated; holding the lock also gives a
        // consistent snapshot in login order.
        synchronized (this.sessions) {
            for (SessionImpl s : this.sessions.values())
                list.add(s.toSessionInfo());
        }
        return list.toArray(new SessionInfo[0]);
    }

    public boolean invalidateSession(String sessionID) throws Exception {
        // Returns false for an unknown ID instead of throwing.
        return this.sessions.remove(sessionID) != null;
    }

    public Thread createThreadWithSession(final Runnable target) {
        // Captured now, on the calling thread, not when the new thread runs; a session ended or
        // removed later is still bound in the new thread.
        final SessionImpl session = this.current.get();
        return new Thread(new Runnable() {
            public void run() {
                if (session != null)
                    current.set(session);
                try {
                    target.run();
                } finally {
                    // Cleared even when no session was bound, so the new thread holds none after
                    // target returns.
                    current.remove();
                }
            }
        });
    }
}
