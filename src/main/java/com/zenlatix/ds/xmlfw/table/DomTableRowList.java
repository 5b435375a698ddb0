/*
 * Gives indexed access to the row child elements of a DOM document whose root is table. The
 * constructor checks the root, then copies references to the root's direct row children into a
 * list in document order. getRow parses the element at an index through TableDataUtil.parseRow,
 * and getRowCount is the list size. Row elements added to or removed from the DOM after
 * construction are not seen.
 */
package com.zenlatix.ds.xmlfw.table;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableRowList;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.FileXmlData;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * {@link TableRowList} using DOM.
 *
 */
public class DomTableRowList implements TableRowList {

    /*
     -----------------------------------------------------------------------------------------
     Variables
     -----------------------------------------------------------------------------------------
    */
    private final Document document;
    /**
     * Root element of the document, checked to be named table.
     */
    private final Element table;
    /**
     * Row elements in document order, filled once by the constructor.
     */
    private final List<Element> rows;

    /*
     -----------------------------------------------------------------------------------------
     Constructors
     -----------------------------------------------------------------------------------------
    */
    /**
     * Constructor.
     */
    public DomTableRowList(Document document) {
        // Init
        rows = new ArrayList<Element>();

        // Check and set root element.
        Assert.notNull(document, "Document");
        this.document = document;
        final Element documentElement = this.document.getDocumentElement();
        // These are the same root checks DomTableRowIterator makes, but here they throw
        // IllegalArgumentException instead of InvalidInputTypeException.
        if (documentElement == null) {
            throw new IllegalArgumentException("Root element is not found.");
        }
        if (!documentElement.getNodeName().equals("table")) {
            throw new IllegalArgumentException("Name of root element is not table.: "
                    + documentElement.getNodeName());
        }
        table = documentElement;

        // Setup row list.
        NodeList children = table.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            final Node node = children.item(i);
            // Only direct element children named exactly row count; nested rows and other nodes
            // are ignored.
            if ((node.getNodeType() == Node.ELEMENT_NODE) && "row".equals(node.getNodeName())) {
                // order is kept
                rows.add((Element) node);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Row getRow(int index) throws Exception {
        // Nothing is cached, so each call parses the element again; an index outside 0 to
        // getRowCount()-1 fails with IndexOutOfBoundsException from the list.
        return TableDataUtil.parseRow(rows.get(index));
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() throws Exception {
        return rows.size();
    }

    /**
     * Main method for test.
     */
    public static void main(String[] args) throws Exception {
        // Manual check that builds a row list through DataParserFactory and prints the columns of
        // the second row, index 1.
        System.out.println("#### TableRowIterator Test ####");
        FileXmlData xmldata = new FileXmlData("c:\\test.xml", false);
        int index = 0;
        Row row = DataParserFactory.newTableRowList(xmldata).getRow(1);
        System.out.print(" - row[" + index++ + "]: ");
        for (int i = 0,
        size = row.getColumnCount(); i < size; i++) {
            System.out.print(row.getColumn(i).getData() + ", ");
        }
    }
}
