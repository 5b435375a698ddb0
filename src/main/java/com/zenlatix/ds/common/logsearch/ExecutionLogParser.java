/*
 * Turns a script execution log stream into ScriptExecutionLog records. Each line is split on "|"
 * and classified by its second field: "-" marks a start line, anything else an end line. Parsed
 * lines are stored in maps keyed by execution id, so a later line of the same kind and id replaces
 * an earlier one. matchLines then joins start and end lines sharing an id into one record, and end
 * lines with no start become records of their own; lines that fail to parse are logged and
 * skipped.
 */
package com.zenlatix.ds.common.logsearch;

import com.zenlatix.ds.common.fw.Assert;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class ExecutionLogParser {

    /**
     * StringTokenizer merges runs of this delimiter, so an empty field such as in "a||b"
     * disappears and later fields shift to lower indexes.
     */
    private static final String DELIM = "|";
    private static final String NULL = "null";

    private static final String ID = "ID=";
    private static final String OWNER = "OWNER=";
    private static final String PROJECT = "PROJECT=";
    private static final String SCRIPT = "SCRIPT=";
    private static final String TYPE = "TYPE=";

    private static final String TOTAL = "TOTAL=";
    private static final String EXIT_STATUS = "EXIT_STATUS=";

    /**
     * Field positions in a start line: time, the "-" marker, then prefixed id, owner, project,
     * script and an optional type.
     */
    private static final int INDEX_TIME = 0;
    private static final int INDEX_SUCCEEDED = 1;
    private static final int INDEX_ID = 2;
    private static final int INDEX_OWNER = 3;
    private static final int INDEX_PROJECT = 4;
    private static final int INDEX_SCRIPT = 5;
    private static final int INDEX_TYPE = 6;

    /**
     * End lines share positions 0 to 2 with start lines but hold total and exit status at 3 and 4.
     */
    private static final int INDEX_TOTAL = 3;
    private static final int INDEX_EXIT_STATUS = 4;

    private static final String START_LINE_SUCCEEDED_VALUE = "-";

    /**
     * Both line kinds must begin with a time in this pattern, or the line is dropped as unknown
     * format.
     */
    private static final DateFormat format = new SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss");

    private final InputStream in;
    private Map startLineMap = new HashMap();
    private Map endLineMap = new HashMap();

    ExecutionLogParser(InputStream in) {
        Assert.notNull(in, "InputStream");

        this.in = in;
    }

    /**
     * Reads the stream to its end and closes it before matching, so every start and end line is
     * known before any record is built.
     */
    ScriptExecutionLog[] parse() throws Exception {
        readAndSortLines();

        return matchLines();
    }

    private void readAndSortLines() throws Exception {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sortLine(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Any failure here, such as a blank line, too few tokens, a bad time or a non-numeric total,
     * is caught and logged, so a malformed line drops only itself.
     */
    private void sortLine(String line) throws Exception {
        try {
            Assert.notNullNorBlank(line, "Line");

            String[] tokens = getTokens(line);
            String succeededToken = tokens[INDEX_SUCCEEDED];
            if (START_LINE_SUCCEEDED_VALUE.equals(succeededToken)) {
                addStartLine(tokens);
            } else {
                addEndLine(tokens);
            }
        } catch (Exception e) {
            Res.common().finfo("unknown format line: [" + line + "]");
        }
    }

    private String[] getTokens(String line) {
        Assert.notNullNorBlank(line, "Line");

        StringTokenizer tokenizer = new StringTokenizer(line, DELIM);
        String[] tokens = new String[tokenizer.countTokens()];

        final int length = tokens.length;
        for (int i = 0; i < length; i++) {
            tokens[i] = tokenizer.nextToken();
        }

        return tokens;
    }

    private void addStartLine(String[] tokens) throws ParseException {
        StartLine startLine = new StartLine(tokens);
        startLineMap.put(startLine.id, startLine);
    }

    private void addEndLine(String[] tokens) throws ParseException {
        EndLine endLine = new EndLine(tokens);
        endLineMap.put(endLine.id, endLine);
    }

    private ScriptExecutionLog[] matchLines() {
        List list = new ArrayList();

        // first, match with starting lines
        Iterator it = startLineMap.keySet().iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            StartLine startLine = (StartLine) startLineMap.get(id);
            // Removing the matched end line leaves only end lines without a start for the second
            // loop; endLine is null when no end line shares the id.
            EndLine endLine = (EndLine) endLineMap.remove(id);

            ScriptExecutionLog log = createExecutionLog(startLine, endLine);
            list.add(log);
        }

        // second, add rest lines
        it = endLineMap.keySet().iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            EndLine endLine = (EndLine) endLineMap.get(id);

            ScriptExecutionLog log = createExecutionLog(null, endLine);
            list.add(log);
        }

        // Order follows each map's hash order, with start-based records first, not the order of
        // lines in the stream.
        return (ScriptExecutionLog[]) list.toArray(new ScriptExecutionLog[0]);
    }

    private ScriptExecutionLog createExecutionLog(StartLine startLine,
            EndLine endLine) {
        ScriptExecutionLog log = new ScriptExecutionLog();

        log.setStarted(startLine != null);
        log.setEnded(endLine != null);
        if (startLine != null) {
            log.setStartTime(startLine.startTime);
            log.setExecutionId(startLine.id);
            log.setOwner(startLine.owner);
            log.setProjectName(startLine.project);
            log.setScriptName(startLine.script);
            log.setType(startLine.type);
        }
        if (endLine != null) {
            // The execution id comes from the start line when there is one, otherwise from the end
            // line.
            if (log.getExecutionId() == null) {
                log.setExecutionId(endLine.id);
            }
            log.setEndTime(endLine.endTime);
            log.setSucceeded(endLine.succeeded);
            log.setExecutionMillis(endLine.total);
            log.setExitStatus(endLine.exitStatus);
        }

        return log;
    }

    /**
     * Represents a line meaning script start.
     * 
     */
    private class StartLine {

        private final Date startTime;
        private final String id;
        private final String owner;
        private final String project;
        private final String script;
        private final String type;

        /**
         * make a StartLine from a line string.
         * 
         * @param tokens
         *            tokens of the line string
         * @throws ParseException
         */
        private StartLine(String[] tokens) throws ParseException {
            startTime = format.parse(tokens[INDEX_TIME]);

            id = getValue(ID, tokens[INDEX_ID]);
            owner = getValue(OWNER, tokens[INDEX_OWNER]);

            script = getValue(SCRIPT, tokens[INDEX_SCRIPT]);
            String projectName = getValue(PROJECT, tokens[INDEX_PROJECT]);
            // The literal text "null" in the project field becomes a real null.
            project = projectName.equals(NULL) ? null : projectName;

            String typeString = null;
            // A line with only six tokens indexes past the array; that exception is caught so type
            // stays null.
            try {
                typeString = getValue(TYPE, tokens[INDEX_TYPE]);
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // the type token is optional
            }
            type = typeString;
        }
    }

    /**
     * Represents a line meaning script end.
     * 
     */
    private class EndLine {

        private final Date endTime;
        private final boolean succeeded;
        private final String id;
        private final long total;
        private final int exitStatus;

        /**
         * make a EndLine from a line string.
         * 
         * @param tokens
         *            tokens of the line string
         * @throws ParseException
         */
        private EndLine(String[] tokens) throws ParseException {
            endTime = format.parse(tokens[INDEX_TIME]);

            id = getValue(ID, tokens[INDEX_ID]);
            // For example "TOTAL=1500" gives 1500 and "EXIT_STATUS=-1" gives -1; a token lacking
            // its prefix is parsed as it stands.
            total = Long.parseLong(getValue(TOTAL, tokens[INDEX_TOTAL]));
            exitStatus = Integer.parseInt(getValue(EXIT_STATUS,
                    tokens[INDEX_EXIT_STATUS]));
            // Any non-negative exit status counts as success: 0 gives true, -1 gives false. The
            // second field of an end line is not read here.
            succeeded = exitStatus >= 0;
        }
    }

    /**
     * Strips the header prefix from a token, so "ID=42" with "ID=" gives "42"; when the prefix is
     * missing the token is logged and returned whole rather than rejected.
     */
    private static String getValue(String header, String token) {
        Assert.notNullNorBlank(header, "Header");
        Assert.notNullNorBlank(token, "Token");

        String value = null;

        if (token.startsWith(header)) {
            value = token.substring(header.length());
        } else {
            Res.common().finfo("unknown token [" + token + "]");
            value = token;
        }

        return value;
    }
}
