package com.zenlatix.ds.dp.modules.adapter.variablelength;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The variable-length adapter in compatibility mode (COMPATIBILITY=true): no format resource, the
 * record structure comes from the compat definition tree STRUCTURETEXT_TREE and the fields are
 * split by the operation's delimiter and escape settings.
 */
public class VariableLengthCompatModeTest implements VariableLengthCompatConstants {

    static class Conf extends ConfigurationImpl implements OperationConfiguration {
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileOperationContext context;

    @Before
    public void setUp() {
        context = new LocalFileOperationContext(tmp.getRoot());
    }

    private static NodeValue node(String name, String value, NodeValue... children) {
        NodeValue n = new NodeValue(name, value);
        if (children.length > 0) {
            n.setChildren(children);
        }
        return n;
    }

    /** One transaction of any number of groups, each a header record (tag "H") and a detail record. */
    private Conf conf(String path) {
        Conf conf = new Conf();
        conf.setValue("FILE_PATH", path);
        conf.setValue("CHARSET", "UTF-8");
        conf.setValue("NEW_LINE", "LF");
        conf.setValue("DELIMITER_MODE", "list");
        conf.setValue("DELIMITER_LIST", ",");
        conf.setValue("ESCAPE", "\\");
        conf.setValue("OVER_WRITE_MODE", "true");
        conf.setValue("APPEND", "false");
        conf.setValue("COMPATIBILITY", "true");
        conf.setValue("SCHEMA_TYPE", "DEFAULT");
        conf.createTree("STRUCTURETEXT_TREE", node("root", "", node(NODE_TRANSACTION, "tx",
                node(TREE_LABEL_OCCURRENCE, "1"),
                node(NODE_GROUP, "order", node(TREE_LABEL_MIN_LOOP, "0"), node(TREE_LABEL_MAX_LOOP, ""),
                        node(NODE_RECORD, "head", node(TREE_LABEL_OCCURRENCE, "1"),
                                node(NODE_FIELD, "kind", node(TREE_LABEL_TYPE, StructuredTextConstants.TYPE_TAG,
                                        node(TREE_LABEL_TAG, "H"))),
                                node(NODE_FIELD, "no", node(TREE_LABEL_TYPE, StructuredTextConstants.TYPE_NUMERIC))),
                        node(NODE_RECORD, "line", node(TREE_LABEL_OCCURRENCE, "1"),
                                node(NODE_FIELD, "item", node(TREE_LABEL_TYPE, StructuredTextConstants.TYPE_STRING)),
                                node(NODE_FIELD, "note", node(TREE_LABEL_TYPE, StructuredTextConstants.TYPE_STRING)))))));
        return conf;
    }

    private Map run(Operation op, Map input) throws Exception {
        try {
            return op.execute(input);
        } finally {
            op.destroy();
        }
    }

    private void write(String path, String text) throws Exception {
        context.file(path).getParentFile().mkdirs();
        Files.write(context.file(path).toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void readsAndWritesWithoutAFormatResource() throws Exception {
        String data = "H,1\npen,red\\, blue\nH,2\nink,\n";
        write("/data/in.txt", data);
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(conf("/data/in.txt"), context),
                new HashMap());
        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutVariableLengthDataOperationFactory().createOperation(conf("/data/out.txt"), context),
                input);
        assertEquals("4", written.get("count"));
        assertEquals(data, new String(Files.readAllBytes(context.file("/data/out.txt").toPath()), "UTF-8"));
    }

    @Test
    public void headerWithAWrongTagIsNotTakenAsAGroup() throws Exception {
        write("/data/bad.txt", "H,1\npen,red\nX,2\nink,black\n");
        try {
            run(new GetVariableLengthDataOperationFactory().createOperation(conf("/data/bad.txt"), context),
                    new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT), e.getMessage());
        }
    }
}
