/*
 * Forwards every XML event to BaseXmlHandler's current handler until suspendOnNextCallback is
 * called. After that, each event method except setDocumentLocator throws EndOfProcessingException
 * instead of forwarding, which lets a caller end parsing early at the next event. Nothing resets
 * the suspended flag, so suspension lasts for the life of the instance. Each method looks up the
 * handler through getCurrentHandler at call time, so a subclass that swaps the handler, as
 * SeparatableXmlHandler does at each split, redirects the very next event.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.xmlfw.xml.EndOfProcessingException;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class StoppableXmlHandler extends BaseXmlHandler
{
    //=========================================================================
    // Constants
    //=========================================================================
    
    private static final boolean debug = false;
    
    //=========================================================================
    // Fields
    //=========================================================================
    
    private boolean suspended = false;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public StoppableXmlHandler(XmlHandler handler)
    {
        // The handler must be non-null; the base constructor rejects null with
        // IllegalArgumentException.
        super(handler);
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================
    
    public void suspendOnNextCallback()
    {
        // Only sets a flag; the current event finishes normally and the throw happens at the next
        // event method called on this handler.
        suspended = true;
    }
    
    //=========================================================================
    // XmlHandler Implementations
    //=========================================================================
    
    /**
     * @see XmlHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {
        // The check comes before forwarding, so the event that triggers the throw never reaches
        // the current handler.
        if (suspended)
            throw new EndOfProcessingException();
        
        // In SeparatableXmlHandler this runs after the start-of-separation listener. That listener
        // can reach this handler through its event's source and suspend it, so the new part then
        // stops before it starts.
        getCurrentHandler().startDocument();
    }
    
    /**
     * @see XmlHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endDocument();
    }
    
    /**
     * @see XmlHandler#startElement(String, String, String, Attributes)
     */
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        // Exceptions thrown by the current handler are not caught here, so they reach the caller
        // unchanged.
        getCurrentHandler().startElement(uri, localName, qName, attributes);
    }
    
    /**
     * @see XmlHandler#endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // SeparatableXmlHandler routes the closing tags of each split through here, so a
        // suspension set before a split throws on the first of them and none of that part's
        // closing tags is forwarded.
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endElement(uri, localName, qName);
    }
    
    /**
     * @see XmlHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        // The character range is forwarded unchanged; start and length are not checked here.
        getCurrentHandler().characters(ch, start, length);
    }
    
    /**
     * @see XmlHandler#startPrefixMapping(String, String)
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        // Prefix mappings are not tracked, so a suspension can leave a forwarded
        // startPrefixMapping without its endPrefixMapping.
        getCurrentHandler().startPrefixMapping(prefix, uri);
    }
    
    /**
     * @see XmlHandler#endPrefixMapping(String)
     */
    public void endPrefixMapping(String prefix) throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endPrefixMapping(prefix);
    }
    
    /**
     * @see XmlHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().ignorableWhitespace(ch, start, length);
    }
    
    /**
     * @see XmlHandler#processingInstruction(String, String)
     */
    public void processingInstruction(String target, String data)
        throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().processingInstruction(target, data);
    }
    
    /**
     * @see XmlHandler#setDocumentLocator(Locator)
     */
    public void setDocumentLocator(Locator locator)
    {
        // This method has no suspended check, so the locator is still forwarded after suspension.
        getCurrentHandler().setDocumentLocator(locator);
    }
    
    /**
     * @see XmlHandler#skippedEntity(String)
     */
    public void skippedEntity(String name) throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().skippedEntity(name);
    }
    
    /**
     * @see XmlHandler#comment(char[], int, int)
     */
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {   
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().comment(ch, start, length);
    }
    
    /**
     * @see XmlHandler#startCDATA()
     */
    public void startCDATA() throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        // Likewise, a startCDATA forwarded before suspension gets no matching endCDATA through
        // this handler.
        getCurrentHandler().startCDATA();
    }
    
    /**
     * @see XmlHandler#endCDATA()
     */
    public void endCDATA() throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endCDATA();
    }
    
    /**
     * @see XmlHandler#startDTD(String, String, String)
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {   
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().startDTD(name, publicId, systemId);
    }
    
    /**
     * @see XmlHandler#endDTD()
     */
    public void endDTD() throws SAXException
    {
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endDTD();
    }
    
    /**
     * @see XmlHandler#startEntity(String)
     */
    public void startEntity(String name) throws SAXException
    {   
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().startEntity(name);
    }
    
    /**
     * @see XmlHandler#endEntity(String)
     */
    public void endEntity(String name) throws SAXException
    {   
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().endEntity(name);
    }
    
    /**
     * @see XmlHandler#notationDecl(String, String, String)
     */
    public void notationDecl(String name, String publicId, String systemId)
        throws SAXException
    {   
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().notationDecl(name, publicId, systemId);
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
        // Declaration events such as this one are stopped by a suspension as well, not only
        // element and text events.
        if (suspended)
            throw new EndOfProcessingException();
        
        getCurrentHandler().unparsedEntityDecl(name, publicId, systemId,
            notationName);
    }

}
