package com.zenlatix.ds.common.xmlfw.xml;

/**
 * The class holding the namespace declaration of an XML document.
 */
public class NamespaceDeclaration {
    /** The prefix of a namespace. */
    private final String prefix;

    /** The URI defined to the namespace. */
    private final String namespaceURI;

    /**
     * The constructor which creates a class.
     * 
     * @param prefix
     *            The prefix (local name) of a namespace.
     * @param namespaceURI
     *            The URI of a namespace.
     */
    public NamespaceDeclaration(String prefix, String namespaceURI) {
        this.prefix = prefix;
        this.namespaceURI = namespaceURI;
    }

    /**
     * The method which acquires the prefix (local name) of a namespace.
     * 
     * @return A prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * The method which acquires the URI of a namespace.
     * 
     * @return URI.
     */
    public String getNamespaceURI() {
        return namespaceURI;
    }

    /**
     * An empty or blank prefix yields the default-namespace attribute "xmlns"; otherwise e.g.
     * prefix "a" yields "xmlns:a". The prefix is appended untrimmed.
     */
    public String getAttributeQName() {
        StringBuffer sb = new StringBuffer();
        if (prefix != null && !prefix.trim().equals("")) {
            sb.append("xmlns:").append(prefix);
        } else {
            sb.append("xmlns");
        }
        return sb.toString();
    }
}
