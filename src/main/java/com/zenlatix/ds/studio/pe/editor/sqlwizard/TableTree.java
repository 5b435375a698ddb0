/*
 * Builds a tree once in the constructor, with the database name at the root and a leaf for each
 * table name from the SQLWizardModel. The model is not kept, so later changes to it don't appear.
 * A drag gesture recognizer starts a copy drag, carrying the table name as a plain string, when a
 * table node is dragged. The renderer swaps the database icon by expansion state and gives each
 * table the table icon.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * データベースのテーブルの一覧を表示するツリーです。
 * <p>
 * ルートはデータベース名、子はモデルのテーブルです。テーブルはテーブル名の文字列として
 * <code>TableDiagramPane</code> へドラッグできます。
 */
class TableTree extends JTree {

    private final DragSource dragSource = new DragSource();

    TableTree(final SQLWizardModel model) {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(model.getDBName());
        final Table[] tables = model.getTables();

        for (int i = 0; i < tables.length; i++) {
            // false forbids children under a table node; DefaultMutableTreeNode.add would throw
            // IllegalStateException.
            root.add(new DefaultMutableTreeNode(tables[i].getTableName(), false));
        }

        setModel(new DefaultTreeModel(root));
        setCellRenderer(new TableTreeCellRenderer());
        setRootVisible(true);
        // Row 0 is the root; expanding it lists every table at once.
        expandRow(0);

        // Gestures are recognized for copy or move, but dragGestureRecognized always starts the
        // drag as a copy.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                new TableTreeDragGestureListener());
    }

    /** テーブルのノードがドラッグされたとき、テーブル名を転送します。 */
    private class TableTreeDragGestureListener implements DragGestureListener {

        public void dragGestureRecognized(final DragGestureEvent event) {
            final TreePath path = getPathForLocation(event.getDragOrigin().x, event.getDragOrigin().y);

            // A path count of 2 means the root plus one table; drags on the root or on empty space
            // start nothing.
            if (path == null || path.getPathCount() != 2) {
                return;
            }

            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            // The user object is the table name String set in the constructor, so the cast holds
            // for every depth-2 node.
            event.startDrag(DragSource.DefaultCopyDrop, new StringSelection((String) node.getUserObject()));
        }
    }

    /** データベースとテーブルのアイコンを表示するレンダラです。 */
    private static class TableTreeCellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
                final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // The cast holds because the constructor builds the model only from
            // DefaultMutableTreeNode.
            if (((DefaultMutableTreeNode) value).isRoot()) {
                setIcon(expanded ? ResourceManager.getDatabaseOpenIcon() : ResourceManager.getDatabaseCloseIcon());
            } else {
                setIcon(ResourceManager.getTableIcon());
            }

            // Returns the label the super call configured, with only its icon replaced.
            return this;
        }
    }
}
