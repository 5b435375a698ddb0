/*
 * Builds exec.log text in memory from start and end lines, runs LogSearchManager.search on it with
 * a condition and a requesting user, and compares the sorted execution IDs that come back. One
 * test instead writes the file through the logging manager, so the line shape it produces is
 * checked against the parser too. Conditions covered are owner visibility, executor, result, time,
 * project or script name, and execution ID.
 */
package com.zenlatix.ds.common.logsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.kernel.modules.mgr.log.DataSpiderLoggingManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;

/**
 * Execution logs in the exec.log format are parsed and filtered by user, result, time, script and
 * execution ID.
 */
public class LogSearchManagerTest {

    /**
     * Same date pattern as the one given to defineSyslog, so hand-built lines match real ones.
     */
    private static final SimpleDateFormat F = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    private static DSUser user(String name, boolean root) {
        // Login and display name are both the given name; the root flag decides whether other
        // users' runs are visible. 022 is an octal literal.
        return new DSUser(name, name, root, "users", new HashSet<String>(), new HashSet<String>(), 022);
    }

    /**
     * Start line: time, "-" in the result slot, then ID, OWNER, PROJECT and SCRIPT.
     */
    private static String start(Date t, String id, String owner, String project, String script) {
        return "|" + F.format(t) + "|-|ID=" + id + "|OWNER=" + owner + "|PROJECT=" + project + "|SCRIPT=" + script + "\n";
    }

    private static String end(Date t, String id, int exit) {
        // Result slot is 0 for a non-negative exit status and 1 otherwise, e.g. exit -1 gives
        // "|1|ID=...|EXIT_STATUS=-1".
        return "|" + F.format(t) + "|" + (exit >= 0 ? "0" : "1") + "|ID=" + id + "|TOTAL=100|EXIT_STATUS=" + exit + "\n";
    }

    private static ScriptExecutionLog[] search(String log, LogSearchCondition c, DSUser u) throws Exception {
        return LogSearchManager.search(new ByteArrayInputStream(log.getBytes(StandardCharsets.UTF_8)), c, u);
    }

    private static String ids(ScriptExecutionLog[] logs) {
        String[] ids = new String[logs.length];
        for (int i = 0; i < logs.length; i++) ids[i] = logs[i].getExecutionId();
        // Sorted so assertions do not depend on the order in which search returns logs.
        Arrays.sort(ids);
        return Arrays.toString(ids);
    }

    @Test
    public void executionLogWrittenByTheLoggingManagerIsFound() throws Exception {
        File dir = Files.createTempDirectory("dslogs").toFile();
        DataSpiderLoggingManagerImpl lm = new DataSpiderLoggingManagerImpl();
        // Each line is "|", the date padded to 19 characters, "|", the message and a newline: the
        // same shape start() and end() build.
        lm.defineSyslog("exec.log", "|%-19d{yyyy/MM/dd HH:mm:ss}|%m%n");
        lm.appendSyslog(dir, "exec.log", "", LogLevel.INFO, "-|ID=7|OWNER=alice|PROJECT=p|SCRIPT=s|TYPE=0", null);
        // This end line pairs with the start line above by ID=7; TOTAL=12 becomes an execution
        // time of 12 ms.
        lm.appendSyslog(dir, "exec.log", "", LogLevel.INFO, "0|ID=7|TOTAL=12|EXIT_STATUS=0", null);

        ScriptExecutionLog[] logs = LogSearchManager.search(new FileInputStream(new File(dir, "exec.log")),
            new LogSearchCondition("all"), user("alice", false));
        assertEquals(1, logs.length);
        assertEquals("7", logs[0].getExecutionId());
        assertEquals("s", logs[0].getScriptName());
        assertTrue(logs[0].hasStarted() && logs[0].hasEnded() && logs[0].getSucceeded());
        assertEquals(12L, logs[0].getExecutionMillis());
    }

