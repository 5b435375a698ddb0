/*
 * Static helpers for compatible connections: one strips a schema prefix from a table name, and one
 * BASE64-encodes a whole stream.
 */
package com.zenlatix.ds.dp.share.adapter.db.compat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/**
 * 互換データベース接続の共通処理です。
 */
public class DBAdapterUtility {

	private DBAdapterUtility() {
	}

	/** "スキーマ.テーブル" のテーブル部分です。ドットがなければそのままです。 */
	public static String removeSchemaName(String tableName) {
		if (tableName == null) {
			return null;
		}
		int dot = tableName.indexOf('.');
		// Splits at the first dot, and only when that dot is not the first character. "S.T" gives
		// "T", "A.B.C" gives "B.C", and ".T" stays ".T".
		return dot > 0 ? tableName.substring(dot + 1) : tableName;
	}

	/** ストリームの内容を最後まで読み、BASE64 の文字（ASCII）のバイト列にします。 */
	public static byte[] base64Encode(InputStream in) throws Base64EncodeException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The whole stream is buffered in memory before encoding. The stream is not closed
			// here; DefaultGetResultValue closes it in its own finally block.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Uses the basic encoder, which adds no line breaks. Every 3 input bytes become 4
			// output characters, with = padding for a shorter remainder.
			return Base64.getEncoder().encode(out.toByteArray());
		} catch (IOException e) {
			throw new Base64EncodeException("BASE64 encoding failed.", e);
		}
	}
}
