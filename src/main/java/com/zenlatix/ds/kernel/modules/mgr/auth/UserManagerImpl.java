/*
 * Keeps users, groups and memberships in three repository tables through the database manager
 * module, and falls back to a single built-in root when that database is unavailable. The
 * framework must call setModuleContext and then init before any other method. Each public method
 * then calls repository(), which on its first success creates the tables and seeds root; when the
 * database is down, the method takes its file-backed root path instead. Permission checks read the
 * logged-in user from the session, never from arguments. Root's password hash lives in both
 * stores, and repository writes copy it to the local file so the fallback login keeps matching.
 */
package com.zenlatix.ds.kernel.modules.mgr.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.auth.GroupAlreadyExistedException;
import com.zenlatix.ds.common.auth.GroupIsNotEmptyException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;
import com.zenlatix.ds.common.auth.NoSuchGroupException;
import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.auth.UserAlreadyExistedException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.RepositoryIsNotAvailableException;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

/**
 * ユーザとグループを管理するモジュールです。
 * <p>
 * ユーザとグループはリポジトリDB(DS_USER, DS_GROUP, DS_USER_GROUP)に保存されます。
 * リポジトリDBが利用できない場合は、組み込みの root ユーザ(root グループ)だけが存在し、
 * そのパスワードはローカルファイル(conf/dsuser.properties)に保存されます。
 * 変更は root だけが行えます。ただし、グループの説明とメンバーはそのグループのオーナーも変更できます。
 */
public class UserManagerImpl implements UserManager, ModuleComponent {

    private static final LogAPI log = new LogAPI("ds.mgr");

    /**
     * Serves as the user name, group name and description of the seeded and built-in root; isRoot
     * is decided by comparing a user name with it.
     */
    static final String ROOT = "root";
    static final String USERS = "users";
    /**
     * Octal literal: 022 equals 18. Every new user and the built-in root start with it.
     */
    static final int DEFAULT_UMASK = 022;

    /**
     * Resolved through LocalSystem.getConfFile, so the file sits in whatever configuration
     * directory that returns.
     */
    private static final String USER_FILE = "dsuser.properties";
    private static final String KEY_ROOT_PASSWORD = "root.password";
    /** 初回起動時の root のパスワード(DataSpiderShellFactory のテスト用ログインと同じ) */
    private static final String INITIAL_ROOT_PASSWORD = "password";

    private ModuleContext context;
    private DataSpiderDatabaseManager dbMgr;
    /**
     * Volatile so the double-checked test in repository() sees the write made inside the lock; it
     * only ever moves from false to true.
     */
    private volatile boolean tablesReady;

    /**
     * Must run before init, which reads the context to find the database manager.
     */
    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    public void init() throws Exception {
        this.dbMgr = (DataSpiderDatabaseManager) this.context.getModuleProxy(DataSpiderDatabaseManager.class);
        // Seeds the file only when the file or its key is missing, so a root password changed
        // earlier survives a restart. An IOException here aborts init.
        if (getRootPasswordHash() == null)
            storeRootPasswordHash(PasswordHash.hash(INITIAL_ROOT_PASSWORD.toCharArray()));
    }

    /**
     * Nothing to release: no connection or stream is held between calls.
     */
    public void destroy() throws Exception {
    }

    //--------------------------------------------------------------------------------
    // store

    private File getUserFile() {
        return new File(LocalSystem.getConfFile(USER_FILE));
    }

    /**
     * Returns null when the file is absent or lacks the key. It is synchronized on this instance
     * together with storeRootPasswordHash, so a read never overlaps a write made through this
     * module.
     */
    private synchronized String getRootPasswordHash() throws IOException {
        File file = getUserFile();
        if (!file.exists())
            return null;
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return props.getProperty(KEY_ROOT_PASSWORD);
    }

    private synchronized void storeRootPasswordHash(String hash) throws IOException {
        File file = getUserFile();
        // Creates the configuration directory on first use; if that fails, the FileOutputStream
        // below raises the IOException.
        file.getParentFile().mkdirs();
        Properties props = new Properties();
        props.setProperty(KEY_ROOT_PASSWORD, hash);
        // Rewrites the whole file with only the root key, so any other property placed in it is
        // lost.
        OutputStream out = new FileOutputStream(file);
        try {
            props.store(out, "DataSpider built-in root user");
        } finally {
            out.close();
        }
    }

