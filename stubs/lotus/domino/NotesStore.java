/*
 * Stand-in for a Domino server's databases, which cannot be had here (no part of the Lotus API):
 * each database is an XML file under the directory named by the system property
 * "lotus.domino.stub.dir" (default: <java.io.tmpdir>/notes-stub), read once and kept in memory,
 * and written back whenever a document is saved or removed. File form:
 * <database title="..">
 *   <form name="Order" aliases="ord|o"><field name="Qty" type="768"/>..</form>
 *   <view name="Orders" selection='SELECT Form = "Order"'><column title="Qty" item="Qty"/>..</view>
 *   <document unid=".." noteid="2" parent=".."><item name="Qty" type="768"><v>3.0</v></item>
 *     <item name="Body" type="1"><attachment name="a.txt">(base64)</attachment></item></document>
 * </database>
 * Item types are the lotus.domino.Item codes; date values are milliseconds.
 */
package lotus.domino;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class NotesStore {

    private static final Map<String, Db> CACHE = new HashMap<String, Db>();

    private NotesStore() {
    }

    static File dir() {
        String d = System.getProperty("lotus.domino.stub.dir");
        return d != null ? new File(d) : new File(System.getProperty("java.io.tmpdir"), "notes-stub");
    }

    static Properties users() {
        File f = new File(dir(), "users.properties");
        if (!f.isFile()) return null;
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
        return p;
    }

    static synchronized Db load(String path) throws NotesException {
        if (path == null || path.trim().length() == 0) return null;
        File f = new File(dir(), path);
        if (!f.isFile()) return null;
        String key = f.getAbsolutePath();
        Db db = CACHE.get(key);
        if (db != null && db.lastModified == f.lastModified()) return db;
        try {
            DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
            Element root = fac.newDocumentBuilder().parse(f).getDocumentElement();
            db = new Db(f, path);
            db.title = root.getAttribute("title");
            for (Element e : children(root, "form")) {
                FormDef fd = new FormDef();
                fd.name = e.getAttribute("name");
                if (e.getAttribute("aliases").length() > 0) {
                    for (String a : e.getAttribute("aliases").split("\\|")) fd.aliases.add(a);
                }
                for (Element fe : children(e, "field")) {
                    fd.fields.put(fe.getAttribute("name"), Integer.valueOf(fe.getAttribute("type")));
                }
                db.forms.add(fd);
            }
            for (Element e : children(root, "view")) {
                ViewDef vd = new ViewDef();
                vd.name = e.getAttribute("name");
                vd.selection = e.getAttribute("selection");
                for (Element ce : children(e, "column")) {
                    vd.columns.add(new String[] { ce.getAttribute("title"), ce.getAttribute("item") });
                }
                db.views.add(vd);
            }
            for (Element e : children(root, "document")) {
                Doc d = new Doc();
                d.unid = e.getAttribute("unid");
                d.noteId = Integer.parseInt(e.getAttribute("noteid"));
                d.parent = e.getAttribute("parent");
                for (Element ie : children(e, "item")) {
                    ItemData it = new ItemData(Integer.parseInt(ie.getAttribute("type")));
                    for (Element ve : children(ie, "v")) {
                        String t = ve.getTextContent();
                        if (it.type == Item.NUMBERS) it.values.add(Double.valueOf(t));
                        else if (it.type == Item.DATETIMES) it.values.add(new DateTime(new Date(Long.parseLong(t))));
                        else it.values.add(t);
                    }
                    for (Element ae : children(ie, "attachment")) {
                        it.attachments.put(ae.getAttribute("name"), Base64.getDecoder().decode(ae.getTextContent().trim()));
                    }
                    d.items.put(ie.getAttribute("name"), it);
                }
                db.docs.put(d.unid, d);
                db.nextNoteId = Math.max(db.nextNoteId, d.noteId + 4);
            }
            db.lastModified = f.lastModified();
            CACHE.put(key, db);
            return db;
        } catch (Exception ex) {
            throw new NotesException(4005, "Unable to open database " + path + ": " + ex);
        }
    }

    static synchronized void save(Db db) throws NotesException {
        try {
            org.w3c.dom.Document x = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = x.createElement("database");
            root.setAttribute("title", db.title);
            x.appendChild(root);
            for (FormDef fd : db.forms) {
                Element e = add(root, "form");
                e.setAttribute("name", fd.name);
                e.setAttribute("aliases", String.join("|", fd.aliases));
                for (Map.Entry<String, Integer> f : fd.fields.entrySet()) {
                    Element fe = add(e, "field");
                    fe.setAttribute("name", f.getKey());
                    fe.setAttribute("type", f.getValue().toString());
                }
            }
            for (ViewDef vd : db.views) {
                Element e = add(root, "view");
                e.setAttribute("name", vd.name);
                e.setAttribute("selection", vd.selection);
                for (String[] c : vd.columns) {
                    Element ce = add(e, "column");
                    ce.setAttribute("title", c[0]);
                    ce.setAttribute("item", c[1]);
                }
            }
            for (Doc d : db.docs.values()) {
                Element e = add(root, "document");
                e.setAttribute("unid", d.unid);
                e.setAttribute("noteid", String.valueOf(d.noteId));
                e.setAttribute("parent", d.parent == null ? "" : d.parent);
                for (Map.Entry<String, ItemData> i : d.items.entrySet()) {
                    Element ie = add(e, "item");
                    ie.setAttribute("name", i.getKey());
                    ie.setAttribute("type", String.valueOf(i.getValue().type));
                    for (Object v : i.getValue().values) {
                        Element ve = add(ie, "v");
                        ve.setTextContent(v instanceof DateTime ? String.valueOf(((DateTime) v).toJavaDate().getTime()) : String.valueOf(v));
                    }
                    for (Map.Entry<String, byte[]> a : i.getValue().attachments.entrySet()) {
                        Element ae = add(ie, "attachment");
                        ae.setAttribute("name", a.getKey());
                        ae.setTextContent(Base64.getEncoder().encodeToString(a.getValue()));
                    }
                }
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(x), new StreamResult(db.file));
            db.lastModified = db.file.lastModified();
        } catch (NotesException ne) {
            throw ne;
        } catch (Exception ex) {
            throw new NotesException(4000, "Unable to write database " + db.path + ": " + ex);
        }
    }

    private static Element add(Element parent, String name) {
        Element e = parent.getOwnerDocument().createElement(name);
        parent.appendChild(e);
        return e;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) l.add((Element) n);
        }
        return l;
    }

    static final class Db {
        final File file;
        final String path;
        String title = "";
        long lastModified;
        int nextNoteId = 0x8F6;
        final List<FormDef> forms = new ArrayList<FormDef>();
        final List<ViewDef> views = new ArrayList<ViewDef>();
        final Map<String, Doc> docs = new LinkedHashMap<String, Doc>();

        Db(File file, String path) {
            this.file = file;
            this.path = path;
        }

        FormDef form(String name) {
            for (FormDef f : forms) {
                if (f.name.equalsIgnoreCase(name)) return f;
                for (String a : f.aliases) if (a.equalsIgnoreCase(name)) return f;
            }
            return null;
        }
    }

    static final class FormDef {
        String name;
        final List<String> aliases = new ArrayList<String>();
        final Map<String, Integer> fields = new LinkedHashMap<String, Integer>();
    }

    static final class ViewDef {
        String name;
        String selection;
        /** { title, item name } */
        final List<String[]> columns = new ArrayList<String[]>();
    }

    static final class Doc {
        String unid;
        int noteId;
        String parent;
        final Map<String, ItemData> items = new LinkedHashMap<String, ItemData>();

        Vector values(String item) {
            for (Map.Entry<String, ItemData> e : items.entrySet()) {
                if (e.getKey().equalsIgnoreCase(item)) return e.getValue().values;
            }
            return null;
        }
    }

    static final class ItemData {
        int type;
        final Vector values = new Vector();
        final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();

        ItemData(int type) {
            this.type = type;
        }
    }
}
