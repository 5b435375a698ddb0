/*
 * Represents a typed text node. Its numeric type code is converted once, in the constructor, into
 * an XSD type name that appendXMLSchema then writes as an attribute.
 */
package com.zenlatix.ds.dp.spi;

public class Text extends AbstractNode implements Typifiable {

    private static final String TYPE = "type";

    private final String type;

    /**
     * Uses the same code table as TableSchemaGenerator.addColumn, except that code 8 and any
     * unlisted code throw IllegalArgumentException instead of defaulting to string.
     */
    public Text(int type) {
        switch (type) {
        case 0:
            this.type = Typifiable.TYPE_BYTE;
            break;
        case 1:
            this.type = Typifiable.TYPE_SHORT;
            break;
        case 2:
            this.type = Typifiable.TYPE_INT;
            break;
        case 3:
            this.type = Typifiable.TYPE_LONG;
            break;
        case 4:
            this.type = Typifiable.TYPE_FLOAT;
            break;
        case 5:
            this.type = Typifiable.TYPE_DOUBLE;
            break;
        case 6:
            this.type = Typifiable.TYPE_BIG_DECIMAL;
            break;
        case 7:
            this.type = Typifiable.TYPE_BOOLEAN;
            break;
        case 9:
            this.type = Typifiable.TYPE_STRING;
            break;
        case 10:
            this.type = Typifiable.TYPE_DATE;
            break;
        case 11:
            this.type = Typifiable.TYPE_BYTEARRAY;
            break;
        default:
            throw new IllegalArgumentException("type[" + type + "] is undefined.");
        }
    }

    @Override
    void appendXMLSchema(StringBuilder sb) {
        // Appends one attribute fragment, for example type="xsd:int" for code 2, with no
        // surrounding spaces.
        sb.append(TYPE).append("=").append("\"").append(type).append("\"");
    }

}
