package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Access Control List to access a local project.
 */
public class AccessControlList {

    /**
     * Indicates that the project is readable.
     */
    public static final int READ = 0x0001;

    /**
     * Indicates that the project is writable.
     */
    public static final int WRITE = 0x0002;

    /**
     * Indicates that the project is deployable.
     */
    public static final int DEPLOY = 0x0004;

    /**
     * Checks if the project is readable.
     * 
     * @param mode the accessible mode
     * @return <code>true</code> if readable;<code>false</code>
     *         otherwise
     */
    public static boolean isReadable(int mode) {
        // Modes are bit flags, so any combination tested with a single AND; for example mode 5
        // (READ|DEPLOY) is readable but not writable.
        return ((mode & READ) != 0);
    }

    /**
     * Checks if the project is writable.
     * 
     * @param mode the accessible mode
     * @return <code>true</code> if writable;<code>false</code>
     *         otherwise
     */
    public static boolean isWritable(int mode) {
        return ((mode & WRITE) != 0);
    }

    /**
     * Checks if the project is deployable.
     * 
     * @param mode the accessible mode
     * @return <code>true</code> if deployable;<code>false</code>
     *         otherwise
     */
    public static boolean isDeployable(int mode) {
        return ((mode & DEPLOY) != 0);
    }

    /**
     * Element and attribute names shared by load and store; renaming one breaks reading of lists
     * already written.
     */
    private static final String ELEM_ACL = "acl";

    private static final String ELEM_SHARED = "shared";

    private static final String ELEM_OWNER = "owner";

    private static final String ELEM_USER = "user";

    private static final String ELEM_GROUP = "group";

    private static final String ATTR_MODE = "mode";

    private String owner;

    private boolean shared;

    /**
     * Keyed by user ID, each value an Entry whose ID equals its key; ID comparison is exact and
     * case-sensitive.
     */
    private Map users = new HashMap();

    private Map groups = new HashMap();

    /**
     * Checks if the instance is available.
     * 
     * @return <code>true</code> if available;<code>false</code>
     *         otherwise
     */
    public boolean isAvailable() {
        // Only a list with an owner counts as available, so a loaded document without an owner
        // element stays unavailable.
        return (this.owner != null);
    }

    /**
     * Gets the owner of the project.
     * 
     * @return The owner
     */
    public String getOwner() {
        return owner;
    }

    /**
     * Sets the specified new owner to the project.
     * 
     * @param newOwner
     */
    public void setOwner(String newOwner) {
        this.owner = newOwner;
    }

    /**
     * Checks if the project is shared.
     * 
     * @return <code>true</code> if shared;<code>false</code>
     *         otherwise
     */
    public boolean isShared() {
        return shared;
    }

    /**
     * Sets <code>true</code> if the project is shared.
     * 
     * @param shared
     */
    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /**
     * Gets a set of user ID.
     * 
     * @return A set of user ID
     */
    public Set getUserKeySet() {
        // Returns the live key set of the map, so removing from it removes the user entry too.
        return users.keySet();
    }

    /**
     * Gets the entry of the user specified by <code>id</code>.
     * 
     * @param id The ID of the user
     * @return The entry of the user; may be <code>null</code> if
     *         not found
     */
    public Entry getUser(String id) {
        return (Entry) users.get(id);
    }

    /**
     * Adds a user with the specified ID and mode to the access control list. <br>
     * If the entry of the specified user ID exists, just overwrites the mode.
     * 
     * @param id An user ID
     * @param mode The access mode
     * @return The entry of the user
     */
    public Entry addUser(String id, int mode) {
        // Reuses an existing entry so a second add with the same ID replaces the mode rather than
        // OR-ing it in.
        Entry entry = getUser(id);
        if (entry == null) {
            entry = new Entry(id);
            users.put(id, entry);
        }
        entry.setMode(mode);
        return entry;
    }

    /**
     * Removes the entry of the user specified by <code>id</code>.
     * 
     * @param id The ID of the user
     * @return The removed entry; may be <code>null</code> if not
     *         existed
     */
    public Entry removeUser(String id) {
        return (Entry) users.remove(id);
    }

