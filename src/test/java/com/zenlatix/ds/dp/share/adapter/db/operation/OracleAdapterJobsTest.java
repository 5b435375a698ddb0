package com.zenlatix.ds.dp.share.adapter.db.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.modules.adapter.db.oracle816.Oracle816ThinConnectionResourceFactory;
import com.zenlatix.ds.dp.share.adapter.db.oracle.resource.OraclePutTableByLoaderOperationFactory;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.ParameterActionResponse;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Oracle adapter's operations ("oracle_adapter" module: get_table_data, execute_select_query,
 * put_table_data, execute_update_query, execute_procedure_query) on an "oracle816_adapter"
 * jdbc_thin_connection, just behind the module licence checks. The Oracle driver in the module
 * class loader is a stand-in handing on to H2 in Oracle mode (user = default schema, as in Oracle).
 */
public class OracleAdapterJobsTest {

	/**
	 * Pattern the operation factories get for matching connection resource names. RESOURCE matches
	 * it with (xa_)? and (_oci)? absent, 816 as the digits, no g, i or r2, and jdbc_thin before
	 * _connection.
	 */
	private static final String REGEX = "(xa_)?oracle(_oci)?[0-9]*[g|i]?(r2)?_adapter:.*_connection";

	/**
	 * Name the resource is registered under in setUp and that opConf writes as CONNECTION.
	 */
	private static final String RESOURCE = "oracle816_adapter:jdbc_thin_connection";

	static final String ORACLE_DRIVER = "package oracle.jdbc.driver;\n"
			+ "public class OracleDriver implements java.sql.Driver {\n"
			+ "  private final java.sql.Driver h2 = new org.h2.Driver();\n"
			+ "  public java.sql.Connection connect(String url, java.util.Properties info) throws java.sql.SQLException {\n"
			+ "    if (!acceptsURL(url)) return null;\n"
			+ "    String sid = url.substring(url.lastIndexOf(':') + 1);\n"
			+ "    String user = info.getProperty(\"user\").toUpperCase();\n"
			+ "    return h2.connect(\"jdbc:h2:mem:\" + sid + \";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS \" + user + \"\\\\;SET SCHEMA \" + user, info);\n"
			+ "  }\n"
			+ "  public boolean acceptsURL(String url) { return url.startsWith(\"jdbc:oracle:thin:@\"); }\n"
			+ "  public java.sql.DriverPropertyInfo[] getPropertyInfo(String u, java.util.Properties p) { return new java.sql.DriverPropertyInfo[0]; }\n"
			+ "  public int getMajorVersion() { return 8; }\n"
			+ "  public int getMinorVersion() { return 1; }\n"
			+ "  public boolean jdbcCompliant() { return false; }\n"
			+ "  public java.util.logging.Logger getParentLogger() { return null; }\n"
			+ "}\n";

	/**
	 * The folder lives for the whole class, so the loader and moduleDir kept in static fields stay
	 * valid for every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static ClassLoader loader;

	/**
	 * Folder the loader was compiled into; its classes subfolder is the loader's class path, which
	 * the loader test also uses for its properties and scratch files.
	 */
	private static java.io.File moduleDir;

	private DBTestContext context;

	private DBResourceImpl resource;

	private Connection h2;

	/**
	 * Public and static because H2 binds it as the ADD_TAX function through CREATE ALIAS; for
	 * example 100 gives 110 up to double rounding.
	 */
	public static double addTax(double price) {
		return price * 1.1;
	}

	@Before
	public void setUp() throws Exception {
		// Null only before the first test, as the field is static.
		if (loader == null) {
			moduleDir = tmp.newFolder("oracle816_adapter");
			loader = DBTestContext.moduleLoader(moduleDir,
					Collections.singletonMap("oracle.jdbc.driver.OracleDriver", ORACLE_DRIVER));
		}
		// DB_CLOSE_DELAY=-1 keeps the memory database ORCL alive between connections. Its first
		// connection creates it with user SCOTT and password tiger, which is why
		// resourceConf("wrong") fails the connect test.
		h2 = DriverManager.getConnection("jdbc:h2:mem:ORCL;MODE=Oracle;DB_CLOSE_DELAY=-1", "SCOTT", "tiger");
		Statement st = h2.createStatement();
		st.execute("CREATE SCHEMA IF NOT EXISTS SCOTT");
		// Dropping and recreating the table resets it, so every test starts from the same three
		// rows even though the database survives earlier tests.
		st.execute("DROP TABLE IF EXISTS SCOTT.ITEMS");
		st.execute("CREATE TABLE SCOTT.ITEMS (ID NUMBER(9) PRIMARY KEY, NAME VARCHAR2(20), PRICE NUMBER(10,2))");
		st.execute("INSERT INTO SCOTT.ITEMS VALUES (1, 'apple', 120), (2, 'pear', 200), (3, 'plum', 90)");
		// IF NOT EXISTS, because the alias stays in the database after the first test.
		st.execute("CREATE ALIAS IF NOT EXISTS SCOTT.ADD_TAX FOR \"" + getClass().getName() + ".addTax\"");
		st.close();
		context = new DBTestContext(tmp.getRoot(), loader);
		resource = (DBResourceImpl) new Oracle816ThinConnectionResourceFactory(context).createResource(resourceConf("tiger"), context);
		// Registered under RESOURCE, so operations that name it in CONNECTION get this resource
		// from the context.
		context.putResource(RESOURCE, resource);
	}

