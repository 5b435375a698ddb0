/*
 * Exercises the fixed-length get and put operations over an eight-byte record: a three-byte id and
 * a five-byte name, each with its own justification and padding. Each test gets a fresh context on
 * a temporary folder, with read and write formats registered under fixed names that operations
 * find through their RESOURCE reference. A read returns the records as a table under main_data,
 * and a put takes that table back as input. Round trips therefore check that padding stripped on
 * read is restored on write. The failing cases compare the localized message of the parse
 * exception.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.fileConf;
import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.getFormat;
import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.putFormat;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.node;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.rows;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.AdapterTestContext.Conf;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The fixed-length adapter's operations and format resources, created by the factories the module
 * component registers (just behind its licence check).
 */
public class FixedLengthAdapterTest {

    /**
     * JUnit makes a new folder before each test and deletes it after, so files written by one test
     * never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileOperationContext context;

    /**
     * Two records of 3 + 5 = 8 characters, one per line: "001" loses its zero padding to read as
     * "1", and the second name loses two trailing spaces.
     */
    private static final String DATA = "001Alice\n042Bob  \n";

    /** id: 3 bytes, right-justified with "0"; name: 5 bytes, left-justified with " ". */
    private static NodeValue[] fields() {
        // Builds a new array on each call, so a test may replace an element without changing the
        // layout that setUp and the other tests use.
        return new NodeValue[] {
                node("field", "", node("name", "id"), node("type", "string"), node("length", "3"),
                        node("justification", "right"), node("padding", "0"), node("path", "/rec/id")),
                node("field", "", node("name", "name"), node("type", "string"), node("length", "5"),
                        node("justification", "left"), node("padding", " "), node("path", "/rec/name")) };
    }

    @Before
    public void setUp() throws Exception {
        context = new LocalFileOperationContext(tmp.getRoot());
        // The get and put formats come from the same field list, so a value read through one is
        // written back at the same positions by the other.
        context.putResource("fmt_get", new GetFixedLengthResourceFactory().createResource(getFormat(fields()), context));
        context.putResource("fmt_put", new PutFixedLengthResourceFactory().createResource(putFormat(fields()), context));
    }

    private Conf opConf(String path, String resource) {
        Conf conf = fileConf(path);
        // The operation finds its format by this name, which must be one that setUp or the test
        // registered in the context.
        conf.setReferenceName("RESOURCE", resource);
        return conf;
    }

    @Test
    public void readsAndWritesFixedLengthRecords() throws Exception {
        context.write("/data/in.txt", DATA);
        Map read = run(new GetFixedLengthDataOperationFactory().createOperation(opConf("/data/in.txt", "fmt_get"), context),
                new HashMap());
        // Padding is stripped on read: "042", right-justified with zero padding, gives "42", and
        // the left-justified name keeps only its text.
        assertEquals(Arrays.asList(Arrays.asList("1", "Alice"), Arrays.asList("42", "Bob")), rows(read.get("main_data")));

        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutFixedLengthDataOperationFactory().createOperation(opConf("/data/out.txt", "fmt_put"), context),
                input);
        // The put reports its record count as the string "2", not as a number.
        assertEquals("2", written.get("count"));
        // Byte-for-byte equality shows that the put pads "42" back to "042" and the short name
        // back to five bytes, with a newline after each record.
        assertEquals(DATA, new String(context.read("/data/out.txt"), "UTF-8"));
    }

    @Test
    public void zeroInAZeroPaddedNumericFieldIsReadAsZero() throws Exception {
        NodeValue[] numeric = fields();
        // Only element 0 is replaced, so the id becomes numeric and the name field stays as it
        // was.
        numeric[0] = node("field", "", node("name", "id"), node("type", "numeric"), node("length", "3"),
                node("justification", "right"), node("padding", "0"), node("path", "/rec/id"));
        context.putResource("fmt_num", new GetFixedLengthResourceFactory().createResource(getFormat(numeric), context));
        context.write("/data/num.txt", "000Alice\n007Bob  \n");
        Map read = run(new GetFixedLengthDataOperationFactory().createOperation(opConf("/data/num.txt", "fmt_num"), context),
                new HashMap());
        // "000" is made only of padding characters, yet the expected value is "0", not an empty
        // string; "007" strips to "7".
        assertEquals(Arrays.asList(Arrays.asList("0", "Alice"), Arrays.asList("7", "Bob")), rows(read.get("main_data")));
    }

    @Test
    public void recordOfTheWrongLengthFails() throws Exception {
        // The second line has five characters where the layout needs eight, so applying the format
        // fails during the read.
        context.write("/data/short.txt", "001Alice\n42Bob\n");
        try {
            run(new GetFixedLengthDataOperationFactory().createOperation(opConf("/data/short.txt", "fmt_get"), context),
                    new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            // This message takes no parameters, so the whole localized string must match.
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.toString()),
                    e.getMessage());
        }
    }

    @Test
    public void valueLongerThanItsFieldIsRefused() throws Exception {
        // The table is built directly, with no read before it, so the put receives a value that no
        // format has shortened.
        TableDataBuilder table = DataBuilderFactory.newTableDataBuilder(new int[] { 9, 9 });
        table.startConstruction();
        table.startRow();
        table.column("7");
        // Nine characters for a five-byte name field; the test expects the put to refuse the
        // value, not cut it down.
        table.column("Alexandra");
        table.endRow();
        table.endConstruction();
        Map input = new HashMap();
        input.put("main_data", table.getResult());
        try {
            run(new PutFixedLengthDataOperationFactory().createOperation(opConf("/data/out.txt", "fmt_put"), context), input);
            fail();
        } catch (StructuredTextParseException e) {
            // The message carries the refused value as its only parameter.
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_VALUE.toString(),
                    new String[] { "Alexandra" }), e.getMessage());
        }
    }

    @Test
    public void utf16FileHasOneByteOrderMark() throws Exception {
        // "001" in UTF-16 is a BOM and three 2-byte units: 8 bytes
        context.putResource("fmt_put16", new PutFixedLengthResourceFactory().createResource(putFormat(
                node("field", "", node("name", "id"), node("type", "string"), node("length", "8"),
                        node("justification", "left"), node("padding", " "), node("path", "/rec/id"))), context));
        TableDataBuilder table = DataBuilderFactory.newTableDataBuilder(new int[] { 9 });
        table.startConstruction();
        for (String id : new String[] { "001", "042" }) {
            table.startRow();
            table.column(id);
            table.endRow();
        }
        table.endConstruction();
        Map input = new HashMap();
        input.put("main_data", table.getResult());
        Conf conf = opConf("/data/out16.txt", "fmt_put16");
        // The charset is set on the operation here, apart from the format resource.
        conf.setValue("CHARSET", "UTF-16");
        run(new PutFixedLengthDataOperationFactory().createOperation(conf, context), input);
        // Java's UTF-16 encoder writes one byte order mark for the whole string, 2 + 8 × 2 = 18
        // bytes, so a second mark before the second record would fail the comparison.
        assertArrayEquals("001\n042\n".getBytes("UTF-16"), context.read("/data/out16.txt"));
    }

    @Test
    public void blankLineAtTheEndOfTheFileIsIgnored() throws Exception {
        // The extra newline leaves an empty line after the last record, and the expected rows are
        // the same two as without it.
        context.write("/data/blank.txt", DATA + "\n");
        Map read = run(new GetFixedLengthDataOperationFactory().createOperation(opConf("/data/blank.txt", "fmt_get"), context),
                new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("1", "Alice"), Arrays.asList("42", "Bob")), rows(read.get("main_data")));
    }
}