    /**
     * Gets a set of user groups in the access control list.
     * 
     * @return A set of user groups
     */
    public Set getGroupKeySet() {
        return groups.keySet();
    }

    /**
     * Gets the entry of the user group specified by <code>id</code>.
     * 
     * @param id The ID of the user group
     * @return The entry of the user group; may be <code>null</code> if not found or
     *         the group name is <code>null</code>
     */
    public Entry getGroup(String id) {
        return (Entry) groups.get(id);
    }

    /**
     * Adds a group with the specified ID and mode to the access control list. <br>
     * If the entry of the specified user group ID exists, just overwrites the mode.
     * 
     * @param id An user group ID
     * @param mode The access mode
     * @return The entry of the user group
     */
    public Entry addGroup(String id, int mode) {
        // Same overwrite rule as addUser: a repeated group ID replaces the earlier mode.
        Entry entry = getGroup(id);
        if (entry == null) {
            entry = new Entry(id);
            groups.put(id, entry);
        }
        entry.setMode(mode);
        return entry;
    }

    /**
     * Removes the entry of the user group specified by <code>id</code>.
     * 
     * @param id The ID of the user group
     * @return The removed entry; may be <code>null</code> if not
     *         existed or the group name is <code>null</code>
     */
    public Entry removeGroup(String id) {
        return (Entry) groups.remove(id);
    }

