package com.zenlatix.ds.common.fw.xml;

import com.zenlatix.ds.common.fw.util.StringUtil;

import java.util.StringTokenizer;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XPathUtil provides utility functions for XPath.
 *
 */
public class XPathUtil {
	
	/**
     * The name of axes.
     */
    public static final String[] AXIS_NAME = {
        "ancestor", "ancestor-or-self", "attribute", "child",
        "descendant", "descendant-or-self", "following",
        "following-sibling", "namespace", "parent",
        "preceding", "preceding-sibling", "self"
    };
    
    /**
     * Shared by all static calls, so a system ID set on it applies to every caller.
     */
    public final static Worker worker = new Worker();
    
    private XPathUtil() {}
    
    /**
     * <p>Get the string value of the result of eval method of org.apache.xpath.XPathAPI.</p >
     * @param contextNode the Node context of the document 
     * @param xPath the XPath
     * @return the string value of the result, or null if there is none
     * @throws XMLException
     * @see org.apache.xpath.XPathAPI#eval(Node, String)
     * @see org.apache.xpath.XPathAPI
     */
    public static String selectString(Node contextNode, String xPath) throws XMLException {
        try { 
        	return worker.selectString(contextNode, xPath);
        } 
        catch(XMLException e) { throw e; }
        catch(Exception e) { throw new XMLException("selectNodeList failed.", e);}
    }
        
    /**
     * <p>Get the result of selectNodeList method of org.apache.xpath.XPathAPI.</p >
     * @param contextNode the Node context of the document 
     * @param xPath the XPath
     * @return the selection of {@link Node}s
     * @throws XMLException
     * @see org.apache.xpath.XPathAPI#selectNodeList(Node, String)
     * @see org.apache.xpath.XPathAPI#selectNodeList(Node, String, Node)
     * @see org.apache.xpath.XPathAPI
     */
    public static NodeList selectNodeList(Node contextNode, String xPath) throws XMLException {
        try { 
        	return worker.selectNodeList(contextNode, xPath);
        } 
        catch(XMLException e) { throw e; }
        catch(Exception e) { throw new XMLException("selectNodeList failed.", e);}
    }
    
    /**
     * <p>Get the result of selectNodeList method of org.apache.xpath.XPathAPI.</p >
     * @param contextNode the Node context of the document 
     * @param xPath the XPath
     * @param namespaceNode the Node that is declared node
     * @return the selection of {@link Node}s
     * @throws XMLException
     * @see org.apache.xpath.XPathAPI#selectNodeList(Node, String)
     * @see org.apache.xpath.XPathAPI#selectNodeList(Node, String, Node)
     * @see org.apache.xpath.XPathAPI
     */
    public static NodeList selectNodeList(Node contextNode, String xPath, Node namespaceNode) throws XMLException {
        try { 
        	return worker.selectNodeList(contextNode, xPath, namespaceNode);
        } 
        catch(XMLException e) { throw e; }
        catch(Exception e) { throw new XMLException("selectNodeList failed.", e);}
    }
    
    /**
     * <p>Get the result of selectSingleNode method of org.apache.xpath.XPathAPI.</p >
     * @param contextNode the Node context of the document 
     * @param xPath the XPath
     * @return the selected {@link Node}
     * @throws XMLException
     * @see org.apache.xpath.XPathAPI#selectSingleNode(Node, String)
     * @see org.apache.xpath.XPathAPI#selectSingleNode(Node, String, Node)
     * @see org.apache.xpath.XPathAPI
     */
    public static Node selectFirstNode(Node contextNode, String xPath) throws XMLException {
        try {
        	return worker.selectFirstNode(contextNode, xPath);
        }
        catch(XMLException e) { throw e; }
        catch(Exception e) { throw new XMLException("selectFirstNode failed.", e); }
    }
    
    /**
     * <p>Get the result of selectSingleNode method of org.apache.xpath.XPathAPI.</p >
     * @param contextNode the Node context of the document 
     * @param xPath the XPath
     * @param namespaceNode the Node that is declared node
     * @return the selected {@link Node}
     * @throws XMLException
     * @see org.apache.xpath.XPathAPI#selectSingleNode(Node, String)
     * @see org.apache.xpath.XPathAPI#selectSingleNode(Node, String, Node)
     * @see org.apache.xpath.XPathAPI
     */
    public static Node selectFirstNode(Node contextNode, String xPath, Node namespaceNode) throws XMLException {
        try { 
        	return worker.selectFirstNode(contextNode, xPath, namespaceNode);
        } 
        catch(XMLException e) { throw e; }
        catch(Exception e) { throw new XMLException("selectNodeList failed.", e);}
    }
    
