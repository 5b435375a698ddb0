package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.xmlfw.xml.XmlHandler;

/**
 * For converting old schemas to newer ones.
 */
public interface SchemaMigrator
{
    //=========================================================================
    // Methods
    //=========================================================================
    
    /**
     * Converts the specified content, passing the result to the specified
     * handler.
     * 
     * @param content The source object to convert.
     * @param conversion The xml handler which receives the converted data.
     * @throws Exception if the conversion fails.
     */
    public void convert(Object content, XmlHandler conversion) throws Exception;
    
    /**
     * Returns the converted schema.
     * 
     * @return The converted schema.
     * @throws Exception if the conversion fails.
     */
    public String getConvertedSchema() throws Exception;
    
}
