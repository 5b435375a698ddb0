/*
 * Filters parsed execution-log entries by a search condition and by the caller, and returns the
 * matches oldest first. search parses the whole stream and reads the clock once, so every entry is
 * tested against the same instant; it then sorts the kept entries by ScriptExecutionLog's
 * ordering. matches first hides entries that a non-root user does not own, then requires every
 * sub-condition to pass. A null sub-condition, and for several of them an empty value, matches
 * everything.
 */
package com.zenlatix.ds.common.logsearch;

import com.zenlatix.ds.common.auth.DSUser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 実行ログを検索します。root 以外のユーザには自分が実行したものだけが返されます。
 */
public class LogSearchManager {

    private LogSearchManager() {
    }

    /**
     * @param execLogs 実行ログ(exec.log を連結したもの)
     * @param condition 検索条件
     * @param user 検索するユーザ
     * @return 条件に合う実行の、時刻の古い順の配列
     */
    public static ScriptExecutionLog[] search(InputStream execLogs, LogSearchCondition condition, DSUser user)
        throws Exception {
        ScriptExecutionLog[] all = new ExecutionLogParser(execLogs).parse();
        long now = System.currentTimeMillis();
        List<ScriptExecutionLog> list = new ArrayList<ScriptExecutionLog>();
        for (int i = 0; i < all.length; i++) {
            if (matches(all[i], condition, user, now))
                list.add(all[i]);
        }
        ScriptExecutionLog[] result = list.toArray(new ScriptExecutionLog[0]);
        Arrays.sort(result);
        return result;
    }

    static boolean matches(ScriptExecutionLog log, LogSearchCondition condition, DSUser user, long now) {
        // 開始行のない実行はオーナーが分からないので、root だけに見えます。
        if (!user.isRoot() && !user.getName().equals(log.getOwner()))
            return false;
        // The checks short-circuit in this order, so the later checks are skipped once one fails.
        return matchesTime(log, condition.getTimeCondition(), now)
            && matchesResult(log, condition.getResultCondition())
            && matchesExecutor(log, condition.getExecutorCondition())
            && matchesScript(log, condition.getScriptNameCondition())
            && matchesId(log, condition.getExecutionIdCondition());
    }

    private static boolean matchesTime(ScriptExecutionLog log, LogSearchCondition.TimeCondition tc, long now) {
        if (tc == null)
            return true;
        Date time = log.getTime();
        // An entry with neither a start time nor an end time never passes a time condition.
        if (time == null)
            return false;
        // A period counts back from now. With unit day and number 3, an entry at or after the same
        // clock time three days ago matches; any unknown unit is treated as months.
        if (tc.getType() == LogSearchCondition.TIME_CONDITION_TYPE_PERIOD) {
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(now);
            int field;
            switch (tc.getUnit()) {
            case LogSearchCondition.TIME_CONDITION_UNIT_HOUR: field = Calendar.HOUR_OF_DAY; break;
            case LogSearchCondition.TIME_CONDITION_UNIT_DAY: field = Calendar.DATE; break;
            case LogSearchCondition.TIME_CONDITION_UNIT_WEEK: field = Calendar.WEEK_OF_YEAR; break;
            default: field = Calendar.MONTH; break;
            }
            // Calendar.add carries into larger fields, so subtracting 2 hours at 01:00 gives 23:00
            // of the previous day.
            from.add(field, -tc.getNumber());
            return !time.before(from.getTime());
        }
        Calendar from = tc.getFromDate();
        Calendar to = tc.getToDate();
        // Otherwise the condition is a range. Either end may be null to leave that side open, and
        // both bounds are inclusive.
        if (from != null && time.before(from.getTime()))
            return false;
        if (to != null && time.after(to.getTime()))
            return false;
        return true;
    }

    private static boolean matchesResult(ScriptExecutionLog log, LogSearchCondition.ResultCondition rc) {
        if (rc == null)
            return true;
        // A requested exit status matches only entries that have ended with exactly that status,
        // so running entries never match it.
        if (rc.isExitStatusSpecified() && !(log.hasEnded() && log.getExitStatus() == rc.getExitStatus()))
            return false;
        int[] types = rc.getTypes();
        // When no result types are listed, only the exit status check applies.
        if (types.length == 0)
            return true;
        // The types are alternatives: the entry matches if any listed type fits, and unknown type
        // values are skipped.
        for (int i = 0; i < types.length; i++) {
            switch (types[i]) {
            case LogSearchCondition.RESULT_CONDITION_TYPE_SUCCEEDED:
                if (log.hasEnded() && log.getSucceeded())
                    return true;
                break;
            case LogSearchCondition.RESULT_CONDITION_TYPE_FAILED:
                if (log.hasEnded() && !log.getSucceeded())
                    return true;
                break;
            case LogSearchCondition.RESULT_CONDITION_TYPE_RUNNING:
                if (!log.hasEnded())
                    return true;
                break;
            default:
                break;
            }
        }
        return false;
    }

    private static boolean matchesExecutor(ScriptExecutionLog log, LogSearchCondition.ExecutorCondition ec) {
        if (ec == null || ec.getUserNames().length == 0)
            return true;
        // An exact, case-sensitive comparison of the names with the entry's owner.
        return Arrays.asList(ec.getUserNames()).contains(log.getOwner());
    }

    private static boolean matchesScript(ScriptExecutionLog log, LogSearchCondition.ScriptNameCondition sc) {
        if (sc == null)
            return true;
        // An empty project name or script name means any; a name that is set must match exactly.
        if (sc.getProjectName().length() > 0 && !sc.getProjectName().equals(log.getProjectName()))
            return false;
        if (sc.getScriptName().length() > 0 && !sc.getScriptName().equals(log.getScriptName()))
            return false;
        return true;
    }

    private static boolean matchesId(ScriptExecutionLog log, LogSearchCondition.ExecutionIdCondition ic) {
        // An empty id matches every entry.
        if (ic == null || ic.getId().length() == 0)
            return true;
        return ic.getId().equals(log.getExecutionId());
    }
}
