/*
 * Builds an XML table schema from parallel arrays of column type names and column names, adding
 * one TableSchemaGenerator column per entry in array order.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.dp.spi.TableSchemaGenerator;

/**
 * Schema generator class for LotusDomino database
 */
public class LotusDominoSchemaGenerator {

    /**
     * <mw:table>
     * <mw:column name="sales_month" type="string" />
     * <mw:column name="sales_person" type="string" />
     * <mw:column name="transfer_time" type="int" />
     * </mw:table>
     */

    static String createXMLSchema(String[] columnTypes, String[] columnNames) {
        TableSchemaGenerator schemaGenerator = new TableSchemaGenerator();

        // A null type array yields a schema with no columns; otherwise columnNames must be at
        // least as long as columnTypes.
        if (columnTypes != null) {
            int length = columnTypes.length;
            for (int i = 0; i < length; i++) {
                String columnType = columnTypes[i];
                String columnName = columnNames[i];
                // Types are matched against the text of LotusDominoField.Type constants; a null or
                // unmatched type, including any type not listed here, becomes a string column.
                if (LotusDominoField.Type.STRING.toString().equals(columnType)) {
                    schemaGenerator.addStringColumn(columnName);
                } else if (LotusDominoField.Type.INTEGER.toString().equals(columnType)) {
                    schemaGenerator.addIntColumn(columnName);
                } else if (LotusDominoField.Type.DATETIME.toString().equals(columnType)) {
                    schemaGenerator.addDateColumn(columnName);
                } else if (LotusDominoField.Type.DOUBLE.toString().equals(columnType)) {
                    schemaGenerator.addDoubleColumn(columnName);
                } else {
                    schemaGenerator.addStringColumn(columnName);
                }
            }
        }

        return schemaGenerator.generateXMLSchema();
    }
}
