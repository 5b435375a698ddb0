/*
 * A JavaBeans Activation DataSource over a path in the DataSpider file system. Each stream request
 * fetches the FileManager proxy from the operation context and opens the path. The name and
 * content type fall back, lazily, to values derived from the last path segment, which is cached.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;
import javax.activation.FileTypeMap;

/**
 * DataSource of DataSpider file system
 */
@SuppressWarnings("nls")
class DataSpiderFileDataSource implements DataSource {
	
	private final String path;
	private final OperationContext ctx;
	/**
	 * Caches the last path segment once getRealFileName has computed it.
	 */
	private String realname;
	private String name;
	private String contentType;
	
	DataSpiderFileDataSource(String path, OperationContext ctx) {
		this(path, null, ctx);
	}
	
	DataSpiderFileDataSource(String path, String name, OperationContext ctx) {
		this(path, name, null, ctx);
	}
	
	DataSpiderFileDataSource(String path, String name, String contentType, OperationContext ctx) {
		Assert.notNull(path, "Path");
		Assert.notNull(ctx, "OperationContext");
		this.path = path;
		this.name = name;
		// An empty content type is normalized to null, so getContentType derives it from the file
		// name instead.
		this.contentType = (contentType == null || contentType.equals("")) ? null : contentType;
		this.ctx = ctx;
	}

	public String getContentType() {
		if (contentType == null || contentType.equals("")) {
			// The type is looked up from the file name in the default FileTypeMap and kept in the
			// field. For "/in/report.pdf" the lookup uses "report.pdf".
			contentType = FileTypeMap.getDefaultFileTypeMap().getContentType(getRealFileName());
		}
		return contentType;
	}

	public InputStream getInputStream() throws IOException {
		// Every call opens a new stream. Failures other than IOException are wrapped with their
		// cause, because the DataSource contract allows only IOException.
		try {
			FileManager manager = (FileManager) ctx.getProxy(FileManager.class);
			return manager.getInputStream(path);
		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}
	}

	public String getName() {
		// A null or empty name is replaced by the file name and kept for later calls.
		if (name == null || name.equals("")) {
			name = getRealFileName();
		}
		return name;
	}

	public OutputStream getOutputStream() throws IOException {
		try {
			FileManager manager = (FileManager) ctx.getProxy(FileManager.class);
			return manager.getOutputStream(path);
		} catch (IOException ioe) {
			throw ioe;
		} catch (Exception e) {
			IOException ioe = new IOException();
			ioe.initCause(e);
			throw ioe;
		}
	}

	private String getRealFileName() {
		if (realname == null) {
			// For "/a/b/c.txt" the result is "c.txt". A path with no slash is returned whole, and
			// a path ending in "/" gives "".
			int index = path.lastIndexOf('/');
			if (index < 0) {
				realname = path;
			} else {
				realname = path.substring(index + String.valueOf('/').length());
			}
		}
		return realname;
	}

}
