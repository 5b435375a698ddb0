/*
 * Drives the web console of a server started once for the class by the TestServer rule.
 * @BeforeClass logs in once, and each test posts forms and reads back HTML, asserting on message
 * text and markup. All traffic goes through send, which keeps one JSESSIONID cookie in a static
 * field. Tests therefore share that session and the server's home tree, and state they create
 * (port, variables, resources, mounts) stays for later tests. send fails any response whose status
 * is not 200.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.ie.ExportInfo;
import com.zenlatix.ds.ie.ExportManager;
import com.zenlatix.ds.kernel.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Starts the server (boot.Main, as ServerStartTest does) on a copy of the home tree and drives the
 * Struts web console at /WebConsole over HTTP with a session cookie, one test per screen group.
 */
public class WebConsoleTest {

    /**
     * The rule waits until Menu.do answers before any test runs.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer().resourcesBehindLicence().readyAt("/WebConsole/Menu.do");

    /**
     * Set by login; every path passed to get, post and upload is relative to it.
     */
    private static String base;
    /**
     * Holds only the name=value part of the last JSESSIONID the server set; send replaces it
     * whenever a new one arrives.
     */
    private static String cookie;
    private static final String FORM = "application/x-www-form-urlencoded";

    @BeforeClass
    public static void login() throws Exception {
        base = SERVER.url("/WebConsole/");
        // No cookie exists yet, so this request starts the session whose cookie every later
        // session request reuses.
        String page = post("Login.do", "user", "root", "password", "password");
        assertTrue("login failed:\n" + page, page.contains("WebConsole - Menu"));
    }

    // 1. login page (rendered by Jasper) and a wrong password
    @Test
    public void loginPageRendersAndWrongPasswordShowsError() throws Exception {
        // session=false sends no cookie and stores none, so these anonymous requests leave the
        // shared login session untouched; "" is the console's root page.
        String login = request("GET", "", null, false);
        assertTrue(login, login.contains("<form action=\"Login.do\" method=\"post\">"));
        String wrong = request("POST", "Login.do", "user=root&password=wrong", false);
        assertTrue(wrong, wrong.contains("The user name or password is incorrect."));
        // a screen without a session goes back to the login page
        String noSession = request("GET", "EnvironmentVariables.do", null, false);
        assertTrue(noSession, noSession.contains("WebConsole Login"));
    }

    // 2. server: the web port is validated, then stored
    @Test
    public void portIsValidatedThenSet() throws Exception {
        // An empty port and 70000 are refused; 17999 is accepted, shown, and written to
        // conf/dsserver.xml in the server's home.
        assertTrue(post("PortUpdate.do", "port", "").contains("Port number is required."));
        assertTrue(post("PortUpdate.do", "port", "70000").contains("Port number is not in the range 1 through 65535."));
        String page = post("PortUpdate.do", "port", "17999");
        assertTrue(page, page.contains("id=\"port\">17999"));
        assertTrue(new String(Files.readAllBytes(SERVER.home().resolve("conf/dsserver.xml")), StandardCharsets.UTF_8).contains("17999"));
    }

    // 3. task monitor: own session listed, threads counted
    @Test
    public void sessionsAndThreadsAreListed() throws Exception {
        String sessions = get("DsSession.do");
        assertTrue(sessions, sessions.contains("<td>root</td>"));
        String threads = get("ThreadList.do");
        // (?s) lets . cross newlines; the count must be a positive integer with no leading zero.
        assertTrue(threads, threads.matches("(?s).*id=\"threadCount\">[1-9][0-9]*<.*"));
    }

    // 4./5. users and groups: the user form checks its required fields
    @Test
    public void userAddChecksRequiredFields() throws Exception {
        // After the errors the form keeps the chosen primary group selected.
        String page = post("UserAddComplete.do", "name", "", "password", "", "password2", "", "primaryGroup", "root");
        assertTrue(page, page.contains("The user name is required."));
        assertTrue(page, page.contains("The password is required."));
        assertTrue(page, page.contains("<option value=\"root\" selected>"));
        assertTrue(get("GroupList.do").contains("WebConsole - Groups"));
        assertTrue(post("GroupAdd.do", "name", "", "description", "").contains("The group name is required."));
    }

