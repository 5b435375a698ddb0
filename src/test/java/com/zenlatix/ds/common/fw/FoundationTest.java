/*
 * Checks foundation rules without a server. A LaunchConf, and a MementoObject holding each
 * attribute kind, must come back equal after being printed to XML and parsed again. Crypto.decrypt
 * must accept only what Crypto.encrypt produced, and the StringUtil helpers must handle escaped
 * property values and empty search strings. A LoggingContextAdapter must enable levels by
 * severity, and GID must hand out IDs that do not repeat across threads. The memento tests share
 * storeAndLoad, so each must pass in the document its root element was serialised from.
 */
package com.zenlatix.ds.common.fw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.launch.LaunchConf;
import com.zenlatix.ds.common.script.ExecutionIDGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Rules of the common.fw foundation that the jobs rest on: mementos survive being written to
 * XML and read back, stored passwords are told from plain text, IDs do not repeat.
 */
public class FoundationTest {

    /** Writes the memento as the managers store it and reads it back the way they load it. */
    private static MementoObject storeAndLoad(Document doc, Element root) throws Exception {
        // The serialised root becomes the document element here, so a document can go through this
        // only once: DOM refuses a second root element.
        doc.appendChild(root);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtil.print(out, doc);
        MementoObject loaded = new MementoObject();
        // A fresh memento is parsed from the printed bytes rather than reusing the in-memory tree,
        // so escaping, whitespace and encoding are all really written and read back.
        loaded.deserialize(XMLUtil.parseStream(new ByteArrayInputStream(out.toByteArray())).getDocumentElement());
        return loaded;
    }

    @Test
    public void launchConfSurvivesMementoStoreAndLoad() throws Exception {
        LaunchConf conf = new LaunchConf("notepad");
        conf.setCommand("edit ${file} -n");
        // The command holds one ${file} placeholder, so getParams yields a single parameter, and
        // its default is set here.
        conf.getParams()[0].setDefaultValue("a.txt");

        Document doc = XMLUtil.createDocument();
        LaunchConf loaded = new LaunchConf("notepad", storeAndLoad(doc, conf.serialize(doc)));

        assertEquals("edit ${file} -n", loaded.getCommand());
        assertEquals(1, loaded.getParams().length);
        assertEquals("a.txt", loaded.getParams()[0].getDefaultValue());
        // With no map the stored default fills ${file}; with a map its entry wins, giving "edit
        // b.txt -n".
        assertEquals("edit a.txt -n", loaded.expandCommand(null));
        assertEquals("edit b.txt -n", loaded.expandCommand(Collections.singletonMap("file", "b.txt")));
    }

    @Test
    public void attributeKindsSurviveStoreAndLoad() throws Exception {
        MementoObject memento = new MementoObject();
        Attributes base = memento.getAttributes().getAttributes("base");
        // Leading and trailing spaces, markup characters and a newline must all survive XML
        // escaping and parsing unchanged.
        base.setString("text", " <a & b>\n  line2 ");
        // An empty string must come back as "" and not as null, which is what a missing key gives.
        base.setString("empty", "");
        base.setLong("lifetime", 1800000L);
        base.setBoolean("disabled", true);
        base.getListAttribute("targets").setStrings(new String[] {"t1", "t2"});
        Properties props = new Properties();
        props.setProperty("k", "v=1");
        base.setProperties("args", props);

        Document doc = XMLUtil.createDocument();
        Attributes loaded = storeAndLoad(doc, memento.serialize(doc)).getAttributes();
        assertTrue(loaded.isAttributes("base"));
        Attributes b = loaded.getAttributes("base");
        assertEquals(" <a & b>\n  line2 ", b.getString("text"));
        assertEquals("", b.getString("empty"));
        assertNull(b.getString("missing"));
        assertEquals(1800000L, b.getLong("lifetime", 0));
        assertTrue(b.getBoolean("disabled", false));
        // Reading "text" as an int falls back to the default 7, because its value is not a number.
        assertEquals(7, b.getInt("text", 7));
        assertTrue(b.isListAttribute("targets"));
        assertArrayEquals(new String[] {"t1", "t2"}, b.getListAttribute("targets").toArray());
        assertEquals("v=1", b.getProperties("args").getProperty("k"));
        // A missing properties attribute yields an empty Properties rather than null.
        assertTrue(b.getProperties("missing").isEmpty());
    }

