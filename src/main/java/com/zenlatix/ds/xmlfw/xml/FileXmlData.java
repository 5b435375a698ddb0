/*
 * Gives access to XML stored in a file named by a path. Each call opens or parses the file afresh,
 * returning a stream, a SAX parser or a DOM document, and dump copies the file elsewhere. The file
 * can be deleted on dispose. Only the path and the delete flag are serialized, so a deserialized
 * copy reads whatever the file holds at that later time.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.dp.Disposable;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.w3c.dom.Document;

/**
 * A file XML data.
 */
public final class FileXmlData implements XmlData, Disposable, Serializable {

	private static final long serialVersionUID = -7567601602947468003L;

	private final String filePath;

	private final boolean deleteOnDispose;

	/**
	 * Constructor.
	 * 
	 * @param filePath
	 */
	public FileXmlData(String filePath) {
		// Files wrapped with this constructor are deleted by dispose.
		this(filePath, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param filePath
	 * @param deleteOnDispose
	 */
	public FileXmlData(String filePath, boolean deleteOnDispose) {
		Assert.notNullNorBlank(filePath, "filePath");
		this.filePath = filePath;
		this.deleteOnDispose = deleteOnDispose;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlParser()
	 */
	public XmlParser getXmlParser() throws Exception {
		// SaxXmlParser.parse closes this new stream when it finishes, so each returned parser
		// serves one parse.
		return new SaxXmlParser(new FileInputStream(filePath));
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlDocument()
	 */
	public Document getXmlDocument() throws Exception {
		return XMLUtil.parseFile(new File(filePath));
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#getXmlInputStream()
	 */
	public InputStream getXmlInputStream() throws Exception {
		// Each call opens a new stream that the caller must close.
		return new FileInputStream(filePath);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.xmlfw.xml.XmlData#dump(java.lang.String)
	 */
	public void dump(String destPath) throws Exception {
		FileUtil.copy(new File(filePath), new File(destPath));
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.dp.Disposable#dispose()
	 */
	public void dispose() throws Exception {
		if (this.deleteOnDispose) {
			// A missing file is not an error, and nothing is done for it.
			if (new File(filePath).exists()) {
				File file = new File(filePath);
				if (file.delete() == false) {
					// A failed delete is only logged, and only when the file still exists
					// afterwards; dispose does not throw for it.
					if (file.exists()) {
						Res.xmlfw().warn("Couldn't remove temp file.: "
								+ filePath);
					}
				}
			}
		}
	}

	/**
	 * Returns file path.
	 * 
	 * @return the file path
	 */
	public String getFilePath() {
		return this.filePath;
	}
}
