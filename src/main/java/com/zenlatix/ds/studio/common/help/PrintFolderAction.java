/*
 * Prints a help table-of-contents folder together with every page beneath it. When the current
 * navigator is a TOC view, actionPerformed finds each selected item in the TOC tree by matching
 * display text. It collects that item's URL if it has an ID, then the URLs of all descendant
 * items, and drops duplicates by sameFile. The whole list goes to the JHelp print handler in one
 * call.
 */
package com.zenlatix.ds.studio.common.help;

import com.sun.java.help.impl.JHelpPrintHandler;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.help.JHelp;
import javax.help.NavigatorView;
import javax.help.PrintAction;
import javax.help.TOCView;
import javax.help.TreeItem;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * フォルダページを出力する<br>
 */
public class PrintFolderAction extends PrintAction {

	/** アクション名 */
	private static final String NAME = "PrintFolderAction";

	/**
	 * Stays null unless the control is a JHelp, and while it is null actionPerformed does nothing.
	 */
	private JHelpPrintHandler handler = null;

	private List<URL> urls;

	/**
	 * Set by detectGroup on a match to stop the recursion, and reset before each selected item is
	 * searched.
	 */
	private boolean found;

	public PrintFolderAction(Object control) {
		super(control);
		putValue("name", NAME);
		if (control instanceof JHelp) {
			JHelp help = (JHelp) control;
			handler = JHelpPrintHandler.getJHelpPrintHandler(help);
			handler.addPropertyChangeListener(this);
			putValue("tooltip", ResourceManager.getString(Res.HELP_PRINT_FOLDER_TOOLTIP));
			putValue("access", ResourceManager.getString(Res.HELP_PRINT_FOLDER_TOOLTIP));
		}
	}

	public void actionPerformed(ActionEvent event) {
		if (handler != null) {
			JHelp help = (JHelp) getControl();
			TreeItem[] items = help.getSelectedItems();
			NavigatorView view = help.getCurrentNavigator()
					.getNavigatorView();

			if (view instanceof TOCView) {
				TOCView tocView = (TOCView) view;

				if (items != null) {
					urls = new ArrayList<URL>();
					DefaultMutableTreeNode root = tocView.getDataAsTree();
					for (int i = 0; i < items.length; i++) {
						found = false;
						// Only the first depth-first node whose text matches is used, so two TOC
						// entries with the same title both resolve to the earlier one.
						detectGroup(root, items[i]);
					}

					if (urls != null && urls.size() > 0) {
						handler.print(urls.toArray(new URL[0]));
					}

					urls.clear();
				}
			}
		}
	}

	private void detectGroup(DefaultMutableTreeNode parent,
			TreeItem searchedUserObject) {
		for (Enumeration children = parent.children(); children
				.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children
					.nextElement();

			if (child.getUserObject() != null
					&& searchedUserObject.toString().equals(
							child.getUserObject().toString())) {
				// A folder with no ID has no page of its own, so only its descendants are added.
				if (searchedUserObject.getID() != null) {
					URL url = searchedUserObject.getURL();
					addURL(url);
				}

				addChildren(child);

				found = true;
				return;
			} else {
				detectGroup(child, searchedUserObject);
				if (found) {
					return;
				}
			}
		}
	}

	private void addChildren(DefaultMutableTreeNode parent) {
		for (Enumeration children = parent.children(); children
				.hasMoreElements();) {
			DefaultMutableTreeNode target = (DefaultMutableTreeNode) children
					.nextElement();

			// Recursion follows only nodes whose user object is a TreeItem; other nodes and their
			// subtrees are skipped.
			if (target.getUserObject() instanceof TreeItem) {
				if (((TreeItem) target.getUserObject()).getID() != null) {
					URL url = ((TreeItem) target.getUserObject()).getURL();
					addURL(url);
				}

				addChildren(target);
			}
		}
	}

	/**
	 * Linear duplicate check: URL.sameFile ignores the fragment, so two anchors within one page
	 * are printed once.
	 */
	private void addURL(URL add) {
		boolean canAdd = true;

		for (Iterator<URL> iterator = urls.iterator(); iterator.hasNext();) {
			URL url = iterator.next();
			if (url.sameFile(add)) {
				canAdd = false;
				break;
			}
		}

		if (canAdd) urls.add(add);
	}

}