    /**
     * Convert relative location path to absolute location path.
     * Abbreviated syntax will be converted too.
     * <p>
     * [Example]<br>
     * - In  : ome/members/member<br>
     * - Out : child::ome/child::members/child::member<br>
     * - In  : //member<br>
     * - Out : /descendant-or-self::node()/child::member<br>
     * - In  : /ome/@id<br>
     * - Out : /child::ome/attribute::id<br>
     * </p>
     * @param locationPath relative location path
     * @return absolute location path
     * @throws IllegalArgumentException if arguments is null.
     */
    public static String toAbsoluteLocationPath(String locationPath) {
        if(locationPath == null) throw new IllegalArgumentException("locationPath cannot be null.");
        //[abbr]
        String[] abbreviations = new String[] {"//", "@", "..", "." };
        String[] absolutes = new String[] {"/descendant-or-self::node()/", "attribute::", "parent::node()", "self::node()" };
        // Replacements run in the listed order, so "//" is handled before "." and ".." before ".".
        locationPath = StringUtil.replaceAll(locationPath, abbreviations, absolutes);
        return addAxis(locationPath);
    }
    
    /**
     * Adds the axis to the abbreviated location path.
     * @param locationPath abbreviated location path
     * @return absolute location path
     */
    private static String addAxis(String locationPath) {

        if(locationPath == null) {
            throw new IllegalArgumentException("locationPath cannot be null.");
        }
        
        String SLASH = "/";
        // The separators come back as tokens, so the slashes are copied through unchanged.
        StringTokenizer nodeToken = new StringTokenizer(locationPath, SLASH, true);
        StringBuffer buf = new StringBuffer();
        while(nodeToken.hasMoreTokens()) {
            String node = nodeToken.nextToken();
            
            if(SLASH.equals(node)) {
                buf.append(SLASH); //'/' <- token
            }
            else if(getAxis(node) != null) {
                buf.append(node);
            }
            else {
                buf.append("child::" + node); //token <- 'child axis::' + token
            }
        }
        return buf.toString();
        
    }
    