    // 6. application logs: add a rolling file logger, see it, remove it
    @Test
    public void applicationLoggerIsAddedAndRemoved() throws Exception {
        String file = SERVER.home().resolve("logs/console-test.log").toString();
        // The new logger shows as a link with its name; removing it by name drops that link.
        String added = post("RotateLogAdd.do", "rotateLogName", "consoleTestLog", "file", file, "maxFileSize", "2MB",
            "maxBackupIndex", "3", "layout", "%m%n", "logLevel", "20000");
        assertTrue(added, added.contains(">consoleTestLog</a>"));
        String removed = post("ApplicationLogRemove.do", "name", "consoleTestLog");
        assertFalse(removed, removed.contains(">consoleTestLog</a>"));
        // A non-numeric maximum size is refused.
        String bad = post("RotateLogAdd.do", "rotateLogName", "x", "file", file, "maxFileSize", "big",
            "maxBackupIndex", "3", "layout", "%m%n", "logLevel", "20000");
        assertTrue(bad, bad.contains("The maximum file size must be a number"));
        assertTrue(post("SysLogAdd.do", "sysLogName", "", "host", "", "facility", "USER", "layout", "", "logLevel", "20000")
            .contains("Syslog host is required."));
    }

    // 7. server log settings
    @Test
    public void serverLogRetentionIsUpdated() throws Exception {
        // The saved values appear as table cells; a non-integer period is refused.
        String page = post("LoggingConfigUpdate.do", "logRetentionPeriod", "11", "archiveRetentionPeriod", "22");
        assertTrue(page, page.contains("<td>11</td>") && page.contains("<td>22</td>"));
        assertTrue(post("LoggingConfigUpdate.do", "logRetentionPeriod", "x", "archiveRetentionPeriod", "22")
            .contains("Log retention period must be an integer."));
    }

    // 8. environment variables: add, then an empty name is refused
    @Test
    public void environmentVariableIsAddedAndNameRequired() throws Exception {
        String page = post("EnvironmentVariableAdd.do", "name", "CONSOLE_TEST_VAR", "value", "hello");
        // The variable shows as a name link followed by its value.
        assertTrue(page, page.contains("CONSOLE_TEST_VAR</a></td><td>hello</td>"));
        assertTrue(get("EnvironmentVariables.do").contains("CONSOLE_TEST_VAR"));
        assertTrue(post("EnvironmentVariableAdd.do", "name", "", "value", "x").contains("Variable name is required."));
    }

    // 9./10. global resources list and repository screen
    @Test
    public void globalResourceAndRepositoryScreensAnswer() throws Exception {
        assertTrue(get("GlobalResource.do").contains("WebConsole - Global resources"));
        assertTrue(get("Repository.do").contains("WebConsole - Repository database"));
    }

    // 9. global resources: a single-form resource (inicio) has no "other" tab; the duplicate page
    // carries the execution type (NeoCore)
    @Test
    public void globalResourceTabsAndDuplicate() throws Exception {
        // The type string is URL-encoded because it contains brackets and braces. Its create page
        // offers the "pool" tab but no "other" tab.
        String inicio = get("GlobalResourceCreateConfig.do?type=" + URLEncoder.encode("xurasinicio_adapter.inicio_server[Xuras inicio{Xuras inicio Connection Setting}][false,true]", "UTF-8"));
        assertTrue(inicio, inicio.contains("value=\"pool\"") && !inicio.contains("value=\"other\""));
        get("GlobalResourceCreateConfig.do?type=" + URLEncoder.encode("neocore_adapter.neocore_server[NeoCore XMS{NeoCore XMS Connection Setting}][false,false]", "UTF-8"));
        // Alternating name/value pairs, reused for the create and the duplicate post.
        String[] neo = { "tabName", "required", "poolConfName", "consoleNeo", "SERVER", "h", "PORT", "7700", "USER", "u", "PASSWORD", "p", "CHARSET", "UTF-8", "executionType", "test" };
        post("CreateGlobalResource.do", neo);
        String dup = get("GlobalResourceDuplicateConfig.do?selectedName=consoleNeo&selectedType=default");
        assertTrue(dup, dup.contains("<select name=\"executionType\"") && dup.contains("<option value=\"test\" >"));
        // The link after duplicating carries the new execution type, with the ampersand
        // HTML-escaped.
        assertTrue(post("DuplicateGlobalResource.do", neo).contains("selectedName=consoleNeo&amp;selectedType=test"));
    }

