/*
 * Stand-in for the jp.synctrust account library (Active Directory access), which no registry
 * serves. Only the members the directory adapter calls; the directory work is done through JNDI
 * LDAP over SSL (javax.naming.ldap).
 */
package jp.synctrust.util.account.context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;

import jp.synctrust.util.account.connection.Connection;
import jp.synctrust.util.account.context.filter.Filter;
import jp.synctrust.util.account.entry.Attribute;
import jp.synctrust.util.account.entry.AttributeValues;
import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * Directory operations on an opened connection. Searches run over the whole subtree below the
 * base DN and read the attributes of {@link Attribute} (unicodePwd is never readable, as in Active
 * Directory; distinguishedName is the DN of the found entry). Failures of the directory are
 * reported as {@link ContextException}.
 */
public class Context {

    private final Server server;

    private final Connection connection;

    Context(Server server, Connection connection) {
        this.server = server;
        this.connection = connection;
    }

    public Entry[] search(Filter filter, String baseDn) throws ContextException {
        return search(filter.toString(), baseDn);
    }

    /**
     * Entries below baseDn having all the given attribute values (attribute name to value) and
     * the object class (any for {@link ObjectClass#NULL}); every entry for an empty map and NULL.
     */
    public Entry[] search(Map conditions, ObjectClass objectClass, String baseDn) throws ContextException {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (objectClass.getLdapName() != null) {
            sb.append("(objectClass=").append(objectClass.getLdapName()).append(")");
            count++;
        }
        for (Iterator it = conditions.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String name = e.getKey() instanceof Attribute ? ((Attribute) e.getKey()).name() : String.valueOf(e.getKey());
            sb.append(new jp.synctrust.util.account.context.filter.impl.EqualFilter(name, String.valueOf(e.getValue())));
            count++;
        }
        String filter;
        if (count == 0) {
            filter = "(objectClass=*)";
        } else if (count == 1) {
            filter = sb.toString();
        } else {
            filter = "(&" + sb + ")";
        }
        return search(filter, baseDn);
    }

    public void add(Entry entry) throws ContextException {
        BasicAttributes attrs = new BasicAttributes(true);
        BasicAttribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        if (entry.getObjectClass() == ObjectClass.User) {
            oc.add("person");
            oc.add("organizationalPerson");
        }
        if (entry.getObjectClass().getLdapName() != null) {
            oc.add(entry.getObjectClass().getLdapName());
        }
        attrs.put(oc);
        for (Attribute a : entry.list()) {
            if (a == Attribute.distinguishedName) {
                continue;
            }
            attrs.put(toLdap(a, entry.getAttributeValues(a)));
        }
        try {
            ctx().createSubcontext(new LdapName(entry.getDn()), attrs).close();
        } catch (NamingException e) {
            throw fail(e);
        }
        entry.clearChanged();
    }

