/*
 * Each test starts a NeoCoreStubServer, builds a resource with NeoCoreResourceFactory against that
 * server's port, and registers it in the AdapterTestContext under RES. The store, get and update
 * helpers build an OConf that names RES and run an operation from a factory created with REGEX.
 * The results are maps carrying "count", "doc_id" and "main_data", and xml() flattens the XML
 * before any comparison. tearDown destroys the resource before it stops the server. The tests
 * store and query in Query, Flat and Tree modes, read results in chunks, insert, modify and
 * delete, and check the error messages.
 */
package com.zenlatix.ds.dp.modules.adapter.neocore;

import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.dp.share.adapter.neocore.GetNeoCoreOperationFactory;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreConstants;
import com.zenlatix.ds.dp.share.adapter.neocore.UpdateOperationFactory;
import com.zenlatix.ds.dp.share.adapter.neocore.XmlStoreOperationFactory;
import com.zenlatix.ds.dp.spi.AdapterTestContext;
import com.zenlatix.ds.dp.spi.AdapterTestContext.OConf;
import com.zenlatix.ds.dp.spi.AdapterTestContext.RConf;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import neocore.server.NeoCoreStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The XML database adapter's store, get and update operations, created by the factories the
 * module component registers, on a "neocore_server" resource talking to a stand-in NeoCore
 * server on 127.0.0.1.
 */
public class NeoCoreAdapterTest {

    /**
     * This pattern is handed to every operation factory. The [\d]* part allows zero or more digits
     * after "neocore", so both neocore_adapter and neocore2_adapter fit.
     */
    private static final String REGEX = "neocore[\\d]*_adapter:neocore_server";
    /**
     * setUp registers the resource under this key, and every operation config names it in
     * RESOURCE_NEO_SERVER. Its first two segments fit REGEX.
     */
    private static final String RES = "neocore_adapter:neocore_server:xms";

    private NeoCoreStubServer server;
    /**
     * JUnit creates a new instance for each test, so the resources put into this context do not
     * carry over between tests.
     */
    private final AdapterTestContext context = new AdapterTestContext("test_adapter", new File("test_adapter"), "test.dp.neocore");
    private Resource resource;

    @Before
    public void setUp() throws Exception {
        // The property is set only when it is missing, and then points at the JVM's temporary
        // directory.
        if (System.getProperty("ds.system.tmp.dir") == null) {
            System.setProperty("ds.system.tmp.dir", System.getProperty("java.io.tmpdir"));
        }
        // The server must exist before resourceConf runs, because resourceConf reads the server's
        // port.
        server = new NeoCoreStubServer("Administrator", "neo");
        // This resource uses the matching password. Only the error test builds one with a wrong
        // password.
        resource = new NeoCoreResourceFactory().createResource(resourceConf("neo"), context);
        context.putResource(RES, resource);
    }

    @After
    public void tearDown() throws Exception {
        resource.destroy();
        server.stop();
    }

    /**
     * The password is a parameter so the error test can ask for a resource that fails
     * authentication.
     */
    private RConf resourceConf(String password) {
        RConf conf = new RConf();
        conf.setValue("SERVER", "127.0.0.1");
        conf.setValue("PORT", String.valueOf(server.getPort()));
        conf.setValue("USER", "Administrator");
        conf.setValue("PASSWORD", password);
        conf.setValue("CHARSET", "UTF-8");
        return conf;
    }

    private Map store(String xml) throws Exception {
        OConf conf = new OConf();
        conf.setValue("RESOURCE_NEO_SERVER", RES);
        conf.setValue("SCHEMA_NAME", "orders");
        conf.setValue("PREFIX_FILE", "");
        conf.setValue("STORE_FILE_NAME", "");
        Map input = new HashMap();
        input.put("main_data", XMLUtil.parseString(xml));
        return run(new XmlStoreOperationFactory(REGEX), conf, context, input);
    }

    private Map get(String type, String xpath, String chunkMode, String chunkSize) throws Exception {
        OConf conf = new OConf();
        conf.setValue("RESOURCE_NEO_SERVER", RES);
        conf.setValue("QUERY_COMMAND_TYPE", type);
        conf.setValue("XQUERY_TARGET", xpath);
        conf.setValue("CHUNK_MODE", chunkMode);
        conf.setValue("CHUNK_SIZE", chunkSize);
        return run(new GetNeoCoreOperationFactory(REGEX), conf, context, new HashMap());
    }

