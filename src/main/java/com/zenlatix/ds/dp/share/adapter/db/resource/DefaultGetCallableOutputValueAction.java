/*
 * Reads a callable statement's output parameter with getObject.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource;

import java.sql.CallableStatement;

/** 出力引数の値を getObject で読みます。 */
public class DefaultGetCallableOutputValueAction implements Actions.GetCallableOutputValue {

	/**
	 * Only index is used for the read; idx and type are ignored.
	 */
	public Object run(int idx, int index, int type, CallableStatement call) throws Exception {
		return call.getObject(index);
	}

	/**
	 * Drops typeName and delegates to the four-argument form.
	 */
	public Object run(int idx, int index, int type, String typeName, CallableStatement call) throws Exception {
		return run(idx, index, type, call);
	}
}