    /**
     * Gets the access mode for the specified user. <br>
     * If <code>user</code> is in the owner or specified root, the role will be
     * treated as <code>READ</code>, <code>WRITE</code> and
     * <code>DEPLOY</code>.<br>
     * 
     * @param user The user who requests to access the project
     * @return The available mode combined by OR operation
     * @see #isReadable(int)
     * @see #isWritable(int)
     * @see #isDeployable(int)
     */
    public int getModeFor(DSUser user) {
        // Root and owner short-circuit before any entry is consulted, so no user or group entry
        // can narrow their access.
        if (user.isRoot()) {
            return (READ | WRITE | DEPLOY);
        }
        if (user.isSameUser(getOwner())) {
            return (READ | WRITE | DEPLOY);
        }

        // Rights from the user entry and every matching group are OR-ed together; an entry can add
        // a right but never take one away.
        int ret = 0;
        Entry userEntry = getUser(user.getName());
        if (userEntry != null) {
            ret |= userEntry.getMode();
            // Stops as soon as all three bits are set, since no later group can add anything; e.g.
            // user mode 3 plus group mode 4 gives 7.
            if (isReadable(ret) && isWritable(ret) && isDeployable(ret)) {
                return ret;
            }
        }

        for (Iterator i = getGroupKeySet().iterator(); i.hasNext();) {
            String group = (String) i.next();
            if (!user.containsGroup(group)) {
                continue;
            }
            // The lookup goes by the same key just iterated, so it finds an entry unless the map
            // is changed meanwhile.
            Entry groupEntry = getGroup(group);
            if (groupEntry == null) {
                continue;
            }
            ret |= groupEntry.getMode();
            if (isReadable(ret) && isWritable(ret) && isDeployable(ret)) {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Loads the access control list from the specified input stream.
     * 
     * @param in An input stream containing the ACL
     * @throws ProjectException thrown when failed to load the ACL
     */
    public void load(InputStream in) throws ProjectException {
        // Clears users and groups first so a load replaces the list; owner and shared are only
        // overwritten when their elements appear, so they keep earlier values otherwise.
        users.clear();
        groups.clear();

        try {
            Document doc = XMLUtil.parseStream(in);
            Element root = doc.getDocumentElement();

            if (!root.getTagName().equals(ELEM_ACL)) {
                throw new IllegalArgumentException("Root element must be [" + ELEM_ACL + "].");
            }

            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                int type = node.getNodeType();
                if (type != Node.ELEMENT_NODE) {
                    continue;
                }
                Element elem = (Element) node;
                String tag = elem.getTagName();
                if (tag.equals(ELEM_OWNER)) {
                    owner = XMLUtil.getConcatenatedValue(elem);
                    continue;
                }
                if (tag.equals(ELEM_SHARED)) {
                    shared = Boolean.parseBoolean(XMLUtil.getConcatenatedValue(elem));
                    continue;
                }
                // Any other element without a mode attribute is skipped, including unknown tags.
                String modeString = elem.getAttribute(ATTR_MODE);
                if (modeString == null || modeString.equals("")) {
                    continue;
                }
                // Modes are written in octal by store; a digit outside 0-7 makes parseInt throw,
                // which fails the whole load. For example "17" parses to 15 and the mask below
                // keeps 7.
                int mode = Integer.parseInt(modeString, 8); // octal-based expression
                // Keeps only the READ, WRITE and DEPLOY bits so unknown higher bits never reach
                // getModeFor.
                mode &= 7; // chop expression
                String id = XMLUtil.getConcatenatedValue(elem);
                // A blank ID makes the Entry constructor throw, aborting the load with a
                // ProjectException. Unknown tags with a mode still build an entry but store it
                // nowhere.
                Entry entry = new Entry(id);
                entry.setMode(mode);
                if (tag.equals(ELEM_USER)) {
                    // A later element with the same ID replaces an earlier one.
                    users.put(id, entry);
                    continue;
                }
                if (tag.equals(ELEM_GROUP)) {
                    groups.put(id, entry);
                    continue;
                }
            }
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * Stores the ACL to the specified output stream.
     * 
     * @param out an output stream to store the ACL
     * @throws ProjectException thrown when failed to store the ACL
     */
    public void store(OutputStream out) throws ProjectException {
        try {
            Document doc = XMLUtil.createDocument();
            Element root = doc.createElement(ELEM_ACL);
            doc.appendChild(root);

            // Owner is omitted when null, so a stored list without owner reloads as unavailable.
            if (owner != null) {
                root.appendChild(XMLUtil.createElement(doc, ELEM_OWNER, doc.createCDATASection(owner)));
            }
            root.appendChild(XMLUtil.createElement(doc, ELEM_SHARED, doc.createCDATASection(Boolean.toString(shared))));

            // HashMap order, so the element order in the written file is not stable between runs.
            for (Iterator i = users.values().iterator(); i.hasNext();) {
                Entry entry = (Entry) i.next();
                Element elem = XMLUtil.createElement(doc, ELEM_USER, doc.createCDATASection(entry.getID()));
                // Octal to match the radix load parses with.
                elem.setAttribute(ATTR_MODE, Integer.toOctalString(entry.getMode()));
                root.appendChild(elem);
            }

            for (Iterator i = groups.values().iterator(); i.hasNext();) {
                Entry entry = (Entry) i.next();
                Element elem = XMLUtil.createElement(doc, ELEM_GROUP, doc.createCDATASection(entry.getID()));
                elem.setAttribute(ATTR_MODE, Integer.toOctalString(entry.getMode()));
                root.appendChild(elem);
            }

            XMLUtil.print(out, doc);
        } catch (Exception e) {
            throw new ProjectException(e);
        }
    }

    /**
     * The entry of user or user group.
     */
    public static class Entry {

        private final String id;

        private int mode;

        /**
         * Private so entries only arise through the list's add methods and load, which keeps the
         * ID non-blank.
         */
        private Entry(String id) {
            Assert.notNullNorBlank(id, "ID");
            this.id = id;
        }

        /**
         * Gets the ID of the entry.
         * 
         * @return The ID
         */
        public String getID() {
            return id;
        }

        /**
         * Gets the accessible mode for the entry.
         * 
         * @return The combined mode of READ, WRITE or DEPLOY operation
         */
        public int getMode() {
            return mode;
        }

        /**
         * Sets the accessible mode for the entry.
         * 
         * @param mode The combined mode of READ, WRITE or DEPLOY operation
         */
        public void setMode(int mode) {
            this.mode = mode;
        }
    }
}
