/*
 * Supplies SAX XMLReaders from one shared SAXParserFactory built when the class loads. The factory
 * is namespace-aware and validating, with external general and parameter entities turned off. Both
 * reader methods first require the given path to exist. The XML Schema variant also sets each new
 * parser to use W3C XML Schema with that file as the schema source.
 */
package com.zenlatix.ds.xmlfw.xml;

import java.io.File;
import java.io.FileNotFoundException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * This class is XMLReader utility supporting DTD, XMLSchema.
 */
public class XMLReaderUtil {

    /**
     * Standard SAX property id under which a LexicalHandler is registered on an XMLReader.
     */
    public static final String KEY_LEX_HANDLER = "http://xml.org/sax/properties/lexical-handler";
    private final static SAXParserFactory factory;
    private static final String SCHEMA_LANGUAGE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    private static final String XML_SCHEMA_LANGUAGE = "http://www.w3.org/2001/XMLSchema";
    private static final String SCHEMA_SOURCE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    static {
        SAXParserFactory f = null;
        try {
            f = createFactory(true);
        } catch (Throwable t) {
            throw new ExceptionInInitializerError(t);
        }

        factory = f;
    }

    private XMLReaderUtil() {
    }

    /**
     * method for XML Reader SchemaValidation.
     */
    public static XMLReader newXMLSchemaValidationXMLReader(String path)
            throws Exception {

        File f = new File(path);
        if (!f.exists()) {
            throw new FileNotFoundException(f.toString());
        }

        SAXParser sp = factory.newSAXParser();
        sp.setProperty(SCHEMA_LANGUAGE_PROPERTY, XML_SCHEMA_LANGUAGE);

        // The schema is passed as an absolute file URI, so a relative path is resolved against the
        // working directory.
        sp.setProperty(
            SCHEMA_SOURCE_PROPERTY,
            f.toURI().toASCIIString());
        return sp.getXMLReader();
    }

    public static XMLReader newDTDValidationXMLReader(String path) throws Exception {
        File f = new File(path);
        if (!f.exists()) {
            throw new FileNotFoundException(f.toString());
        }

        // Returns a reader from the shared validating factory after the existence check.
        return factory.newSAXParser().getXMLReader();
    }

    private static SAXParserFactory createFactory(boolean dtdValidation) {

        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        try {
            // If the implementation rejects either feature, the exception becomes
            // IllegalStateException and, through the static block, stops the class from loading.
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (dtdValidation) {
            f.setValidating(true);
        }

        return f;
    }
}
