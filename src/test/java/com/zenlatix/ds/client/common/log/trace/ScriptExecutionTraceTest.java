/*
 * Tests replaying a script execution trace from an XML log built in memory with XMLLogWriter.
 * Every event goes to each registered player in registration order, with start and finish calls
 * around the whole run. A player's exception aborts the replay, comes out unchanged, and the input
 * stream is still closed. The text converter prints one line per entry, with child elements
 * indented four spaces.
 */
package com.zenlatix.ds.client.common.log.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.kernel.modules.container.sr.XMLLogWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Traces are read from XML logs in the form the script runner container writes (XMLLogWriter).
 */
public class ScriptExecutionTraceTest {

    /** A log as XMLLogHandler writes it: a component that fails, with a variable and a log entry. */
    private static byte[] log() throws IOException {
        // The writer fills this in-memory buffer, whose bytes become the log every test replays.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLLogWriter w = new XMLLogWriter(bytes);
        w.startDocument();
        w.startElement("exec");
        w.startElement("executionStart");
        w.attribute("time", "1000");
        w.endElement("executionStart");
        w.startElement("start");
        w.attribute("time", "1001");
        w.attribute("id", "c1");
        // The name is passed through replaceStandardEntityReference before writing, and the tests
        // expect the trace to give back the plain text a<b & "c".
        w.attribute("name", XMLUtil.replaceStandardEntityReference("a<b & \"c\""));
        w.endElement("start");
        // var carries no time attribute, which the first test relies on to check the missing-time
        // value.
        w.startElement("var");
        w.attribute("id", "v1");
        w.attribute("name", "y");
        w.cdata("42");
        w.endElement("var");
        w.startElement("log");
        w.attribute("level", "info");
        w.startElement("msg");
        // ]]> cannot appear literally inside an XML CDATA section, so the text is converted first;
        // the tests expect x]]>y back unchanged.
        w.cdata(XMLUtil.toUTF8EscapedCDATASectionContent("x]]>y"));
        w.endElement("msg");
        w.endElement("log");
        w.startElement("end");
        w.attribute("time", "1002");
        w.attribute("id", "c1");
        w.startElement("failure");
        w.startElement("type");
        w.cdata("java.lang.IllegalStateException");
        w.endElement("type");
        // message is written empty; the first test expects only type and detail among the end
        // event's children, so this one must not be reported.
        w.startElement("message");
        w.endElement("message");
        w.startElement("detail");
        w.cdata("at x");
        w.endElement("detail");
        w.endElement("failure");
        w.endElement("end");
        w.startElement("executionEnd");
        w.attribute("time", "1003");
        w.attribute("status", "-10101");
        w.endElement("executionEnd");
        w.endDocument();
        // Closed before copying so all output has reached the buffer.
        w.close();
        return bytes.toByteArray();
    }

    /**
     * Player that records each callback as "name:event" into a list shared by all recorders, which
     * shows the interleaving across players, and keeps the events it received.
     */
    private static class Recorder implements ScriptExecutionTraceEventPlayer {
        final List<String> calls;
        final String name;
        final List<ScriptExecutionTraceEvent> events = new ArrayList<ScriptExecutionTraceEvent>();

        Recorder(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public void start(ScriptExecutionTrace trace) {
            calls.add(name + ":start");
        }

        public void play(ScriptExecutionTrace trace, ScriptExecutionTraceEvent event) throws Exception {
            calls.add(name + ":" + event.getName());
            events.add(event);
        }

        public void finish(ScriptExecutionTrace trace) {
            calls.add(name + ":finish");
        }
    }

