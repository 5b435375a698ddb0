/*
 * Reads CHAR values by fetching the column's raw bytes and decoding them with the encoding that
 * the column's character stream reports, or MS932 if none is found. Results from a LocalResultSet
 * skip this path and use the inherited reader.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DBResourceImpl;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetResultValueAction;
import com.zenlatix.jdbcproxy.driver.LocalResultSet;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import sun.jdbc.odbc.JdbcOdbcInputStream;

public class AccessGetResultValueAction_CHAR extends DefaultGetResultValueAction.CHAR {
    private static final String DEFAULT_ENCODING = "MS932";

    @Override
    public Object run(ResultSet result, ResultSetMetaData meta, int rowID, int index, int jdbcType, String nativeType,
            int precision, int scale, int nullable, DBResourceImpl resource) throws Exception {
        if (result instanceof LocalResultSet) {
            return super.run(result, meta, rowID, index, jdbcType, nativeType, precision, scale, nullable, resource);
        }

        // The encoding is looked up before the binary stream is opened, so a character stream is
        // opened and closed on the same column first.
        String encoding = getEncoding(result, index);
        JdbcOdbcInputStream in = null;
        try {
            in = (JdbcOdbcInputStream) result.getBinaryStream(index);
            byte[] data = in.readData();
            if (data == null)
                return null;
            return new String(data, encoding);
        } finally {
            if (in != null)
                in.close();
        }
    }

    /**
     * Asks the column's character stream for its encoding. Any failure, such as a null stream or
     * one that is not an InputStreamReader, is printed and leaves the encoding null, so MS932 is
     * used.
     */
    private String getEncoding(ResultSet result, int index) {
        String encoding = null;
        InputStreamReader reader = null;
        try {
            reader = (InputStreamReader) result.getCharacterStream(index);
            encoding = reader.getEncoding();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        if (encoding == null) {
            return DEFAULT_ENCODING;
        } else {
            return encoding;
        }
    }
}
