/*
 * Streams the rows of an XmlData table one at a time by running its XML parser on a separate
 * thread that pauses after each row. When a row element ends, the parser handler builds a Row of
 * string columns, wakes the consumer through parserLock and waits on rowLock. next returns that
 * Row and then calls waitForConsumer, which wakes the parser and waits for the following row, the
 * end of the document or an error. hasNext is true while a published row is pending. An exception
 * from the parser thread is recorded in error and rethrown to the consumer.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.dp.InvalidInputTypeException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Column;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandlerAdapter;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;
import com.zenlatix.ds.xmlfw.xml.FileXmlData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>XmlDataTableRowIterator</code>
 */
public class XmlDataTableRowIterator implements TableRowIterator {

    private class ParserThread extends Thread {

        ParserThread(final XmlParser parser) {
            super(new Runnable() {
                public void run() {
                    try {
                        // Any Throwable from parsing, including the SAXException raised for a
                        // wrong root element, is stored, and the waiting consumer is woken so it
                        // can rethrow it.
                        parser.parse(handler);
                    } catch (Throwable t) {
                        synchronized (parserLock) {
                            error = t;
                            parserLock.notifyAll();
                        }
                    }
                }
            });
        }
    }


    private class ParserXmlHandler extends XmlHandlerAdapter {
        
        private final List<Column> columns = new ArrayList<Column>();

        private Row currentRow;

        private boolean tableStarted = false;

        private boolean inColumn = false;

        private StringBuilder text = new StringBuilder();
        
        private boolean stopped = false;

        
        
        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes atts) throws SAXException {
            if (stopped)
                return;

            // Opening a row empties the column list. Row receives an array copy, so clearing the
            // list does not alter rows already handed out.
            if ("row".equals(localName)) {
                columns.clear();
            } else if ("column".equals(localName)) {
                inColumn = true;
            }

            // Only the first element is checked, so the root must be table; later elements are not
            // checked by name.
            if (!tableStarted) {
                if (!"table".equals(localName)) {
                    InvalidInputTypeException vt = new InvalidInputTypeException(
                            "Name of root element is not table.: " + localName);
                    throw new SAXException(vt);
                }
                tableStarted = true;
            }
        }


        @Override
        public void endElement(String uri, String localName, String qName) {
            if (stopped)
                return;

            if ("row".equals(localName)) {
                currentRow = new Row(columns.toArray(new Column[0]));
                // rowLock is held from before the consumer is woken until rowLock.wait releases
                // it, so the consumer's notify on rowLock cannot arrive before the parser is
                // waiting for it.
                synchronized (rowLock) {
                    synchronized (parserLock) {
                        parserLock.notifyAll();
                    }
                    try {
                        // The parser goes on only when the consumer asks for the next row, so an
                        // unread row is not replaced however long the consumer takes.
                        rowLock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt from close or startParser ends the handshake: every later
                        // callback returns at once, so parsing runs to its end without publishing
                        // more rows.
                        stopped = true;
                    }
                }
            } else if ("column".equals(localName)) {
                inColumn = false;
                final Column column = new Column(TableDataType.TYPE_STRING);
                column.setData(text.toString());
                columns.add(column);
                text = new StringBuilder();
            }
        }


        @Override
        public void characters(char ch[], int start, int length) {
            if (stopped)
                return;
            if (!inColumn)
                return;
            text.append(ch, start, length);
        }


        @Override
        public void endDocument() {
            if (stopped)
                return;
            // A null row marks the end, which makes hasNext false once the consumer wakes.
            currentRow = null;
            synchronized (parserLock) {
                parserLock.notifyAll();
            }
        }


        Row getRow() {
            return this.currentRow;
        }


        /**
         * Wakes the parser for the next row, then waits for it to publish that row or reach the
         * end.
         */
        void waitForConsumer() throws Exception {
            synchronized (parserLock) {
                if (error != null) {
                    rethrowError();
                }
                synchronized (rowLock) {
                    rowLock.notifyAll();
                }
                // parserLock is released only by this wait, so the parser's notify for the next
                // row cannot be missed.
                parserLock.wait();
            }
        }
    }


    public static final long DEFAULT_TIMEOUT = 1000 * 60;

    
    private final Object rowLock = new Object();

    private final Object parserLock = new Object();

    private final XmlData xmlData;

    private ParserThread parserThread;

    private ParserXmlHandler handler;

    private Throwable error;
    
    
    
    public XmlDataTableRowIterator(XmlData xmlTableData) throws Exception {
        Assert.notNull(xmlTableData, "XmlData");
        this.xmlData = xmlTableData;
        startParser();
    }


    public void reset() throws Exception {
        startParser();
    }


    /**
     * Returns the row already published and then blocks until the parser publishes the next one,
     * so hasNext is accurate as soon as next returns.
     */
    public Row next() throws Exception {
        if (error != null) {
            rethrowError();
        }
        Row row = handler.getRow();
        handler.waitForConsumer();
        return row;
    }


    public boolean hasNext() {
        return handler.getRow() != null;
    }


    public void close() throws Exception {
        if (parserThread != null) {
            parserThread.interrupt();
        }
    }


    /**
     * Any previous parser thread is interrupted and a new handler replaces the old one, so reset
     * restarts from the first row.
     */
    private void startParser() throws Exception {
        if (parserThread != null) {
            parserThread.interrupt();
        }

        error = null;
        handler = new ParserXmlHandler();
        
        parserThread = new ParserThread(xmlData.getXmlParser());
        // The thread is started while parserLock is held, and the wait releases it, so neither the
        // first row, endDocument nor an error can notify before this thread is waiting.
        synchronized (parserLock) {
            parserThread.start();
            parserLock.wait();
            if (error != null) {
                rethrowError();
            }
        }
    }


    /**
     * Exceptions are rethrown as they are; other Throwables, such as Errors, are wrapped in an
     * Exception.
     */
    private void rethrowError() throws Exception {
        if (error instanceof Exception) {
            throw (Exception) error;
        } else {
            throw new Exception(error);
        }
    }

    
    /**
     * Prints each row's column data in turn, then closes the iterator.
     */
    public static void main(String[] args) throws Exception {
        FileXmlData xmlData = new FileXmlData("c:\\test.xml", false);
        int i = 0;
        XmlDataTableRowIterator itr = new XmlDataTableRowIterator(xmlData);
        while (itr.hasNext()) {
            Row row = itr.next();
            System.out.print(" - record[" + i++ + "]: ");
            int colCount = row.getColumnCount();
            for (int j = 0; j < colCount; j++) {
                System.out.print(row.getColumn(j).getData() + ", ");
            }
            System.out.println();
        }
        itr.close();
        System.out.println("** done.");
    }
}
