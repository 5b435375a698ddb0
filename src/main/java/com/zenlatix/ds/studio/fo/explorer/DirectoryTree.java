/*
 * Shows the remote directory hierarchy of a DSFileExplorer as a single-selection, editable Swing
 * tree and passes user gestures back to that explorer. Nodes are DirectoryTreeNode objects loaded
 * lazily: the root is explored during construction and each other node when it is about to expand.
 * A selection change becomes a current-directory change that waits 400 ms, while a single mouse
 * click applies it at once. The shared field scheduled links the selection listener, the observer
 * threads and the mouse listener. Cell editing renames a directory, drag and drop moves or uploads
 * files into the directory under the pointer, and the action map and popup menu act on the
 * selected node.
 */
package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.gui.comp.ActionMapUtil;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.datatransfer.DSFileListSelection;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;
import com.zenlatix.ds.studio.common.explorer.PasteCondition;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractCopyAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractCutAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractDownloadAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractLockAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractOpenAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractRenameAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractUnlockAction;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Every node in the model is a DirectoryTreeNode, and the casts of path components and of the
 * model root throughout this class rely on that.
 */
class DirectoryTree extends JTree {

    /**
     * Receives every directory change, rename, move, upload, clipboard, lock and download request
     * made through this tree. It also supplies the resources and the manager action map.
     */
    private final DSFileExplorer explorer;

    /**
     * Set once by setupDirectoryTreeModel during construction, so it is non-null after the
     * constructor returns; refresh and getRootNode depend on it.
     */
    private DefaultTreeModel model;

    /**
     * Used both to register the drag gesture recognizer and to start each drag, so gestures and
     * drags share one source.
     */
    private final DragSource dragSource = new DragSource();

    /**
     * Pending delayed directory change from the latest selection. A newer selection overwrites it,
     * which makes earlier observer threads skip their change, and a mouse release consumes it and
     * clears it.
     */
    private ChangeCurrentDirectoryThread scheduled;

    /**
     * Throws if the root's children cannot be loaded. A null explorer fails the assertion before
     * any Swing setup happens.
     */
    DirectoryTree(DSFileExplorer explorer, StudioFile root) throws Exception {
        Assert.notNull(explorer, "DSFileExplorer");
        this.explorer = explorer;

        setActionMap(createActionMap());
        // Built after the action map because the key bindings are derived from the actions
        // installed there.
        setInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, InputMapUtil.createInputMap(getActionMap()));

