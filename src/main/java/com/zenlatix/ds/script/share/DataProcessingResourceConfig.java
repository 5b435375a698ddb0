/*
 * Configuration naming a pool, a module and a resource, plus a Properties set, all kept as
 * attributes of one MementoObject called "config". The getters and setters read and write those
 * attributes directly. serialize writes the memento as an XML element to a stream, and deserialize
 * loads it back from the root element of a parsed stream. copy() is inherited from
 * SharedComponent, which clones through CopyUtil.deepCopy.
 */
package com.zenlatix.ds.script.share;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.xml.XMLException;
import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataProcessingResourceConfig extends SharedComponent {
    private static final long serialVersionUID = -5556819730112553166L;
    
    /**
     * Attribute keys inside the memento. Renaming one stops the getters from finding values that
     * were set or deserialized under the old key.
     */
    private static final String KEY_POOL_NAME = "poolName";
    private static final String KEY_MODULE_NAME = "moduleName";
    private static final String KEY_RESOURCE_NAME = "resourceName";
    private static final String KEY_RESOURCE_PROPERTIES = "resourceProperties";
    
    /**
     * Sole store for every setting. The field is final, so deserialize fills this instance rather
     * than replacing it.
     */
    private final MementoObject memento = new MementoObject("config");
    
    private Attributes getAttributes() {
        return memento.getAttributes();
    }
    
    public String getPoolName() {
        return getAttributes().getString(KEY_POOL_NAME);
    }
    
    public void setPoolName(String newPoolName) { 
        getAttributes().setString(KEY_POOL_NAME, newPoolName);
    }
    
    public String getModuleName() {
        return getAttributes().getString(KEY_MODULE_NAME);
    }
    
    public void setModuleName(String newModuleName) {
        getAttributes().setString(KEY_MODULE_NAME, newModuleName);
    }
    
    public String getResourceName() {
        return getAttributes().getString(KEY_RESOURCE_NAME);
    }
    
    public void setResourceName(String newResourceName) {
        getAttributes().setString(KEY_RESOURCE_NAME, newResourceName);
    }
    
    public Properties getResourceProperties() {
        return getAttributes().getProperties(KEY_RESOURCE_PROPERTIES);
    }
    
    public void setResourceProperties(Properties newResourceProperties) {
        getAttributes().setProperties(KEY_RESOURCE_PROPERTIES, newResourceProperties);
    }
    
    /**
     * A null stream fails the assertion before any parsing takes place. The memento reads the
     * parsed document's root element.
     */
    public void deserialize(InputStream in) throws XMLException {
        Assert.notNull(in, "InputStream");
            
        memento.deserialize(XMLUtil.parseStream(in).getDocumentElement());
    }
    
    public void serialize(OutputStream out) throws XMLException {
        Assert.notNull(out, "OutputStream");
        
        // A fresh document is created only to own the element that the memento builds, and only
        // that element is printed.
        Document doc = XMLUtil.createDocument();
        Element elem = memento.serialize(doc);
        XMLUtil.print(out, elem);
    }
}
