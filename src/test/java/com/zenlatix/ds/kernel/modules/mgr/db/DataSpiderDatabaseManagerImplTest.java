/*
 * Runs the repository database manager against a real database through the module context helper
 * in this package. ITEM_TABLE defines three columns, and the order of getColumns gives the indexes
 * ITEM uses: ID at 0, NUM at 1, DATA at 2. The ITEM helpers set only the columns they are called
 * for. These tests show select, selectCount and delete match rows on the columns that are set, and
 * update matches on the column marked as key. setUp opens a manager and recreates TEST_ITEM before
 * each test, and tearDown destroys the manager after it.
 */
package com.zenlatix.ds.kernel.modules.mgr.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.share.db.DBObject;
import com.zenlatix.ds.kernel.share.db.DBOperation;
import com.zenlatix.ds.kernel.share.db.DBTableColumn;
import com.zenlatix.ds.kernel.share.db.DBTableMetaData;

import java.sql.SQLException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The repository database manager on the PostgreSQL named by DS_TEST_PG_URL (started by .ci/run), else on
 * an in-memory H2 database: tables, rows by the columns set, updates by key columns, and batches in one
 * transaction.
 */
public class DataSpiderDatabaseManagerImplTest {

    static class ITEM_TABLE extends DBTableMetaData {
        static final DBTableColumn ID = new DBTableColumn.VARCHAR("ID", 32, true);
        static final DBTableColumn NUM = new DBTableColumn.INTEGER("NUM", false);
        static final DBTableColumn DATA = new DBTableColumn.VARBINARY("DATA", false);

        ITEM_TABLE() { super("TEST_ITEM"); }

        /**
         * The order of this array fixes the indexes that ITEM's setValue and getter calls use.
         */
        public DBTableColumn[] getColumns() { return new DBTableColumn[] { ID, NUM, DATA }; }

        public DBTableColumn[] getPrimaryKeys() { return new DBTableColumn[] { ID }; }
    }

    static class ITEM extends DBObject {
        ITEM() { super(new ITEM_TABLE()); }

        /**
         * Index 0 is ID in getColumns; each setter returns this so a row can be built in one
         * chain.
         */
        ITEM id(String id) { setValue(0, id); return this; }

        ITEM num(int n) { setValue(1, Integer.valueOf(n)); return this; }

        ITEM data(byte[] d) { setValue(2, d); return this; }

        String id() { return getString(0); }

        int num() { return getInt(1); }

        byte[] data() { return getBytes(2); }
    }

    private DataSpiderDatabaseManagerImpl db;

