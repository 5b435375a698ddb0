package com.zenlatix.ds.xmlfw.xml;

import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * Builds namespace-aware SAX readers, with external entities off, that send every event to one
 * handler.
 */
public final class SaxParserFactory {

    private static final SAXParserFactory factory = SAXParserFactory.newInstance();

    static {
        factory.setNamespaceAware(true);
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // A parser lacking either feature makes class loading fail, and every later use of
            // this class then fails too.
            throw new ExceptionInInitializerError(e);
        }
    }

    private SaxParserFactory() {
    }

    /**
     * The handler receives the content, lexical and DTD events of the reader.
     */
    public static XMLReader createXMLReader(XmlHandler handler) throws Exception {
        XMLReader reader;
        // All callers share one factory, and JAXP factories are not thread-safe, so parser
        // creation is serialized.
        synchronized (factory) {
            reader = factory.newSAXParser().getXMLReader();
        }
        // Each reader is new to this call, so setting its handlers needs no lock.
        reader.setContentHandler(handler);
        reader.setDTDHandler(handler);
        reader.setProperty(XMLReaderUtil.KEY_LEX_HANDLER, handler);
        return reader;
    }
}