	@After
	public void tearDown() throws Exception {
		// Destroys the adapter's resource before the setup connection is closed.
		resource.destroy();
		h2.close();
	}

	private static DBTestContext.RConf resourceConf(String password) {
		DBTestContext.RConf conf = new DBTestContext.RConf();
		conf.setValue("HOST", "127.0.0.1");
		conf.setValue("PORT", "1521");
		conf.setValue("SID", "ORCL");
		conf.setValue("USER", "scott");
		conf.setValue("PASSWORD", password);
		return conf;
	}

	/**
	 * Key and value pairs set after CONNECTION; they must come in pairs, as an odd count reads
	 * past the array on the last key.
	 */
	private static DBTestContext.OConf opConf(String... keyValues) {
		DBTestContext.OConf conf = new DBTestContext.OConf();
		conf.setValue("CONNECTION", RESOURCE);
		for (int i = 0; i < keyValues.length; i += 2) {
			conf.setValue(keyValues[i], keyValues[i + 1]);
		}
		return conf;
	}

	/**
	 * One row per bind parameter in the order of the question marks, each a value and a type name,
	 * as in {"100", "DECIMAL"}.
	 */
	private static void parameters(DBTestContext.OConf conf, String[][] rows) {
		conf.createTable("PARAMETERS", new TableColumn[] { new TableColumn("PARAM_VALUE", new Fillin()),
				new TableColumn("PARAM_TYPE", new Fillin()) }, rows);
	}

	/**
	 * Creates the operation, executes it once and destroys it in finally, even when execute
	 * throws.
	 */
	private Map run(com.zenlatix.ds.dp.spi.OperationFactory factory, DBTestContext.OConf conf, Map input) throws Exception {
		Operation op = factory.createOperation(conf, context);
		try {
			return op.execute(input);
		} finally {
			op.destroy();
		}
	}