    /**
     * Writes the attributes put or removed since the entry was read (each replaced by its present
     * values; a removed one is deleted). The DN and the naming attribute cn are changed only by
     * {@link #rename}.
     */
    public void modify(Entry entry) throws ContextException {
        List<ModificationItem> mods = new ArrayList<ModificationItem>();
        for (Attribute a : entry.listChanged()) {
            if (a == Attribute.distinguishedName || a == Attribute.cn) {
                continue;
            }
            mods.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, toLdap(a, entry.getAttributeValues(a))));
        }
        if (!mods.isEmpty()) {
            modify(entry.getDn(), mods.toArray(new ModificationItem[0]));
        }
        entry.clearChanged();
    }

    /**
     * Sets the password (the unicodePwd value of the entry).
     */
    public void changePassword(Entry entry) throws ContextException {
        modify(entry.getDn(), new ModificationItem[] { new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                toLdap(Attribute.unicodePwd, entry.getAttributeValues(Attribute.unicodePwd))) });
    }

    /**
     * Clears ACCOUNTDISABLE (0x2) of the entry's userAccountControl.
     */
    public void enable(Entry entry) throws ContextException {
        setAccountControl(entry, accountControl(entry) & ~0x2);
    }

    /**
     * Sets ACCOUNTDISABLE (0x2) of the entry's userAccountControl.
     */
    public void disable(Entry entry) throws ContextException {
        setAccountControl(entry, accountControl(entry) | 0x2);
    }

    public void delete(String dn) throws ContextException {
        try {
            ctx().destroySubcontext(new LdapName(dn));
        } catch (NamingException e) {
            throw fail(e);
        }
    }

    public void rename(String newDn, String oldDn) throws ContextException {
        try {
            ctx().rename(new LdapName(oldDn), new LdapName(newDn));
        } catch (NamingException e) {
            throw fail(e);
        }
    }

    // -----------------------------------------------------

    private LdapContext ctx() throws ContextException {
        LdapContext ctx = connection.getLdapContext();
        if (ctx == null) {
            throw new ContextException("connection to " + server + " is not open");
        }
        return ctx;
    }

    private Entry[] search(String filter, String baseDn) throws ContextException {
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        List<String> names = new ArrayList<String>();
        names.add("objectClass");
        for (Attribute a : Attribute.values()) {
            if (a != Attribute.unicodePwd && a != Attribute.distinguishedName) {
                names.add(a.name());
            }
        }
        controls.setReturningAttributes(names.toArray(new String[0]));

        List<Entry> result = new ArrayList<Entry>();
        try {
            NamingEnumeration<SearchResult> en = ctx().search(new LdapName(baseDn), filter, controls);
            try {
                while (en.hasMore()) {
                    result.add(toEntry(en.next()));
                }
            } catch (PartialResultException e) {
                // referrals to other naming contexts (Active Directory) are not followed
            } finally {
                en.close();
            }
        } catch (NamingException e) {
            throw fail(e);
        }
        return result.toArray(new Entry[0]);
    }

    private static Entry toEntry(SearchResult sr) throws NamingException {
        ObjectClass objectClass = ObjectClass.NULL;
        Map<Attribute, String[]> values = new LinkedHashMap<Attribute, String[]>();
        NamingEnumeration<? extends javax.naming.directory.Attribute> all = sr.getAttributes().getAll();
        while (all.hasMore()) {
            javax.naming.directory.Attribute attr = all.next();
            String id = attr.getID();
            int semicolon = id.indexOf(';');
            if (semicolon >= 0) {
                id = id.substring(0, semicolon);
            }
            List<String> list = new ArrayList<String>();
            for (NamingEnumeration<?> v = attr.getAll(); v.hasMore();) {
                Object o = v.next();
                list.add(o instanceof byte[] ? new String((byte[]) o, StandardCharsets.UTF_8) : String.valueOf(o));
            }
            if ("objectClass".equalsIgnoreCase(id)) {
                for (String s : list) {
                    if (objectClass == ObjectClass.NULL && ObjectClass.User.getLdapName().equalsIgnoreCase(s)) {
                        objectClass = ObjectClass.User;
                    } else if (ObjectClass.Group.getLdapName().equalsIgnoreCase(s)) {
                        objectClass = ObjectClass.Group;
                    }
                }
                continue;
            }
            Attribute a = Attribute.getAttribute(id);
            if (a != null) {
                values.put(a, list.toArray(new String[0]));
            }
        }
        values.put(Attribute.distinguishedName, new String[] { sr.getNameInNamespace() });
        return Entry.read(objectClass, values);
    }

    /**
     * An attribute for the directory; unicodePwd is written as the quoted password in UTF-16LE, as
     * Active Directory takes it.
     */
    private static BasicAttribute toLdap(Attribute a, AttributeValues values) {
        BasicAttribute attr = new BasicAttribute(a.name());
        for (int i = 0; i < values.size(); i++) {
            String v = values.get(i).getStringValue();
            if (a == Attribute.unicodePwd) {
                attr.add(("\"" + v + "\"").getBytes(StandardCharsets.UTF_16LE));
            } else {
                attr.add(v);
            }
        }
        return attr;
    }

    private void modify(String dn, ModificationItem[] mods) throws ContextException {
        try {
            ctx().modifyAttributes(new LdapName(dn), mods);
        } catch (NamingException e) {
            throw fail(e);
        }
    }

    private static int accountControl(Entry entry) {
        AttributeValues values = entry.getAttributeValues(Attribute.userAccountControl);
        return values.size() == 0 ? 512 : Integer.parseInt(values.get(0).getStringValue());
    }

    private void setAccountControl(Entry entry, int value) throws ContextException {
        BasicAttribute attr = new BasicAttribute(Attribute.userAccountControl.name(), String.valueOf(value));
        modify(entry.getDn(), new ModificationItem[] { new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attr) });
    }

    private static ContextException fail(NamingException e) {
        return new ContextException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
    }
}
