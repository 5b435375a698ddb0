/*
 * Builds the column types offered for table creation from the driver's getTypeInfo rows, one
 * ColumnObject per row, in the order the driver returns them. The display name of each entry comes
 * from DBAdapterUtility.createDisplayName, using the label and the JDBC type.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import com.zenlatix.ds.dp.share.adapter.db.base.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.operation.ColumnObject;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * テーブル作成で選べる列の型の一覧です。既定ではドライバの型情報（getTypeInfo）から作ります。
 */
public class DefaultGetColumnObjectsAction implements Actions.GetColumnObjects {

	public ColumnObject[] run(Connection con, DBResourceImpl resource, ResourceConfiguration conf) throws Exception {
		List<ColumnObject> list = new ArrayList<ColumnObject>();
		ResultSet rs = con.getMetaData().getTypeInfo();
		try {
			while (rs.next()) {
				// TYPE_NAME serves both as the SQL type name and as the label, through the
				// two-argument createColumn.
				list.add(createColumn(rs.getString("TYPE_NAME"), rs.getInt("DATA_TYPE")));
			}
		} finally {
			// The result set is closed even if reading a row throws.
			rs.close();
		}
		return list.toArray(new ColumnObject[0]);
	}

	/**
	 * Uses the native name as the label. The three-argument form lets a subclass show a label that
	 * differs from the SQL type name.
	 */
	protected ColumnObject createColumn(String nativeName, int jdbcType) {
		return createColumn(nativeName, jdbcType, nativeName);
	}

	/**
	 * label は表示名に使う型名、nativeName は SQL に書く型名です。
	 */
	protected ColumnObject createColumn(String nativeName, int jdbcType, String label) {
		ColumnObject column = new ColumnObject();
		column.setName(DBAdapterUtility.createDisplayName(label, jdbcType));
		column.setNativeTypeName(nativeName);
		column.setJDBCType(jdbcType);
		return column;
	}
}