	/**
	 * Joins each row's column string values with "|", so 1, apple, 120 gives "1|apple|120"; the
	 * iterator is closed even if reading fails.
	 */
	static List<String> rows(Object table) throws Exception {
		List<String> rows = new ArrayList<String>();
		TableRowIterator i = DataParserFactory.newTableRowIterator(table);
		try {
			while (i.hasNext()) {
				Row row = i.next();
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < row.getColumnCount(); j++) {
					sb.append(j > 0 ? "|" : "").append(row.getColumn(j).getStringValue());
				}
				rows.add(sb.toString());
			}
		} finally {
			i.close();
		}
		return rows;
	}

	/**
	 * The whole ITEMS table as flattened rows, read back through get_table_data to check what the
	 * write operations did.
	 */
	private List<String> table() throws Exception {
		return rows(run(new GetTableDataOperationFactory(REGEX), opConf("TABLE_NAME", "ITEMS"), new HashMap()).get("main_data"));
	}

	@Test
	public void connectTestSucceedsAndWrongPasswordFails() throws Exception {
		Oracle816ThinConnectionResourceFactory factory = new Oracle816ThinConnectionResourceFactory(context);
		ResourceConfigurator ok = factory.createResourceConfigurator(resourceConf("tiger"), context);
		// Runs the CONNECT_TEST action as the resource dialog would; dialog type 0 is expected for
		// a working connection and 1 for a failed one.
		ParameterActionResponse r = ok.getActionHandler("CONNECT_TEST").actionPerformed(null, ok.getParameter("CONNECT_TEST"), ok);
		assertEquals(0, ((DialogResponse) r.getActionResponse()).getType());

		ResourceConfigurator bad = factory.createResourceConfigurator(resourceConf("wrong"), context);
		r = bad.getActionHandler("CONNECT_TEST").actionPerformed(null, bad.getParameter("CONNECT_TEST"), bad);
		DialogResponse d = (DialogResponse) r.getActionResponse();
		assertEquals(1, d.getType());
		assertTrue(d.getMessage(), d.getMessage().startsWith("Connection failed: Wrong user name or password"));
	}

	@Test
	public void readsTable() throws Exception {
		Map result = run(new GetTableDataOperationFactory(REGEX), opConf("TABLE_NAME", "ITEMS"), new HashMap());
		// The count comes back as a string.
		assertEquals("3", result.get("count"));
		assertEquals(List.of("1|apple|120", "2|pear|200", "3|plum|90"), rows(result.get("main_data")));
	}

	@Test
	public void selectWithParameterReturnsMatchingRows() throws Exception {
		DBTestContext.OConf conf = opConf("SQL_STATEMENT", "SELECT NAME FROM ITEMS WHERE PRICE >= ? ORDER BY ID");
		// PRICE >= 100 keeps apple (120) and pear (200) and drops plum (90).
		parameters(conf, new String[][] { { "100", "DECIMAL" } });
		Map result = run(new ExecuteSelectQueryOperationFactory(REGEX), conf, new HashMap());
		assertEquals(List.of("apple", "pear"), rows(result.get("main_data")));
	}

	@Test
	public void writesUpdatesAndDeletesRows() throws Exception {
		PutTableDataOperationFactory put = new PutTableDataOperationFactory(REGEX, context);
		// Prices go in as strings because input() types the third column as a string; two inserted
		// rows give count "2".
		Map r = run(put, putConf("insert"), input(new Object[][] { { 4, "kiwi", "55.5" }, { 5, "lime", "60" } }));
		assertEquals("2", r.get("count"));
		r = run(put, putConf("update"), input(new Object[][] { { 4, "kiwi", "70" } }));
		assertEquals("1", r.get("count"));
		// ID is the only key column in putConf, so the non-key columns of the deleted row can be
		// null.
		r = run(put, putConf("delete"), input(new Object[][] { { 1, null, null } }));
		assertEquals("1", r.get("count"));
		// Row 1 is gone, kiwi carries the updated price 70, and lime was inserted at 60.
		assertEquals(List.of("2|pear|200", "3|plum|90", "4|kiwi|70", "5|lime|60"), table());

		DBTestContext.OConf conf = opConf("SQL_STATEMENT", "UPDATE ITEMS SET PRICE = PRICE * 2 WHERE NAME = ?");
		// The bind parameter for NAME has an empty type string.
		parameters(conf, new String[][] { { "plum", "" } });
		r = run(new ExecuteUpdateQueryOperationFactory(REGEX, context), conf, new HashMap());
		assertEquals("1", r.get("count"));
		// Only plum matches, 90 * 2 = 180, and it is now the second row because row 1 was deleted.
		assertEquals("3|plum|180", table().get(1));
	}

	/**
	 * SCHEMA table naming the columns that are written, with ID as the only key column.
	 */
	private DBTestContext.OConf putConf(String mode) {
		DBTestContext.OConf conf = opConf("TABLE_NAME", "ITEMS", "MODE", mode);
		conf.createTable("SCHEMA", new TableColumn[] { new TableColumn("COLUMN_NAME", new Fillin()),
				new TableColumn("COLUMN_KEY", new Fillin()) },
				new String[][] { { "ID", "true" }, { "NAME", "false" }, { "PRICE", "false" } });
		return conf;
	}

	/**
	 * Builds the main_data input table with typed columns int, string, string; each row must give
	 * exactly these three values.
	 */
	private static Map input(Object[][] rows) throws Exception {
		TableDataBuilder b = DataBuilderFactory.newTableDataBuilder(
				new int[] { TableDataType.TYPE_INT, TableDataType.TYPE_STRING, TableDataType.TYPE_STRING });
		b.startConstruction();
		for (Object[] row : rows) {
			b.startRow();
			for (Object v : row) {
				b.column(v);
			}
			b.endRow();
		}
		b.endConstruction();
		Map m = new HashMap();
		m.put("main_data", b.getResult());
		return m;
	}

	@Test
	public void callsStoredProcedure() throws Exception {
		DBTestContext.OConf conf = opConf("PROCEDURE_NAME", "ADD_TAX");
		parameters(conf, new String[][] { { "100", "DOUBLE" } });
		Map result = run(new ExecuteProcedureOperationFactory(REGEX), conf, new HashMap());
		List<String> rows = rows(result.get("main_data"));
		assertEquals(1, rows.size());
		// 100 * 1.1 is 110 only up to floating-point rounding, hence the 1e-9 delta.
		assertEquals(110.0, Double.parseDouble(rows.get(0)), 1e-9);
	}

	@Test
	public void badStatementFailsWithTheStatement() throws Exception {
		try {
			run(new ExecuteSelectQueryOperationFactory(REGEX), opConf("SQL_STATEMENT", "SELECT * FROM NO_SUCH_TABLE"), new HashMap());
			fail();
		} catch (DBOperation.DBOperationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("SQL execution failed: "));
			// The message names the failure and ends with the statement that failed, in brackets.
			assertTrue(e.getMessage(), e.getMessage().endsWith("[SQL: SELECT * FROM NO_SUCH_TABLE]"));
		}
	}

	@Test
	public void unknownConnectionIsNamed() throws Exception {
		DBTestContext.OConf conf = opConf("TABLE_NAME", "ITEMS");
		// Replaces the CONNECTION that opConf set with a name that was never registered.
		conf.setValue("CONNECTION", "nosuch");
		try {
			run(new GetTableDataOperationFactory(REGEX), conf, new HashMap());
			fail();
		} catch (ResourceNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("nosuch"));
		}
	}

	@Test
	public void loaderRunsWithTheControlFileItWrote() throws Exception {
		// The SQL*Loader executable is outside code: a stand-in script keeps the control file and
		// its arguments, and ends with the code the test asks for.
		java.io.File out = new java.io.File(moduleDir, "loader.out");
		java.io.File script = new java.io.File(moduleDir, "sqlldr.sh");
		java.nio.file.Files.write(script.toPath(), ("#!/bin/sh\ncat loader.ctl > " + out + "\necho \"$@\" >> " + out
				+ "\nexit $(cat " + new java.io.File(moduleDir, "rc") + ")\n").getBytes("UTF-8"));
		script.setExecutable(true);
		// Written into the module loader's class path folder; it names the script as the loader
		// executable and sets the date format the control file is expected to use.
		java.nio.file.Files.write(new java.io.File(moduleDir, "classes/db_oracle.properties").toPath(),
				("oracle.loader.name=" + script + "\noracle.loader.format.date=YYYY-MM-DD\n").getBytes("UTF-8"));
		DBTestContext.OConf conf = opConf("TABLE_NAME", "ITEMS", "NETSERVICE_NAME", "ORCL", "FILE_PATH", "/tmp/items.csv",
				"DIVIDE", ",", "QUOTATION", "true", "TABLE_NAME_ESCAPE", "true");
		// The expected control file shows NAME with its length 300 and SOLD converted with the
		// YYYY-MM-DD format from the properties file.
		conf.createTable("SCHEMA", new TableColumn[] { new TableColumn("COLUMN_NAME", new Fillin()),
				new TableColumn("COLUMN_TYPE", new Fillin()), new TableColumn("COLUMN_LENGTH", new Fillin()) },
				new String[][] { { "ID", "4", "9" }, { "NAME", "12", "300" }, { "SOLD", "91", "10" } });
		OraclePutTableByLoaderOperationFactory factory = new OraclePutTableByLoaderOperationFactory(REGEX);

		// Exit code 0: the run must succeed and leave the control file and arguments behind.
		java.nio.file.Files.write(new java.io.File(moduleDir, "rc").toPath(), "0".getBytes());
		run(factory, conf, new HashMap());
		String written = new String(java.nio.file.Files.readAllBytes(out.toPath()), "UTF-8");
		// Quoted table name from TABLE_NAME_ESCAPE, the DIVIDE separator, and the optional quote
		// enclosure from QUOTATION.
		assertTrue(written, written.contains("INTO TABLE \"ITEMS\"\nFIELDS TERMINATED BY \",\" OPTIONALLY ENCLOSED BY '\"'\n"));
		assertTrue(written, written.contains("\"ID\",\n\"NAME\" CHAR(300),\n\"SOLD\" \"TO_DATE(:\"SOLD\",'YYYY-MM-DD')\")"));
		// User and password come from the resource configuration, and the service after @ from
		// NETSERVICE_NAME.
		assertTrue(written, written.contains("USERID=scott/tiger@ORCL CONTROL=loader.ctl LOG=loader_log.txt"));

		// Exit code 2 must turn into an exception whose message names the code.
		java.nio.file.Files.write(new java.io.File(moduleDir, "rc").toPath(), "2".getBytes());
		try {
			run(factory, conf, new HashMap());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The loader ended with code 2"));
		}
	}
}