    /** リポジトリDBが利用可能なら、テーブルと最初の root ユーザを用意して true を返します。 */
    private boolean repository() throws SQLException {
        // Checked on every call, so the module follows the database going away or coming back even
        // after the tables are ready.
        if (!this.dbMgr.isAvailable())
            return false;
        if (!this.tablesReady) {
            synchronized (this) {
                if (!this.tablesReady) {
                    this.dbMgr.createTable(new DS_USER_TABLE(), true);
                    this.dbMgr.createTable(new DS_GROUP_TABLE(), true);
                    this.dbMgr.createTable(new DS_USER_GROUP_TABLE(), true);
                    // Seeds only an empty user table, so an existing repository keeps its users
                    // and root password.
                    if (this.dbMgr.selectCount(new DS_USER()) == 0)
                        createInitialEntries();
                    // Set last: if table creation or seeding throws, the flag stays false and the
                    // next call retries the whole setup.
                    this.tablesReady = true;
                }
            }
        }
        return true;
    }

    private void createInitialEntries() throws SQLException {
        long now = System.currentTimeMillis();
        String hash;
        try {
            // Reuses the file's hash, so a root password set while the repository was offline
            // carries over. An unreadable file counts as missing and falls back to the initial
            // password.
            hash = getRootPasswordHash();
        } catch (IOException e) {
            hash = null;
        }
        if (hash == null)
            hash = PasswordHash.hash(INITIAL_ROOT_PASSWORD.toCharArray());
        // All rows go into one operation run by a single execute call. The order is the root and
        // users groups, then the root user, then root's membership in root as owner. The users
        // group starts with no members.
        DBOperation op = new DBOperation();
        op.insert(newGroup(ROOT, ROOT, now));
        op.insert(newGroup(USERS, USERS, now));
        DS_USER root = new DS_USER();
        root.setUSER_ID(ROOT);
        root.setUSER_PASSWORD(hash);
        root.setDESCRIPTION(ROOT);
        root.setPRIMARY_GROUP(ROOT);
        root.setUMASK(DEFAULT_UMASK);
        root.setCREATED_TIME(now);
        root.setMODIFIED_TIME(now);
        op.insert(root);
        op.insert(newMember(ROOT, ROOT, true));
        this.dbMgr.execute(op);
        log.info("The user 'root' was created in the repository database.");
    }

    private static DS_GROUP newGroup(String name, String description, long now) {
        DS_GROUP g = new DS_GROUP();
        g.setGROUP_ID(name);
        g.setDESCRIPTION(description);
        g.setCREATED_TIME(now);
        g.setMODIFIED_TIME(now);
        return g;
    }

    /**
     * Ownership is stored as 1 or 0; readers treat any non-zero value as owner.
     */
    private static DS_USER_GROUP newMember(String user, String group, boolean owner) {
        DS_USER_GROUP m = new DS_USER_GROUP();
        m.setUSER_ID(user);
        m.setGROUP_ID(group);
        m.setGROUP_OWNER(owner ? 1 : 0);
        return m;
    }

    private void requireRepository() throws RepositoryIsNotAvailableException, SQLException {
        if (!repository())
            throw new RepositoryIsNotAvailableException();
    }

    /**
     * Selects with only USER_ID set as the condition and takes the first row. Many callers use it
     * only as an existence check that throws NoSuchUserException.
     */
    private DS_USER findUser(String userName) throws NoSuchUserException, SQLException {
        DS_USER cond = new DS_USER();
        cond.setUSER_ID(userName);
        DS_USER[] users = (DS_USER[]) this.dbMgr.select(cond);
        if (users.length == 0)
            throw new NoSuchUserException(userName);
        return users[0];
    }

    private DS_GROUP findGroup(String groupName) throws NoSuchGroupException, SQLException {
        DS_GROUP cond = new DS_GROUP();
        cond.setGROUP_ID(groupName);
        DS_GROUP[] groups = (DS_GROUP[]) this.dbMgr.select(cond);
        if (groups.length == 0)
            throw new NoSuchGroupException(groupName);
        return groups[0];
    }

