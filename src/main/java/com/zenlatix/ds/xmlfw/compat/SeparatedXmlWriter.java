/*
 * Sets up the destination for separated output: a ConcatinatableXmlHandler that merges the parts
 * into one file under the local temporary directory. The current handler starts as that merging
 * handler and can be replaced; SeparatableXmlHandler reads it again at each new part.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;

/**
 * SeparatedXmlWriter writes separated xml data through a concatinatable
 * handler into a temporary xml file.
 */
public class SeparatedXmlWriter
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final ConcatinatableXmlHandler concatinatableHandler;
    private final String destinationFilePath;
    /**
     * Where separated events are sent; never null, since the constructor and the setter both pass
     * through the null check.
     */
    private XmlHandler currentHandler;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public SeparatedXmlWriter(SeparationInfo info) throws Exception
    {
        Assert.notNull(info, "info");
        
        String concatinationPath = info.getConcatinationPath();
        int division = info.getDivision();
        
        // The path is fixed here, before the handler is built, so getDestinationFilePath is valid
        // for the writer's whole life.
        destinationFilePath = LocalSystem.getTmpDir() + '/' + GID.nextID()
            + ".xml";
        concatinatableHandler = new ConcatinatableXmlHandler(
            DataBuilderFactory.newFileXmlBuilder(destinationFilePath),
            concatinationPath, division);
        setCurrentHandler(concatinatableHandler);
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================
    
    public void setCurrentHandler(XmlHandler handler)
    {
        Assert.notNull(handler, "handler");
        
        currentHandler = handler;
    }
    
    public XmlHandler getCurrentHandler()
    {
        return currentHandler;
    }
    
    /**
     * Exposed so the splitting side can reset the merge count at each split even after the current
     * handler has been replaced.
     */
    public ConcatinatableXmlHandler getConcatinatableXmlHandler()
    {
        return concatinatableHandler;
    }
    
    public String getDestinationFilePath()
    {
        return destinationFilePath;
    }
    
}
