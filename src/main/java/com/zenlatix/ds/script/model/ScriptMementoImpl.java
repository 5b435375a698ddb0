package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds a script's own MementoObject together with child component mementos grouped by a type
 * string, and converts both to and from XML. Serialization writes a "script" element holding the
 * script memento, followed by one "children" element per group whose "type" attribute names the
 * group. Deserialization walks the same layout back into a fresh MementoObject and the group map.
 * Groups come out in HashMap iteration order, so the order of "children" elements between runs is
 * not fixed.
 */
class ScriptMementoImpl implements ScriptMemento {

    private static final String ELEM_SCRIPT = "script";
    private static final String ELEM_NAME = "name";
    private static final String ELEM_DESCRIPTION = "description";
    private static final String ELEM_CHILDREN = "children";
    private static final String ATTR_CHILDREN_TYPE = "type";

    private MementoObject memento;
    /**
     * Maps each type string to a Set of MementoImpl; a group exists only once it has been asked
     * for or filled.
     */
    private Map children = new HashMap();

    ScriptMementoImpl(MementoObject memento) {
        this.memento = memento;
    }

    /**
     * XML parse errors are rethrown as MementoDeserializationException; the stream is read fully
     * before any state is filled.
     */
    ScriptMementoImpl(InputStream in) throws IOException, ScriptModelException {
        Assert.notNull(in, "InputStream");

        this.memento = new MementoObject();
        try {
            deserialize(XMLUtil.parseStream(in).getDocumentElement());
        } catch (XMLException e) {
            throw new MementoDeserializationException(e);
        }
    }

    ScriptMementoImpl(Document doc) throws ScriptModelException {
        Assert.notNull(doc, "Document");

        this.memento = new MementoObject();
        deserialize(doc.getDocumentElement());
    }

    MementoObject getMemento() {
        return memento;
    }

    /**
     * An absent group is created empty and stored, so callers can add to the returned set and see
     * the change kept in this memento.
     */
    Set getChildren(String type) {
        Set set = (Set)children.get(type);
        if (set == null) {
            set = new HashSet();
            children.put(type, set);
        }
        return set;
    }

    void addChild(String type, MementoImpl child) {
        Set set = (Set)children.get(type);
        if (set == null) {
            set = new HashSet();
            children.put(type, set);
        }
        set.add(child);
    }

    /**
     * The built document is printed to the stream only after the whole tree is ready, so a model
     * error leaves nothing written.
     */
    public void serialize(OutputStream out) throws IOException, ScriptModelException {
        Assert.notNull(out, "OutputStream");

        try {
            Document doc = XMLUtil.createDocument();
            Element root = serialize(doc);
            doc.appendChild(root);
            XMLUtil.print(out, doc);
        } catch (XMLException e) {
            throw new MementoSerializationException(e);
        }
    }

    Element serialize(Document doc) throws ScriptModelException {
        Element elem = doc.createElement(ELEM_SCRIPT);
        serialize(doc, elem);
        return elem;
    }

    private void serialize(Document doc, Element elem) throws ScriptModelException {
        elem.appendChild(memento.serialize(doc));
        Iterator i = children.keySet().iterator();
        while (i.hasNext()) {
            String type = (String)i.next();
            Element childrenElement = doc.createElement(ELEM_CHILDREN);
            childrenElement.setAttribute(ATTR_CHILDREN_TYPE, type);
            elem.appendChild(childrenElement);

            Iterator ii = ((Set)children.get(type)).iterator();
            while (ii.hasNext()) {
                MementoImpl memento = (MementoImpl)ii.next();
                childrenElement.appendChild(memento.serialize(doc));
            }
        }
    }

    /**
     * The root element's tag is not checked; only its direct "memento" and "children" elements are
     * read, and any other elements or text nodes are skipped.
     */
    private void deserialize(Element elem) {
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)node;
                String tag = e.getTagName();
                if (tag.equals("memento")) {
                    memento.deserialize(e);
                } else if (tag.equals(ELEM_CHILDREN)) {
                    Set set = deserializeChildren(e);
                    String type = e.getAttribute(ATTR_CHILDREN_TYPE);
                    // The children are parsed before the type is checked, so a blank type fails
                    // only after that work. A second group with the same type replaces the first.
                    Assert.notNullNorBlank(type, "type");
                    children.put(type, set);
                }
            }
        }
    }

    /**
     * Only direct "memento" elements become child mementos; anything else inside a group is
     * ignored.
     */
    private Set deserializeChildren(Element elem) {
        Set set = new HashSet();
        for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element)child;
                if (e.getTagName().equals("memento")) {
                    set.add(new MementoImpl(e));
                }
            }
        }
        return set;
    }
}
