/*
 * Runs end to end against a TestServer: it deploys a built project jar, runs one succeeding and
 * one failing script with XML logging on, checks the files written under the log directory, then
 * drives the web console over HTTP. The static helpers get, post, open and read share one session
 * cookie. post stores JSESSIONID from Set-Cookie and open sends it on every later request, so
 * Login.do has to be posted before the console pages are fetched. Finally, the text served by the
 * download is compared with the text converted on the client side from the same XML log.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTrace;
import com.zenlatix.ds.client.common.log.trace.ScriptExecutionTraceTextConverter;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ScriptRunnerOption;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.kernel.TestServer;
import com.zenlatix.ds.script.project.ProjectFixtures;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * A script run on the server writes its exec.log lines and its XML execution log under
 * dslog.dir/&lt;yyyyMMdd&gt;; the web console's log search finds the run and its text log
 * download converts the XML log to text.
 */
public class ExecutionLogTest {

    /**
     * ClassRule: one server for the whole class, started before the first test and stopped after
     * the last.
     */
    @ClassRule
    public static final TestServer SERVER = new TestServer().readyAt("/WebConsole/Menu.do");

    /**
     * Session cookie in the form JSESSIONID=value, without attributes; it stays null until a post
     * receives one and, being static, is reused across requests.
     */
    private static String cookie;

    private static String web(String path) {
        return SERVER.url("/WebConsole/" + path);
    }

