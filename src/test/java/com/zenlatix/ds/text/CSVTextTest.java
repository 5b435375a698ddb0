/*
 * Reads CSV text from UTF-8 bytes through CSVParser and checks where records and fields end, how
 * blank lines and unclosed quotes are handled, when CSVUtil quotes a value, and how CSVWriter and
 * Newline write line ends.
 */
package com.zenlatix.ds.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Quoting and newline rules of the CSV parser and writer.
 */
public class CSVTextTest {

    private static CSVParser parser(String text, char delimiter) throws Exception {
        return new CSVParser(new ByteArrayInputStream(text.getBytes("UTF-8")), "UTF-8", delimiter);
    }

    @Test
    public void recordsEndAtCrLfOrCrOrLfButNotInsideQuotes() throws Exception {
        // Trace: a, then quoted b CRLF c keeps its CRLF; a bare CR ends the record; doubled quotes
        // inside quotes yield one quote each; LF ends the next record; the tab after e stays; a
        // trailing comma gives an empty last field.
        CSVParser p = parser("a,\"b\r\nc\"\rd,\"\"\"x\"\"\"\ne\t,", ',');
        assertArrayEquals(new String[] { "a", "b\r\nc" }, p.next());
        assertArrayEquals(new String[] { "d", "\"x\"" }, p.next());
        assertArrayEquals(new String[] { "e\t", "" }, p.next());
        // Once the input is used up, next returns an empty array rather than null.
        assertEquals(0, p.next().length);
    }

    @Test
    public void blankLinesAreSkippedOnlyWhenAsked() throws Exception {
        // Plain next skips the two leading blank lines.
        assertArrayEquals(new String[] { "x" }, parser("\n\nx\n", ',').next());
        CSVParser p = parser("\nx\n", ',');
        // next(false) returns a blank line as a record holding one empty field.
        assertArrayEquals(new String[] { "" }, p.next(false));
        assertArrayEquals(new String[] { "x" }, p.next(false));
        assertEquals(0, p.next(false).length);
    }

    @Test
    public void tabDelimiterLeavesCommasInFields() throws Exception {
        assertArrayEquals(new String[] { "a,b", "c" }, parser("a,b\tc", '\t').next());
    }

    @Test
    public void unclosedQuoteNamesTheLineWhereTheFieldStarted() throws Exception {
        CSVParser p = parser("ok\n\"open\nstill open", ',');
        p.next();
        try {
            p.next();
            fail();
        } catch (java.io.IOException e) {
            assertEquals(TextCommonI18N.getString(TextCommonLocalKeys.CSV_UNCLOSED_QUOTE.key, new Object[] { "2" }),
                    e.getMessage());
        }
    }

    @Test
    public void quotingIsNeededForDelimiterQuoteAndNewlineOnly() {
        assertTrue(CSVUtil.isQuoteNeeded("a,b"));
        assertTrue(CSVUtil.isQuoteNeeded("a\"b"));
        assertTrue(CSVUtil.isQuoteNeeded("a\nb"));
        // A tab needs no quoting under the default comma delimiter, only when it is the delimiter
        // itself.
        assertFalse(CSVUtil.isQuoteNeeded("a\tb"));
        assertTrue(CSVUtil.isQuoteNeeded("a\tb", '\t'));
        assertFalse(CSVUtil.isQuoteNeeded("a,b", '\t'));
        assertEquals("\"say \"\"hi\"\"\"", CSVUtil.toQuotedString("say \"hi\""));
    }

    @Test
    public void writerCountsLinesAndUsesTheNewlineGiven() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // CR line ends and a semicolon delimiter.
        CSVWriter w = new CSVWriter(out, "UTF-8", Newline.getNewline("CR").toString(), ';');
        w.startRow();
        w.column("a");
        w.column("");
        w.endRow();
        w.startRow();
        w.column("b");
        w.endRow();
        // The count already covers both rows before close.
        assertEquals(2, w.getNumberOfLines());
        w.close();
        // The empty second column still gets its delimiter, so the first row is "a;" followed by
        // CR.
        assertEquals("a;\rb\r", out.toString("UTF-8"));
    }

    @Test
    public void newlineDisplayNamesRoundTripAndUnknownOnesFail() {
        for (Newline n : new Newline[] { Newline.CRLF, Newline.LF, Newline.CR, Newline.AUTO, Newline.NONE }) {
            assertSame(n, Newline.getNewline(n.getDisplayName()));
        }
        // An empty display name maps to AUTO.
        assertSame(Newline.AUTO, Newline.getNewline(""));
        assertArrayEquals(new byte[] { 13, 10 }, Newline.CRLF.getBytes());
        assertEquals("", Newline.NONE.toString());
        try {
            // Names are matched exactly, so lower case fails and the message quotes the rejected
            // input.
            Newline.getNewline("crlf");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("crlf"));
        }
    }
}
