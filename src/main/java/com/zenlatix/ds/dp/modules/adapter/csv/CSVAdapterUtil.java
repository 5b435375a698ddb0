/*
 * Static helpers shared by the CSV operations. One builds a table schema in which every column is
 * a string. One resolves how to treat an existing file from two boolean settings. One reads the
 * configured column names from a one-column configuration table.
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.TableSchemaGenerator;

/**
 * {@link CSVAdapterModuleComponent} のユーティリティクラス。
 */
public class CSVAdapterUtil {

    /**
     * スキーマを生成します。
    * 
     * @param columnNames 列名の配列
     * @return 生成したスキーマ
     */
    static String createXMLSchema(String[] columnNames) {
        TableSchemaGenerator schemaGenerator = new TableSchemaGenerator();
        // A null array yields a schema with no columns rather than an exception.
        if (columnNames != null) {
            for (int i = 0, length = columnNames.length; i < length; i++) {
                schemaGenerator.addStringColumn(columnNames[i]);
            }
        }
        return schemaGenerator.generateXMLSchema();
    }

    /**
     * 同名ファイルが存在する場合の処理方法を取得します。
    * 
     * @param conf 設定値
     * @return 追加・上書き・禁止のいずれかの処理方法
     */
    static OverwriteMode.Mode getMode(OperationConfiguration conf) {
        // OVER_WRITE_MODE takes precedence, and APPEND is read only when it is true.
        // OVER_WRITE_MODE=false with APPEND=true still gives FORBIDDEN, true with true gives
        // APPEND, and true with false gives OVERWRITE.
        boolean isOverwrite = conf.getValue("OVER_WRITE_MODE").toBoolean();
        if (isOverwrite) {
            boolean isAppend = conf.getValue("APPEND").toBoolean();
            if (isAppend) {
                return OverwriteMode.Mode.APPEND;
            }
            return OverwriteMode.Mode.OVERWRITE;
        }
        return OverwriteMode.Mode.FORBIDDEN;
    }

    /**
     * csv出力用の列名を取得します。
    * 
     * @param conf 設定値
     * @param columnsKey 列名の設定値のキー
     * @return csvに出力するための列名の配列
     */
    public static String[] getFormatColumnNames(OperationConfiguration conf, String columnsKey) {
        // The table's row count fixes the array length, and each row's first cell becomes one
        // name. Rows "id" and "name" give {"id", "name"}, and an empty table gives an empty array.
        int columnCount = conf.getTable(columnsKey).getRowCount();
        String[] columnNames = new String[columnCount];
        for (int i = 0, length = columnNames.length; i < length; i++) {
            columnNames[i] = conf.getTable(columnsKey).getValue(i, 0).toString();
        }
        return columnNames;
    }
}
