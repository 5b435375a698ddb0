/*
 * Declares the xml package's message keys as constants, each a ResourceKey built from a dotted key
 * string. LocalStrings implements this interface so its table can name the keys unqualified and
 * pair each key string with its English text. A key added here needs a matching row there.
 */
package com.zenlatix.ds.common.fw.xml;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * xmlパッケージのリソースキーを定義したインターフェースです。
 *
 *
 * @see java.util.ListResourceBundle
 */
interface LocalKeys {
    ResourceKey XMLUTIL_FAILED_CREATE_DOCUMENT = new ResourceKey("xmlutil.failed.create.document");
    ResourceKey XMLUTIL_FAILED_URL = new ResourceKey("xmlutil.failed.url");
    ResourceKey XMLUTIL_FAILED_PARSE = new ResourceKey("xmlutil.failed.parse");
    ResourceKey XMLUTIL_FAILED_PARSE_WITH_SYSID = new ResourceKey("xmlutil.failed.parse.with.sysid");
    ResourceKey XMLUTIL_FAILED_NEW_STRING = new ResourceKey("xmlutil.failed.new.string");
    ResourceKey XMLUTIL_FAILED_NEW_BYTES = new ResourceKey("xmlutil.failed.new.bytes");
    ResourceKey XMLUTIL_FAILED_NEW_WRITER = new ResourceKey("xmlutil.failed.new.writer");
    ResourceKey XMLUTIL_FAILED_PRINT = new ResourceKey("xmlutil.failed.print");
    ResourceKey XMLUTIL_ERROR_HANDLER = new ResourceKey("xmlutil.error.handler");
}