    /**
     * A null argument leaves that column unset, so it matches any value. For example, (alice,
     * null) gives all of alice's memberships, (null, dev) gives all members of dev, and both null
     * gives every row.
     */
    private DS_USER_GROUP[] findMembers(String userName, String groupName) throws SQLException {
        DS_USER_GROUP cond = new DS_USER_GROUP();
        if (userName != null)
            cond.setUSER_ID(userName);
        if (groupName != null)
            cond.setGROUP_ID(groupName);
        return (DS_USER_GROUP[]) this.dbMgr.select(cond);
    }

    /**
     * Builds the user's group set and owned-group set from one membership query. Example: rows
     * (alice, dev, 1) and (alice, users, 0) give groups {dev, users} and owners {dev}. isRoot is
     * true only when the name is root.
     */
    private DSUser toDSUser(DS_USER user) throws SQLException {
        Set<String> groups = new HashSet<String>();
        Set<String> owners = new HashSet<String>();
        DS_USER_GROUP[] members = findMembers(user.getUSER_ID(), null);
        for (int i = 0; i < members.length; i++) {
            groups.add(members[i].getGROUP_ID());
            if (members[i].getGROUP_OWNER() != 0)
                owners.add(members[i].getGROUP_ID());
        }
        return new DSUser(user.getUSER_ID(), user.getDESCRIPTION(), ROOT.equals(user.getUSER_ID()),
                user.getPRIMARY_GROUP(), groups, owners, user.getUMASK());
    }

    private static DSUser builtInRoot() {
        // One set serves as both the groups and the owned groups, since root is the only member
        // and the owner of the root group.
        Set<String> root = new HashSet<String>(Arrays.asList(new String[] { ROOT }));
        return new DSUser(ROOT, ROOT, true, ROOT, root, root, DEFAULT_UMASK);
    }

    //--------------------------------------------------------------------------------
    // permission

    private DSUser currentUser() throws LoginIsRequiredException {
        // Permissions always come from the session's user, never from a method argument.
        Session session = this.context.getSessionRequired("UserManager");
        return session.getDSUser();
    }

    private void checkRoot() throws GeneralSecurityException {
        if (!currentUser().isRoot())
            throw new ProhibitedOperationException("Only root can change users and groups.");
    }

    private void checkRootOrGroupOwner(String groupName) throws GeneralSecurityException, SQLException {
        DSUser user = currentUser();
        if (user.isRoot())
            return;
        // Only the first membership row is checked, and a non-member or a member whose flag is 0
        // is refused. This runs before findGroup, so a non-root caller naming an unknown group
        // gets ProhibitedOperationException rather than NoSuchGroupException.
        DS_USER_GROUP[] m = findMembers(user.getName(), groupName);
        if (m.length == 0 || m[0].getGROUP_OWNER() == 0)
            throw new ProhibitedOperationException("Only root or the owner of the group can change the group: " + groupName);
    }

    //--------------------------------------------------------------------------------
    // UserManager

    public DSUser getUser() throws LoginIsRequiredException {
        return currentUser();
    }

    public void updatePassword(char[] newPassword) throws Exception {
        String name = currentUser().getName();
        // Changes the caller's own password. With the repository down, only root can do this,
        // through the local file; anyone else gets RepositoryIsNotAvailableException.
        if (repository()) {
            setPassword(name, newPassword);
        } else if (ROOT.equals(name)) {
            storeRootPasswordHash(PasswordHash.hash(newPassword));
        } else {
            throw new RepositoryIsNotAvailableException();
        }
    }

    public boolean validatePassword(String userName, char[] password) throws NoSuchUserException, SQLException {
        String hash;
        if (repository()) {
            hash = findUser(userName).getUSER_PASSWORD();
        } else {
            // Offline, only root exists, so any other name fails as an unknown user.
            if (!ROOT.equals(userName))
                throw new NoSuchUserException(userName);
            try {
                hash = getRootPasswordHash();
            } catch (IOException e) {
                // Wraps the file's IOException in a SQLException with the original cause, to fit
                // the declared throws.
                SQLException ex = new SQLException(e.toString());
                ex.initCause(e);
                throw ex;
            }
        }
        return PasswordHash.matches(hash, password);
    }

