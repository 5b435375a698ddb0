/*
 * Tests the groupware adapter's form put, view get, formula search and full-text search end to end
 * against one database file written in setUp. setUp points a system property at the temporary
 * folder and writes an XML database definition and a users file there. It then registers a
 * logged-in server resource under a key that each operation conf names; tearDown destroys it and
 * restores the property. Tests write documents through the form, read them back, and check counts
 * and rows. Compatibility-mode XML and counts, view key filtering, and the messages for an unknown
 * view, a missing database and a wrong password are covered as well.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.spi.AdapterTestContext;
import com.zenlatix.ds.dp.spi.AdapterTestContext.OConf;
import com.zenlatix.ds.dp.spi.AdapterTestContext.RConf;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The groupware database adapter's operations, created by the factories the operation module
 * registers (just behind its licence check), on a "domino_server" resource of the connection
 * module, against the lotus.domino stand-in whose databases are files in a temporary folder.
 */
public class LotusDominoAdapterTest {

    /**
     * Matches the first two parts of the registered key, for example
     * "lotusdomino50_adapter:domino_server"; it goes to every operation factory.
     */
    private static final String REGEX = "lotusdomino[\\d]*_adapter:domino_server";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final AdapterTestContext context = new AdapterTestContext("test_adapter", new File("test_adapter"), "test.dp.lotusdomino");
    private LotusDominoServerResource resource;
    /**
     * Holds the property's previous value, or null when it was unset, so tearDown can put things
     * back.
     */
    private String oldDir;

    @Before
    public void setUp() throws Exception {
        oldDir = System.setProperty("lotus.domino.stub.dir", tmp.getRoot().getPath());
        // One form, Order, with Name and Qty fields, and one view, ByName, selecting Order
        // documents with columns Customer (item Name) and Quantity (item Qty).
        Files.write(new File(tmp.getRoot(), "orders.nsf").toPath(), ("<database title='Orders'>"
                + "<form name='Order' aliases='ord'><field name='Name' type='1280'/><field name='Qty' type='768'/></form>"
                + "<view name='ByName' selection='SELECT Form = \"Order\"'>"
                + "<column title='Customer' item='Name'/><column title='Quantity' item='Qty'/></view>"
                + "</database>").getBytes("UTF-8"));
        // Gives user admin the password that resource("orders.nsf", ...) logs in with; any other
        // password is refused.
        Files.write(new File(tmp.getRoot(), "users.properties").toPath(), "admin=secret\n".getBytes("UTF-8"));
        resource = resource("orders.nsf", "secret");
        // DOMINO_SERVER in conf() names this key.
        context.putResource("lotusdomino50_adapter:domino_server:orders", resource);
    }

    @After
    public void tearDown() throws Exception {
        // The resource is destroyed before the property is restored.
        resource.destroy();
        if (oldDir == null) System.clearProperty("lotus.domino.stub.dir");
        else System.setProperty("lotus.domino.stub.dir", oldDir);
    }

    /**
     * setup() does the login: a wrong password fails here, while a missing database file is only
     * reported once an operation uses the resource.
     */
    private LotusDominoServerResource resource(String db, String password) throws Exception {
        RConf conf = new RConf();
        conf.setValue("DOMINO_SERVER", "127.0.0.1");
        conf.setValue("PORT_NUMBER", "");
        conf.setValue("DATABASE_NAME", db);
        conf.setValue("USER", "admin");
        conf.setValue("PASSWORD", password);
        LotusDominoServerResource r = (LotusDominoServerResource) new com.zenlatix.ds.dp.modules.adapter.lotusdomino50.LotusDomino50ResourceFactory()
                .createResource(conf, context);
        r.setup();
        return r;
    }

    private OConf conf() {
        OConf conf = new OConf();
        conf.setValue("DOMINO_SERVER", "lotusdomino50_adapter:domino_server:orders");
        conf.setValue("DELIMITER", ",");
        conf.setValue("ATTACHMENT_DIRECTORY", tmp.getRoot().getPath());
        return conf;
    }

    /**
     * Every column gets a Fillin constraint; each row array holds the values in column order.
     */
    private static void table(OConf conf, String name, String[] columns, String[]... rows) {
        TableColumn[] cols = new TableColumn[columns.length];
        for (int i = 0; i < columns.length; i++) cols[i] = new TableColumn(columns[i], new Fillin());
        conf.createTable(name, cols, rows);
    }

    /**
     * The form's fields with the types the operation converts them to.
     */
    private OConf fields(OConf conf) {
        table(conf, "FORM_FIELD_TABLE", new String[] { "FIELD_NAME", "FIELD_TYPE" },
                new String[] { "Name", "string" }, new String[] { "Qty", "double" });
        return conf;
    }

