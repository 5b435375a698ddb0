/*
 * Builds an XML Schema text that describes a table of rows, where each row is a sequence of typed
 * column elements. Columns are collected in order, either by XSD type directly or through
 * addColumn's numeric type code, and generateXMLSchema streams SAX events for the fixed table/row
 * wrapper and one element per column into a UTF-8 buffer. The column list persists across calls,
 * so a generator reused for another table needs clearColumns first.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

public class TableSchemaGenerator {
   
    private static final String ENCODING = "UTF-8";
   
    /**
     * Column entries in the order added; generateXMLSchema emits them in this same order.
     */
    private final List columnList = new ArrayList();
   
    public void clearColumns() {
        columnList.clear();
    }
   
    /**
     * Maps a numeric type code to an XSD type; for example, 2 goes to addIntColumn and yields
     * xsd:int. Code 8 and any unlisted code fall to the default and become xsd:string, and
     * addCharColumn is not reachable from here.
     */
    public void addColumn(String name, int type) {
        switch (type) {
        case 0:
            addByteColumn(name);
            break;
        case 1:
            addShortColumn(name);
            break;
        case 2:
            addIntColumn(name);
            break;
        case 3:
            addLongColumn(name);
            break;
        case 4:
            addFloatColumn(name);
            break;
        case 5:
            addDoubleColumn(name);
            break;
        case 6:
            addBigDecimalColumn(name);
            break;
        case 7:
            addBooleanColumn(name);
            break;
        case 9:
            addStringColumn(name);
            break;
        case 10:
            addDateColumn(name);
            break;
        case 11:
            addByteArrayColumn(name);
            break;
        default:
            addStringColumn(name);
            break;
        }
    }
   
    public void addBooleanColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_BOOLEAN));
    }
   
    public void addByteColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_BYTE));
    }
   
    /**
     * Char columns are written as xsd:string, the same type that string columns get.
     */
    public void addCharColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_CHAR));
    }

    public void addDoubleColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_DOUBLE));
    }

    public void addFloatColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_FLOAT));
    }

    public void addIntColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_INT));
    }

    public void addLongColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_LONG));
    }

    public void addShortColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_SHORT));
    }

    public void addStringColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_STRING));
    }

    public void addDateColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_DATE));
    }

    public void addBigDecimalColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_BIG_DECIMAL));
    }

    public void addByteArrayColumn(String name) {
        columnList.add(new Column(name, Column.TYPE_BYTEARRAY));
    }
   
    /**
     * Emits start and end events in strict nesting order: schema, table element, complexType,
     * sequence, the unbounded row element, complexType, sequence, then the column elements. Any
     * exception is printed, and the method returns an empty string instead of propagating it.
     */
    public String generateXMLSchema() {

        String xsdURL = "http://www.w3.org/2001/XMLSchema";
        String dsURL = "http://www.zenlatix.com/DataSpider2.0/Adapter";
       
        // One attribute set is reused for every element and cleared before each use; emptyAtts
        // stays empty for elements without attributes.
        AttributesImpl atts = new AttributesImpl();
        AttributesImpl emptyAtts = new AttributesImpl();
       
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            XmlHandler handler
                = PrintingHandlerFactory.createXmlPrintHandler(out, ENCODING, true);
            handler.startDocument();
            handler.startPrefixMapping("xsd", xsdURL);
            handler.startPrefixMapping("ds", dsURL);
            handler.startElement(xsdURL, "schema", "xsd:schema", emptyAtts);
            // The outermost element is named table, and its content is a sequence of row elements.
            atts.clear();
            atts.addAttribute("", "name", "name", "CDATA", "table");
            handler.startElement(xsdURL, "element", "xsd:element", atts);
            handler.startElement(xsdURL, "complexType", "xsd:complexType", emptyAtts);
            handler.startElement(xsdURL, "sequence", "xsd:sequence", emptyAtts);
            atts.clear();
            atts.addAttribute("", "name", "name", "CDATA", "row");
            // maxOccurs unbounded lets row repeat without limit; minOccurs is left at the XSD
            // default of one.
            atts.addAttribute("", "maxOccurs", "maxOccurs", "CDATA", "unbounded");
            handler.startElement(xsdURL, "element", "xsd:element", atts);
            handler.startElement(xsdURL, "complexType", "xsd:complexType", emptyAtts);
            handler.startElement(xsdURL, "sequence", "xsd:sequence", emptyAtts);
            Iterator i = columnList.iterator();
            while (i.hasNext()) {
                final Column column = (Column) i.next();
                // Every column element is named column, and its XSD type is what tells the columns
                // apart. The caller's name goes only into ds:comment, so a boolean column named
                // flag yields name column, type xsd:boolean and ds:comment flag.
                atts.clear();
                atts.addAttribute("", "name", "name", "CDATA", "column");
                atts.addAttribute("", "type", "type", "CDATA", column.getType());
                atts.addAttribute(dsURL, "comment", "ds:comment", "CDATA", column.getName());
                handler.startElement(xsdURL, "element", "xsd:element", atts);
                handler.endElement(xsdURL, "element", "xsd:element");
            }
            // End events close the wrappers in the exact reverse of the opening order, which keeps
            // the document well formed.
            handler.endElement(xsdURL, "sequence", "xsd:sequence");
            handler.endElement(xsdURL, "complexType", "xsd:complexType");
            handler.endElement(xsdURL, "element", "xsd:element");
            handler.endElement(xsdURL, "sequence", "xsd:sequence");
            handler.endElement(xsdURL, "complexType", "xsd:complexType");
            handler.endElement(xsdURL, "element", "xsd:element");
            handler.endElement(xsdURL, "schema", "xsd:schema");
            handler.endPrefixMapping("ds");
            handler.endPrefixMapping("xsd");
            handler.endDocument();

            return new String(out.toByteArray(), ENCODING);
           
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The close runs in finally, so it happens on both the success path and the failure
            // path.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
       
       
    }
   
    /**
     * Pairs a caller-supplied column name with its XSD type string; implementing Typifiable gives
     * it the TYPE_ constants.
     */
    private static class Column implements Typifiable {
       
        private final String name;
        private final String type;
       
        Column(String name, String type) {
            this.name = name;
            this.type = type;
        }
       
        String getName() {
            return name;
        }
       
        String getType() {
            return type;
        }
       
    }

    /**
     * Prints the schema generated for one boolean column and one string column to standard output.
     */
    public static void main(String[] args) {
        TableSchemaGenerator generator = new TableSchemaGenerator();
        generator.addBooleanColumn("<<column1>>");
        generator.addStringColumn("column2");
        System.out.println(generator.generateXMLSchema());
    }

}
