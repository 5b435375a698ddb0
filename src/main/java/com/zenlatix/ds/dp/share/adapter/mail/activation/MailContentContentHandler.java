/*
 * Converts between JavaBeans Activation data sources and mail content objects. Reading wraps a
 * data source in a lightweight MailContent view. Writing streams bytes to an output stream, taken
 * either from a string encoded with the charset in its MIME type or from a MailContent's data
 * source. No transfer flavors are offered, so flavor-based transfer always fails.
 */
package com.zenlatix.ds.dp.share.adapter.mail.activation;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataContentHandler;
import javax.activation.DataSource;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

public class MailContentContentHandler implements DataContentHandler {

    private static final int BUF_SIZ = 1024;

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Advertises no flavors, which matches getTransferData rejecting every request.
        return new DataFlavor[0];
    }
    
    @Override
    public Object getTransferData(DataFlavor flavor, DataSource ds)
            throws UnsupportedFlavorException {
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public Object getContent(DataSource ds) throws IOException {
        // The wrapper only stores the data source, so no bytes are read here; content is read
        // later, when its stream is opened.
        return new MailContentImpl(ds);
    }

    @Override
    public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
        // A null object writes nothing and leaves the stream unflushed.
        if (obj == null) {
            return;
        }

        InputStream in = null;
        try {
            if (obj instanceof String) {
                String content = (String)obj;
                String encoding = null;
                try {
                    // For example, text/plain; charset=UTF-8 maps to its Java charset name through
                    // MimeUtility, while a missing charset or an unparsable type falls back to
                    // us-ascii.
                    ContentType contentType = new ContentType(mimeType);
                    String charset = contentType.getParameter("charset");
                    if (charset == null) {
                        charset = "us-ascii";
                    }
                    encoding = MimeUtility.javaCharset(charset);
                } catch (ParseException pe) {
                    encoding = "us-ascii";
                }
                in = new ByteArrayInputStream(content.getBytes(encoding));
            } else if (obj instanceof MailContent) {
                MailContent content = (MailContent)obj;
                in = content.getDataSource().getInputStream();
            } else {
                throw new IllegalStateException(
                    "Invalid MailContent class: "
                        + obj.getClass().getName());
            }

            // Copies in 1024-byte chunks until read returns -1, and the input is closed in finally
            // even if a write throws.
            byte[] buf = new byte[BUF_SIZ];
            int readBytes = in.read(buf);
            while (readBytes != -1) {
                os.write(buf, 0, readBytes);
                readBytes = in.read(buf);
            }
            os.flush();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
    
    private class MailContentImpl implements MailContent {
        private final DataSource ds;
        
        private MailContentImpl(DataSource ds) {
            this.ds = ds;
        }
        
        @Override public String getContentType() { return ds.getContentType(); }
        @Override public String getName() { return ds.getName(); }
        @Override public DataSource getDataSource() { return ds; }
        /**
         * No resources are held beyond the data source reference, so cleanup does nothing.
         */
        @Override public void cleanup() {}
    }
}
