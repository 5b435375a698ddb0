/*
 * Receives field-parser callbacks and writes them as XML through an XmlBuilder. startOfFile opens
 * the document and the root element with the schema type attribute, and endOfFile closes both.
 * Each line becomes a row element, and each field becomes a column element that carries its
 * quotation flag. The first line can be skipped, in which case neither its row nor its columns are
 * written and it is not counted. The callbacks must arrive in parser order, because the skip flag
 * and the column index are reset at each line start.
 */
package com.zenlatix.ds.dp.modules.adapter.csv.compat;

import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.text.FieldParserHandler;

import org.xml.sax.helpers.AttributesImpl;

/**
 * 互換モードでCSVを {@link CSVSchema} のXMLにします。
 * <pre>
 * &lt;csvfile schematype="DEFAULT"&gt;
 *   &lt;row&gt;&lt;column quotation="false"&gt;値&lt;/column&gt;...&lt;/row&gt;
 * &lt;/csvfile&gt;
 * </pre>
 * スキーマ種別が列名の場合、列の要素名は手動の列名 (足りない分と自動の場合は column1, column2, ...) です。
 */
public class CSV2XML implements FieldParserHandler {

    private final XmlBuilder builder;

    private final boolean columnNameSchema;

    private final boolean skipFirstLine;

    private final boolean manualColumnName;

    private final String[] names;

    private boolean isFirstLine = true;

    private boolean skipping = false;

    private int columnIndex;

    private int rowCount = 0;

    /**
     * @param builder 出力先
     * @param schemaType スキーマ種別 ({@link CSVCompatConstants#VALUE_SCHEMA_TYPE_DEFAULT} など)
     * @param skipFirstLine 最初の行を読み飛ばすかどうか
     * @param columnNameType 列名の種別 ({@link CSVCompatConstants#VALUE_COLUMN_NAME_AUTO} など)
     * @param names 手動の列名
     */
    public CSV2XML(XmlBuilder builder, String schemaType, boolean skipFirstLine, String columnNameType, String[] names) {
        this.builder = builder;
        // Any schema type other than the column-name constant, including null, falls back to the
        // default layout with plain column elements.
        this.columnNameSchema = CSVCompatConstants.VALUE_SCHEMA_TYPE_COLUMN_NAME.equals(schemaType);
        this.skipFirstLine = skipFirstLine;
        this.manualColumnName = CSVCompatConstants.VALUE_COLUMN_NAME_MANUAL.equals(columnNameType);
        // A null name list counts as no manual names, so every column gets the numbered name.
        this.names = names == null ? new String[0] : names;
    }

    public void startOfFile(char delimiter, char quote) throws Exception {
        builder.startDocument();
        final AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", CSVSchema.SCHEMA_TYPE, CSVSchema.SCHEMA_TYPE, "CDATA",
                columnNameSchema ? CSVSchema.SCHEMA_TYPE_COLUMN_NAME : CSVSchema.SCHEMA_TYPE_DEFAULT);
        builder.startElement(CSVSchema.CSVFILE, atts);
    }

    public void endOfFile() throws Exception {
        builder.endElement(CSVSchema.CSVFILE);
        builder.endDocument();
    }

    public void startOfLine() throws Exception {
        // Only the very first line can be skipped; isFirstLine is cleared on the first call
        // whatever the setting.
        skipping = isFirstLine && skipFirstLine;
        isFirstLine = false;
        columnIndex = 0;
        if (!skipping) {
            builder.startElement(CSVSchema.ROW);
        }
    }

    public void endOfLine() throws Exception {
        if (skipping) {
            return;
        }
        builder.endElement(CSVSchema.ROW);
        // Counts only rows that were written, so a skipped first line is not included in
        // getRowCount.
        rowCount++;
        // Called once per finished row, which gives DataProcessingUtil.checkInterrupted a chance
        // to stop the conversion between rows.
        DataProcessingUtil.checkInterrupted();
    }

    public void column(String value, boolean quoted) throws Exception {
        if (skipping) {
            return;
        }
        // The index starts at 0 after startOfLine and advances once for each field in the line.
        final String name = getColumnName(columnIndex++);
        final AttributesImpl atts = new AttributesImpl();
        // The quoted flag is written as the text true or false.
        atts.addAttribute("", CSVSchema.QUOTATION, CSVSchema.QUOTATION, "CDATA", String.valueOf(quoted));
        builder.startElement(name, atts);
        builder.characters(value);
        builder.endElement(name);
    }

    /**
     * With manual names {id, name} and three fields, the element names are id, name and COLUMN
     * followed by 3; without the column-name schema, every field uses COLUMN alone.
     */
    private String getColumnName(int index) {
        if (!columnNameSchema) {
            return CSVSchema.COLUMN;
        }
        if (manualColumnName && index < names.length) {
            return names[index];
        }
        return CSVSchema.COLUMN + (index + 1);
    }

    /**
     * 出力した行数を返します。
     */
    public int getRowCount() {
        return rowCount;
    }
}
