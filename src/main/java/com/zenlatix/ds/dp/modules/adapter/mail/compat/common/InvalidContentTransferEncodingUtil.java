/*
 * Makes a MIME message with an unusable Content-Transfer-Encoding readable. It copies the message,
 * marks the copy as 7bit and gives the copy a data source that returns the original part's raw,
 * undecoded body. Because MimeUtility passes 7bit content through unchanged, the body is read
 * exactly as stored instead of through the declared encoding. The wrapped data source must
 * implement MessageAware, since the raw stream is fetched from the part that source reports.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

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

class InvalidContentTransferEncodingUtil {

    private static final String DEFAULT_ENCODING = "7bit";

    /**
     * Takes the data source before copying, so the body stream is still read from the original
     * message's part. The header is replaced on the copy only, leaving the argument unchanged.
     */
    static MimeMessage toValidMessage(MimeMessage message) throws Exception {
        Assert.notNull(message, "message");
        DataSource ds = message.getDataHandler().getDataSource();
        ds = new DataSourceForInvalidContentTransferEncoding(ds);
        DataHandler dh = new DataHandler(ds);
        message = new MimeMessage(message);
        message.setHeader("Content-Transfer-Encoding", DEFAULT_ENCODING);
        message.setDataHandler(dh);
        return message;
    }

    private static class DataSourceForInvalidContentTransferEncoding implements DataSource {
        private DataSourceForInvalidContentTransferEncoding(DataSource ds)
                throws UnsupportedDataTypeException {
            Assert.notNull(ds, "data source");
            if (ds instanceof MessageAware) {
                this.ds = ds;
            } else {
                throw new UnsupportedDataTypeException(
                        "This data source cannot be instance of MessageAware");
            }
        }

        private final DataSource ds;

        public String getContentType() {
            return ds.getContentType();
        }

        /**
         * Reads from the part rather than from the wrapped source, which would decode with the
         * declared encoding. A MessagingException is rethrown as an IOException with the cause
         * attached, because this DataSource method can only throw IOException.
         */
        public InputStream getInputStream() throws IOException {
            try {
                MessageAware ma = (MessageAware) ds;
                MessageContext context = ma.getMessageContext();
                Part part = context.getPart();
                if (part instanceof MimeMessage) {
                    return MimeUtility.decode(((MimeMessage) part).getRawInputStream(),
                            DEFAULT_ENCODING);
                } else if (part instanceof MimeBodyPart) {
                    return MimeUtility.decode(((MimeBodyPart) part).getRawInputStream(),
                            DEFAULT_ENCODING);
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

        public OutputStream getOutputStream() throws IOException {
            return ds.getOutputStream();
        }
    }

}
