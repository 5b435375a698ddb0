/*
 * Tests the database trigger end to end against a real JDBC database. Each test gets a fresh
 * ORDERS table, a DB resource registered as "orders_db", the db_util_adapter operation factories,
 * and a trigger kernel whose session and connection-manager modules are dynamic proxies, and then
 * a started DatabaseTriggerManager. The trigger reaches the table only through the proxied
 * DataProcessingConnection. That connection routes createOperation to the module's factories,
 * using the parameters written through the configurator proxy. The trigger tests insert rows, wait
 * for the kernel to record an execution, and check the rows handed to the script and the statuses
 * written back. The wizard tests call DatabaseUtilAdapterConnector with the same proxy connection.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperationConfigurator;
import com.zenlatix.ds.common.dp.connection.GlobalResource;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.modules.adapter.db.oracle816.Oracle816ThinConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.operation.DBTestContext;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.DataProcessingModuleComponent;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;
import com.zenlatix.ds.kernel.share.trigger.TriggerTestKernel;
import com.zenlatix.ds.studio.common.db.DatabaseUtilAdapterConnector;
import com.zenlatix.ds.trigger.Task;
import com.zenlatix.ds.trigger.databasetrigger.DatabaseTriggerImpl;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database trigger polling a table (through an "oracle816_adapter" connection whose driver is a
 * stand-in handing on to the PostgreSQL named by DS_TEST_PG_URL, started by .ci/run, else to H2) with
 * the db_util_adapter module as the home tree registers it,
 * and firing its script with the changed rows. The data-processing connection is a test double
 * that hands each operation to the module's factory with the parameters the trigger sets.
 */
public class DatabaseTriggerTest {