    private Map update(String putType, String xpath, String xml) throws Exception {
        OConf conf = new OConf();
        conf.setValue("RESOURCE_NEO_SERVER", RES);
        conf.setValue("PUT_TYPE", putType);
        conf.setValue("XQUERY_TARGET", xpath);
        Map input = new HashMap();
        // When xml is null no main_data is passed, which is how the Delete call is made.
        if (xml != null) input.put("main_data", XMLUtil.parseString(xml));
        return run(new UpdateOperationFactory(REGEX), conf, context, input);
    }

    private static String xml(Object data) throws Exception {
        // the stored document is written indented; compare without the whitespace between tags
        return new String(StreamUtil.toByteArray(XmlFrameworkUtil.getInputStream(data)), "UTF-8").replaceAll(">\\s+<", "><");
    }

    @Test
    public void storedDocumentIsQueriedBack() throws Exception {
        Map stored = store("<orders><order id='1'><item>apple</item></order><order id='2'><item>pear</item></order></orders>");
        // The first document stored in a fresh server gives count 1 and doc_id 1, and the server
        // then holds exactly one document.
        assertEquals(1, stored.get("count"));
        assertEquals(1, stored.get("doc_id"));
        assertEquals(1, server.getDocumentCount());

        // With chunk.false the hits are read in one call. Query mode wraps each matching element
        // in Query-Results.
        Map query = get("Query", "/orders/order[@id='2']", "chunk.false", "10");
        assertEquals(1, query.get("count"));
        String result = xml(query.get("main_data"));
        assertTrue(result, result.contains("<Query-Results><order id=\"2\"><item>pear</item></order></Query-Results>"));

        // Flat mode returns one line element per hit, here the two item elements, each tagged with
        // its path.
        Map flat = get("Flat", "//item", "chunk.false", "10");
        assertEquals(2, flat.get("count"));
        assertTrue(xml(flat.get("main_data")).contains("<line path=\"/item\">apple</line>"));
    }

    @Test
    public void chunkedQueryReadsAllHitsAndTreeCountsNodes() throws Exception {
        store("<orders><order><item>a</item></order><order><item>b</item></order><order><item>c</item></order></orders>");
        // With chunk.true and a size of 2, three hits do not fit in one chunk. The count of 3 and
        // the joined a, b, c output show that every hit is still read.
        Map chunked = get("Query", "//item", "chunk.true", "2");
        assertEquals(3, chunked.get("count"));
        assertTrue(xml(chunked.get("main_data")).contains("<item>a</item><item>b</item><item>c</item>"));

        // Tree mode reports 2 for the first order, one for the order element and one for its item
        // element.
        Map tree = get("Tree", "/orders/order[1]", "chunk.false", "10");
        assertEquals(2, tree.get("count"));
    }

    @Test
    public void insertModifyAndDeleteChangeTheStoredDocument() throws Exception {
        store("<orders><order id='1'><item>apple</item></order></orders>");
        assertEquals(1, update("Insert", "/orders/order[@id='1']", "<note>urgent</note>").get("count"));
        // Modify replaces the item's content. The later query shows note after item, so Insert
        // added note after the order's existing child.
        assertEquals(1, update("Modify", "//item", "<item>plum</item>").get("count"));
        assertTrue(xml(get("Query", "/orders", "chunk.false", "10").get("main_data"))
                .contains("<order id=\"1\"><item>plum</item><note>urgent</note></order>"));
        assertEquals(1, update("Delete", "//note", null).get("count"));
        // After the delete, a query for //note must report a count of 0.
        assertEquals(0, get("Query", "//note", "chunk.false", "10").get("count"));
    }

    @Test
    public void badQueryAndWrongPasswordSurfaceTheAdapterMessages() throws Exception {
        store("<orders/>");
        try {
            get("Query", "//[", "chunk.false", "10");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(NeoCoreConstants.QUERY_INVALID_ERROR));
        }
        try {
            // A wrong password makes createResource throw a SecurityException whose message starts
            // with AUTHORIZATION_FAILED.
            new NeoCoreResourceFactory().createResource(resourceConf("wrong"), context);
            fail();
        } catch (SecurityException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(NeoCoreConstants.AUTHORIZATION_FAILED));
        }
    }
}