    /**
    * Returns axis name of the step.
    *
    * @param step  step to return axis name
    * @return if <code>step</code> starts with an axis name followed by "::",
    *         returns that axis name, else returns null.
    * @throw IllegalArgumentException if <code>step</code> is null.
    */
    public static String getAxis(String step) {

        if(step == null) {
            throw new IllegalArgumentException("step cannot be null.");
        }

        int index = 0;

        // Only the text before the first "::" is checked, so "foo::x" returns null.
        if((index = step.indexOf("::")) != -1) {
            String axis = step.substring(0, index);
            if(isAxis(axis)) {
                return axis;
            }
        }
        return null;
    }
    
    
    /**
    * Returns true if <code>axis</code> is axis name,
    * <code>false</code> elsewise.
    *
    * @param axis  a string to test.
    * @return true if <code>axis</code> is axis name, false elsewise.
    * @throw IllegalArgumentException if <code>axis</code> is null.
    */
    public static boolean isAxis(String axis) {

        if(axis == null) {
            throw new IllegalArgumentException("axis cannot be null.");
        }

        for(int i = 0; i < AXIS_NAME.length; i++) {
            if(AXIS_NAME[i].equals(axis)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gets the XPath of the Node.
     * In the case of element node, child or parent elements are used for the expression of XPath.
     * On the contrary in the case of the attribute node, only attribute's own name is used.
     * <p>
     * Assume there is document as follows.<br>
     * <pre>
     * ex) 
     * ...
     * &lt;name&gt;
     *     &lt;first&gt;Owen&lt;/first&gt;
     *     &lt;last lang="en"&gt;Smith&lt;/last&gt;
     * &lt;/name&gt;
     * &lt;name&gt;
     *     &lt;first lang="jp"&gt;Taro&lt;/first&gt;
     *     &lt;last&gt;Yamada&lt;/last&gt;
     * &lt;/name&gt;
     * ...
     * </pre>
     * XPath of element <code>&lt;first&gt;Owen&lt;/first&gt;</code> ends with <tt>/child::name[position()=1]/child::first[position()=1]</tt>.
     * XPath of attribute <code>lang="jp"</code> of <code>&lt;first&gt;</code> ends with <tt>/child::name[position()=2]/child::first[position()=1]/@lang</tt>.
     * </p>
     * @param node  {@link Node} of an element or an attribute to get XPath from the element or the attribute.
     * @return XPath of <code>node</code> means absolute location path.
     * In the case of element node, child or parent elements are used for the marker of the node.
     * On the contrary in the case of the attribute node, only attribute name is used.
     * @throw IllegalArgumentException if the type of the node is neither {@link Element} nor {@link Attr}
     */
    public static String getXPath(Node node) {
        if(node == null) throw new IllegalArgumentException("node is null.");
        // Only elements and attributes are accepted; text and other nodes are rejected.
        if(node.getNodeType() != Node.ATTRIBUTE_NODE && node.getNodeType() != Node.ELEMENT_NODE) {
            throw new IllegalArgumentException("class of node must be Attr or Element");
        }
        
        StringBuffer result = new StringBuffer();
        if(node.getNodeType() == Node.ATTRIBUTE_NODE) {
            result.append("@");
            result.append(node.getNodeName());
            node = ((Attr)node).getOwnerElement();
            // An attribute that belongs to no element yields just "@name".
            if(node == null) return result.toString();
            result.insert(0, "/");
        }
        
        while(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
            Node parent = node.getParentNode();
            // A detached element gives a relative path starting with "child::" and no leading
            // slash.
            if(parent == null) {
                result.insert(0, node.getNodeName());
                result.insert(0, "child::"); //ex) child::ome
                break;
            }
            else if(parent.getNodeType() == Node.ELEMENT_NODE) {
                StringBuffer sb = new StringBuffer("/child::"); //ex) "child::ome"
                sb.append(node.getNodeName()); 
                sb.append("[position()=");
                sb.append(getIndex(node));
                sb.append("]");
                result.insert(0, sb.toString());
                // Each level adds its 1-based position among same-named siblings, for example
                // "/child::a[position()=2]".
                node = node.getParentNode();
            }
            else if(parent.getNodeType() == Node.DOCUMENT_NODE) {
                // The document element gets no position filter because a document has only one.
                result.insert(0, node.getNodeName());
                result.insert(0, "/child::"); //ex)  child::ome
                break;
            }
            else {
                throw new IllegalStateException("parent not null or Element or Document : " + parent);
            }
        }
        
        return result.toString();
    }
    
    /**
     * Get XPath of the node.
     * <p>
     * [e.g.] If fullQualified is false,<br>
     * <code>
     * <ome><br>
     *    <members><br>
     *      <member>M2</member><br>
     *	 <member>k2</member><br>
     *	  <member>ebiz</member><br>
     * </members><br>
     * </ome><br>
     * </code><br>
     * XPath of <member> is /ome/members/member.<br>
     * </p>
     * @param node node to get xpath
     * @param isFullQualified {@code boolean} to decides which path to return, full qualified path or not.
     * @return XPath of <code>node</code> means absolute location path.
     * @see #getXPath(Node)
     */
    public static String getXPath(Node node, boolean isFullQualified) {
        if(isFullQualified) {
            return getXPath(node);
        }
        else {
            String xpath = getXPath(node); 
            // step1: remove axis
            xpath = StringUtil.replaceAll(xpath, "child::", "");
            // step2: remove position filter part - ex) [position()=1]
            StringBuffer sb = new StringBuffer();
            boolean ignoreFlag = false;
            // Bracketed filters are dropped character by character; nested brackets are not
            // expected since the paths here only contain position filters.
            for(int i=0;i< xpath.length();i++) {
                char c = xpath.charAt(i);
                if(c == '[') {
                    ignoreFlag = true;
                }
                else if(c == ']') {
                    ignoreFlag = false;
                }
                else if(!ignoreFlag) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }
    }
    
    /**
     * Get nb position value from specified node among the same-named siblings.
     * <pre>
     * Exceptional case)
     *  if node has no parent then returns -1;
     * </pre>
     * <pre>
     * [e.g.]<br>
     * <ome><br>
     * <members><br>
     *  <member>M2</member><br>
     * <member>k2</member><br>
     * <member>ebiz</member><br>
     * </members><br>
     * </ome><br>
     * nb position of <member>M2</member> is 1.<br>
     * nb position of <member>k2</member> is 2.<br>
     * nb position of <member>ebiz</member> is 3.<br>
     * </pre>
     * @param node Node to return index
     * @return nb position of specified <code>node</code> under the parent node,
     * or -1 if node has no parent.
     * @throw IllegalArgumentException if node is null or is not element node.
     * @throw IllegalStateException if specified node is not found from the parent.
     */
    private static int getIndex(Node node) {
        
        if(node == null) throw new IllegalArgumentException("node cannot be null.");
        
        if(node.getNodeType() != Node.ELEMENT_NODE) {
            throw new IllegalArgumentException("node can not be element node.");
        }
        String name = node.getNodeName();
        
        
        Node parent = node.getParentNode();
        
        if(parent == null) return -1;

        // Counts same-named earlier siblings by node name, including non-element nodes whose name
        // matches; position is the count plus one.
        int counter = 0;

        Node child = parent.getFirstChild();
        if(child == null) {
            throw new IllegalStateException("Own node not exist in the parent node.");
        }
        // The first child is checked before the loop because the loop begins at its next sibling.
        if(child == node) return ++counter;
        if(name.equals(child.getNodeName())) {
            counter++;
        }
        
        while((child = child.getNextSibling()) != null) {
            if(child == node) return ++counter;
            if(name.equals(child.getNodeName())) {
                counter++;
            }
        }
        // Reached only when the node is missing from its parent's child list.
        throw new IllegalStateException("Own node not exist in the parent node.");
    }
}
