package com.zenlatix.ds.common.xmlfw;

import com.zenlatix.ds.common.dp.InputDataNotFoundException;
import com.zenlatix.ds.common.dp.InvalidInputTypeException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.fw.xml.XPathUtil;
import com.zenlatix.ds.common.xmlfw.xml.XmlDataUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.apache.xml.dtm.ref.DTMNodeProxy;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlFrameworkUtil {

  public static InputStream getInputStream(Object data) throws Exception {
    if (data == null) {
      throw new InputDataNotFoundException();
    } else if (data instanceof StructuredData) {
      StructuredData dat = (StructuredData) data;
      return dat.getXmlInputStream();
    } else {
      // Other inputs are turned into a Document and then serialized back to bytes.
      Document doc = toDocument(data);
      return new ByteArrayInputStream(XMLUtil.toBytes(doc));
    }
  }

  public static Reader getReader(Object data) throws Exception {
    if (data == null) {
      throw new InputDataNotFoundException();
    } else if (data instanceof StructuredData) {
      InputStream in = null;
      String encoding = null;

      // This first stream is used only to sniff the declared encoding; it is closed, and a fresh
      // stream is opened below so the Reader starts at the first byte.
      try {
        in = getInputStream(data);
        byte[] header = new byte[1024];
        // One read may fill fewer than 1024 bytes; the rest of header then stays zero.
        in.read(header);
        encoding = XMLUtil.getDeclaredEncoding(header);
      } finally {
        if (in != null) {
          in.close();
        }
      }

      // This asks the StructuredData for its stream a second time, so the implementation must be
      // able to supply its data more than once.
      return new InputStreamReader(getInputStream(data), encoding);
    } else {
      Document doc = toDocument(data);
      // The Document is serialized to a String, so no byte encoding has to be chosen here.
      return new StringReader(XMLUtil.toString(doc));
    }
  }

  public static Document toDocument(Object data) throws Exception {
    if (data == null) {
      throw new InputDataNotFoundException();
    } else if (data instanceof StructuredData) {
      StructuredData dat = (StructuredData) data;
      return dat.getXmlDocument();
    } else if (data instanceof Document) {
      return (Document) data;
    } else if (data instanceof byte[]) {
      return XMLUtil.parseStream(new ByteArrayInputStream((byte[]) data));
    } else if (data instanceof String) {
      return XMLUtil.parseString((String) data);
    } else {
      throw new InvalidInputTypeException(data.getClass().getName());
    }
  }

  public static Source toSource(Object data) throws Exception {
    if (data instanceof StructuredData) {
      StructuredData dat = (StructuredData) data;
      return new DOMSource(dat.getXmlDocument());
    } else {
      Document doc = toDocument(data);
      return new DOMSource(doc);
    }
  }

  public static NodeList selectNodeList(Object data, String xPathExpr) throws Exception {
    Assert.notNull(data, "data");
    Assert.notNullNorBlank(xPathExpr, "xPathExpr");

    try {
      if (data instanceof StructuredData) {
        StructuredData dat = (StructuredData) data;
        Document doc = dat.getXmlDocument();
        return XPathUtil.selectNodeList(doc, xPathExpr);
      } else {
        Document doc = toDocument(data);
        return XPathUtil.selectNodeList(doc, xPathExpr);
      }
    } catch (Throwable t) {
      // throwDetailException is expected to throw; the AssertionException only meets Java's rule
      // that this path must end in a return or a throw.
      XmlDataUtil.throwDetailException(t);
      throw new AssertionException("does not come to this stage.");
    }
  }

  // For each node matched by parentXPathExpr, selects the first node matched by childXPathExpr (null if none).
  public static NodeList selectNodeList(Object data, String parentXPathExpr, String childXPathExpr) throws Exception {
    Assert.notNull(data, "data");
    Assert.notNullNorBlank(parentXPathExpr, "parentXPathExpr");
    Assert.notNullNorBlank(childXPathExpr, "childXPathExpr");

    try {
      List resultNodeList = new ArrayList();
      NodeList parentList = selectNodeList(data, parentXPathExpr);
      int i = 0, length = parentList.getLength();
      for (; i < length; i++) {
        Node parentNode = parentList.item(i);
        Node resultNode = null;
        if (parentNode instanceof DTMNodeProxy) {
          NodeList nodeList = selectNodeList(parentNode, childXPathExpr);
          if (0 < nodeList.getLength()) {
            resultNode = nodeList.item(0);
          }
        } else {
          // Other nodes go straight to XPathUtil.selectFirstNode.
          resultNode = XPathUtil.selectFirstNode(parentNode, childXPathExpr);
        }
        // A null is added when nothing matches, so the result stays index-aligned with parentList:
        // for parents [p0, p1], where only p1 has a child c, the result is [null, c].
        resultNodeList.add(resultNode);
      }

      return XMLUtil.toNodeList((Node[]) resultNodeList.toArray(new Node[0]));
    } catch (Throwable t) {
      XmlDataUtil.throwDetailException(t);
      throw new AssertionException("does not come to this stage.");
    }
  }

}
