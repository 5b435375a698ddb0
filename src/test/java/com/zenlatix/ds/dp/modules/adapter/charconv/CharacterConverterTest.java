/*
 * Converts text from MS932 to Shift_JIS and back using the character converter's two operation
 * factories. For each direction it checks the count the operation reports and the resulting text.
 * The forward check also confirms that the converted text encodes in Shift_JIS to the same bytes
 * the original gives in MS932.
 */
package com.zenlatix.ds.dp.modules.adapter.charconv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.dp.mgr.ConfigurationImpl;
import com.zenlatix.ds.dp.share.adapter.file.LocalFileOperationContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The character converter's operations, created by the factories the module component registers
 * (just behind its licence check).
 */
public class CharacterConverterTest {

    /**
     * An empty configuration; neither factory is given any settings.
     */
    static class Conf extends ConfigurationImpl implements OperationConfiguration {
    }

    /** Characters whose MS932 bytes decode to other characters in Shift_JIS, and plain text. */
    private static final String CP932_TEXT = "a\uFF5E\u2225\uFF0D\uFFE0\uFFE1\uFFE2\u2015b";

    private static final String SJIS_TEXT = "a\u301C\u2016\u2212\u00A2\u00A3\u00AC\u2014b";

    /**
     * Puts the data under main_data, runs the operation once and destroys it even when execute
     * throws.
     */
    private Map run(Operation op, Object data) throws Exception {
        Map input = new HashMap();
        input.put("main_data", data);
        try {
            return op.execute(input);
        } finally {
            op.destroy();
        }
    }

    /**
     * Returns the text content of the result's root element, so the nesting of doc and v is
     * flattened away.
     */
    private static String text(Object data) throws Exception {
        return ((XmlData) data).getXmlDocument().getDocumentElement().getTextContent();
    }

    @Test
    public void cp932TextConvertsToShiftJisAndBack() throws Exception {
        LocalFileOperationContext context = new LocalFileOperationContext(new File("."));
        // The input is an XML string. The output's main_data is XmlData, which is passed straight
        // to the reverse operation.
        Map toSjis = run(new CP932ToSJISOperationFactory().createOperation(new Conf(), context),
                "<doc><v>" + CP932_TEXT + "</v></doc>");
        // The expected count of 7 equals the number of escaped characters; the plain a and b are
        // the same in both texts.
        assertEquals("7", toSjis.get("count"));
        assertEquals(SJIS_TEXT, text(toSjis.get("main_data")));
        // the same bytes in the other charset
        assertArrayEquals(CP932_TEXT.getBytes("MS932"), text(toSjis.get("main_data")).getBytes("Shift_JIS"));

        Map back = run(new SJISToCP932OperationFactory().createOperation(new Conf(), context), toSjis.get("main_data"));
        assertEquals("7", back.get("count"));
        assertEquals(CP932_TEXT, text(back.get("main_data")));
    }
}
