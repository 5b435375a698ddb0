/*
 * Binds binary parameters as streams, and binds SQL NULL both for a null value and for an empty
 * array.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultSetPreparedStatementParamAction;
import com.zenlatix.ds.dp.share.adapter.db.sql.DBExecutedValue;

import java.io.ByteArrayInputStream;
import java.sql.PreparedStatement;

public class AccessSetPreparedStatementParamAction_LONGVARBINARY extends DefaultSetPreparedStatementParamAction.LONGVARBINARY {

	public DBExecutedValue run(PreparedStatement p, int rowID, int index, int jdbcType, Object value, DBResourceImpl resource) throws Exception {
		if (value == null) {
			p.setNull(index, jdbcType);
		} else {
			// The value must be a byte array; any other type fails here with ClassCastException.
			byte[] bytes = (byte[])value;
			// 空のバイト列はNULLとして設定する
			if (bytes.length == 0) {
				p.setNull(index, jdbcType);
			} else {
				// Non-empty arrays are bound as a stream with their exact length, e.g. 1024 bytes
				// as a 1024-byte stream.
				p.setBinaryStream(index, new ByteArrayInputStream(bytes), bytes.length);
			}
		}
		return null;
	}

}
