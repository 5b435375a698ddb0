package com.zenlatix.ds.common.fw.xml;

import com.zenlatix.ds.common.fw.Assert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * XMLに関するユーティリティクラスです。<br>
 */
public class XMLUtil {

	/** スキーマ言語のキー名 */
	public static final String KEY_SCHEMA_LANG = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
	/** スキーマソースの指定キー名 */
	public static final String KEY_SCHEMA_SRC = "http://java.sun.com/xml/jaxp/properties/schemaSource";
	/** XMLスキーマ規格名 */
	public static final String XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

	/** 文書タイプの一つを 意味するテクニカル・キー。XML文書であることを意味します。 */
	public static final int TYPE_XML = 1;
	/** 文書タイプの一つを 意味するテクニカル・キー。XHTML文書であることを意味します。 */
	public static final int TYPE_XHTML = 2;
	/** 文書タイプの一つを 意味するテクニカル・キー。HTML文書であることを意味します。 */
	public static final int TYPE_HTML = 3;

	/** スキーマタイプの一つを 意味するテクニカル・キー。XMLスキーマを意味します。 */
	public static final int SCHEMA_TYPE_XML_SCHEMA = 4;
	/** スキーマタイプの一つを 意味するテクニカル・キー。DTDを意味します。 */
	public static final int SCHEMA_TYPE_DTD = 5;

	
	/**
	 * All the static methods delegate to this shared instance, so the system ID and the defaults
	 * set on it apply to every caller.
	 */
	public static final Worker worker = new Worker();

	/**
	 * Only static methods are offered, so the class is never instantiated.
	 */
	private XMLUtil() {
		// ignore.
	} 

	/**
	 * InputSourceに代入したいSystemIDを指定します。
	 * 
	 * @param systemID
	 *            システムID
	 */
	public static void setInputSourceSystemID(String systemID) {
		worker.setInputSourceSystemID(systemID);
	} 

	/**
	 * InputSorceに指定されたSystemIDを取得します。<br>
	 * ただし、まだ設定されていないなら、nullを返します。
	 * @return システムID
	 */
	public static String getInputSourceSystemID() {
		return worker.getInputSourceSystemID();
	} 

