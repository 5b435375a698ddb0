package com.zenlatix.ds.dp.modules.adapter.variablelength;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

    static class Conf extends ConfigurationImpl implements OperationConfiguration, ResourceConfiguration {
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileOperationContext context;

    private static final String DATA = "1,Alice\n2,O\\,Neil\n";

    private static NodeValue node(String name, String value, NodeValue... children) {
        NodeValue n = new NodeValue(name, value);
        if (children.length > 0) {
            n.setChildren(children);
        }
        return n;
    }

    private static NodeValue[] fields() {
        return new NodeValue[] {
                node("field", "", node("name", "id"), node("type", "numeric"), node("path", "/rec/id")),
                node("field", "", node("name", "name"), node("type", "string"), node("path", "/rec/name")) };
    }

    private static NodeValue outputFields() {
        return node("output", "", node("fields", "", node("field", "", node("name", "id"), node("path", "/rec/id")),
                node("field", "", node("name", "name"), node("path", "/rec/name"))));
    }

    @Before
    public void setUp() throws Exception {
        context = new LocalFileOperationContext(tmp.getRoot());
        Conf get = new Conf();
        get.createTree("STRUCTUREDTEXT_TREE", node("root", "", node("input", "", node("record", "",
                node("name", "rec"), node("occurrence", "key.unlimited"), node("required", "true"),
                node("fields", "", fields()))), outputFields()));
        context.putResource("fmt_get", new GetVariableLengthResourceFactory().createResource(get, context));
        Conf put = new Conf();
        put.createTree("STRUCTUREDTEXT_TREE", node("root", "", node("input", "", node("record", "",
                node("name", "rec"), node("path", "/rec"), node("fields", "", fields()))), outputFields()));
        context.putResource("fmt_put", new PutVariableLengthResourceFactory().createResource(put, context));
    }

    private Conf opConf(String path, String resource) {
        Conf conf = new Conf();
        conf.setValue("FILE_PATH", path);
        conf.setValue("CHARSET", "UTF-8");
        conf.setValue("NEW_LINE", "LF");
        conf.setReferenceName("RESOURCE", resource);
        conf.setValue("DELIMITER_MODE", "list");
        conf.setValue("DELIMITER_LIST", ",");
        conf.setValue("ESCAPE", "\\");
        conf.setValue("OVER_WRITE_MODE", "true");
        conf.setValue("APPEND", "false");
        return conf;
    }

    private Map run(Operation op, Map input) throws Exception {
        try {
            return op.execute(input);
        } finally {
            op.destroy();
        }
    }

    private static List<List<String>> rows(Object table) throws Exception {
        List<List<String>> rows = new ArrayList<List<String>>();
        TableRowIterator i = DataParserFactory.newTableRowIterator(table);
        while (i.hasNext()) {
            Row row = i.next();
            List<String> values = new ArrayList<String>();
            for (int j = 0; j < row.getColumnCount(); j++) {
                values.add(row.getColumn(j).getStringValue());
            }
            rows.add(values);
        }
        i.close();
        return rows;
    }

    private void write(String path, String text) throws Exception {
        context.file(path).getParentFile().mkdirs();
        Files.write(context.file(path).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void readsAndWritesVariableLengthRecords() throws Exception {
        write("/data/in.txt", DATA);
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(opConf("/data/in.txt", "fmt_get"), context),
                new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("1", "Alice"), Arrays.asList("2", "O,Neil")), rows(read.get("main_data")));

        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutVariableLengthDataOperationFactory().createOperation(opConf("/data/out.txt", "fmt_put"), context),
                input);
        assertEquals("2", written.get("count"));
        assertEquals(DATA, new String(Files.readAllBytes(context.file("/data/out.txt").toPath()), "UTF-8"));
    }

    @Test
    public void lineWithMoreFieldsThanTheRecordFails() throws Exception {
        write("/data/wide.txt", "1,Alice\n2,Bob,extra\n");
        try {
            run(new GetVariableLengthDataOperationFactory().createOperation(opConf("/data/wide.txt", "fmt_get"), context),
                    new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.toString()),
                    e.getMessage());
        }
    }

    @Test
    public void delimiterCanBeEnteredAsText() throws Exception {
        write("/data/pipe.txt", "7||Ann\n");
        Conf conf = opConf("/data/pipe.txt", "fmt_get");
        conf.setValue("DELIMITER_MODE", "text");
        conf.setValue("DELIMITER_TEXT", "||");
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(conf, context), new HashMap());
        assertEquals(Arrays.asList(Arrays.asList("7", "Ann")), rows(read.get("main_data")));
    }
}
