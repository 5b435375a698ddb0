/*
 * Works out a file name's MIME content type through the JavaBeans Activation Framework and
 * compares it with a few fixed types. When the class loads, the private instance installs a
 * default FileTypeMap: it is built from a classpath resource "mime.types" if one exists, and from
 * the library's built-in table otherwise. Every lookup then goes through that default map.
 */
package com.zenlatix.ds.studio.common;

import com.zenlatix.ds.common.fw.Assert;

import java.io.InputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.FileTypeMap;
import javax.activation.MimetypesFileTypeMap;

public class MimetypesUtil {
	
	public static final String TEXT_PLAIN = "text/plain";
	public static final String TEXT_CSV = "text/csv";
	public static final String TEXT_HTML = "text/html";
	public static final String TEXT_XML = "text/xml";
	public static final String APPLICATION_OCTET_STREAM = "application/octet-stream";

	public static boolean isTextPlain(String filename) {
		return TEXT_PLAIN.equals(getContentType(filename));
	}

	public static boolean isTextCsv(String filename) {
		return TEXT_CSV.equals(getContentType(filename));
	}

	public static boolean isTextHtml(String filename) {
		return TEXT_HTML.equals(getContentType(filename));
	}

	public static boolean isTextXml(String filename) {
		return TEXT_XML.equals(getContentType(filename));
	}

	public static boolean isApplicationOctetStream(String filename) {
		return APPLICATION_OCTET_STREAM.equals(getContentType(filename));
	}

	public static String getContentType(String filename) {
		Assert.notNull(filename, "File name");
		// FileDataSource resolves the type from the name through the default map installed at
		// class load; unknown extensions give application/octet-stream.
		DataHandler dh = new DataHandler(new FileDataSource(filename));
		String contentType = dh.getContentType();
		return contentType;
	}

	// Created at class load so that the default file type map is installed
	private static final MimetypesUtil INSTANCE = new MimetypesUtil();
	/**
	 * A compile-time constant, so init can use it even though INSTANCE above is created first.
	 */
	private static final String MIMETYPES_FILE = "mime.types";

	private MimetypesUtil() {
		init();
	}

	private void init() {
		InputStream is = this.getClass().getClassLoader().getResourceAsStream(MIMETYPES_FILE);
		MimetypesFileTypeMap map = null;
		if (is != null) {
			map = new MimetypesFileTypeMap(is);
		} else {
			map = new MimetypesFileTypeMap();
		}
		// This replaces the default map for every later default lookup, not only lookups made by
		// this class.
		FileTypeMap.setDefaultFileTypeMap(map);
	}
}
