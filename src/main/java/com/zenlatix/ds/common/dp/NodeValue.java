/*
 * Mutable tree node holding a name, a value and an optional array of child nodes; toString prints
 * the whole subtree one node per line, indented two spaces per level.
 */
package com.zenlatix.ds.common.dp;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

public class NodeValue implements Serializable
{
    private static final long serialVersionUID = -1395438865697605459L;

    public NodeValue()
    {
    }

    public NodeValue(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
    public String getName()
    {
        return name;
    }

    public void setName(String newName)
    {
        this.name = newName;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String newValue)
    {
        this.value = newValue;
    }

    public NodeValue[] getChildren()
    {
        return children;
    }

    public void setChildren(NodeValue[] newChildren)
    {
        this.children = newChildren;
    }

    public String toString()
    {
        StringWriter sw;
        PrintWriter pw;

        sw = new StringWriter();
        pw = new PrintWriter(sw);
        // For a root a=1 with one leaf b=2 the text is "+ [a=1]" then "  - [b=2]", each line ended
        // by the platform line separator.
        printValues("", pw);
        pw.flush();

        return sw.toString();
    }

    /**
     * A node whose children array is null prints with "-"; a non-null array, even an empty one,
     * prints with "+" and then recurses into each child at the deeper indent.
     */
    private void printValues(String indent, PrintWriter pw)
    {
        if (children == null)
        {
            pw.println(indent + "- [" + name + "=" + value + "]");
        }
        else
        {
            pw.println(indent + "+ [" + name + "=" + value + "]");
            String childrenIndent = indent + "  ";
            for (int i=0; i<children.length; i++)
            {
                // Null entries print as "- (null)" instead of making the recursive call.
                if (children[i] == null)
                {
                    pw.println(childrenIndent + "- (null)");
                }
                else
                {
                    children[i].printValues(childrenIndent, pw);
                }
            }
        }
    }
    private String name;
    private String value;
    private NodeValue[] children;
}