    @Test
    public void cryptoDecryptsOnlyItsOwnStoredForm() throws Exception {
        // A non-ASCII character checks that encryption and decryption agree on the character
        // encoding.
        String stored = Crypto.encrypt("pässword");
        assertFalse(stored.contains("pässword"));
        assertEquals("pässword", Crypto.decrypt(stored));
        assertEquals("", Crypto.decrypt(Crypto.encrypt("")));

        // None of these came from encrypt, and some carry the {AES} prefix; decrypt must throw
        // GeneralSecurityException or IOException for every one, and any normal return fails the
        // test.
        for (String plain : new String[] {"secret", "", "{AES}secret", "{AES}" + "QUJD"}) {
            try {
                Crypto.decrypt(plain);
                fail("plain text accepted: " + plain);
            } catch (GeneralSecurityException expected) {
            } catch (java.io.IOException expected) {
            }
        }
    }

    @Test
    public void propertiesStoredValueDecodesToWhatWasStored() throws Exception {
        // The value mixes a leading space, backslashes, '=', ':', a tab and non-Latin-1
        // characters, and Properties.store escapes each of these in its own way.
        String value = " C:\\data\\a=b:c\tインデックス";
        Properties props = new Properties();
        props.setProperty("k", value);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        props.store(out, null);
        String stored = out.toString("ISO-8859-1").split("\n")[1].trim().substring("k=".length());
        assertEquals(value, StringUtil.decodePropertiesStoredString(stored));
    }

    /** An empty search string matches nothing, so replaceAll gives the text back instead of looping. */
    @Test(timeout = 5000)
    public void replaceAllWithEmptySearchStringLeavesTextUnchanged() {
        assertEquals("a-b", StringUtil.replaceAll("a-b", "", "x"));
    }

    /** An empty entry among the search strings is skipped and the other entries still replace. */
    @Test(timeout = 5000)
    public void replaceAllSkipsEmptySearchStringInArray() {
        assertEquals("a+b", StringUtil.replaceAll("a-b", new String[] { "", "-" }, new String[] { "x", "+" }));
    }

    @Test
    public void loggingContextReportsLevelsAtLeastAsSevereAsItsOwn() {
        // At FINFO, the more severe error level is enabled and the less severe debug level is not.
        LoggingContextAdapter log = new LoggingContextAdapter(LoggingContextAdapter.FINFO);
        assertTrue(log.isErrorEnabled());
        assertTrue(log.isFinfoEnabled());
        assertFalse(log.isDebugEnabled());
    }

    @Test
    public void idsDoNotRepeat() throws Exception {
        // The second thread and this one add at the same time, so the set is synchronized.
        final Set<String> ids = Collections.synchronizedSet(new HashSet<String>());
        Runnable draw = new Runnable() {
            public void run() {
                for (int i = 0; i < 5000; i++) {
                    ids.add(GID.nextID());
                }
            }
        };
        Thread t = new Thread(draw);
        t.start();
        // This thread draws its 5000 IDs while the other draws its own, so the two overlap; 10000
        // distinct entries means no ID was handed out twice.
        draw.run();
        t.join();
        assertEquals(10000, ids.size());

        // Execution IDs come from GID through reflection.
        String id = ExecutionIDGenerator.nextID();
        assertEquals(28, id.length());
        // The execution ID must also differ from each of the 10000 drawn before it.
        assertFalse(ids.contains(id));
    }
}
