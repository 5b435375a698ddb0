/*
 * Each test starts an InicioStubServer with an application name and credentials, then registers a
 * resource from XurasInicioResourceFactory in the AdapterTestContext under RES. load builds a
 * table whose layout comes from XurasInicioAdapterUtil and runs the load operation. get and the
 * delete call run their operations with conf, which sets the search or delete type, a document id
 * and a query. Results are maps of counts plus a main_data table, which rows drains into a list.
 * tearDown destroys the resource taken from the context before it stops the server.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.spi.AdapterTestContext;
import com.zenlatix.ds.dp.spi.AdapterTestContext.OConf;
import com.zenlatix.ds.dp.spi.AdapterTestContext.RConf;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.beacon_it.inicio.client.soap.api.InicioFault;
import jp.co.beacon_it.inicio.server.InicioStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The SOAP document adapter's load, get and delete operations, created by the factories the
 * module component registers, on an "inicio_server" resource calling a stand-in inicio server on
 * 127.0.0.1.
 */
public class XurasInicioAdapterTest {

    /**
     * This pattern is handed to each operation factory. The [\d]* part allows zero or more digits
     * after "xurasinicio" in the adapter name.
     */
    private static final String REGEX = "xurasinicio[\\d]*_adapter:inicio_server";
    /**
     * setUp registers the resource under this key, and every operation config names it in
     * RESOURCE_INICIO_SERVER.
     */
    private static final String RES = "xurasinicio_adapter:inicio_server:docs";

    private InicioStubServer server;
    private final AdapterTestContext context = new AdapterTestContext("test_adapter", new File("test_adapter"), "test.dp.xurasinicio");

    @Before
    public void setUp() throws Exception {
        // The application name, user and password given here are what resourceConf must match for
        // createResource to succeed.
        server = new InicioStubServer("inicio", "alice", "pw");
        context.putResource(RES, new XurasInicioResourceFactory().createResource(resourceConf("pw"), context));
    }

    @After
    public void tearDown() throws Exception {
        // The resource is looked up again from the context, so the instance registered in setUp is
        // the one destroyed.
        context.getResource(RES).destroy();
        server.stop();
    }

    private RConf resourceConf(String password) {
        RConf conf = new RConf();
        // A slash is appended to the server's host URL before it is handed to the resource.
        conf.setValue("SERVER_HOST", server.getHostUrl() + "/");
        conf.setValue("APPLICATION_NAME", "inicio");
        conf.setValue("USER", "alice");
        conf.setValue("PASSWORD", password);
        return conf;
    }

    /**
     * typeKey lets one helper serve both searches (SEARCH_TYPE) and deletes (KEY_DELETE_TYPE).
     */
    private OConf conf(String typeKey, String type, String docId, String query) {
        OConf conf = new OConf();
        conf.setValue("RESOURCE_INICIO_SERVER", RES);
        conf.setValue(typeKey, type);
        conf.setValue("DOCID_STRING", docId);
        conf.setValue("QUERY_STRING", query);
        return conf;
    }

    /** Loads documents given as { id, title, contents, properties, attachment name, data }. */
    private Map load(String[]... docs) throws Exception {
        // The builder comes from XurasInicioAdapterUtil, so the columns written below follow the
        // layout it defines.
        TableDataBuilder b = XurasInicioAdapterUtil.createTableDataBuilderWithContentsColumn();
        b.startConstruction();
        for (String[] d : docs) {
            b.startRow();
            // d[0] is the document id. A null id makes the load an insert, while an existing id
            // such as "1" makes it an update, as the second test checks.
            b.column(d[0]);
            b.column("plaintext");
            b.column((Object) null);
            b.column("F1");
            b.column("P0");
            b.column("desc");
            // The title lands in column 6, contents in column 8 and properties in column 9. These
            // are the same indexes the tests read back from get.
            b.column(d[1]);
            b.column("me");
            b.column(d[2]);
            b.column(d[3]);
            // There are five attachment slots of three columns each (name, content type, bytes).
            // Only the first slot is filled, and only when d[4] is set, so its columns are 10, 11
            // and 12.
            for (int i = 0; i < 5; i++) {
                boolean att = i == 0 && d[4] != null;
                b.column(att ? d[4] : null);
                b.column(att ? "text/plain" : null);
                // The cast gives the conditional the type Object, so the same column(Object)
                // overload used for the null above receives either the UTF-8 bytes or null.
                b.column(att ? (Object) d[5].getBytes("UTF-8") : null);
            }
            b.endRow();
        }
        b.endConstruction();
        OConf conf = new OConf();
        conf.setValue("RESOURCE_INICIO_SERVER", RES);
        Map input = new HashMap();
        input.put("main_data", b.getResult());
        return run(new XurasInicioLoadDataOperationFactory(REGEX), conf, context, input);
    }

