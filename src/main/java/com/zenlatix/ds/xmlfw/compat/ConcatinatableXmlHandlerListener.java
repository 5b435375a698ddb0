/*
 * Callbacks for element starts, character data and element ends, two carrying a separating flag.
 */
package com.zenlatix.ds.xmlfw.compat;

public interface ConcatinatableXmlHandlerListener
{
    public void startElement(String qName, boolean separating);
    
    public void characters(char[] chars, int start, int length);
    
    public void endElement(String qName, boolean separating);
}
