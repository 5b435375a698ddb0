package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectSchemaXML extends ProjectSchema {
    public static final String XML_FILE_NAME = "project.xml";
    private static final String KEY_ROOT = "project";
    private static final String KEY_PROJECT_CONF = "conf";
    private static final String KEY_ENTRIES = "entries";

    private Map<String, Attributes> entries = new HashMap<String, Attributes>();

    public Set<String> keySet() {
        return entries.keySet();
    }

    public Attributes getEntry(String id) {
        return entries.get(id);
    }

    public void addEntry(String id, Attributes attr) {
        entries.put(id, attr);
    }

    /**
     * Each new wrapper retags its shared attributes as entry, and a blank id fails
     * ProjectSchemaEntry's check.
     */
    public Collection<ProjectSchemaEntry> toSchemaEntries() {
        List<ProjectSchemaEntry> l = new ArrayList<ProjectSchemaEntry>();
        for (String key : entries.keySet()) {
            l.add(new ProjectSchemaEntry(key, entries.get(key)));
        }
        return l;
    }

    public void addSchemaEntry(ProjectSchemaEntry entry) {
        entries.put(entry.getID(), entry.getAttributes());
    }

    public void load(InputStream in) throws XMLException, IOException, ProjectException {
        Assert.notNull(in, "InputStream");
        Document doc = null;
        doc = XMLUtil.parseStream(in);
        load(doc);
    }

    public void load(Document doc) throws ProjectException {
        Assert.notNull(doc, "Document");
        MementoObject memento = new MementoObject(KEY_ROOT);
        memento.deserialize(doc.getDocumentElement());

        // Replaces the inherited attributes with the conf node of the parsed document.
        setAttributes(memento.getAttributes().getAttributes(KEY_PROJECT_CONF));
        Attributes entryAttributes = memento.getAttributes().getAttributes(KEY_ENTRIES);
        for (Iterator i = entryAttributes.keySet().iterator(); i.hasNext();) {
            String key = (String)i.next();
            // Plain values under entries are skipped, and an id already in the map keeps its
            // existing attributes, so loading twice or after addEntry overwrites nothing.
            if (!entryAttributes.isAttributes(key)) {
                continue;
            }
            if (entries.containsKey(key)) {
                continue;
            }
            entries.put(key, entryAttributes.getAttributes(key));
        }
    }

    public void store(OutputStream out) throws XMLException, IOException, ProjectException {
        XMLUtil.print(out, toDocument());
    }

    public Document toDocument() throws XMLException {
        MementoObject memento = new MementoObject(KEY_ROOT);
        Attributes attr = getAttributes();
        if (attr != null) {
            // Skipped when no configuration is set, so a null attributes object does not stop
            // serialization.
            memento.getAttributes().getAttributes(KEY_PROJECT_CONF).copyAttributes(attr);
        }

        Attributes entriesAttrs = memento.getAttributes().getAttributes(KEY_ENTRIES);
        for (String key : entries.keySet()) {
            entriesAttrs.getAttributes(key).copyAttributes(entries.get(key));
        }
        Document doc = XMLUtil.createDocument();
        Element elem = memento.serialize(doc);
        doc.appendChild(elem);
        return doc;
    }
}
