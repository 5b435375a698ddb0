/*
 * Turns one column of the current JDBC row into a string for Access data, and
 * CompatAccessConnectionResourceFactory installs it as the result-value action. run picks a path
 * by JDBC type: CHAR and VARCHAR are read in full from the character stream, LONGVARBINARY bytes
 * are read and Base64-encoded, and OTHER columns whose native type is guid become braced hex text
 * through the inner ReplicationID class. Every other type goes to DefaultGetResultValue. A null
 * reader, stream or byte array gives a null result.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.Base64EncodeException;
import com.zenlatix.ds.dp.share.adapter.db.compat.DBAdapterUtility;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetResultValue;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

public class AccessGetResultValue implements Actions.GetResultValue {

	/**
	 * Fallback for every column type not matched in run; one instance is held per object and
	 * reused on each call.
	 */
	private Actions.GetResultValue defaultAction = new DefaultGetResultValue();

	public AccessGetResultValue() {
	}

	public String run(ResultSet result, ResultSetMetaData meta, long rowID,
			int index, int columnType, String nativeSQLType, int scale,
			long precision, int nullable, ActionHolder holder,
			ResourceConfiguration conf, Connection con) throws Exception {

		String stValue;

		switch (columnType) {
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR: {
			Reader reader = null;
			try {
				// A null reader marks SQL NULL and gives null; closing in finally releases the
				// reader even when reading throws.
				reader = result.getCharacterStream(index);
				stValue = reader == null ? null : characterStream2StringForAccess(reader);
			} finally {
				if (reader != null) {
					reader.close();
				}
			}

			break;
		}
		case java.sql.Types.LONGVARBINARY: {
			InputStream in = result.getBinaryStream(index);
			if (in == null) {
				stValue = null;
			} else {

				// Binary content comes back as Base64 text so that it fits the String result.
				stValue = inputStream2StringForAccess(in);
			}

			break;
		}
		case java.sql.Types.OTHER:

			// Only a native type named guid, in any letter case, is decoded as a GUID; other OTHER
			// columns are read with getString.
			if (nativeSQLType.equalsIgnoreCase("guid")) {
				byte[] bytes = result.getBytes(index);
				// A null byte array from a SQL NULL is passed on, and ReplicationID.toString then
				// returns null.
				ReplicationID guid = new ReplicationID(bytes);
				stValue = guid.toString();
			} else {
				stValue = result.getString(index);
			}
			break;
		default: {
			stValue = defaultAction.run(result, meta, rowID, index, columnType,
					nativeSQLType, scale, precision, nullable, holder, conf,
					con);
			break;
		}
		}

		return stValue;
	}

	private String characterStream2StringForAccess(Reader reader)
			throws IOException {
		// Reads 1024-char chunks until read returns -1, appending only the count actually read
		// each time.
		StringBuffer sbuf = new StringBuffer();
		char[] buf = new char[1024];
		int readCount = reader.read(buf);
		while (readCount != -1) {
			sbuf.append(buf, 0, readCount);
			readCount = reader.read(buf);
		}

		return sbuf.toString();
	}

	private String inputStream2StringForAccess(InputStream in)
			throws IOException, Base64EncodeException {
		int readCount = 0;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((readCount = in.read(buffer, 0, buffer.length)) != -1) {
			baos.write(buffer, 0, readCount);
		}
		// The collected bytes are wrapped in a new stream because base64Encode takes an
		// InputStream; its output bytes are decoded as UTF-8 to form the returned string.
		byte[] tmp = baos.toByteArray();
		baos.close();
		InputStream newin = new ByteArrayInputStream(tmp);
		byte[] value = DBAdapterUtility.base64Encode(newin);

		return new String(value, "UTF-8");
	}

	/**
	 * Splits a GUID byte array into five groups of 4, 2, 2, 2 and 6 bytes and prints them as text.
	 */
	class ReplicationID {
		private byte[] bytes;

		private byte[] first = new byte[4];

		private byte[] second = new byte[2];

		private byte[] third = new byte[2];

		private byte[] fourth = new byte[2];

		private byte[] last = new byte[6];

		private final static char HYPHEN = '-';

		private final static char START = '{';

		private final static char END = '}';

		ReplicationID(byte[] bytes) {
			this.bytes = bytes;
			breakIntoParts();
		}

		/**
		 * A non-null array needs at least 16 bytes, or the reads below go out of range.
		 */
		private void breakIntoParts() {
			if (bytes == null) {
				return;
			}

			int i = 0;
			int index = 0;

			// parse Data1 (4 bytes, byte order reversed)
			index = first.length - 1;
			for (i = 0; i < first.length; i++) {
				first[i] = bytes[index - i];
			}

			// parse Data2 (2 bytes, byte order reversed)
			index = index + second.length;
			for (i = 0; i < second.length; i++) {
				second[i] = bytes[index - i];
			}

			// Data3 is reversed as well: index moves from 5 to 7, so third gets bytes 7 then 6.
			index = index + third.length;
			for (i = 0; i < third.length; i++) {
				third[i] = bytes[index - i];
			}

			// From here index is pre-incremented, so fourth takes bytes 8 and 9 and last takes 10
			// to 15 in stored order, with no reversal.
			for (i = 0; i < fourth.length; i++) {
				fourth[i] = bytes[++index];
			}
			for (i = 0; i < last.length; i++) {
				last[i] = bytes[++index];
			}
		}

		byte[] getBytes() {
			return bytes;
		}

		/**
		 * Output is a brace, then 8, 4, 4, 4 and 12 hex digits joined by hyphens, then a brace: 38
		 * characters in all.
		 */
		public String toString() {
			if (bytes == null) {
				return null;
			}

			StringBuffer buff = new StringBuffer();
			buff.append(START);
			buff.append(toHexString(first));
			buff.append(HYPHEN);
			buff.append(toHexString(second));
			buff.append(HYPHEN);
			buff.append(toHexString(third));
			buff.append(HYPHEN);
			buff.append(toHexString(fourth));
			buff.append(HYPHEN);
			buff.append(toHexString(last));
			buff.append(END);

			return buff.toString();

		}

		private final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
				'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		private String toHexString(byte[] byteArray) {
			if (byteArray == null) {
				return null;
			} else {
				int i;
				int b;
				int hi;
				int lo;
				StringBuffer buff = new StringBuffer(byteArray.length * 2);

				for (i = 0; i < byteArray.length; i++) {
					// Masking with 0xff makes the byte unsigned, so hi and lo stay in 0..15; for
					// example byte -1 becomes 255, giving hi 15 and lo 15, written FF.
					b = byteArray[i] & 0xff;
					hi = b >> 4;
					lo = b & 0xf;

					buff.append(hexDigits[hi]);
					buff.append(hexDigits[lo]);
				}

				return buff.toString();
			}
		}

	}

}
