/*
 * Stand-in for a NeoCore XMS XML database server, which cannot be had here: a tiny HTTP/XML
 * server (JDK com.sun.net.httpserver) on 127.0.0.1 keeping stored XML documents in memory and
 * answering XPath queries (JDK javax.xml.xpath). Protocol (the stand-in's own, spoken by
 * com.zenlatix.ds.dp.modules.adapter.neocore.NeoCoreHttpClient):
 *   POST /login   body "user\npassword"              -> <Login-Results sid=".."/>
 *   GET  /logout?sid=
 *   POST /query?sid=&type=query|tree|flat[&start=&max=]  body XPath
 *        query: <Query-Results count="n">matched nodes</Query-Results>
 *        tree:  <Tree-Results count="n">element skeletons of the matched nodes</Tree-Results>
 *        flat:  <Flat-Results count="n"><line path="/a/b">text</line>..</Flat-Results>
 *   POST /store?sid=&schema=&name=  body XML document -> <Store-Results count="1" doc-id="n"/>
 *   POST /insert|/modify?sid=&target=XPath  body XML fragment (appended to / replacing each
 *        matched element)                       -> <Insert-Results count="n"/> / <Modify-Results ../>
 *   POST /delete|/copy?sid=&target=XPath (matched nodes removed / stored as new documents)
 * Bodies are in the charset named by the request's Content-Type; errors answer HTTP 4xx/5xx with
 * <Error>message</Error>.
 */
