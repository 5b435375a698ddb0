/*
 * Streams SAX events straight into an XML file through a printing handler from
 * PrintingHandlerFactory, without building a tree in memory. The file is opened in the
 * constructor; endDocument flushes and closes it, and getResult then hands out a FileXmlData for
 * that path. A failure in any wrapped event closes the stream, deletes the file and rethrows as
 * SAXException. In finalize, the started and resultRetrieved flags decide whether the file is
 * deleted: it is kept only once output began and getResult was called.
 */
package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.xmlfw.xml.InvalidXMLStructureException;
import com.zenlatix.ds.common.xmlfw.xml.PrintingHandlerFactory;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX APIで受け取った要素を一時ファイルにXMLとして書き出します。
 *  
 */
public final class FileXmlBuilder extends AbstractXmlBuilder {

	/**
	 * Opened in the constructor and closed by endDocument, or by discardOutput after a failure; it
	 * is never reopened.
	 */
	private final OutputStream output;

	private final String filePath;

	/**
	 * Writes each forwarded event to output.
	 */
	private final XmlHandler printHandler;

	/**
	 * Set by startDocument or the first startElement; while it is false, finalize deletes the
	 * file.
	 */
	private boolean started = false;

	/**
	 * Set by getResult; finalize keeps the file only when both this flag and started are true.
	 */
	private boolean resultRetrieved = false;

	/**
	 * デフォルトのコンストラクタです。 一時ファイル（filePath）は、以下のパスで生成されます。
	 * <blockquote>
	 * <samp>（LocalSystem.getTmpDir()）/xmlfw.（GID.nextID()）.tmpfile.xml</samp>
	 * </blockquote>
	 * 
	 * @throws Exception
	 *             ファイル作成時にエラーが発生した場合
	 * @see #FileXmlBuilder(String)
	 */
	public FileXmlBuilder() throws Exception {
		this(getDefaultTempFile());
	}

	/**
	 * 一時ファイルを指定パスで生成します。
	 * 
	 * @param filePath
	 *            一時ファイルのパスを表す文字列
	 * @throws Exception
	 *             ファイル作成時にエラーが発生した場合
	 * @see #FileXmlBuilder()
	 */
	public FileXmlBuilder(final String filePath) throws Exception {

		Assert.notNullNorBlank(filePath, "FilePath");

		// FileOutputStream creates or truncates the file at once, so even a builder that is never
		// used leaves a file on disk, which finalize deletes if it runs.
		output = new FileOutputStream(filePath);
		this.filePath = filePath;

		printHandler = PrintingHandlerFactory.createXmlPrintHandler(output);
	}

	@Override
	public void finalize() throws Throwable {
		try {
			// Example: with started true and resultRetrieved false the file is deleted; with both
			// true it is kept for the FileXmlData holder.
			if (!started || !resultRetrieved) {
				// このインスタンスのファイルを削除する
				discardOutput();
			}
		} finally {
			super.finalize();
		}
	}

	public Object getResult() {
		if (getEndDocumentCalled() == false) {
			throw new InvalidXMLStructureException(InvalidXMLStructureException.TYPE_END_DOCUMENT_NOT_CALLED);
		}

		// Each call wraps the same path in a new FileXmlData; endDocument has already closed the
		// file.
		Object result = new FileXmlData(filePath);
		resultRetrieved = true;

		return result;
	}

