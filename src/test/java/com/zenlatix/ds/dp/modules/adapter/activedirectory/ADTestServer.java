/*
 * Builds and runs an UnboundID in-memory LDAP server for the directory adapter's tests and plants
 * its certificate in the trust store path. The constructor merges a generated schema into the
 * standard one and registers the admin bind, referential integrity on member and the search
 * interceptor. It then generates an EC self-signed key store, configures the LDAPS listener,
 * writes the trust store and loads the base entries before listening. Tests use directory() to
 * seed or inspect entries, reset() between cases, and shutdown() once at the end.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.util.ObjectPair;
import com.unboundid.util.ssl.cert.ManageCertificates;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.TrustAllTrustManager;
import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: an in-memory directory shaped like an Active Directory domain "example.local"
 * (the attributes and object classes the adapter uses, the CN=users container, an OU "Sales",
 * member kept in step on delete and rename, distinguishedName searchable), listening for LDAPS on
 * 127.0.0.1:636, the port the adapter fixes (the tests run as root, so binding it is allowed). The
 * server's self-signed certificate is put into the trust store the adapter reads:
 * &lt;parent of the home directory&gt;/jre/lib/security/cacerts; files and directories made for it are
 * removed on shutdown and a file already there is restored.
 */
class ADTestServer {

    static final String DOMAIN_DN = "DC=example,DC=local";

    static final String USERS_DN = "CN=users," + DOMAIN_DN;

    static final String ADMIN_DN = "CN=admin," + USERS_DN;

    /**
     * The bind password for ADMIN_DN is accepted through the additional bind credentials, not
     * through a stored entry.
     */
    static final String ADMIN_PASSWORD = "secret";

    /** Active Directory attributes missing from the standard schema: name, syntax. */
    private static final String[][] AD_ATTRIBUTES = {
            { "userPrincipalName", "S" }, { "sAMAccountName", "S" }, { "unicodePwd", "O" },
            { "userAccountControl", "I" }, { "pwdLastSet", "I" }, { "accountExpires", "I" },
            { "wWWHomePage", "S" }, { "streetAddress", "S" }, { "ipPhone", "S" }, { "info", "S" },
            { "company", "S" }, { "department", "S" }, { "profilePath", "S" }, { "scriptPath", "S" },
            { "homeDirectory", "S" }, { "groupType", "I" }, { "displayName", "S" }, { "c", "S" } };

    /**
     * Lists attributes the user object class may hold beyond organizationalPerson, joined with the
     * schema's $ separator; adSchema appends more to it.
     */
    private static final String USER_MAY = "givenName $ displayName $ mail $ homePhone $ pager $ mobile $ c $ l $ st"
            + " $ postalCode $ postOfficeBox $ telephoneNumber $ facsimileTelephoneNumber $ title $ description"
            + " $ physicalDeliveryOfficeName";

    private final InMemoryDirectoryServer server;

    private final File cacerts;

    /**
     * Holds the trust store's bytes from before this server wrote it, or null if no file was
     * there. This decides which way shutdown cleans up.
     */
    private final byte[] savedCacerts;

    /**
     * Directories created for the trust store are collected deepest first, so deleting them in
     * list order removes each child before its parent.
     */
    private final List<File> madeDirs = new ArrayList<File>();

    ADTestServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(DOMAIN_DN);
        config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(), adSchema()));
        config.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PASSWORD);
        // linked attribute: Active Directory drops a deleted or moved entry from member itself
        config.setReferentialIntegrityAttributes("member");
        config.addInMemoryOperationInterceptor(new DistinguishedNameInterceptor());

        // The same generated key store feeds the listener's key manager here and the trust store
        // written below.
        ObjectPair<File, char[]> keyStore = generateCertificate();
        SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(keyStore.getFirst(), keyStore.getSecond(), "JKS", null),
                new TrustAllTrustManager());
        // The single listener is LDAPS, so clients must connect over TLS; no plain LDAP port is
        // opened.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPSConfig("LDAPS",
                InetAddress.getByName("127.0.0.1"), 636, ssl.createSSLServerSocketFactory(), null));

        server = new InMemoryDirectoryServer(config);

        String home = LocalSystem.getDataSpiderHomeDir();
        // Keeps the home path up to its last slash and appends the JRE path. For example,
        // /opt/app/server gives /opt/app/jre/lib/security/cacerts. A home path without '/' makes
        // lastIndexOf return -1 and substring throw.
        cacerts = new File(home.substring(0, home.lastIndexOf("/")) + "/jre/lib/security/cacerts");
        // The file is read before writeTrustStore overwrites it, so shutdown can restore the
        // original contents.
        savedCacerts = cacerts.exists() ? Files.readAllBytes(cacerts.toPath()) : null;
        writeTrustStore(keyStore);
        // The base entries are loaded before startListening, so no client connects to an empty
        // directory.
        reset();
        server.startListening();
    }

    InMemoryDirectoryServer directory() {
        return server;
    }

    File cacerts() {
        return cacerts;
    }

    /**
     * Back to the empty domain: the domain, CN=users and OU=Sales.
     */
    void reset() throws Exception {
        // clear removes every entry, including any that tests added. The three base entries are
        // then added back, parent before child.
        server.clear();
        server.add("dn: " + DOMAIN_DN, "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: " + USERS_DN, "objectClass: top", "objectClass: container", "cn: users");
        server.add("dn: OU=Sales," + DOMAIN_DN, "objectClass: top", "objectClass: organizationalUnit", "ou: Sales");
    }

    void shutdown() throws Exception {
        // The true argument closes client connections as the server stops. The trust store is then
        // either rewritten from the saved bytes or deleted together with the directories made for
        // it.
        server.shutDown(true);
        if (savedCacerts != null) {
            Files.write(cacerts.toPath(), savedCacerts);
        } else {
            cacerts.delete();
            for (File d : madeDirs) {
                d.delete();
            }
        }
    }

    /**
     * A key store holding a self-signed certificate for 127.0.0.1 (the name the adapter connects
     * to; JNDI checks it against the certificate for LDAPS).
     */
    private static ObjectPair<File, char[]> generateCertificate() throws Exception {
        // createTempFile only reserves a unique name. The file is deleted so the certificate tool
        // creates a new key store at that path instead of finding an empty file. deleteOnExit
        // removes the key store when the JVM ends.
        File file = File.createTempFile("ad-test", ".jks");
        file.delete();
        file.deleteOnExit();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The library's certificate tool runs in-process with both its output streams captured, so
        // a failure reports the tool's own text.
        ResultCode rc = ManageCertificates.main(null, out, out, "generate-self-signed-certificate", "--keystore",
                file.getPath(), "--keystore-password", "changeit", "--keystore-type", "JKS", "--alias", "server",
                "--subject-dn", "CN=127.0.0.1", "--subject-alternative-ip-address", "127.0.0.1", "--key-algorithm",
                "EC", "--key-size-bits", "256", "--signature-algorithm", "SHA256withECDSA");
        if (rc != ResultCode.SUCCESS) {
            throw new IllegalStateException(out.toString());
        }
        return new ObjectPair<File, char[]>(file, "changeit".toCharArray());
    }

    private void writeTrustStore(ObjectPair<File, char[]> keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(keyStore.getFirst());
        try {
            ks.load(in, keyStore.getSecond());
        } finally {
            in.close();
        }
        // The freshly generated key store has the one alias created above; only that entry's
        // certificate is copied.
        Certificate cert = ks.getCertificate(ks.aliases().nextElement());
        KeyStore trust = KeyStore.getInstance("JKS");
        // load(null, null) initialises an empty key store; without it, setCertificateEntry throws.
        trust.load(null, null);
        trust.setCertificateEntry("ad-test", cert);

        List<File> dirs = new ArrayList<File>();
        // Walks up from the trust store's parent, collecting each directory that does not exist
        // yet, and stops at the first existing ancestor.
        for (File d = cacerts.getParentFile(); d != null && !d.exists(); d = d.getParentFile()) {
            dirs.add(d);
        }
        cacerts.getParentFile().mkdirs();
        madeDirs.addAll(dirs);
        OutputStream out = new FileOutputStream(cacerts);
        try {
            // The written store holds only the test certificate and replaces any file at that path
            // until shutdown.
            trust.store(out, "changeit".toCharArray());
        } finally {
            out.close();
        }
    }

    /**
     * Builds a schema subentry from LDIF-style lines. Each listed attribute the standard schema
     * lacks becomes a single-valued attribute type, numbered 1, 2, and so on under a fixed OID
     * prefix. The user, group and container object classes are added after them.
     */
    private static Schema adSchema() throws Exception {
        Schema standard = Schema.getDefaultStandardSchema();
        List<String> lines = new ArrayList<String>();
        lines.add("dn: cn=schema");
        lines.add("objectClass: top");
        lines.add("objectClass: ldapSubentry");
        lines.add("objectClass: subschema");
        lines.add("cn: schema");
        StringBuilder may = new StringBuilder(USER_MAY);
        int oid = 1;
        for (String[] a : AD_ATTRIBUTES) {
            // Every listed attribute except c, displayName and info joins the user's MAY list
            // here. USER_MAY already holds c and displayName, and info is appended once after the
            // loop.
            if (!"c".equals(a[0]) && !"displayName".equals(a[0]) && !"info".equals(a[0])) {
                may.append(" $ ").append(a[0]);
            }
            // An attribute the standard schema already defines keeps that definition and takes no
            // number, so the numbering counts only new types.
            if (standard.getAttributeType(a[0]) != null) {
                continue;
            }
            String syntax;
            if ("I".equals(a[1])) {
                syntax = "EQUALITY integerMatch ORDERING integerOrderingMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.27";
            } else if ("O".equals(a[1])) {
                syntax = "EQUALITY octetStringMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.40";
            } else {
                syntax = "EQUALITY caseIgnoreMatch SUBSTR caseIgnoreSubstringsMatch"
                        + " SYNTAX 1.3.6.1.4.1.1466.115.121.1.15";
            }
            lines.add("attributeTypes: ( 1.3.6.1.4.1.32473.1.1." + (oid++) + " NAME '" + a[0] + "' " + syntax
                    + " SINGLE-VALUE )");
        }
        may.append(" $ info");
        lines.add("objectClasses: ( 1.3.6.1.4.1.32473.1.2.1 NAME 'user' SUP organizationalPerson STRUCTURAL MAY ( "
                + may + " ) )");
        lines.add("objectClasses: ( 1.3.6.1.4.1.32473.1.2.2 NAME 'group' SUP top STRUCTURAL MUST cn"
                + " MAY ( member $ groupType $ sAMAccountName $ description $ mail $ info ) )");
        lines.add("objectClasses: ( 1.3.6.1.4.1.32473.1.2.3 NAME 'container' SUP top STRUCTURAL MUST cn )");
        return new Schema(new com.unboundid.ldap.sdk.Entry(lines.toArray(new String[0])));
    }

    /**
     * Active Directory keeps each entry's DN in distinguishedName; here searches on it go to the
     * DN itself (entryDN).
     */
    private static class DistinguishedNameInterceptor extends InMemoryOperationInterceptor {

        public void processSearchRequest(InMemoryInterceptedSearchRequest request) throws LDAPException {
            // getRequest gives a read-only request, so a mutable duplicate carries the rewritten
            // filter.
            SearchRequest r = request.getRequest().duplicate();
            r.setFilter(rewrite(r.getFilter()));
            request.setRequest(r);
        }

        /**
         * Rebuilds AND and OR filters with rewritten children. An equality test on
         * distinguishedName, in any letter case, becomes the same test on entryDN; for example
         * (&(objectClass=user)(distinguishedName=X)) becomes (&(objectClass=user)(entryDN=X)).
         * Filters under NOT, and all other filter types, are returned unchanged.
         */
        private static Filter rewrite(Filter f) {
            switch (f.getFilterType()) {
            case Filter.FILTER_TYPE_AND:
            case Filter.FILTER_TYPE_OR: {
                Filter[] c = f.getComponents();
                Filter[] n = new Filter[c.length];
                for (int i = 0; i < c.length; i++) {
                    n[i] = rewrite(c[i]);
                }
                return f.getFilterType() == Filter.FILTER_TYPE_AND ? Filter.createANDFilter(n) : Filter.createORFilter(n);
            }
            case Filter.FILTER_TYPE_EQUALITY:
                if ("distinguishedName".equalsIgnoreCase(f.getAttributeName())) {
                    return Filter.createEqualityFilter("entryDN", f.getAssertionValue());
                }
                return f;
            default:
                return f;
            }
        }
    }
}
