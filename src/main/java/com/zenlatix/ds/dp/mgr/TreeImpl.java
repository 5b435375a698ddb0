/*
 * Reads and writes a tree stored as flat entries in a shared map under key::, with the root's name
 * at key::name and its value at key::value. hasChildren treats an entry at key::0::name as the
 * first child. Child traversal and writing go through NodeIteratorImpl, each iterator getting its
 * own wrapper from newInstance so it does not overwrite the root's shared value.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TreeImpl implements Configuration.Tree {
    
    private final Map map;
    private final String key;   
    private final String prefix;
    private String[] columns;
    private int rowCount;
    private final ValueImpl value;
    
    TreeImpl(Map map, String key, ValueImpl value) {
        this.map = map;
        this.key = key;
        this.value = value;
        this.prefix = key + "::";
    }
    
    public String getRootName() {
        return (String)map.get(prefix + "name");
    }
    
    public Configuration.Value getRootValue() {
        return value.setValue(map.get(prefix + "value"));
    }
    
    public boolean hasChildren() {
        return map.get(prefix + "0" + "::" + "name")
                 != null;
    }
    
    public Configuration.NodeIterator childrenIterator() {
        return new NodeIteratorImpl(map, prefix, value.newInstance());
    }
    
    public NodeValue toNodeValues() {
        // Builds the root NodeValue from the root entries and attaches one NodeValue per child,
        // each produced by the iterator's toNodeValues.
        NodeValue root = new NodeValue(getRootName(), getRootValue().toString());
        List list = new ArrayList();
        NodeIteratorImpl i = (NodeIteratorImpl)childrenIterator();
        while (i.next()) {
            list.add(i.toNodeValues());
        }
        
        root.setChildren((NodeValue[])list.toArray(new NodeValue[0]));
        
        return root;
    }

    public void setValues(NodeValue values) {
        NodeIteratorImpl i = new NodeIteratorImpl(map, prefix, value.newInstance());
        i.setValues(values); 
    }
}