    @Test
    public void entriesArePlayedInLogOrderToEachPlayerInTurn() throws Exception {
        List<String> calls = new ArrayList<String>();
        ScriptExecutionTrace trace = new ScriptExecutionTrace("svc", "main", new ByteArrayInputStream(log()));
        Recorder a = new Recorder("a", calls);
        trace.addEventPlayer(a);
        trace.addEventPlayer(new Recorder("b", calls));
        trace.replay();

        // Event indexes used below: 0 executionStart, 1 start, 2 var, 3 log, 4 end; player a gets
        // each one before b does.
        assertEquals("[a:start, b:start, a:executionStart, b:executionStart, a:start, b:start, a:var, b:var,"
            + " a:log, b:log, a:end, b:end, a:executionEnd, b:executionEnd, a:finish, b:finish]", calls.toString());
        assertEquals("a<b & \"c\"", a.events.get(1).getAttribute("name"));
        assertEquals(1001L, a.events.get(1).getTime());
        assertEquals("42", a.events.get(2).getText());
        // With no time attribute on var, getTime reports -1.
        assertEquals(-1L, a.events.get(2).getTime());
        // Children are keyed by element name; for log, msg maps to its decoded text.
        assertEquals("x]]>y", a.events.get(3).getChildren().get("msg"));
        // For end, the keys are the failure element's own children in document order, without the
        // failure wrapper and without the empty message.
        assertEquals("[type, detail]", a.events.get(4).getChildren().keySet().toString());
    }

    @Test
    public void failingPlayerStopsTheReplayWithItsOwnExceptionAndTheLogIsClosed() throws Exception {
        // Kept so the catch can check identity: replay must rethrow this exact instance, not a
        // wrapper.
        final IOException boom = new IOException("boom");
        final boolean[] closed = new boolean[1];
        // close is overridden to record that replay closed the stream even though a player failed.
        ScriptExecutionTrace trace = new ScriptExecutionTrace("svc", "main", new ByteArrayInputStream(log()) {
            @Override
            public void close() {
                closed[0] = true;
            }
        });
        List<String> calls = new ArrayList<String>();
        trace.addEventPlayer(new Recorder("a", calls) {
            @Override
            public void play(ScriptExecutionTrace t, ScriptExecutionTraceEvent event) throws Exception {
                super.play(t, event);
                if (event.getName().equals("start")) {
                    throw boom;
                }
            }
        });
        try {
            trace.replay();
            fail();
        } catch (IOException e) {
            assertSame(boom, e);
        }
        assertTrue(closed[0]);
        // Replay stops at the throwing event: the player start, executionStart, then the start
        // event that throws; no later event and no finish follows.
        assertEquals("[a:start, a:executionStart, a:start]", calls.toString());
    }

    @Test
    public void textHasOneLinePerEntryWithTheFailureIndentedAndIsNamedAfterScriptAndId() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ScriptExecutionTrace trace = new ScriptExecutionTrace("svc", "main", new ByteArrayInputStream(log()));
        trace.addEventPlayer(new ScriptExecutionTraceTextConverter(null, out));
        trace.replay();

        // Split on the platform line separator, so the converter's line endings must match it.
        String[] lines = new String(out.toByteArray(), StandardCharsets.UTF_8).split(System.lineSeparator());
        assertEquals("project=svc script=main", lines[0]);
        // Timed lines end with the millisecond part of their time, e.g. 1001 ms ends in ".001",
        // before the event name and attributes.
        assertTrue(lines[2], lines[2].endsWith(".001 start id=c1 name=a<b & \"c\""));
        // An untimed entry has no time prefix and puts its text after " : ".
        assertEquals("var id=v1 name=y : 42", lines[3]);
        assertEquals("log level=info", lines[4]);
        // Children of an entry follow on their own lines as "    name: text".
        assertEquals("    msg: x]]>y", lines[5]);
        assertTrue(lines[6], lines[6].endsWith(".002 end id=c1"));
        assertEquals("    type: java.lang.IllegalStateException", lines[7]);
        assertEquals("    detail: at x", lines[8]);
        assertTrue(lines[9], lines[9].endsWith(".003 executionEnd status=-10101"));
        // Ten lines: header, executionStart, start, var, log, msg, end, type, detail,
        // executionEnd.
        assertEquals(10, lines.length);

        // The text log name is the script name, an underscore, the second argument, then ".log".
        assertEquals("main_20240102-7.log", ScriptExecutionTraceTextConverter.createTextLogFileName("main", "20240102-7"));
    }
}
