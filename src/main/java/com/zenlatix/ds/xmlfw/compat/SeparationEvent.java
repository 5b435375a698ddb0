package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;

/**
 * An event object to be fired at the start of a separation.
 */
public class SeparationEvent
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final SeparatableXmlHandler sourceHandler;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    /**
     * Constructs an instance with the specified source separatable xml handler
     * instance.
     * 
     * @param sourceHandler The source separatable xml handler.
     * @throws IllegalArgumentException If the specified sourceHandler is null.
     */
    public SeparationEvent(SeparatableXmlHandler sourceHandler)
    {
        // Every event refers to the handler that fired it, and that handler is never null.
        Assert.notNull(sourceHandler, "sourceHandler");
        
        this.sourceHandler = sourceHandler;
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================
    
    public SeparatableXmlHandler getSourceHandler()
    {
        return sourceHandler;
    }
    
}