    // 9. global resources: the edit page keeps a saved password off the page, and saving the page
    // unchanged keeps the password
    @Test
    public void savedPasswordStaysOffTheEditPageAndIsKept() throws Exception {
        get("GlobalResourceCreateConfig.do?type=" + URLEncoder.encode("neocore_adapter.neocore_server[NeoCore XMS{NeoCore XMS Connection Setting}][false,false]", "UTF-8"));
        post("CreateGlobalResource.do", "tabName", "required", "poolConfName", "consolePw", "SERVER", "h", "PORT", "7700",
            "USER", "u", "PASSWORD", "consoleSecret", "CHARSET", "UTF-8", "executionType", "default");
        // The edit page must not contain the value typed at creation.
        String edit = get("GlobalResourceEditConfig.do?selectedName=consolePw&selectedType=default");
        assertFalse(edit, edit.contains("consoleSecret"));
        // Posts back whatever the PASSWORD field showed; the value read afterwards must decrypt to
        // the original, so saving the page unchanged keeps the stored password.
        post("UpdateGlobalResource.do", "tabName", "required", "poolConfName", "consolePw", "SERVER", "h", "PORT", "7700",
            "USER", "u", "PASSWORD", shownPassword(edit), "CHARSET", "UTF-8");
        String saved = shownPassword(get("GlobalResourceEditConfig.do?selectedName=consolePw&selectedType=default"));
        assertEquals("consoleSecret", Crypto.decrypt(saved));
    }

    // 11. mounts: add one and see its properties; missing fields are reported
    @Test
    public void mountIsAddedAndChecked() throws Exception {
        // A mount of type slfs over the server's logs directory.
        String page = post("MountAdd.do", "mountPoint", "/consoletest", "type", "slfs", "device", SERVER.home().resolve("logs").toString());
        assertTrue(page, page.contains("MountProperty.do?mountPoint=/consoletest"));
        assertTrue(get("MountProperty.do?mountPoint=/consoletest").contains("WebConsole - Mount properties"));
        // Both required fields are missing, and the chosen type stays selected.
        String bad = post("MountAdd.do", "mountPoint", "", "type", "elfs", "device", "");
        assertTrue(bad, bad.contains("The device is required.") && bad.contains("The mount point is required."));
        assertTrue(bad, bad.contains("<option value=\"elfs\" selected>"));
    }

    // 12. my logs: a search condition is saved and searched with
    @Test
    public void searchConditionIsSavedAndUsed() throws Exception {
        String form = get("SearchConditionCreateForm.do");
        assertTrue(form, form.contains("action=\"/WebConsole/CreateSearchCondition.do\""));
        // A period condition on time and an executor condition listing root.
        String list = post("CreateSearchCondition.do", "name", "consoleCond", "timeConditionUsed", "true",
            "timeConditionType", "period", "timeNumber", "2", "unit", "1", "executorConditionUsed", "true", "userid_0", "root");
        assertTrue(list, list.contains("LogSearch.do?name=consoleCond"));
        assertTrue(get("LogSearch.do?name=consoleCond").contains("Condition consoleCond"));
        assertTrue(get("SearchConditionUpdateForm.do?name=consoleCond").contains("value=\"root\" checked>"));
    }

