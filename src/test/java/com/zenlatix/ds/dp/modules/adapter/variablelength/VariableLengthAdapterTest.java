/*
 * Tests the variable-length get and put data operations on comma-delimited records that use a
 * backslash escape. setUp builds a get format and a put format from the same two-field record and
 * registers them in a local file context rooted at a temporary folder. Each test writes input text
 * into that context and runs an operation whose conf names one of those formats. It then checks
 * the rows, the count or the written text, and also covers an over-wide line, a flat tree format
 * and a typed-in delimiter.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.fileConf;
import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.getFormat;
import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.putFormat;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.node;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.rows;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.FieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.PutStructuredTextResource;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.AdapterTestContext.Conf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The variable-length adapter's operations and format resources, created by the factories the module
 * component registers (just behind its licence check).
 */
public class VariableLengthAdapterTest {

    /**
     * A fresh root per test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Rebuilt in setUp for every test; it holds both the test files and the named format
     * resources.
     */
    private LocalFileOperationContext context;

    /**
     * The second record escapes its comma, so "O\,Neil" must read as the single field "O,Neil",
     * and the round trip expects the put side to write the escape back.
     */
    private static final String DATA = "1,Alice\n2,O\\,Neil\n";

    /**
     * Both formats are built from this one list, so rows read with fmt_get can be written again
     * with fmt_put without remapping.
     */
    private static NodeValue[] fields() {
        return new NodeValue[] {
                node("field", "", node("name", "id"), node("type", "numeric"), node("path", "/rec/id")),
                node("field", "", node("name", "name"), node("type", "string"), node("path", "/rec/name")) };
    }

    @Before
    public void setUp() throws Exception {
        context = new LocalFileOperationContext(tmp.getRoot());
        // The names fmt_get and fmt_put are the ones opConf's RESOURCE reference points at.
        context.putResource("fmt_get", new GetVariableLengthResourceFactory().createResource(getFormat(fields()), context));
        context.putResource("fmt_put", new PutVariableLengthResourceFactory().createResource(putFormat(fields()), context));
    }

    /**
     * The default is list mode with a comma and a backslash escape; a test that needs another mode
     * overrides DELIMITER_MODE afterwards.
     */
    private Conf opConf(String path, String resource) {
        Conf conf = fileConf(path);
        conf.setReferenceName("RESOURCE", resource);
        conf.setValue("DELIMITER_MODE", "list");
        conf.setValue("DELIMITER_LIST", ",");
        conf.setValue("ESCAPE", "\\");
        return conf;
    }

    @Test
    public void readsAndWritesVariableLengthRecords() throws Exception {
        context.write("/data/in.txt", DATA);
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(opConf("/data/in.txt", "fmt_get"), context),
                new HashMap());
        // The numeric id field still comes back as the text "1", and the escaped comma is gone
        // from the second name.
        assertEquals(Arrays.asList(Arrays.asList("1", "Alice"), Arrays.asList("2", "O,Neil")), rows(read.get("main_data")));

        Map input = new HashMap();
        // The read output is handed over unchanged, so the put operation sees exactly the row
        // table that get produced.
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutVariableLengthDataOperationFactory().createOperation(opConf("/data/out.txt", "fmt_put"), context),
                input);
        // The count is a string, one per record written.
        assertEquals("2", written.get("count"));
        // Byte-for-byte equality shows the escape is reapplied and each record keeps its trailing
        // newline.
        assertEquals(DATA, new String(context.read("/data/out.txt"), "UTF-8"));
    }

    @Test
    public void lineWithMoreFieldsThanTheRecordFails() throws Exception {
        // The second line has three fields against a two-field record.
        context.write("/data/wide.txt", "1,Alice\n2,Bob,extra\n");
        try {
            run(new GetVariableLengthDataOperationFactory().createOperation(opConf("/data/wide.txt", "fmt_get"), context),
                    new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            // The expected text comes from the same i18n key, so the check holds in whatever
            // language the bundle resolves to.
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.toString()),
                    e.getMessage());
        }
    }

    @Test
    public void olderFlatFormatWithASignTypeLoads() throws Exception {
        Conf conf = new Conf();
        // A flat "list" of name nodes with no path nodes; signType is an extra child the loader
        // has to accept.
        conf.createTree("STRUCTUREDTEXT_TREE", node("list", "",
                node("name", "id", node("type", "numeric"), node("signType", StructuredTextConstants.SIGN_TYPE_NONE)),
                node("name", "name", node("type", "string"))));
        FieldModel[] fields = ((PutStructuredTextResource) new PutVariableLengthResourceFactory().createResource(conf, context))
                .getFormatFields();
        assertEquals(2, fields.length);
        // With no path given, the field's path is built as /group/record/ plus its name.
        assertEquals("/group/record/id", fields[0].getPath());
        assertEquals("numeric", fields[0].getType());
    }

    @Test
    public void delimiterCanBeEnteredAsText() throws Exception {
        // A two-character delimiter, which a single list entry could not express.
        context.write("/data/pipe.txt", "7||Ann\n");
        Conf conf = opConf("/data/pipe.txt", "fmt_get");
        // Text mode takes DELIMITER_TEXT; the comma from opConf does not appear in this data, so
        // the result shows only the "||" split.
        conf.setValue("DELIMITER_MODE", "text");
        conf.setValue("DELIMITER_TEXT", "||");
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(conf, context), new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("7", "Ann")), rows(read.get("main_data")));
    }
}
