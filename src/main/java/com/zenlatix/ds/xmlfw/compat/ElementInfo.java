package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * An immutable class to hold the information of a started element.
 */
public final class ElementInfo
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final String namespaceURI;
    private final String localName;
    private final String qName;
    private final Attributes attributes;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    /**
     * Instantiates an immutable instance of this class with the specified
     * values.
     * 
     * @param namespaceURI The namespace Uri of the started element.
     * @param localName The local name of the started element.
     * @param qName The qName of the started element.
     * @param attributes The attributes of the started element.
     * @throws IllegalArgumentException If the specified qName is null.
     */
    public ElementInfo(String namespaceURI, String localName, String qName,
        Attributes attributes)
    {
        // Only the qName is required; the namespace URI and local name may be null.
        Assert.notNull(qName, "qName");
        this.namespaceURI = namespaceURI;
        this.localName = localName;
        this.qName = qName;
        // The attributes are copied, so the stored values remain the same after the parser reuses
        // its Attributes object.
        this.attributes = copyAttributes(attributes);
    }
    
    /**
     * Returns the namespace Uri of the started element, which may be null.
     * 
     * @return The namespace Uri.
     */
    public String getNamespaceURI()
    {
        return namespaceURI;
    }
    
    /**
     * Returns the local name of the started element.
     * 
     * @return The local name.
     */
    public String getLocalName()
    {
        return localName;
    }
    
    /**
     * Returns the qName of the started element.
     * 
     * @return The qName.
     */
    public String getQName()
    {
        return qName;
    }
    
    /**
     * Returns the attributes of the started element.
     * 
     * @return The attributes.
     */
    public Attributes getAttributes()
    {
        return attributes;
    }
    
    //=========================================================================
    // Private Methods
    //=========================================================================
    
    private Attributes copyAttributes(Attributes attributes)
    {
        AttributesImpl impl = new AttributesImpl();
        
        // A null input gives an empty attribute set rather than null.
        if (attributes != null)
            impl.setAttributes(attributes);
        
        return impl;
    }
    
}
