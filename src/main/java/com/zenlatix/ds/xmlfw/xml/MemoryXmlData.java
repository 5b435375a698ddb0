/*
 * Wraps a byte array as XML content and serves it as a stream, a SAX parser or a DOM document.
 * Each read starts over on a new ByteArrayInputStream, so the data can be read any number of
 * times.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * In-memory XML data. Regards the specified byte array as XML contents.
 */
public final class MemoryXmlData implements XmlData, Serializable {

	private static final long serialVersionUID = 3431089893182964217L;

	private final byte[] data;

	/**
	 * Constructor.
	 *
	 * @param data
	 */
	public MemoryXmlData(byte[] data) {
		Assert.notNull(data, "data");
		// The array is kept without copying, so changes the caller makes later show up in every
		// read and in the serialized form.
		this.data = data;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlParser()
	 */
	public XmlParser getXmlParser() throws Exception {
		return new SaxXmlParser(new ByteArrayInputStream(this.data));
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlDocument()
	 */
	public Document getXmlDocument() throws Exception {
		return XMLUtil.parseStream(new ByteArrayInputStream(this.data));
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlInputStream()
	 */
	public InputStream getXmlInputStream() throws Exception {
		return new ByteArrayInputStream(this.data);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#dump(java.lang.String)
	 */
	public void dump(String path) throws Exception {
		OutputStream out = null;
		try {
			// Creates or overwrites the file at path with the raw bytes, and the finally block
			// closes it even if writing fails.
			out = new FileOutputStream(path);
			out.write(this.data);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
