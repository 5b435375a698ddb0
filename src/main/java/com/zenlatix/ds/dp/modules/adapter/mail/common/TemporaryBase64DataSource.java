package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

/**
 * The data source which saves Base64 encoded content into the temporary file and hands it on decoded.
 */
class TemporaryBase64DataSource extends TemporaryDataSource {

	TemporaryBase64DataSource(String name, String contentType, OperationContext ctx) throws Exception {
		super(name, contentType, ctx);
	}

	/**
	 * @return the decoded content of the temporary file
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		// The MIME decoder skips line breaks, so line-wrapped Base64 decodes. Each call wraps a
		// fresh stream from the temporary file.
		return Base64.getMimeDecoder().wrap(super.getInputStream());
	}
}