    // 13. import: an export uploaded through the import page brings its variables and calendars
    // back (in effect after a reload / restart); a file that is not an export is reported
    @Test
    public void exportIsImportedThroughTheUploadPage() throws Exception {
        // Written straight into the home tree so the export includes it.
        Path calendar = SERVER.home().resolve("etc/calendar/consoleCal.xml");
        Files.write(calendar, "<calendar name=\"consoleCal\" modified=\"0\" baseCalendarUsed=\"false\"/>".getBytes(StandardCharsets.UTF_8));
        post("EnvironmentVariableAdd.do", "name", "IMPORTED_VAR", "value", "back");
        DataSpiderShell root = SERVER.login("root", "password");
        // An export through the shell API over every item must report no error messages.
        ExportInfo all = ((ExportManager) root.getProxy(ExportManager.class)).executeExport(new ExportInfo());
        assertEquals("a new server exports every item without errors", "[]", Arrays.toString(all.getErrorMessages()));
        root.logout();
        // The console's export comes back as raw bytes. ISO_8859_1 maps each byte to one
        // character, so the entry name can be searched for in binary data.
        byte[] zip = send("POST", "Export.do", FORM, "env=true&calendar=true&project=true&applog=true".getBytes(StandardCharsets.UTF_8), true);
        assertTrue("the project list is exported", new String(zip, StandardCharsets.ISO_8859_1).contains("projects.xml"));
        // The variable and the calendar are removed so only the import can bring them back.
        post("EnvironmentVariableRemove.do", "name", "IMPORTED_VAR");
        Files.delete(calendar);
        String page = upload("ImportFile.do", zip);
        assertTrue(page, page.contains("No errors occured in import process."));
        // The imported variable is in effect only after the reload.
        assertTrue(get("EnvironmentVariableReload.do").contains("IMPORTED_VAR</a></td><td>back"));
        assertTrue(Files.exists(calendar));
        // Bytes that are not an export are refused.
        assertTrue(upload("ImportFile.do", "no export".getBytes(StandardCharsets.UTF_8)).contains("Failed to decompress file."));
    }

    /** The value of the PASSWORD field of a global resource page. */
    private static String shownPassword(String page) {
        // The greedy leading .* makes this take the last PASSWORD value on the page; with no match
        // the whole page is returned unchanged.
        return page.replaceFirst("(?s).*name=\"PASSWORD\" value=\"([^\"]*)\".*", "$1");
    }

    private static String get(String path) throws IOException {
        return request("GET", path, null, true);
    }

    /**
     * pairs alternate name and value, and only values are URL-encoded, so ("port", "") sends
     * "port=".
     */
    private static String post(String path, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return request("POST", path, body.toString(), true);
    }

    /** A multipart POST of the import page's file field "filename". */
    private static String upload(String path, byte[] file) throws IOException {
        // The fixed boundary frames one part named "filename"; the file bytes are written
        // unencoded between the boundary lines.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write("--consoleTestPart\r\nContent-Disposition: form-data; name=\"filename\"; filename=\"upload.zip\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--consoleTestPart--\r\n".getBytes(StandardCharsets.UTF_8));
        return new String(send("POST", path, "multipart/form-data; boundary=consoleTestPart", body.toByteArray(), true), StandardCharsets.UTF_8);
    }

    /**
     * A null body sends no request body and no Content-Type.
     */
    private static String request(String method, String path, String body, boolean session) throws IOException {
        return new String(send(method, path, FORM, body == null ? null : body.getBytes(StandardCharsets.UTF_8), session), StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so concurrent callers cannot interleave updates to cookie. The body is read
     * before the status assertion so a failure message includes the page. Statuses of 400 or more
     * are read from the error stream.
     */
    private static synchronized byte[] send(String method, String path, String type, byte[] body, boolean session) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
        con.setRequestMethod(method);
        if (session && cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
        }
        int code = con.getResponseCode();
        String setCookie = con.getHeaderField("Set-Cookie");
        // Only a JSESSIONID cookie is kept, and only for session requests.
        if (session && setCookie != null && setCookie.startsWith("JSESSIONID=")) {
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        }
        InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        if (in != null) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                buf.write(b, 0, n);
            }
            in.close();
        }
        // Any status but 200 fails, naming the path and quoting the response body.
        assertEquals(path + ": " + buf, 200, code);
        return buf.toByteArray();
    }
}
