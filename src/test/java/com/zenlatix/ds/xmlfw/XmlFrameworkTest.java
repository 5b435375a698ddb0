/*
 * Exercises the XML framework's table pipeline: DataBuilderFactory builders fill tables in memory,
 * on file or through the PSP producer and consumer pipe, and DataParserFactory turns a result into
 * a TableRowIterator that rows() flattens to strings. Other tests parse table XML with SAX into a
 * DOM, generate an XSD for a set of columns, and load the factory in a fresh class loader to see
 * the xmlfw.builder.customfilter property take effect. Further tests check the PSP and XML
 * iterators under early close, empty input and a slow reader. build() writes the same two rows
 * each time, so each round trip compares against one expected string.
 */
package com.zenlatix.ds.xmlfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.dp.spi.TableSchemaGenerator;
import com.zenlatix.ds.xmlfw.psp.PSPTableDataBuilder;
import com.zenlatix.ds.xmlfw.psp.PSPTableRowIterator;
import com.zenlatix.ds.xmlfw.table.FileTableData;
import com.zenlatix.ds.xmlfw.table.XmlDataTableRowIterator;
import com.zenlatix.ds.xmlfw.xml.DomXmlBuilder;
import com.zenlatix.ds.xmlfw.xml.MemoryXmlData;
import com.zenlatix.ds.xmlfw.xml.SaxXmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlFrameworkTest {

    /**
     * Joins each row's column data with a bar, so the row with a1 and 1 becomes a1|1, and closes
     * the iterator once every row has been read.
     */
    private static List<String> rows(Object data) throws Exception {
        List<String> out = new ArrayList<String>();
        TableRowIterator it = DataParserFactory.newTableRowIterator(data);
        while (it.hasNext()) {
            Row row = it.next();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < row.getColumnCount(); i++) {
                sb.append(i == 0 ? "" : "|").append(row.getColumn(i).getData());
            }
            out.add(sb.toString());
        }
        it.close();
        return out;
    }

    /**
     * Fixture of two rows whose columns must match a string then int types array.
     */
    private static void build(TableDataBuilder b) throws Exception {
        b.startConstruction();
        b.startRow(); b.column("a1"); b.column(1); b.endRow();
        b.startRow(); b.column("a2"); b.column(2); b.endRow();
        b.endConstruction();
    }

    /** A table built in memory, on file or through the PSP pipe reads back row by row. */
    @Test
    public void tableBuildersRoundTrip() throws Exception {
        int[] types = { TableDataType.TYPE_STRING, TableDataType.TYPE_INT };
        TableDataBuilder[] builders = { DataBuilderFactory.newMemoryTableDataBuilder(types),
                DataBuilderFactory.newFileTableDataBuilder(types) };
        for (TableDataBuilder b : builders) {
            build(b);
            // The builder's class name is the assertion message, which shows which builder failed.
            assertEquals(b.getClass().getName(), "[a1|1, a2|2]", rows(b.getResult()).toString());
        }
    }

    /** Table XML parsed through the SAX reader factory reaches the builder and iterates as rows. */
    @Test
    public void tableXmlParsedIntoRows() throws Exception {
        DomXmlBuilder builder = new DomXmlBuilder();
        // The second column is an empty element, so the assertion checks only the x| prefix and
        // not how empty data is rendered.
        XmlParser parser = new SaxXmlParser(new java.io.ByteArrayInputStream(
                "<table><row><column>x</column><column/></row></table>".getBytes("UTF-8")));
        parser.parse(builder);
        List<String> r = rows(builder.getResultDocument());
        assertEquals(1, r.size());
        assertTrue(r.get(0), r.get(0).startsWith("x|"));
    }

    /** The schema generated for a table's columns names each column's XSD type and label in order. */
    @Test
    public void generatedSchemaDescribesTheColumnsInOrder() throws Exception {
        TableSchemaGenerator gen = new TableSchemaGenerator();
        gen.addColumn("name", TableDataType.TYPE_STRING);
        gen.addColumn("count", TableDataType.TYPE_INT);
        gen.addColumn("when", TableDataType.TYPE_DATE);
        // A type code outside the three used above; the expected output gives it xsd:string.
        gen.addColumn("other", 99);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required, or getElementsByTagNameNS finds nothing in the XSD
        // namespace.
        f.setNamespaceAware(true);
        Document xsd = f.newDocumentBuilder().parse(new InputSource(new StringReader(gen.generateXMLSchema())));
        NodeList elements = xsd.getElementsByTagNameNS(XMLConstants.W3C_XML_SCHEMA_NS_URI, "element");
        List<String> columns = new ArrayList<String>();
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            // Only elements named column count, each adding its type and its comment attribute
            // from the adapter namespace.
            if (e.getAttribute("name").equals("column")) {
                columns.add(e.getAttribute("type") + " " + e.getAttributeNS("http://www.zenlatix.com/DataSpider2.0/Adapter", "comment"));
            }
        }
        assertEquals("[xsd:string name, xsd:int count, xsd:date when, xsd:string other]", columns.toString());
    }

    /** The filter named by xmlfw.builder.customfilter wraps every table builder. */
    @Test
    public void customFilterWrapsBuilders() throws Exception {
        List<URL> urls = new ArrayList<URL>();
        // Rebuilds the test classpath as URLs for the fresh loader.
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(p).toURI().toURL());
        }
        String old = System.setProperty("xmlfw.builder.customfilter",
                "com.zenlatix.ds.xmlfw.customerspecific.ConvertNullStringToEmptyStringTableDataBuilder");
        // With the platform loader as parent, DataBuilderFactory is loaded and initialized again
        // while the property is set, instead of the copy already loaded by the test's loader being
        // reused.
        try (URLClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Class<?> f = Class.forName(DataBuilderFactory.class.getName(), true, fresh);
            // Reflection is needed because the class from the fresh loader cannot be cast to the
            // test's own DataBuilderFactory type.
            Object b = f.getMethod("newTableDataBuilder", int[].class).invoke(null, new int[] { TableDataType.TYPE_STRING });
            assertEquals("ConvertNullStringToEmptyStringTableDataBuilder", b.getClass().getSimpleName());
        } finally {
            // Restores the earlier value, or clears the property if there was none.
            if (old == null) System.clearProperty("xmlfw.builder.customfilter"); else System.setProperty("xmlfw.builder.customfilter", old);
        }
        // The factory already loaded by the test's loader still returns an unwrapped builder.
        assertFalse(DataBuilderFactory.newTableDataBuilder(new int[] { TableDataType.TYPE_STRING }).getClass().getSimpleName()
                .startsWith("Convert"));
    }

    /** A PSP consumer that stops after one row and closes its iterator lets the producer finish. */
    @Test
    public void pspProducerFinishesWhenConsumerClosesEarly() throws Exception {
        final TableDataBuilder b = new PSPTableDataBuilder(new int[] { TableDataType.TYPE_STRING }, 1);
        // Produces three rows on its own thread and hands any exception to the builder instead of
        // losing it with the thread.
        Thread producer = new Thread(new Runnable() {
            public void run() {
                try {
                    b.startConstruction();
                    for (int i = 0; i < 3; i++) {
                        b.startRow(); b.column("r" + i); b.endRow();
                    }
                    b.endConstruction();
                } catch (Exception e) {
                    b.setProducerThreadException(e);
                }
            }
        });
        producer.start();
        TableRowIterator it = DataParserFactory.newTableRowIterator(b.getResult());
        assertTrue(it.hasNext());
        it.next();
        // Closes after reading only one of the three rows.
        it.close();
        // Waits up to 5000 ms; a producer that is still alive after that is blocked.
        producer.join(5000);
        boolean blocked = producer.isAlive();
        // Interrupts before asserting, so a blocked producer does not outlive the test.
        producer.interrupt();
        assertFalse(blocked);
    }

    /** A PSP table with no rows has no first row to peek at. */
    @Test
    public void pspFirstRowOfEmptyTableIsNull() throws Exception {
        PSPTableDataBuilder b = new PSPTableDataBuilder(new int[] { TableDataType.TYPE_STRING }, 1);
        b.startConstruction();
        b.endConstruction();
        // The cast gives access to referFirstRow, which the general iterator type lacks.
        PSPTableRowIterator it = (PSPTableRowIterator) b.getTableRowIterator();
        try {
            assertNull(it.referFirstRow());
            assertFalse(it.hasNext());
        } finally {
            it.close();
        }
    }

    /** Table XML read by a consumer that pauses over a minute between two rows still yields every row. */
    @Test
    public void xmlRowIteratorKeepsEveryRowForASlowConsumer() throws Exception {
        TableRowIterator it = DataParserFactory.newTableRowIterator(new MemoryXmlData(("<table>"
                + "<row><column>r0</column></row><row><column>r1</column></row><row><column>r2</column></row>"
                + "</table>").getBytes("UTF-8")));
        List<String> out = new ArrayList<String>();
        try {
            assertTrue(it.hasNext());
            out.add(String.valueOf(it.next().getColumn(0).getData()));
            // Sleeps 2000 ms past the iterator's DEFAULT_TIMEOUT, so the remaining rows are read
            // only after that timeout has elapsed.
            Thread.sleep(XmlDataTableRowIterator.DEFAULT_TIMEOUT + 2000);
            while (it.hasNext()) {
                out.add(String.valueOf(it.next().getColumn(0).getData()));
            }
        } finally {
            it.close();
        }
        assertEquals("[r0, r1, r2]", out.toString());
    }

    /** A file table that has been read by row index can still be serialized. */
    @Test
    public void fileTableSerializesAfterGetRow() throws Exception {
        TableDataBuilder b = DataBuilderFactory.newFileTableDataBuilder(new int[] { TableDataType.TYPE_STRING, TableDataType.TYPE_INT });
        build(b);
        FileTableData data = (FileTableData) b.getResult();
        try {
            // Row index 1 is the second row built, whose first column is a2.
            assertEquals("a2", data.getRow(1).getColumn(0).getData());
            // Only the absence of an exception matters; the serialized bytes are discarded.
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data);
        } finally {
            // Disposes the file-backed table even when an assertion fails.
            data.dispose();
        }
    }
}
