/*
 * Wraps one Notes EmbeddedObject that must be a file attachment and, when parsed, streams its
 * contents to a file in a given directory. The constructor rejects other embedded types. parse
 * derives a file name, opens the Notes input stream and a FileManager output stream, then passes
 * both, with the original name and the chosen path, to LotusDominoHandler.attachment.
 * NotesException from either step is rewrapped as LotusDominoException.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lotus.domino.EmbeddedObject;
import lotus.domino.NotesException;

/**
 * <code>LotusDominoAttachment</code> は <code>Notes</code> の添付ファイル
 * (<code>EmbeddedObject</code>) をファイルとして書き出す。
 */
public class LotusDominoAttachment implements LotusDominoParser {

    private final EmbeddedObject eo;

    LotusDominoAttachment(EmbeddedObject eo) throws LotusDominoException {
        Assert.notNull(eo, "eo"); //$NON-NLS-1$

        try {
            // Other embedded types fail with an IllegalArgumentException, which is not wrapped.
            if (eo.getType() != EmbeddedObject.EMBED_ATTACHMENT) {
                throw new IllegalArgumentException("Embedded Object is not an attachment"); //$NON-NLS-1$
            }
            this.eo = eo;
        } catch (NotesException ne) {
            throw new LotusDominoException(ne);
        }
    }

    public void parse(LotusDominoHandler handler, FileManager fm,
            String delimiter, String attachmentDirectory) throws Exception {
        Assert.notNull(handler, "handler"); //$NON-NLS-1$
        Assert.notNull(delimiter, "delimiter"); //$NON-NLS-1$
        Assert.notNull(attachmentDirectory, "attachmentDirectory"); //$NON-NLS-1$

        InputStream is = null;
        OutputStream os = null;

        try {
            String filename = eo.getName();
            // A null or blank Notes name is replaced by attachment_ plus the next GID id;
            // characters not valid in file names then become '_'.
            if (filename == null || filename.trim().length() == 0) {
                filename = "attachment_" + GID.nextID(); //$NON-NLS-1$
            }
            char replacement = '_';
            filename = FilePath.repalceValidFileName(filename, replacement);

            String filepath = attachmentDirectory + "/" + filename; //$NON-NLS-1$

            is = eo.getInputStream();
            os = fm.getOutputStream(filepath);
            // The handler receives the original Notes name alongside the sanitized path; the
            // finally block closes the input stream and ignores any close error.
            handler.attachment(eo.getName(), filepath, is, os);
        } catch (NotesException ne) {
            throw new LotusDominoException(ne);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                // ignored;
            }
        }
    }

}
