/*
 * Reads LONGVARBINARY values as byte arrays. Both a missing stream and zero-length content count
 * as SQL NULL, which matches the setter in this package that binds empty arrays as NULL.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetResultValueAction;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class AccessGetResultValueAction_LONGVARBINARY extends DefaultGetResultValueAction.LONGVARBINARY {
    @Override
    public Object run(ResultSet result, ResultSetMetaData meta, int rowID, int index, int jdbcType, String nativeType,
            int precision, int scale, int nullable, DBResourceImpl resource) throws Exception {
        InputStream in = null;

        try {
            in = result.getBinaryStream(index);

            if (in == null) {
                return null;
            }
            // The whole stream is copied into memory before the length check. A zero-length array
            // returns null, not an empty array, and the stream is closed in every case.
            byte[] resdata = StreamUtil.toByteArray(in);
            if (resdata.length == 0) {
                return null;
            }
            return resdata;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
