/*
 * Lets a message whose Content-Type header cannot be parsed still be handled when that header is
 * just the bare type 'text' or 'generic-text'. A message whose Content-Type parses is returned
 * unchanged. One with a matching bare value gets a warning logged and is replaced by a copy whose
 * data source reports text/plain while streaming the original body. Any other unparsable value
 * rethrows the ParseException.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.ParseException;

/**
 * Content-Type が不正なメールを扱います。
 * 
 */
class InvalidContentTypeUtil {

    /**
     * Compared case-insensitively against the whole header value, so 'TEXT' matches but 'text;
     * charset=x' does not.
     */
    private static final String[] SUPPORTED_CONTENT_TYPES = {
    "text", "generic-text" };

    static MimeMessage toValidMessage(MimeMessage message, LoggingContext log) throws Exception {
        if (message == null) {
            throw new IllegalArgumentException("message can not be null.");
        }
        String contentType = message.getContentType();
        try {
            // Parsed only to test validity; the result is discarded.
            new ContentType(contentType);
            return message;
        } catch (ParseException pe) {
            for (int i = 0; i < SUPPORTED_CONTENT_TYPES.length; i++) {
                if (SUPPORTED_CONTENT_TYPES[i].equalsIgnoreCase(contentType) == true) {
                    log.fwarn(MailConstants.getString(MailLocalKeys.CONTENT_TYPE_CONVERT_TO,
                            new String[] { contentType, "text/plain" }));
                    DataSource ds = message.getDataHandler().getDataSource();
                    ds = new DataSourceForInvalidContentType(ds, "text/plain");
                    DataHandler dh = new DataHandler(ds);
                    // The copy is returned instead of the argument, which is left as it is.
                    MimeMessage newMsg = new MimeMessage(message);
                    newMsg.setDataHandler(dh);
                    return newMsg;
                }
            }
            throw pe;
        }
    }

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
