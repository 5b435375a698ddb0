package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableData;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.xmlfw.xml.DomXmlBuilder;
import com.zenlatix.ds.xmlfw.xml.SaxParserFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <code>TableDataUtil</code>
 * 
 * Utility which helps create an XML-based table data.
 */
public class TableDataUtil {

    private static class TableXmlParser implements XmlParser {

        private final TableData data;


        TableXmlParser(TableData data) {
            Assert.notNull(data, "TableXmlData");
            this.data = data;
        }


        /**
         * Emits one document: a table element holding one row element per iterator row, and each
         * row holding one column element per column index. An empty table still yields a table
         * start and end with nothing between them.
         */
        public void parse(XmlHandler handler) throws Exception {
            handler.startDocument();
            handler.startElement("", "table", "table", null);
            TableRowIterator rowIterator = null;
            try {
                rowIterator = data.getTableRowIterator();
                while (rowIterator.hasNext()) {
                    handler.startElement("", "row", "row", null);
                    Row row = rowIterator.next();
                    int columnCount = row.getColumnCount();
                    for (int colIdx = 0; colIdx < columnCount; colIdx++) {
                        handler.startElement("", "column", "column", null);
                        Column col = row.getColumn(colIdx);
                        // A null column or a null string value still produces an empty column
                        // element, which keeps column positions aligned when the XML is read back.
                        if (col != null) {
                            String value = col.getStringValue();
                            if (value != null) {
                                // Line endings are normalised to \n. \r\n must be replaced before
                                // a lone \r, or "a\r\nb" would become "a\n\nb" instead of "a\nb".
                                value = StringUtil.replaceAll(value, "\r\n", "\n");
                                value = StringUtil.replaceAll(value, "\r", "\n");
                                char[] chr = value.toCharArray();
                                handler.characters(chr, 0, chr.length);
                            }
                        }
                        handler.endElement("", "column", "column");
                    }
                    handler.endElement("", "row", "row");
                }
            } finally {
                if (rowIterator != null) {
                    rowIterator.close();
                }
            }
            handler.endElement("", "table", "table");
            handler.endDocument();
        }
    }


    private static class TableRowListImpl implements TableRowList {

        private final TableData data;


        public TableRowListImpl(TableData data) {
            Assert.notNull(data, "TableData");
            this.data = data;
        }


        public Row getRow(int index) throws Exception {
            return data.getRow(index);
        }


        public int getRowCount() throws Exception {
            return data.getRowCount();
        }
    }


    public static XmlParser getXmlParser(TableData data) throws Exception {
        return new TableXmlParser(data);
    }


    public static TableRowList toTableRowList(TableData data) throws Exception {
        return new TableRowListImpl(data);
    }


    /**
     * Builds a Row from the direct column-element children only, skipping other child elements and
     * any text or comments between columns. Each column's value is its text and CDATA children
     * joined in order, so text "a" followed by CDATA "b" gives "ab". An empty column gives ""
     * rather than null, and text inside nested elements is dropped. Every column is typed
     * TYPE_STRING whatever its original type was.
     */
    static Row parseRow(Element row) throws Exception {
        NodeList children = row.getChildNodes();
        List columns = new ArrayList();
        int length = children.getLength();
        for (int i = 0; i < length; i++) {
            Node child = children.item(i);
            if ((child.getNodeType() == Node.ELEMENT_NODE) &&
                    (child.getNodeName().equals("column"))) {
                StringBuilder text = new StringBuilder();
                NodeList values = child.getChildNodes();
                int valuesLength = values.getLength();
                for (int j = 0; j < valuesLength; j++) {
                    Node value = values.item(j);
                    if ((value.getNodeType() == Node.CDATA_SECTION_NODE) ||
                            (value.getNodeType() == Node.TEXT_NODE)) {
                        text.append(value.getNodeValue());
                    }
                }
                Column column = new Column(TableDataType.TYPE_STRING);
                column.setData(text.toString());
                columns.add(column);
            }
        }
        return new Row((Column[]) columns.toArray(new Column[0]));
    }


    /**
     * Produces XML bytes through toXmlStream and feeds them to a SAX reader that drives
     * DomXmlBuilder, so the whole table is held in memory first as bytes and then as a DOM. The
     * byte stream is closed even if parsing fails.
     */
    public static Document toDocument(TableData data) throws Exception {
        InputStream xmlStream = null;
        try {
            xmlStream = toXmlStream(data);
            DomXmlBuilder builder = new DomXmlBuilder();
            SaxParserFactory.createXMLReader(builder).parse(new InputSource(xmlStream));
            return builder.getResultDocument();
        } finally {
            if (xmlStream != null) {
                xmlStream.close();
            }
        }
    }


    static InputStream toXmlStream(TableData data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses data.getXmlParser() rather than TableXmlParser directly, so the TableData
        // implementation decides which events are printed.
        XmlHandler handler = PrintingHandlerFactory.createXmlPrintHandler(out);
        data.getXmlParser().parse(handler);
        return new ByteArrayInputStream(out.toByteArray());
    }


    public static void dump(TableData data, String fileName) throws Exception {
        OutputStream out = null;
        try {
            // The buffered stream is closed in finally, which flushes any buffered bytes to the
            // file even when parsing throws partway through.
            out = new BufferedOutputStream(new FileOutputStream(fileName));
            XmlHandler handler = PrintingHandlerFactory.createXmlPrintHandler(out);
            data.getXmlParser().parse(handler);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
