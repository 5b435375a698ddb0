/*
 * Shows the local file system as a tree of directories only, with system display names and icons,
 * and installs type-to-search. Each node lists its child directories as soon as it is built but
 * creates child nodes only when explored, either on expansion or during exploreTo. exploreTo
 * builds the chain of directories from the file-system root down to a target, walks the nodes
 * along that chain level by level, then selects and scrolls to the node it finds, or to the root.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.jidesoft.swing.SearchableUtils;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class LocalDirectoryTree extends JTree {

	/**
	 * A single FileSystemView supplies the roots, parents, display names and icons, so the tree
	 * follows that view's idea of the hierarchy.
	 */
	private FileSystemView fsv = FileSystemView.getFileSystemView();

	LocalDirectoryTree() {
		this(null);
	}

	LocalDirectoryTree(File currentDirectory) {
		super();
		setModel(createModel());
		addListeners();
		
		setShowsRootHandles(true);
		setCellRenderer(new LocalDirectoryTreeCellRenderer());
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);	
		
		exploreTo(currentDirectory);
		SearchableUtils.installSearchable(this);
	}

	File getSelectedDirectory() {
		File dir = null;
		TreePath path = getSelectionPath();
		if (path != null) {
			LocalDirectoryTreeNode node = (LocalDirectoryTreeNode)path.getLastPathComponent();
			dir = node.getDirectory();
		}
		return dir;
	}

	void exploreTo(File dir) {
		if (dir != null) {
			try {
				// The canonical form resolves . and .. so the parent chain built below is clean. A
				// file, or a path that does not exist, is replaced by its parent directory.
				File canonical = dir.getCanonicalFile();
				if (!canonical.isDirectory()) {
					canonical = fsv.getParentDirectory(canonical);
				}
				
				File[] dirs = getFilesFromRoot(canonical);
				LocalDirectoryTreeNode root = (LocalDirectoryTreeNode) getModel().getRoot();
				// The result is null when the chain cannot be matched node by node, and in that
				// case the root is selected instead.
				LocalDirectoryTreeNode node = root.exploreTo(dirs);
				
				TreePath path = null;
				if (node != null) {
					TreeNode[] paths = node.getPath();
					path = new TreePath(paths);
				} else {
					TreeNode[] paths = root.getPath();
					path = new TreePath(paths);
				}
				
				setSelectionPath(path);
				scrollPathToVisible(path);
			} catch (IOException ioe) {
				// ignore
			}
		}
	}
	
	/**
	 * Collects dir and each successive parent until the view reports none, then reverses the list.
	 * For example, /a/b gives [/, /a, /a/b] when the view treats / as the topmost directory.
	 */
	private File[] getFilesFromRoot(File dir) throws IOException {
		File parentDir = null;
		List list = new ArrayList();
		while (true) {
			list.add(dir);
			parentDir = fsv.getParentDirectory(dir);
			if (parentDir == null) {
				Collections.reverse(list);
				return (File[])list.toArray(new File[0]);
			}
			dir = parentDir;
		}
	}

	/**
	 * With one root, that root becomes the visible root node. With several, a root with a null
	 * directory holds each file-system root as a child.
	 */
	private DefaultTreeModel createModel() {
		File[] roots = fsv.getRoots();
		LocalDirectoryTreeNode rootNode;
		if (roots.length == 1) {
			rootNode = new LocalDirectoryTreeNode(roots[0]);
			// Roots are explored up front so their child directories appear without an expansion
			// event.
			rootNode.explore();
		} else {
			rootNode = new LocalDirectoryTreeNode(null);
			for (int i = 0; i < roots.length; i++) {
				LocalDirectoryTreeNode node = new LocalDirectoryTreeNode(roots[i]);
				node.explore();
				rootNode.add(node);
			}
		}

		DefaultTreeModel model = new DefaultTreeModel(rootNode);
		return model;
	}

	private void addListeners() {
		addTreeExpansionListener(new LocalDirectoryTreeExpansionListener());
	}

	private class LocalDirectoryTreeNode extends DefaultMutableTreeNode {

		/**
		 * Child directories found when the node is built; explore() turns them into child nodes.
		 */
		private List childrenList = new ArrayList();
		private boolean explored = false;

		private LocalDirectoryTreeNode(File dir) {
			setUserObject(dir);
			// Listing in the constructor costs one listFiles per node. It is what lets isLeaf show
			// an expand handle before any child nodes exist.
			setupChildrenList();
		}

		/**
		 * Both this method and isLeaf use the cached listing rather than the current child nodes,
		 * so an unexplored node with subdirectories still shows as expandable.
		 */
		public boolean getAllowsChildren() {
			return hasChildDirectories();
		}
		
		public boolean isLeaf() {
			return !hasChildDirectories();
		}

		public String toString() {
			File dir = getDirectory();
			if (dir == null) {
				return "";
			} else {
				return fsv.getSystemDisplayName(dir);
			}
		}

		File getDirectory() {
			return (File)getUserObject();
		}

		boolean hasChildDirectories() {
			File dir = getDirectory();
			if (dir == null) {
				// The null-directory container root always reports that it has children.
				return true;	
			} else {
				return childrenList.size() > 0;
			}
		}
		
		boolean isExplored() {
			return explored;
		}

		void explore() {
			File dir = getDirectory();
			if (dir != null) {
				// The explored flag stops children from being added twice when both expansion and
				// exploreTo reach the same node.
				if (!isExplored()) {
					Iterator it = childrenList.iterator();
					while (it.hasNext()) {
						add(new LocalDirectoryTreeNode((File)it.next()));
					}
				}
			}
			// The flag is set even for the null-directory root, whose children createModel adds
			// directly.
			explored = true;
		}
		
		void setupChildrenList() {
			File dir = getDirectory();
			if (dir != null) {
				// listFiles returns null for unreadable paths or on I/O errors, and such a
				// directory gets no children.
				File[] children = dir.listFiles();
				if (children != null) {
					for (int i = 0; i < children.length; i++) {
						File child = children[i];
						if (child.isDirectory()) {
							childrenList.add(child);
						}
					}
				}
			}
		}

		LocalDirectoryTreeNode exploreTo(File[] dirs) {
			// A node's depth equals its index in dirs, because dirs starts at the file-system root
			// and each level adds one directory.
			int level = getLevel();
			
			if (dirs.length <= level) {
				return null;
			}
			
			// A mismatch at this depth rules out the whole branch below this node.
			if (!dirs[level].equals(this.getDirectory())) {
				return null;
			}
			
			if (dirs[level].equals(this.getDirectory()) && level == dirs.length - 1) {
				return this;	
			}
			
			// Children are created before the recursion, and the node that is found is explored
			// too, so its own children are ready when it is selected.
			explore();
			for (Enumeration children = children(); children.hasMoreElements();) {
				LocalDirectoryTreeNode child = (LocalDirectoryTreeNode) children.nextElement();
				LocalDirectoryTreeNode node = child.exploreTo(dirs);
				
				if (node != null) {
					node.explore();
					return node;
				}
			}
			
			return null;
		}
	}

	private class LocalDirectoryTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			LocalDirectoryTreeNode node = (LocalDirectoryTreeNode)value;
			File dir = node.getDirectory();

			if (dir != null) {
				setIcon(fsv.getSystemIcon(dir));
			}
			return this;
		}
	}

	private class LocalDirectoryTreeExpansionListener implements TreeExpansionListener {

		/**
		 * Builds the children on first expansion, then tells the model the node's structure
		 * changed so the view shows the new nodes.
		 */
		public void treeExpanded(TreeExpansionEvent event) {
			TreePath path = event.getPath();
			LocalDirectoryTreeNode node = (LocalDirectoryTreeNode) path.getLastPathComponent();
			if (!node.isExplored()) {
				node.explore();
				DefaultTreeModel model = (DefaultTreeModel) getModel();
				model.nodeStructureChanged(node); 
			}
		}

		public void treeCollapsed(TreeExpansionEvent event) {
		}
	}
}
