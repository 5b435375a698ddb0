/*
 * Manages the repository database. init reads the connection settings from module attributes and
 * tries a first connection; if it succeeds, the manager is marked available and that connection
 * seeds a pool of idle connections. getConnection reuses an idle connection that is still fresh,
 * or opens a new one with retries. It hands the connection out inside a proxy whose close passes
 * it to giveBack, which pools or closes it. The table and row methods build SQL from
 * DBTableMetaData and DBObject descriptions. Each variant without a Connection borrows one and
 * closes it, and the variants taking a Connection let execute run several row operations in one
 * transaction. The idle list is also the lock that guards both the pool and the opened counter.
 */
package com.zenlatix.ds.kernel.modules.mgr.db;

import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleAttributes;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.kernel.share.db.DBColumnType;
import com.zenlatix.ds.kernel.share.db.DBObject;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableForeignKey;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;
import com.zenlatix.ds.kernel.share.db.DBTableUniqueKey;
import com.zenlatix.ds.kernel.share.modules.DataSpiderDatabaseManager;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * リポジトリDBを管理するモジュールです。
 * <p>
 * 接続先はモジュール属性(type, URL, user, password, jarClassPath ...)で指定します。
 * 接続先が設定されていない場合、または接続できない場合は {@link #isAvailable()} が false を返し、
 * 利用側(ファイルマネージャ等)はローカルのディレクトリで動作します。
 */
public class DataSpiderDatabaseManagerImpl implements DataSpiderDatabaseManager, ModuleComponent, ModuleService {

    private static final LogAPI log = new LogAPI("ds.mgr");

    /**
     * Attribute keys that init reads with defaults and that each setter writes back through the
     * module context.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_URL = "URL";
    static final String KEY_USER = "user";
    static final String KEY_PASSWORD = "password";
    static final String KEY_JAR_CLASS_PATH = "jarClassPath";
    static final String KEY_POOL_INITIAL_CAPACITY = "poolInitialCapacity";
    static final String KEY_POOL_MAX_CAPACITY = "poolMaxCapacity";
    static final String KEY_POOL_GC_INTERVAL = "poolGCInterval";
    static final String KEY_POOLED_OBJECT_LIFETIME = "pooledObjectLifetime";
    static final String KEY_TEST_CONNECT_COUNT = "testConnectCount";
    static final String KEY_TEST_CONNECT_INTERVAL = "testConnectInterval";
    static final String KEY_RECONNECT_COUNT = "reconnectCount";
    static final String KEY_RECONNECT_INTERVAL = "reconnectInterval";

    /** 種類ID、JDBCドライバ、VARCHAR、INTEGER、BIGINT、VARBINARY の型名 */
    private static final String[][] TYPES = {
        { "postgresql", "org.postgresql.Driver", "VARCHAR", "INTEGER", "BIGINT", "BYTEA" },
        { "mariadb", "org.mariadb.jdbc.Driver", "VARCHAR", "INTEGER", "BIGINT", "LONGBLOB" },
        { "oracle", "oracle.jdbc.OracleDriver", "VARCHAR2", "NUMBER(10)", "NUMBER(19)", "BLOB" },
        { "db2udb", "com.ibm.db2.jcc.DB2Driver", "VARCHAR", "INTEGER", "BIGINT", "BLOB" },
        { "sqlserver2005", "com.microsoft.sqlserver.jdbc.SQLServerDriver", "VARCHAR", "INT", "BIGINT", "VARBINARY(MAX)" },
        { "h2", "org.h2.Driver", "VARCHAR", "INTEGER", "BIGINT", "VARBINARY" },
    };

    /**
     * Source of the attributes; setters update both the stored attribute and the field copy, and
     * the connection code reads only the field copy.
     */
    private ModuleContext context;

    /**
     * Must equal a first column of TYPES, ignoring case, or loadDriver and createTable throw; the
     * default is TYPES[0][0].
     */
    private String type;
    private String url;
    private String user;
    private String password;
    private String jarClassPath;
    private int poolInitialCapacity;
    private int poolMaxCapacity;
    private long poolGCInterval;
    /**
     * Milliseconds an idle connection may sit in the pool before getConnection closes it instead
     * of reusing it; the default 600000 is ten minutes.
     */
    private long pooledObjectLifetime;
    /**
     * Number of connection attempts in start, raised to at least 1.
     */
    private int testConnectCount;
    private long testConnectInterval;
    /**
     * Retries after the first attempt in getConnection, so the default 1 means two attempts in
     * all.
     */
    private int reconnectCount;
    private long reconnectInterval;

    /**
     * Volatile because isAvailable, getConnection and giveBack read it without the lock while
     * start and destroy write it.
     */
    private volatile boolean available;
    /**
     * Set by start on each attempt and reused by getConnection for new connections; getConnection
     * only gets this far after start has connected with it.
     */
    private Driver driver;
    /**
     * Each entry is {Connection, Long time it went idle}; new entries join the tail and
     * getConnection takes from the head. It is also the monitor for opened.
     */
    private final LinkedList<Object[]> idle = new LinkedList<Object[]>();
    /**
     * Counts connections this manager opened and has not closed, whether idle or lent out; it goes
     * up after each successful connect and down whenever the manager closes one.
     */
    private int opened;

    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    /**
     * Reads every setting before calling start, because start uses the fields. Without a URL,
     * start returns at once and the manager stays unavailable.
     */
    public void init() throws Exception {
        ModuleAttributes attr = this.context.getAttributes();
        this.type = attr.getString(KEY_TYPE, TYPES[0][0]);
        this.url = attr.getString(KEY_URL, null);
        this.user = attr.getString(KEY_USER, null);
        // Read through getPassword, the counterpart of setPassword's setPassword call.
        this.password = attr.getPassword(KEY_PASSWORD, null);
        this.jarClassPath = attr.getString(KEY_JAR_CLASS_PATH, null);
        this.poolInitialCapacity = attr.getInt(KEY_POOL_INITIAL_CAPACITY, 1);
        this.poolMaxCapacity = attr.getInt(KEY_POOL_MAX_CAPACITY, 10);
        this.poolGCInterval = attr.getLong(KEY_POOL_GC_INTERVAL, 60000L);
        this.pooledObjectLifetime = attr.getLong(KEY_POOLED_OBJECT_LIFETIME, 600000L);
        this.testConnectCount = attr.getInt(KEY_TEST_CONNECT_COUNT, 1);
        this.testConnectInterval = attr.getLong(KEY_TEST_CONNECT_INTERVAL, 1000L);
        this.reconnectCount = attr.getInt(KEY_RECONNECT_COUNT, 1);
        this.reconnectInterval = attr.getLong(KEY_RECONNECT_INTERVAL, 1000L);
        start();
    }

    public void startService() throws Exception {
    }

    public void stopService() throws Exception {
    }

    /**
     * Closes the idle connections and then clears available, so borrowed connections returned
     * afterwards are closed by giveBack rather than pooled.
     */
    public void destroy() throws Exception {
        release();
        this.available = false;
    }

    /** 設定された接続先に接続を試み、成功すれば利用可能にします。 */
    private void start() {
        // Cleared first so that a restart whose reconnect fails leaves the manager unavailable.
        this.available = false;
        if (isBlank(this.type) || isBlank(this.url))
            return;
        // Example: testConnectCount 3 gives up to three attempts, with a sleep after each failure,
        // the last one included.
        for (int i = 0; i < Math.max(1, this.testConnectCount); i++) {
            try {
                // The driver is reloaded on every attempt, so a changed type or jar path takes
                // effect on restart.
                this.driver = loadDriver(this.type, this.jarClassPath);
                Connection conn = connect(this.driver, this.url, this.user, this.password);
                // The first connection goes straight into the idle pool, counted as opened and
                // stamped now, so the first borrower reuses it.
                synchronized (this.idle) {
                    this.opened++;
                    this.idle.add(new Object[] { conn, Long.valueOf(System.currentTimeMillis()) });
                }
                this.available = true;
                log.info("Repository database is available: " + this.url);
                return;
            } catch (Exception e) {
                log.warn("Could not connect to the repository database: " + this.url, e);
                sleep(this.testConnectInterval);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // settings

    public String getType() { return this.type; }

    /**
     * Like the other setters, this only stores the value; connections already made are unaffected
     * until restart.
     */
    public void setType(String type) { this.context.getAttributes().setString(KEY_TYPE, type); this.type = type; }

    public String getJarClassPath() { return this.jarClassPath; }

    public void setJarClassPath(String jarClassPath) {
        this.context.getAttributes().setString(KEY_JAR_CLASS_PATH, jarClassPath);
        this.jarClassPath = jarClassPath;
    }

    public String getURL() { return this.url; }

    public void setURL(String url) { this.context.getAttributes().setString(KEY_URL, url); this.url = url; }

    public String getUser() { return this.user; }

    public void setUser(String user) { this.context.getAttributes().setString(KEY_USER, user); this.user = user; }

    public String getPassword() { return this.password; }

    public void setPassword(String password) {
        this.context.getAttributes().setPassword(KEY_PASSWORD, password);
        this.password = password;
    }

    public int getPoolInitialCapacity() { return this.poolInitialCapacity; }

    public void setPoolInitialCapacity(int v) {
        this.context.getAttributes().setInt(KEY_POOL_INITIAL_CAPACITY, v);
        this.poolInitialCapacity = v;
    }

    public int getPoolMaxCapacity() { return this.poolMaxCapacity; }

    public void setPoolMaxCapacity(int v) {
        this.context.getAttributes().setInt(KEY_POOL_MAX_CAPACITY, v);
        this.poolMaxCapacity = v;
    }

    public long getPoolGCInterval() { return this.poolGCInterval; }

    public void setPoolGCInterval(long v) {
        this.context.getAttributes().setLong(KEY_POOL_GC_INTERVAL, v);
        this.poolGCInterval = v;
    }

    public long getPooledObjectLifetime() { return this.pooledObjectLifetime; }

    public void setPooledObjectLifetime(long v) {
        this.context.getAttributes().setLong(KEY_POOLED_OBJECT_LIFETIME, v);
        this.pooledObjectLifetime = v;
    }

    public int getTestConnectCount() { return this.testConnectCount; }

    public void setTestConnectCount(int v) {
        this.context.getAttributes().setInt(KEY_TEST_CONNECT_COUNT, v);
        this.testConnectCount = v;
    }

    public long getTestConnectInterval() { return this.testConnectInterval; }

    public void setTestConnectInterval(long v) {
        this.context.getAttributes().setLong(KEY_TEST_CONNECT_INTERVAL, v);
        this.testConnectInterval = v;
    }

    public int getReconnectCount() { return this.reconnectCount; }

    public void setReconnectCount(int v) {
        this.context.getAttributes().setInt(KEY_RECONNECT_COUNT, v);
        this.reconnectCount = v;
    }

    public long getReconnectInterval() { return this.reconnectInterval; }

    public void setReconnectInterval(long v) {
        this.context.getAttributes().setLong(KEY_RECONNECT_INTERVAL, v);
        this.reconnectInterval = v;
    }

    public boolean isAvailable() {
        return this.available;
    }

    /**
     * Returns the type IDs in TYPES order, starting with the default.
     */
    public String[] getAvailableTypes() {
        String[] result = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++)
            result[i] = TYPES[i][0];
        return result;
    }

    /**
     * Checks the current field settings without touching the pool or the available flag.
     */
    public void testConnect() throws SQLException {
        testConnect(this.type, this.jarClassPath, this.url, this.user, this.password);
    }

    /**
     * Opens a connection with a freshly loaded driver and closes it at once; an unknown type, a
     * driver that cannot be loaded, or a failed connect each surface as SQLException.
     */
    public void testConnect(String type, String jarClassPath, String url, String user, String password) throws SQLException {
        Connection conn = connect(loadDriver(type, jarClassPath), url, user, password);
        conn.close();
    }

    /**
     * Includes connections currently lent out, not just idle ones.
     */
    public int getCurrentConnectionSize() throws SQLException {
        synchronized (this.idle) {
            return this.opened;
        }
    }

    /**
     * Closes only idle connections; lent-out ones come back later through giveBack. A close
     * failure is logged at debug level, the count still drops, and the loop goes on.
     */
    public void release() throws SQLException {
        synchronized (this.idle) {
            while (!this.idle.isEmpty()) {
                Connection conn = (Connection) this.idle.removeFirst()[0];
                this.opened--;
                try {
                    conn.close();
                } catch (SQLException e) {
                    log.debug("close failed", e);
                }
            }
        }
    }

    /**
     * start re-reads the fields, not the attributes, so values changed through the setters apply
     * here.
     */
    public void restart() throws SQLException {
        release();
        start();
    }

    /**
     * アンマウント済みのマウント(DSFS_MOUNT.UNMOUNTED_TIME &gt; 0)の情報とテーブルを削除します。
     * @return 削除したマウントの数
     */
    public int cleanupRepository() throws SQLException {
        // Deletes mounts whose UNMOUNTED_TIME is above zero, together with their tables and
        // attribute rows, on one borrowed connection in autocommit mode, so each statement commits
        // separately.
        Connection conn = getConnection();
        try {
            // With no mount table there is nothing to clean, so the result is 0.
            if (!tableExists(conn, "DSFS_MOUNT"))
                return 0;
            // IDs are collected and the query closed before any drop, so no result set stays open
            // while DDL runs.
            List<String> ids = new ArrayList<String>();
            PreparedStatement ps = conn.prepareStatement("SELECT MOUNT_ID FROM DSFS_MOUNT WHERE UNMOUNTED_TIME > ?");
            try {
                ps.setLong(1, 0L);
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                    ids.add(rs.getString(1));
                rs.close();
            } finally {
                ps.close();
            }
            for (String id : ids) {
                // Each mount owns three tables named by its ID suffix; dropTable skips any that
                // are absent.
                dropTable(conn, "DSFS_FILE_" + id);
                dropTable(conn, "DSFS_DATA_" + id);
                dropTable(conn, "DSFS_LOCAL_FILE_" + id);
                // The attribute rows are deleted before the mount row itself, per mount.
                for (String table : new String[] { "DSFS_MOUNT_ATTR", "DSFS_MOUNT" }) {
                    PreparedStatement del = conn.prepareStatement("DELETE FROM " + table + " WHERE MOUNT_ID = ?");
                    try {
                        del.setString(1, id);
                        del.executeUpdate();
                    } finally {
                        del.close();
                    }
                }
            }
            // The number of unmounted mounts found, each of which went through the loop above.
            return ids.size();
        } finally {
            conn.close();
        }
    }

    //--------------------------------------------------------------------------------
    // connections

    public Connection getConnection() throws SQLException {
        // Fails at once when the manager is unavailable, before touching the pool.
        if (!this.available)
            throw new SQLException("Repository database is not available.");
        Connection conn = null;
        synchronized (this.idle) {
            // One timestamp serves the whole scan. Example: with lifetime 600000, an entry idle
            // for 700000 ms is closed and uncounted, and the next entry is tried.
            long now = System.currentTimeMillis();
            while (conn == null && !this.idle.isEmpty()) {
                Object[] entry = this.idle.removeFirst();
                Connection c = (Connection) entry[0];
                if (now - ((Long) entry[1]).longValue() > this.pooledObjectLifetime || c.isClosed()) {
                    this.opened--;
                    // Close errors are ignored because the connection is being discarded anyway.
                    try { c.close(); } catch (SQLException e) { /* discarded */ }
                    continue;
                }
                conn = c;
            }
        }
        // A new connection is opened outside the lock, so a slow connect does not block threads
        // returning or taking pooled connections.
        if (conn == null) {
            SQLException last = null;
            // Makes reconnectCount + 1 attempts, at least one; for example, reconnectCount 2 gives
            // three attempts with a capped sleep after each failure.
            for (int i = 0; i <= Math.max(0, this.reconnectCount); i++) {
                try {
                    conn = connect(this.driver, this.url, this.user, this.password);
                    break;
                } catch (SQLException e) {
                    last = e;
                    sleep(this.reconnectInterval);
                }
            }
            // last is non-null here, since the loop only ends without a connection after at least
            // one failed attempt.
            if (conn == null)
                throw last;
            // Counted only once the connect has succeeded, under the same lock as the pool.
            synchronized (this.idle) {
                this.opened++;
            }
        }
        // Every borrower starts in autocommit mode, whatever the last borrower did; execute
        // switches it off.
        conn.setAutoCommit(true);
        return pooled(conn);
    }

    /** close() で接続をプールに戻す Connection を返します。 */
    private Connection pooled(final Connection conn) {
        // Intercepts only the no-argument close and isClosed; every other call goes straight to
        // the real connection.
        InvocationHandler h = new InvocationHandler() {
            // Per-proxy flag, so a second close is a no-op and the same connection is never
            // returned to the pool twice.
            private boolean closed;

            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals("close") && (args == null || args.length == 0)) {
                    if (!this.closed) {
                        this.closed = true;
                        giveBack(conn);
                    }
                    return null;
                }
                if (name.equals("isClosed") && (args == null || args.length == 0))
                    return Boolean.valueOf(this.closed || conn.isClosed());
                try {
                    return method.invoke(conn, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the driver's own SQLException.
                    throw e.getTargetException();
                }
            }
        };
        // The proxy implements only Connection, so casting it to a driver-specific class fails.
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class }, h);
    }

    /**
     * Work left uncommitted in manual-commit mode is rolled back, so the next borrower starts
     * clean; for example, execute throwing before commit ends up here.
     */
    private void giveBack(Connection conn) throws SQLException {
        if (!conn.getAutoCommit()) {
            conn.rollback();
            conn.setAutoCommit(true);
        }
        synchronized (this.idle) {
            // Pooled only while available and under the limit. Example: with poolMaxCapacity 10
            // and 10 idle, the returned connection is closed and uncounted.
            if (this.available && this.idle.size() < this.poolMaxCapacity) {
                this.idle.add(new Object[] { conn, Long.valueOf(System.currentTimeMillis()) });
                return;
            }
            this.opened--;
        }
        // The real close runs outside the lock.
        conn.close();
    }

    /**
     * Resolves the type first, so an unknown type fails before any class is loaded.
     */
    private static Driver loadDriver(String type, String jarClassPath) throws SQLException {
        String[] def = typeOf(type);
        try {
            ClassLoader loader = DataSpiderDatabaseManagerImpl.class.getClassLoader();
            if (!isBlank(jarClassPath)) {
                List<URL> urls = new ArrayList<URL>();
                // Jar entries may be split by the platform path separator, a comma or a semicolon
                // and are trimmed; "a.jar, b.jar" gives two URLs.
                StringTokenizer st = new StringTokenizer(jarClassPath, File.pathSeparator + ",;");
                while (st.hasMoreTokens())
                    urls.add(new File(st.nextToken().trim()).toURI().toURL());
                // The parent is this class's loader, so a driver already on the classpath is still
                // found when the jars lack it.
                loader = new URLClassLoader(urls.toArray(new URL[0]), loader);
            }
            // The driver is instantiated directly, not looked up through DriverManager, so
            // connections are made through Driver.connect.
            return (Driver) Class.forName(def[1], true, loader).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // The original failure is kept as the cause.
            SQLException ex = new SQLException("JDBC driver could not be loaded: " + def[1]);
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * user and password are set only when non-null, leaving the driver's defaults otherwise.
     */
    private static Connection connect(Driver driver, String url, String user, String password) throws SQLException {
        Properties info = new Properties();
        if (user != null)
            info.setProperty("user", user);
        if (password != null)
            info.setProperty("password", password);
        Connection conn = driver.connect(url, info);
        // Per the JDBC Driver contract, connect returns null for a URL the driver does not handle.
        if (conn == null)
            throw new SQLException("The JDBC driver does not accept the URL: " + url);
        return conn;
    }

    /**
     * Matches ignoring case, so "H2" selects the h2 row.
     */
    private static String[] typeOf(String type) throws SQLException {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i][0].equalsIgnoreCase(type))
                return TYPES[i];
        }
        throw new SQLException("Unknown repository database type: " + type);
    }

    //--------------------------------------------------------------------------------
    // tables

    public boolean tableExists(String tableName) throws SQLException {
        Connection conn = getConnection();
        try {
            return tableExists(conn, tableName);
        } finally {
            conn.close();
        }
    }

    /**
     * Tries the name as given, then upper case, then lower case, because databases store unquoted
     * identifiers in different cases. The search is limited to the connection's current schema and
     * to objects of type TABLE.
     */
    private static boolean tableExists(Connection conn, String tableName) throws SQLException {
        DatabaseMetaData meta = conn.getMetaData();
        String schema = conn.getSchema();
        String[] names = { tableName, tableName.toUpperCase(), tableName.toLowerCase() };
        for (int i = 0; i < names.length; i++) {
            ResultSet rs = meta.getTables(null, schema, names[i], new String[] { "TABLE" });
            try {
                if (rs.next())
                    return true;
            } finally {
                rs.close();
            }
        }
        return false;
    }

    /**
     * テーブルがなければ作成します。
     * @return 作成した場合 true
     */
    public boolean createTable(DBTableMetaData table, boolean forceToRecreate) throws SQLException {
        // Returns false without altering an existing table.
        Connection conn = getConnection();
        try {
            if (tableExists(conn, table.getName()))
                return false;
            // Column type names come from the TYPES row of the configured type.
            String[] def = typeOf(this.type);
            StringBuffer sql = new StringBuffer("CREATE TABLE ").append(table.getName()).append(" (");
            DBTableColumn[] cols = table.getColumns();
            for (int i = 0; i < cols.length; i++) {
                if (i > 0)
                    sql.append(", ");
                // Example: on oracle, columns ID INTEGER NOT NULL and NAME VARCHAR without size,
                // with key ID, give "CREATE TABLE T (ID NUMBER(10) NOT NULL, NAME VARCHAR2(255),
                // PRIMARY KEY (ID))".
                sql.append(cols[i].getName()).append(' ').append(sqlTypeName(def, cols[i]));
                if (cols[i].isNotNull())
                    sql.append(" NOT NULL");
            }
            DBTableColumn[] pk = table.getPrimaryKeys();
            // Constraints follow the columns in this order: primary key, then each unique key,
            // then each foreign key; null or empty arrays add nothing.
            if (pk != null && pk.length > 0)
                sql.append(", PRIMARY KEY (").append(columnList(pk)).append(')');
            DBTableUniqueKey[] uk = table.getUniqueKeys();
            for (int i = 0; uk != null && i < uk.length; i++)
                sql.append(", UNIQUE (").append(columnList(uk[i].getColumns())).append(')');
            DBTableForeignKey[] fk = table.getForeignKeys();
            for (int i = 0; fk != null && i < fk.length; i++) {
                sql.append(", FOREIGN KEY (").append(fk[i].getColumn().getName()).append(") REFERENCES ")
                   .append(fk[i].getReferenceTable()).append(" (").append(fk[i].getReferenceColumn()).append(')');
            }
            sql.append(')');
            Statement st = conn.createStatement();
            try {
                st.executeUpdate(sql.toString());
            } finally {
                st.close();
            }
            return true;
        } finally {
            conn.close();
        }
    }

    /**
     * A VARCHAR size string is appended directly after the type name, with "(255)" used when there
     * is none. Any type other than VARCHAR, INTEGER or BIGINT maps to the binary type in def[5].
     */
    private static String sqlTypeName(String[] def, DBTableColumn col) {
        DBColumnType t = col.getType();
        if (t == DBColumnType.VARCHAR) {
            String size = col.getSizeString();
            return size == null ? def[2] + "(255)" : def[2] + size;
        }
        if (t == DBColumnType.INTEGER)
            return def[3];
        if (t == DBColumnType.BIGINT)
            return def[4];
        return def[5];
    }

    /**
     * Comma-separated names in array order; an empty array gives an empty string.
     */
    private static String columnList(DBTableColumn[] cols) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cols.length; i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(cols[i].getName());
        }
        return sb.toString();
    }

    /**
     * テーブルがあれば削除します。
     * @return 削除した場合 true
     */
    public boolean dropTable(String tableName, boolean forceToDrop) throws SQLException {
        Connection conn = getConnection();
        try {
            return dropTable(conn, tableName);
        } finally {
            conn.close();
        }
    }

    /**
     * Returns false when the table is absent, so callers can drop without checking first.
     */
    private static boolean dropTable(Connection conn, String tableName) throws SQLException {
        if (!tableExists(conn, tableName))
            return false;
        Statement st = conn.createStatement();
        try {
            st.executeUpdate("DROP TABLE " + tableName);
        } finally {
            st.close();
        }
        return true;
    }

    //--------------------------------------------------------------------------------
    // rows

    public int selectCount(DBObject condition) throws SQLException {
        Connection conn = getConnection();
        try {
            return selectCount(conn, condition);
        } finally {
            conn.close();
        }
    }

    /**
     * The condition's assigned columns become filters; with none assigned, every row is counted.
     * COUNT(*) yields exactly one row, so next() is not checked.
     */
    public int selectCount(Connection conn, DBObject condition) throws SQLException {
        List<Object> params = new ArrayList<Object>();
        String sql = "SELECT COUNT(*) FROM " + condition.getTableName() + where(condition, params, false);
        PreparedStatement ps = prepare(conn, sql, condition, params);
        try {
            ResultSet rs = ps.executeQuery();
            rs.next();
            return rs.getInt(1);
        } finally {
            ps.close();
        }
    }

    public DBObject[] select(DBObject condition) throws SQLException {
        Connection conn = getConnection();
        try {
            return select(conn, condition);
        } finally {
            conn.close();
        }
    }

    /**
     * Selects every column the condition describes, filtered by its assigned ones, and fills a
     * fresh condition.newInstance() per row, reading each value by column type.
     */
    public DBObject[] select(Connection conn, DBObject condition) throws SQLException {
        List<Object> params = new ArrayList<Object>();
        DBTableColumn[] cols = condition.getColumns();
        String sql = "SELECT " + columnList(cols) + " FROM " + condition.getTableName() + where(condition, params, false);
        List<DBObject> result = new ArrayList<DBObject>();
        PreparedStatement ps = prepare(conn, sql, condition, params);
        try {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                DBObject row = condition.newInstance();
                for (int i = 0; i < cols.length; i++)
                    row.setValue(i, read(rs, i + 1, cols[i].getType()));
                result.add(row);
            }
            rs.close();
        } finally {
            ps.close();
        }
        // The array has the condition's runtime class, so callers can cast it to their subclass
        // array type.
        DBObject[] array = (DBObject[]) java.lang.reflect.Array.newInstance(condition.getClass(), result.size());
        return result.toArray(array);
    }

    public int insert(DBObject obj) throws SQLException {
        Connection conn = getConnection();
        try {
            return insert(conn, obj);
        } finally {
            conn.close();
        }
    }

    /**
     * Lists only assigned columns; params holds column indexes, whose values prepare fetches.
     * Example: with columns A, B, C and only A and C assigned, this gives "INSERT INTO T (A, C)
     * VALUES (?, ?)" and params [0, 2].
     */
    public int insert(Connection conn, DBObject obj) throws SQLException {
        DBTableColumn[] cols = obj.getColumns();
        StringBuffer names = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        List<Object> params = new ArrayList<Object>();
        for (int i = 0; i < cols.length; i++) {
            if (!obj.isAssigned(i))
                continue;
            if (params.size() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(cols[i].getName());
            marks.append('?');
            params.add(Integer.valueOf(i));
        }
        String sql = "INSERT INTO " + obj.getTableName() + " (" + names + ") VALUES (" + marks + ")";
        PreparedStatement ps = prepare(conn, sql, obj, params);
        try {
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public int update(DBObject obj) throws SQLException {
        Connection conn = getConnection();
        try {
            return update(conn, obj);
        } finally {
            conn.close();
        }
    }

    /** キーでないカラムの値を、キーのカラムの値が一致する行に設定します。 */
    public int update(Connection conn, DBObject obj) throws SQLException {
        // Sets assigned non-key columns and filters by key columns; a null key value becomes IS
        // NULL with no parameter.
        DBTableColumn[] cols = obj.getColumns();
        StringBuffer sql = new StringBuffer("UPDATE ").append(obj.getTableName()).append(" SET ");
        List<Object> params = new ArrayList<Object>();
        for (int i = 0; i < cols.length; i++) {
            if (!obj.isAssigned(i) || obj.isKey(i))
                continue;
            if (params.size() > 0)
                sql.append(", ");
            sql.append(cols[i].getName()).append(" = ?");
            params.add(Integer.valueOf(i));
        }
        // With nothing to set, no statement runs and 0 is returned, which makes store fall through
        // to insert.
        if (params.isEmpty())
            return 0;
        // Key parameters are appended after the SET parameters, matching their order in the SQL.
        sql.append(where(obj, params, true));
        PreparedStatement ps = prepare(conn, sql.toString(), obj, params);
        try {
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    public int store(DBObject obj) throws SQLException {
        Connection conn = getConnection();
        try {
            return store(conn, obj);
        } finally {
            conn.close();
        }
    }

    /** キーで一致する行を更新し、なければ挿入します。 */
    public int store(Connection conn, DBObject obj) throws SQLException {
        // Update first; 0 matched rows leads to an insert. The two steps share one transaction
        // only when the connection is not in autocommit mode, as under execute.
        int c = update(conn, obj);
        if (c > 0)
            return c;
        return insert(conn, obj);
    }

    public int delete(DBObject condition) throws SQLException {
        Connection conn = getConnection();
        try {
            return delete(conn, condition);
        } finally {
            conn.close();
        }
    }

    public int delete(Connection conn, DBObject condition) throws SQLException {
        List<Object> params = new ArrayList<Object>();
        String sql = "DELETE FROM " + condition.getTableName() + where(condition, params, false);
        PreparedStatement ps = prepare(conn, sql, condition, params);
        try {
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** すべての処理を1つのトランザクションで実行します。 */
    public int execute(DBOperation operation) throws SQLException {
        // Runs the operations in list order and returns the summed affected-row count.
        Connection conn = getConnection();
        try {
            // With autocommit off, nothing is visible until commit. If any step throws, commit is
            // skipped and close sends the connection through giveBack, which rolls back.
            conn.setAutoCommit(false);
            int count = 0;
            for (int i = 0; i < operation.size(); i++) {
                DBObject obj = operation.getObject(i);
                switch (operation.getType(i)) {
                case DBOperation.INSERT:
                    count += insert(conn, obj);
                    break;
                case DBOperation.STORE:
                    count += store(conn, obj);
                    break;
                // Any operation type other than INSERT or STORE is treated as a delete.
                default:
                    count += delete(conn, obj);
                    break;
                }
            }
            conn.commit();
            return count;
        } finally {
            conn.close();
        }
    }

    /**
     * WHERE 句を作ります。keysOnly のときはキーのカラム、そうでなければ値を設定したすべてのカラムが条件です。
     * params にはカラム番号を追加します。
     */
    private static String where(DBObject obj, List<Object> params, boolean keysOnly) {
        // Example: with keysOnly false, A = 5 and B assigned null give " WHERE A = ? AND B IS
        // NULL", and params gains A's index. With no matching columns the result is empty, so
        // delete with nothing assigned removes all rows.
        DBTableColumn[] cols = obj.getColumns();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cols.length; i++) {
            if (keysOnly ? !obj.isKey(i) : !obj.isAssigned(i))
                continue;
            sb.append(sb.length() == 0 ? " WHERE " : " AND ");
            if (obj.getValue(i) == null) {
                sb.append(cols[i].getName()).append(" IS NULL");
                continue;
            }
            sb.append(cols[i].getName()).append(" = ?");
            params.add(Integer.valueOf(i));
        }
        return sb.toString();
    }

    /**
     * Parameter position p + 1 follows the order of columns. Null values are bound with setNull
     * and the column's SQL type, byte arrays with setBytes, and everything else with setObject.
     */
    private static PreparedStatement prepare(Connection conn, String sql, DBObject obj, List<Object> columns) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        DBTableColumn[] cols = obj.getColumns();
        for (int p = 0; p < columns.size(); p++) {
            int i = ((Integer) columns.get(p)).intValue();
            Object v = obj.getValue(i);
            if (v == null)
                ps.setNull(p + 1, cols[i].getType().getSQLType());
            else if (v instanceof byte[])
                ps.setBytes(p + 1, (byte[]) v);
            else
                ps.setObject(p + 1, v);
        }
        return ps;
    }

    /**
     * The wasNull check turns the 0 that getInt or getLong returns for SQL NULL back into null.
     */
    private static Object read(ResultSet rs, int index, DBColumnType type) throws SQLException {
        Object v;
        if (type == DBColumnType.VARCHAR)
            v = rs.getString(index);
        else if (type == DBColumnType.INTEGER)
            v = Integer.valueOf(rs.getInt(index));
        else if (type == DBColumnType.BIGINT)
            v = Long.valueOf(rs.getLong(index));
        else
            v = rs.getBytes(index);
        return rs.wasNull() ? null : v;
    }

    private static boolean isBlank(String s) {
        // Whitespace-only strings count as blank.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Waits at most 5000 ms, so an interval of 60000 still waits only five seconds. On interrupt
     * it returns early and restores the interrupt flag.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(Math.min(millis, 5000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