        setupDirectoryTreeModel(root);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setEditable(true);
        setCellRenderer(new DirectoryTreeCellRenderer());
        // DefaultTreeCellEditor draws the directory icon beside the editor, while
        // DirectoryTreeCellEditor supplies the text field and the rename logic.
        setCellEditor(new DefaultTreeCellEditor(this, (DefaultTreeCellRenderer)getCellRenderer(),
                new DirectoryTreeCellEditor()));
        putClientProperty("JTree.lineStyle", "None");
        addListeners();

    }

    /**
     * Has the root node explore each matching level down to dir, then selects the node it finds,
     * which in turn fires the selection listener and its delayed directory change. If dir is not
     * found, nothing is selected. Load failures are reported in an error dialog, not thrown.
     */
    void exploreTo(StudioFile dir) {
        try {
            DirectoryTreeNode root = getRootNode();
            DirectoryTreeNode node = root.exploreTo(dir);
            if (node != null) {
                TreeNode[] paths = node.getPath();
                TreePath path = new TreePath(paths);
                setSelectionPath(path);
            }
        } catch (Exception e) {
            new ErrorDialog((Frame)null,
                    ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e, true)
                    .show();
        }
    }

    DirectoryTreeNode getRootNode() {
        return (DirectoryTreeNode)model.getRoot();
    }

    /**
     * Reloads the children of the selected node only. Clearing the explored flag first is what
     * makes explore query the explorer again instead of returning early. With no selection nothing
     * happens.
     */
    void refresh() throws Exception {
        TreePath path = getSelectionPath();
        if (path != null) {
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            node.setExplored(false);
            node.explore();
            // Tells the view that the subtree was rebuilt, so the rows shown match the new
            // children.
            model.nodeStructureChanged(node);
            model.reload(node);
        }
    }

    /**
     * Used by the rename action. With no selection nothing is edited.
     */
    void startEditing() {
        TreePath selectedPath = getSelectionPath();
        if (selectedPath != null) {
            startEditingAtPath(selectedPath);
        }
    }

    private ActionMap createActionMap() {
        // Starts from the explorer's manager actions and replaces these keys with directory
        // versions that act on the tree selection.
        ActionMap am = ActionMapUtil.createActionMap(this, explorer.getManagerActionMap());
        am.put("openFile", new OpenDirectoryAction());
        am.put("cut", new CutDirectoryAction());
        am.put("copy", new CopyDirectoryAction());
        am.put("rename", new RenameDirectoryAction());
        am.put("lock", new LockDirectoryAction());
        am.put("unlock", new UnlockDirectoryAction());
        am.put("download", new DownloadDirectoryAction());
        am.put("showProperties", new ShowDirectoryPropertiesAction());
        return am;
    }

    private void setupDirectoryTreeModel(StudioFile root) throws Exception {
        DirectoryTreeNode rootNode = new DirectoryTreeNode(explorer, root);
        // The root's children are loaded eagerly, so the first level shows before any expansion.
        rootNode.explore();

        model = new DefaultTreeModel(rootNode);
        setModel(model);
    }

    private void addListeners() {
        addMouseListener(new DirectoryTreeMouseListener());
        addTreeSelectionListener(new DirectoryTreeSelectionListener());
        addTreeWillExpandListener(new DirectoryTreeWillExpandListener());
        // Drags may be copies or moves, and the drop listener accepts both kinds.
        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                new DirectoryTreeDragGestureListener());
        // Constructing the DropTarget registers it on this tree, so no reference is kept.
        new DropTarget(this, new DirectoryTreeDropTargetListener());
    }

    /**
     * Builds a new menu on each call from the shared actions in the action map, so the items
     * follow those actions' enabled state and labels.
     */
    private void showPopupMenu(Component invoker, int x, int y) {
        ActionMap am = getActionMap();

        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(am.get("openFile")));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(am.get("cut")));
        popupMenu.add(new JMenuItem(am.get("copy")));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(am.get("rename")));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(am.get("lock")));
        popupMenu.add(new JMenuItem(am.get("unlock")));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(am.get("download")));
        popupMenu.addSeparator();
        popupMenu.add(new JMenuItem(am.get("showProperties")));
        popupMenu.show(invoker, x, y);
    }

    /**
     * Every node is a directory, so leaves use the same closed-directory icon.
     */
    private class DirectoryTreeCellRenderer extends DefaultTreeCellRenderer {

        DirectoryTreeCellRenderer() {
            StudioResources resources = explorer.getStudioContext().getStudioResources();
            setClosedIcon(resources.getDirectorySmallIcon());
            setOpenIcon(resources.getDirectoryOpenSmallIcon());
            setLeafIcon(resources.getDirectorySmallIcon());
        }

        /** 
         * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            // The superclass call sets colors, selection state and icon. Only the text is replaced
            // afterwards, with the file name in place of the node's string form.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DirectoryTreeNode node = (DirectoryTreeNode)value;
            StudioFile file = node.getFile();
            setText(file.getName());
            return this;
        }
    }

    /**
     * Keeps the edited directory in dir between getTreeCellEditorComponent and getCellEditorValue,
     * so an edit must start before its value is read.
     */
    private class DirectoryTreeCellEditor extends DefaultCellEditor {

        StudioFile dir;

        DirectoryTreeCellEditor() {
            super(new JTextField());
        }

        /** 
         * @see javax.swing.tree.DefaultTreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row) {
            DirectoryTreeNode node = (DirectoryTreeNode)value;
            dir = node.getFile();
            JTextField textField = (JTextField)getComponent();
            textField.setText(dir.getName());
            return textField;
        }

        /** 
         * @see javax.swing.tree.DefaultTreeCellEditor#getCellEditorValue()
         */
        public Object getCellEditorValue() {
            // Returns the node's new user object. An empty or unchanged name leaves dir as it is.
            // Otherwise the explorer renames the directory, and on success the renamed file
            // becomes both the current directory and the node value. A null result from renameFile
            // keeps the old dir.
            String newDirName = (String)super.getCellEditorValue();
            if (newDirName == null || newDirName.equals("")) {
                return dir;
            }
            if (dir.getName().equals(newDirName)) {
                return dir;
            }
            StudioFile file = explorer.renameFile(dir.getAbsolutePath(), createNewDirectoryName(newDirName));
            if (file != null) {
                explorer.setCurrentDirectory(file);
                return file;
            }
            return dir;
        }

        /**
         * Keeps the old path up to and including its last slash and appends the new name. For
         * example, /a/b/old with new gives index 4 and the result /a/b/new. With no slash, index
         * is -1 and the result is just the new name.
         */
        private String createNewDirectoryName(String newDirName) {
            String oldPath = dir.getAbsolutePath();
            int index = oldPath.lastIndexOf("/");
            return oldPath.substring(0, index + 1) + newDirName;
        }
    }

    /** Changes the explorer's current directory; run by the observer thread after a 400ms delay. */
    private class ChangeCurrentDirectoryThread extends Thread {

        /**
         * The directory to apply, fixed at construction, so a later selection creates a new
         * instance rather than changing this one.
         */
        private final StudioFile selectedDir;

        /**
         * Set to true by the mouse listener when it applies this change itself, so the observer
         * does not apply it a second time.
         */
        private boolean executed;

        ChangeCurrentDirectoryThread(StudioFile selectedDir) {
            this.selectedDir = selectedDir;
        }

        /**
         * @return selectedDir
         */
        StudioFile getSelectedDir() {
            return selectedDir;
        }

        void setExecuted(boolean executed) {
            this.executed = executed;
        }

        boolean wasExecuted() {
            return executed;
        }

        /** 
         * @see java.lang.Thread#run()
         */
        public void run() {
            // The observer calls run directly from its own thread, so the directory change is
            // posted to the event thread rather than touching Swing state here.
            SwingUtilities.invokeLater(new Runnable() {

                /** 
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    explorer.setCurrentDirectory(selectedDir);
                }});
        }
    }

    /**
     * Waits 400 ms, then applies its change only if it is still the one in scheduled and was not
     * already executed. Quick successive selections, such as arrow-key moves, therefore apply only
     * the last one.
     */
    private class ChangeCurrentDirectoryObserverThread extends Thread {

        private final ChangeCurrentDirectoryThread thread;

        ChangeCurrentDirectoryObserverThread(ChangeCurrentDirectoryThread thread) {
            this.thread = thread;
        }

        /** 
         * @see java.lang.Thread#run()
         */
        public void run() {
            try {
                sleep(400);
                if (scheduled != null) {
                    if (scheduled.equals(thread)) {
                        if (!thread.wasExecuted()) {
                            // Called as a plain method, so it runs on this observer thread; run
                            // itself hands the work off to the event thread.
                            thread.run();
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }
    
    private class DirectoryTreeMouseListener extends MouseAdapter {

        /** 
         * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(MouseEvent event) {
            // A single click applies a directory change at once. With nothing pending, the row
            // nearest the click becomes the current directory. With a change pending from the
            // selection listener, that change is marked executed and applied now instead of
            // waiting for the observer.
            if (event.getClickCount() == 1) {
                int x = event.getX();
                int y = event.getY();
                // Uses the closest path rather than the exact path, so a click beside or below the
                // rows still resolves to a row when the tree has any.
                TreePath path = getClosestPathForLocation(x, y);
                if (scheduled == null) {
                    if (path != null) {
                        DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
                        StudioFile selectedDir = node.getFile();
                        explorer.setCurrentDirectory(selectedDir);
                    }
                } else {
                    StudioFile selectedDir = scheduled.getSelectedDir();
                    scheduled.setExecuted(true);
                    scheduled = null;
                    explorer.setCurrentDirectory(selectedDir);
                }
                // A right-click also opens the context menu at the click point, after the
                // directory change above.
                if (SwingUtilities.isRightMouseButton(event)) {
                    showPopupMenu(DirectoryTree.this, x, y);
                }
            }
        }
    }

    private class DirectoryTreeSelectionListener implements TreeSelectionListener {

        /**
         * Under single selection only the new lead path matters. A cleared selection gives null
         * and is ignored.
         */
        public void valueChanged(TreeSelectionEvent event) {
            TreePath path = event.getNewLeadSelectionPath();

            if (path == null) {
                return;
            }
            scrollPathToVisible(path);
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile selectedDir = node.getFile();
            try {
                setCurrentDirectoryIfNeeded(selectedDir);
            } catch (Exception e) {
                new ErrorDialog((Frame)null,
                        ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                        ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e, true)
                        .show();
            }
        }

        /**
         * Schedules a delayed change only when the selection differs from the explorer's current
         * directory, so selecting the current directory again starts no thread.
         */
        private void setCurrentDirectoryIfNeeded(StudioFile selectedDir) {
            StudioFile currentDir = explorer.getCurrentDirectory();
            if (!currentDir.equals(selectedDir)) {
                scheduled = new ChangeCurrentDirectoryThread(selectedDir);
                new ChangeCurrentDirectoryObserverThread(scheduled).start();
            }
        }
    }

    private class DirectoryTreeWillExpandListener implements TreeWillExpandListener {

        /** 
         * @see javax.swing.event.TreeWillExpandListener#treeWillExpand(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillExpand(TreeExpansionEvent event) {
            // Loads a node's children the first time it expands. explore returns early for nodes
            // already explored, so later expansions do not query the explorer. Failures show an
            // error dialog, and the expansion is not vetoed.
            TreePath path = event.getPath();

            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            try {
                node.explore();
                DefaultTreeModel model = (DefaultTreeModel)getModel();
                // Tells the view that the child list was rebuilt, so the rows shown match the
                // newly added nodes.
                model.nodeStructureChanged(node);
            } catch (Exception e) {
                new ErrorDialog((Frame)null,
                        ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                        ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_GENERAL), e, true)
                        .show();
            }
        }

        /** 
         * @see javax.swing.event.TreeWillExpandListener#treeWillCollapse(javax.swing.event.TreeExpansionEvent)
         */
        public void treeWillCollapse(TreeExpansionEvent event) {
        }
    }

    private class DirectoryTreeDragGestureListener implements DragGestureListener {

        /** 
         * @see java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd.DragGestureEvent)
         */
        public void dragGestureRecognized(DragGestureEvent event) {
            // Uses the exact path, unlike the mouse listener, so a drag that starts outside any
            // row starts nothing.
            Point p = event.getDragOrigin();
            TreePath path = getPathForLocation(p.x, p.y);
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            // The cast expects node files to be ExplorerFile instances, whose DSFile is what the
            // transfer carries. The one-element array matches the single-selection tree.
            ExplorerFile dir = (ExplorerFile)node.getFile();
            dragSource.startDrag(event, DragSource.DefaultMoveDrop,
                    new DSFileListSelection(new DSFile[] {dir.getDSFile()}),
                    new DirectoryTreeDragSourceListener());
        }
    }

    private class DirectoryTreeDragSourceListener extends DragSourceAdapter {

    }

    /**
     * Accepts both move and copy at any point while dragging. The target directory is resolved
     * only at the drop.
     */
    private class DirectoryTreeDropTargetListener extends DropTargetAdapter {

       /** 
        * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
        */
       public void dragEnter(DropTargetDragEvent event) {
           event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
       }

        /** 
         * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
         */
        public void dragOver(DropTargetDragEvent event) {
            event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }

        /** 
         * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
         */
        public void drop(DropTargetDropEvent event) {
            // The drop lands on the directory row under the pointer. Files from this application
            // arrive as DSFile lists and are moved into that directory; files from the local file
            // system arrive as java.io.File lists and are uploaded one per call. A drop outside a
            // row or on a non-directory does nothing.
            Point dropPoint = event.getLocation();
            TreePath path = getPathForLocation(dropPoint.x, dropPoint.y);
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            if (dir == null || !dir.isDirectory()) {
                return;
            }
            try {
                Transferable transferable = event.getTransferable();
                if (transferable.isDataFlavorSupported(DSFileListSelection.dsFileListFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
                    // The DS flavor is checked first, so a transfer that offers both flavors is
                    // handled as a move.
                    List dsFileList = (List)transferable.getTransferData(DSFileListSelection.dsFileListFlavor);
                    StudioFile[] files = getStudioFilesToMove(dsFileList);
                    explorer.move(files, dir);
                    event.dropComplete(true);
                } else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    event.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
                    List localFileList = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
                    Iterator it = localFileList.iterator();
                    while (it.hasNext()) {
                        File file = (File)it.next();
                        explorer.upload(new File[] {file}, dir);
                    }
                    event.dropComplete(true);
                }
            } catch (UnsupportedFlavorException unusedException) {
            } catch (IOException unusedException) {
            }
        }

        /**
         * @param dsFileList 
         * @return StudioFile[]
         */
        private StudioFile[] getStudioFilesToMove(List dsFileList) {
            // Wraps each DSFile in a new ExplorerFile and keeps the list order. An empty list
            // gives an empty array.
            List list = new ArrayList();
            for (Iterator it = dsFileList.iterator(); it.hasNext(); ) {
                DSFile dsFile = (DSFile)it.next();
                list.add(new ExplorerFile(dsFile));
            }
            return (StudioFile[])list.toArray(new StudioFile[0]);
        }
    }

    /**
     * This action and the other selection-based actions below read the single selected node and do
     * nothing when the tree has no selection.
     */
    private class OpenDirectoryAction extends AbstractOpenAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.open(dir);
        }
    }

    private class CutDirectoryAction extends AbstractCutAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            // Works like the copy action except for the paste condition passed along with the
            // directory.
            explorer.toClipboard(new StudioFile[] {dir}, PasteCondition.CUT_TO_PASTE);
        }
    }

    private class CopyDirectoryAction extends AbstractCopyAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.toClipboard(new StudioFile[] {dir}, PasteCondition.COPY_TO_PASTE);
        }
    }

    private class RenameDirectoryAction extends AbstractRenameAction {

        public void actionPerformed(ActionEvent event) {
            // The rename itself happens in the cell editor, whose getCellEditorValue calls the
            // explorer when editing stops.
            startEditing();
        }
    }

    private class LockDirectoryAction extends AbstractLockAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.lock(new StudioFile[] {dir});
        }
    }

    private class UnlockDirectoryAction extends AbstractUnlockAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.unlock(new StudioFile[] {dir});
        }
    }

    private class DownloadDirectoryAction extends AbstractDownloadAction {
        public void actionPerformed(ActionEvent event) {
            // The local destination is chosen first, so cancelling the chooser ends the action
            // before the selection is read.
            File destDir = showLocalDirectoryChooser();
            if (destDir == null) {
                return;
            }
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.download(new StudioFile[] {dir}, destDir);
        }
    }

    private class ShowDirectoryPropertiesAction extends AbstractShowPropertiesAction {
        public void actionPerformed(ActionEvent event) {
            TreePath path = getSelectionPath();
            if (path == null) {
                return;
            }
            DirectoryTreeNode node = (DirectoryTreeNode)path.getLastPathComponent();
            StudioFile dir = node.getFile();
            explorer.launchPropertiesDialog(dir);
            try {
                // After the dialog closes, replaces the node's file with a fresh one from the
                // explorer, so the renderer shows any change made there. A failure is only logged.
                node.refreshFile();
            } catch (Exception ignore) {
                Res.studio().finfo("Failed in refreshing directory.", ignore);
            }
        }
    }
}