    /**
     * Documents are matched on Name; validation and the null-update option are both on.
     */
    private Map put(String updateType, Object[]... rows) throws Exception {
        OConf conf = fields(conf());
        conf.setValue("FORM", "Order");
        conf.setValue("UPDATE_TYPE", updateType);
        conf.setValue("VALIDATION", "true");
        conf.setValue("NULL_UPDATE_OPTION", "true");
        table(conf, "KEY_PUT_TABLE", new String[] { "KEY_NAME" }, new String[] { "Name" });
        // The first two columns are left null, followed by the name and the quantity.
        TableDataBuilder b = DataBuilderFactory.newTableDataBuilder(new int[] { 9, 9, 9, 5 }, false);
        b.startConstruction();
        for (Object[] r : rows) {
            b.startRow();
            b.column((Object) null);
            b.column((Object) null);
            b.column(r[0]);
            // Every row must supply a number as its second value, because it is cast and converted
            // to double here.
            b.column(((Number) r[1]).doubleValue());
            b.endRow();
        }
        b.endConstruction();
        Map input = new HashMap();
        input.put("main_data", b.getResult());
        return run(new PutFormDataOperationFactory(REGEX, false), conf, context, input);
    }

    /** Rows of the result table, from the third column on (after UniversalID and NoteID). */
    private static List<List<String>> rows(Object table) throws Exception {
        return AdapterTestContext.rows(table, 2);
    }

    private Map byView(String view, String[]... keys) throws Exception {
        OConf conf = conf();
        conf.setValue("VIEW", view);
        // With no key rows, every document the view selects is returned.
        table(conf, "KEY_GET_TABLE", new String[] { "KEY_NAME", "KEY_VALUE" }, keys);
        table(conf, "VIEW_COLUMN_TABLE", new String[] { "VIEW_COLUMN_NAME", "VIEW_COLUMN_TYPE", "VIEW_COLUMN_ITEM" },
                new String[] { "Customer", "string", "Name" }, new String[] { "Quantity", "double", "Qty" });
        return run(new GetViewDataOperationFactory(REGEX, false), conf, context, new HashMap());
    }

    @Test
    public void documentsWrittenThroughFormAreReadBackByViewFormulaAndFullText() throws Exception {
        // Both counts are 2 because every row is a new document.
        Map written = put("Insert", new Object[] { "apple shop", 3 }, new Object[] { "berry farm", 1 });
        assertEquals("2", String.valueOf(written.get("count")));
        assertEquals("2", String.valueOf(written.get("insert_count")));

        Map view = byView("ByName");
        assertEquals("2", String.valueOf(view.get("count")));
        // Rows come back in the order apple shop, then berry farm, with quantities shown without a
        // decimal part.
        assertEquals(Arrays.asList(Arrays.asList("apple shop", "3"), Arrays.asList("berry farm", "1")), rows(view.get("main_data")));

        OConf formula = fields(conf());
        formula.setValue("FORM", "Order");
        // Qty > 2 keeps apple shop (3) and drops berry farm (1).
        formula.setValue("NOTES_FORMULA", "SELECT Form = \"Order\" & Qty > 2");
        formula.setValue("MAX_DOCUMENT", "0");
        Map byFormula = run(new NotesFormulaOperationFactory(REGEX, false), formula, context, new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("apple shop", "3")), rows(byFormula.get("main_data")));

