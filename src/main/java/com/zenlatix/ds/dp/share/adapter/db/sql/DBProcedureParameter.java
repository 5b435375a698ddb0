/*
 * Holds one stored-procedure parameter's name, direction code, JDBC type and type name, and sorts
 * the direction code into input and output so callers can tell which parameters to bind and which
 * to read back.
 */
package com.zenlatix.ds.dp.share.adapter.db.sql;

import java.sql.DatabaseMetaData;

/**
 * ストアドプロシージャの引数 1 つ分（DatabaseMetaData#getProcedureColumns の 1 行）です。
 */
public class DBProcedureParameter {

	private String name;

	private int columnType;

	private int dataType;

	private String typeName;

	public DBProcedureParameter(String name, int columnType, int dataType, String typeName) {
		this.name = name;
		this.columnType = columnType;
		this.dataType = dataType;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	/** DatabaseMetaData.procedureColumnIn などの値です。 */
	public int getColumnType() {
		return columnType;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isInput() {
		// An IN/OUT parameter passes this check and also passes isOutput, so both can be true for
		// the same parameter.
		return columnType == DatabaseMetaData.procedureColumnIn || columnType == DatabaseMetaData.procedureColumnInOut;
	}

	public boolean isOutput() {
		// A return-value column is grouped with OUT and IN/OUT, so it is reported as output too.
		return columnType == DatabaseMetaData.procedureColumnOut || columnType == DatabaseMetaData.procedureColumnInOut
				|| columnType == DatabaseMetaData.procedureColumnReturn;
	}
}
