/*
 * Stand-in for a Xuras inicio server, which cannot be had here: a tiny HTTP endpoint (JDK
 * com.sun.net.httpserver) taking the stand-in client's SOAP calls for one application path and
 * keeping the documents in memory. Query syntax (stand-in's own): "*" for all documents, or
 * conditions "name=value" joined by " and ", where name is id, type, formId, title, publisher,
 * parent or a property name.
 */
package jp.co.beacon_it.inicio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.beacon_it.inicio.client.soap.api.InicioFault;
import jp.co.beacon_it.inicio.client.soap.api.SoapEnvelope;
import jp.co.beacon_it.inicio.client.soap.schema.Document;

import org.w3c.dom.Element;

public class InicioStubServer implements HttpHandler {

    private final HttpServer server;
    private final String user;
    private final String password;
    private final Map<String, Document> documents = new LinkedHashMap<String, Document>();
    private int nextId = 1;

    /** Starts a server on 127.0.0.1 (free port) serving the application at "/" + appName. */
    public InicioStubServer(String appName, String user, String password) throws Exception {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/" + appName, this);
        server.start();
    }

    /** "http://127.0.0.1:port" (the host part of the URL). */
    public String getHostUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized Map<String, Document> getDocuments() {
        return documents;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange ex) {
        SoapEnvelope res;
        int status = 200;
        try {
            res = new SoapEnvelope();
            try {
                InputStream in = ex.getRequestBody();
                SoapEnvelope req = new SoapEnvelope(in);
                Element auth = req.getHeader() == null ? null : SoapEnvelope.child(req.getHeader(), "auth");
                if (auth == null || !user.equals(auth.getAttribute("user")) || !password.equals(auth.getAttribute("password"))) {
                    throw new InicioFault("authentication failed for user [" + (auth == null ? "" : auth.getAttribute("user")) + "]");
                }
                Element call = req.getBodyElement();
                synchronized (this) {
                    answer(call, res.addBodyElement(call.getLocalName() + "Response"));
                }
            } catch (Exception e) {
                res = new SoapEnvelope();
                res.addFault(e.getMessage());
                status = 500;
            }
            byte[] bytes = res.toBytes();
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    private void answer(Element call, Element result) throws Exception {
        String op = call.getLocalName();
        if (op.equals("testConnection")) {
            return;
        } else if (op.equals("queryDocuments")) {
            for (Document d : query(arg(call, "query"))) {
                SoapEnvelope.addText(result, "meta", null).setAttribute("id", d.getId());
            }
        } else if (op.equals("getDocument")) {
            Document d = documents.get(arg(call, "id"));
            if (d != null) result.appendChild(d.toElement(result.getOwnerDocument()));
        } else if (op.equals("getAttachment")) {
            Object[] a = existing(arg(call, "id")).attachment(arg(call, "name"));
            if (a != null) {
                Element e = SoapEnvelope.addText(result, "attachment", Base64.getEncoder().encodeToString((byte[]) a[1]));
                e.setAttribute("name", arg(call, "name"));
                e.setAttribute("contentType", (String) a[0]);
            }
        } else if (op.equals("insertDocument")) {
            Document d = Document.fromElement(SoapEnvelope.child(call, "document"));
            d.assignId(String.valueOf(nextId++), new Date());
            documents.put(d.getId(), d);
            result.setAttribute("id", d.getId());
        } else if (op.equals("updateDocument")) {
            Document d = Document.fromElement(SoapEnvelope.child(call, "document"));
            Document old = existing(d.getId());
            d.assignId(old.getId(), old.getCreateDate());
            documents.put(d.getId(), d);
            result.setAttribute("id", d.getId());
        } else if (op.equals("deleteDocument")) {
            documents.remove(existing(arg(call, "id")).getId());
        } else {
            throw new InicioFault("unknown operation [" + op + "]");
        }
    }

    private Document existing(String id) throws InicioFault {
        Document d = documents.get(id);
        if (d == null) throw new InicioFault("no document [" + id + "]");
        return d;
    }

    private List<Document> query(String query) throws InicioFault {
        List<Document> hits = new ArrayList<Document>();
        String q = query == null ? "" : query.trim();
        for (Document d : documents.values()) {
            boolean match = true;
            if (!q.equals("*")) {
                for (String cond : q.split("\\s+and\\s+")) {
                    int eq = cond.indexOf('=');
                    if (eq < 0) throw new InicioFault("invalid query [" + query + "]");
                    String name = cond.substring(0, eq).trim();
                    String value = cond.substring(eq + 1).trim();
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    match &= value.equals(field(d, name));
                }
            }
            if (match) hits.add(d);
        }
        return hits;
    }

    private static String field(Document d, String name) {
        if (name.equals("id")) return d.getId();
        if (name.equals("type")) return d.getType();
        if (name.equals("formId")) return d.getFormId();
        if (name.equals("title")) return d.getTitle();
        if (name.equals("publisher")) return d.getPublisher();
        if (name.equals("parent")) return d.getParents().length == 0 ? null : d.getParents()[0];
        return (String) d.getProperties().get(name);
    }

    private static String arg(Element call, String name) {
        Element e = SoapEnvelope.child(call, name);
        return e == null ? null : e.getTextContent();
    }
}