    private Map get(String type, String docId, String query) throws Exception {
        return run(new XurasInicioGetDataOperationFactory(REGEX), conf("SEARCH_TYPE", type, docId, query), context, new HashMap());
    }

    /**
     * The finally block closes the iterator even when reading a row throws.
     */
    private static List<Row> rows(Object table) throws Exception {
        List<Row> rows = new ArrayList<Row>();
        TableRowIterator i = DataParserFactory.newTableRowIterator(table);
        try {
            while (i.hasNext()) rows.add(i.next());
        } finally {
            i.close();
        }
        return rows;
    }

    @Test
    public void documentIsLoadedGotAndDeleted() throws Exception {
        // With no id the document is inserted. The id the server assigns is read from column 0 of
        // the returned main_data.
        Map loaded = load(new String[] { null, "Report", "hello", "dept=sales", "a.txt", "attached" });
        assertEquals("1", loaded.get("insert_count"));
        String id = rows(loaded.get("main_data")).get(0).getColumn(0).getStringValue();

        // ITEM_DOCID looks the document up by id, with an empty query string.
        Map got = get(XurasInicioAdapterUtil.ITEM_DOCID.getValue(), id, "");
        assertEquals("1", got.get("count"));
        Row row = rows(got.get("main_data")).get(0);
        assertEquals(id, row.getColumn(0).getStringValue());
        assertEquals("Report", row.getColumn(6).getStringValue());
        assertEquals("hello", row.getColumn(8).getStringValue());
        assertTrue(row.getColumn(9).getStringValue().contains("dept=sales"));
        assertEquals("a.txt", row.getColumn(10).getStringValue());
        // Column 12 holds the first attachment's data, which must match the bytes that were
        // loaded.
        assertArrayEquals("attached".getBytes("UTF-8"), row.getColumn(12).getByteArrayValue());

        Map deleted = run(new XurasInicioDeleteDataOperationFactory(REGEX),
                conf(XurasInicioAdapterUtil.KEY_DELETE_TYPE, XurasInicioAdapterUtil.ITEM_DOCID.getValue(), id, ""), context, new HashMap());
        // The count goes through String.valueOf, so the check holds whatever type the count is
        // returned as.
        assertEquals("1", String.valueOf(deleted.get("count")));
        // After the delete the server must hold no documents at all.
        assertTrue(server.getDocuments().isEmpty());
    }

    @Test
    public void loadWithIdUpdatesAndQueryFindsOnlyMatches() throws Exception {
        load(new String[] { null, "A", "one", "dept=sales", null, null }, new String[] { null, "B", "two", "dept=hr", null, null });
        // An update of id "1" relies on the first document loaded above having been given that id.
        // The result is one update and no insert.
        Map updated = load(new String[] { "1", "A2", "one more", "dept=sales", null, null });
        assertEquals("1", updated.get("update_count"));
        assertEquals("0", updated.get("insert_count"));

        // The query "dept=sales" must match only document A, now titled A2, and leave out B
        // (dept=hr).
        Map got = get(XurasInicioAdapterUtil.ITEM_QUERY.getValue(), "", "dept=sales");
        List<Row> rows = rows(got.get("main_data"));
        assertEquals(1, rows.size());
        assertEquals("A2", rows.get(0).getColumn(6).getStringValue());
    }

    @Test
    public void failedCallsSurfaceTheAdapterMessage() throws Exception {
        try {
            get(XurasInicioAdapterUtil.ITEM_DOCID.getValue(), "99", "");
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof InicioFault);
            assertEquals(Messages.getString("XurasInicioGetDataOperation.1") + "99" + Messages.getString("XurasInicioGetDataOperation.2"),
                    e.getCause().getMessage());
        }
        try {
            // A wrong password makes createResource throw the InicioFault directly, not wrapped in
            // another exception.
            new XurasInicioResourceFactory().createResource(resourceConf("wrong"), context);
            fail();
        } catch (InicioFault e) {
            assertTrue(e.getMessage(), e.getMessage().contains("authentication failed"));
        }
    }
}
