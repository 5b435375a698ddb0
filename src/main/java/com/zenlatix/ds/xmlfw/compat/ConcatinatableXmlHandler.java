/*
 * Merges a stream of split XML documents back into one document on outputHandler. NodeCountManager
 * tracks the open-element stack against the concatenation path and counts the elements that match
 * it. After every division-th matching element ends, the handler enters a separating state in
 * which events are swallowed. This keeps the closing tags, endDocument, startDocument and reopened
 * ancestors that end one part and begin the next from reaching the output. Separating ends when an
 * element starts again at the path depth, or when a different element appears, in which case the
 * held-back closing tags are written first; closeOpeningTags(true) finishes the document.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <p>
 * This XmlHandler can be used to concatinate an equally divided Xml data into one.
 * When constructing this instance, specify a base xml data path, parameter and the
 * next handler. Then any data that this instance accepts will be concatinated into
 * one by outputting the data to this instance's next handler.
 * </p>
 */
public class ConcatinatableXmlHandler implements XmlHandler
{
    //=========================================================================
    // Constants
    //=========================================================================
    
    private final boolean verbose = false;  
    
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final XmlHandler outputHandler;
    /**
     * Stack and count keyed to the concatenation path; its depth drives every separating decision
     * below.
     */
    private final NodeCountManager nodeCountManager;
    private final int division;
    /**
     * While true, events are dropped instead of forwarded; startElement and endElement still
     * update the manager's stack.
     */
    private boolean separating = false;
    /**
     * Depth of the open-element stack when separating began, and 0 when not separating; rule c in
     * startElement compares against it.
     */
    private int separationDepth = 0;
    /**
     * Snapshot of the manager's stack taken after each forwarded start or end tag, so it lists
     * what the output still has open. It is not refreshed while separating, which is what lets
     * closeOpeningTags write the held-back closing tags. Null until the first element is
     * forwarded.
     */
    private ElementInfo[] openingElements;
    private ConcatinatableXmlHandlerListener listener;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public ConcatinatableXmlHandler(
        XmlHandler outputHandler,
        String concatinationPath,
        int division
    )
    {
        // Each argument is checked through Assert before any field is set.
        Assert.notNull(outputHandler, "handler");
        Assert.notNullNorBlank(concatinationPath, "concatinationPath");
        Assert.greaterThan(0, division, "division");
        
        this.outputHandler = outputHandler;
        this.nodeCountManager = new NodeCountManager(concatinationPath);
        this.division = division;
    }
    
    //=========================================================================
    // Methods
    //=========================================================================
    
    /**
     * Closes the opening tags which have been output. If closeDocument is true,
     * all of them are closed and the document is ended; otherwise only those
     * deeper than the current depth are closed.
     */
    public void closeOpeningTags(boolean closeDocument) throws SAXException
    {
        // Nothing has been forwarded yet, so there is nothing open to close.
        if (openingElements == null)
            return;
        
        ElementInfo ei;
        
        // Closes every recorded element, innermost first, then ends the document. endDocument does
        // not end the output while elements are recorded as open, so this call is needed to finish
        // it.
        if (closeDocument)
        {
            for (int i = openingElements.length - 1; i >= 0; i--)
            {
                ei = openingElements[i];
                outputHandler.endElement(ei.getNamespaceURI(), ei.getLocalName(),
                    ei.getQName());
            }
            
            outputHandler.endDocument();
        }
        else
        {
            // Closes only entries at index depth and above, which are the ones deeper than the
            // current stack; with openingElements [root, items] and depth 1, only items is ended.
            for (int i = openingElements.length - 1; i >= nodeCountManager.getDepth(); i--)
            {
                ei = openingElements[i];
                outputHandler.endElement(ei.getNamespaceURI(), ei.getLocalName(),
                    ei.getQName());
            }
        }
    }
    
