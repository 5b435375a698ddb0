/*
 * Rebuilds a MimeMessage whose Content-Transfer-Encoding cannot be used, so its body can still be
 * read. toValidMessage copies the message, sets the header to 7bit and installs a data handler
 * over a wrapper DataSource. The wrapper reaches the owning part through MessageAware and returns
 * its raw body bytes. Decoding those bytes as 7bit passes them through unchanged, so the content
 * is delivered without transfer decoding.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.UnsupportedDataTypeException;
import javax.mail.MessageAware;
import javax.mail.MessageContext;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * Invalid content-transfer-encoding object operator
 */
class InvalidContentTransferEncodingUtil {
	
	/**
	 * Used both as the replacement header value and as the decode mode. MimeUtility.decode returns
	 * a "7bit" stream without altering it.
	 */
	private static final String DEFAULT_ENCODING = "7bit";

	/**
	 * Convert <code>MimeMessage</code> to valid mime message and return it.
	 * It may have raw encoding stream.
	 * <pre><code>
	 * MimeMessage msg = InvalidContentTransferEncodingUtil.toValidMessage(invMsg);
	 * </code></pre>
	 * 
	 * @param message the invalid source message
	 * @return the valid message
	 * @throws Exception
	 */
	static MimeMessage toValidMessage(MimeMessage message) throws Exception {
		Assert.notNull(message, "message");
		// convert data source
		DataSource ds = message.getDataHandler().getDataSource();
		// The original data source must be MessageAware, otherwise the wrapper's constructor
		// throws UnsupportedDataTypeException.
		ds = new DataSourceForInvalidContentTransferEncoding(ds);
		// create valid data handler
		DataHandler dh = new DataHandler(ds);
		// create valid mime mesage
		message = new MimeMessage(message);
		message.setHeader("Content-Transfer-Encoding", DEFAULT_ENCODING);
		message.setDataHandler(dh);
		return message;
	}
	
	
	private static class DataSourceForInvalidContentTransferEncoding implements DataSource {

		private final DataSource ds;
		
		private DataSourceForInvalidContentTransferEncoding(DataSource ds) throws UnsupportedDataTypeException {
			Assert.notNull(ds, "data source");
			// MessageAware is required because getInputStream has to reach the owning Part to read
			// its raw stream.
			if (ds instanceof MessageAware) {
				this.ds = ds;
			} else {
				throw new UnsupportedDataTypeException("This data source cannot be instance of MessageAware");
			}
		}
		
		public String getContentType() {
			return ds.getContentType();
		}

		public InputStream getInputStream() throws IOException {
			// Skips the part's declared transfer encoding by reading the raw input stream
			// directly. A MessagingException is wrapped as the cause of an IOException.
			try {
				MessageAware ma = (MessageAware)ds;
				MessageContext context = ma.getMessageContext();
				Part part = context.getPart();
				// MimeMessage and MimeBodyPart are the two Part types handled here. Any other type
				// throws IllegalStateException.
				if (part instanceof MimeMessage) {
					return MimeUtility.decode(
							((MimeMessage)part).getRawInputStream(), DEFAULT_ENCODING);
				} else if (part instanceof MimeBodyPart){
					return MimeUtility.decode(
							((MimeBodyPart)part).getRawInputStream(), DEFAULT_ENCODING);
				} else {
					throw new IllegalStateException(
							"part cannot be MimeMessage or MimeBodyPart. : "
							+ part.getClass().getName());
				}
			} catch (MessagingException me) {
				IOException ioe = new IOException();
				ioe.initCause(me);
				throw ioe;
			}
		}

		
		public String getName() {
			return ds.getName();
		}

		/**
		 * Writes and metadata other than the input stream pass straight through to the wrapped
		 * source.
		 */
		public OutputStream getOutputStream() throws IOException {
			return ds.getOutputStream();
		}

	}
	
	
}
