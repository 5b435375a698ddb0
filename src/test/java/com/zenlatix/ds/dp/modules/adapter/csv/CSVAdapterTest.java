/*
 * Writes files through a LocalFileOperationContext rooted in a JUnit temporary folder, then runs
 * the CSV read and write operations from their factories against them. getConf and putConf build
 * the settings the factories read: file path, UTF-8, a comma delimiter and a COLUMNS table naming
 * the fields. The cases cover quoted commas, line breaks and doubled quotes, a blank line and a
 * full round trip. They also cover dropped extra fields, a skipped header, an unclosed quote, a
 * refused overwrite and the compatibility XML form.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import static com.zenlatix.ds.dp.spi.AdapterTestContext.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.CSVCompatConstants;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.text.TextCommonI18N;
import com.zenlatix.ds.text.TextCommonLocalKeys;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.w3c.dom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The CSV adapter's read and write operations, created by the factories the module component
 * registers as "get_data" and "put_data" (just behind its licence check).
 */
public class CSVAdapterTest {

    /** An operation configuration as the component manager hands it to a factory. */
    static class Conf extends ConfigurationImpl implements OperationConfiguration {
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created anew for each test over that test's temporary root; every file path the tests use
     * goes through it.
     */
    private LocalFileOperationContext context;

    /**
     * The data holds three records: one with a quoted comma and a quoted CRLF inside a field, an
     * empty line, and one where doubled quotes stand for one quote.
     */
    private static final String CSV = "1,\"Smith, John\",\"line1\r\nline2\"\r\n"
            + "\r\n"
            + "2,\"say \"\"hi\"\"\",plain\r\n";

    @Before
    public void setUp() throws Exception {
        context = new LocalFileOperationContext(tmp.getRoot());
    }

    /**
     * Builds a reader configuration whose COLUMNS table has one row per name, in order, and no
     * header skipping.
     */
    private Conf getConf(String path, String... columns) {
        Conf conf = new Conf();
        conf.setValue("FILE_PATH", path);
        conf.setValue("CHARSET", "UTF-8");
        conf.setValue("DELIMITER_CHAR", ",");
        conf.setValue("SKIP_FIRST_LINE", "false");
        String[][] rows = new String[columns.length][];
        for (int i = 0; i < columns.length; i++) {
            rows[i] = new String[] { columns[i] };
        }
        conf.createTable("COLUMNS", new TableColumn[] { new TableColumn("COLUMN_NAME", new Fillin()) }, rows);
        return conf;
    }

    /**
     * Builds a writer configuration with CRLF line ends, no header line, no append and the given
     * overwrite setting. The COLUMNS table marks every column's quoted flag false.
     */
    private Conf putConf(String path, String overwrite, String... columns) {
        Conf conf = new Conf();
        conf.setValue("FILE_PATH", path);
        conf.setValue("CHARSET", "UTF-8");
        conf.setValue("DELIMITER_CHAR", ",");
        conf.setValue("NEW_LINE", "CR+LF");
        conf.setValue("INSERT_FIRST_LINE", "false");
        conf.setValue("OVER_WRITE_MODE", overwrite);
        conf.setValue("APPEND", "false");
        String[][] rows = new String[columns.length][];
        for (int i = 0; i < columns.length; i++) {
            rows[i] = new String[] { columns[i], "false" };
        }
        conf.createTable("COLUMNS", new TableColumn[] { new TableColumn("COLUMN_NAME", new Fillin()),
                new TableColumn("COLUMN_QUOTED", new Fillin()) }, rows);
        return conf;
    }

    /**
     * Reads with the three columns id, name and note and an empty input map; the operation is
     * destroyed even when execute fails.
     */
    private Map read(String path) throws Exception {
        Operation op = new GetCSVDataOperationFactory().createOperation(getConf(path, "id", "name", "note"), context);
        try {
            return op.execute(new HashMap());
        } finally {
            op.destroy();
        }
    }