    @Test
    public void usersSeeOnlyTheirOwnRunsAndRootSeesAll() throws Exception {
        Date now = new Date();
        // ID 3 has only an end line and so no OWNER; alice does not see it, while root sees all
        // three.
        String log = start(now, "1", "alice", "p", "s") + start(now, "2", "bob", "p", "s") + end(now, "3", 0);
        assertEquals("[1]", ids(search(log, new LogSearchCondition("c"), user("alice", false))));
        assertEquals("[1, 2, 3]", ids(search(log, new LogSearchCondition("c"), user("root", true))));

        LogSearchCondition byExecutor = new LogSearchCondition("c");
        byExecutor.setExecutorCondition(new LogSearchCondition.ExecutorCondition(new String[] { "bob" }));
        // An executor condition narrows even root's view to bob's run.
        assertEquals("[2]", ids(search(log, byExecutor, user("root", true))));
    }

    @Test
    public void resultConditionSeparatesSucceededFailedAndRunning() throws Exception {
        Date now = new Date();
        // ok ends with exit 0 and ng with -1; run has no end line and so counts as running.
        String log = start(now, "ok", "u", "p", "s") + end(now, "ok", 0)
            + start(now, "ng", "u", "p", "s") + end(now, "ng", -1)
            + start(now, "run", "u", "p", "s");
        DSUser u = user("u", false);
        LogSearchCondition c = new LogSearchCondition("c");
        c.setResultCondition(new LogSearchCondition.ResultCondition(new int[] { LogSearchCondition.RESULT_CONDITION_TYPE_FAILED }));
        assertEquals("[ng]", ids(search(log, c, u)));
        c.setResultCondition(new LogSearchCondition.ResultCondition(new int[] {
            LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED, LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING }));
        assertEquals("[ok, run]", ids(search(log, c, u)));
        // With no result types, the exit status alone selects: -1 matches only ng.
        LogSearchCondition.ResultCondition exit = new LogSearchCondition.ResultCondition(new int[0]);
        exit.setExitStatus(-1);
        c.setResultCondition(exit);
        assertEquals("[ng]", ids(search(log, c, u)));
    }

    @Test
    public void timeScriptAndIdConditions() throws Exception {
        Calendar old = Calendar.getInstance();
        // old starts three days back; new and other start now.
        old.add(Calendar.DATE, -3);
        Date now = new Date();
        String log = start(old.getTime(), "old", "u", "p", "s") + start(now, "new", "u", "p", "t")
            + start(now, "other", "u", "q", "s");
        DSUser u = user("u", false);

        LogSearchCondition c = new LogSearchCondition("c");
        LogSearchCondition.TimeCondition lastDay = new LogSearchCondition.TimeCondition(LogSearchCondition.TIME_CONDITION_TYPE_PERIOD);
        // A period of one day keeps the runs started within the last day, so old drops out.
        lastDay.setNumber(1);
        lastDay.setUnit(LogSearchCondition.TIME_CONDITION_UNIT_DAY);
        c.setTimeCondition(lastDay);
        assertEquals("[new, other]", ids(search(log, c, u)));

        LogSearchCondition range = new LogSearchCondition("r");
        LogSearchCondition.TimeCondition dt = new LogSearchCondition.TimeCondition(LogSearchCondition.TIME_CONDITION_TYPE_DATE_TIME);
        Calendar to = Calendar.getInstance();
        // Only an upper bound one day back is set, and old is the only run before it.
        to.add(Calendar.DATE, -1);
        dt.setToDate(to);
        range.setTimeCondition(dt);
        assertEquals("[old]", ids(search(log, range, u)));

        LogSearchCondition script = new LogSearchCondition("s");
        // An empty part sets no condition on it: first project p (old, new), then script s (old,
        // other).
        script.setScriptNameCondition(new LogSearchCondition.ScriptNameCondition("p", ""));
        assertEquals("[new, old]", ids(search(log, script, u)));
        script.setScriptNameCondition(new LogSearchCondition.ScriptNameCondition("", "s"));
        assertEquals("[old, other]", ids(search(log, script, u)));

        LogSearchCondition id = new LogSearchCondition("i");
        id.setExecutionIdCondition(new LogSearchCondition.ExecutionIdCondition("other"));
        assertEquals("[other]", ids(search(log, id, u)));
        // User v owns none of these runs, so even the matching ID stays hidden.
        assertFalse(search(log, id, user("v", false)).length > 0);
    }
}
