/*
 * Shows the directory hierarchy reachable through a FileManagerProxy as a lazily built,
 * single-selection, editable JTree rooted at "/". It hides every user's default project and
 * desktop directories. Each node lists its child directories when created and adds child nodes
 * only when explored, which happens on expansion or when exploreTo walks a path. Selecting a node
 * changes the proxy's current directory with cd, and editing a node's label renames the directory
 * through the proxy and refreshes that node. The two hidden-directory lists must be filled before
 * the model is built, because node construction reads them.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.DataSpiderSystem;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.FileManagerProxy;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.jidesoft.swing.SearchableUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <code>DataSpiderDirectoryTree</code>
 * <p/>
 * ディレクトリチューザーで使用される<code>JTree</code> です。
 * 各ユーザのデフォルトプロジェクトディレクトリとデスクトップディレクトリは表示されないように設定されています。
 *
 */
class DataSpiderDirectoryTree extends JTree {

    private final StudioContext context;
    private final FileManagerProxy proxy;

    /**
     * Kept so the renaming editor and refresh can notify the same model the tree shows.
     */
    private DefaultTreeModel model;
    /**
     * Filled once at construction from the user list; directories created for users added later
     * are not hidden.
     */
    private List projectDirectoryList;
    private List desktopDirectoryList;

    DataSpiderDirectoryTree(StudioContext context, FileManagerProxy proxy) throws Exception {
        this(context, proxy, null);
    }

    DataSpiderDirectoryTree(StudioContext context, FileManagerProxy proxy, StudioFile currentDirectory) throws Exception {
        Assert.notNull(context, "StudioContext"); // NOI18N
        Assert.notNull(proxy, "FileManagerProxy"); // NOI18N

        this.context = context;
        this.proxy = proxy;
        // These lists must exist before createModel, since each node's setupChildrenList filters
        // against them.
        projectDirectoryList = createProjectDirectoryList();
        desktopDirectoryList = createDesktopDirectoryList();

        model = createModel();
        setModel(model);
        setShowsRootHandles(true);
        setEditable(true);
        setCellRenderer(new DataSpiderDirectoryTreeCellRenderer());
        // Wraps the name editor in DefaultTreeCellEditor so the tree's renderer icon stays beside
        // the text field while editing.
        setCellEditor(
                new DefaultTreeCellEditor(this, (DefaultTreeCellRenderer) getCellRenderer(), new DataSpiderDirectoryTreeCellEditor()));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addListeners();
        // Listeners are added first, so selecting the start directory here also moves the proxy
        // there with cd.
        exploreTo(currentDirectory);
        SearchableUtils.installSearchable(this);
    }

    /**
     * Asks for the user list on each call, so building both lists queries the UserManager twice.
     */
    private List createProjectDirectoryList() throws Exception {
        String[] userNames = getUserNames();
        List list = new ArrayList();
        for (int i = 0; i < userNames.length; i++) {
            list.add(DataSpiderSystem.getDefaultProjectDirectory(userNames[i]));
        }
        return list;
    }

    private List createDesktopDirectoryList() throws Exception {
        String[] userNames = getUserNames();
        List list = new ArrayList();
        for (int i = 0; i < userNames.length; i++) {
            list.add(DataSpiderSystem.getDesktopDirectory(userNames[i]));
        }
        return list;
    }

    private String[] getUserNames() throws Exception {
        DataSpiderShell shell = context.getShell();
        UserManager userManager = (UserManager) shell.getProxy(UserManager.class);
        return userManager.selectUsers();
    }

    /**
     * Returns null when nothing is selected; otherwise the directory held by the selected node.
     */
    StudioFile getSelectedDirectory() {
        TreePath path = getSelectionPath();
        if (path != null) {
            DataSpiderDirectoryTreeNode node = (DataSpiderDirectoryTreeNode) path.getLastPathComponent();
            return node.getDirectory();
        }
        return null;
    }

    /**
     * A null argument does nothing; a file is replaced by its parent directory before the path
     * from the root is built.
     */
    void exploreTo(StudioFile dir) {
        if (dir != null) {
            try {
                if (!dir.isDirectory()) {
                    dir = proxy.getParentDirectory(dir);
                }

                StudioFile[] dirs = getFilesFromRoot(dir);
                DataSpiderDirectoryTreeNode root = (DataSpiderDirectoryTreeNode) getModel().getRoot();
                DataSpiderDirectoryTreeNode node = root.exploreTo(dirs);
                TreePath path = null;
                // If the path cannot be matched in the tree, the root is selected and scrolled to
                // instead.
                if (node != null) {
                    TreeNode[] paths = node.getPath();
                    path = new TreePath(paths);
                } else {
                    TreeNode[] paths = root.getPath();
                    path = new TreePath(paths);
                }
                setSelectionPath(path);
                scrollPathToVisible(path);
            } catch (Exception e) {
                new ErrorDialog(this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                        .getString(Res.DIALOG_ERROR_MSG_GENERAL), e, true).show();
            }
        }
    }