    /**
     * The attributes are filled in before setModuleContext, so init reads the database type, URL
     * and credentials from them.
     */
    static DataSpiderDatabaseManagerImpl start(String name) throws Exception {
        TestModuleContext ctx = new TestModuleContext();
        if (System.getenv("DS_TEST_PG_URL") != null) {
            // .ci/run starts a PostgreSQL and names it here
            ctx.attributes.put("type", "postgresql");
            ctx.attributes.put("URL", System.getenv("DS_TEST_PG_URL"));
            // If the user or password variable is unset, the map holds null and the attributes
            // proxy returns the caller's default.
            ctx.attributes.put("user", System.getenv("DS_TEST_PG_USER"));
            ctx.attributes.put("password", System.getenv("DS_TEST_PG_PASSWORD"));
        } else {
            ctx.attributes.put("type", "h2");
            // DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive when its connections close;
            // the name passed in keeps each test's database separate.
            ctx.attributes.put("URL", "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
            ctx.attributes.put("user", "sa");
        }
        DataSpiderDatabaseManagerImpl db = new DataSpiderDatabaseManagerImpl();
        db.setModuleContext(ctx.context());
        db.init();
        return db;
    }

    @Before
    public void setUp() throws Exception {
        // The nanoTime suffix gives each test its own H2 database name.
        db = start("dbmgr" + System.nanoTime());
        assertTrue(db.isAvailable());
        db.testConnect();
        db.dropTable("TEST_ITEM", true); // left by an earlier run on a shared database
        // createTable returns true only when it actually created the table.
        assertTrue(db.createTable(new ITEM_TABLE(), true));
    }

    @After
    public void tearDown() throws Exception {
        db.destroy();
    }

    @Test
    public void createTableOnlyWhenAbsentAndDropOnlyWhenPresent() throws Exception {
        assertTrue(db.tableExists("TEST_ITEM"));
        // With a second argument of true, creating a table that exists returns false, and dropping
        // it returns true the first time and false the second.
        assertFalse(db.createTable(new ITEM_TABLE(), true));
        assertTrue(db.dropTable("TEST_ITEM", true));
        assertFalse(db.dropTable("TEST_ITEM", true));
        assertFalse(db.tableExists("TEST_ITEM"));
    }

    @Test
    public void selectFiltersBySetColumnsAndReturnsTheConditionsClass() throws Exception {
        db.insert(new ITEM().id("a").num(1).data(new byte[] { 1, 2 }));
        db.insert(new ITEM().id("b").num(2));
        db.insert(new ITEM().id("c").num(2));

        // The ITEM[] cast works because select returns an array of the conditions object's class;
        // only NUM is set, so rows b and c match.
        ITEM[] two = (ITEM[]) db.select(new ITEM().num(2));
        assertEquals(2, two.length);
        assertEquals(2, db.selectCount(new ITEM().num(2)));
        ITEM[] a = (ITEM[]) db.select(new ITEM().id("a"));
        assertEquals(1, a[0].num());
        assertEquals(2, a[0].data().length);
        // Row b was inserted without DATA, and its column reads back as null rather than an empty
        // array.
        assertNull(((ITEM[]) db.select(new ITEM().id("b")))[0].data());
        // A row object with no columns set matches every row.
        assertEquals(3, db.select(new ITEM()).length);
        // delete returns the number of rows it removed, here b and c.
        assertEquals(2, db.delete(new ITEM().num(2)));
        assertEquals(1, db.selectCount(new ITEM()));
    }

    @Test
    public void updateChangesOnlyNonKeyColumnsOfMatchingRowsAndStoreInsertsWhenMissing() throws Exception {
        db.insert(new ITEM().id("a").num(1));
        db.insert(new ITEM().id("b").num(1));
        ITEM change = new ITEM().id("a").num(5);
        // setKey(0) marks ID as the column to match, so only row a gets NUM 5, and row b with the
        // same old NUM keeps 1.
        change.setKey(0);
        assertEquals(1, db.update(change));
        assertEquals(5, ((ITEM[]) db.select(new ITEM().id("a")))[0].num());
        assertEquals(1, ((ITEM[]) db.select(new ITEM().id("b")))[0].num());

        ITEM stored = new ITEM().id("z").num(9);
        stored.setKey(0);
        // store inserts z because no row has that key, then updates it on the second call; each
        // call reports one row, and the table ends with three rows.
        assertEquals(1, db.store(stored));
        stored.num(10);
        assertEquals(1, db.store(stored));
        assertEquals(10, ((ITEM[]) db.select(new ITEM().id("z")))[0].num());
        assertEquals(3, db.selectCount(new ITEM()));
    }

    @Test
    public void operationRunsInOneTransaction() throws Exception {
        DBOperation op = new DBOperation();
        op.insert(new ITEM().id("x").num(1));
        // The second insert breaks the primary key, and the count of 0 afterwards shows the first
        // insert was rolled back with it.
        op.insert(new ITEM().id("x").num(2)); // duplicate key
        try {
            db.execute(op);
            fail();
        } catch (SQLException expected) {
        }
        assertEquals(0, db.selectCount(new ITEM()));

        op = new DBOperation();
        op.insert(new ITEM().id("x").num(1));
        op.delete(new ITEM().id("nothing"));
        // The delete matches nothing, so execute's result of 1 is the total number of rows changed
        // across the operation.
        assertEquals(1, db.execute(op));
        assertEquals(1, db.selectCount(new ITEM()));
    }

    @Test
    public void connectionTestOfTheConsoleAndStudioTakesTheGivenSettings() throws Exception {
        RepositoryService service = new RepositoryService(db);
        // The service connects with the settings passed in; with the same settings as the manager
        // it must succeed.
        service.testConnect(db.getType(), "", db.getURL(), db.getUser(), db.getPassword());
        try {
            service.testConnect(db.getType(), "", db.getURL(), db.getUser(), "wrong");
            fail();
        } catch (SQLException expected) {
            // The wrong password must fail for its own reason; a message saying the URL is not
            // accepted would mean no driver matched the URL.
            assertFalse(expected.getMessage(), expected.getMessage().contains("does not accept the URL"));
        }
    }

    @Test
    public void withoutSettingsTheRepositoryIsNotAvailable() throws Exception {
        DataSpiderDatabaseManagerImpl none = new DataSpiderDatabaseManagerImpl();
        // A context with no attributes at all, so init finds no type or URL.
        none.setModuleContext(new TestModuleContext().context());
        none.init();
        assertFalse(none.isAvailable());
        // the studio's type combo selects and renders the type of a repository not yet set
        assertTrue(Arrays.asList(none.getAvailableTypes()).contains(none.getType()));
        try {
            none.getConnection();
            fail();
        } catch (SQLException expected) {
        }
        try {
            // A URL with a scheme no driver knows fails with an SQLException rather than another
            // exception type.
            none.testConnect("h2", null, "jdbc:nothing:x", null, null);
            fail();
        } catch (SQLException expected) {
        }
    }
}
