/*
 * Shows the tree of NodeValue objects held by a PropertyValueHolder in a scrollable JTree, and
 * rebuilds the view whenever the holder reports a new value. The inner TreeConfigElementTreeModel
 * adapts NodeValue children arrays to Swing's TreeModel, and the renderer labels each row with the
 * node's name. Replacing the model resets which rows are expanded. recordExpansion snapshots the
 * expanded rows under a name=value path key, and expandTree reapplies that snapshot.
 * recordExpansion must run first, since expandTree does nothing while the snapshot is null.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.PropertyValueListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeConfigElementFieldEditor extends JPanel {
    private final JTree tree;

    private final TreeConfigElementTreeModel model;

    private final PropertyValueHolder valueHolder;

    /**
     * Null until recordExpansion runs. Keys come from getAbsolutePath, and each value says whether
     * that visible row was expanded.
     */
    private Map<String, Boolean> recordExpansionMap;

    public TreeConfigElementFieldEditor(final PropertyValueHolder valueHolder) throws Exception {
        Assert.notNull(valueHolder, "PropertyValueHolder");
        this.valueHolder = valueHolder;

        tree = new JTree();
        // The model constructor asserts a non-null root, so the holder must already supply tree
        // values here.
        model = new TreeConfigElementTreeModel(valueHolder.getTreeValues());
        tree.setModel(model);
        tree.setCellRenderer(new TreeConfigElementTreeCellRenderer());
        tree.setEnabled(valueHolder.isEnabled());
        this.setLayout(new GridLayout(1, 1));
        JScrollPane pane = new JScrollPane(this.tree);
        // A pane that has not been laid out has zero width, so only the 200-pixel height matters.
        // The single-cell GridLayout stretches the pane across the panel's width.
        pane.setPreferredSize(new Dimension(pane.getWidth(), 200));
        this.add(pane);

        valueHolder.addValueListener(new PropertyValueListener() {
            public void valueUpdating(final Object oldValue, final Object newValue) {
            }

            // Each update swaps in a fresh model built from the holder's current tree, rather than
            // firing events on the old one. The model field still refers to the model made in the
            // constructor.
            public void valueUpdated(final Object oldValue, final Object newValue) {
                tree.setModel(new TreeConfigElementTreeModel(valueHolder.getTreeValues()));
                TreeConfigElementFieldEditor.this.repaint();
            }
        });
    }

    protected JTree getTree() {
        return this.tree;
    }

    /**
     * Visits visible rows top-down and expands any row whose recorded flag is true. After a key
     * matches, rowCount is re-read so that newly revealed children are visited in the same pass.
     * For example, with rows [root, A] and A recorded as expanded with two children, expanding row
     * 1 raises rowCount from 2 to 4, so rows 2 and 3 are checked too.
     */
    protected void expandTree() {
        if (this.recordExpansionMap == null) {
            return;
        }

        Set<String> pathSet = this.recordExpansionMap.keySet();
        int rowCount = tree.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            TreePath path = tree.getPathForRow(i);
            String absolutePath = getAbsolutePath(path.getPath());
            for (String expandPath : pathSet) {
                if (expandPath.equals(absolutePath)) {
                    Boolean isExpanded = this.recordExpansionMap.get(absolutePath);
                    if (isExpanded) {
                        tree.expandPath(path);
                    }
                    rowCount = tree.getRowCount();
                }
            }
        }
    }

    /**
     * Replaces any earlier snapshot. It records every visible row, collapsed ones included. Rows
     * hidden under a collapsed parent are not recorded.
     */
    protected void recordExpansion() {
        this.recordExpansionMap = new HashMap<String, Boolean>();
        int rowCount = tree.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            TreePath path = tree.getPathForRow(i);
            NodeValue node = (NodeValue) path.getLastPathComponent();
            String absolutePath = getAbsolutePath(path.getPath());
            // isExpanded is queried by row index, which matches path i because the rows are not
            // changed during this loop.
            recordExpansionMap.put(absolutePath, tree.isExpanded(i));
        }
    }

    /**
     * Joins name=value/ for each node from the root down to the last component. Nodes whose value
     * is null add nothing. For a root with a null value, child a=1 and grandchild b=2, the result
     * is "a=1/b=2/". Siblings with the same name and value, or chains of null-valued nodes,
     * produce the same key. Every component must be a NodeValue, or the cast throws.
     */
    protected String getAbsolutePath(Object[] pathArray) {
        StringBuilder builder = new StringBuilder();
        for (Object path : pathArray) {
            NodeValue node = (NodeValue) path;
            String name = node.getName();
            String value = node.getValue();
            if (value != null) {
                builder.append(name);
                builder.append("=");
                builder.append(value);
                builder.append("/");
            }
        }

        return builder.toString();
    }

    /**
     * Reads children straight from NodeValue.getChildren on each call, with no caching. Only
     * valueForPathChanged writes anything back to the holder.
     */
    protected class TreeConfigElementTreeModel implements TreeModel {
        private final EventListenerList listenerList = new EventListenerList();

        private final NodeValue root;

        public TreeConfigElementTreeModel(final NodeValue root) {
            Assert.notNull(root, "Root");
            this.root = root;
        }

        public Object getRoot() {
            try {
                return this.root;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public Object getChild(final Object parent, final int index) {
            Assert.notNull(parent, "Parent");
            if (!(parent instanceof NodeValue)) {
                throw new IllegalArgumentException("Parent is not a NodeValue.: " + parent.getClass());
            }

            NodeValue value = (NodeValue) parent;
            NodeValue[] children = value.getChildren();
            // Rejects indexes past the last child. With 3 children, index 3 gives 2 < 3 and
            // throws. A negative index reaches the array access and throws
            // ArrayIndexOutOfBoundsException instead.
            if ((children.length - 1) < index) {
                throw new IllegalArgumentException("Index is larger than children length.: index=" + index
                        + ", children=" + children.length);
            }

            return children[index];
        }

        public int getChildCount(final Object parent) {
            Assert.notNull(parent, "Parent");
            if (!(parent instanceof NodeValue)) {
                throw new IllegalArgumentException("Parent is not a NodeValue.: " + parent.getClass());
            }

            NodeValue value = (NodeValue) parent;
            NodeValue[] children = value.getChildren();
            return children.length;
        }

        public boolean isLeaf(final Object node) {
            Assert.notNull(node, "Node");
            if (!(node instanceof NodeValue)) {
                throw new IllegalArgumentException("Node is not a NodeValue.: " + node.getClass());
            }

            NodeValue value = (NodeValue) node;
            // A null children array and an empty one both count as a leaf.
            return value.getChildren() == null ? true : value.getChildren().length == 0;
        }

        /**
         * Listeners are told of the change first, with the JTree as the event source. The new
         * value then replaces the holder's whole tree. A failure is reported through the holder's
         * exception handler and is not thrown to the caller.
         */
        public void valueForPathChanged(TreePath path, Object newValue) {
            TreeModelEvent event = new TreeModelEvent(tree, path);
            TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
            for (TreeModelListener listener : listeners) {
                listener.treeNodesChanged(event);
            }

            try {
                valueHolder.setTreeValues((NodeValue) newValue);
            } catch (Exception e) {
                valueHolder.getExceptionHandler().error(Messages.getString("TreeConfigElementFieldEditor.3"), e);
            }
        }

        /**
         * Not part of TreeModel. Callers use it to make listeners reload the subtree at the given
         * path after they change NodeValue children in place.
         */
        public void nodeStructureChanged(final TreePath selectedPath) {
            TreeModelEvent event = new TreeModelEvent(tree, selectedPath);
            TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
            for (TreeModelListener listener : listeners) {
                listener.treeStructureChanged(event);
            }
        }

        public int getIndexOfChild(final Object parent, final Object child) {
            Assert.notNull(parent, "Parent");
            if (!(parent instanceof NodeValue)) {
                throw new IllegalArgumentException("Parent is not a NodeValue.: " + parent.getClass());
            }

            NodeValue value = (NodeValue) parent;
            NodeValue[] children = value.getChildren();
            int length = children.length;
            for (int i = 0; i < length; i++) {
                // Compares by identity, so an equal but distinct object is not found and gives -1.
                if (children[i] == child) {
                    return i;
                }
            }
            return -1;
        }

        public void addTreeModelListener(final TreeModelListener l) {
            // JTree registers its own listener here when this model is set on it.
            listenerList.add(TreeModelListener.class, l);
        }

        public void removeTreeModelListener(final TreeModelListener l) {
            listenerList.remove(TreeModelListener.class, l);
        }
    }

    private class TreeConfigElementTreeCellRenderer extends DefaultTreeCellRenderer {

        @Override
        public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
                final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
            Assert.notNull(value, "Value");
            if (!(value instanceof NodeValue)) {
                throw new IllegalArgumentException("Value is not a NodeValue.: " + value.getClass());
            }

            NodeValue nodeValue = (NodeValue) value;
            // Only the node's name is passed to the default renderer as the cell text. The value
            // is not shown.
            return super.getTreeCellRendererComponent(tree, nodeValue.getName(), selected, expanded, leaf,
                    row, hasFocus);
        }
    }
}