    /**
     * Rebuilds only the selected node's children from the file system and reloads that subtree;
     * without a selection it does nothing.
     */
    void refresh() throws Exception {
        TreePath path = getSelectionPath();
        if (path != null) {
            DataSpiderDirectoryTreeNode node = (DataSpiderDirectoryTreeNode) path.getLastPathComponent();
            node.refresh();
            model.nodeStructureChanged(node);
            model.reload(node);
        }
    }

    /**
     * Collects the directory and its ancestors until getParentDirectory returns null, then
     * reverses. For example, "/a/b" gives ["/a/b", "/a", "/"], then ["/", "/a", "/a/b"], which
     * matches tree levels 0, 1 and 2.
     */
    private StudioFile[] getFilesFromRoot(StudioFile dir) throws Exception {
        StudioFile parentDir = null;
        List list = new ArrayList();

        while (true) {
            list.add(dir);
            parentDir = proxy.getParentDirectory(dir);
            if (parentDir == null) {
                break;
            }
            dir = parentDir;
        }
        Collections.reverse(list);
        return (StudioFile[]) list.toArray(new StudioFile[0]);
    }

    private DefaultTreeModel createModel() throws Exception {
        StudioFile root = proxy.getFileFor("/"); // NOI18N
        DataSpiderDirectoryTreeNode rootNode = new DataSpiderDirectoryTreeNode(root);
        // The root is explored at once so its first level of child nodes exists before the tree is
        // shown.
        rootNode.explore();
        return new DefaultTreeModel(rootNode);
    }

    private void addListeners() {
        addTreeExpansionListener(new DataSpiderDirectoryTreeExpansionListener());
        addTreeSelectionListener(new DataSpiderDirectoryTreeSelectionListener());
    }

    //
    // inner classes
    //

    private class DataSpiderDirectoryTreeNode extends DefaultMutableTreeNode {
        /**
         * Child directories found when the node was created or refreshed; this list, not the added
         * child nodes, decides whether the node shows an expand handle.
         */
        private List childrenList;
        /**
         * Becomes true after explore adds child nodes, so later expansions do not add duplicates.
         */
        private boolean explored;

        private DataSpiderDirectoryTreeNode(StudioFile dir) {
            childrenList = new ArrayList();
            explored = false;
            setUserObject(dir);
            // Lists the directory at construction, so exploring a node also lists each child's
            // children, one level ahead of what is shown.
            setupChildrenList();
        }

        /**
         * Based on the listed child directories, so an unexplored node with subdirectories still
         * shows as expandable.
         */
        public boolean getAllowsChildren() {
            return hasChildDirectories();
        }

        public boolean isLeaf() {
            return !hasChildDirectories();
        }

        public String toString() {
            StudioFile dir = getDirectory();
            return dir.getName();
        }

        /**
         * Clears the listed directories too, so refresh has to call setupChildrenList again before
         * exploring.
         */
        public void removeAllChildren() {
            super.removeAllChildren();
            childrenList = new ArrayList();
        }

        StudioFile getDirectory() {
            return (StudioFile) getUserObject();
        }

        boolean hasChildDirectories() {
            return (childrenList.size() > 0);
        }

        boolean isExplored() {
            return explored;
        }

        /**
         * Turns each listed directory into a child node once; the flag is set even when nothing
         * was listed.
         */
        void explore() {
            if (!isExplored()) {
                for (Iterator it = childrenList.iterator(); it.hasNext();) {
                    add(new DataSpiderDirectoryTreeNode((StudioFile) it.next()));
                }
            }
            explored = true;
        }