    @Test
    public void scriptRunIsLoggedFoundAndDownloadedAsText() throws Exception {
        File jar = ProjectFixtures.buildProjectJar(SERVER.home().resolve("work").toFile());
        // yyyyMMdd of the current local date, the folder name the logs are expected under.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // main with n=21 is the succeeding run; fail gets no input and ends in failure.
        ScriptRunnerParam ok = param("main", "21");
        ScriptRunnerParam ng = param("fail", null);
        String studioText;
        DataSpiderShell root = SERVER.login("root", "password");
        try {
            ScriptRunnerContainer sr = (ScriptRunnerContainer) root.getProxy(ScriptRunnerContainer.class);
            sr.deploy("svc", "project.jar", Files.readAllBytes(jar.toPath()));
            ScriptRunnerResult result = sr.execute(ok);
            assertEquals(0, result.getExitStatus());
            // A failing run reports a negative exit status, while exec.log records it with status
            // 1, as checked below.
            assertTrue(sr.execute(ng).getExitStatus() < 0);
            assertTrue(sr.getXMLLogSize(day, ok.getID()) > 0);
            // the studio reads the XML log through the container proxy and converts it as the web console does
            ScriptExecutionTrace trace = new ScriptExecutionTrace("svc", "main", sr.getXMLLogStream(day, ok.getID()));
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // The converter writes into text, and replay drives the recorded events through it.
            trace.addEventPlayer(new ScriptExecutionTraceTextConverter(null, text));
            trace.replay();
            studioText = new String(text.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Logout sits in finally so the root session ends even when an assertion fails.
            root.logout();
        }

        // exec.log: a start and an end line per run; execution/<id>.xml: the XML log
        String execLog = new String(Files.readAllBytes(SERVER.home().resolve("logs/" + day + "/exec.log")), StandardCharsets.UTF_8);
        // The start line has - in the status column and names owner, project and script; the end
        // lines carry 0 for the ok run and 1 for the failed run.
        assertTrue(execLog, execLog.contains("|-|ID=" + ok.getID() + "|OWNER=root|PROJECT=svc|SCRIPT=main"));
        assertTrue(execLog, execLog.contains("|0|ID=" + ok.getID() + "|TOTAL="));
        assertTrue(execLog, execLog.contains("|1|ID=" + ng.getID() + "|TOTAL="));
        String xml = new String(Files.readAllBytes(SERVER.home().resolve("logs/" + day + "/execution/" + ok.getID() + ".xml")),
            StandardCharsets.UTF_8);
        // Checks the whole document: an XML header at the start and the closing exec element at
        // the end.
        assertTrue(xml, xml.trim().startsWith("<?xml") && xml.trim().endsWith("</exec>"));

        // the web console searches exec.log with a saved condition and finds both runs
        String page = post("Login.do", "user", "root", "password", "password");
        assertTrue(page, page.contains("WebConsole - Menu"));
        get("SearchConditionCreateForm.do");
        // The condition named failed keeps only failed results, so the ok run must be absent and
        // the failed one listed as id, project, script and owner cells.
        post("CreateSearchCondition.do", "name", "failed", "resultConditionUsed", "on", "resultFailed", "on");
        page = get("LogSearch.do?name=failed");
        assertTrue(page, !page.contains(ok.getID()));
        assertTrue(page, page.contains("<td>" + ng.getID() + "</td><td>svc</td><td>fail</td><td>root</td>"));
        get("SearchConditionCreateForm.do");
        post("CreateSearchCondition.do", "name", "all");
        page = get("LogSearch.do?name=all");
        // Captures the logId of the download link that contains the ok run's id; the match stops
        // at the closing quote of the href.
        Matcher link = Pattern.compile("TextLogDownload\\.do\\?logId=([^\"]*" + Pattern.quote(ok.getID()) + "[^\"]*)\"")
            .matcher(page);
        assertTrue(page, link.find());
        // logId takes the form day:id:project:script.
        assertEquals(day + ":" + ok.getID() + ":svc:main", link.group(1));

        // the text log download replays the XML log as text
        HttpURLConnection con = open(link.group(0).substring(0, link.group(0).length() - 1));
        assertEquals(200, con.getResponseCode());
        // The download is named after the script and the run id, as main_<id>.log.
        assertEquals("attachment; filename=\"main_" + ok.getID() + ".log\"", con.getHeaderField("Content-Disposition"));
        String text = read(con.getInputStream());
        // Splitting on CRLF or LF keeps the checks independent of which line ending the server
        // writes.
        String[] lines = text.split("\r?\n");
        assertEquals(text, "project=svc script=main", lines[0]);
        assertTrue(text, lines[1].matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} executionStart .*"));
        assertTrue(text, text.matches("(?s).* scriptStart id=\\w+ name=main project=svc .*"));
        assertTrue(text, text.contains("\nvar id=") && text.contains(" name=r : 42"));
        assertTrue(text, lines[lines.length - 1].matches(".* executionEnd status=0"));
        // The server-side download and the client-side conversion must produce identical text.
        assertEquals(text, studioText);
    }

    /**
     * Every param turns the XML log on; n is the only input and is left out when null.
     */
    private static ScriptRunnerParam param(String script, String n) {
        ScriptRunnerParam param = new ScriptRunnerParam();
        param.setScriptPK(new ScriptPK("svc", script));
        if (n != null) {
            param.setInput(Collections.singletonMap("n", n));
        }
        ScriptRunnerOption option = new ScriptRunnerOption();
        option.setEnableXMLLog(true);
        param.setOption(option);
        return param;
    }

    private static String get(String path) throws IOException {
        HttpURLConnection con = open(path);
        // The path is the assertion message, so a failing status names the page.
        assertEquals(path, 200, con.getResponseCode());
        return read(con.getInputStream());
    }

    private static String post(String path, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Form body with names sent as they are and values URL-encoded as UTF-8, for example
            // user=root&password=password.
            body.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection con = open(path);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, con.getResponseCode());
        String setCookie = con.getHeaderField("Set-Cookie");
        // Only a new JSESSIONID replaces the stored cookie, and the part up to the first ; drops
        // attributes such as Path.
        if (setCookie != null && setCookie.startsWith("JSESSIONID=")) {
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        }
        return read(con.getInputStream());
    }

    private static HttpURLConnection open(String path) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(web(path)).openConnection();
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        return con;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // The loop ends at end of stream, when read returns -1.
        for (int n; (n = in.read(b)) > 0;) {
            buf.write(b, 0, n);
        }
        in.close();
        // The response is decoded as UTF-8.
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
