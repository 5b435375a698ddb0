package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * The base implementation of the XmlHandler interface which can be used to build up
 * a chain of XmlHandlers. The default implementations of the methods of the
 * XmlHandler interface fire the corresponding method calls to this handler's current
 * handler. This allows subclasses to add behaviour without affecting the current
 * handler itself.
 */
public abstract class BaseXmlHandler implements XmlHandler
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private XmlHandler currentHandler;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    /**
     * Constructs an instance with the specified handler.
     * 
     * @param initialHandler The initial handler. 
     * @throws IllegalArgumentException If the specified handler is null.
     */
    protected BaseXmlHandler(XmlHandler initialHandler)
    {
        // Rejecting null here means every forwarding method below can call the current handler
        // without its own null check.
        Assert.notNull(initialHandler, "initialHandler");
        
        // The chain keeps a single downstream handler, and setCurrentHandler can swap it while
        // events are flowing.
        this.currentHandler = initialHandler;
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================
    
    /**
     * Sets the current handler to the specified handler.
     * 
     * @param handler A new current handler.
     * @throws IllegalArgumentException If the specified handler is null.
     */
    public void setCurrentHandler(XmlHandler handler)
    {
        // The same null rule as the constructor applies, so the current handler is never null once
        // construction succeeds.
        Assert.notNull(handler, "handler");
        
        // Events already forwarded stay with the old handler, and only events after this call go
        // to the new one.
        currentHandler = handler;
    }
    
    /**
     * Returns the current handler.
     * 
     * @return The current handler.
     */
    public XmlHandler getCurrentHandler()
    {
        // Subclasses that override the forwarding methods reach the downstream handler through
        // this getter.
        return currentHandler;
    }
    
    //=========================================================================
    // XmlHandler Implementations
    //=========================================================================
    /**
     * @see XmlHandler#endCDATA()
     */
    public void endCDATA() throws SAXException
    {
        // Every XmlHandler method below forwards unchanged, so a subclass overrides only the
        // events it needs to change.
        currentHandler.endCDATA();
    }
    
    /**
     * @see XmlHandler#processingInstruction(String, String)
     */
    public void processingInstruction(String target, String data)
        throws SAXException
    {
        currentHandler.processingInstruction(target, data);
    }
    
    /**
     * @see XmlHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {
        currentHandler.startDocument();
    }
    
    /**
     * @see XmlHandler#notationDecl(String, String, String)
     */
    public void notationDecl(String name, String publicId, String systemId)
        throws SAXException
    {
        currentHandler.notationDecl(name, publicId, systemId);
    }
    
    /**
     * @see XmlHandler#setDocumentLocator(Locator)
     */
    public void setDocumentLocator(Locator locator)
    {
        // The locator is passed on as given, so a handler swapped in later never receives it
        // unless it is forwarded again.
        currentHandler.setDocumentLocator(locator);
    }
    
    /**
     * @see XmlHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
        currentHandler.endDocument();
    }
    
    /**
     * @see XmlHandler#startDTD(String, String, String)
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {
        currentHandler.startDTD(name, publicId, systemId);
    }
    
    /**
     * @see XmlHandler#unparsedEntityDecl(String, String, String, String)
     */
    public void unparsedEntityDecl(
        String name,
        String publicId,
        String systemId,
        String notationName
    ) throws SAXException
    {
        currentHandler.unparsedEntityDecl(name, publicId, systemId, notationName);
    }
    
    /**
     * @see XmlHandler#startEntity(String)
     */
    public void startEntity(String name) throws SAXException
    {
        currentHandler.startEntity(name);
    }
    
    /**
     * @see XmlHandler#comment(char[], int, int)
     */
    public void comment(char[] ch, int start, int length) throws SAXException
    {
        currentHandler.comment(ch, start, length);
    }
    
    /**
     * @see XmlHandler#endPrefixMapping(String)
     */
    public void endPrefixMapping(String prefix) throws SAXException
    {
        currentHandler.endPrefixMapping(prefix);
    }
    
    /**
     * @see XmlHandler#startPrefixMapping(String, String)
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        currentHandler.startPrefixMapping(prefix, uri);
    }
    
    /**
     * @see XmlHandler#endEntity(String)
     */
    public void endEntity(String name) throws SAXException
    {
        currentHandler.endEntity(name);
    }
    
    /**
     * @see XmlHandler#startElement(String, String, String, Attributes)
     */
    public void startElement(
        String uri,
        String localName,
        String qName,
        Attributes attributes
    ) throws SAXException
    {
        // The attributes are passed by reference, so a downstream handler that keeps them must
        // copy them itself.
        currentHandler.startElement(uri, localName, qName, attributes);
    }
    
    /**
     * @see XmlHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
        currentHandler.ignorableWhitespace(ch, start, length);
    }
    
    /**
     * @see XmlHandler#endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        currentHandler.endElement(uri, localName, qName);
    }
    
    /**
     * @see XmlHandler#endDTD()
     */
    public void endDTD() throws SAXException
    {
        currentHandler.endDTD();
    }
    
    /**
     * @see XmlHandler#skippedEntity(String)
     */
    public void skippedEntity(String name) throws SAXException
    {
        currentHandler.skippedEntity(name);
    }
    
    /**
     * @see XmlHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        currentHandler.characters(ch, start, length);
    }
    
    /**
     * @see XmlHandler#startCDATA()
     */
    public void startCDATA() throws SAXException
    {
        currentHandler.startCDATA();
    }
    
}