    static {
        // the home tree is fixed once per JVM (boot.Configuration); tests of the same run share it
        if (System.getProperty("dataspider.home") == null) {
            // Set only when absent, so a value given on the command line or by an earlier test
            // class wins; the relative "home" resolves against the working directory.
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
    }

    /**
     * When null, all three DB_ fields fall back to in-memory H2 in Oracle mode. DB_CLOSE_DELAY=-1
     * keeps that database alive between connections, so the driver's connections and the test's
     * own connection see the same tables.
     */
    private static final String PG_URL = System.getenv("DS_TEST_PG_URL");

    private static final String DB_URL = PG_URL != null ? PG_URL : "jdbc:h2:mem:TRG;MODE=Oracle;DB_CLOSE_DELAY=-1";

    private static final String DB_USER = PG_URL != null ? System.getenv("DS_TEST_PG_USER") : "sa";

    private static final String DB_PASSWORD = PG_URL != null ? System.getenv("DS_TEST_PG_PASSWORD") : "";

    /**
     * Java source that moduleLoader compiles into the oracle816_adapter module's loader. connect
     * answers only jdbc:oracle:thin:@ URLs and opens DB_URL instead, passing on info with the
     * resource's credentials. Returning null for other URLs lets DriverManager try its other
     * drivers. DB_URL is spliced in as a string literal.
     */
    private static final String ORACLE_DRIVER = "package oracle.jdbc.driver;\n"
            + "public class OracleDriver implements java.sql.Driver {\n"
            + "  public java.sql.Connection connect(String url, java.util.Properties info) throws java.sql.SQLException {\n"
            + "    if (!acceptsURL(url)) return null;\n"
            + "    return java.sql.DriverManager.getConnection(\"" + DB_URL + "\", info);\n"
            + "  }\n"
            + "  public boolean acceptsURL(String url) { return url.startsWith(\"jdbc:oracle:thin:@\"); }\n"
            + "  public java.sql.DriverPropertyInfo[] getPropertyInfo(String u, java.util.Properties p) { return new java.sql.DriverPropertyInfo[0]; }\n"
            + "  public int getMajorVersion() { return 8; }\n"
            + "  public int getMinorVersion() { return 1; }\n"
            + "  public boolean jdbcCompliant() { return false; }\n"
            + "  public java.util.logging.Logger getParentLogger() { return null; }\n"
            + "}\n";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Built once, in the first setUp, under the class-rule folder, and reused by every later test
     * of the class, so the driver source is compiled only once per run.
     */
    private static ClassLoader loader;

    private Connection db;
    private DBResourceImpl resource;
    private DBTestContext dp;
    private Map<String, OperationFactory> operations;
    private TriggerTestKernel kernel;
    private DatabaseTriggerManager manager;

    @Before
    public void setUp() throws Exception {
        if (loader == null) {
            loader = DBTestContext.moduleLoader(tmp.newFolder("oracle816_adapter"),
                    Collections.singletonMap("oracle.jdbc.driver.OracleDriver", ORACLE_DRIVER));
        }
        // The test's own connection for DDL and for reading statuses back; tearDown closes it
        // after the manager and the resource are destroyed.
        db = DriverManager.getConnection(DB_URL, DB_USER, DB_PASSWORD);
        Statement st = db.createStatement();
        // Dropped and recreated in every setUp, so each test starts from an empty ORDERS table
        // whatever earlier tests left.
        st.execute("DROP TABLE IF EXISTS ORDERS");
        st.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, ITEM VARCHAR(20), STATUS INT)");
        st.close();

        // the module directory as shipped: its component.properties lets the connection list all tables
        dp = new DBTestContext(new File("home/plugin/data_processing/modules/oracle816_adapter"), loader);
        DBTestContext.RConf conf = new DBTestContext.RConf();
        conf.setValue("HOST", "127.0.0.1");
        conf.setValue("PORT", "1521");
        conf.setValue("SID", db.getCatalog()); // the database name, as the connection lists its tables by
        conf.setValue("USER", DB_USER);
        conf.setValue("PASSWORD", DB_PASSWORD);
        // The resource goes under "orders_db", the name that the trigger in task() and every
        // wizard test look up.
        resource = (DBResourceImpl) new Oracle816ThinConnectionResourceFactory(dp).createResource(conf, dp);
        dp.putResource("orders_db", resource);

        // the module as the home tree registers it
        Properties module = new Properties();
        try (FileInputStream in = new FileInputStream(
                "home/plugin/data_processing/modules/db_util_adapter/META-INF/module.properties")) {
            module.load(in);
        }
        // Class.forName(String) resolves through this test class's own loader, not the module
        // loader, so the component class named in module.properties must be on the test classpath.
        DataProcessingModuleComponent component = (DataProcessingModuleComponent) Class
                .forName(module.getProperty("component.class")).getDeclaredConstructor().newInstance();
        component.setContext(dp);
        // Keyed by operation name, which is what connection() and configurator() receive; a
        // duplicate name would keep the last factory listed.
        operations = new HashMap<String, OperationFactory>();
        for (OperationFactory f : component.getOperationFactories()) {
            operations.put(f.getOperationName(), f);
        }

        kernel = new TriggerTestKernel(TriggerTestKernel.user("alice", false));
        final DataSpiderSessionManager sessions = (DataSpiderSessionManager) kernel.getModule(DataSpiderSessionManager.class);
        // The real session manager is captured before it is replaced; otherwise the default branch
        // would reach the proxy itself. login returns "sid-" plus its first argument, and
        // doWithSession runs the action (second argument) in place.
        kernel.addModule(DataSpiderSessionManager.class, proxy(DataSpiderSessionManager.class, (p, m, a) -> {
            switch (m.getName()) {
            case "login": return "sid-" + a[0];
            case "logout": return null;
            case "doWithSession": return ((DataSpiderSessionManager.Action) a[1]).run();
            default: return m.invoke(sessions, a);
            }
        }));
        // Every getConnection call gets a new proxy from connection(); any other method throws, so
        // the test fails if the trigger needs more of the manager.
        kernel.addModule(DataProcessingConnectionManager.class, proxy(DataProcessingConnectionManager.class,
                (p, m, a) -> {
                    if (m.getName().equals("getConnection")) {
                        return connection();
                    }
                    throw new UnsupportedOperationException(m.getName());
                }));
        // Created only after both proxy modules are in the kernel and the context is set; tearDown
        // destroys it first so polling stops before the resource and database close.
        manager = new DatabaseTriggerManager();
        manager.setModuleContext(kernel.context());
        manager.init();
    }

