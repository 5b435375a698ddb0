/*
 * Tracks the stack of currently open elements and compares it with a slash-separated path of
 * element names, counting opened elements whose whole stack matches that path. Callers push on
 * each start tag and pop on each end tag. The path checks then tell whether the stack equals the
 * path, is a prefix of it, or is shallower or deeper, and which name the path expects next. The
 * count only grows until resetNodeCount, and resetOpeningTags empties the stack.
 */
package com.zenlatix.ds.xmlfw.compat;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public final class NodeCountManager
{
    //=========================================================================
    // Fields
    //=========================================================================
    
    private final List startedElements = new ArrayList();
    /**
     * Path split on '/' with empty segments dropped by StringTokenizer, so root/items/item and
     * /root/items/item/ both give [root, items, item].
     */
    private final String[] pathNodeNames;
    private final int pathDepth;
    private int nodeCount;
    
    //=========================================================================
    // Constructors
    //=========================================================================
    
    public NodeCountManager(String path)
    {
        Assert.notNull(path, "path");
        
        StringTokenizer st = new StringTokenizer(path, "/");
        List names = new ArrayList();
        
        while (st.hasMoreTokens())
            names.add(st.nextToken());
        
        pathNodeNames = (String[])names.toArray(new String[0]);
        pathDepth = pathNodeNames.length;
    }
    
    //=========================================================================
    // Public Methods
    //=========================================================================
    
    public void startElement(ElementInfo info)
    {
        Assert.notNull(info, "info");
        
        // Counts only when the full stack, including this element, matches the path: with path
        // root/items/item, an item under root/items counts but an item under root/other does not.
        startedElements.add(info);
        
        if (isInPathContext())
            nodeCount++;
        
        getStartedElementsInfo();
    }
    
    public void endElement()
    {
        // Removes the innermost element; an end with an empty stack throws
        // IndexOutOfBoundsException from the list.
        startedElements.remove(startedElements.size() - 1);
    }
    
    public ElementInfo[] getStartedElementsInfo()
    {
        // Returns a new array on each call, outermost element first, so callers keep a snapshot
        // unaffected by later pushes and pops.
        return (ElementInfo[])startedElements.toArray(new ElementInfo[0]);
    }
    
    public int getNodeCount()
    {
        return nodeCount;
    }
    
    public void resetNodeCount()
    {
        this.nodeCount = 0;
    }
    
    public boolean isInPathContext()
    {
        int size = startedElements.size();
        
        // Depth must equal the path length exactly; a deeper stack with a matching prefix is not
        // in context.
        if (pathDepth != size)
            return false;
        
        Iterator it = startedElements.iterator();
        String qName1;
        
        for (int i = 0; i < pathDepth; i++)
        {
            qName1 = ((ElementInfo)it.next()).getQName();
            
            if (!pathNodeNames[i].equals(qName1))
                return false;
        }
        
        return true;
    }
    
    public boolean isShallowerThanPathContext()
    {
        return getPathContextDepth() > getDepth();
    }
    
    public boolean isSameDepthAsPathContext()
    {
        return getPathContextDepth() == getDepth();
    }
    
    public boolean isDeeperThanPathContext()
    {
        return getPathContextDepth() < getDepth();
    }
    
    public int getPathContextDepth()
    {
        return pathNodeNames.length;
    }
    
    public int getDepth()
    {
        return startedElements.size();
    }
    
    public boolean hasNextDepthNodeName()
    {
        // True while the depth is less than the path length, and getNextDepthNodeName still indexes
        // pathNodeNames at the current depth.
        if (startedElements.size() >= pathNodeNames.length)
            return false;
        
        return true;
    }
    
    public String getNextDepthNodeName()
    {
        int size = startedElements.size();
        
        if (!hasNextDepthNodeName())
            throw new IllegalStateException("Invalid depth: " + size +
                ", pathNodeNames.length = " + pathNodeNames.length);
        
        // The name at index depth is the one the path expects for a child of the innermost open
        // element; with stack [root] and path root/items/item it is items.
        return pathNodeNames[size];
    }
    
    public boolean pathContextStartsWithStartedElement()
    {
        int size = startedElements.size();
        
        // Unlike isInPathContext, a shorter stack passes as long as every open element matches the
        // path from the start, and an empty stack always passes.
        if (pathDepth < size)
            return false;
        
        Iterator it = startedElements.iterator();
        String qName1;
        
        for (int i = 0; i < size; i++)
        {
            qName1 = ((ElementInfo)it.next()).getQName();
            
            if (!pathNodeNames[i].equals(qName1))
                return false;
        }
        
        return true;
    }
    
    public void resetOpeningTags()
    {
        startedElements.clear();
    }
}
