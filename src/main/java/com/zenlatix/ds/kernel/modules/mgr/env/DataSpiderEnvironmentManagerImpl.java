/*
 * Keeps the server's environment variables in a name-sorted map and mirrors that map to an XML
 * file held by the file manager. The module framework calls setModuleContext first. Then init
 * looks up the session and file managers and fills the map through reload. Every change copies the
 * map, edits the copy, writes the whole copy through store, and only then swaps it in, so a failed
 * write leaves the in-memory variables as they were. All reads and changes run under one mutex;
 * reload parses outside it and swaps the result in under it.
 */
package com.zenlatix.ds.kernel.modules.mgr.env;

import com.zenlatix.ds.common.env.EnvironmentException;
import com.zenlatix.ds.common.env.EnvironmentVariable;
import com.zenlatix.ds.common.env.VariableAlreadyDefinedException;
import com.zenlatix.ds.common.env.VariableNotDefinedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The server's environment variables, kept in /etc/env.xml:
 * {@code <environment><variable name="..">value</variable>...</environment>}.
 */
public class DataSpiderEnvironmentManagerImpl implements ModuleComponent, EnvironmentManager {

    static final String ENV_FILE_PATH = "/etc/env.xml";

    private static final String ELEM_ROOT = "environment";
    private static final String ELEM_VARIABLE = "variable";
    private static final String ATTR_NAME = "name";

    private static final LogAPI log = ResourceManager.getInstance().createLogAPI("ds.mgr");

    /**
     * Guards vars and every read-modify-write of it; being a private object, no outside code can
     * lock on it and block these methods.
     */
    private final Object mutex = new Object();

    private ModuleContext context;
    private DataSpiderSessionManager sessionManager;
    private FileManager fileManager;

