/*
 * Walks and writes a tree stored flat in a map, where node i under a prefix keeps its name at
 * prefix+i+"::name" and its value at prefix+i+"::value". next advances the index until a name is
 * missing, and childrenIterator opens the level below by extending the prefix. toNodeValues and
 * setValues convert between this layout and NodeValue trees.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NodeIteratorImpl implements Configuration.NodeIterator
{
    private final Map map;
    private final String prefix;
    private int index = -1;
    private String name;
    private final ValueImpl value;

    NodeIteratorImpl(Map map, String prefix, ValueImpl value)
    {
        this.map = map;
        this.prefix = prefix;
        this.value = value;
    }

    public boolean next()
    {
        // Once a lookup has missed, the iterator stays exhausted and later calls return false
        // without advancing.
        if(index != -1 && name == null)
            return false;

        index ++;

        //get name
        name = (String) map.get(prefix + index + "::" + "name");
        return name != null;
    }

    public int getCurrentIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public Configuration.Value getValue()
    {
        return value.setValue(map.get(prefix + index + "::" + "value"));
    }

    public boolean hasChildren()
    {
        // A node has children when its first child slot has a name, e.g. "2::0::name" for node 2
        // at a top level with prefix "".
        return map.get(prefix + index + "::" + 0 + "::" + "name") != null;
    }

    public Configuration.NodeIterator childrenIterator()
    {
        return new NodeIteratorImpl(map, prefix + index + "::", value.newInstance());
    }

    NodeValue toNodeValues()
    {
    	NodeValue value = new NodeValue();
    	value.setName(getName());
    	value.setValue(getValue().toString());

    	List list = new ArrayList();
    	NodeIteratorImpl i = (NodeIteratorImpl) childrenIterator();
    	while(i.next())
    		list.add(i.toNodeValues());
    	value.setChildren((NodeValue[]) list.toArray(new NodeValue[0]));

    	return value;
    }

    void setValues(NodeValue values)
    {
    	Assert.notNull(values, "NodeValue");
    	Assert.notNull(values.getName(), "RootName");

    	// Unlike the reads, writes use the prefix as the node's own path, so the caller passes a
    	// prefix that already ends in the node's index and "::".
    	map.put(prefix + "name", values.getName());
    	map.put(prefix + "value", values.getValue());

    	NodeValue[] children = values.getChildren();
    	if(children != null && children.length != 0)
    	{
    		for(int i = 0 ; i < children.length ; i ++)
    		{
    			new NodeIteratorImpl(map, prefix + i + "::", this.value.newInstance()).setValues(children[i]);
    		}
    		// Clears the slot just past the last child so that next stops there. For example,
    		// writing 3 children over an older list of 5 removes "3::name", which hides slots 3
    		// and 4.
    		map.remove(prefix + children.length + "::" + "name");
    		map.remove(prefix + children.length + "::" + "value");
    	}
    	else
    	{
    		map.remove(prefix + "0" + "::" + "name");
    		map.remove(prefix + "0" + "::" + "value");
    	}
    }


}
