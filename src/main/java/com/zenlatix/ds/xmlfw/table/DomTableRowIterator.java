/*
 * Walks the direct row child elements of a DOM document whose root element is table, one at a
 * time, and turns each into a Row through TableDataUtil.parseRow. The constructor checks the root
 * and calls reset, which points currentRow at the first row child. next parses that element, then
 * moves currentRow along the sibling chain to the following row element, or to null at the end.
 * hasNext only tests currentRow for null, so that cursor is the whole iteration state and no copy
 * of the rows is kept.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.dp.InvalidInputTypeException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.StructuredData;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.xmlfw.xml.FileXmlData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * {@link TableRowIterator} using DOM.
 */
public class DomTableRowIterator implements TableRowIterator {

    /*
     -----------------------------------------------------------------------------------------
     Variables
     -----------------------------------------------------------------------------------------
    */

    private final Document document;
    /**
     * The table root element; row elements are looked for only among its direct children.
     */
    private final Node root;
    /**
     * Next row element to return, or null when none is left.
     */
    private Node currentRow;

    /*
     -----------------------------------------------------------------------------------------
     Methods
     -----------------------------------------------------------------------------------------
    */

    /**
     * Constructor.
     */
    public DomTableRowIterator(Document document) throws Exception {
        Assert.notNull(document, "Document");
        // Check and set root element.
        this.document = document;
        final Element documentElement = this.document.getDocumentElement();
        if (documentElement == null) {
            throw new InvalidInputTypeException("Root element is not found.");
        }
        // DOM node names include any prefix, so a root named t:table fails this exact,
        // case-sensitive check.
        if (!documentElement.getNodeName().equals("table")) {
            throw new InvalidInputTypeException("Name of root element is not table.: "
                    + documentElement.getNodeName());
        }
        root = documentElement;

        // With no row children, currentRow stays null and hasNext is false from the start.
        reset();
    }

    /**
     * {@inheritDoc}
     */
    public void reset() throws Exception {
        NodeList children = root.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            Node node = children.item(i);
            // Text, comment and other non-element children, and elements with other names, are
            // skipped.
            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNodeName().equals("row"))) {
                currentRow = node;
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
    }

    /**
     * {@inheritDoc}
     */
    public Row next() throws Exception {
        if (!hasNext()) {
            // Once the rows are used up, this returns null rather than throwing.
            return null;
        }

        Row row = TableDataUtil.parseRow((Element) currentRow);

        // The cursor moves only after the current row is parsed, so if parseRow throws, currentRow
        // still points at the same element.
        Node node = currentRow.getNextSibling();
        while (node != null) {
            if ((node.getNodeType() == Node.ELEMENT_NODE)
                    && (node.getNodeName().equals("row"))) {
                break;
            }
            node = node.getNextSibling();
        }
        currentRow = node;

        return row;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasNext() {
        return currentRow != null;
    }

    /**
     * Main method for test.
     */
    public static void main(String[] args) throws Exception {
        // Manual check that prints each row's column data, comma separated, from a fixed local
        // file.
        System.out.println("#### TableRowIterator Test ####");
        StructuredData xmldata = new FileXmlData("c:\\test.xml", false);
        TableRowIterator iter = new DomTableRowIterator(xmldata.getXmlDocument());
        int index = 0;
        while (iter.hasNext()) {
            Row row = iter.next();
            System.out.print(" - row[" + index++ + "]: ");
            for (int i = 0,
                    size = row.getColumnCount(); i < size; i++) {
                System.out.print(row.getColumn(i).getData() + ", ");
            }
            System.out.println();
        }
    }
}
