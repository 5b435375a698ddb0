/*
 * Applies an XSLT stylesheet to a DOM document with Xalan and returns the result as a newly parsed
 * DOM document. The stream overload parses the stylesheet with XMLUtil.parse and hands it to the
 * document overload. The document overload runs convertImpl and turns every failure except
 * XMLException into an XMLException. convertImpl transforms into a DOMResult, serializes that node
 * to bytes with ToXMLStream, then parses those bytes again, so callers get a document built by
 * XMLUtil.parse rather than the transformer's own result node.
 */
package com.zenlatix.ds.common.fw.xml;

import org.apache.xalan.processor.TransformerFactoryImpl;
import org.apache.xalan.transformer.TransformerImpl;

/**
 * XSLT変換に関するUtilクラスです。<BR>
 */
public class XSLTUtil {
	
	/** private.(インスタンス不可) */
	private XSLTUtil() {
	}

	
	/**
	 * 指定のXMLをXSLTに基づき、変換します。
	 * @param source 元のXMLのドキュメント
	 * @param xslt XSLTのドキュメント
	 * @return 変換された結果のXMLのドキュメント
	 * @exception XMLException
	 */
	public static org.w3c.dom.Document convert(org.w3c.dom.Document source, org.w3c.dom.Document xslt) throws XMLException {
		try {
			return convertImpl(source, xslt);
		} catch (XMLException err) {
			// An XMLException raised inside convertImpl passes through unchanged so it is not
			// wrapped a second time.
			throw err;
		} catch (Exception err) {
			// Other failures become an XMLException with the original as cause, including the
			// IllegalArgumentException for a null stylesheet and any cause unwrapped from a
			// TransformerException.
			throw new XMLException("convert failed.", err);
		}
	}
	
	/**
	 * 指定のXMLをXSLTに基づき、変換します。
	 * @param source 元のXMLのドキュメント
	 * @param xsltIn XSLTの入力ストリーム
	 * @return 変換された結果のXMLのドキュメント
	 */
	public static org.w3c.dom.Document convert(org.w3c.dom.Document source, java.io.InputStream xsltIn) throws XMLException {
		// This check runs outside any try, so a null stream reaches the caller as a plain
		// IllegalArgumentException and is not wrapped.
		if (xsltIn == null) throw new IllegalArgumentException("xsltIn is null.");
		org.w3c.dom.Document xslt = com.zenlatix.ds.common.fw.xml.XMLUtil.parse(new org.xml.sax.InputSource(xsltIn));
		return convert(source, xslt);
	}
	
	/**
	 * 指定のXMLをXSLTに基づき、変換します。
	 * @param source 元のXMLのドキュメント
	 * @param xslt XSLTのドキュメント
	 * @return 変換された結果のXMLのドキュメント
	 */
	private static org.w3c.dom.Document convertImpl(org.w3c.dom.Document source, org.w3c.dom.Document xslt) throws Exception {
		if (xslt == null) throw new IllegalArgumentException("xslt is null.");
		
		try {
			javax.xml.transform.dom.DOMResult result = new javax.xml.transform.dom.DOMResult();
			
			TransformerFactoryImpl xsltFactory = new TransformerFactoryImpl();
			// A new factory is built on each call, so this incremental feature setting applies
			// only to this conversion.
			xsltFactory.setAttribute("http://xml.apache.org/xalan/features/incremental", Boolean.TRUE);
			TransformerImpl transformer = (TransformerImpl)xsltFactory.newTransformer(new javax.xml.transform.dom.DOMSource(xslt));
			transformer.transform(new javax.xml.transform.dom.DOMSource(source), result);
			
			java.io.ByteArrayOutputStream byteOut = new java.io.ByteArrayOutputStream();
			org.apache.xml.serializer.ToXMLStream stream = new org.apache.xml.serializer.ToXMLStream();
			stream.setOutputStream(byteOut);
			stream.serialize(result.getNode());
			
			// The bytes are parsed a second time so the returned document comes from the same
			// parser as other documents.
			return com.zenlatix.ds.common.fw.xml.XMLUtil.parse(new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(byteOut.toByteArray())));
		} catch (javax.xml.transform.TransformerException err) {
			// 変換時の原因例外があればそれを投げる
			Throwable t = err.getCause();
			// When the TransformerException wraps an Exception, that cause is thrown in its place;
			// if the cause is null or an Error, the TransformerException itself is rethrown.
			if (t instanceof Exception) throw (Exception)t;
			throw err;
		}
	}
	
}
