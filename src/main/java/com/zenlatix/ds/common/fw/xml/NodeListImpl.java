/*
 * Array-backed NodeList built from an array, a NamedNodeMap, a single node or nothing. Length and
 * item read the array directly, and toString lists each node's XPath from XPathUtil.
 */
package com.zenlatix.ds.common.fw.xml;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NodeListの実装クラスです。
 *
 *
 * @see org.w3c.dom.NodeList
 */
class NodeListImpl implements NodeList {

    private Node[] nodes;

    /**
     * Nodeの配列を<code>NodeList</code>として保持します。
     * 
     * @param nodes <code>Node</code>の配列
     * @throws IllegalArgumentException nodesがnullの場合
     */
    public NodeListImpl(Node[] nodes) {
        if (nodes == null) {
            throw new IllegalArgumentException();
        }
        // The given array is kept, not copied, so later changes to it show in this list.
        this.nodes = nodes;
    }

    /**
     * <code>NamedNodeMap</code>を<code>NodeList</code>に変換して保持します。
     * 
     * @param namedNodeMap <code>NamedNodeMap</code>
     * @throws IllegalArgumentException namedNodeMapがnullの場合
     */
    public NodeListImpl(NamedNodeMap namedNodeMap) {
        if (namedNodeMap == null) {
            throw new IllegalArgumentException();
        }
        // The map is copied once into an array, so later changes to the map are not seen.
        this.nodes = toArray(namedNodeMap);
    }

    public NodeListImpl(Node node) {
        if (node == null) {
            // Unlike the other constructors, a null node throws NullPointerException rather than
            // IllegalArgumentException.
            throw new NullPointerException();
        }
        this.nodes = new Node[] { node };
    }

    public NodeListImpl() {
        this.nodes = new Node[0];
    }

    // -- Interface of NodeList
    public int getLength() {
        return this.nodes.length;
    }

    public Node item(int index) {
        // An index outside 0 to getLength()-1 throws ArrayIndexOutOfBoundsException.
        return nodes[index];
    }

    // -- Others
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        // Each node goes on its own line, indented by two spaces, after the default Object string.
        for (int i = 0; i < this.nodes.length; i++) {
            sb.append("\n");
            sb.append("  ");
            sb.append(XPathUtil.getXPath(nodes[i]));
        }
        return sb.toString();
    }

    // -- Util
    static Node[] toArray(NamedNodeMap namedNodeMap) {
        if (namedNodeMap == null) {
            throw new IllegalArgumentException("namedNodeMap is null.");
        }
        Node[] a = new Node[namedNodeMap.getLength()];
        for (int i = 0, length = namedNodeMap.getLength(); i < length; i++) {
            a[i] = namedNodeMap.item(i);
        }
        return a;
    }

}
