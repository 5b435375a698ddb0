/*
 * Runs the fixed-length get and put operations in compatibility mode. There the record layout is a
 * definition tree set on each operation's configuration, not a registered format resource. The
 * field helper builds one field node from its type options, length, direct space padding and
 * justification, and conf nests the fields in a one-record tree under a transaction and a group.
 * roundTrip writes the input bytes, reads them, feeds the read data to a put with the same fields
 * and returns the read result with the written count added. Tests can then compare the output file
 * with the input bytes.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import static com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextTestConf.fileConf;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.node;
import static com.zenlatix.ds.dp.spi.AdapterTestContext.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.AdapterTestContext.Conf;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The fixed-length adapter in compatibility mode (COMPATIBILITY=true): no format resource, the
 * record structure comes from the compat definition tree STRUCTURETEXT_TREE, and the data is the
 * structured-text XML (structuredtext/data/transaction/group/record/fieldvalue).
 */
public class FixedLengthCompatModeTest implements FixedLengthCompatConstants {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalFileOperationContext context;

    @Before
    public void setUp() {
        context = new LocalFileOperationContext(tmp.getRoot());
    }

    private static NodeValue field(String name, String type, String length, String justification,
            NodeValue... typeOptions) {
        // Options such as scale and sign type become children of the type node, not of the field
        // node.
        return node(NODE_FIELD, name, node(TREE_LABEL_TYPE, type, typeOptions), node(TREE_LABEL_LENGTH, length),
                node(TREE_LABEL_PADDINGMODE, StructuredTextConstants.PADDING_MODE_DIRECT,
                        node(TREE_LABEL_PADDING, " ")),
                node(TREE_LABEL_JUSTIFICATION, justification));
    }

    /** One transaction of any number of groups, each holding one record of the given fields. */
    private Conf conf(String path, NodeValue... fields) {
        Conf conf = fileConf(path);
        conf.setValue("COMPATIBILITY", "true");
        conf.setValue("SCHEMA_TYPE", "DEFAULT");
        // The array has one slot more than there are fields: the occurrence node goes first and
        // the fields follow in the given order, which fixes their order in the record.
        NodeValue[] recordChildren = new NodeValue[fields.length + 1];
        recordChildren[0] = node(TREE_LABEL_OCCURRENCE, "1");
        System.arraycopy(fields, 0, recordChildren, 1, fields.length);
        // The get and the put each call this with their own path, so both operations see the same
        // tree shape.
        conf.createTree("STRUCTURETEXT_TREE", node("root", "", node(NODE_TRANSACTION, "tx",
                node(TREE_LABEL_OCCURRENCE, "1"),
                node(NODE_GROUP, "grp", node(TREE_LABEL_MIN_LOOP, "0"), node(TREE_LABEL_MAX_LOOP, ""),
                        node(NODE_RECORD, "rec", recordChildren)))));
        return conf;
    }

    private Map roundTrip(byte[] data, NodeValue... fields) throws Exception {
        context.write("/data/in.txt", data);
        Map read = run(new GetFixedLengthDataOperationFactory().createOperation(conf("/data/in.txt", fields), context),
                new HashMap());
        Map input = new HashMap();
        input.put("main_data", read.get("main_data"));
        Map written = run(new PutFixedLengthDataOperationFactory().createOperation(conf("/data/out.txt", fields),
                context), input);
        // Puts the write count into the read map itself, so the caller gets the read's main_data
        // and the put's count in one map.
        read.put("count", written.get("count"));
        return read;
    }

    @Test
    public void readsAndWritesWithoutAFormatResource() throws Exception {
        String data = "001Alice\n042Bob  \n";
        Map result = roundTrip(data.getBytes("UTF-8"),
                field("id", StructuredTextConstants.TYPE_NUMERIC, "3", "right"),
                field("name", StructuredTextConstants.TYPE_STRING, "5", "left"));
        assertEquals("2", result.get("count"));
        // Output equal to input shows that the numeric id keeps its leading zeros and the name
        // keeps its trailing spaces across the round trip.
        assertEquals(data, new String(context.read("/data/out.txt"), "UTF-8"));
    }

    @Test
    public void zonedAndPackedDecimalsKeepTheirSignAndScale() throws Exception {
        // zoned -12.34: digits 1 2 3 4 in zone nibble 3, the last zone nibble is the minus nibble 7;
        // packed 1234.5: digits 1 2 3 4 5 and the plus sign nibble C
        byte[] data = { 0x31, 0x32, 0x33, 0x74, 0x12, 0x34, 0x5C, '\n' };
        // Field lengths count bytes: four zoned digits take four bytes, and five packed digits
        // plus a sign nibble fill three, so the record is seven bytes before its newline.
        Map result = roundTrip(data,
                field("z", StructuredTextConstants.TYPE_ZONE_DECIMAL, "4", "right",
                        node(TREE_LABEL_SCALE, "2"), node(TREE_LABEL_SIGN_TYPE, StructuredTextConstants.SIGN_TYPE_LAST)),
                field("p", StructuredTextConstants.TYPE_PACK_DECIMAL, "3", "right",
                        node(TREE_LABEL_SCALE, "1"), node(TREE_LABEL_SIGN_TYPE, StructuredTextConstants.SIGN_TYPE_LAST)));
        // One line of data gives one written record.
        assertEquals("1", result.get("count"));
        assertArrayEquals(data, context.read("/data/out.txt"));
    }

    @Test
    public void recordCutShortFails() throws Exception {
        // The second record stops three bytes short of eight and has no newline after it.
        context.write("/data/short.txt", "001Alice\n042Bo".getBytes("UTF-8"));
        try {
            run(new GetFixedLengthDataOperationFactory().createOperation(conf("/data/short.txt",
                    field("id", StructuredTextConstants.TYPE_NUMERIC, "3", "right"),
                    field("name", StructuredTextConstants.TYPE_STRING, "5", "left")), context), new HashMap());
            fail();
        } catch (StructuredTextParseException e) {
            // The key is passed as it is, and the whole localized message, which has no
            // parameters, must match.
            assertEquals(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT), e.getMessage());
        }
    }
}
