/*
 * Splits one XML event stream into consecutive documents, each holding at most division elements
 * that match the separation path. Events pass through StoppableXmlHandler to the writer's current
 * handler while NodeCountManager tracks the open stack and counts matching elements. When the
 * division-th matching element ends, the handler closes every open element and ends the document.
 * It then notifies the single listener, reads the writer's current handler again, starts a new
 * document and reopens the ancestors, so the next matching element lands in a fresh part with the
 * same wrapping.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlData;
import com.zenlatix.ds.common.xmlfw.xml.XmlParseException;
import com.zenlatix.ds.xmlfw.xml.FileXmlData;

import java.util.TooManyListenersException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SeparatableXmlHandler extends StoppableXmlHandler
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final SeparationInfo separationInfo;
    private final SeparatedXmlWriter writer;
    private final NodeCountManager nodeCountManager;
    private SeparatableXmlHandlerListener listener;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public SeparatableXmlHandler(SeparatedXmlWriter writer,
        SeparationInfo separationInfo)
        throws Exception
    {
        // The ternary avoids a NullPointerException on a null writer, leaving the base
        // constructor's null check to reject it before the writer check below runs.
        super(writer == null ? null : writer.getCurrentHandler());
        
        Assert.notNull(writer, "writer");
        Assert.notNull(separationInfo, "info");
        
        this.writer = writer;
        this.separationInfo = separationInfo;
        this.nodeCountManager = new NodeCountManager(separationInfo
            .getSeparationPath());
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================

    public XmlData getXmlData()
    {
        // Each call wraps the writer's destination file path in a new FileXmlData.
        return new FileXmlData(writer.getDestinationFilePath());
    }
    
    public void addSeparatableXmlHandlerListener(
        SeparatableXmlHandlerListener listener
    ) throws TooManyListenersException
    {
        Assert.notNull(listener, "listener");
        
        // Only one listener is allowed; a second registration throws TooManyListenersException
        // rather than replacing the first.
        if (this.listener != null)
            throw new TooManyListenersException();
        
        this.listener = listener;
    }
    
    public SeparatedXmlWriter getSeparatedXmlWriter()
    {
        return writer;
    }
    
    //=========================================================================
    // XmlHandler Implementations
    //=========================================================================
    
    /**
     * @see XmlHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {
        // The listener runs first so that any handler it sets on the writer is picked up and
        // receives this startDocument.
        fireStartOfSeparation();
        setCurrentHandler(writer.getCurrentHandler());
        super.startDocument();
    }
    
    /**
     * @see XmlHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
        super.endDocument();
    }
    
    /**
     * @see XmlHandler#
     *      startElement(String, String, String, Attributes)
     */
    public void startElement(
        String uri,
        String localName,
        String qName,
        Attributes attributes
    ) throws SAXException
    {
        // Pushed before forwarding so the count already includes this element when its end
        // arrives.
        nodeCountManager.startElement(new ElementInfo(uri, localName, qName,
            attributes));
        super.startElement(uri, localName, qName, attributes);
    }
    
    /**
     * @see XmlHandler#
     *      endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // Example with path root/items/item and division 2: when the second item ends, the count
        // is 2 and the stack is [root, items, item]. This branch then writes the ends of item,
        // items and root, ends the document, and reopens root and items in a new one.
        if ((nodeCountManager.getNodeCount() % separationInfo.getDivision()) 
        == 0 && nodeCountManager.isInPathContext())
        {
            ElementInfo[] openingElements = nodeCountManager.getStartedElementsInfo();
            int len = openingElements.length;
            ElementInfo ei;
            
            // The loop includes the element being ended, which is why this branch does not forward
            // the end separately.
            for (int i = len - 1; i >= 0; i--)
            {
                ei = openingElements[i];
                super.endElement(ei.getNamespaceURI(), ei.getLocalName(),
                    ei.getQName());
            }
            
            super.endDocument();
            // Restarts the merging handler's division count together with the new part.
            writer.getConcatinatableXmlHandler().resetNodeCount();
            fireStartOfSeparation();
            setCurrentHandler(writer.getCurrentHandler());
            super.startDocument();
            
            // Stops before len - 1 so the element just ended is not reopened; attributes come from
            // the copies stored when each element started.
            for (int i = 0; i < len - 1; i++)
            {
                ei = openingElements[i];
                super.startElement(ei.getNamespaceURI(), ei.getLocalName(),
                    ei.getQName(), ei.getAttributes());
            }
        }
        else
        {
            super.endElement(uri, localName, qName);
        }
        
        // Popped after either branch, since both checks above need the ending element still on the
        // stack.
        nodeCountManager.endElement();
    }
    
    //=========================================================================
    // Private Methods
    //=========================================================================
    
    private void fireStartOfSeparation() throws SAXException
    {
        try
        {
            if (listener != null)
                listener.startOfSeparation(new SeparationEvent(this));
        }
        catch (Exception e)
        {
            // A listener failure is wrapped in XmlParseException so it can leave through the SAX
            // methods, which declare only SAXException.
            throw new XmlParseException(e);
        }
    }
    
}
