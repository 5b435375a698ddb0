/*
 * Stand-in for the Xuras inicio SOAP client library (jp.co.beacon_it.inicio.client.soap), which no
 * registry serves: one inicio document with its properties and attachments, and its XML form on
 * the wire (used by the stand-in client and the stand-in server alike).
 */
package jp.co.beacon_it.inicio.client.soap.schema;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Document {

    private String id;
    private final String type;
    private final String formId;
    private Date createDate;
    private String title;
    private String description;
    private String publisher;
    private String contents;
    private String[] parents = new String[0];
    private final Map<String, String> properties = new LinkedHashMap<String, String>();
    /** name -> { content type, bytes } */
    private final Map<String, Object[]> attachments = new LinkedHashMap<String, Object[]>();

    public Document(String type, String formId) {
        this.type = type;
        this.formId = formId;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getFormId() { return formId; }
    public Date getCreateDate() { return createDate; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPublisher() { return publisher; }
    public String getContents() { return contents; }
    public Map getProperties() { return properties; }
    public String[] getParents() { return parents; }

    public String[] getAttachmentNames() {
        return attachments.keySet().toArray(new String[attachments.size()]);
    }

    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public void setContents(String contents) { this.contents = contents; }
    public void setParents(String[] parents) { this.parents = parents == null ? new String[0] : parents; }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public void addAttachment(String name, String contentType, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n = in.read(buf); n != -1; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        attachments.put(name, new Object[] { contentType, out.toByteArray() });
    }

    public void deleteAttachment(String name) {
        attachments.remove(name);
    }

    // ---- wire form (stand-in's own) ----

    /** Content type and bytes of an attachment, or null. */
    public Object[] attachment(String name) {
        return attachments.get(name);
    }

    public void assignId(String id, Date createDate) {
        this.id = id;
        this.createDate = createDate;
    }

    public Element toElement(org.w3c.dom.Document owner) {
        Element e = owner.createElementNS(null, "document");
        if (id != null) e.setAttribute("id", id);
        if (type != null) e.setAttribute("type", type);
        if (formId != null) e.setAttribute("formId", formId);
        if (createDate != null) e.setAttribute("createDate", String.valueOf(createDate.getTime()));
        text(e, "title", title);
        text(e, "description", description);
        text(e, "publisher", publisher);
        text(e, "contents", contents);
        for (String p : parents) {
            text(e, "parent", p);
        }
        for (Map.Entry<String, String> p : properties.entrySet()) {
            text(e, "property", p.getValue()).setAttribute("name", p.getKey());
        }
        for (Map.Entry<String, Object[]> a : attachments.entrySet()) {
            Element ae = text(e, "attachment", Base64.getEncoder().encodeToString((byte[]) a.getValue()[1]));
            ae.setAttribute("name", a.getKey());
            ae.setAttribute("contentType", (String) a.getValue()[0]);
        }
        return e;
    }

    public static Document fromElement(Element e) {
        Document d = new Document(attr(e, "type"), attr(e, "formId"));
        d.id = attr(e, "id");
        String cd = attr(e, "createDate");
        d.createDate = cd == null ? null : new Date(Long.parseLong(cd));
        List<String> parents = new ArrayList<String>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element c = (Element) n;
            String v = c.hasAttribute("null") ? null : c.getTextContent();
            String name = c.getLocalName() == null ? c.getTagName() : c.getLocalName();
            if (name.equals("title")) d.title = v;
            else if (name.equals("description")) d.description = v;
            else if (name.equals("publisher")) d.publisher = v;
            else if (name.equals("contents")) d.contents = v;
            else if (name.equals("parent")) parents.add(v);
            else if (name.equals("property")) d.properties.put(c.getAttribute("name"), v);
            else if (name.equals("attachment")) d.attachments.put(c.getAttribute("name"),
                    new Object[] { c.getAttribute("contentType"), Base64.getDecoder().decode(v.trim()) });
        }
        d.parents = parents.toArray(new String[parents.size()]);
        return d;
    }

    private static String attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static Element text(Element parent, String name, String value) {
        Element c = parent.getOwnerDocument().createElementNS(null, name);
        if (value == null) c.setAttribute("null", "true");
        else c.setTextContent(value);
        parent.appendChild(c);
        return c;
    }
}