    /**
     * Optional; with no listener set the fire methods do nothing.
     */
    public void setListener(ConcatinatableXmlHandlerListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Called by SeparatableXmlHandler at each split so this handler's division count restarts for
     * the new part.
     */
    void resetNodeCount()
    {
        nodeCountManager.resetNodeCount();
    }
    
    //=========================================================================
    // XmlHandler Implementations
    //=========================================================================
    /**
     * @see XmlHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {
        // A startDocument arriving while separating opens the next part, and swallowing it keeps
        // the output a single document.
        if (separating)
            return;
        
        outputHandler.startDocument();
    }
    
    /**
     * @see XmlHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
        if (separating)
            return;
        
        // With elements still recorded as open the end is left to closeOpeningTags(true); the end
        // is forwarded here only if nothing was opened or everything was closed.
        if (openingElements == null || openingElements.length == 0)
            outputHandler.endDocument();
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
        // b). If already separating, check the depth for sure. Also check the
        // name of the next depth path context node when there is another depth.
        if (separating
            && nodeCountManager.pathContextStartsWithStartedElement()
            && nodeCountManager.hasNextDepthNodeName()
            && !nodeCountManager.getNextDepthNodeName().equals(qName))
        {
            // Example with path root/items/item: while separating with stack [root], a start of
            // footer differs from the expected items, so the held-back end of items is written
            // before footer.
            closeOpeningTags(false);
            setSeparating(false, "b");
        }
        // c). If already separating, check the depth for sure.
        if (separating && separationDepth <= nodeCountManager.getDepth())
        {
            // After the division-th element ends, separationDepth is the depth left after the pop.
            // With path root/items/item that depth is 2, so the restarted root (depth 0) and items
            // (depth 1) stay swallowed. The next part's first item, starting at depth 2, resumes
            // output.
            setSeparating(false, "c");
        }
        
        // Pushed after rules b and c, which compare against the depth before this element, and
        // before rule a, which needs it on the stack; the push also bumps the count when the stack
        // now matches the path.
        nodeCountManager.startElement(new ElementInfo(uri, localName, qName,
            attributes));
        
        // a). If already separating, check the path context for sure.
        if (separating && nodeCountManager.isInPathContext())
        {
            setSeparating(false, "a");
        }
        
        // fireStartElement receives the flag, which is always false at this point.
        if (!separating)
        {
            fireStartElement(qName, separating);
            outputHandler.startElement(uri, localName, qName, attributes);
            openingElements = nodeCountManager.getStartedElementsInfo();
        }
    }
    
    /**
     * @see XmlHandler#endElement(String, String, String)
     */
    public void endElement(String uri, String localName, String qName)
        throws SAXException
    {
        // b). Here we're not separating so we simply check the depth for sure.
        if (!separating && nodeCountManager.isShallowerThanPathContext()
            && nodeCountManager.pathContextStartsWithStartedElement())
        {
            // Ending an element that is a proper prefix of the path, such as items or root, means
            // the path level is being left. Its closing tags are held back, and separationDepth
            // records the depth before the pop.
            setSeparating(true, "b");
        }
        
        // Read before the pop, because only now is the ending element still on the stack.
        boolean inPathContext = nodeCountManager.isInPathContext();
        nodeCountManager.endElement();
        
        if (!separating)
        {
            outputHandler.endElement(uri, localName, qName);
            openingElements = nodeCountManager.getStartedElementsInfo();
            
            // Example with division 2: when the second matching item ends the count is 2, and 2 %
            // 2 is 0. Separating then starts with separationDepth equal to the depth after the
            // pop.
            if (nodeCountManager.getNodeCount() % division == 0 && inPathContext)
            {
                setSeparating(true, "a");
            }
        }
    }
    
    /**
     * @see XmlHandler#characters(char[], int, int)
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Text inside the swallowed boundary markup is dropped with it.
        if (separating)
            return;
        
        outputHandler.characters(ch, start, length);
    }
    
    /**
     * @see XmlHandler#startPrefixMapping(String, String)
     */
    public void startPrefixMapping(String prefix, String uri)
        throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.startPrefixMapping(prefix, uri);
    }
    
    /**
     * @see XmlHandler#endPrefixMapping(String)
     */
    public void endPrefixMapping(String prefix) throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.endPrefixMapping(prefix);
    }
    
    /**
     * @see XmlHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
        throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.ignorableWhitespace(ch, start, length);
    }
    
    /**
     * @see XmlHandler#processingInstruction(String, String)
     */
    public void processingInstruction(String target, String data)
        throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.processingInstruction(target, data);
    }
    
    /**
     * @see XmlHandler#setDocumentLocator(Locator)
     */
    public void setDocumentLocator(Locator locator)
    {
        if (separating)
            return;
        
        outputHandler.setDocumentLocator(locator);
    }
    
    /**
     * @see XmlHandler#skippedEntity(String)
     */
    public void skippedEntity(String name) throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.skippedEntity(name);
    }

    /**
     * @see XmlHandler#comment(char[], int, int)
     */
    public void comment(char[] ch, int start, int length)
        throws SAXException
    {   
        if (separating)
            return;
        
        outputHandler.comment(ch, start, length);
    }
    
    /**
     * @see XmlHandler#startCDATA()
     */
    public void startCDATA() throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.startCDATA();
    }
    
    /**
     * @see XmlHandler#endCDATA()
     */
    public void endCDATA() throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.endCDATA();
    }
    
    /**
     * @see XmlHandler#startDTD(String, String, String)
     */
    public void startDTD(String name, String publicId, String systemId)
        throws SAXException
    {   
        if (separating)
            return;
        
        outputHandler.startDTD(name, publicId, systemId);
    }
    
    /**
     * @see XmlHandler#endDTD()
     */
    public void endDTD() throws SAXException
    {
        if (separating)
            return;
        
        outputHandler.endDTD();
    }
    
    /**
     * @see XmlHandler#startEntity(String)
     */
    public void startEntity(String name) throws SAXException
    {   
        if (separating)
            return;
        
        outputHandler.startEntity(name);
    }
    
    /**
     * @see XmlHandler#endEntity(String)
     */
    public void endEntity(String name) throws SAXException
    {   
        if (separating)
            return;
        
        outputHandler.endEntity(name);
    }
    
    /**
     * @see XmlHandler#notationDecl(String, String, String)
     */
    public void notationDecl(String name, String publicId, String systemId)
        throws SAXException
    {   
        if (separating)
            return;
        
        outputHandler.notationDecl(name, publicId, systemId);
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
        if (separating)
            return;
        
        outputHandler.unparsedEntityDecl(name, publicId, systemId, notationName);
    }
    
    //=========================================================================
    // Private Methods
    //=========================================================================
    
    private void setSeparating(boolean separating, String reason)
    {
        // Entering records the depth at the moment of the call, so endElement's rule b, called
        // before the pop, and rule a, called after it, record different depths.
        if (separating)
        {
            this.separating = true;
            this.separationDepth = nodeCountManager.getDepth();
        }
        else
        {
            this.separating = false;
            this.separationDepth = 0;
        }
    }
    
    /**
     * Only startElement calls this; with no listener it does nothing.
     */
    private void fireStartElement(String qName, boolean separating)
    {
        if (listener != null)
            listener.startElement(qName, separating);
    }
    
    private void fireEndElement(String qName, boolean separating)
    {
        if (listener != null)
            listener.endElement(qName, separating);
    }
    
    private void fireCharacters(char[] chars, int start, int length)
    {
        if (listener != null)
            listener.characters(chars, start, length);
    }
}