    @After
    public void tearDown() throws Exception {
        manager.destroy();
        resource.destroy();
        db.close();
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h) {
        // Proxies implement one interface and are defined in the test class's loader; the handlers
        // read arguments only for methods that take them, since a no-argument call passes null.
        return (T) Proxy.newProxyInstance(DatabaseTriggerTest.class.getClassLoader(), new Class[] { type }, h);
    }

    /** A connection handing operations of db_util_adapter to the module's factories. */
    private DataProcessingConnection connection() {
        // Lifecycle calls are no-ops and commit reports true. createOperationConfigurator gets
        // (module, operation), and createOperation gets the module at a[1], the operation at a[2]
        // and the parameter map at a[3], which is copied into an OConf for the factory.
        return proxy(DataProcessingConnection.class, (p, m, a) -> {
            switch (m.getName()) {
            case "isResourceInitialized": return true;
            case "beginTransaction": case "close": case "initResource": return null;
            case "commit": return true;
            case "createOperationConfigurator":
                assertEquals("db_util_adapter", a[0]);
                return configurator(operations.get(a[1]));
            case "createOperation":
                assertEquals("db_util_adapter", a[1]);
                DBTestContext.OConf conf = new DBTestContext.OConf();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) a[3]).entrySet()) {
                    conf.setValue((String) e.getKey(), (String) e.getValue());
                }
                final Operation op = operations.get(a[2]).createOperation(conf, dp);
                return proxy(DataProcessingOperation.class, (p2, m2, a2) -> {
                    if (m2.getName().equals("execute")) {
                        return op.execute((Map) a2[0]);
                    }
                    // Any call but execute, such as a close, destroys the underlying operation and
                    // returns nothing.
                    op.destroy();
                    return null;
                });
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** The configurator's elements are the parameters the factory declares. */
    private DataProcessingOperationConfigurator configurator(OperationFactory factory) throws Exception {
        // The factory's configurator is built from an empty OConf. One Properties object is shared
        // by every element this proxy hands out, so getProperties returns all the values any
        // element was given.
        final OperationConfigurator c = factory.createOperationConfigurator(new DBTestContext.OConf(), dp);
        final Properties values = new Properties();
        return proxy(DataProcessingOperationConfigurator.class, (p, m, a) -> {
            switch (m.getName()) {
            case "getGroups": return c.getGroups();
            case "getProperties": return values;
            case "getElements":
                List<Object> elements = new ArrayList<Object>();
                for (ParameterObject param : c.getGroupParams((String) a[0])) {
                    final String key = param.getKey();
                    // Each element proxy answers getKey with the parameter's key. It treats any
                    // other call as a setter whose first argument is stored under that key.
                    Class<?> type = param instanceof ResourceParameter ? ResourceConfigElement.class : PropertyConfigElement.class;
                    elements.add(proxy(type, (p2, m2, a2) -> {
                        if (m2.getName().equals("getKey")) {
                            return key;
                        }
                        values.setProperty(key, (String) a2[0]);
                        return null;
                    }));
                }
                // A ConfigElement array, not Object[], so the caller can use it as the typed array
                // the interface returns.
                return elements.toArray(new com.zenlatix.ds.common.dp.connection.ConfigElement[0]);
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /**
     * endOption is one of DatabaseTriggerImpl's CHECKRESULT_ constants and selects when statuses
     * are written back. The "rows" argument is the input that carries the changed rows to the
     * script. The task is owned by the same user that the kernel was built with.
     */
    private Task task(int endOption) throws Exception {
        Map<String, String> args = new LinkedHashMap<String, String>();
        args.put("rows", "");
        // initial 0, insert 1, update 2, delete 3, deleted 9; insert and delete watched
        DatabaseTriggerImpl trigger = new DatabaseTriggerImpl("orders", "orders_db", "ORDERS", "STATUS",
                new Boolean[] { true, false, true }, 1, endOption, new String[] { "0", "1", "2", "3", "9" },
                args, new HashMap(), "alice", "pw", true);
        Task task = new Task("proj", "svc", trigger);
        task.setOwner("alice");
        return task;
    }

    private void insert(String values) throws Exception {
        Statement st = db.createStatement();
        // The text is spliced into the SQL as given, so callers pass whole tuples such as "(1,
        // 'apple', 1)".
        st.execute("INSERT INTO ORDERS VALUES " + values);
        st.close();
    }

    /**
     * Space-separated id=status pairs in ID order, so rows (1,0) and (2,2) give "1=0 2=2"; an
     * empty table gives "".
     */
    private String statuses() throws Exception {
        StringBuilder sb = new StringBuilder();
        Statement st = db.createStatement();
        ResultSet rs = st.executeQuery("SELECT ID, STATUS FROM ORDERS ORDER BY ID");
        while (rs.next()) {
            sb.append(rs.getInt(1)).append('=').append(rs.getInt(2)).append(' ');
        }
        st.close();
        return sb.toString().trim();
    }

    /**
     * Each row becomes its first three columns joined by "|", and the list is sorted so the
     * assertion does not depend on the order the trigger read the rows. The iterator is closed
     * even when reading fails.
     */
    private static List<String> rows(Object table) throws Exception {
        List<String> rows = new ArrayList<String>();
        TableRowIterator i = DataParserFactory.newTableRowIterator(table);
        try {
            while (i.hasNext()) {
                Row row = i.next();
                rows.add(row.getColumn(0).getStringValue() + "|" + row.getColumn(1).getStringValue() + "|"
                        + row.getColumn(2).getStringValue());
            }
        } finally {
            i.close();
        }
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void aRowWithAWatchedStatusRunsTheScriptWithTheRowsAndResetsThem() throws Exception {
        // The task is added before the insert, so the rows are found by polling rather than
        // present at start.
        manager.addTask(task(DatabaseTriggerImpl.CHECKRESULT_ONLY_AT_SUCCESS));
        insert("(1, 'apple', 1), (2, 'pear', 2), (3, 'plum', 3), (4, 'kiwi', 0)");

        // Waits up to 5 s in 50 ms steps; if nothing ran, the size assertion fails with 0.
        long deadline = System.currentTimeMillis() + 5000;
        while (kernel.executed.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, kernel.executed.size());
        // The kernel records the login as "user/password" from the trigger's credentials.
        assertEquals("alice/pw", kernel.logins.get(0));
        // the watched insert and delete rows, with their event status; the update row is not watched
        assertEquals(List.of("1|apple|1", "3|plum|3"), rows(kernel.executed.get(0).getInput().get("rows")));
        // The write-back can land after the execution is recorded, so this waits again. Row 1
        // (insert, 1) goes to 0 and row 3 (delete, 3) to 9; row 2 (update, 2) and row 4 (initial,
        // 0) stay.
        deadline = System.currentTimeMillis() + 2000;
        while (!statuses().equals("1=0 2=2 3=9 4=0") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // succeeded: insert back to the initial value, delete marked deleted
        assertEquals("1=0 2=2 3=9 4=0", statuses());
    }

    /** The updated version of a task that replaces the scheduled one keeps polling and can be removed. */
    @Test
    public void aReplacedTaskKeepsPollingAndCanBeRemoved() throws Exception {
        Task task = task(DatabaseTriggerImpl.CHECKRESULT_ONLY_AT_SUCCESS);
        manager.addTask(task);
        // taskManager is a static field, read with get(null).
        java.lang.reflect.Field f = DatabaseTriggerManager.class.getDeclaredField("taskManager");
        f.setAccessible(true);
        DatabaseTriggerUserTaskManager tasks = (DatabaseTriggerUserTaskManager) f.get(null);
        // A distinct Task object with the same id and trigger, in idle status.
        Task updated = new Task(task.getTaskId(), "proj", "svc", Task.STATUS_IDLE, task.getTrigger());
        updated.setOwner("alice");
        tasks.replaceTask(task, updated);
        insert("(1, 'apple', 1)");

        long deadline = System.currentTimeMillis() + 5000;
        while (kernel.executed.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(1, kernel.executed.size());
        // Removing must find the replacement, not the original object.
        assertTrue(tasks.removeTask(updated));
    }

    @Test
    public void onlyUnwatchedStatusesRunNothingAndTouchNoRow() throws Exception {
        // Rows exist before any task; their statuses 0, 2 and 9 are none of the watched 1 or 3.
        insert("(1, 'apple', 0), (2, 'pear', 2), (3, 'plum', 9)");
        Task task = task(DatabaseTriggerImpl.CHECKRESULT_ONLY_AT_SUCCESS);
        // Runs one poll synchronously instead of waiting for the manager's schedule.
        new DatabaseTriggerTask(task, manager, new IDManager()).run();
        assertEquals(0, kernel.executed.size());
        assertEquals("1=0 2=2 3=9", statuses());
        assertEquals(Task.STATUS_IDLE, task.getTaskStatus());
    }

    private static GlobalResource resource(String name, String module) {
        GlobalResource r = new GlobalResource(name);
        r.setModuleName(module);
        r.setResourceName("jdbc_thin_connection");
        return r;
    }

    /** The studio's DB trigger wizard lists the database connections, their tables and a table's columns. */
    @Test
    public void theWizardListsDatabaseConnections() throws Exception {
        // The mail_adapter resource is left out, and the expected names are in name order rather
        // than the order given.
        assertEquals(List.of("db2", "orders_db"), List.of(DatabaseUtilAdapterConnector.getDBResourceNames(connection(),
                new GlobalResource[] { resource("orders_db", "oracle816_adapter"), resource("mail", "mail_adapter"),
                        resource("db2", "db2udb72_solaris_adapter") })));
    }

    @Test
    public void theWizardListsTablesOfTheConnectionAndViewsOnlyForReading() throws Exception {
        // the Oracle connection lists the tables of the user's schema
        String schema = db.getMetaData().getUserName();
        Statement st = db.createStatement();
        st.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
        // The view goes first because it depends on the table.
        st.execute("DROP VIEW IF EXISTS " + schema + ".ITEMS_V");
        st.execute("DROP TABLE IF EXISTS " + schema + ".ITEMS");
        st.execute("CREATE TABLE " + schema + ".ITEMS (ID INT)");
        st.execute("CREATE VIEW " + schema + ".ITEMS_V AS SELECT * FROM " + schema + ".ITEMS");
        st.close();
        // false leaves views out, and the overload below includes them. The trailing comma makes
        // "ITEMS," match the whole name: it is not a prefix of "ITEMS_V,", and the last entry
        // still ends with a comma.
        String writable = String.join(",", DatabaseUtilAdapterConnector.getTableNames(connection(), "orders_db", false)).toUpperCase() + ",";
        assertTrue(writable, writable.contains("ITEMS,") && !writable.contains("ITEMS_V,"));
        String readable = String.join(",", DatabaseUtilAdapterConnector.getTableNames(connection(), "orders_db")).toUpperCase() + ",";
        assertTrue(readable, readable.contains("ITEMS,") && readable.contains("ITEMS_V,"));
    }

    @Test
    public void theWizardListsTheColumnsOfATable() throws Exception {
        // The lowercase table name is looked up, and the names are uppercased so column case
        // differences between databases don't matter.
        assertEquals("ID,ITEM,STATUS", String.join(",",
                DatabaseUtilAdapterConnector.getColumnNames(connection(), "orders_db", "orders")).toUpperCase());
    }
}