    public DSUser getUserFor(String userName) throws NoSuchUserException, RepositoryIsNotAvailableException, SQLException {
        // Offline, root maps to the built-in root object and any other name fails as an unknown
        // user.
        if (!repository()) {
            if (ROOT.equals(userName))
                return builtInRoot();
            throw new NoSuchUserException(userName);
        }
        return toDSUser(findUser(userName));
    }

    public DSUser[] selectDSUsers() throws SQLException {
        if (!repository())
            return new DSUser[] { builtInRoot() };
        // Costs one membership query per user through toDSUser; the result is ordered by DSUser's
        // own comparison.
        DS_USER[] users = (DS_USER[]) this.dbMgr.select(new DS_USER());
        DSUser[] result = new DSUser[users.length];
        for (int i = 0; i < users.length; i++)
            result[i] = toDSUser(users[i]);
        Arrays.sort(result);
        return result;
    }

    public String[] selectUsers() throws SQLException {
        if (!repository())
            return new String[] { ROOT };
        DS_USER[] users = (DS_USER[]) this.dbMgr.select(new DS_USER());
        String[] result = new String[users.length];
        for (int i = 0; i < users.length; i++)
            result[i] = users[i].getUSER_ID();
        // Uses natural String order, so names sort case-sensitively, with ASCII uppercase before
        // lowercase.
        Arrays.sort(result);
        return result;
    }

    public String[] selectUsersInGroup(String groupName) throws SQLException {
        if (!repository())
            return ROOT.equals(groupName) ? new String[] { ROOT } : new String[0];
        DS_USER_GROUP[] members = findMembers(null, groupName);
        String[] result = new String[members.length];
        for (int i = 0; i < members.length; i++)
            result[i] = members[i].getUSER_ID();
        Arrays.sort(result);
        return result;
    }

    public String[] selectGroups() throws SQLException {
        if (!repository())
            return new String[] { ROOT };
        DS_GROUP[] groups = (DS_GROUP[]) this.dbMgr.select(new DS_GROUP());
        String[] result = new String[groups.length];
        for (int i = 0; i < groups.length; i++)
            result[i] = groups[i].getGROUP_ID();
        Arrays.sort(result);
        return result;
    }

    public DSGroup[] selectGroupDetails() throws SQLException {
        // Offline, the built-in root group reports 0 for both timestamps. Unlike the other select
        // methods, this result is left unsorted.
        if (!repository())
            return new DSGroup[] { new DSGroup(ROOT, ROOT, 0L, 0L) };
        DS_GROUP[] groups = (DS_GROUP[]) this.dbMgr.select(new DS_GROUP());
        DSGroup[] result = new DSGroup[groups.length];
        for (int i = 0; i < groups.length; i++)
            result[i] = new DSGroup(groups[i].getGROUP_ID(), groups[i].getDESCRIPTION(),
                    groups[i].getCREATED_TIME(), groups[i].getMODIFIED_TIME());
        return result;
    }

    public void addUser(String userName, char[] password, String primaryGroup)
        throws GeneralSecurityException, UserAlreadyExistedException, NoSuchGroupException,
               RepositoryIsNotAvailableException, IOException, SQLException {
        // Root is checked before the repository, so a non-root caller is refused even when the
        // database is down.
        checkRoot();
        requireRepository();
        DS_USER cond = new DS_USER();
        cond.setUSER_ID(userName);
        // A count on USER_ID rejects duplicates before findGroup confirms that the primary group
        // exists.
        if (this.dbMgr.selectCount(cond) > 0)
            throw new UserAlreadyExistedException(userName);
        findGroup(primaryGroup);
        long now = System.currentTimeMillis();
        DS_USER user = new DS_USER();
        user.setUSER_ID(userName);
        user.setUSER_PASSWORD(PasswordHash.hash(password));
        user.setDESCRIPTION("");
        user.setPRIMARY_GROUP(primaryGroup);
        user.setUMASK(DEFAULT_UMASK);
        user.setCREATED_TIME(now);
        user.setMODIFIED_TIME(now);
        DBOperation op = new DBOperation();
        op.insert(user);
        // Every user also gets a non-owner membership row in the primary group, so deleteGroup's
        // emptiness check covers primary groups too.
        op.insert(newMember(userName, primaryGroup, false));
        this.dbMgr.execute(op);
    }

