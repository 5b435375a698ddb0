package com.zenlatix.ds.common.xmlfw;

import com.zenlatix.ds.common.xmlfw.xml.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * <p>
 * {@link StructuredData} is an interface indicating a structured data like an XML document.
 * </p>
 */
public interface StructuredData {

  /**
   * Returns {@link XmlParser}.
   */
  public XmlParser getXmlParser() throws Exception;

  /**
   * Returns XML {@link Document} object.
   */
  public Document getXmlDocument() throws Exception;

  /**
   * Returns XML {@link InputStream}. If this stream has an encoding, then the stream should have BOM (Byte Order
   * Mark).
   */
  public InputStream getXmlInputStream() throws Exception;

  /**
   * Dumps this data to "${path}/${name-of-data-holder-instance}.xml".
   * 
   * @param dumpPath
   */
  public void dump(String dumpPath) throws Exception;

}