	/**
	 * XMLドキュメントを新規に生成します。
	 * 
	 * @return 生成したドキュメント
	 * @throws XMLException
	 *             作成に失敗した場合
	 */
	public static Document createDocument() throws XMLException {
		try {
			// Any failure, including errors, is reported as an XMLException.
			return worker.createDocument();
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_CREATE_DOCUMENT),e);
		}
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param xmlFile
	 *            XMLファイル
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseFile(File xmlFile) throws XMLException {
		return parseFile(xmlFile, false);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * 実体参照の展開を指定します。<br />
	 * 
	 * @param xmlFile
	 *            XMLファイル
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseFile(File xmlFile, boolean expandEntityReference) throws XMLException {
		Assert.notNull(xmlFile, "XMLFile");
		InputSource source = null;
		try {
			// The file URL becomes the system ID, so relative references inside the document
			// resolve against the file's location. This also means a parse failure message can
			// name the file.
			source = new InputSource(xmlFile.toURL().toString());
		} catch (Throwable t) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_URL), t);
		}
		return parse(source, expandEntityReference);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * InputSourceのSysIDは設定されません。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param in
	 *            InputStream
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseStream(InputStream in) throws XMLException {
		return parseStream(in, null, false);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param in
	 *            InputStream
	 * @param systemID
	 *            InputSorceに代入するSysID
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseStream(InputStream in, String systemID) throws XMLException {
		return parseStream(in, systemID, false);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * InputSourceのSysIDは設定されません。<br />
	 * 
	 * @param in
	 *            入力ストリーム
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseStream(InputStream in, boolean expandEntityReference) throws XMLException {
		return parseStream(in, null, expandEntityReference);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br /><br />
	 * 指定されたInputSourceのSysIDを、引数のsystemIDの値で上書きします。<br />
	 * 
	 * @param in
	 *            入力ストリーム
	 * @param systemID
	 *            InputSorceに代入するSysID
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseStream(InputStream in, String systemID,
			boolean expandEntityReference) throws XMLException {
		Assert.notNull(in, "InputStream");
		InputSource source = new InputSource(in);
		// A null systemID leaves the InputSource without a system ID. Relative references then
		// cannot be resolved, and error messages give no location.
		if (systemID != null) {
			source.setSystemId(systemID);
		}
		return parse(source, expandEntityReference);
	} 

	/**
	 * XML文字列をパースし、DOMドキュメントを取得します。<br />
	 * InputSourceのSysIDは設定されません。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param xml
	 *            XML文字列
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseString(String xml) throws XMLException {
		return parseString(xml, null, false);
	} 

	/**
	 * XML文字列をパースし、DOMドキュメントを取得します。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param xml
	 *            XML文字列
	 * @param systemID
	 *            InputSorceに代入するSysID
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseString(String xml, String systemID) throws XMLException {
		return parseString(xml, systemID, false);
	} 

	/**
	 * XML文字列をパースし、DOMドキュメントを取得します。<br />
	 * InputSourceのSysIDは設定されません。<br />
	 * 
	 * @param xml
	 *            XML文字列
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseString(String xml, boolean expandEntityReference) throws XMLException {
		return parseString(xml, null, expandEntityReference);
	} 

	/**
	 * XML文字列をパースし、DOMドキュメントを取得します。<br /><br />
	 * 指定されたInputSourceのSysIDを、引数のsystemIDの値で上書きします。
	 * 
	 * @param xml
	 *            XML文字列
	 * @param systemID
	 *            InputSorceに代入するSysID
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parseString(String xml, String systemID,
			boolean expandEntityReference) throws XMLException {
		// Blank text is rejected before parsing, so it never reaches the parser.
		Assert.notNullNorBlank(xml, "XML String");
		InputSource source = new InputSource(new StringReader(xml));
		if (systemID != null) {
			source.setSystemId(systemID);
		}
		return parse(source, expandEntityReference);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。<br />
	 * 実体参照は展開しません。<br />
	 * 
	 * @param in
	 *            InputSource
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parse(InputSource in) throws XMLException {
		return parse(in, false);
	} 

	/**
	 * XMLファイルをパースし、DOMドキュメントを取得します。
	 * 
	 * @param in
	 *            InputSource
	 * @param expandEntityReference
	 *            実体参照を展開するならtrue。展開しないならfalse
	 * @return ドキュメント
	 * @throws XMLException
	 *             パースに失敗した場合
	 */
	public static Document parse(InputSource in, boolean expandEntityReference) throws XMLException {
		Assert.notNull(in, "InputSource");
		try {
			return worker.parse(in, expandEntityReference);
		} catch (Throwable e) {
			String msg = null;
			// The error message names the source only when a system ID is available.
			if (in.getSystemId() == null) {
				msg = Res.getString(Res.XMLUTIL_FAILED_PARSE);
			} else {
				msg = Res.getString(Res.XMLUTIL_FAILED_PARSE_WITH_SYSID,
						in.getSystemId());
			}
			throw new XMLException(msg, e);
		}
	} 

	/**
	 * 構成要素をXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。<br /> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param elem
	 *            構成要素
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem) throws XMLException {
		return toString(elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をXML文字列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem, String encoding) throws XMLException {
		return toString(elem, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	}  

	/**
	 * 構成要素をXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem, boolean indenting) throws XMLException {
		return toString(elem, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をXML文字列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの指定
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem, String encoding, boolean indenting)
			throws XMLException {
		return toString(elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem, boolean indenting, int indent)
			throws XMLException {
		return toString(elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素をXML文字列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Element elem, String encoding,
			boolean indenting, int indent) throws XMLException {
		// The string is taken only after print has finished writing everything. Closing a
		// StringWriter does not discard what it holds.
		StringWriter writer = new StringWriter();
		print(writer, elem, encoding, indenting, indent);
		try {
			String ret = writer.toString();
			writer.close();
			return ret;
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_STRING), e);
		}
	} 

	/**
	 * ドキュメントをXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc) throws XMLException {
		return toString(doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをXML文字列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc, String encoding) throws XMLException {
		return toString(doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデント設定
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc, boolean indenting) throws XMLException {
		return toString(doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	}

	/**
	 * ドキュメントをXML文字列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの指定
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc, String encoding, boolean indenting)
			throws XMLException {
		return toString(doc, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをXML文字列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc, boolean indenting, int indent)
			throws XMLException {
		return toString(doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメントをXML文字列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @return XML文字列
	 * @throws XMLException
	 *             変換に失敗した場合
	 */
	public static String toString(Document doc, String encoding,
			boolean indenting, int indent) throws XMLException {
		StringWriter writer = new StringWriter();
		print(writer, doc, encoding, indenting, indent);
		try {
			String ret = writer.toString();
			writer.close();
			return ret;
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_STRING), e);
		}
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param elem
	 *            構成要素
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem) throws XMLException {
		return toBytes(elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem, String encoding) throws XMLException {
		return toBytes(elem, encoding, worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem, boolean indenting)
			throws XMLException {
		return toBytes(elem, worker.getDefaultEncoding(), indenting,
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem, String encoding, boolean indenting)
			throws XMLException {
		return toBytes(elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem, boolean indenting, int indent)
			throws XMLException {
		return toBytes(elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素文書をbyte配列に変換します。
	 * 
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return 構成要素文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Element elem, String encoding,
			boolean indenting, int indent) throws XMLException {
		// The bytes are in the encoding passed in. That encoding is also used in the declaration,
		// so the bytes and the declaration agree.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		print(bout, elem, encoding, indenting, indent);
		try {
			byte[] bytes = bout.toByteArray();
			bout.close();
			return bytes;
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_BYTES), e);
		}
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc) throws XMLException {
		return toBytes(doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc, String encoding) throws XMLException {
		return toBytes(doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc, boolean indenting) throws XMLException {
		return toBytes(doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc, String encoding, boolean indenting)
			throws XMLException {
		return toBytes(doc, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc, boolean indenting, int indent)
			throws XMLException {
		return toBytes(doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメント文書をbyte配列に変換します。
	 * 
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            XMLのインデント
	 * @param indent
	 *            インデントのスペース数
	 * @return ドキュメント文書のbyte配列表現
	 * @throws XMLException
	 *             byte配列化に失敗した場合
	 */
	public static byte[] toBytes(Document doc, String encoding,
			boolean indenting, int indent) throws XMLException {
		// The bytes are in the encoding passed in, which matches the encoding in the declaration.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		print(bout, doc, encoding, indenting, indent);
		try {
			byte[] bytes = bout.toByteArray();
			bout.close();
			return bytes;
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_BYTES), e);
		}
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem) throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem, String encoding) throws XMLException {
		print(out, elem, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem, boolean indenting)
			throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	}

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem, boolean indenting,
			int indent) throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem, String encoding,
			boolean indenting) throws XMLException {
		print(out, elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Element elem, String encoding,
			boolean indenting, int indent) throws XMLException {
		print(TYPE_XML, out, elem, encoding, indenting, indent);

	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem)
			throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem,
			String encoding) throws XMLException {
		print(type, out, elem, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem,
			String encoding, boolean indenting) throws XMLException {
		print(type, out, elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem,
			boolean indenting) throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem,
			boolean indenting, int indent) throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素をOutputStreamに出力します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Element elem,
			String encoding, boolean indenting, int indent)
			throws XMLException {
		Writer writer = null;
		try {
			// The encoding name is mapped through IANACharacterEncoding to a name the Java writer
			// accepts. The same original encoding name is still passed on, for the output
			// declaration.
			writer = new OutputStreamWriter(out,
					IANACharacterEncoding.getWriterEncodingFor(encoding));
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_WRITER), e);
		}
		// The writer wraps the caller's stream and is not closed here, so the stream stays with
		// the caller.
		print(type, writer, elem, encoding, indenting, indent);

	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Document doc) throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Document doc, String encoding)
			throws XMLException {
		print(out, doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Document doc, boolean indenting)
			throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br/>
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/>
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Document doc, boolean indenting,
			int indent) throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(OutputStream out, Document doc, String encoding,
			boolean indenting, int indent) throws XMLException {
		print(TYPE_XML, out, doc, encoding, indenting, indent);
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc)
			throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc,
			String encoding) throws XMLException {
		print(type, out, doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc,
			String encoding, boolean indenting) throws XMLException {
		print(type, out, doc, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc,
			boolean indenting) throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc,
			boolean indenting, int indent) throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメントをOutputStreamに出力します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, OutputStream out, Document doc,
			String encoding, boolean indenting, int indent)
			throws XMLException {
		Writer writer = null;
		try {
			// The encoding name is mapped for the Java writer, while the original name is passed
			// on for the declaration. Neither the writer nor the stream is closed.
			writer = new OutputStreamWriter(out,
					IANACharacterEncoding.getWriterEncodingFor(encoding));
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_NEW_WRITER), e);
		}
		print(type, writer, doc, encoding, indenting, indent);
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param elem
	 *            構成要素
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem) throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem, String encoding)
			throws XMLException {
		print(out, elem, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem, boolean indenting)
			throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem, boolean indenting, int indent)
			throws XMLException {
		print(out, elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素をWriterに出力します。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem, String encoding,
			boolean indenting) throws XMLException {
		print(out, elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Element elem, String encoding,
			boolean indenting, int indent) throws XMLException {
		print(TYPE_XML, out, elem, encoding, indenting, indent);
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem)
			throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem,
			String encoding) throws XMLException {
		print(type, out, elem, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem,
			String encoding, boolean indenting) throws XMLException {
		print(type, out, elem, encoding, indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem,
			boolean indenting) throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * 構成要素をWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem,
			boolean indenting, int indent) throws XMLException {
		print(type, out, elem, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * 構成要素をWriterに出力します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param elem
	 *            構成要素
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Element elem,
			String encoding, boolean indenting, int indent)
			throws XMLException {
		// Every failure during output, including runtime errors, is reported as one XMLException
		// with the print-failure message.
		try {
			worker.print(type, out, elem, encoding, indenting, indent);
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_PRINT), e);
		}
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param doc
	 *            ドキュメント
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Document doc) throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをWriterに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Document doc, String encoding)
			throws XMLException {
		print(out, doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	}

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。<br/> 
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param out
	 *            出力
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Document doc, boolean indenting)
			throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * TYPE_XML 形式で出力します。
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Document doc, boolean indenting,
			int indent) throws XMLException {
		print(out, doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメントをWriterに出力します。<br/>
	 * TYPE_XML 形式で出力します。<br />
	 * 
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(Writer out, Document doc, String encoding,
			boolean indenting, int indent) throws XMLException {
		print(TYPE_XML, out, doc, encoding, indenting, indent);
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc)
			throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), worker.getDefaultIndenting(),
				worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc, String encoding)
			throws XMLException {
		print(type, out, doc, encoding, worker.getDefaultIndenting(), worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc,
			String encoding, boolean indenting) throws XMLException {
		print(type, out, doc, encoding, indenting, worker.getDefaultIndent());
	}

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。<br/>
	 * また、インデントは既定のインデントを使用します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc,
			boolean indenting) throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), indenting, worker.getDefaultIndent());
	} 

	/**
	 * ドキュメントをWriterに出力します。<br />
	 * 文字コードは既定の文字コードを用います。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param indenting
	 *            インデントの設定
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc,
			boolean indenting, int indent) throws XMLException {
		print(type, out, doc, worker.getDefaultEncoding(), indenting, indent);
	} 

	/**
	 * ドキュメントをWriterに出力します。
	 * 
	 * @param type
	 *            出力する形式
	 * @param out
	 *            出力ストリーム
	 * @param doc
	 *            ドキュメント
	 * @param encoding
	 *            文字コード。
	 * @param indenting
	 *            インデントの指定。
	 * @param indent
	 *            インデントのスペース数
	 * @throws XMLException
	 *             出力に失敗した場合
	 */
	public static void print(int type, Writer out, Document doc,
			String encoding, boolean indenting, int indent)
			throws XMLException {
		// Every failure during output is reported as one XMLException with the print-failure
		// message.
		try {
			worker.print(type, out, doc, encoding, indenting, indent);
		} catch (Throwable e) {
			throw new XMLException(Res.getString(Res.XMLUTIL_FAILED_PRINT), e);
		}
	} 
 
	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag) {
		Assert.notNull(_doc, "Document");
		Assert.notNullNorBlank(_tag, "tag");
		return _doc.createElement(_tag);
	} 
 
	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _value
	 *            値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _value) {
		return createElement(_doc, _tag, _value, false);
	}

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _value
	 *            値
	 * @param _withCData
	 *            CDATAセクションを利用するなら　true
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _value,
			final  boolean _withCData) {
		Element element = createElement(_doc, _tag);
		if (_withCData) {
			// A CDATA section keeps characters such as '<' unescaped in the output. A text node is
			// escaped when it is written.
			element.appendChild(_doc.createCDATASection(_value));
		} else {
			element.appendChild(_doc.createTextNode(_value));
		}
		return element;
	}
 
	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _value
	 *            値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  Element _value) {
		Element element = createElement(_doc, _tag);
		element.appendChild(_value);
		return element;
	}

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _value
	 *            値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final Node _value) {
		Element element = createElement(_doc, _tag);
		element.appendChild(_value);
		return element;
	}

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _attName,
			final  String _attValue) {
		Element element = createElement(_doc, _tag);
		element.setAttribute(_attName, _attValue);
		return element;
	}

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @param _value
	 *            値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _attName,
			final  String _attValue,
			final  String _value) {
		return createElement(_doc, _tag, _attName, _attValue, _value, false);
	}

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @param _value
	 *            値
	 * @param _withCData
	 *            CDATAセクションを利用するなら　true
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _attName,
			final  String _attValue,
			final  String _value,
			final  boolean _withCData) {
		// The text child is created first and the attribute set afterwards. _value goes to the
		// text or CDATA child, not to the attribute.
		Element element = createElement(_doc, _tag, _value, _withCData);
		element.setAttribute(_attName, _attValue);
		return element;
	} 

	/**
	 * 要素を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _tag
	 *            要素のタグ名
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @param _value
	 *            値
	 * @return 作成した要素
	 */
	public static Element createElement(final Document _doc,
			final  String _tag,
			final  String _attName,
			final  String _attValue,
			final  Element _value) {
		Element element = createElement(_doc, _tag, _value);
		element.setAttribute(_attName, _attValue);
		return element;
	} 

	/**
	 * 属性を作成します。
	 * 
	 * @param _doc
	 *            Document
	 * @param _name
	 *            属性名
	 * @param _value
	 *            属性値
	 * @return 作成した属性
	 */
	public static Attr createAttribute(final Document _doc,
			final  String _name,
			final  String _value) {
		Attr attr = _doc.createAttribute(_name);
		attr.setValue(_value);
		return attr;
	}

	/**
	 * DOMから、DTDが設定されたDOMを新たに作成します。<br />
	 * 
	 * @param _doc
	 *            DOM
	 * @param _dtdFile
	 *            DTDファイル
	 * @return 指定したDTDによってバリデート可能なDOM
	 */
	public static Document createDocumentWithDTD(final  Document _doc,
			final  String _dtdFile) {
		// This is a static call on Worker, not a call on the shared instance.
		return Worker.createDocumentWithDTD(_doc, _dtdFile);
	} 

	/**
	 * XML要素を追加します。<br/>
	 * 要素はnullではありません。
	 * @param _context
	 *            文書、または構成要素
	 * @param _tag
	 *            タグ
	 * @return 新しく追加されたXML要素
	 */
	public static Element appendNewElement(final Node _context,
			final String _tag) {
		if (_context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		if (_tag == null) {
			throw new IllegalArgumentException("tagName is null.");
		}
		// The branch is chosen by node type because a Document creates elements directly, while an
		// Element has to use its owner document. Any other node type is rejected.
		if (_context.getNodeType() == Node.DOCUMENT_NODE) {
			return appendNewElement((Document) _context, _tag);
		} else if (_context.getNodeType() == Node.ELEMENT_NODE) {
			return appendNewElement((Element) _context, _tag);
		} else {
			throw new IllegalArgumentException(
					"context must be Document or Element");
		}
	}
 
	/**
	 * XML要素を追加します。<br/>
	 * 要素はnullではありません。
	 * @param _context
	 *            文書、または構成要素
	 * @param _tag
	 *            タグ
	 * @param _value
	 *            要素値。
	 * @return 新しく追加されたXML要素
	 */
	public static Element appendNewElement(final Node _context,
			final String _tag, final String _value) {
		if (_context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		if (_tag == null) {
			throw new IllegalArgumentException("tagName is null.");
		}
		if (_value == null) {
			throw new IllegalArgumentException("textValue is null.");
		}
		// Here too, the node type decides whether the Document itself or the element's owner
		// document creates the child.
		if (_context.getNodeType() == Node.DOCUMENT_NODE) {
			return appendNewElement((Document) _context, _tag, _value);
		} else if (_context.getNodeType() == Node.ELEMENT_NODE) {
			return appendNewElement((Element) _context, _tag, _value);
		} else {
			throw new IllegalArgumentException(
					"context must be Document or Element");
		}
	} 
 
	/**
	 * XML要素を追加します。<br/>
	 * 要素はnullではありません。
	 * @param _context
	 *            文書、または構成要素
	 * @param _tag
	 *            タグ
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @return 新しく追加されたXML要素
	 */
	public static Element appendNewElement(final Node _context,
			final String _tag, final String _attName,
			final String _attValue) {
		if (_context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		if (_tag == null) {
			throw new IllegalArgumentException("tagName is null.");
		}
		if (_attName == null) {
			throw new IllegalArgumentException("attrName is null.");
		}
		if (_attValue == null) {
			throw new IllegalArgumentException("attrValue is null.");
		}
		// Here too, the node type decides whether the Document itself or the element's owner
		// document creates the child.
		if (_context.getNodeType() == Node.DOCUMENT_NODE) {
			return appendNewElement((Document) _context, _tag, _attName,
					_attValue);
		} else if (_context.getNodeType() == Node.ELEMENT_NODE) {
			return appendNewElement((Element) _context, _tag, _attName,
					_attValue);
		} else {
			throw new IllegalArgumentException(
					"context must be Document or Element");
		}
	}
 
	/**
	 * XML要素を追加します。<br/>
	 * 要素はnullではありません。
	 * @param _context
	 *            文書、または構成要素
	 * @param _tag
	 *            タグ
	 * @param _attName
	 *            属性名
	 * @param _attValue
	 *            属性値
	 * @param _value
	 *            要素値。
	 * @return 新しく追加されたXML要素
	 */
	public static Element appendNewElement(final Node _context,
			final String _tag, final  String _attName,
			final String _attValue, final  String _value) {
		if (_context == null) {
			throw new IllegalArgumentException("context is null.");
		}
		if (_tag == null) {
			throw new IllegalArgumentException("tagName is null.");
		}
		if (_attName == null) {
			throw new IllegalArgumentException("attrName is null.");
		}
		if (_attValue == null) {
			throw new IllegalArgumentException("attrValue is null.");
		}
		if (_value == null) {
			throw new IllegalArgumentException("textValue is null.");
		}
		// Here too, the node type decides whether the Document itself or the element's owner
		// document creates the child.
		if (_context.getNodeType() == Node.DOCUMENT_NODE) {
			return appendNewElement((Document) _context, _tag, _attName,
					_attValue, _value);
		} else if (_context.getNodeType() == Node.ELEMENT_NODE) {
			return appendNewElement((Element) _context, _tag, _attName,
					_attValue, _value);
		} else {
			throw new IllegalArgumentException(
					"context must be Document or Element");
		}
	}

	private static Element appendNewElement(final Document _doc,
			final String _tag) {
		Element elem = _doc.createElement(_tag);
		// DOM allows only one document element, so this throws a DOMException if the document
		// already has a root.
		return (Element) _doc.appendChild(elem);
	} 

	private static Element appendNewElement(final Element _element,
			final String _tag) {
		// A new node must belong to the same document as the parent it is appended to.
		Element elem = _element.getOwnerDocument().createElement(_tag);
		return (Element) _element.appendChild(elem);
	} 

	private static Element appendNewElement(final Document _doc,
			final String _tag, final String _value) {
		Element elem = XMLUtil.createElement(_doc, _tag, _value);
		return (Element) _doc.appendChild(elem);
	} 

	private static Element appendNewElement(final Element _element,
			final String _tag, final String _value) {
		Element elem = XMLUtil.createElement(_element.getOwnerDocument(), _tag, _value);
		return (Element) _element.appendChild(elem);
	} 

	private static Element appendNewElement(final Document _doc,
			final String _tag, final String _attName,
			final String _attValue) {
		Element elem = XMLUtil.createElement(_doc, _tag, _attName, _attValue);
		return (Element) _doc.appendChild(elem);
	} 

	private static Element appendNewElement(final Element _element,
			final String _tag, final String _attName,
			final String _attValue) {
		Element elem = XMLUtil.createElement(_element.getOwnerDocument(), _tag, _attName,
				_attValue);
		return (Element) _element.appendChild(elem);
	} 

	private static Element appendNewElement(final Document _doc,
			final String _tag, final String _attName,
			final String _attValue, final  String _value) {
		Element elem = XMLUtil.createElement(_doc, _tag, _attName, _attValue, _value);
		return (Element) _doc.appendChild(elem);
	} 

	private static Element appendNewElement(final Element _element,
			final String _tag, final String _attName,
			final String _attValue, final String _value) {
		Element elem = XMLUtil.createElement(_element.getOwnerDocument(), _tag, _attName,
				_attValue, _value);
		return (Element) _element.appendChild(elem);
	} 

	/**
	 * ノードリストを作成します。
	 * @param _nodes ノード配列
	 * @return ノードリスト
	 */
	public static NodeList toNodeList(final  Node[] _nodes) {
		return new NodeListImpl(_nodes);
	}

	/**
	 * ノード属性マップを作成します。
	 * @param _nodes ノード配列
	 * @return ノード属性マップ
	 */
	public static NamedNodeMap toNamedNodeMap(final  Node[] _nodes) {
		return new NamedNodeMapImpl(_nodes);
	}

	/**
	 * 構成要素ノードの値を、テキストノードを子要素とする前提で取得します。<br /><br />
	 * 要素がnullでもNullPointerExceptionは発生しません。<br/>
	 * また、トリムはしません。
	 * 
	 * @param _element 構成要素ノード
	 * @return 値。nullまたは子要素を持たないなら""（空の文字列）
	 */
	public static String getElementValue(final  Element _element) {
		// Only the first child is read. If that child is an element rather than text, DOM gives it
		// no node value and the result is null, not "".
		if (_element == null || _element.getFirstChild() == null) {
			return "";
		}
		return _element.getFirstChild().getNodeValue();
	} 
 
	/**
	 * 構成要素ノードの値を、テキストノードを子要素とする前提で取得します。<br /><br />
	 * 要素がnullでもNullPointerExceptionは発生しません。<br />
	 * また、トリムします。
	 * <br /><b>注意！　この関数は最初の子ノードの値しか取得しません。
	 * 複数のテキストノードを連結するにはgetConcatenatedValue(Element _element)を用いて下さい。</b>
	 * 
	 * @param _element 構成要素ノード
	 * @return 値。nullまたは子ノードを持たないなら""（空の文字列）
	 */
	public static String getTrimmedElementValue(final  Element _element) {
		if (_element == null || _element.getFirstChild() == null) {
			return "";
		}
		Node node = _element.getFirstChild();
		String value = node.getNodeValue();
		// Unlike the untrimmed variant, a first child with no value gives "".
		if (value == null) {
			return "";
		}
					
		return value.trim();
	} 

	/**
	 * 全ての子ノードの値を連結して取得します。トリムはしません。
	 * @param _element 構成要素ノード
	 * @return 子ノードの値を連結した文字列
	 */
	public static String getConcatenatedValue(final  Element _element) {
		StringBuffer value = new StringBuffer();
		for (Node node = _element.getFirstChild();
			    node != null;
			    node = node.getNextSibling()) {
			if (node.getNodeValue() != null) {
				value.append(node.getNodeValue());
			}
		}
		return value.toString();
	}	

	/**
	 * 特定の名前を持つ最初の子要素の、全ての子ノードの値を連結して取得します。
	 * 
	 * @param _element 子であるノードを期待しているノード
	 * @param _name 子ノードの名前
	 * @return 連結した値。該当する子要素がなければ""（空の文字列）
	 */
	public static String getConcatenatedValue(final Element _element,
			final  String _name) {
		// An element, a name that is null, or an empty name all give "" rather than an exception.
		if (_element == null) {
			return "";
		} else if (_name == null) {
			return "";
		} else if (_name.length() == 0) {
			return "";
		}
		Element[] childElements = getChildElementsByTagName(_element, _name);
		if (childElements.length < 1) {
			return "";
		}
		return getConcatenatedValue(childElements[0]);
	} 

	/**
	 * 特定の名前を持つ最初の子要素の値を、テキストノードを子要素として持つ前提で、トリムせずに取得します。<br />
	 * <br />NullPointerExceptionは発生しません。<br />
	 * <br /><b>注意！　この関数は最初の子ノードの値しか取得しません。
	 * 複数のテキストノードを連結するにはgetConcatenatedValue(Element _element, String _name)を用いて下さい。</b>
	 * 
	 * @param _element 子であるノードを期待しているノード
	 * @param _name 子ノードの名前
	 * @return 最初の子要素の値。該当する子要素がなければ""（空の文字列）
	 */
	public static String getElementValue(final  Element _element,
			final  String _name) {
		if (_element == null) {
			return "";
		} else if (_name == null) {
			return "";
		} else if (_name.length() == 0) {
			return "";
		}
		Element[] childElements = getChildElementsByTagName(_element, _name);
		if (childElements.length < 1) {
			return "";
		}
		return getElementValue(childElements[0]);
	} 

	/**
	 * 子ノードで、特定の名前を持つ最初の子要素を返します。ない場合nullを返します。
	 * 
	 * @param _element 子であるノードを期待しているノード
	 * @param _name 子ノードの名前
	 * @return 最初の子要素。なければnull
	 */
	public static Element getChildElementByTagName(final  Element _element,
			final  String _name) {
		if (_element == null) {
			return null;
		} else if (_name == null) {
			return null;
		} else if (_name.length() == 0) {
			return null;
		}
		Element[] childElements = getChildElementsByTagName(_element, _name);
		if (childElements.length < 1) {
			return null;
		}
		return childElements[0];
	}

	/**
	 * 子ノードで、特定の名前を持つ子要素を返します。ない場合長さ0の配列を返します。
	 * 
	 * @param _element 子であるノードを期待しているノード
	 * @param _name 子ノードの名前
	 * @return 該当する子要素の配列
	 */
	public static Element[] getChildElementsByTagName(
			final  Element _element,
			final  String _name) {
		if (_element == null) {
			return new Element[0];
		} else if (_name == null) {
			return new Element[0];
		} else if (_name.length() == 0) {
			return new Element[0];
		}

		// Only direct children are searched, not deeper descendants, and document order is kept.
		// Tag names are compared exactly.
		List elementList = new ArrayList();
		NodeList childList = _element.getChildNodes();

		int length = childList.getLength();
		for (int i = 0; i < length; i++) {
			Node node = childList.item(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				if (e.getTagName().equals(_name)) {
					elementList.add(e);
				}
			}
		}
		Element[] elements = new Element[elementList.size()];
		elementList.toArray(elements);
		return elements;
	}

	/**
	 * ノードリストで、指定したタグ名を持つ要素ノードの、最初の要素ノードを返します。
	 * ない場合nullを返します。<br />
	 * NodeList（文書、または構成要素の子ノードリスト）を基準にして検索します。
	 * 
	 * @param _tagName タグ名
	 * @param _nodeList NodeList（文書、または構成要素の子ノードリスト）
	 * @return 最初の要素ノード。なければnull
	 */
	public static Element getFirstElementByTagName(
			final  String _tagName,
			final  NodeList _nodeList) {
		Element[] elements = getElementsByTagName(_tagName, _nodeList);
		if (elements.length < 1) {
			return null;
		}
		return elements[0];
	} 

	/**
	 * ノードリストで、指定したタグ名を持つ要素ノードの配列を返します。
	 * ない場合長さ0の配列を返します。<br />
	 * NodeList（文書、または構成要素の子ノードリスト）を基準にして検索します。
	 * 
	 * @param _tagName タグ名
	 * @param _nodeList NodeList（文書、または構成要素の子ノードリスト）
	 * @return 該当する要素ノード配列
	 */
	public static Element[] getElementsByTagName(
			final  String _tagName,
			final  NodeList _nodeList) {
		if (_nodeList == null) {
			throw new IllegalArgumentException("nodeList cannot be null.");
		}
		// Unlike the child-element lookups, null or blank arguments are rejected here with an
		// exception instead of an empty result.
		if (_tagName == null) {
			throw new IllegalArgumentException("tagName cannot be null");
		} else if (_tagName.trim().length() == 0) {
			throw new IllegalArgumentException("tagName cannot be blank");
		}
		Element[] elements = getElements(_nodeList);
		List elementList = new ArrayList();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getTagName().equals(_tagName)) {
				elementList.add(elements[i]);
			}
		}
		return (Element[]) elementList.toArray(new Element[0]);
	}
 
	/**
	 * ノードリストで、要素ノードの配列を返します。
	 * ない場合長さ0の配列を返します。<br />
	 * 
	 * @param _nodeList NodeList（文書、または構成要素の子ノードリスト）
	 * @return 要素ノード配列
	 */
	private static Element[] getElements(final  NodeList _nodeList) {
		if (_nodeList == null) {
			throw new IllegalArgumentException("nodeList cannot be null.");
		}
		List elementList = new ArrayList();
		int length = _nodeList.getLength();
		for (int i = 0; i < length; i++) {
			// Only element nodes are kept. Text, comments and other nodes in the list are skipped.
			if (_nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elementList.add(_nodeList.item(i));
			}
		}
		return (Element[]) elementList.toArray(new Element[0]);
	} 
 
	/**
	 * 子孫のテキストノード（CDATAセクションを除く）の前後の空白文字を取り除きます。
	 * 
	 * @param _element 子テキストノードの前後空白文字を取り除きたい要素ノード
	 * @return 引数の_element
	 */
	public static Element removeIgnorableWhiteSpace(
			final  Element _element) {
		// The walk recurses into child elements, so every descendant text node is affected. CDATA
		// sections are excluded because CDATASection extends Text, and the second test keeps them
		// untouched. The element passed in is changed in place and returned.
		NodeList list = _element.getChildNodes();
		int length = list.getLength();
		for (int i = 0; i < length; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				removeIgnorableWhiteSpace((Element) node);
			} else if (node instanceof Text & !(node instanceof CDATASection)) {
				Text text = (Text) node;
				String data = text.getData();
				// Text made only of whitespace becomes empty, not removed. The node count stays
				// the same, so the length taken before the loop stays valid.
				if (data != null && data.trim().length() == 0) {
					text.setData("");
				} else {
					text.setData(data.trim());
				}
			}
		}
		return _element;
	}

	/**
	 * キャラクタデータが空白かどうかを判断します。
	 * @param _ch バイトデータ
	 * @return 空白なら　true
	 */
	public static boolean isWhitespace(final  byte _ch) {
		// These are the four whitespace characters that XML 1.0 allows; other Unicode spaces are
		// not counted.
		if (_ch == 0x20 // SPACE
				|| _ch == 0x09 // TAB
				|| _ch == 0x0A // NEW LINE
				|| _ch == 0x0D // RETURN
		) {
			return true;
		}
		return false;
	} 
 
	/**
	 * キャラクタデータが空白かどうかを判断します。
	 * @param _ch キャラクタ
	 * @return 空白なら　true
	 */
	public static boolean isWhitespace(final  char _ch) {
		if (_ch == 0x20 // SPACE
				|| _ch == 0x09 // TAB
				|| _ch == 0x0A // NEW LINE
				|| _ch == 0x0D // RETURN
		) {
			return true;
		}
		return false;
	} 
 
	/**
	 * この文字列が、空白文字だけで構成されているか否かを判断します。<br />
	 * tab space carriage-return new-line のみで構成されていればtrueです。
	 * @param _str 文字列
	 * @return 空白文字だけで構成されているならtrue。
	 */
	public static boolean isWhitespaceString(final  String _str) {
		// An empty string contains no non-whitespace characters, so it returns true.
		if (_str == null) {
			throw new IllegalArgumentException("s is null.");
		}
		// These are the same four characters that isWhitespace accepts.
		for (int i = 0; i < _str.length(); i++) {
			char c = _str.charAt(i);
			if (c == 0x20 || c == 0x09 || c == 0x0D || c == 0x0A) {
				// ok.
			} else {
				return false;
			}
		}
		return true;
	} 
 
	/**
	 * バイト配列からXMLの宣言部分を取得します。<br /><br />
	 * このメソッドは大文字・小文字を区別します。<br />
	 * 
	 * @param _bytes バイト配列
	 * @return XML宣言部。見つからなければnull
	 */
	public static String getXMLDeclaration(final  byte[] _bytes) {
		Assert.notNull(_bytes, "bytes");
		StringBuffer sb = new StringBuffer();
		int i = getBomOffset(_bytes);
		int length = _bytes.length;
		// Zero bytes are dropped, so a declaration written in a two- or four-byte ASCII-compatible
		// form still reads as "<?xml ...?>". Reading stops at the first '>', so only the leading
		// declaration is examined.
		for (; i < length; i++) {
			if (_bytes[i] != 0) {
				sb.append((char) _bytes[i]);
			}
			if (_bytes[i] == '>') {
				break;
			}
		}

		String xmlDecl = sb.toString();
		// Matching is case-sensitive. The text must start exactly at the first non-mark byte with
		// "<?xml" and end with "?>", or null is returned.
		if (!xmlDecl.startsWith("<?xml")) {
			return null;
		}
		if (!xmlDecl.endsWith("?>")) {
			return null;
		}
		return xmlDecl;
	}
 
	/**
	 * BOMのオフセットを出力します。 
	 * @param _bytes バイト列
	 * @return オフセット位置
	 */
	private static int getBomOffset(final  byte[] _bytes) {
		// Byte order marks are checked from the longest match inward. A three-byte UTF-8 mark
		// skips 3 bytes. The two-byte marks skip 2, unless the two bytes after them are zero, in
		// which case they skip 4. The four-byte forms starting with two zero bytes skip 4. Arrays
		// of three bytes or fewer never get past the UTF-8 check, and no match gives 0.
		if (_bytes.length > 2) {
			if ((_bytes[0] == (byte) 0xEF)
					&& (_bytes[1] == (byte) 0xBB)
					&& (_bytes[2] == (byte) 0xBF)) {
				return 3;
			}
		}
		if (_bytes.length > 3) {
			if ((_bytes[0] == (byte) 0xfe) && (_bytes[1] == (byte) 0xff)
					|| (_bytes[0] == (byte) 0xff) && (_bytes[1] == (byte) 0xfe)) {
				if ((_bytes[2] == 0x00) && (_bytes[3] == 0x00)) {
					return 4;
				} else {
					return 2;
				}
			} else if ((_bytes[0] == 0x00) && (_bytes[1] == 0x00)
					&& ((_bytes[2] == (byte) 0xfe) && (_bytes[3] == (byte) 0xff)
							|| (_bytes[2] == (byte) 0xff)
									&& (_bytes[3] == (byte) 0xfe))) {
				return 4;
			} else if ((_bytes[0] == 0x00) && (_bytes[1] == 0x00)
					&& (_bytes[2] == (byte) 0xff) && (_bytes[3] == (byte) 0xfe)) {
				return 4;
			} else if ((_bytes[0] == (byte) 0xfe) && (_bytes[1] == (byte) 0xff)
					&& (_bytes[2] == 0x00) && (_bytes[3] == 0x00)) {
				return 4;
			}
		}
		return 0;
	} 

	/**
	 * バイト配列からXML宣言部の文字コードを出力します。<br />
	 * このメソッドは大文字・小文字を区別します。<br />
	 * もし、XML宣言部やエンコーディングが無ければ「workerのDefaultEncoding」が使用されます。
	 * 
	 * @param _bytes バイト配列
	 * @return 文字コード
	 */
	public static String getDeclaredEncoding(
			final  byte[] _bytes) {
		Assert.notNull(_bytes, "bytes");

		final String encodingDeclAttr = "encoding";
		final String equal = "=";
		final String doubleQuote = "\"";

		// Every failed step below falls back to the worker's default encoding rather than failing.
		// That covers no declaration, no encoding attribute, text other than whitespace around
		// '=', and a missing opening or closing double quote.
		String xmlDecl = getXMLDeclaration(_bytes);
		if (xmlDecl == null) {
			return worker.getDefaultEncoding();
		}
		// The first occurrence of "encoding" in the declaration is used.
		int encodingPos = xmlDecl.indexOf(encodingDeclAttr);
		if (encodingPos < 0) {
			return worker.getDefaultEncoding();
		}
		int encodingEqualPos = xmlDecl.indexOf(equal, encodingPos
				+ encodingDeclAttr.length());
		if (encodingEqualPos < 0) {
			return worker.getDefaultEncoding();
		}
		// Only whitespace may sit between the attribute name and '='. For example, encoding = "x"
		// is accepted, but encodingX="y" is not.
		if (xmlDecl.substring(encodingPos + encodingDeclAttr.length(),
				encodingEqualPos).trim().length() != 0) {
			return worker.getDefaultEncoding();
		}
		// Only double quotes are recognised. A value in single quotes, such as encoding='UTF-8',
		// also leads to the default encoding.
		int encodingStart = xmlDecl.indexOf(doubleQuote, encodingEqualPos
				+ equal.length());
		if (encodingStart < 0) {
			return worker.getDefaultEncoding();
		}
		if (xmlDecl.substring(encodingEqualPos + equal.length(), encodingStart)
				.trim().length() != 0) {
			return worker.getDefaultEncoding();
		}
		int encodingEnd = xmlDecl.indexOf(doubleQuote, encodingStart
				+ doubleQuote.length());
		if (encodingEnd < 0) {
			return worker.getDefaultEncoding();
		}
		// The value between the quotes is returned as written, with no trimming or case change.
		return xmlDecl.substring(encodingStart + doubleQuote.length(),
				encodingEnd);
	}
	 

	/**
	 * 文字が、XML 1.0 において有効な名前の先頭文字かどうかを返します。
	 * @param _ch 調べたい文字
	 * @return 有効な名前の先頭文字ならtrueを返します
	 */
	public static boolean isNameStart(final  int _ch) {
		return worker.isNameStart(_ch);
	}

	/**
	 * 文字が、XML 1.0 において有効な名前の構成文字かどうかを返します。
	 * @param _ch 調べたい文字
	 * @return 有効な名前の構成文字ならtrueを返します
	 */
	public static boolean isName(final  int _ch) {
		return worker.isName(_ch);
	}

	/**
	 * 文字列がXML 1.0において有効な名前かどうかを調べます。
	 * @param _str 調べたい文字列
	 * @return 有効な名前の文字列ならtrueを返します
	 */
	public static boolean isValidName(final  String _str) {
		return worker.isValidName(_str);
	}

	/**
	 * 文字がXML 1.0において有効な文字かどうかを調べます。
	 * @param _ch 調べたい文字
	 * @return 有効な文字ならtrueを返します
	 */
	public static boolean isValidCharacter(final int _ch) {
		return worker.isValidCharacter(_ch);
	}

	/**
	 * 指定されたエンコーディングがXMLの処理に使用可能かどうかを調べます。
	 * @param _encoding チェックしたいエンコーディング名
	 * @return 使用可能な場合trueを返します
	 */
	public static boolean isValidEncoding(final String _encoding) {
		if (_encoding == null) {
			return false;
		}

		// The encoding is tested by writing a minimal document in that encoding and parsing it.
		// Any exception, from getBytes or from the parser, means the encoding is not usable.
		try {
			String tmpXMLString =
				"<?xml version=\"1.0\" encoding=\"" + _encoding + "\"?>\n<tmp/>";

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// 外部エンティティは読み込まない
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			reader.parse(new InputSource(new ByteArrayInputStream(tmpXMLString.getBytes(_encoding))));
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 渡されたStringオブジェクトがCDATAセクションとして記述可能なUTF-8対応の文字列に置き換えます
	 * @param _str 置き換えたい文字列
	 * @return 置き換え後の文字列
	 */
	static public String toUTF8EscapedCDATASectionContent(
			final String _str) {
		// The conversion is left entirely to the worker.
		return worker.toUTF8EscapedCDATASectionContent(_str);
	}

	/**
	 * XML1.0において標準参照になっている文字 &quot; &amp; &apos; &lt; &gt;
	 * を実体参照表現に置換します。特殊文字の含まれる文字列を処理する際に利用可能です。<br />
	 * 文字列はnullを許しません。
	 * 
	 * @param _str String value
	 * @return String replaced value
	 */
	public static String replaceStandardEntityReference(
			final  String _str) {
		// The result is built in a char array that starts at the input length and grows only when
		// a character is replaced. Each replacement lengthens it by the entity length minus the
		// one character it replaces. For "a<b", the array goes from 3 to 3 + 4 - 1 = 6 and ends as
		// "a&lt;b". Input with no special characters comes back unchanged, and an empty string
		// gives an empty string.
		if (_str == null) {
			throw new IllegalArgumentException(
					"OriginalString cannot be null.");
		}
		char[] newChars = null;
		char[] buffer = new char[_str.length()];
		char ch;
		int bufferIndex = 0;
		char[] newBuffer = null;
		int length = _str.length();
		for (int position = 0; position < length; position++) {
			ch = _str.charAt(position);
			switch (ch) {
			case '&': {
				newChars = ESCAPED_AMP;
				break;
			} 
			case '<': {
				newChars = ESCAPED_LT;
				break;
			} 
			case '>': {
				newChars = ESCAPED_GT;
				break;
			} 
			case '\'': {
				newChars = ESCAPED_APOS;
				break;
			}  
			case '"': {
				newChars = ESCAPED_QUOT;
				break;
			} 
			// Ordinary characters are copied in place, and the loop moves on without reallocating
			// the array.
			default: {
				// 置換対象文字はないものとする。
				buffer[bufferIndex++] = ch;
				continue;
			}  
			}

			// 置換文字がある場合のみ、配列の切り替えを行う。
			newBuffer = new char[buffer.length + newChars.length - 1];
			System.arraycopy(buffer, 0, newBuffer, 0, bufferIndex);
			System.arraycopy(newChars, 0, newBuffer, bufferIndex, newChars
					.length);
			buffer = newBuffer;
			// The write position moves past the whole entity, not by one, so the next character
			// lands after it.
			bufferIndex += newChars.length;
		}

		// The array length always equals the written length at this point, so the whole array
		// becomes the result.
		return new String(buffer);
	}

	private static final char[] ESCAPED_AMP = "&amp;".toCharArray();
	private static final char[] ESCAPED_LT = "&lt;".toCharArray();
	private static final char[] ESCAPED_GT = "&gt;".toCharArray();
	private static final char[] ESCAPED_APOS = "&apos;".toCharArray();
	private static final char[] ESCAPED_QUOT = "&quot;".toCharArray();

	/**
	 * Document#adoptNodeの代替実装です。<br />
	 * 
	 * @param _doc Document
	 * @param _node 取り込むNode
	 * @throws XMLException adoptNodeに失敗した場合
	 */
	public static void adoptNode(final Document _doc,
			final Node _node) throws XMLException {
		// An XMLException from the worker is rethrown unchanged. The catch for it must stay ahead
		// of the general Exception catch, or it would be wrapped a second time.
		try {
			worker.adoptNode(_doc, _node);
		} catch (XMLException e) {
			throw e;
		} catch (DOMException e) {
			throw new XMLException(e);
		} catch (SAXException e) {
			throw new XMLException(e);
		} catch (Exception e) {
			throw new XMLException("adoptNode failed.", e);
		}
	}

	/**
	 * スキーマによるバリデーションを行います。<br />
	 * バリデーションエラーがある場合も、例外は発生しません。
	 * 
	 * @param _doc ドキュメント
	 * @param _schemaLocation スキーマロケーション
	 * @param _schemaType XMLUtil.SCHEMA_TYPE_DTD||XMLUtil.SCHEMA_TYPE_XML_SCHEMA
	 * @return バリデーション結果
	 */
	public static boolean simpleValidate(
			final  Document _doc, final String _schemaLocation,
			final  int _schemaType) {
		// Any exception, whether a validation error or a setup failure, gives false. The two cases
		// cannot be told apart from the result.
		try {
			validate(_doc, _schemaLocation, _schemaType);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
 
	/**
	 * スキーマによるバリデーションを行います。
	 * 
	 * @param _doc ドキュメント
	 * @param _schemaLocation スキーマロケーション
	 * @param _schemaType XMLUtil.SCHEMA_TYPE_DTD||XMLUtil.SCHEMA_TYPE_XML_SCHEMA
	 * @throws XMLException バリデーションエラーがある場合、またはバリデーションに失敗した場合
	 */
	public static void validate(
			final  Document _doc, final String _schemaLocation,
			final  int _schemaType) throws XMLException {
		validate(_doc, _schemaLocation, _schemaType, null);
	} 
	
	/**
	 * スキーマによるバリデーションを行います。<br />
	 * ErrorHandlerが指定された場合、デフォルトのValidationErrorHandlerは使用しません。
	 * 
	 * @param _doc ドキュメント
	 * @param _schemaLocation スキーマロケーション
	 * @param _schemaType XMLUtil.SCHEMA_TYPE_DTD||XMLUtil.SCHEMA_TYPE_XML_SCHEMA
	 * @param _handler ErrorHandler
	 * @throws XMLException バリデーションエラーがある場合、またはバリデーションに失敗した場合
	 */
	public static void validate(
			final  Document _doc, final String _schemaLocation,
			final  int _schemaType,
			final  ErrorHandler _handler) throws XMLException {
		// When a caller supplies its own handler, errors reported to it do not raise an exception
		// here. The caller has to inspect its own handler.
		try {
			if (_handler != null) {
				worker.validate(_doc, _schemaLocation, _schemaType, _handler);
			} else {
				ValidationErrorHandler handler = new ValidationErrorHandler();
				worker.validate(_doc, _schemaLocation, _schemaType, handler);
				// With the default handler, errors and fatal errors cause a ValidationException.
				// Warnings are recorded but do not affect success.
				if (!handler.isSuccess()) {
					throw new ValidationException(handler.getReasons());
				}
			}
		} catch (ValidationException e) {
			throw new XMLException(e);
		} catch (Exception e) {
			throw new XMLException("validation failed.", e);
		}
	}
 
	/**
	 * スキーマによるバリデーションを行います。
	 * 
	 * @param _fragment ドキュメントフラグメント
	 * @param _schemaLocation スキーマロケーション
	 * @param _schemaType XMLUtil.SCHEMA_TYPE_DTD||XMLUtil.SCHEMA_TYPE_XML_SCHEMA
	 * @throws XMLException バリデーションエラーがある場合、またはバリデーションに失敗した場合
	 */
	public static void validate(
			final  DocumentFragment _fragment,
			final  String _schemaLocation,
			final  int _schemaType) throws XMLException {
		validate(_fragment, _schemaLocation, _schemaType, null);
	} 
	
	/**
	 * スキーマによるバリデーションを行います。<br />
	 * ErrorHandlerが指定された場合、デフォルトのValidationErrorHandlerは使用しません。
	 * 
	 * @param _fragment ドキュメントフラグメント
	 * @param _schemaLocation スキーマロケーション
	 * @param _schemaType XMLUtil.SCHEMA_TYPE_DTD||XMLUtil.SCHEMA_TYPE_XML_SCHEMA
	 * @param _handler ErrorHandler
	 * @throws XMLException バリデーションエラーがある場合、またはバリデーションに失敗した場合
	 */
	public static void validate(
			final  DocumentFragment _fragment,
			final  String _schemaLocation,
			final  int _schemaType,
			final  ErrorHandler _handler) throws XMLException {
		// When a caller supplies its own handler, errors reported to it do not raise an exception
		// here.
		try {
			if (_handler != null) {
				worker.validate(_fragment, _schemaLocation, _schemaType, _handler);
			} else {
				ValidationErrorHandler handler = new ValidationErrorHandler();
				worker.validate(_fragment, _schemaLocation, _schemaType, handler);
				if (!handler.isSuccess()) {
					throw new ValidationException(handler.getReasons());
				}
			}
		} catch (ValidationException ve) {
			throw new XMLException(ve);
		} catch (Exception e) {
			throw new XMLException("validation failed.", e);
		}
	}
 
	/**
	 * バリデーションの為のエラーハンドラです。<br/>
	 * エラー・警告のメッセージを記録し、エラー発生時には失敗として扱います。
	 */
	private static class ValidationErrorHandler implements ErrorHandler {
		
		/**
		 * Starts true and only becomes false on error or fatalError, never on a warning.
		 */
		private boolean success;

		private List reasonList;
 
		/**
		 * デフォルトコンストラクタ
		 */
		public ValidationErrorHandler()  {
			success = true;
			reasonList = new ArrayList();
		} 

		/* (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		public void error(final SAXParseException _e) {
			reasonList.add(_e.getMessage());
			success = false;
		} 

		/* (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		public void fatalError(final SAXParseException _e) {
			reasonList.add(_e.getMessage());
			success = false;
		} 

		/* (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		public void warning(final  SAXParseException _e) {
			reasonList.add(_e.getMessage());
		} 
 
		/**
		 * バリデーションの結果を戻します。
		 * @return バリデーションの結果
		 */
		public boolean isSuccess() {
			return success;
		} 
 
		/**
		 * バリデーションエラーの理由を戻します。
		 * @return 理由
		 */
		public String[] getReasons() {
			return (String[]) reasonList.toArray(new String[0]);
		} 
	}
}