	@Override
	public void startDocument() throws SAXException {
		try {
			printHandler.startDocument();
			// Set only after the handler accepted startDocument, so a failure there leaves it
			// false.
			started = true;
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		try {
			printHandler.endDocument();
			// Flushes before closing so buffered output reaches the file. The flag is set before
			// closeStream, whose IOException is only logged, so a failed close still lets
			// getResult succeed.
			output.flush();
			setEndDocumentCalled(true);
			closeStream();
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void startElement(
			final String namespaceURI, 
			final String localName, 
			final String qName, 
			final Attributes atts)
			throws SAXException {
		try {
			String _localName = localName;
			// A null local name is passed on as an empty string; the other arguments, and the
			// local names in the other methods, go through unchanged.
			if (_localName == null) {
				_localName = "";
			}

			printHandler.startElement(namespaceURI, _localName, qName, atts);

			// A document fed without startDocument still counts as started for finalize.
			if (!started) {
				started = true;
			}
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void endElement(final String namespaceURI, final String localName,
			final String qName) throws SAXException {
		try {
			printHandler.endElement(namespaceURI, localName, qName);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		try {
			printHandler.characters(ch, start, length);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
		try {
			printHandler.processingInstruction(target, data);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void comment(char[] ch, int start, int length) throws SAXException {
		try {
			printHandler.comment(ch, start, length);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void startCDATA() throws SAXException {
		try {
			printHandler.startCDATA();
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void endCDATA() throws SAXException {
		try {
			printHandler.endCDATA();
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
		try {
			printHandler.ignorableWhitespace(ch, start, length);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		try {
			printHandler.startPrefixMapping(prefix, uri);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		try {
			printHandler.endPrefixMapping(prefix);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void startDTD(String name, String publicId, String systemId)
			throws SAXException {
		try {
			printHandler.startDTD(name, publicId, systemId);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void endDTD() throws SAXException {
		try {
			printHandler.endDTD();
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void startEntity(String name) throws SAXException {
		try {
			printHandler.startEntity(name);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void endEntity(String name) throws SAXException {
		try {
			printHandler.endEntity(name);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void skippedEntity(String name) throws SAXException {
		try {
			printHandler.skippedEntity(name);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void notationDecl(String name, String publicId, String systemId)
			throws SAXException {
		try {
			printHandler.notationDecl(name, publicId, systemId);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	public void unparsedEntityDecl(String name, String publicId,
			String systemId, String notationName) throws SAXException {
		try {
			printHandler.unparsedEntityDecl(name, publicId, systemId, notationName);
		} catch (Throwable t) {
			// このインスタンスのファイルを削除する
			discardOutput();
			throw toSAXException(t);
		}
	}

	/**
	 * Unlike the other forwarding methods, this one has no failure cleanup, so an exception from
	 * the handler reaches the caller as it is.
	 */
	public void setDocumentLocator(Locator locator) {
		printHandler.setDocumentLocator(locator);
	}

	/**
	 * Called from endDocument and from discardOutput; a close failure is logged, not thrown.
	 */
	private void closeStream() {
		if (output != null) {
			try {
				output.close();
			} catch (IOException ioe) {
				Res.xmlfw().warn(
						"Couldn't close stream. for FileXmlBuilder.: filePath="
								+ filePath, ioe);
			}
		}
	}

	/**
	 * Closes the stream and deletes the file; a delete failure, for example when an earlier
	 * discard already removed the file, is only logged.
	 */
	private void discardOutput() {

		closeStream();

		File temp = new File(filePath);

		boolean result = temp.delete();

		if (!result) {
			Res.xmlfw().warn("Couldn't remove file.: " + filePath);
		}
	}

	/**
	 * SAXExceptions pass through unchanged, other Exceptions are wrapped as the cause, and Errors
	 * become a SAXException that holds only their toString text.
	 */
	private SAXException toSAXException(Throwable t) {
		if (t instanceof SAXException) {
			return (SAXException) t;
		} else if (t instanceof Exception) {
			return new SAXException((Exception) t);
		} else {
			return new SAXException(t.toString());
		}
	}

	/**
	 * Example: temp dir /tmp and next ID 42 give /tmp/xmlfw.42.tmpfile.xml; the separator is
	 * always a forward slash.
	 */
	public static String getDefaultTempFile() {
		StringBuilder buf = new StringBuilder();
		buf.append(LocalSystem.getTmpDir());
		buf.append("/");
		buf.append("xmlfw.");
		buf.append(GID.nextID());
		buf.append(".tmpfile");
		buf.append(".xml");
		return buf.toString();
	}
}
