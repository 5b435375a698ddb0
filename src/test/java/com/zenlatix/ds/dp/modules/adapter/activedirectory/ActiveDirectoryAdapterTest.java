/*
 * Runs each directory adapter operation through its factory against ADTestServer, a directory
 * shared by the class and reset before each test. A Windows2003ResourceFactory resource is
 * registered in an ADTestContext under the name every operation setting points to. Settings start
 * from all-false options and all-empty items, and only what a test sets differs. run() creates an
 * operation, executes it on an input map and always destroys it. Effects are checked through the
 * counts and the main_data XML, flattened by records(), and by reading entries straight from the
 * directory.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.unboundid.ldap.sdk.SearchResultEntry;
import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.common.xmlfw.XmlFrameworkUtil;
import com.zenlatix.ds.dp.spi.AdapterTestContext.OConf;
import com.zenlatix.ds.dp.spi.AdapterTestContext.RConf;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceConfigurator;
import com.zenlatix.ds.dp.spi.TableColumn;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.synctrust.util.account.context.ContextException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The directory (Active Directory) adapter: each operation through the factory the module
 * component registers (just behind its licence check), on a win2003 resource pointed at a
 * directory server on 127.0.0.1, each effect read back from the directory.
 */
public class ActiveDirectoryAdapterTest {

    /**
     * userConf sets each of these to "" first, so every user item has a value and only the ones a
     * test sets are non-empty.
     */
    private static final String[] USER_KEYS = { "SN", "GIVENNAME", "DISPLAYNAME", "PASSWORD", "ACCOUNTNAME",
            "ACCOUNTNAME_W2000", "DESCRIPTION", "OFFICENAME", "TELNO", "MAIL", "WEBPAGE", "COUNTRY", "POSTCODE",
            "STATE", "CITY", "POST_OFFICE_BOX", "STREET", "HOMEPHONE", "PAGER", "MOBILE", "FAX", "IPPHONE", "MEMO",
            "COMPANY", "DEPARTMENT", "TITLE", "PROFILE_PATH", "SCRIPT_PATH", "HOME_DIRECTORY",
            "GROUP_NAME_INCLUDE_MEMBER" };

    /**
     * conf() sets each account option to "false", so a flag is on only where a test sets "true".
     */
    private static final String[] OPTION_KEYS = { "KEY_PASSWORD_NEXT_CHANGE", "KEY_DONT_EXPIRE_PASSWORD",
            "KEY_ENCRYPTED_TEXT_PWD_ALLOWED", "KEY_ACCOUNT_DISABLE" };

    /**
     * One directory serves the whole class, and setUp resets it so each test starts from the same
     * entries.
     */
    private static ADTestServer server;

    private ADTestContext context;

    /**
     * Kept per test so connectTest can change the password and build a new configurator from it.
     */
    private RConf rconf;

    @BeforeClass
    public static void startServer() throws Exception {
        // dataspider.home defaults to ./home only when no value is set.
        if (System.getProperty("dataspider.home") == null) {
            System.setProperty("dataspider.home", new File("home").getAbsolutePath());
        }
        server = new ADTestServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before the context is built, so no test sees entries left by an earlier
        // one.
        server.reset();
        context = new ADTestContext();
        rconf = new RConf();
        rconf.setValue("AD_HOST", "127.0.0.1");
        rconf.setValue("AD_USER", "admin");
        rconf.setValue("AD_PASSWORD", ADTestServer.ADMIN_PASSWORD);
        rconf.setValue("AD_DOMAIN", "example.local");
        // The resource is registered under the name conf() writes into AD_RESOURCE, which is how
        // every operation finds it.
        context.putResource("activedirectory_adapter:global:ad",
                new Windows2003ResourceFactory().createResource(rconf, context));
    }

    // ---------------------------------------------------------------- settings

    private static OConf conf() {
        OConf conf = new OConf();
        conf.setValue("AD_RESOURCE", "activedirectory_adapter:global:ad");
        for (String key : OPTION_KEYS) {
            conf.setValue(key, "false");
        }
        return conf;
    }

    private static OConf userConf(String sn, String givenName, String account) {
        OConf conf = conf();
        // Each user item is blanked first; the lines below then fill only the names, password and
        // account.
        for (String key : USER_KEYS) {
            conf.setValue(key, "");
        }
        conf.setValue("SN", sn);
        conf.setValue("GIVENNAME", givenName);
        // The CN the tests read back is "sn givenName", e.g. CN=Yamada Taro under USERS_DN.
        conf.setValue("DISPLAYNAME", sn + " " + givenName);
        conf.setValue("PASSWORD", "Pa55word!");
        conf.setValue("ACCOUNTNAME", account);
        conf.setValue("ACCOUNTNAME_W2000", account);
        return conf;
    }

