/*
 * Part of the stand-in for the Phaos S/MIME classes (com.phaos.smime): the JavaBeans Activation
 * handler (registered in mailcap) for application/pkcs7-mime, application/x-pkcs7-mime and
 * multipart/signed, turning parts into S/MIME objects and back. The objects made are the IAIK
 * stand-ins (iaik.smime.EncryptedContent / SignedContent), which extend the Phaos ones, so that
 * both SecureMailMessage implementations find their type.
 */
package com.phaos.smime;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataContentHandler;
import javax.activation.DataSource;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMultipart;

public class SmimeContentHandler implements DataContentHandler {

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[0];
    }

    public Object getTransferData(DataFlavor flavor, DataSource ds) throws UnsupportedFlavorException {
        throw new UnsupportedFlavorException(flavor);
    }

    public Object getContent(DataSource ds) throws IOException {
        try {
            ContentType type = new ContentType(ds.getContentType());
            if (type.match("multipart/signed")) {
                return new iaik.smime.SignedContent(ds);
            }
            try (InputStream in = ds.getInputStream()) {
                return new iaik.smime.EncryptedContent(in.readAllBytes());
            }
        } catch (MessagingException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
        try {
            if (obj instanceof SmimeEnveloped) {
                os.write(((SmimeEnveloped) obj).getEncoded());
            } else if (obj instanceof MimeMultipart) {
                ((MimeMultipart) obj).writeTo(os);
            } else {
                throw new IOException("unsupported S/MIME object: " + obj.getClass().getName());
            }
        } catch (MessagingException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
