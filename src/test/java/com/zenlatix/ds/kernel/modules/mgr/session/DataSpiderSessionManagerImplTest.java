/*
 * Exercises the session manager against a UserManager faked by a dynamic proxy, which setUp puts
 * in a test module context before calling init. Login validates the password through the proxy.
 * start and end bind and release a session on the calling thread, and doAsRoot and doWithSession
 * bind one only for the span of a single action.
 */
package com.zenlatix.ds.kernel.modules.mgr.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.mgr.db.TestModuleContext;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

/**
 * Login checks the password, sessions are bound per thread, a nested start does not take over the
 * outer session, and doAsRoot gives the outer session back.
 */
public class DataSpiderSessionManagerImplTest {

    /**
     * Built afresh in setUp, so each test starts from its own manager.
     */
    private DataSpiderSessionManagerImpl sm;

    @Before
    public void setUp() throws Exception {
        TestModuleContext ctx = new TestModuleContext();
        // The proxy answers only validatePassword and getUserFor, and any other method throws, so
        // a manager that starts calling more of UserManager fails here.
        ctx.modules.put(UserManager.class, Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { UserManager.class }, new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                    String user = (String) a[0];
                    // Only root and alice exist, and any other name throws NoSuchUserException
                    // before the method name is checked.
                    if (!user.equals("root") && !user.equals("alice")) throw new NoSuchUserException(user);
                    // Each password is the user name plus pw, for example alice/alicepw.
                    if (m.getName().equals("validatePassword")) return Boolean.valueOf(new String((char[]) a[1]).equals(user + "pw"));
                    if (m.getName().equals("getUserFor"))
                        return new DSUser(user, "", user.equals("root"), "users",
                            Collections.<String>emptySet(), new HashSet<String>(), 022);
                    throw new UnsupportedOperationException(m.getName());
                }
            }));
        sm = new DataSpiderSessionManagerImpl();
        sm.setModuleContext(ctx.context());
        sm.init();
    }

    @Test
    public void loginChecksThePasswordAndLogoutEndsTheSession() throws Exception {
        // A wrong password, which the proxy answers with false, and an unknown user, which throws,
        // must both surface as LoginException.
        try {
            sm.login("alice", "wrong".toCharArray(), "test", "vm", "127.0.0.1");
            fail();
        } catch (LoginException expected) {
        }
        try {
            sm.login("nobody", "x".toCharArray(), "test", "vm", "127.0.0.1");
            fail();
        } catch (LoginException expected) {
        }
        String id = sm.login("alice", "alicepw".toCharArray(), "test", "vm", "127.0.0.1");
        assertEquals(1, sm.getAvailableSessions().length);
        assertEquals("alice", sm.getAvailableSessions()[0].getUserName());
        assertEquals("127.0.0.1", sm.getAvailableSessions()[0].getHost());
        sm.logout(id);
        assertEquals(0, sm.getAvailableSessions().length);
        // A second logout of the same ID must throw LoginIsRequiredException, while start on it
        // just returns false.
        try {
            sm.logout(id);
            fail();
        } catch (LoginIsRequiredException expected) {
        }
        assertFalse(sm.start(id));
    }

    @Test
    public void sessionsArePerThreadAndNestedStartKeepsTheOuterOne() throws Exception {
        final String alice = sm.login("alice", "alicepw".toCharArray(), "test", "vm", "h");
        String root = sm.login("root", "rootpw".toCharArray(), "test", "vm", "h");
        // start returns true only when the thread had no session bound. The second start is
        // refused, and alice stays bound.
        assertTrue(sm.start(alice));
        assertFalse(sm.start(root));
        assertEquals("alice", sm.getSession().getUserName());

        final Session[] seen = new Session[2];
        // A plain thread sees no session, but createThreadWithSession carries the caller's session
        // over. join makes the writes to seen visible before the asserts.
        Thread other = new Thread() {
            public void run() { seen[0] = sm.getSession(); }
        };
        other.start();
        other.join();
        assertNull(seen[0]);
        Thread inherited = sm.createThreadWithSession(new Runnable() {
            public void run() { seen[1] = sm.getSession(); }
        });
        inherited.start();
        inherited.join();
        assertEquals("alice", seen[1].getUserName());

        // The action sees a root session, and afterwards the thread is back on alice.
        Object r = sm.doAsRoot(new DataSpiderSessionManager.Action() {
            public Object run() { return Boolean.valueOf(sm.getSession().isRoot()); }
        });
        assertEquals(Boolean.TRUE, r);
        assertEquals("alice", sm.getSession().getUserName());
        assertEquals(2, sm.getAvailableSessions().length); // the doAsRoot session is gone again
        sm.end();
        assertNull(sm.getSession());

        // invalidateSession is true only the first time, and doWithSession then refuses the dead
        // ID.
        assertTrue(sm.invalidateSession(root));
        assertFalse(sm.invalidateSession(root));
        try {
            sm.doWithSession(root, new DataSpiderSessionManager.Action() {
                public Object run() { return null; }
            });
            fail();
        } catch (LoginIsRequiredException expected) {
        }
        // Alice is bound only while the action runs, so getSession is null again afterwards.
        Session s = (Session) sm.doWithSession(alice, new DataSpiderSessionManager.Action() {
            public Object run() { return sm.getSession(); }
        });
        assertEquals(alice, s.getSessionID());
        assertNull(sm.getSession());
        assertSame(sm.getSession(), null);
    }
}