    private static OConf groupConf(String name) {
        OConf conf = conf();
        conf.setValue("GROUPNAME", name);
        conf.setValue("GROUPNAME_W2000", name);
        // A group defaults to a global security group.
        conf.setValue("GROUP_SCOPE", "ITEM_GROUP_SCOPE_GLOBAL");
        conf.setValue("GROUP_TYPE", "ITEM_GROUP_KIND_SECURITY");
        conf.setValue("DESCRIPTION", "");
        conf.setValue("MAIL", "");
        conf.setValue("MEMO", "");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "");
        return conf;
    }

    /** A search setting: rows of {attribute, range, condition}. */
    private static OConf searchConf(String[]... rows) {
        OConf conf = conf();
        conf.setValue("HIDDEN", "");
        // Each row is {attribute, range, condition}. Zero rows is allowed, and searchUsers()
        // relies on that to list every user.
        conf.createTable("SEARCH_TABLE", new TableColumn[] { new TableColumn("SEARCH_TYPE_COL", new Fillin()),
                new TableColumn("SEARCH_RANGE_COL", new Fillin()),
                new TableColumn("SEARCH_CONDITION_COL", new Fillin()) }, rows);
        return conf;
    }

    private static String[] row(String attribute, String range, String condition) {
        return new String[] { attribute, range, condition };
    }

    /** A batch setting over the attribute list: search keys and updated items by attribute name. */
    private static OConf batchConf(AttributeList list, boolean update, List<String> keys, List<String> updated) {
        OConf conf = conf();
        // With ENTRY_EXISTS true, existing entries are updated; with false they are skipped, as
        // the batch user test shows.
        conf.setValue("ENTRY_EXISTS", String.valueOf(update));
        String[][] rows = new String[list.getSchemaSize()][];
        for (int i = 0; i < rows.length; i++) {
            String name = list.getSchemaAlphaName(i);
            // There is one row per schema attribute. With keys [sAMAccountName], for example, its
            // row is {"true", "false", "sAMAccountName", its display name}.
            rows[i] = new String[] { String.valueOf(keys.contains(name)), String.valueOf(updated.contains(name)), name,
                    list.getSchemaMultiName(i) };
        }
        conf.createTable("ENTRY_TABLE", new TableColumn[] { new TableColumn("ENTRY_IS_SEARCH_COL", new Fillin()),
                new TableColumn("ENTRY_IS_UPDATE_COL", new Fillin()), new TableColumn("ENTRY_ITEM_COL", new Fillin()),
                new TableColumn("ENTRY_ITEM_JP_COL", new Fillin()) }, rows);
        return conf;
    }

    private Map run(OperationFactory factory, OConf conf) throws Exception {
        // Operations that read no main_data get an empty input map.
        return run(factory, conf, new HashMap());
    }

    private Map run(OperationFactory factory, OConf conf, Map input) throws Exception {
        Operation op = factory.createOperation(conf, context);
        try {
            return op.execute(input);
        } finally {
            // destroy runs even when execute throws, so the error tests still see the exception
            // and leave no operation open.
            op.destroy();
        }
    }

    // ---------------------------------------------------------------- directory

    private static String userDn(String cn) {
        // Users and groups are both created under USERS_DN, so groups are read with this too, e.g.
        // userDn("Staff").
        return "CN=" + cn + "," + ADTestServer.USERS_DN;
    }

    private static SearchResultEntry read(String dn) throws Exception {
        // getEntry yields null for a DN that does not exist, which the delete and move tests
        // assert on.
        return server.directory().getEntry(dn);
    }

    private void addUser(String sn, String givenName, String account) throws Exception {
        run(new EntryUserOperationFactory(), userConf(sn, givenName, account));
    }

    private void addGroup(String name, String memberOf) throws Exception {
        OConf conf = groupConf(name);
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", memberOf);
        run(new EntryGroupOperationFactory(), conf);
    }

    /** The records (user or group elements) of an output, each as element name to text. */
    private static List<Map<String, String>> records(Object data) throws Exception {
        Document doc = XmlFrameworkUtil.toDocument(data);
        // Every output document must have activedirectory as its root.
        assertEquals("activedirectory", doc.getDocumentElement().getNodeName());
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                // LinkedHashMap keeps document order, and #element holds the record's tag, user or
                // group.
                Map<String, String> record = new LinkedHashMap<String, String>();
                record.put("#element", n.getNodeName());
                for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                    if (c instanceof Element) {
                        // A child's value is its whole text content, so a flag holder such as
                        // userAccountControl maps to its flags' texts run together. Each flag is
                        // also stored under a key like "userAccountControl/accountDisable". Deeper
                        // levels are not recorded.
                        record.put(c.getNodeName(), c.getTextContent());
                        for (Node f = c.getFirstChild(); f != null; f = f.getNextSibling()) {
                            if (f instanceof Element) {
                                record.put(c.getNodeName() + "/" + f.getNodeName(), f.getTextContent());
                            }
                        }
                    }
                }
                list.add(record);
            }
        }
        return list;
    }

    private static List<String> values(List<Map<String, String>> records, String name) {
        List<String> list = new ArrayList<String>();
        for (Map<String, String> r : records) {
            // A record without the element contributes null, which keeps positions aligned with
            // the records.
            list.add(r.get(name));
        }
        return list;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void entryUserCreatesTheAccountAndJoinsGroups() throws Exception {
        // The group must exist before a user can join it by name.
        addGroup("Staff", "");
        OConf conf = userConf("Yamada", "Taro", "taro");
        conf.setValue("MAIL", "taro@example.local");
        conf.setValue("COUNTRY", "jp");
        conf.setValue("KEY_PASSWORD_NEXT_CHANGE", "true");
        conf.setValue("KEY_ACCOUNT_DISABLE", "true");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "Staff");

        Map result = run(new EntryUserOperationFactory(), conf);

        assertEquals(1, result.get("register_count"));
        SearchResultEntry e = read(userDn("Yamada Taro"));
        assertNotNull(e);
        assertTrue(e.hasObjectClass("user"));
        // The principal name is the account plus "@" and AD_DOMAIN, which here equals the mail set
        // above.
        assertEquals("taro@example.local", e.getAttributeValue("userPrincipalName"));
        assertEquals("taro", e.getAttributeValue("sAMAccountName"));
        // The country is stored upper-cased: jp becomes JP.
        assertEquals("JP", e.getAttributeValue("c"));
        // KEY_ACCOUNT_DISABLE adds 2 to 512, giving "514", while KEY_PASSWORD_NEXT_CHANGE shows up
        // as pwdLastSet "0".
        assertEquals(String.valueOf(512 + 2), e.getAttributeValue("userAccountControl"));
        assertEquals("0", e.getAttributeValue("pwdLastSet"));
        // The password is written as its text in double quotes, encoded UTF-16LE, the form
        // unicodePwd takes.
        assertEquals("\"Pa55word!\"",
                new String(e.getAttributeValueBytes("unicodePwd"), StandardCharsets.UTF_16LE));
        // The group's member list holds exactly the new user's DN.
        assertEquals(Arrays.asList(userDn("Yamada Taro")),
                Arrays.asList(read(userDn("Staff")).getAttributeValues("member")));
    }

    @Test
    public void entryUserAsksForAPasswordChangeWithPwdLastSetAndStillRequiresAPassword() throws Exception {
        OConf conf = userConf("Yamada", "Taro", "taro");
        conf.setValue("KEY_PASSWORD_NEXT_CHANGE", "true");
        run(new EntryUserOperationFactory(), conf);

        SearchResultEntry e = read(userDn("Yamada Taro"));
        // Asking for a password change leaves userAccountControl at 512 and only sets pwdLastSet
        // to 0.
        assertEquals("512", e.getAttributeValue("userAccountControl"));
        assertEquals("0", e.getAttributeValue("pwdLastSet"));
        Map result = run(new SearchUserOperationFactory(), searchConf(row("sn", "PERFECT_SEARCH", "Yamada")));
        assertEquals("true", records(result.get("main_data")).get(0).get("userAccountControl/passwdNotreqd"));
    }

    @Test
    public void batchEntryUserEscapesACommaInTheCnOfTheDn() throws Exception {
        Map input = new HashMap();
        input.put("main_data", "<activedirectory><user><cn>Doe, John</cn><sn>Doe</sn><givenName>John</givenName><displayName>John Doe</displayName>"
                + "<userPrincipalName>john</userPrincipalName><sAMAccountName>john</sAMAccountName></user>"
                + "</activedirectory>");

        Map result = run(new BatchEntryUserOperationFactory(),
                batchConf(AttributeList.USER, false, Arrays.asList("sAMAccountName"), Arrays.<String>asList()), input);

        assertEquals(1, result.get("register_count"));
        // The comma in the cn is escaped as "\," in the DN (written "Doe\\, John" in Java), while
        // the cn value keeps it plain.
        assertEquals("Doe, John", read(userDn("Doe\\, John")).getAttributeValue("cn"));
    }

    @Test
    public void entryGroupCreatesTheGroupWithItsTypeAndJoinsGroups() throws Exception {
        addGroup("All", "");
        OConf conf = groupConf("Sales");
        conf.setValue("GROUP_SCOPE", "ITEM_GROUP_SCOPE_UNIVERSAL");
        conf.setValue("GROUP_TYPE", "ITEM_GROUP_KIND_DISTRIBUTION");
        conf.setValue("MEMO", "sales team");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "All");

        assertEquals(1, run(new EntryGroupOperationFactory(), conf).get("register_count"));

        SearchResultEntry e = read(userDn("Sales"));
        assertTrue(e.hasObjectClass("group"));
        // A universal distribution group is stored as groupType 8.
        assertEquals("8", e.getAttributeValue("groupType"));
        assertEquals("sales team", e.getAttributeValue("info"));
        assertEquals(userDn("Sales"), read(userDn("All")).getAttributeValue("member"));
        // For the default global security group, 0x80000000 + 2 overflows int to -2147483646, and
        // that is the text compared.
        assertEquals(String.valueOf(0x80000000 + 2), read(userDn("All")).getAttributeValue("groupType"));
    }

    @Test
    public void searchUserOutputsTheFoundUsersWithTheirFlagsAndGroups() throws Exception {
        addGroup("Staff", "");
        OConf conf = userConf("Yamada", "Taro", "taro");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "Staff");
        conf.setValue("KEY_DONT_EXPIRE_PASSWORD", "true");
        run(new EntryUserOperationFactory(), conf);
        addUser("Suzuki", "Hanako", "hanako");

        // PERFECT_SEARCH on sn Yamada leaves out Suzuki Hanako, so execute_count is 1.
        Map result = run(new SearchUserOperationFactory(), searchConf(row("sn", "PERFECT_SEARCH", "Yamada")));

        assertEquals(1, result.get("execute_count"));
        List<Map<String, String>> users = records(result.get("main_data"));
        assertEquals(1, users.size());
        Map<String, String> u = users.get(0);
        assertEquals("user", u.get("#element"));
        assertEquals("Yamada Taro", u.get("cn"));
        assertEquals("taro@example.local", u.get("userPrincipalName"));
        assertEquals("Staff", u.get("groupNameIncludedMember"));
        assertEquals("true", u.get("userAccountControl/dontExpirePassword"));
        assertEquals("false", u.get("userAccountControl/accountDisable"));
        // The password is never output: unicodePwd is present but empty.
        assertEquals("", u.get("unicodePwd"));
    }

    @Test
    public void searchGroupOutputsTheFoundGroups() throws Exception {
        addGroup("Sales", "");
        addGroup("Staff", "");
        addUser("Sato", "Jiro", "jiro");

        // PREFIX "Sa" matches Sales but not Staff. The user Sato Jiro is left out because only
        // groups are searched.
        Map result = run(new SearchGroupOperationFactory(), searchConf(row("cn", "PREFIX_SEARCH", "Sa")));

        List<Map<String, String>> groups = records(result.get("main_data"));
        assertEquals(Arrays.asList("Sales"), values(groups, "cn"));
        assertEquals("group", groups.get(0).get("#element"));
        assertEquals(String.valueOf(0x80000000 + 2), groups.get(0).get("groupType"));
    }

    @Test
    public void searchUserMemberOutputsTheUsersOfTheFoundGroups() throws Exception {
        addGroup("Staff", "");
        addGroup("Sales", "Staff");
        OConf conf = userConf("Yamada", "Taro", "taro");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "Staff");
        run(new EntryUserOperationFactory(), conf);
        addUser("Suzuki", "Hanako", "hanako");

        // Staff holds the group Sales and the user Yamada Taro, and only the user is output;
        // Suzuki Hanako is not a member.
        Map result = run(new SearchUserMemberOperationFactory(), searchConf(row("cn", "PERFECT_SEARCH", "Staff")));

        assertEquals(Arrays.asList("Yamada Taro"), values(records(result.get("main_data")), "cn"));
    }

    @Test
    public void searchGroupMemberOutputsTheGroupsInTheFoundGroups() throws Exception {
        addGroup("Staff", "");
        addGroup("Sales", "Staff");
        addUser("Yamada", "Taro", "taro");

        // Sales is the only group inside Staff.
        Map result = run(new SearchGroupMemberOperationFactory(), searchConf(row("cn", "PERFECT_SEARCH", "Staff")));

        assertEquals(Arrays.asList("Sales"), values(records(result.get("main_data")), "cn"));
    }

    @Test
    public void searchGroupIncludedUserOutputsTheGroupsOfTheFoundUsers() throws Exception {
        addGroup("Staff", "");
        addGroup("Sales", "");
        OConf conf = userConf("Yamada", "Taro", "taro");
        // A comma-separated list puts the user into both groups.
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "Staff,Sales");
        run(new EntryUserOperationFactory(), conf);

        Map result = run(new SearchGroupIncludedUserOperationFactory(),
                searchConf(row("sAMAccountName", "PERFECT_SEARCH", "taro")));

        List<String> names = values(records(result.get("main_data")), "cn");
        assertEquals(2, names.size());
        // The order of the two groups is not fixed, so only membership is checked.
        assertTrue(names.containsAll(Arrays.asList("Staff", "Sales")));
    }

    @Test
    public void searchGroupIncludedGroupOutputsTheGroupsOfTheFoundGroups() throws Exception {
        addGroup("All", "");
        addGroup("Sales", "All");

        Map result = run(new SearchGroupIncludedGroupOperationFactory(),
                searchConf(row("cn", "PERFECT_SEARCH", "Sales")));

        // Sales sits in All, so All is output.
        assertEquals(Arrays.asList("All"), values(records(result.get("main_data")), "cn"));
    }

    @Test
    public void batchEntryUserAddsNewUsersAndUpdatesOrSkipsExistingOnes() throws Exception {
        // taro exists beforehand and hanako does not, which gives one update and one register.
        addUser("Yamada", "Taro", "taro");
        String xml = "<activedirectory>"
                + "<user><sn>Yamada</sn><givenName>Taro</givenName><displayName>T. Yamada</displayName>"
                + "<userPrincipalName>taro</userPrincipalName><sAMAccountName>taro</sAMAccountName>"
                + "<userAccountControl><accountDisable>true</accountDisable></userAccountControl>"
                + "<department>Sales</department></user>"
                + "<user><sn>Suzuki</sn><givenName>Hanako</givenName><displayName>H. Suzuki</displayName>"
                + "<userPrincipalName>hanako</userPrincipalName><sAMAccountName>hanako</sAMAccountName>"
                + "<unicodePwd>Pa55word!</unicodePwd>"
                + "<userAccountControl><dontExpirePassword>true</dontExpirePassword></userAccountControl>"
                + "</user></activedirectory>";
        List<String> keys = Arrays.asList("sAMAccountName");
        // On update only these items are written: displayName, department and the accountDisable
        // flag.
        List<String> updated = Arrays.asList("displayName", "department", "accountDisable");

        Map input = new HashMap();
        input.put("main_data", xml);
        Map result = run(new BatchEntryUserOperationFactory(), batchConf(AttributeList.USER, true, keys, updated), input);

        assertEquals(1, result.get("register_count"));
        assertEquals(1, result.get("update_count"));
        assertEquals(0, result.get("skip_count"));
        SearchResultEntry taro = read(userDn("Yamada Taro"));
        assertEquals("T. Yamada", taro.getAttributeValue("displayName"));
        assertEquals("Sales", taro.getAttributeValue("department"));
        assertEquals("514", taro.getAttributeValue("userAccountControl"));
        SearchResultEntry hanako = read(userDn("Suzuki Hanako"));
        // The new user's bare principal name hanako gains "@example.local". dontExpirePassword
        // adds 65536 to 512, giving 66048.
        assertEquals("hanako@example.local", hanako.getAttributeValue("userPrincipalName"));
        assertEquals(String.valueOf(512 + 65536), hanako.getAttributeValue("userAccountControl"));

        // without ENTRY_EXISTS both now exist and are handed back untouched
        result = run(new BatchEntryUserOperationFactory(), batchConf(AttributeList.USER, false, keys, updated), input);
        // Skipped records are output in input order: Yamada, then Suzuki.
        assertEquals(2, result.get("skip_count"));
        assertEquals(Arrays.asList("Yamada", "Suzuki"), values(records(result.get("main_data")), "sn"));
    }

    @Test
    public void batchEntryGroupAddsNewGroupsAndUpdatesExistingOnes() throws Exception {
        addGroup("Staff", "");
        addGroup("Sales", "");
        String xml = "<activedirectory>"
                + "<group><cn>Sales</cn><sAMAccountName>Sales</sAMAccountName><description>sales team</description>"
                + "<groupNameIncludedMember>Staff</groupNameIncludedMember></group>"
                + "<group><cn>Dev</cn><sAMAccountName>Dev</sAMAccountName><groupType>4</groupType></group>"
                + "</activedirectory>";
        Map input = new HashMap();
        input.put("main_data", xml);

        Map result = run(new BatchEntryGroupOperationFactory(), batchConf(AttributeList.GROUP, true,
                Arrays.asList("cn"), Arrays.asList("description", "groupNameIncludedMember")), input);

        // Sales already exists and is updated, while Dev is new and registered.
        assertEquals(1, result.get("register_count"));
        assertEquals(1, result.get("update_count"));
        assertEquals("sales team", read(userDn("Sales")).getAttributeValue("description"));
        // Updating Sales' groupNameIncludedMember to Staff makes Sales a member of Staff.
        assertEquals(userDn("Sales"), read(userDn("Staff")).getAttributeValue("member"));
        // Dev keeps the groupType 4 given in its record.
        assertEquals("4", read(userDn("Dev")).getAttributeValue("groupType"));
    }

    @Test
    public void enabledDisablesAndEnablesTheFoundUsers() throws Exception {
        addUser("Yamada", "Taro", "taro");
        addUser("Suzuki", "Hanako", "hanako");
        OConf conf = searchConf(row("sn", "PERFECT_SEARCH", "Yamada"));
        // ITEM_DISABLED sets the disable bit on each user found, 512 to 514, and leaves users the
        // search misses alone.
        conf.setValue("ACCOUNT_ENABLED", "ITEM_DISABLED");

        assertEquals(1, run(new AccountEnabledOperationFactory(), conf).get("execute_count"));
        assertEquals("514", read(userDn("Yamada Taro")).getAttributeValue("userAccountControl"));
        assertEquals("512", read(userDn("Suzuki Hanako")).getAttributeValue("userAccountControl"));

        // The same search run with ITEM_ENABLED clears the bit again.
        conf.setValue("ACCOUNT_ENABLED", "ITEM_ENABLED");
        run(new AccountEnabledOperationFactory(), conf);
        assertEquals("512", read(userDn("Yamada Taro")).getAttributeValue("userAccountControl"));
    }

    @Test
    public void moveUserMovesTheFoundUsersIntoTheOuAndBack() throws Exception {
        addUser("Yamada", "Taro", "taro");
        OConf conf = searchConf(row("sAMAccountName", "PERFECT_SEARCH", "taro"));
        // ITEM_TOMOVE_OU moves the found users into OU=Sales directly under DOMAIN_DN.
        conf.setValue("REMOVE", "ITEM_TOMOVE_OU");
        conf.setValue("OU", "Sales");

        assertEquals(1, run(new MoveUserOperationFactory(), conf).get("execute_count"));
        assertNull(read(userDn("Yamada Taro")));
        assertNotNull(read("CN=Yamada Taro,OU=Sales," + ADTestServer.DOMAIN_DN));

        conf.setValue("REMOVE", "ITEM_TOMOVE_USERS");
        // The same sAMAccountName search still finds the user in its new OU, and ITEM_TOMOVE_USERS
        // puts it back under USERS_DN.
        run(new MoveUserOperationFactory(), conf);
        assertNotNull(read(userDn("Yamada Taro")));
    }

    @Test
    public void moveGroupMovesTheFoundGroupsIntoTheOu() throws Exception {
        addGroup("Staff", "");
        OConf conf = searchConf(row("cn", "PERFECT_SEARCH", "Staff"));
        conf.setValue("REMOVE", "ITEM_TOMOVE_OU");
        conf.setValue("OU", "Sales");

        assertEquals(1, run(new MoveGroupOperationFactory(), conf).get("execute_count"));
        assertNotNull(read("CN=Staff,OU=Sales," + ADTestServer.DOMAIN_DN));
    }

    @Test
    public void deleteUserDeletesTheFoundUsersOnly() throws Exception {
        addGroup("Staff", "");
        OConf conf = userConf("Yamada", "Taro", "taro");
        conf.setValue("GROUP_NAME_INCLUDE_MEMBER", "Staff");
        run(new EntryUserOperationFactory(), conf);
        addUser("Suzuki", "Hanako", "hanako");

        Map result = run(new DeleteUserOperationFactory(), searchConf(row("sAMAccountName", "PERFECT_SEARCH", "taro")));

        assertEquals(1, result.get("execute_count"));
        assertNull(read(userDn("Yamada Taro")));
        assertNotNull(read(userDn("Suzuki Hanako")));
        // Deleting the user also removes it from Staff, whose member attribute is then absent.
        assertNull(read(userDn("Staff")).getAttributeValue("member"));
    }

    @Test
    public void deleteGroupDeletesTheFoundGroupsButNoUsers() throws Exception {
        addGroup("Staff", "");
        addUser("Staff", "Member", "smember");

        // PREFIX "Staff" matches both the group and the user Staff Member, but only the group is
        // deleted, so execute_count is 1.
        Map result = run(new DeleteGroupOperationFactory(), searchConf(row("cn", "PREFIX_SEARCH", "Staff")));

        assertEquals(1, result.get("execute_count"));
        assertNull(read(userDn("Staff")));
        assertNotNull(read(userDn("Staff Member")));
    }

    @Test
    public void connectTestAnswersSuccessOrTheFailure() throws Exception {
        Windows2003ResourceFactory factory = new Windows2003ResourceFactory();
        ResourceConfigurator configurator = factory.createResourceConfigurator(rconf, context);
        // The action is invoked the way the dialog would invoke it, with the configurator's own
        // CONNECT_TEST parameter.
        DialogResponse ok = (DialogResponse) configurator.getActionHandler("CONNECT_TEST")
                .actionPerformed(null, configurator.getParameter("CONNECT_TEST"), configurator).getActionResponse();
        assertEquals(0, ok.getType());
        assertEquals(Messages.getString("ActiveDirectoryResource.ConnectionTest.Message"), ok.getMessage());

        rconf.setValue("AD_PASSWORD", "wrong");
        // A new configurator is needed to pick up the changed password.
        configurator = factory.createResourceConfigurator(rconf, context);
        DialogResponse ng = (DialogResponse) configurator.getActionHandler("CONNECT_TEST")
                .actionPerformed(null, configurator.getParameter("CONNECT_TEST"), configurator).getActionResponse();
        // A wrong password gives type 1, with the failure attached as its throwable.
        assertEquals(1, ng.getType());
        assertNotNull(ng.getThrowable());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void searchFiltersMatchByRangeOrSameAttributeRowsAndAndOthers() throws Exception {
        addUser("Yamada", "Taro", "taro");
        addUser("Yamamoto", "Jiro", "jiro");
        addUser("Tanaka", "Saburo", "saburo");
        addUser("Sato*", "Shiro", "shiro");

        // Of Yamada, Yamamoto, Tanaka and Sato*: prefix Yama gives the first two, suffix a gives
        // Yamada and Tanaka, partial mam only Yamamoto, and perfect Yama none.
        assertEquals(Arrays.asList("Yamada Taro", "Yamamoto Jiro"), searchUsers(row("sn", "PREFIX_SEARCH", "Yama")));
        assertEquals(Arrays.asList("Tanaka Saburo", "Yamada Taro"), searchUsers(row("sn", "SUFFIX_SEARCH", "a")));
        assertEquals(Arrays.asList("Yamamoto Jiro"), searchUsers(row("sn", "PARTIAL_SEARCH", "mam")));
        assertEquals(Arrays.asList(), searchUsers(row("sn", "PERFECT_SEARCH", "Yama")));
        // a "*" in the condition is a character, not a wildcard
        assertEquals(Arrays.asList("Sato* Shiro"), searchUsers(row("sn", "PARTIAL_SEARCH", "o*")));
        // rows on one attribute are OR-ed, rows on different attributes AND-ed
        assertEquals(Arrays.asList("Tanaka Saburo", "Yamada Taro"),
                searchUsers(row("sn", "PERFECT_SEARCH", "Yamada"), row("sn", "PERFECT_SEARCH", "Tanaka")));
        assertEquals(Arrays.asList("Yamada Taro"),
                searchUsers(row("sn", "PREFIX_SEARCH", "Yama"), row("givenName", "PERFECT_SEARCH", "Taro")));
        // no rows: every user of the domain
        assertEquals(4, searchUsers().size());
    }

    private List<String> searchUsers(String[]... rows) throws Exception {
        List<String> names = values(records(run(new SearchUserOperationFactory(), searchConf(rows)).get("main_data")), "cn");
        // Sorting makes the comparisons independent of the order in which results come back.
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchUserFiltersByAccountOptions() throws Exception {
        addUser("Yamada", "Taro", "taro");
        OConf conf = userConf("Suzuki", "Hanako", "hanako");
        conf.setValue("KEY_ACCOUNT_DISABLE", "true");
        run(new EntryUserOperationFactory(), conf);

        OConf search = searchConf();
        // An account option set on a search filters the users found, so only the disabled Suzuki
        // Hanako matches.
        search.setValue("KEY_ACCOUNT_DISABLE", "true");
        assertEquals(Arrays.asList("Suzuki Hanako"),
                values(records(run(new SearchUserOperationFactory(), search).get("main_data")), "cn"));
    }

    @Test
    public void searchWithAnEmptyConditionFailsWithItsMessage() throws Exception {
        try {
            run(new SearchUserOperationFactory(), searchConf(row("sn", "PARTIAL_SEARCH", "")));
            fail();
        } catch (InvalidPropertyConfigurationException e) {
            assertEquals(Messages.getString("InvalidSearchConditionValuesException"), e.getMessage());
        }
    }

    @Test
    public void entryOfAnExistingAccountFailsWithTheDuplicateMessage() throws Exception {
        addUser("Yamada", "Taro", "taro");
        try {
            addUser("Yamada", "Jiro", "taro");
            fail();
        } catch (ContextException e) {
            // The message is userPrincipalName's display name, then the value in brackets, then
            // the duplicate text.
            assertEquals(AttributeList.USER.getSchemaMultiNameFromAlphaName("userPrincipalName")
                    + " [taro@example.local] " + Messages.getString("DuplicateEntryException"), e.getMessage());
        }
        // Nothing is written for the rejected user.
        assertNull(read(userDn("Yamada Jiro")));
    }

    @Test
    public void entryUserRejectsAnInvalidCountryBeforeWriting() throws Exception {
        OConf conf = userConf("Yamada", "Taro", "taro");
        // XX is refused as a country, and the refusal comes before any write, as the null read
        // below shows.
        conf.setValue("COUNTRY", "XX");
        try {
            run(new EntryUserOperationFactory(), conf);
            fail();
        } catch (InvalidPropertyConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(Messages.getString("InvalidSetValueException")));
        }
        assertNull(read(userDn("Yamada Taro")));
    }

    @Test
    public void moveToAMissingOuFailsWithItsMessage() throws Exception {
        addUser("Yamada", "Taro", "taro");
        OConf conf = searchConf(row("sAMAccountName", "PERFECT_SEARCH", "taro"));
        conf.setValue("REMOVE", "ITEM_TOMOVE_OU");
        conf.setValue("OU", "Nowhere");
        try {
            run(new MoveUserOperationFactory(), conf);
            fail();
        } catch (InvalidPropertyConfigurationException e) {
            assertEquals(Messages.getString("InvalidNotExistsOuException"), e.getMessage());
        }
        // The found user stays where it was.
        assertNotNull(read(userDn("Yamada Taro")));
    }

    @Test
    public void batchEntryGroupRejectsAnInvalidGroupTypeAndAnUpdateOfTheName() throws Exception {
        Map input = new HashMap();
        // groupType 3 is refused for a new group, and the null read after the catch shows nothing
        // was written.
        input.put("main_data", "<activedirectory><group><cn>Dev</cn><sAMAccountName>Dev</sAMAccountName>"
                + "<groupType>3</groupType></group></activedirectory>");
        try {
            run(new BatchEntryGroupOperationFactory(),
                    batchConf(AttributeList.GROUP, true, Arrays.asList("cn"), Arrays.<String>asList()), input);
            fail();
        } catch (InvalidPropertyConfigurationException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(Messages.getString("InvalidSetValueException")));
        }
        assertNull(read(userDn("Dev")));

        // Once Dev exists, listing cn among the updated items is itself an error. Its message is
        // cn's display name followed by the update text.
        addGroup("Dev", "");
        try {
            run(new BatchEntryGroupOperationFactory(),
                    batchConf(AttributeList.GROUP, true, Arrays.asList("cn"), Arrays.asList("cn")), input);
            fail();
        } catch (InvalidPropertyConfigurationException e) {
            assertEquals(AttributeList.GROUP.getSchemaMultiNameFromAlphaName("cn")
                    + Messages.getString("InvalidUpdateItemException"), e.getMessage());
        }
    }

    @Test
    public void aMissingTrustStoreFailsBeforeConnecting() throws Exception {
        // The trust store file is renamed away, so the operation must fail before it connects.
        File moved = new File(server.cacerts().getPath() + ".moved");
        assertTrue(server.cacerts().renameTo(moved));
        try {
            run(new SearchUserOperationFactory(), searchConf());
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(Messages.getString("CacertsFileNotFoundException"), e.getMessage());
        } finally {
            // Renaming back in finally keeps the file for later tests even when an assertion above
            // fails.
            assertTrue(moved.renameTo(server.cacerts()));
        }
        assertFalse(moved.exists());
    }
}
