/*
 * Creates W3C DOM Documents by delegating to XMLUtil.createDocument, so callers depend only on
 * this method.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.xml.XMLUtil;

import org.w3c.dom.Document;

/**
 * <Code>Document</Code>の生成方法を隠すためのFactoryです。
 * 
 */
public final class DocumentFactory {

    public static Document createDocument() throws Exception {
        return XMLUtil.createDocument();
    }

}