    public void deleteUser(String userName)
        throws GeneralSecurityException, NoSuchUserException, RepositoryIsNotAvailableException, SQLException {
        checkRoot();
        requireRepository();
        // Root can never be removed, and this check comes before findUser.
        if (ROOT.equals(userName))
            throw new ProhibitedOperationException("The user 'root' cannot be deleted.");
        findUser(userName);
        DBOperation op = new DBOperation();
        DS_USER_GROUP m = new DS_USER_GROUP();
        m.setUSER_ID(userName);
        // Memberships are queued before the user row, and the condition holds only USER_ID, so
        // every membership of the user is deleted.
        op.delete(m);
        DS_USER u = new DS_USER();
        u.setUSER_ID(userName);
        op.delete(u);
        this.dbMgr.execute(op);
    }

    private void setPassword(String userName, char[] newPassword) throws NoSuchUserException, SQLException {
        findUser(userName);
        // Builds a partial row with only USER_ID, the new hash and MODIFIED_TIME set, and column 0
        // (USER_ID) is given to setKey before the update.
        DS_USER u = new DS_USER();
        u.setUSER_ID(userName);
        u.setUSER_PASSWORD(PasswordHash.hash(newPassword));
        u.setMODIFIED_TIME(System.currentTimeMillis());
        u.setKey(0);
        this.dbMgr.update(u);
        // Root's hash is mirrored into the local file so the fallback login matches the
        // repository. A file failure is only logged, and the database change stays in place.
        if (ROOT.equals(userName)) {
            try {
                storeRootPasswordHash(u.getUSER_PASSWORD());
            } catch (IOException e) {
                log.warn("The local password of root could not be stored.", e);
            }
        }
    }

    public void updateUserPassword(String userName, char[] newPassword)
        throws GeneralSecurityException, NoSuchUserException, SQLException {
        checkRoot();
        // Offline, only root's file copy can change; an IOException is wrapped as a SQLException,
        // as in validatePassword.
        if (!repository()) {
            if (!ROOT.equals(userName))
                throw new NoSuchUserException(userName);
            try {
                storeRootPasswordHash(PasswordHash.hash(newPassword));
            } catch (IOException e) {
                SQLException ex = new SQLException(e.toString());
                ex.initCause(e);
                throw ex;
            }
            return;
        }
        setPassword(userName, newPassword);
    }

    /**
     * The column argument is a DS_USER index: 2 is DESCRIPTION and 4 is UMASK, as the two callers
     * pass. Offline, this reports NoSuchUserException rather than
     * RepositoryIsNotAvailableException.
     */
    private void updateUserColumn(String userName, int column, Object value)
        throws GeneralSecurityException, NoSuchUserException, SQLException {
        checkRoot();
        if (!repository())
            throw new NoSuchUserException(userName);
        findUser(userName);
        DS_USER u = new DS_USER();
        u.setUSER_ID(userName);
        u.setValue(column, value);
        u.setMODIFIED_TIME(System.currentTimeMillis());
        u.setKey(0);
        this.dbMgr.update(u);
    }

    public void updateUserDescription(String userName, String description)
        throws GeneralSecurityException, NoSuchUserException, SQLException {
        updateUserColumn(userName, 2, description);
    }

    public void updateUserUmask(String userName, int umask)
        throws GeneralSecurityException, NoSuchUserException, SQLException {
        updateUserColumn(userName, 4, Integer.valueOf(umask));
    }

    public void addUserGroup(String userName, String groupName)
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               GroupAlreadyExistedException, RepositoryIsNotAvailableException, SQLException {
        // The repository is required before the permission check here because the group-owner test
        // queries memberships.
        requireRepository();
        checkRootOrGroupOwner(groupName);
        findUser(userName);
        findGroup(groupName);
        // An existing membership is reported with GroupAlreadyExistedException carrying the group
        // name.
        if (findMembers(userName, groupName).length > 0)
            throw new GroupAlreadyExistedException(groupName);
        this.dbMgr.insert(newMember(userName, groupName, false));
    }

