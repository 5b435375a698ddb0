/*
 * IOException subtype with an optional message and no added state.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import java.io.IOException;

public class UnsupportedProtocolException extends IOException {

	public UnsupportedProtocolException() {
		super();
	}
	
	public UnsupportedProtocolException(String msg) {
		super(msg);
	}
	
}
