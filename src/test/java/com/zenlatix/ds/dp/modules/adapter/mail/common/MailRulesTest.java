/*
 * Checks three rules the mail adapter relies on, with no state shared between the tests. MimeUtil
 * must build a Content-Disposition header for a non-ASCII attachment name in both STRICT and LOOSE
 * parameter modes, and read the same name back. RowClearableTableDataBuilder must drop a row
 * discarded with clearRow, so the rows around it keep their order. SMTPAuthMode must read the
 * operation's SMTP_AUTHENTICATION_MODE value, and its toString values must equal the compat
 * constants.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenlatix.ds.common.xmlfw.table.Row;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableRowIterator;
import com.zenlatix.ds.dp.modules.adapter.mail.MailAdapterTest.OConf;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.MailCompatConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.ParameterList;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.DataParserFactory;

import javax.mail.internet.MimeBodyPart;

import org.junit.Test;

/**
 * Rules the mail jobs rest on: header encoding of attachment names, skipping a failed row, and
 * the SMTP authentication mode handed to the compat path.
 */
public class MailRulesTest {

    @Test
    public void attachmentNameIsEncodedAndDecodedInBothModes() throws Exception {
        // The name mixes non-ASCII characters with a space, so neither mode can put it into the
        // header without encoding it.
        String name = "売上 報告.csv";
        // STRICT produces the extended-parameter form filename*=charset''percent-encoded, with the
        // charset written in lower case in that prefix.
        String strict = MimeUtil.getContentDisposition("attachment", name, "UTF-8", ParameterList.STRICT);
        assertTrue(strict, strict.startsWith("attachment; filename*=utf-8''"));
        assertEquals(name, MimeUtil.getFileNameFromContentDisposition(strict, "UTF-8"));

        // LOOSE keeps a quoted filename and puts a base64 ("B") encoded-word inside the quotes.
        String loose = MimeUtil.getContentDisposition("attachment", name, "UTF-8", ParameterList.LOOSE);
        assertTrue(loose, loose.startsWith("attachment; filename=\"=?UTF-8?B?"));
        assertEquals(name, MimeUtil.getFileNameFromContentDisposition(loose, "UTF-8"));

        // getFileName reads the name from the body part's own Content-Disposition header, which is
        // set here to the STRICT form.
        MimeBodyPart part = new MimeBodyPart();
        part.setHeader("Content-Disposition", strict);
        assertEquals(name, MimeUtil.getFileName(part));
        // A missing header yields null rather than an exception.
        assertNull(MimeUtil.getFileNameFromContentDisposition(null, "UTF-8"));
        // Text that holds no encoded-word comes back unchanged.
        assertEquals("plain", MimeUtil.decodeText("plain"));
    }

    @Test
    public void clearedRowIsNotWritten() throws Exception {
        TableDataBuilder table = DataBuilderFactory.newTableDataBuilder(new int[] { 9, 9 }, false);
        // clearRow is called on the wrapper, which writes through to the wrapped table builder.
        RowClearableTableDataBuilder builder = new RowClearableTableDataBuilder(table, true);
        builder.startConstruction();
        builder.startRow();
        builder.column("a");
        builder.column("b");
        builder.endRow();
        builder.startRow();
        builder.column("broken");
        // clearRow closes the half-built row without endRow; the next startRow begins a fresh row,
        // and "broken" must not reach the result.
        builder.clearRow();
        builder.startRow();
        builder.column("c");
        builder.column("d");
        builder.endRow();
        builder.endConstruction();

        TableRowIterator it = DataParserFactory.newTableRowIterator(builder.getResult());
        // Only two rows may come out: "a"/"b" first, then "c"/"d", and hasNext must then be false.
        Row row = it.next();
        assertEquals("a", row.getColumn(0).getStringValue());
        row = it.next();
        assertEquals("c", row.getColumn(0).getStringValue());
        assertEquals("d", row.getColumn(1).getStringValue());
        assertTrue(!it.hasNext());
    }

    @Test
    public void smtpAuthModeIsReadFromItsKeyAndMatchesTheCompatValue() {
        OConf conf = new OConf();
        // An OConf with no SMTP_AUTHENTICATION_MODE value gives NONE.
        assertSame(SMTPAuthMode.NONE, SMTPAuthMode.getSMTPAuthMode(conf));
        conf.setValue("SMTP_AUTHENTICATION_MODE", SMTPAuthMode.POP_BEFORE_SMTP.getKey());
        SMTPAuthMode mode = SMTPAuthMode.getSMTPAuthMode(conf);
        assertSame(SMTPAuthMode.POP_BEFORE_SMTP, mode);
        assertTrue(SMTPAuthMode.isSMTPAuthModeEnabled(mode));
        assertTrue(!SMTPAuthMode.isSMTPAuthModeEnabled(SMTPAuthMode.NONE));
        // SendMailOperation hands toString() to the compat path, which compares it with these
        assertEquals(MailCompatConstants.VALUE_SMTP_AUTH_MODE_POP_BEFORE_SMTP, mode.toString());
        // The LOGIN mode's toString must likewise equal its compat constant.
        assertEquals(MailCompatConstants.VALUE_SMTP_AUTH_MODE_LOGIN, SMTPAuthMode.SMTP_AUTH_LOGIN.toString());
    }
}