        /**
         * Keeps only directories that are not in the project or desktop lists and are not "." or
         * "..", sorted in StudioFile's natural order. A listing failure is logged and leaves
         * whatever entries were added before it.
         */
        void setupChildrenList() {
            StudioFile dir = getDirectory();
            try {
                StudioFile[] children = proxy.getFiles(dir.getAbsolutePath());
                Arrays.sort(children);
                for (int i = 0; i < children.length; i++) {
                    StudioFile child = children[i];
                    if (child.isDirectory()) {
                        String absPath = child.getAbsolutePath();
                        if (!projectDirectoryList.contains(absPath) && !desktopDirectoryList.contains(absPath)) {
                            String fileName = child.getName();
                            if (!fileName.equals(".") && !fileName
                                    .equals("..")) {
                                childrenList.add(child);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Res.studio().finfo("failed in retrieving child directories.", e); // NOI18N
            }
        }

        /**
         * Matches dirs[level] against this node's directory, with level being the node's depth. On
         * the last element it returns this node; otherwise it explores and recurses into the
         * children, returning null when no branch matches.
         */
        DataSpiderDirectoryTreeNode exploreTo(StudioFile[] dirs) {
            int level = getLevel();
            // Stops when the path is shorter than this node's depth, so deeper nodes cannot match.
            if (dirs.length <= level) {
                return null;
            }
            if (!dirs[level].equals(getDirectory())) {
                return null;
            }
            if (dirs[level].equals(getDirectory()) && level == dirs.length - 1) {
                return this;
            }
            // Children must be explored before they can be enumerated, which builds the tree along
            // the path as it goes.
            explore();
            Enumeration children = children();
            while (children.hasMoreElements()) {
                DataSpiderDirectoryTreeNode child = (DataSpiderDirectoryTreeNode) children.nextElement();
                DataSpiderDirectoryTreeNode node = child.exploreTo(dirs);
                if (node != null) {
                    // Explores the found node so its own children are present when it is selected;
                    // repeated calls up the recursion do nothing more, because of the explored
                    // flag.
                    node.explore();
                    return node;
                }
            }
            return null;
        }

        /**
         * The order matters: the flag is reset so explore re-adds nodes from the freshly built
         * list.
         */
        void refresh() {
            explored = false;
            removeAllChildren();
            setupChildrenList();
            explore();
        }

        /**
         * Used after a rename so the node holds the renamed directory before relisting.
         */
        void refresh(StudioFile dir) {
            setUserObject(dir);
            refresh();
        }
    }

    private class DataSpiderDirectoryTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * The open icon set here is overridden per cell, so every node draws the closed directory
         * icon.
         */
        private DataSpiderDirectoryTreeCellRenderer() {
            super();
            StudioResources resources = context.getStudioResources();
            setClosedIcon(resources.getDirectorySmallIcon());
            setOpenIcon(resources.getDirectoryOpenSmallIcon());
            setLeafIcon(resources.getDirectorySmallIcon());
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean focus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
            setIcon(context.getStudioResources().getDirectorySmallIcon());
            return this;
        }
    }

    private class DataSpiderDirectoryTreeCellEditor extends DefaultCellEditor {
        private DataSpiderDirectoryTreeNode node;
        private StudioFile dir;

        private DataSpiderDirectoryTreeCellEditor() {
            super(new JTextField());
        }

        /**
         * Remembers the edited node and directory for getCellEditorValue, and starts the text
         * field with the current name.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row) {
            node = (DataSpiderDirectoryTreeNode) value;
            dir = node.getDirectory();
            JTextField textField = (JTextField) getComponent();
            textField.setText(dir.getName());
            return textField;
        }

        /**
         * Renames only when the typed name differs from the current one. On success it refreshes
         * the node, reloads it in the model, moves the proxy into the new directory and returns
         * it; on failure it shows an error and returns the old directory.
         */
        public Object getCellEditorValue() {
            String newDirName = (String) super.getCellEditorValue();
            try {
                if (!dir.getName().equals(newDirName)) {
                    StudioFile newDir = proxy.renameFile(dir.getAbsolutePath(), createNewDirectoryName(newDirName));
                    node.refresh(newDir);
                    model.nodeStructureChanged(node);
                    model.reload(node);
                    proxy.cd(newDir);
                    return newDir;
                }
            } catch (Exception e) {
                new ErrorDialog(DataSpiderDirectoryTree.this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                        .getString(Res.DIALOG_ERROR_MSG_GENERAL), e, true).show();
            }
            return dir;
        }

        /**
         * Replaces the last path segment: "/data/old" with "new" gives index 5 and "/data/new".
         */
        private String createNewDirectoryName(String newDirName) {
            String oldPath = dir.getAbsolutePath();
            int index = oldPath.lastIndexOf("/");
            return oldPath.substring(0, index + 1) + newDirName;
        }
    }

    private class DataSpiderDirectoryTreeExpansionListener implements TreeExpansionListener {

        public void treeExpanded(TreeExpansionEvent event) {
            TreePath path = event.getPath();
            DataSpiderDirectoryTreeNode node = (DataSpiderDirectoryTreeNode) path.getLastPathComponent();
            // Expansion is the only place besides exploreTo and refresh where child nodes are
            // added, and it happens once per node.
            if (!node.isExplored()) {
                node.explore();
                DefaultTreeModel model = (DefaultTreeModel) getModel();
                model.nodeStructureChanged(node);
            }
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            // nop
        }
    }

    private class DataSpiderDirectoryTreeSelectionListener implements TreeSelectionListener {

        /**
         * Keeps the proxy's current directory in step with the selection; a null selection is
         * ignored.
         */
        public void valueChanged(TreeSelectionEvent event) {
            StudioFile selectedDir = getSelectedDirectory();
            if (selectedDir != null) {
                try {
                    proxy.cd(selectedDir);
                } catch (Exception e) {
                    new ErrorDialog(DataSpiderDirectoryTree.this, ResourceManager.getString(Res.DIALOG_ERROR_TITLE), ResourceManager
                            .getString(Res.DIALOG_ERROR_MSG_GENERAL), e, true).show();
                }
            }
        }
    }
}