package neocore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NeoCoreStubServer implements HttpHandler {

    private final HttpServer server;
    private final String user;
    private final String password;
    private final Set<String> sessions = new HashSet<String>();
    private final Map<Integer, Document> documents = new LinkedHashMap<Integer, Document>();
    private int lastDocId;

    /** Starts on 127.0.0.1 on a free port. */
    public NeoCoreStubServer(String user, String password) throws Exception {
        this.user = user;
        this.password = password;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized int getDocumentCount() {
        return documents.size();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange ex) {
        int status = 200;
        String charset = "UTF-8";
        String answer;
        try {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.contains("charset=")) charset = ct.substring(ct.indexOf("charset=") + 8).trim();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n = in.read(buf); n != -1; n = in.read(buf)) body.write(buf, 0, n);
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                answer = answer(path, params, body.toByteArray(), charset);
            }
        } catch (Failure f) {
            status = f.status;
            answer = "<Error>" + escape(f.getMessage()) + "</Error>";
        } catch (Exception e) {
            status = 500;
            answer = "<Error>" + escape(String.valueOf(e)) + "</Error>";
        }
        try {
            byte[] bytes = ("<?xml version=\"1.0\" encoding=\"" + charset + "\"?>" + answer).getBytes(charset);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset);
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            ex.close();
        }
    }

    private String answer(String path, Map<String, String> p, byte[] body, String charset) throws Exception {
        if (path.equals("/login")) {
            String[] up = new String(body, charset).split("\n", 2);
            if (up.length != 2 || !user.equals(up[0]) || !password.equals(up[1])) {
                throw new Failure(401, "login failed for user [" + up[0] + "]");
            }
            String sid = UUID.randomUUID().toString();
            sessions.add(sid);
            return "<Login-Results sid=\"" + sid + "\"/>";
        }
        if (!sessions.contains(p.get("sid"))) throw new Failure(403, "not logged in");
        if (path.equals("/logout")) {
            sessions.remove(p.get("sid"));
            return "<Logout-Results/>";
        }
        if (path.equals("/query")) {
            List<Node> hits = select(new String(body, charset));
            int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
            int max = p.containsKey("max") ? Integer.parseInt(p.get("max")) : hits.size();
            hits = hits.subList(Math.min(start, hits.size()), Math.min(start + max, hits.size()));
            String type = p.get("type");
            StringBuilder sb = new StringBuilder();
            for (Node n : hits) {
                if (type.equals("tree")) sb.append(skeleton(n));
                else if (type.equals("flat")) lines(n, "", sb);
                else sb.append(n instanceof Element ? serialize(n) : "<value>" + escape(n.getTextContent()) + "</value>");
            }
            String root = type.equals("tree") ? "Tree-Results" : type.equals("flat") ? "Flat-Results" : "Query-Results";
            return "<" + root + " count=\"" + hits.size() + "\">" + sb + "</" + root + ">";
        }
        if (path.equals("/store")) {
            Document d = parse(body);
            if (p.get("schema") != null && p.get("schema").length() > 0) d.getDocumentElement().setAttribute("neo-schema", p.get("schema"));
            documents.put(++lastDocId, d);
            return "<Store-Results count=\"1\" doc-id=\"" + lastDocId + "\"/>";
        }
        String target = p.get("target");
        List<Node> hits = select(target);
        if (path.equals("/insert") || path.equals("/modify")) {
            Element fragment = parse(body).getDocumentElement();
            for (Node n : hits) {
                Node copy = n.getOwnerDocument().importNode(fragment, true);
                if (path.equals("/insert")) n.appendChild(copy);
                else if (n.getParentNode() instanceof Document) replaceDocument((Document) n.getParentNode(), copy);
                else n.getParentNode().replaceChild(copy, n);
            }
            String root = path.equals("/insert") ? "Insert-Results" : "Modify-Results";
            return "<" + root + " count=\"" + hits.size() + "\"/>";
        }
        if (path.equals("/delete")) {
            for (Node n : hits) {
                if (n.getParentNode() instanceof Document) documents.values().remove(n.getParentNode());
                else if (n instanceof Attr) ((Attr) n).getOwnerElement().removeAttributeNode((Attr) n);
                else n.getParentNode().removeChild(n);
            }
            return "<Delete-Results count=\"" + hits.size() + "\"/>";
        }
        if (path.equals("/copy")) {
            for (Node n : hits) {
                Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                d.appendChild(d.importNode(n, true));
                documents.put(++lastDocId, d);
            }
            return "<Copy-Results count=\"" + hits.size() + "\"/>";
        }
        throw new Failure(404, "unknown command " + path);
    }

    private void replaceDocument(Document d, Node root) {
        d.replaceChild(root, d.getDocumentElement());
    }

    private List<Node> select(String xpath) throws Exception {
        if (xpath == null || xpath.trim().length() == 0) throw new Failure(400, "empty query");
        List<Node> hits = new ArrayList<Node>();
        for (Document d : new ArrayList<Document>(documents.values())) {
            NodeList l;
            try {
                l = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath.trim(), d, XPathConstants.NODESET);
            } catch (Exception e) {
                throw new Failure(400, "invalid query [" + xpath + "]: " + e.getMessage());
            }
            for (int i = 0; i < l.getLength(); i++) hits.add(l.item(i));
        }
        return hits;
    }

    private static String skeleton(Node n) {
        if (!(n instanceof Element)) return "";
        StringBuilder sb = new StringBuilder("<").append(n.getNodeName()).append('>');
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) sb.append(skeleton(c));
        return sb.append("</").append(n.getNodeName()).append('>').toString();
    }

    private static void lines(Node n, String parent, StringBuilder sb) {
        if (!(n instanceof Element)) {
            sb.append("<line path=\"").append(escape(parent)).append("\">").append(escape(n.getTextContent())).append("</line>");
            return;
        }
        String path = parent + "/" + n.getNodeName();
        boolean hasElement = false;
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                hasElement = true;
                lines(c, path, sb);
            }
        }
        if (!hasElement) {
            sb.append("<line path=\"").append(escape(path)).append("\">").append(escape(n.getTextContent())).append("</line>");
        }
    }

    private static Document parse(byte[] body) throws Exception {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        } catch (org.xml.sax.SAXException e) {
            throw new Failure(400, "not well-formed XML: " + e.getMessage());
        }
    }

    private static String serialize(Node n) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(n), new StreamResult(w));
        return w.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> m = new HashMap<String, String>();
        if (query == null) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
