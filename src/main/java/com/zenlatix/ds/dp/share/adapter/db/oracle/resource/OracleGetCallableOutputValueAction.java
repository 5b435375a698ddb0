/*
 * Reads OUT parameters of a callable statement and turns LOBs into plain Java values. A Blob
 * becomes a byte array and a Clob becomes a String, each read in full with its stream closed
 * afterwards. A NUMBER parameter reported as VARCHAR is read as a BigDecimal, and every other
 * value goes to the default action.
 */
package com.zenlatix.ds.dp.share.adapter.db.oracle.resource;

import com.zenlatix.ds.common.fw.util.StreamUtil;
import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultGetCallableOutputValueAction;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Types;

public class OracleGetCallableOutputValueAction extends DefaultGetCallableOutputValueAction {

	@Override
	public Object run(int idx, int index, int type, CallableStatement call) throws java.lang.Exception {
		Object obj = call.getObject(index);

		if (obj instanceof Blob) {
			Blob blob = (Blob) obj;

			if (blob == null)
				return null;

			InputStream inputStream = null;

			try {
				inputStream = blob.getBinaryStream();

				// A LOB with no stream yields null; the finally block still runs but skips the
				// close.
				if (inputStream == null)
					return null;

				return StreamUtil.toByteArray(inputStream);
			} finally {
				if (inputStream != null)
					inputStream.close();
			}
		} else if (obj instanceof Clob) {
			Clob clob = (Clob) obj;

			if (clob == null)
				return null;

			Reader rd = null;

			try {
				rd = clob.getCharacterStream();

				if (rd == null)
					return null;

				return new String(StreamUtil.toCharArray(rd));
			} finally {
				if (rd != null)
					rd.close();
			}
		}

		return super.run(idx, index, type, call);
	}

	public Object run(int idx, int index, int type, String typeName, CallableStatement call) throws java.lang.Exception {
		// NUMBER columns reported as VARCHAR are read as BigDecimal
		if ((type == Types.VARCHAR)  && ("NUMBER".equals(typeName))) {
			return call.getBigDecimal(index);
		} else {
			// Delegates to the four-argument run, so the LOB conversion and the default fallback
			// still apply.
			return run(idx, index, type, call);
		}
	}
}
