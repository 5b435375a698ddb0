/*
 * Name-keyed NamedNodeMap backed by a HashMap from node name to node; the namespace-aware methods
 * throw UnsupportedOperationException.
 */
package com.zenlatix.ds.common.fw.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * NamedNodeMapの実装クラスです。
 *
 *
 * @see org.w3c.dom.NamedNodeMap
 */
class NamedNodeMapImpl implements NamedNodeMap {

    private final Map map;

    /**
     * A null array gives an empty map. Nodes sharing a name collapse to the last one, so getLength
     * can be smaller than the array.
     */
    NamedNodeMapImpl(Node[] nodes) {
        map = new HashMap();
        if (nodes != null) {
            for (int i = 0, length = nodes.length; i < length; i++) {
                map.put(nodes[i].getNodeName(), nodes[i]);
            }
        }
    }

    public int getLength() {
        return map.size();
    }

    public Node getNamedItem(String name) {
    	if (name == null) {
    		return null;
    	}
        return (Node)map.get(name);
    }

    public Node getNamedItemNS(String namespaceURI, String localName) {
        throw new UnsupportedOperationException();
    }

    public Node item(int index) {
        // Indexes follow HashMap key order, not the constructor's order, and a fresh key list is
        // built on every call. An index out of range throws IndexOutOfBoundsException.
        List keyList = new ArrayList(map.keySet());
        return (Node)map.get(keyList.get(index));
    }

    public Node removeNamedItem(String name) throws DOMException {
    	if (name == null) {
    		return null;
    	}
        return (Node)map.remove(name);
    }

    public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
        throw new UnsupportedOperationException();
    }

    public Node setNamedItem(Node arg) throws DOMException {
    	if (arg == null) {
    		throw new IllegalArgumentException("arg is null.");
    	}
        // Returns the node previously stored under that name, or null if there was none.
        return (Node)map.put(arg.getNodeName(), arg);
    }

    public Node setNamedItemNS(Node arg) throws DOMException {
        throw new UnsupportedOperationException();
    }

}
