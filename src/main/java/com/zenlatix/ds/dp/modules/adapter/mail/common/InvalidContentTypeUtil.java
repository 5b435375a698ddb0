/*
 * Checks a MimeMessage's Content-Type and returns the message itself when the header parses. When
 * the whole header is a bare "text" or "generic-text" (any letter case), it returns a copy whose
 * data handler reports "text/plain" over the original bytes. Any other unparseable type rethrows
 * the ParseException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.ParseException;

/**
 * Invalid Content-Type object operator. SUPPORTED_CONTENT_TYPES must be ignore character cases.
 */
@SuppressWarnings("nls")
class InvalidContentTypeUtil {
	
	/**
	 * Compared against the entire header value. "TEXT" matches, but "text; charset=x" fails to
	 * parse and then does not match either.
	 */
	private static final String[] SUPPORTED_CONTENT_TYPES = new String[]{"text", "generic-text"};
	
	/**
	 * Convert <code>MimeMessage</code> to valid mime message and return it.
	 * <pre><code>
	 * MimeMessage msg = InvalidContentTypeUtil.toValidMessage(invMsg);
	 * </code></pre>
	 * 
	 * @param message the invalid source message
	 * @return the valid message
	 * @throws Exception
	 */
	static MimeMessage toValidMessage(MimeMessage message) throws Exception {
		if (message == null) {
			throw new IllegalArgumentException("message can not be null.");
		}
		String contentType = message.getContentType();
		try {
			// The parse only tests validity, and its result is discarded. A header that parses
			// returns the original message unchanged.
			new ContentType(contentType);
			return message;
		} catch (ParseException pe) {
			for (int i = 0; i < SUPPORTED_CONTENT_TYPES.length; i++) {
				if (SUPPORTED_CONTENT_TYPES[i].equalsIgnoreCase(contentType)) {
					DataSource ds = message.getDataHandler().getDataSource();
					// Only the reported content type changes. The stream, name and output stream
					// still come from the original data source.
					ds = new DataSourceForInvalidContentType(ds, "text/plain");
					DataHandler dh = new DataHandler(ds);
					MimeMessage newMsg = new MimeMessage(message);
					newMsg.setDataHandler(dh);
					return newMsg;
				}
			}
			// Reached when the header neither parses nor matches a supported bare type, so the
			// caller gets the original parse error.
			throw pe;
		}
	}
	
	/**
	 * Overrides only getContentType and delegates everything else to the wrapped source.
	 */
	private static class DataSourceForInvalidContentType implements DataSource {

		private final DataSource ds;
		private final String contentType;
		
		private DataSourceForInvalidContentType(DataSource ds, String contentType) {
			Assert.notNull(ds, "DataSource");
			Assert.notNull(contentType, "ContentType");
			this.ds = ds;
			this.contentType = contentType;
		}
		
		public String getContentType() {
			return contentType;
		}

		public InputStream getInputStream() throws IOException {
			return ds.getInputStream();
		}
		public String getName() {
			return ds.getName();
		}

		public OutputStream getOutputStream() throws IOException {
			return ds.getOutputStream();
		}

	}


}
