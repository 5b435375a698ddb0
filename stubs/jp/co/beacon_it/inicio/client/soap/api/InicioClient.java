/*
 * Stand-in for the Xuras inicio SOAP client library (jp.co.beacon_it.inicio.client.soap), which no
 * registry serves: a client that sends each call as a SOAP 1.1 request (HTTP POST) to the inicio
 * application URL and reads the response or the SOAP fault. Wire format and query syntax are the
 * stand-in's own (see jp.co.beacon_it.inicio.server.InicioStubServer).
 */
package jp.co.beacon_it.inicio.client.soap.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.DataSource;

import jp.co.beacon_it.inicio.client.soap.schema.Document;
import jp.co.beacon_it.inicio.client.soap.schema.Meta;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InicioClient {

    private final String url;
    private final String user;
    private final String password;

    public InicioClient(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public void testConnection() throws InicioFault {
        call("testConnection", null);
    }

    public Meta[] queryDocuments(String query) throws InicioFault {
        Element r = call("queryDocuments", new String[] { "query", query });
        List<Meta> metas = new ArrayList<Meta>();
        for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) metas.add(new Meta(((Element) n).getAttribute("id")));
        }
        return metas.toArray(new Meta[metas.size()]);
    }

    /** The document, or null when the server has none under the id. */
    public Document getDocument(String id) throws InicioFault {
        Element d = SoapEnvelope.child(call("getDocument", new String[] { "id", id }), "document");
        return d == null ? null : Document.fromElement(d);
    }

    public DataHandler getAttachment(String docId, String name) throws InicioFault {
        Element a = SoapEnvelope.child(call("getAttachment", new String[] { "id", docId, "name", name }), "attachment");
        if (a == null) throw new InicioFault("no attachment [" + name + "] in document [" + docId + "]");
        final String contentType = a.getAttribute("contentType");
        final String fileName = a.getAttribute("name");
        final byte[] data = Base64.getDecoder().decode(a.getTextContent().trim());
        return new DataHandler(new DataSource() {
            public String getContentType() { return contentType; }
            public InputStream getInputStream() { return new ByteArrayInputStream(data); }
            public String getName() { return fileName; }
            public OutputStream getOutputStream() throws IOException { throw new IOException("read only"); }
        });
    }

    /** Returns the id the server gave the new document. */
    public String insertDocument(Document doc) throws InicioFault {
        return call("insertDocument", null, doc).getAttribute("id");
    }

    /** Returns the id of the updated document. */
    public String updateDocument(Document doc, String comment) throws InicioFault {
        return call("updateDocument", new String[] { "comment", comment }, doc).getAttribute("id");
    }

    public void deleteDocument(String id) throws InicioFault {
        call("deleteDocument", new String[] { "id", id });
    }

    private Element call(String op, String[] args) throws InicioFault {
        return call(op, args, null);
    }

    private Element call(String op, String[] args, Document doc) throws InicioFault {
        try {
            SoapEnvelope req = new SoapEnvelope();
            Element auth = req.getDom().createElementNS(SoapEnvelope.INICIO_NS, "ini:auth");
            auth.setAttribute("user", user == null ? "" : user);
            auth.setAttribute("password", password == null ? "" : password);
            req.getHeader().appendChild(auth);
            Element e = req.addBodyElement(op);
            for (int i = 0; args != null && i < args.length; i += 2) {
                SoapEnvelope.addText(e, args[i], args[i + 1]);
            }
            if (doc != null) e.appendChild(doc.toElement(req.getDom()));

            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            con.setRequestProperty("SOAPAction", "\"" + op + "\"");
            OutputStream out = con.getOutputStream();
            try {
                out.write(req.toBytes());
            } finally {
                out.close();
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            if (in == null) throw new InicioFault("HTTP " + status + " from " + url);
            SoapEnvelope res;
            try {
                res = new SoapEnvelope(in);
            } finally {
                in.close();
            }
            String fault = res.getFault();
            if (fault != null) throw new InicioFault(fault);
            return res.getBodyElement();
        } catch (InicioFault f) {
            throw f;
        } catch (Exception ex) {
            throw new InicioFault(ex.toString());
        }
    }
}