        OConf search = fields(conf());
        search.setValue("FORM", "Order");
        // Only "berry farm" contains the keyword.
        search.setValue("KEYWORD", "berry");
        search.setValue("MAX_DOCUMENT", "0");
        Map byText = run(new SearchFullTextOperationFactory(REGEX, false), search, context, new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("berry farm", "1")), rows(byText.get("main_data")));
    }

    @Test
    public void insertUpdateFindsDocumentByKeyAndDeleteRemovesIt() throws Exception {
        put("Insert", new Object[] { "apple shop", 3 });
        // apple shop already exists, so it is updated to 7; new shop has no match, so it is
        // inserted, giving one update and one insert.
        Map updated = put("Insert/Update", new Object[] { "apple shop", 7 }, new Object[] { "new shop", 2 });
        assertEquals("1", String.valueOf(updated.get("update_count")));
        assertEquals("1", String.valueOf(updated.get("insert_count")));
        assertEquals(Arrays.asList(Arrays.asList("apple shop", "7"), Arrays.asList("new shop", "2")),
                rows(byView("ByName").get("main_data")));

        // The row is matched on Name alone; the 0 only fills the quantity slot that put()
        // requires.
        Map deleted = put("Delete", new Object[] { "apple shop", 0 });
        assertEquals("1", String.valueOf(deleted.get("delete_count")));
        assertEquals(Arrays.asList(Arrays.asList("new shop", "2")), rows(byView("ByName").get("main_data")));
    }

    /** COMPATIBILITY=true hands the view to the compat handler and parser set, which give XML. */
    @Test
    public void compatibilityModeReadsTheViewAsXml() throws Exception {
        put("Insert", new Object[] { "apple shop", 3 });
        OConf conf = conf();
        conf.setValue("COMPATIBILITY", "true");
        conf.setValue("VIEW", "ByName");
        // The key table is created with columns but no rows, so no key filtering applies.
        table(conf, "KEY_GET_TABLE", new String[] { "KEY_NAME", "KEY_VALUE" });
        Map result = run(new GetViewDataOperationFactory(REGEX, false), conf, context, new HashMap());
        String xml = new String(com.zenlatix.ds.common.fw.util.StreamUtil.toByteArray(
                com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil.getInputStream(result.get("main_data"))), "UTF-8");
        assertTrue(xml, xml.contains("<database name=\"orders.nsf\" title=\"Orders\"><documents><document "));
        // In this XML form the quantity keeps its decimal, "3.0", unlike the "3" in the row
        // results.
        assertTrue(xml, xml.contains("<field name=\"Name\" type=\"string\"><value><![CDATA[apple shop]]></value></field>"
                + "<field name=\"Qty\" type=\"double\"><value><![CDATA[3.0]]></value></field>"));
    }

    /** In compatibility mode the view, formula and full-text searches count the documents they found. */
    @Test
    public void compatibilityModeCountsTheDocumentsFound() throws Exception {
        put("Insert", new Object[] { "apple shop", 3 }, new Object[] { "berry farm", 1 });
        OConf view = conf();
        view.setValue("COMPATIBILITY", "true");
        view.setValue("VIEW", "ByName");
        table(view, "KEY_GET_TABLE", new String[] { "KEY_NAME", "KEY_VALUE" });
        // Counts are checked as strings: two from the view, then one each from the formula and the
        // keyword search.
        assertEquals("2", run(new GetViewDataOperationFactory(REGEX, false), view, context, new HashMap()).get("count"));

        OConf formula = conf();
        formula.setValue("COMPATIBILITY", "true");
        formula.setValue("NOTES_FORMULA", "SELECT Form = \"Order\" & Qty > 2");
        formula.setValue("MAX_DOCUMENT", "0");
        assertEquals("1", run(new NotesFormulaOperationFactory(REGEX, false), formula, context, new HashMap()).get("count"));

        OConf search = conf();
        search.setValue("COMPATIBILITY", "true");
        search.setValue("KEYWORD", "berry");
        search.setValue("MAX_DOCUMENT", "0");
        assertEquals("1", run(new SearchFullTextOperationFactory(REGEX, false), search, context, new HashMap()).get("count"));
    }

    @Test
    public void viewKeysSelectOnlyMatchingRows() throws Exception {
        put("Insert", new Object[] { "apple shop", 3 }, new Object[] { "berry farm", 1 });
        // A key on the Quantity column with value "1" selects only berry farm.
        Map view = byView("ByName", new String[] { "Quantity", "1" });
        assertEquals(Arrays.asList(Arrays.asList("berry farm", "1")), rows(view.get("main_data")));
    }

    @Test
    public void unknownDatabaseViewAndWrongPasswordSurfaceTheAdapterMessages() throws Exception {
        try {
            byView("NoSuchView");
            fail();
        } catch (Exception e) {
            // The message carries the view name.
            assertEquals(Res.getString(LocalKeys.MSG_EXCEPTION_VIEW_NOT_FOUND, new Object[] { "NoSuchView" }), e.getMessage());
        }

        // Replaces the registered resource with one for a file that does not exist; creating it
        // succeeds.
        context.putResource("lotusdomino50_adapter:domino_server:orders", resource("missing.nsf", "secret"));
        try {
            byView("ByName");
            fail();
        } catch (Exception e) {
            assertEquals(Res.getString(LocalKeys.MSG_EXCEPTION_DB_FILE_NOT_FOUND, new Object[] { "missing.nsf" }), e.getMessage());
        }

        try {
            resource("orders.nsf", "wrong");
            fail();
        } catch (LotusDominoException e) {
            // The localized text is only required at the end of the message, so anything may come
            // before it.
            assertTrue(e.getMessage(), e.getMessage().endsWith(Res.getString(LocalKeys.WRONG_PASSWORD_OR_USER)));
        }
    }
}