    public void deleteUserGroup(String userName, String groupName)
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException {
        requireRepository();
        checkRootOrGroupOwner(groupName);
        DS_USER user = findUser(userName);
        findGroup(groupName);
        // A user outside the group gets NoSuchGroupException. Removing the user's primary group is
        // refused, so every user keeps that membership.
        if (findMembers(userName, groupName).length == 0)
            throw new NoSuchGroupException(groupName);
        if (groupName.equals(user.getPRIMARY_GROUP()))
            throw new ProhibitedOperationException("The primary group of the user cannot be removed: " + groupName);
        DS_USER_GROUP m = new DS_USER_GROUP();
        m.setUSER_ID(userName);
        // Both key columns are set, so only this one membership row is deleted.
        m.setGROUP_ID(groupName);
        this.dbMgr.delete(m);
    }

    public void updateUserPrimaryGroup(String userName, String groupName)
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException {
        checkRoot();
        requireRepository();
        findUser(userName);
        findGroup(groupName);
        DBOperation op = new DBOperation();
        // Adds the membership when it is missing, in the same operation as the user change, so the
        // new primary group is always one the user belongs to.
        if (findMembers(userName, groupName).length == 0)
            op.insert(newMember(userName, groupName, false));
        DS_USER u = new DS_USER();
        u.setUSER_ID(userName);
        u.setPRIMARY_GROUP(groupName);
        u.setMODIFIED_TIME(System.currentTimeMillis());
        u.setKey(0);
        op.store(u);
        this.dbMgr.execute(op);
    }

    public void updateUserOwnerGroup(String userName, String groupName, boolean owner)
        throws GeneralSecurityException, NoSuchUserException, NoSuchGroupException,
               RepositoryIsNotAvailableException, SQLException {
        checkRoot();
        requireRepository();
        findUser(userName);
        findGroup(groupName);
        // Both USER_ID and GROUP_ID are passed to setKey; unlike addUserGroup, no membership check
        // runs first.
        DS_USER_GROUP m = newMember(userName, groupName, owner);
        m.setKey(0);
        m.setKey(1);
        this.dbMgr.store(m);
    }

    public int addGroup(String groupName, String description)
        throws GeneralSecurityException, GroupAlreadyExistedException, RepositoryIsNotAvailableException, SQLException {
        checkRoot();
        requireRepository();
        DS_GROUP cond = new DS_GROUP();
        cond.setGROUP_ID(groupName);
        if (this.dbMgr.selectCount(cond) > 0)
            throw new GroupAlreadyExistedException(groupName);
        // Returns the database manager's insert result after the duplicate check on GROUP_ID.
        return this.dbMgr.insert(newGroup(groupName, description, System.currentTimeMillis()));
    }

    public int deleteGroup(String groupName)
        throws GeneralSecurityException, NoSuchGroupException, GroupIsNotEmptyException,
               RepositoryIsNotAvailableException, SQLException {
        checkRoot();
        requireRepository();
        findGroup(groupName);
        // Any membership blocks deletion, including the row that ties a user to this group as its
        // primary group.
        if (findMembers(null, groupName).length > 0)
            throw new GroupIsNotEmptyException(groupName);
        DS_GROUP g = new DS_GROUP();
        g.setGROUP_ID(groupName);
        return this.dbMgr.delete(g);
    }

    public int updateGroupDescription(String groupName, String description)
        throws GeneralSecurityException, NoSuchGroupException, RepositoryIsNotAvailableException, SQLException {
        requireRepository();
        // The owner check runs before findGroup, as in addUserGroup and deleteUserGroup, and
        // MODIFIED_TIME is refreshed along with the new text.
        checkRootOrGroupOwner(groupName);
        findGroup(groupName);
        DS_GROUP g = new DS_GROUP();
        g.setGROUP_ID(groupName);
        g.setDESCRIPTION(description);
        g.setMODIFIED_TIME(System.currentTimeMillis());
        g.setKey(0);
        return this.dbMgr.update(g);
    }
}