    @Test
    public void readsCsvToTableAndWritesItBackEqual() throws Exception {
        context.write("/data/in.csv", CSV);

        Map result = read("/data/in.csv");
        // The count comes back as a string, and the blank line counts as one of the three rows.
        assertEquals("3", result.get("count"));
        List<List<String>> rows = rows(result.get("main_data"));
        assertEquals("Smith, John", rows.get(0).get(1));
        assertEquals("line1\r\nline2", rows.get(0).get(2));
        // The blank line reads as one null per configured column.
        assertEquals(Arrays.asList(null, null, null), rows.get(1));
        assertEquals("say \"hi\"", rows.get(2).get(1));

        Map input = new HashMap();
        input.put("main_data", result.get("main_data"));
        // Every column has COLUMN_QUOTED false, yet the expected output still quotes the fields
        // that contain commas, line breaks or quotes.
        Operation put = new PutCSVDataOperationFactory().createOperation(
                putConf("/data/out.csv", "true", "id", "name", "note"), context);
        Map written;
        try {
            written = put.execute(input);
        } finally {
            put.destroy();
        }
        assertEquals("3", written.get("count"));
        // the blank line is a row of empty fields and is written as such
        assertEquals(CSV.replace("\r\n\r\n", "\r\n,,\r\n"),
                new String(context.read("/data/out.csv"), "UTF-8"));
        // Reading the written file gives the same rows, so the written empty fields read back as
        // nulls, just like the original blank line.
        assertEquals(rows, rows(read("/data/out.csv").get("main_data")));
    }

    @Test
    public void fieldsBeyondTheFormatAreDroppedAndTheHeaderCanBeSkipped() throws Exception {
        context.write("/data/wide.csv", "a,b,c\n1,2,3\n");
        // Only two columns are configured for a three-field file. With the header skipped, the
        // single row keeps 1 and 2 and drops 3.
        Conf conf = getConf("/data/wide.csv", "x", "y");
        conf.setValue("SKIP_FIRST_LINE", "true");
        Operation op = new GetCSVDataOperationFactory().createOperation(conf, context);
        Map result = op.execute(new HashMap());
        op.destroy();
        assertEquals("1", result.get("count"));
        List<List<String>> rows = rows(result.get("main_data"));
        assertEquals(2, rows.get(0).size());
        assertEquals("2", rows.get(0).get(1));
    }

    @Test
    public void unclosedQuoteFailsWithTheParsersMessage() throws Exception {
        context.write("/data/bad.csv", "1,ok\n2,\"not closed\n3,x\n");
        try {
            read("/data/bad.csv");
            fail();
        } catch (Exception e) {
            assertEquals(TextCommonI18N.getString(TextCommonLocalKeys.CSV_UNCLOSED_QUOTE.key, new Object[] { "2" }),
                    e.getMessage());
        }
    }

    @Test
    public void existingFileIsRefusedWhenOverwriteIsOff() throws Exception {
        // The write runs with an empty input map and is refused, and the old content is left
        // intact.
        context.write("/data/exists.csv", "old\n");
        Operation put = new PutCSVDataOperationFactory().createOperation(
                putConf("/data/exists.csv", "false", "a"), context);
        try {
            put.execute(new HashMap());
            fail();
        } catch (FileAlreadyExistedException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("/data/exists.csv"));
        } finally {
            put.destroy();
        }
        assertEquals("old\n", new String(context.read("/data/exists.csv"), Charset.forName("UTF-8")));
    }

    @Test
    public void compatibilityModeReadsToTheCsvSchemaAndWritesItBack() throws Exception {
        // With COMPATIBILITY set, the read yields a csvfile document of column elements instead of
        // a table. The quoted second field is kept as b,c with quotation set to true.
        context.write("/data/compat.csv", "a,\"b,c\"\r\n");
        Conf get = getConf("/data/compat.csv");
        get.setValue("COMPATIBILITY", "true");
        get.setValue(CSVCompatConstants.KEY_SCHEMA_TYPE, CSVCompatConstants.VALUE_SCHEMA_TYPE_DEFAULT);
        Operation op = new GetCSVDataOperationFactory().createOperation(get, context);
        Map read = op.execute(new HashMap());
        op.destroy();
        assertEquals("1", read.get("count"));
        Element file = ((XmlData) read.get("main_data")).getXmlDocument().getDocumentElement();
        assertEquals("csvfile", file.getTagName());
        assertEquals("DEFAULT", file.getAttribute("schematype"));
        Element second = (Element) file.getElementsByTagName("column").item(1);
        assertEquals("b,c", second.getTextContent());
        assertEquals("true", second.getAttribute("quotation"));

        // No columns are configured for the compatibility write; the csvfile document alone
        // reproduces the original line, quotes included.
        Conf put = putConf("/data/compat-out.csv", "true");
        put.setValue("COMPATIBILITY", "true");
        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Operation out = new PutCSVDataOperationFactory().createOperation(put, context);
        Map written = out.execute(input);
        out.destroy();
        assertEquals("1", written.get("count"));
        assertEquals("a,\"b,c\"\r\n", new String(context.read("/data/compat-out.csv"), "UTF-8"));
    }
}
