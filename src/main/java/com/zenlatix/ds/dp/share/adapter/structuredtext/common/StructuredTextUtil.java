/*
 * Builds the property constraints that the settings UI uses for records. One is a required fill-in
 * for the record count, starting at "1". The other is a required table parameter with one text
 * column for record names. Each call creates new objects, so callers can change them without
 * affecting later calls.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.properties.StructuredTextPropertyKey;
import com.zenlatix.ds.dp.spi.TableColumn;
import com.zenlatix.ds.dp.spi.TableParameter;

public class StructuredTextUtil {

    //UI関連
    public final static String KEY_RECORD_TABLE = "RECORD_TABLE";

    public final static String KEY_RECORD_NAME = "RECORD_NAME";

    /**
     * レコード数のConstraintを作成。
     * 必須で、初期値は1
     * @return
     */
    public static PropertyConstraint createRecodNumberConstraint() {
        Fillin co = new Fillin();
        co.setLabel(StructuredTextPropertyKey.RECORD_NUMBER.getName());
        co.setRequired(true);
        co.setDescription(StructuredTextPropertyKey.RECORD_NUMBER.getDescription());
        co.setInitialValue("1");
        return co;

    }

    /**
     * The table shows one row. Its label and description come from the RECORD_NAME property key.
     * The parameter and its only column both use KEY_RECORD_TABLE as their key, and the column
     * label comes from Messages.
     */
    public static TableParameter createRecordTableParameter() {
        TableConstraint co = new TableConstraint();
        co.setRequired(true);
        co.setDisplayRows(1);
        co.setLabel(StructuredTextPropertyKey.RECORD_NAME.getName());
        co.setDescription(StructuredTextPropertyKey.RECORD_NAME.getDescription());

        TableParameter param = new TableParameter(KEY_RECORD_TABLE, co);
        TableColumn recordName = new TableColumn(KEY_RECORD_TABLE, new Fillin());
        recordName.getConstraint().setLabel(Messages.getString("StructuredTextUtil.3")); //$NON-NLS-1$
        param.addColumn(recordName);
        return param;
    }
}
