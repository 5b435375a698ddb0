/*
 * Stand-in for the Xuras inicio SOAP client library (jp.co.beacon_it.inicio.client.soap), which no
 * registry serves: SOAP 1.1 envelopes of the stand-in's own inicio calls, built and read with the
 * JDK's DOM (the served saaj-impl 1.3.28 cannot build messages on Java 17 without opening
 * java.xml internals).
 */
package jp.co.beacon_it.inicio.client.soap.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class SoapEnvelope {

    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String INICIO_NS = "urn:inicio";

    private final Document dom;
    private final Element header;
    private final Element body;

    /** A new empty envelope. */
    public SoapEnvelope() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        dom = f.newDocumentBuilder().newDocument();
        Element env = dom.createElementNS(SOAP_NS, "soap:Envelope");
        dom.appendChild(env);
        header = dom.createElementNS(SOAP_NS, "soap:Header");
        body = dom.createElementNS(SOAP_NS, "soap:Body");
        env.appendChild(header);
        env.appendChild(body);
    }

    /** An envelope read from a stream. */
    public SoapEnvelope(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        dom = f.newDocumentBuilder().parse(in);
        header = child(dom.getDocumentElement(), "Header");
        body = child(dom.getDocumentElement(), "Body");
        if (body == null) throw new InicioFault("not a SOAP envelope");
    }

    public Document getDom() { return dom; }
    public Element getHeader() { return header; }

    /** The one element in the body (the call, its response or a fault). */
    public Element getBodyElement() {
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    public Element addBodyElement(String localName) {
        Element e = dom.createElementNS(INICIO_NS, "ini:" + localName);
        body.appendChild(e);
        return e;
    }

    public void addFault(String message) {
        Element f = dom.createElementNS(SOAP_NS, "soap:Fault");
        Element code = dom.createElementNS(null, "faultcode");
        code.setTextContent("soap:Server");
        Element text = dom.createElementNS(null, "faultstring");
        text.setTextContent(message);
        f.appendChild(code);
        f.appendChild(text);
        body.appendChild(f);
    }

    /** The fault string when the body holds a fault, else null. */
    public String getFault() {
        Element e = getBodyElement();
        if (e == null || !SOAP_NS.equals(e.getNamespaceURI()) || !"Fault".equals(e.getLocalName())) return null;
        Element s = child(e, "faultstring");
        return s == null ? "" : s.getTextContent();
    }

    public static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String name = n.getLocalName() == null ? n.getNodeName() : n.getLocalName();
                if (name.equals(localName)) return (Element) n;
            }
        }
        return null;
    }

    public static Element addText(Element parent, String localName, String value) {
        Element e = parent.getOwnerDocument().createElementNS(null, localName);
        if (value != null) e.setTextContent(value);
        parent.appendChild(e);
        return e;
    }

    public byte[] toBytes() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(dom), new StreamResult(out));
        return out.toByteArray();
    }
}
