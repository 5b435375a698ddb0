/*
 * Turns an arbitrary input object into a reader: an XML parser, a row-by-row iterator, or a row
 * list. Each method rejects null with InputDataNotFoundException and reuses the object's own
 * reader when it is already framework data. Otherwise it converts the object to a DOM Document
 * through XmlFrameworkUtil and wraps that Document in a DOM-based reader.
 */
package com.zenlatix.ds.xmlfw;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.xmlfw.StructuredData;
import com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil;
import com.zenlatix.ds.common.xmlfw.table.TableData;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.xmlfw.table.DomTableRowIterator;
import com.zenlatix.ds.xmlfw.table.DomTableRowList;
import com.zenlatix.ds.xmlfw.table.XmlDataTableRowIterator;
import com.zenlatix.ds.xmlfw.xml.DomXmlParser;

import org.w3c.dom.Document;

/**
 * XMLと表形式データの処理機能を提供するフレームワークの機能を集めたFactoryクラスです。
 * 
 */
public final class DataParserFactory
{

    /**
     * XMLデータを解析するパーサオブジェクトを生成します。
     * 
     * @param data 解析対象データ
     * @return XmlParserオブジェクト
     * @exception Exception フレームワーク依存の例外
     * @exception InputDataNotFoundException データが存在しない場合
     */
    public static XmlParser newXmlParser(Object data) throws Exception
    {
        // Null input is reported as InputDataNotFoundException instead of being passed on to the
        // Document conversion below.
        if (data == null)
        {
            throw new InputDataNotFoundException();
        }
        // Structured data supplies its own parser, so no DOM is built for it here.
        if (data instanceof StructuredData)
        {
            return ((StructuredData) data).getXmlParser();
        }
        else
        {
            return new DomXmlParser(XmlFrameworkUtil.toDocument(data));
        }
    }

    /**
     * 表形式データの各行を１行ずつ解析するデータローのイテレータを生成します。
     * 
     * @param data 解析対象データ
     * @return データローのイテレータ
     * @exception Exception フレームワーク依存の例外
     * @exception InputDataNotFoundException データが存在しない場合
     */
    public static TableRowIterator newTableRowIterator(Object data)
            throws Exception
    {
        if (data == null)
        {
            throw new InputDataNotFoundException();
        }
        // Checked before XmlData so table data uses its own iterator; XML data is iterated
        // directly, without first being turned into a Document.
        if (data instanceof TableData)
        {
            return ((TableData) data).getTableRowIterator();
        }
        else if (data instanceof XmlData)
        {
            XmlData xmlData = (XmlData) data;
            return new XmlDataTableRowIterator(xmlData);
        }
        else
        {
            Document doc = XmlFrameworkUtil.toDocument(data);
            return new DomTableRowIterator(doc);
        }
    }

    /**
     * 表形式データの各行を解析するデータローリストを生成します。
     * 
     * @param data 解析対象データ
     * @return データローリスト
     * @exception Exception フレームワーク依存の例外
     * @exception InputDataNotFoundException データが存在しない場合
     */
    public static TableRowList newTableRowList(Object data) throws Exception
    {
        if (data == null)
        {
            throw new InputDataNotFoundException();
        }
        if (data instanceof TableData)
        {
            return ((TableData) data).getTableRowList();
        }
        else
        {
            // Unlike newTableRowIterator, this method gives XmlData no branch of its own, so it
            // goes through the DOM conversion like any other non-table object.
            return new DomTableRowList(XmlFrameworkUtil.toDocument(data));
        }
    }

}
