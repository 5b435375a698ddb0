/*
 * Represents one remote directory in the tree, holding its StudioFile as the user object and
 * loading child directory nodes on demand through the explorer. Each node asks the explorer for
 * its child directories when it is created, so its leaf state is known before it expands. explore
 * turns that list into child nodes once, and exploreTo walks down from this node toward a target
 * directory, exploring each matching level on the way.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.StudioFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

class DirectoryTreeNode extends DefaultMutableTreeNode {

    private final DSFileExplorer explorer;

    private boolean explored = false;

    /**
     * Holds the child directories found by the last query. The leaf test depends on it, so it is
     * refilled together with the real children.
     */
    private List childrenList = new ArrayList();


    DirectoryTreeNode(DSFileExplorer explorer, StudioFile file) {
        Assert.notNull(explorer, "DSFileExplorer");
        Assert.notNull(file, "StudioFile");
        // Only directories may become nodes; a plain file fails this assertion.
        Assert.isTrue(file.isDirectory(), "file.isDirectory()");
        this.explorer = explorer;

        setUserObject(file);
        setupChildrenList();
    }

    /** 
     * @see javax.swing.tree.DefaultMutableTreeNode#getAllowsChildren()
     */
    public boolean getAllowsChildren() {
        return hasChildDirectories();
    }

    /** 
     * @see javax.swing.tree.DefaultMutableTreeNode#isLeaf()
     */
    public boolean isLeaf() {
        return !hasChildDirectories();
    }

    /**
     * @return boolean
     */
    private boolean hasChildDirectories() {
        return childrenList.size() > 0;
    }

    /** 
     * @see javax.swing.tree.DefaultMutableTreeNode#isRoot()
     */
    public boolean isRoot() {
        StudioFile file = getFile();
        // Counts as the root only when the node has no parent and is named slash; a detached node
        // with another name does not.
        return getParent() == null && file.getName().equals("/");
    }

    /** 
     * @see javax.swing.tree.DefaultMutableTreeNode#getLevel()
     */
    public int getLevel() {
        StudioFile file = getFile();
        // The level comes from the number of elements in the file's absolute path list, not from
        // the node's depth in the tree.
        return file.getAbsoluteFilePath().list().size();
    }

    /** 
     * @see javax.swing.tree.DefaultMutableTreeNode#removeAllChildren()
     */
    public void removeAllChildren() {
        super.removeAllChildren();
        // setupChildrenList appends, so the list must be reset here or explore would add duplicate
        // entries.
        childrenList = new ArrayList();
    }

    /**
     * @return StudioFile
     */
    StudioFile getFile() {
        return (StudioFile)getUserObject();
    }

    /**
     * @param explored
     */
    void setExplored(boolean explored) {
        this.explored = explored;
    }

    /**
     * @return boolean
     */
    boolean isExplored() {
        return explored;
    }

    /**
     * @throws Exception
     */
    void explore() throws Exception {
        // Rebuilds the children only once per node, until setExplored(false) is called.
        if (!explored) {
            removeAllChildren();
            setupChildrenList();
            for (Iterator i=childrenList.iterator(); i.hasNext(); ) {
                DirectoryTreeNode child = new DirectoryTreeNode(explorer, (StudioFile)i.next());
                add(child);
            }
            explored = true;
        }
    }

    /**
     * @param dir
     * @return DirectoryTreeNode
     * @throws Exception
     */
    DirectoryTreeNode exploreTo(StudioFile dir) throws Exception {
        if (!dir.isDirectory()) {
            return null;
        }
        StudioFile file = getFile();
        if (file.equals(dir)) {
            return this;
        }
        List pathList = dir.getAbsoluteFilePath().list();
        // A non-root node continues only if the target's path element at this node's level minus
        // one equals its own name. Otherwise it returns null, so the parent tries its next child.
        int index = getLevel() - 1;
        if (!isRoot()) {
            String pathName = (String)pathList.get(index);
            String fileName  = file.getName();
            if (!pathName.equals(fileName)) {
                return null;
            }
        }
        explore();
        for (Enumeration e=children(); e.hasMoreElements(); ) {
            DirectoryTreeNode child = (DirectoryTreeNode)e.nextElement();
            DirectoryTreeNode node = child.exploreTo(dir);
            if (node != null) {
                node.explore();
                return node;
            }
        }
        return null;
    }

    /**
     * @throws Exception
     */
    void refreshFile() throws Exception {
        StudioFile file = getFile();
        setUserObject(explorer.getFileFor(file.getAbsolutePath()));
    }

    /**
     * Fills childrenList with the child directories of this node's file.
     */
    private void setupChildrenList() {
        try {
            StudioFile file = getFile();
            StudioFile[] childDirs = explorer.getDirectories(file.getAbsolutePath());
            for (int i=0; i<childDirs.length; i++) {
                childrenList.add(childDirs[i]);
            }
        } catch (Exception e) {
            // When the explorer lookup fails, no entries are added, so after a reset the node
            // shows as a leaf.
            Res.studio().finfo("Failed in retrieving child directories.", e);
        }
    }
}
