/*
 * Tests the variable-length adapter in compatibility mode. Each test writes its input into a
 * LocalFileOperationContext rooted at a JUnit temporary folder. It then runs operations built by
 * GetVariableLengthDataOperationFactory, and in the first test also by
 * PutVariableLengthDataOperationFactory, from the same conf(path). conf fixes the comma delimiter,
 * the backslash escape and the record tree. The first test feeds the reader's main_data to the
 * writer and requires output identical to the input. The second shows that a record with the wrong
 * header tag makes the whole read fail with the localized format message.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.fileConf;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.node;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.AdapterTestContext.Conf;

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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setUp builds a new context before each test, so files written by one test are never seen by
     * another.
     */
    private LocalFileOperationContext context;

    @Before
    public void setUp() {
        context = new LocalFileOperationContext(tmp.getRoot());
    }

    /** One transaction of any number of groups, each a header record (tag "H") and a detail record. */
    private Conf conf(String path) {
        // fileConf supplies the shared file settings for the given path. The lines below add the
        // delimiter, escape and compatibility settings on top of them.
        Conf conf = fileConf(path);
        conf.setValue("DELIMITER_MODE", "list");
        conf.setValue("DELIMITER_LIST", ",");
        // With a backslash escape, a comma written as \, in the data belongs to the field instead
        // of ending it.
        conf.setValue("ESCAPE", "\\");
        conf.setValue("COMPATIBILITY", "true");
        conf.setValue("SCHEMA_TYPE", "DEFAULT");
        // "head" starts with a TAG-type field that must read "H", followed by a numeric field.
        // "line" has two string fields. The group's minimum loop is 0 and its maximum is left
        // empty.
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

    @Test
    public void readsAndWritesWithoutAFormatResource() throws Exception {
        // The file text is "pen,red\, blue", where the escaped comma keeps "red, blue" a single
        // field. "ink," ends with an empty note field.
        String data = "H,1\npen,red\\, blue\nH,2\nink,\n";
        context.write("/data/in.txt", data);
        Map read = run(new GetVariableLengthDataOperationFactory().createOperation(conf("/data/in.txt"), context),
                new HashMap());
        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutVariableLengthDataOperationFactory().createOperation(conf("/data/out.txt"), context),
                input);
        // The count is "4": two head records plus two line records.
        assertEquals("4", written.get("count"));
        // The output matching the input byte for byte shows that the writer restores the escape
        // and keeps the empty trailing field.
        assertEquals(data, new String(context.read("/data/out.txt"), "UTF-8"));
    }

    @Test
    public void headerWithAWrongTagIsNotTakenAsAGroup() throws Exception {
        // The third record starts with X instead of H, so it cannot begin a second group. The read
        // fails as a whole instead of skipping that record.
        context.write("/data/bad.txt", "H,1\npen,red\nX,2\nink,black\n");
        try {
            run(new GetVariableLengthDataOperationFactory().createOperation(conf("/data/bad.txt"), context),
                    new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            // The message is compared with the localized text of the failed-to-apply-format key,
            // not with a literal string.
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT), e.getMessage());
        }
    }
}
