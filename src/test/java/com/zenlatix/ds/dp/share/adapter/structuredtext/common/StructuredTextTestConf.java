package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import static com.zenlatix.ds.dp.spi.AdapterTestContext.node;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.spi.AdapterTestContext.Conf;

/**
 * Test support: the configurations the fixed- and variable-length adapter tests share, a format
 * resource of one record "rec" with fields "id" and "name", and a text file operation.
 */
public class StructuredTextTestConf {

    /** A format resource for reading: any number of records of the given fields. */
    public static Conf getFormat(NodeValue... fields) {
        Conf conf = new Conf();
        // Both read and write formats carry the same output fields, so tests of either direction
        // use the "id" and "name" columns under /rec.
        conf.createTree("STRUCTUREDTEXT_TREE", node("root", "", node("input", "", node("record", "",
                node("name", "rec"), node("occurrence", "key.unlimited"), node("required", "true"),
                node("fields", "", fields))), outputFields()));
        return conf;
    }

    /** A format resource for writing records of the given fields taken from /rec. */
    public static Conf putFormat(NodeValue... fields) {
        Conf conf = new Conf();
        // Unlike getFormat, the write record has a path to /rec instead of an occurrence and a
        // required flag.
        conf.createTree("STRUCTUREDTEXT_TREE", node("root", "", node("input", "", node("record", "",
                node("name", "rec"), node("path", "/rec"), node("fields", "", fields))), outputFields()));
        return conf;
    }

    private static NodeValue outputFields() {
        return node("output", "", node("fields", "", node("field", "", node("name", "id"), node("path", "/rec/id")),
                node("field", "", node("name", "name"), node("path", "/rec/name"))));
    }

    /** A read or write operation on the UTF-8 text file at the server path, LF lines, overwriting. */
    public static Conf fileConf(String path) {
        Conf conf = new Conf();
        conf.setValue("FILE_PATH", path);
        conf.setValue("CHARSET", "UTF-8");
        conf.setValue("NEW_LINE", "LF");
        // Overwrite on and append off, so each run replaces the file instead of adding to it.
        conf.setValue("OVER_WRITE_MODE", "true");
        conf.setValue("APPEND", "false");
        return conf;
    }
}
