/*
 * Reads table XML through a chain of context handlers and reports it to a DataHandler as
 * startTable, one row call per row element, and endTable. The top handler requires the root
 * element to be table and returns a RootContextHandler for it. Each level then returns the handler
 * for its child element: row, then column. Column text builds up in a buffer and is moved into a
 * values array when the column ends. The whole array is passed to row when the row ends and is
 * then cleared for the next row.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.dp.InvalidSchemaException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataXmlSchema;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.util.Properties;

/**
 * <code>TableDataXmlHelperHandler</code>
 * 
 * This handler is only able to handle the XML data file of a TableData object
 */
public class TableDataXmlHelperHandler implements XmlParserHelperHandler,
        TableDataXmlSchema {

    public interface DataHandler {

        void startTable() throws Exception;

        /**
         * rowIndex is 1 for the first row. The values array is reused across calls and nulled
         * after each call returns, so an implementation that keeps it must copy it.
         */
        void row(int rowIndex, String[] values) throws Exception;

        void endTable() throws Exception;
    }


    private DataHandler dataHandler = null;

    
    
    public TableDataXmlHelperHandler(DataHandler dataHandler) {
        Assert.notNull(dataHandler, "DataHandler");
        this.dataHandler = dataHandler;
    }


    public void startDocument() throws Exception {}

    
    public XmlParserHelperHandler startElement(String name, Properties atts)
    throws Exception {
        // Any other root name fails with InvalidSchemaException before the DataHandler is told
        // that a table has started.
        if (!name.equals("table"))
            throw new InvalidSchemaException("table", name);
        dataHandler.startTable();
        return new RootContextHandler();
    }


    public void characters(String data) throws Exception {}


    public void endElement(String name) throws Exception {
        Assert.equals(name, "table", "RootElement");
        dataHandler.endTable();
    }


    public void endDocument() throws Exception {}

    
    private class RootContextHandler implements XmlParserHelperHandler {

        private int rowCount = 0;


        private RowContextHandler rowHandler = new RowContextHandler();


        public XmlParserHelperHandler startElement(String name, Properties atts)
        throws Exception {
            if (!name.equals("row"))
                return null;

            // The count is raised when a row starts and passed on when it ends, so the first row
            // is reported with index 1.
            rowCount++;
            return rowHandler;
        }


        public void characters(String data) throws Exception {}


        public void endElement(String name) throws Exception {
            Assert.equals(name, "row", "Element in a table element");
            dataHandler.row(rowCount, rowHandler.getValues());
            // reset must follow the row call, or the next row would see values left over from this
            // one.
            rowHandler.reset();
        }
    }


    private class RowContextHandler implements XmlParserHelperHandler {

        private ColumnContextHandler columnHandler = new ColumnContextHandler();


        public XmlParserHelperHandler startElement(String name, Properties atts)
        throws Exception {
            if (!name.equals("column"))
                return null;
            return columnHandler;
        }


        public void characters(String data) throws Exception {}


        public void endElement(String name) throws Exception {
            Assert.equals(name, "column", "Element in a row element.");
            columnHandler.addValue();
        }


        String[] getValues() {
            return columnHandler.getValues();
        }


        void reset() {
            columnHandler.reset();
        }
    }


    private class ColumnContextHandler implements XmlParserHelperHandler {

        private String[] values = new String[0];


        private StringBuffer buffer = new StringBuffer();


        private int count = 0;


        public XmlParserHelperHandler startElement(String name, Properties atts)
        throws Exception {
            return null;
        }


        public void characters(String data) throws Exception {
            buffer.append(data);
        }


        public void endElement(String name) throws Exception {
            Assert.fail("ColumnContextHandler#endElement will never be called.");
        }


        void addValue() {
            // The array grows by one slot only when a row has more columns than any row before it,
            // so its length is the widest row seen so far. After a row of 3 columns and then one
            // of 2, the second row call gets an array of length 3 whose last entry is null.
            if (count == values.length) {
                String[] newValues = new String[values.length + 1];
                System.arraycopy(values, 0, newValues, 0, values.length);
                values = newValues;
            }
            values[count] = buffer.toString();
            count++;
            buffer.setLength(0);
        }


        String[] getValues() {
            return values;
        }


        void reset() {
            count = 0;
            for (int i = 0; i < values.length; i++) {
                values[i] = null;
            }
        }
    }
}
