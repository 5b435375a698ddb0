/*
 * Exercises the user manager against a fresh in-memory H2 repository for each test. setUp saves
 * and removes the dsuser.properties conf file, starts a database manager on a uniquely named H2
 * URL, and hands it to a new UserManagerImpl through the test module context. Caller-dependent
 * calls go through as(), which swaps the context's session for a proxy answering only for one
 * user, so as() must follow the user's creation and precede the call it governs.
 * startWithoutTheDatabase rebuilds the manager without a usable database to reach the root kept in
 * the conf file, and tearDown puts the saved conf file back or deletes the one the tests wrote.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.GroupAlreadyExistedException;
import com.zenlatix.ds.common.auth.GroupIsNotEmptyException;
import com.zenlatix.ds.common.auth.NoSuchGroupException;
import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.auth.Umask;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.RepositoryIsNotAvailableException;
import com.zenlatix.ds.kernel.modules.mgr.db.DataSpiderDatabaseManagerImpl;
import com.zenlatix.ds.kernel.modules.mgr.db.TestModuleContext;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Users and groups kept in the repository database: the first root user, password checks,
 * root-only changes, group owners, membership rules, and the built-in root without a database.
 */
public class UserManagerImplTest {

    static {
        // the shipped home tree unless the test run already chose one
        if (System.getProperty("dataspider.home") == null) {
            // Runs once when the class loads, so the home directory is set before setUp asks
            // LocalSystem for the conf file.
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
    }

    /**
     * Conf file that receives root's password; some tests read and rewrite it directly.
     */
    private File userFile;
    /**
     * Bytes of the conf file before the test, or null if it did not exist, so tearDown can restore
     * exactly that state.
     */
    private byte[] oldUserFile;
    private DataSpiderDatabaseManagerImpl db;
    private TestModuleContext ctx;
    /**
     * Manager under test; startWithoutTheDatabase replaces it but keeps the same ctx, so as()
     * still governs the new one.
     */
    private UserManagerImpl um;

    @Before
    public void setUp() throws Exception {
        userFile = new File(LocalSystem.getConfFile("dsuser.properties"));
        // Saved before deleting so every test starts with no stored root password and gets the
        // initial one.
        oldUserFile = userFile.exists() ? Files.readAllBytes(userFile.toPath()) : null;
        userFile.delete();

        TestModuleContext dbCtx = new TestModuleContext();
        dbCtx.attributes.put("type", "h2");
        // nanoTime gives each test its own database name, and DB_CLOSE_DELAY=-1 keeps the
        // in-memory H2 database alive while no connection is open instead of dropping it.
        dbCtx.attributes.put("URL", "jdbc:h2:mem:um" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
        dbCtx.attributes.put("user", "sa");
        db = new DataSpiderDatabaseManagerImpl();
        db.setModuleContext(dbCtx.context());
        // The database must be initialized before the user manager's init, which finds it through
        // ctx.modules.
        db.init();

        ctx = new TestModuleContext();
        ctx.modules.put(DataSpiderDatabaseManager.class, db);
        um = new UserManagerImpl();
        um.setModuleContext(ctx.context());
        um.init();
    }

    @After
    public void tearDown() throws Exception {
        db.destroy();
        // Restores the previous bytes, or removes the file a test created, so stored passwords do
        // not leak into the shared home tree.
        if (oldUserFile == null) userFile.delete(); else Files.write(userFile.toPath(), oldUserFile);
    }

    /**
     * Looks the user up once, now, so later changes to that user need another as(); the proxy
     * answers getDSUser, getUserName and isRoot and throws UnsupportedOperationException for any
     * other Session method.
     */
    private void as(String user) throws Exception {
        final DSUser u = um.getUserFor(user);
        ctx.session = (Session) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Session.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] a) {
                    if (m.getName().equals("getDSUser")) return u;
                    if (m.getName().equals("getUserName")) return u.getName();
                    if (m.getName().equals("isRoot")) return Boolean.valueOf(u.isRoot());
                    throw new UnsupportedOperationException(m.getName());
                }
            });
    }

    @Test
    public void firstRootUserExistsWithTheInitialPasswordAndPasswordsAreChecked() throws Exception {
        // A fresh database holds only root, plus the groups root and users.
        assertArrayEquals(new String[] { "root" }, um.selectUsers());
        assertArrayEquals(new String[] { "root", "users" }, um.selectGroups());
        assertTrue(um.validatePassword("root", "password".toCharArray()));
        // The check is case-sensitive: Password does not match password.
        assertFalse(um.validatePassword("root", "Password".toCharArray()));
        try {
            // An unknown name throws NoSuchUserException instead of returning false.
            um.validatePassword("nobody", "password".toCharArray());
            fail();
        } catch (NoSuchUserException expected) {
        }
        DSUser root = um.getUserFor("root");
        assertTrue(root.isRoot());
        assertTrue(root.containsGroup("root"));

        as("root");
        // updatePassword changes the session user's own password, after which the initial one
        // stops matching.
        um.updatePassword("secret".toCharArray());
        assertTrue(um.validatePassword("root", "secret".toCharArray()));
        assertFalse(um.validatePassword("root", "password".toCharArray()));
    }

    @Test
    public void membershipOwnersAndRootOnlyChanges() throws Exception {
        as("root");
        um.addGroup("dev", "developers");
        um.addUser("alice", "a".toCharArray(), "users");
        um.addUser("bob", "b".toCharArray(), "users");
        um.addUserGroup("alice", "dev");
        try {
            // A repeated membership is refused with GroupAlreadyExistedException, not ignored.
            um.addUserGroup("alice", "dev");
            fail();
        } catch (GroupAlreadyExistedException expected) {
        }
        // Makes alice an owner of dev, which is what lets her add bob to dev below.
        um.updateUserOwnerGroup("alice", "dev", true);

        DSUser alice = um.getUserFor("alice");
        assertEquals("users", alice.getPrimaryGroup());
        assertTrue(alice.containsGroup("dev"));
        assertTrue(alice.isOwnerOf("dev"));
        assertFalse(alice.isRoot());
        // 0644 is the same mode Umask.toFileMode(022) returns in umaskGivesFileAndDirectoryModes.
        assertEquals(0644, alice.getFileMode());
        assertArrayEquals(new String[] { "alice" }, um.selectUsersInGroup("dev"));

        // the owner of a group manages its members, but nothing else
        as("alice");
        um.addUserGroup("bob", "dev");
        assertTrue(um.getUserFor("bob").containsGroup("dev"));
        try {
            // Adding users stays root-only even for a group owner.
            um.addUser("eve", "e".toCharArray(), "");
            fail();
        } catch (ProhibitedOperationException expected) {
        }
        try {
            // alice owns dev, not users, so she cannot add members to users.
            um.addUserGroup("bob", "users");
            fail();
        } catch (ProhibitedOperationException expected) {
        }
        as("bob");
        try {
            // bob belongs to dev but does not own it, so he cannot remove members.
            um.deleteUserGroup("alice", "dev");
            fail();
        } catch (ProhibitedOperationException expected) {
        }

        as("root");
        try {
            // dev still has alice and bob, so deletion is refused until both memberships are gone.
            um.deleteGroup("dev");
            fail();
        } catch (GroupIsNotEmptyException expected) {
        }
        try {
            um.deleteUserGroup("bob", "users"); // primary group
            fail();
        } catch (ProhibitedOperationException expected) {
        }
        um.deleteUserGroup("alice", "dev");
        um.deleteUserGroup("bob", "dev");
        // With both members removed the deletion goes through and returns 1.
        assertEquals(1, um.deleteGroup("dev"));
        um.deleteUser("bob");
        // alice comes before root although root was created first.
        assertArrayEquals(new String[] { "alice", "root" }, um.selectUsers());
    }

    @Test
    public void aNewUserGetsTheNamedPrimaryGroupWhichMustExist() throws Exception {
        as("root");
        um.addGroup("vwteam", "");
        // The third argument becomes the primary group and must name an existing group.
        um.addUser("alice", "a".toCharArray(), "vwteam");
        DSUser alice = um.getUserFor("alice");
        assertEquals("vwteam", alice.getPrimaryGroup());
        assertTrue(alice.containsGroup("vwteam"));
        // An empty description comes back as an empty string.
        assertEquals("", alice.getDescription());
        try {
            // Naming a group that does not exist throws NoSuchGroupException.
            um.addUser("bob", "b".toCharArray(), "nogroup");
            fail();
        } catch (NoSuchGroupException expected) {
        }
    }

    /**
     * The database manager's context sets no type or URL; the database from setUp stays in db and
     * tearDown still destroys it.
     */
    private void startWithoutTheDatabase() throws Exception {
        DataSpiderDatabaseManagerImpl none = new DataSpiderDatabaseManagerImpl();
        none.setModuleContext(new TestModuleContext().context());
        none.init();
        ctx.modules.put(DataSpiderDatabaseManager.class, none);
        um = new UserManagerImpl();
        um.setModuleContext(ctx.context());
        um.init();
    }

    @Test
    public void withoutTheDatabaseOnlyTheBuiltInRootExists() throws Exception {
        startWithoutTheDatabase();

        assertArrayEquals(new String[] { "root" }, um.selectUsers());
        assertTrue(um.validatePassword("root", "password".toCharArray()));
        as("root");
        try {
            // Without a repository, adding users fails with RepositoryIsNotAvailableException.
            um.addUser("alice", "a".toCharArray(), "");
            fail();
        } catch (RepositoryIsNotAvailableException expected) {
        }
        // Root's password can still change; it lands in the conf file, which must now exist.
        um.updatePassword("other".toCharArray());
        assertTrue(um.validatePassword("root", "other".toCharArray()));
        assertTrue(userFile.exists());
    }

    @Test
    public void passwordsAreStoredKeyStretchedAndFormerSaltedHashesStillMatch() throws Exception {
        as("root");
        // Even with the database present, root's password is written to the conf file under
        // root.password.
        um.updatePassword("secret".toCharArray());
        Properties props = new Properties();
        props.load(new ByteArrayInputStream(Files.readAllBytes(userFile.toPath())));
        String stored = props.getProperty("root.password");
        // The {PBKDF2} prefix marks the key-stretched form, and the stored string is shown if the
        // check fails.
        assertTrue(stored, stored.startsWith("{PBKDF2}"));
        assertTrue(um.validatePassword("root", "secret".toCharArray()));

        // the root password of conf/dsuser.properties stored before: salt + SHA-256(salt + password)
        byte[] salt = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(salt);
        md.update("former".getBytes(StandardCharsets.UTF_8));
        byte[] digest = md.digest();
        // Layout of the value: the 16 salt bytes followed by the 32-byte SHA-256 digest, 48 bytes,
        // Base64-encoded behind the {SSHA256} prefix.
        byte[] all = new byte[salt.length + digest.length];
        System.arraycopy(salt, 0, all, 0, salt.length);
        System.arraycopy(digest, 0, all, salt.length, digest.length);
        props.setProperty("root.password", "{SSHA256}" + Base64.getEncoder().encodeToString(all));
        try (OutputStream out = Files.newOutputStream(userFile.toPath())) {
            props.store(out, null);
        }
        // A new manager without the database takes root only from the rewritten conf file, so the
        // next checks run against the salted hash.
        startWithoutTheDatabase();
        assertTrue(um.validatePassword("root", "former".toCharArray()));
        // A case change in the old password must still fail under the salted format.
        assertFalse(um.validatePassword("root", "Former".toCharArray()));
    }

    @Test
    public void umaskGivesFileAndDirectoryModes() {
        // The numbers fit clearing umask bits from 0666 for files and 0777 for directories: 0666
        // with 022 cleared is 0644, 0777 with 022 cleared is 0755.
        assertEquals(0644, Umask.toFileMode(022));
        assertEquals(0755, Umask.toDirMode(022));
        assertEquals(022, Umask.toUmask(0644));
        // Going back, 0600 leaves the bits 066 of 0666 unset, so the umask is 066.
        assertEquals(066, Umask.toUmask(0600));
    }
}
