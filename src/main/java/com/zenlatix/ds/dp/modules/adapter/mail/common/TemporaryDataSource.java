package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.lang.ImpossibleException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.activation.FileTypeMap;
import javax.mail.internet.ContentType;
import javax.mail.internet.ParseException;

/**
 * The data source which saves a stream into the temporary file.
 */
class TemporaryDataSource implements DataSource {

	/*** default attachment name.  */
	private static final String DEFAULT_NAME = "defaultname";

	/*** name of Attachment  */
	private String name;

	/** content type of data */
	private String contentType;

	/**
	 * whether the file have been created.
	 * A file is NOT created by creation of this instance, but only once an output stream has been requested.
	 */
	private boolean created;

	/**
	 * path of the temporary file.
	 * We use a unique ID to generate a temporary file path,
	 * thereby preventing overwriting the data files by other threads or processes.
	 */
	private final String tmpPath;

    /*** log facility */
    private LoggingContext log;

    /*** character set of text data  */
    private final String charset;

	/**
	 * @param name name of DataSource
	 * @param contentType content type of data
	 * @param ctx context information
	 *
	 */
	TemporaryDataSource(String name, String contentType, OperationContext ctx) throws Exception {
		this(name, contentType, ctx, null);
	}

	/**
	 * @param name name of DataSource
	 * @param contentType content type of data
	 * @param ctx context information
	 * @param charset character-set
	 */
	TemporaryDataSource(String name, String contentType, OperationContext ctx, String charset) throws Exception {
		Assert.notNull(ctx, "OperationContext");

    	this.log = ctx.log();
		this.name = name;

		// The charset is added only for text types with no charset of their own; other types keep
		// the given string.
		if(contentType != null && !contentType.equals("") && charset != null) {
			ContentType ct = new ContentType(contentType);

			if(ct.match("text/*")) {
				String cs = ct.getParameter("charset");
				if(cs == null)
					ct.setParameter("charset", charset);
			}
			this.contentType = ct.toString();
		}
		else
			this.contentType = contentType;

		this.charset = charset;

		// The path is fixed here but the file is made only when getOutputStream() is first called.
		tmpPath = getTempFilePath(ctx);

	}

	/**
	 * generate MIME type by file's extension
	 */
	public String getContentType() {
		// With no type given, the type is guessed from the name and cached, so later calls skip
		// the lookup.
		if(contentType == null || contentType.equals("")) {
			contentType = FileTypeMap.getDefaultFileTypeMap().getContentType(getName());
			if(charset != null) {
				try {
					ContentType ct = new ContentType(contentType);

					if(ct.match("text/*")) {
						String cs = ct.getParameter("charset");
						if(cs == null)
							ct.setParameter("charset", charset);

						contentType = ct.toString();
					}
				}
				catch(ParseException pe) {
					// A type from the default file type map is expected to parse, so a failure
					// here is not passed on as checked.
					throw new ImpossibleException(pe);
				}
			}
		}
		return contentType;
	}

	/**
	 * @return the input stream for the temporary file
	 */
	public InputStream getInputStream() throws IOException {
		// HACK
		// if this point called, and the file have not been created, return an empty stream.
		if (!created)
			return new ByteArrayInputStream(new byte[0]);
		// Before any output stream was requested this returns an empty stream, so readers see zero
		// bytes instead of a missing file.
		try {
			return new FileInputStream(tmpPath);
		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			 IOException ioe = new IOException();
			 ioe.initCause(e);
			 throw ioe;
		}
	}

	/**
	 * @return the name, falling back to the default name once the file has been created
	 */
	public String getName() {
		// The default name is put in, with a warning, only after data was written; before that a
		// missing name stays null.
		if (created) {
			if (name == null || name.equals("")) {
	        	name = DEFAULT_NAME;
	        	log.fwarn(Res.getString(MailLocalKeys.ATTACHMENT_NAME_NULL, new String[]{DEFAULT_NAME}));
			}
			return name;
		}
		return this.name;
	}

	/**
	 * @return the output stream for the temporary file
	 */
	public OutputStream getOutputStream() throws IOException {
		// Every call opens a fresh stream on the same path, which truncates what was written
		// before.
		if (!created)
			setCreated();

		try {
			return new FileOutputStream(tmpPath);
		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			 IOException ioe = new IOException();
			 ioe.initCause(e);
			 throw ioe;
		}
	}

	/**
	 * Generates a unique temporary file path.
	 */
	protected static final String getTempFilePath(OperationContext ctx) throws Exception {
		// GID.nextID() keeps paths unique so two sources never share a file.
		return LocalSystem.getTmpDir() + '/' + GID.nextID() + ".mail";
	}

	final boolean isCreated() {
		return created;
	}

	private void setCreated() {
		this.created = true;
		if (log.isDebugEnabled())
			log.debug(Res.getString(LocalKeys.TMP_FILE_CREATED, new String[]{tmpPath}));
	}

    // Deletes the temporary file when this data source is garbage-collected.
    @SuppressWarnings("unused")
    private final Object finalizerGuardian = new Object() {
    	@Override
        protected void finalize() throws Throwable {
            // remove the previously created temporary file.
            if (created) {
            	// Deletion runs when the guardian is collected with this instance, and only if the
            	// file may exist.
            	File f = new File(tmpPath);
            	if (f.exists()) {
	            	f.delete();
            	}
            }
        }
    };
}