    /** name to value, in name order */
    private Map<String, String> vars = new TreeMap<String, String>();

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    /**
     * Needs setModuleContext to have run first, since it reads context; a read or parse failure in
     * reload makes init throw.
     */
    public void init() throws Exception {
        sessionManager = (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
        fileManager = (FileManager) context.getModuleProxy(FileManager.class);
        reload();
    }

    public void destroy() throws Exception {
    }

    public void defineVariable(EnvironmentVariable var) throws IOException, EnvironmentException {
        Assert.notNull(var, "EnvironmentVariable");
        // Names are checked before the lock is taken, so the file never gets a variable with a
        // null or blank name.
        Assert.notNullNorBlank(var.getName(), "name");
        synchronized (mutex) {
            // Defining an existing name fails with VariableAlreadyDefinedException and writes
            // nothing; changing a value goes through updateVariable.
            if (vars.containsKey(var.getName())) {
                throw new VariableAlreadyDefinedException(var.getName());
            }
            // The copy is edited so that vars changes only if store succeeds; a null value is
            // accepted here.
            Map<String, String> changed = new TreeMap<String, String>(vars);
            changed.put(var.getName(), var.getValue());
            store(changed);
        }
    }

    public EnvironmentVariable updateVariable(EnvironmentVariable var) throws IOException, EnvironmentException {
        Assert.notNull(var, "EnvironmentVariable");
        synchronized (mutex) {
            // getVariable throws VariableNotDefinedException for an unknown or null name, so an
            // update never creates a variable. Re-entering the same mutex is allowed by Java
            // monitors, and the returned old value is a new object that the change does not touch.
            EnvironmentVariable old = getVariable(var.getName());
            Map<String, String> changed = new TreeMap<String, String>(vars);
            changed.put(var.getName(), var.getValue());
            store(changed);
            return old;
        }
    }

    public EnvironmentVariable undefineVariable(String name) throws IOException, EnvironmentException {
        synchronized (mutex) {
            // An unknown name fails the same way, before anything is written.
            EnvironmentVariable old = getVariable(name);
            Map<String, String> changed = new TreeMap<String, String>(vars);
            changed.remove(name);
            store(changed);
            return old;
        }
    }

    public EnvironmentVariable[] getVariables() throws IOException, EnvironmentException {
        synchronized (mutex) {
            // Builds fresh EnvironmentVariable objects in the TreeMap's name order, e.g. names b
            // and a come back as a, b; callers changing them do not touch vars.
            EnvironmentVariable[] ret = new EnvironmentVariable[vars.size()];
            int i = 0;
            for (Iterator<Map.Entry<String, String>> it = vars.entrySet().iterator(); it.hasNext(); i++) {
                Map.Entry<String, String> e = it.next();
                ret[i] = newVariable(e.getKey(), e.getValue());
            }
            return ret;
        }
    }

    public EnvironmentVariable getVariable(String name) throws IOException, EnvironmentException {
        synchronized (mutex) {
            // The null test comes first because a TreeMap with natural ordering throws
            // NullPointerException on containsKey(null).
            if (name == null || !vars.containsKey(name)) {
                throw new VariableNotDefinedException(name);
            }
            return newVariable(name, vars.get(name));
        }
    }

    /**
     * Reads /etc/env.xml again; a missing file means no variables.
     */
    public void reload() throws IOException, EnvironmentException {
        try {
            // load runs inside doAsRoot, unlike store, which writes in the caller's session; the
            // unchecked cast relies on load returning its map.
            Map<String, String> loaded = (Map<String, String>) sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return load();
                }
            });
            // Only the swap is locked, so a slow read does not block readers, and a change stored
            // meanwhile is replaced by what was read.
            synchronized (mutex) {
                vars = loaded;
            }
        }
        catch (IOException e) {
            throw e;
        }
        catch (EnvironmentException e) {
            throw e;
        }
        catch (Exception e) {
            throw new EnvironmentException(e);
        }
    }

    /**
     * Name to value of every variable, for the expansion of %{name} in settings.
     */
    public Map getEnv() throws IOException, EnvironmentException {
        synchronized (mutex) {
            // Returns a HashMap copy, so callers may change it freely; name order is not kept.
            return new HashMap<String, String>(vars);
        }
    }

    private static EnvironmentVariable newVariable(String name, String value) {
        EnvironmentVariable var = new EnvironmentVariable(name);
        var.setValue(value);
        return var;
    }

    private Map<String, String> load() throws Exception {
        Map<String, String> map = new TreeMap<String, String>();
        if (!fileManager.exists(ENV_FILE_PATH)) {
            log.info(ENV_FILE_PATH + " is not found; no environment variables are defined.");
            return map;
        }
        InputStream in = fileManager.getInputStream(ENV_FILE_PATH);
        try {
            Element root = XMLUtil.parseStream(in).getDocumentElement();
            // getElementsByTagName matches variable elements at any depth and ignores the root's
            // name; when a name repeats, the later element overwrites the earlier in the map.
            NodeList list = root.getElementsByTagName(ELEM_VARIABLE);
            for (int i = 0; i < list.getLength(); i++) {
                Element elem = (Element) list.item(i);
                // getTextContent returns empty text for an element with no children, so a value
                // stored as null reads back as empty text rather than null.
                map.put(elem.getAttribute(ATTR_NAME), elem.getTextContent());
            }
        }
        finally {
            // The stream is closed even when parsing fails.
            in.close();
        }
        return map;
    }

    /**
     * Writes the given variables to /etc/env.xml, in the caller's session, and keeps them once
     * written.
     */
    private void store(Map<String, String> changed) throws IOException, EnvironmentException {
        try {
            Document doc = XMLUtil.createDocument();
            Element root = doc.createElement(ELEM_ROOT);
            doc.appendChild(root);
            // All callers pass a TreeMap copy, so the file lists the variables in name order.
            for (Map.Entry<String, String> e : changed.entrySet()) {
                Element elem = doc.createElement(ELEM_VARIABLE);
                elem.setAttribute(ATTR_NAME, e.getKey());
                // A null value gets no text node, which leaves the element empty.
                if (e.getValue() != null) {
                    elem.appendChild(doc.createTextNode(e.getValue()));
                }
                root.appendChild(elem);
            }
            // The output is opened only after the whole document is built, so a failure while
            // building leaves the old file untouched.
            OutputStream out = fileManager.getOutputStream(ENV_FILE_PATH);
            try {
                XMLUtil.print(out, doc);
            }
            finally {
                out.close();
            }
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            throw new EnvironmentException(e);
        }
        // Reached only after a successful write; every caller holds mutex, and this assignment
        // relies on that.
        vars = changed;
    }
}
