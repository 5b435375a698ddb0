/*
 * Edits a structured-text layout shown as a tree of NodeValue name/value pairs. A double click on
 * a node opens a JOptionPane input dialog chosen by the node's name, and that dialog writes the
 * confirmed text back with setValue. Setting a field's type to date, tag, zoned decimal or packed
 * decimal gives the type node a child array of settings. These arrays are cached per TreePath, so
 * switching away and back restores earlier edits. After each dispatched dialog the model is told
 * the path changed, between the inherited recordExpansion and expandTree calls. A custom renderer,
 * installed in init once services are available, picks an icon from the node name and labels each
 * node with its name and value.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.editor.structuredtext.DateFormatField;
import com.zenlatix.ds.studio.pe.editor.structuredtext.StructuredTextConstants;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

class CompatStructuredTextTreeConfigElementFieldEditor extends TreeConfigElementFieldEditor implements Serviceable {

	private static final long serialVersionUID = -4636604996782086973L;

	/**
	 * Child arrays for tag-typed fields, keyed by the path of the type node. They are filled
	 * lazily by getTagNode and never cleared, so a node's tag setting survives a switch to another
	 * type and back.
	 */
	private final Map<TreePath, NodeValue[]> tagNodeMap;

	/**
	 * Date format child arrays per type-node path, filled by getDateFormatNode with the same
	 * keep-forever caching.
	 */
	private final Map<TreePath, NodeValue[]> dateFormatNodeMap;

	/**
	 * Zoned decimal setting arrays per type-node path, filled by getZoneDecimalNode.
	 */
	private final Map<TreePath, NodeValue[]> zoneDecimalNodeMap;

	/**
	 * Packed decimal setting arrays per type-node path, filled by getPackedDecimalNode.
	 */
	private final Map<TreePath, NodeValue[]> packedDecimalNodeMap;

	/**
	 * Localized node names that the renderer compares with each node's name to pick the root,
	 * transaction, group, record or field icon; any other name gets the attribute icon.
	 */
	private static final String NODE_NAME_ROOT = Messages.getString("CompatStructuredTextTreeEditorFactory.0");
	private static final String NODE_NAME_TRANSACTION = Messages.getString("CompatStructuredTextTreeEditorFactory.1");
	private static final String NODE_NAME_GROUP = Messages.getString("CompatStructuredTextTreeEditorFactory.2");
	private static final String NODE_NAME_RECORD = Messages.getString("CompatStructuredTextTreeEditorFactory.3");
	private static final String NODE_NAME_FIELD = Messages.getString("CompatStructuredTextTreeEditorFactory.4");
	/**
	 * Choices offered, in this order, by the field type dialog; choosing one of the last four adds
	 * setting children to the type node.
	 */
	private static final String FIELD_TYPES[] = {
	    StructuredTextConstants.TYPE_STRING_DISPNAME,
	    StructuredTextConstants.TYPE_NUMERIC_DISPNAME,
	    StructuredTextConstants.TYPE_DATE_DISPNAME,
	    StructuredTextConstants.TYPE_TAG_DISPNAME,
	    StructuredTextConstants.TYPE_ZONED_DECIMAL_DISPNAME,
	    StructuredTextConstants.TYPE_PACKED_DECIMAL_DISPNAME
	};
	/**
	 * Base name given to NamingManager when a field column has no name yet.
	 */
	private static final String DEFAULT_COLUMN_NAME = Messages.getString("CompatStructuredTextTreeEditorFactory.5");

	/**
	 * Gates the column name dialog: while false, double-clicking a column name node returns at
	 * once, skipping even the model update.
	 */
	private boolean isColumnName;

	/**
	 * Set by init and read by the renderer for every icon, so rendering before init fails on the
	 * null reference.
	 */
	private StudioService desktopService;

	/**
	 * Only the double-click listener is attached here; the renderer waits for init. The listener
	 * is added before the maps are created, which does no harm because Swing delivers clicks
	 * later, on the event thread.
	 */
	public CompatStructuredTextTreeConfigElementFieldEditor(PropertyValueHolder valueHolder) throws Exception {
		super(valueHolder);
		getTree().addMouseListener(new StructuredTreeMouseListener());

		tagNodeMap = new HashMap<TreePath, NodeValue[]>();
		dateFormatNodeMap = new HashMap<TreePath, NodeValue[]>();
		zoneDecimalNodeMap = new HashMap<TreePath, NodeValue[]>();
		packedDecimalNodeMap = new HashMap<TreePath, NodeValue[]>();
	}

	public void init(Services services) throws Exception {
		// The cast assumes find returns a StudioService for that class key.
		this.desktopService = (StudioService) services.find(StudioService.class);
		// The renderer draws its icons through desktopService, and the tree draws the root as
		// soon as a renderer is set, so it is set here rather than in the constructor. It calls
		// NodeValue.getName on every value it draws, so every node in the model has to be a
		// NodeValue.
		getTree().setCellRenderer(new TreeConfigElementTreeCellRenderer());
	}

	/**
	 * Routes double clicks to showPopup; single and triple clicks are ignored here.
	 */
	private class StructuredTreeMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// Double click
			if (e.getClickCount() == 2) {
				showPopup(e);
			}
		}
	}

	/**
	 * Dispatches on the selected node's name so that free-text names, fixed-choice types, paddings
	 * and decimal settings each get their own dialog, and each dialog writes the node's value
	 * itself. Nothing happens unless the selection is non-empty and ends in a NodeValue.
	 */
	private void showPopup(MouseEvent e) {

		// The source is the tree this listener was added to, so the cast holds.
		JTree tree = (JTree) e.getSource();
		if (tree.isSelectionEmpty()) {
			return;
		}

		TreePath selectedPath = tree.getSelectionPath();
		Object o = selectedPath.getLastPathComponent();

		if (!(o instanceof NodeValue)) {
			return;
		}

		NodeValue node = (NodeValue) o;
		String name = node.getName();

		// recordExpansion runs before any dialog and expandTree after the model update; keep
		// valueForPathChanged between the two.
		recordExpansion();
		String newValue = null;

		// Names are compared exactly, so the localized strings must match the names the model was
		// built with. A node whose name matches no branch still reaches the model update below.
		if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.6"))) {//$NON-NLS-1$
			if (!isColumnName) {
				return;
			}
			newValue = showFieldColumnNameDialog(node, selectedPath);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.7"))) {//$NON-NLS-1$
			// Three different node names share this free-text name dialog.
			newValue = showNameInputDialog(node);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.8"))) {//$NON-NLS-1$
			newValue = showNameInputDialog(node);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.9"))) {//$NON-NLS-1$
			newValue = showNameInputDialog(node);
		} else if (name.equals(StructuredTextConstants.FIELD_TYPE_DISPNAME)) {
			// The type dialog may replace the node's children, so it needs the path for
			// nodeStructureChanged and for the per-path caches.
			newValue = showFieldTypeDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.FIELD_LENGTH_DISPNAME)) {
			// Length and the numeric settings below use the plain text dialog, which also accepts
			// an empty string.
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.FIELD_PADDING_MODE_DISPNAME)) {
			// Choosing a padding mode may reset its first child, the padding char node.
			newValue = showPaddingModeInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.FIELD_PADDING_DISPNAME)) {
			// The padding char dialog reads its parent's mode to choose between a fixed list and
			// free text.
			newValue = showPaddingInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.FIELD_JUSTIFICATION_DISPNAME)) {
			newValue = showJustificationInputDialog(node);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.10"))) {//$NON-NLS-1$
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.11"))) {//$NON-NLS-1$
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.12"))) {//$NON-NLS-1$
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.13"))) {//$NON-NLS-1$
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.14"))) {//$NON-NLS-1$
			newValue = showDateFormatDialog(node);
		} else if (name.equals(StructuredTextConstants.SCALE_DISPNAME)) {
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.ZONE_NIBBLE_DISPNAME)) {
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.SIGN_TYPE_DISPNAME)) {
			newValue = showSignTypeDialog(node);
		} else if (name.equals(StructuredTextConstants.PLUS_ZONE_NIBBLE_DISPNAME)) {
			newValue = showDefaultInputDialog(node, selectedPath);
		} else if (name.equals(StructuredTextConstants.MINUS_ZONE_NIBBLE_DISPNAME)) {
			newValue = showDefaultInputDialog(node, selectedPath);
		}

		// Runs after every dispatched dialog, whether it was cancelled or not, and passes the
		// model root as the value argument.
		tree.getModel().valueForPathChanged(selectedPath, tree.getModel().getRoot());

		expandTree();
	}

	/**
	 * The prompt and title name both the parent and the node, for example parent Field and node
	 * Length. Only a cancelled dialog (null) leaves the value alone; empty or blank text is stored
	 * as given, while the other dialogs reject it. The selected node must have a parent, and that
	 * parent must be a NodeValue.
	 */
	private String showDefaultInputDialog(NodeValue node, TreePath selectedPath) {

		Object parent = selectedPath.getParentPath().getLastPathComponent();
		NodeValue parentNode = (NodeValue) parent;

		String newName = (String) JOptionPane.showInputDialog(getTree(), Messages.getString("CompatStructuredTextTreeEditorFactory.15", new String[] //$NON-NLS-1$
		    { parentNode.getName(), node.getName() }), Messages.getString("CompatStructuredTextTreeEditorFactory.16", //$NON-NLS-1$
		    new String[] { parentNode.getName(), node.getName() }), JOptionPane.PLAIN_MESSAGE, null, null, node.getValue());

		if (newName == null) {
			return null;
		}

		node.setValue(newName);

		return newName;
	}

	/**
	 * Offers FIELD_TYPES as a fixed list with the current value preselected. For the four types
	 * that carry settings, it installs the cached or new child array for this path, tells the
	 * model the structure under the path changed, and expands the path so the settings show. For a
	 * plain type it drops any children. The node value is set last in every case that is not
	 * cancelled.
	 */
	private String showFieldTypeDialog(NodeValue node, TreePath selectedPath) {

		String newType = (String) JOptionPane.showInputDialog(getTree(), Messages.getString("CompatStructuredTextTreeEditorFactory.17", new String[] { node.getName() }), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.18", new String[] { node.getName() }), JOptionPane.PLAIN_MESSAGE, null, FIELD_TYPES, node.getValue());//$NON-NLS-1$

		if (newType == null || newType.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		// The cast requires the tree's model to be a TreeConfigElementTreeModel.
		TreeConfigElementTreeModel model = (TreeConfigElementTreeModel) getTree().getModel();

		// For example, a field set to Date gets one date format child and loses it when set to
		// String. Set back to Date, getDateFormatNode returns the same array, so an edited format
		// reappears.
		if (newType.equals(StructuredTextConstants.TYPE_DATE_DISPNAME)) {
			node.setChildren(getDateFormatNode(selectedPath));
			model.nodeStructureChanged(selectedPath);
			getTree().expandPath(selectedPath);
		} else if (newType.equals(StructuredTextConstants.TYPE_TAG_DISPNAME)) {
			node.setChildren(getTagNode(selectedPath));
			model.nodeStructureChanged(selectedPath);
			getTree().expandPath(selectedPath);
		} else if (newType.equals(StructuredTextConstants.TYPE_ZONED_DECIMAL_DISPNAME)) {
			node.setChildren(getZoneDecimalNode(selectedPath));
			model.nodeStructureChanged(selectedPath);
			getTree().expandPath(selectedPath);
		} else if (newType.equals(StructuredTextConstants.TYPE_PACKED_DECIMAL_DISPNAME)) {
			node.setChildren(getPackedDecimalNode(selectedPath));
			model.nodeStructureChanged(selectedPath);
			getTree().expandPath(selectedPath);
		} else if (!model.isLeaf(node)) {
			for (NodeValue child : node.getChildren()) {
				child = null;
			}
			node.setChildren(null);
		}

		node.setValue(newType);

		return newType;
	}

	/**
	 * Returns the tag child array for this type node. The first call for a path creates a single
	 * tag setting with the value tag and caches it, so later calls for an equal path return the
	 * same array.
	 */
	private NodeValue[] getTagNode(TreePath selectedPath) {
		if (tagNodeMap.containsKey(selectedPath)) {
			return tagNodeMap.get(selectedPath);
		}

		NodeValue newTagNode[] = { new NodeValue(Messages.getString("CompatStructuredTextTreeEditorFactory.20"), "tag") };//$NON-NLS-1$//$NON-NLS-2$

		tagNodeMap.put(selectedPath, newTagNode);

		return newTagNode;
	}

	/**
	 * Caches like getTagNode; a new array is seeded with the first entry of
	 * DateFormatField.DEFAULT_DATE_FORMAT.
	 */
	private NodeValue[] getDateFormatNode(TreePath selectedPath) {
		if (dateFormatNodeMap.containsKey(selectedPath)) {
			return dateFormatNodeMap.get(selectedPath);
		}

		NodeValue newDateFormatNode[] = { new NodeValue(Messages.getString("CompatStructuredTextTreeEditorFactory.22"), //$NON-NLS-1$
		    DateFormatField.DEFAULT_DATE_FORMAT[0]) };

		dateFormatNodeMap.put(selectedPath, newDateFormatNode);

		return newDateFormatNode;
	}

	/**
	 * Cached per path like the other builders. A new array holds five settings: scale 0, zone
	 * nibble, sign type none, and plus and minus zone nibbles, each nibble as a four-character bit
	 * string.
	 */
	private NodeValue[] getZoneDecimalNode(TreePath selectedPath) {
		if (zoneDecimalNodeMap.containsKey(selectedPath)) {
			return zoneDecimalNodeMap.get(selectedPath);
		}

		NodeValue newZoneDecimalNode[] = {
		    new NodeValue(StructuredTextConstants.SCALE_DISPNAME, "0"),//$NON-NLS-1$
		    new NodeValue(StructuredTextConstants.ZONE_NIBBLE_DISPNAME, "0011"),//$NON-NLS-1$
		    new NodeValue(StructuredTextConstants.SIGN_TYPE_DISPNAME, StructuredTextConstants.SIGN_TYPE_NONE_DISPNAME),
		    new NodeValue(StructuredTextConstants.PLUS_ZONE_NIBBLE_DISPNAME, "1100"),//$NON-NLS-1$
		    new NodeValue(StructuredTextConstants.MINUS_ZONE_NIBBLE_DISPNAME, "1101") };//$NON-NLS-1$

		zoneDecimalNodeMap.put(selectedPath, newZoneDecimalNode);

		return newZoneDecimalNode;
	}

	/**
	 * Like getZoneDecimalNode but without the zone nibble setting, so four children: scale, sign
	 * type, and plus and minus nibbles.
	 */
	private NodeValue[] getPackedDecimalNode(TreePath selectedPath) {
		if (packedDecimalNodeMap.containsKey(selectedPath)) {
			return packedDecimalNodeMap.get(selectedPath);
		}

		NodeValue newPackedDecimalNode[] = {
		    new NodeValue(StructuredTextConstants.SCALE_DISPNAME, "0"),//$NON-NLS-1$
		    new NodeValue(StructuredTextConstants.SIGN_TYPE_DISPNAME, StructuredTextConstants.SIGN_TYPE_NONE_DISPNAME),
		    new NodeValue(StructuredTextConstants.PLUS_ZONE_NIBBLE_DISPNAME, "1100"),//$NON-NLS-1$
		    new NodeValue(StructuredTextConstants.MINUS_ZONE_NIBBLE_DISPNAME, "1101") };//$NON-NLS-1$

		packedDecimalNodeMap.put(selectedPath, newPackedDecimalNode);

		return newPackedDecimalNode;
	}

	/**
	 * Lets the user pick from DEFAULT_DATE_FORMAT with the current value preselected; null or
	 * blank input leaves the node unchanged.
	 */
	private String showDateFormatDialog(NodeValue node) {

		String newDateFormat = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
		    "CompatStructuredTextTreeEditorFactory.30", new String[] { node.getName() }), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.31", new String[] { node.getName() }), //$NON-NLS-1$
		    JOptionPane.PLAIN_MESSAGE, null, DateFormatField.DEFAULT_DATE_FORMAT, node.getValue());

		if (newDateFormat == null || newDateFormat.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newDateFormat);

		return newDateFormat;
	}

	/**
	 * Offers the five sign type names; cancel or blank input returns null without touching the
	 * node.
	 */
	private String showSignTypeDialog(NodeValue node) {

		String newSignType = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
		    "CompatStructuredTextTreeEditorFactory.33", new String[] { node.getName() }), Messages.getString("CompatStructuredTextTreeEditorFactory.34", new String[] { //$NON-NLS-1$
		        node.getName() }), JOptionPane.PLAIN_MESSAGE, null, new Object[] {
		    StructuredTextConstants.SIGN_TYPE_NONE_DISPNAME,
		    StructuredTextConstants.SIGN_TYPE_LEADING_DISPNAME,
		    StructuredTextConstants.SIGN_TYPE_LEADING_SEPARATE_DISPNAME,
		    StructuredTextConstants.SIGN_TYPE_TRAILING_DISPNAME,
		    StructuredTextConstants.SIGN_TYPE_TRAILING_SEPARATE_DISPNAME }, node.getValue());

		if (newSignType == null || newSignType.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newSignType);

		return newSignType;
	}

	/**
	 * Show the input dialog for the padding char.
	 * 
	 * @param node tree node.
	 * @param selectedPath tree TreePath.
	 * @return the entered padding char.
	 */
	private String showPaddingInputDialog(NodeValue node, TreePath selectedPath) {

		// The parent of a padding char node is its padding mode node, and that node's value
		// decides which dialog is shown. In list mode the user picks one of four single-byte or
		// double-byte space and zero entries; in any other mode the text is free.
		Object parent = selectedPath.getParentPath().getLastPathComponent();
		NodeValue paddingModeNode = (NodeValue) parent;
		String paddingMode = paddingModeNode.getValue();

		String newPaddingChar = null;
		if (StructuredTextConstants.PADDING_MODE_LIST_DISPNAME.equals(paddingMode)) {
			newPaddingChar = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
			    "CompatStructuredTextTreeEditorFactory.36", new String[] { node.getName(), paddingMode }), //$NON-NLS-1$
			    Messages.getString("CompatStructuredTextTreeEditorFactory.37", new String[] { node.getName() }), //$NON-NLS-1$
			    JOptionPane.PLAIN_MESSAGE, null, new Object[] {
			        StructuredTextConstants.PADDING_SINGLE_BYTE_SPACE_DISPNAME,
			        StructuredTextConstants.PADDING_SINGLE_BYTE_ZERO_DISPNAME,
			        StructuredTextConstants.PADDING_DOUBLE_BYTE_SPACE_DISPNAME,
			        StructuredTextConstants.PADDING_DOUBLE_BYTE_ZERO_DISPNAME }, node.getValue());
		} else {
			newPaddingChar = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
			    "CompatStructuredTextTreeEditorFactory.38", new String[] { node.getName(), paddingMode }), //$NON-NLS-1$
			    Messages.getString("CompatStructuredTextTreeEditorFactory.39", new String[] { node.getName() }), //$NON-NLS-1$
			    JOptionPane.PLAIN_MESSAGE, null, null, node.getValue());
		}

		// Cancel
		if (newPaddingChar == null || newPaddingChar.equals("")) { //$NON-NLS-1$
			return null;
		}

		// The empty check has no trim, so a single space typed in a free-text mode is stored as
		// the padding char, while an empty string is treated like cancel.
		node.setValue(newPaddingChar);

		return newPaddingChar;
	}

	/**
	 * Show the input dialog for paddingMode.
	 * 
	 * @param node tree node.
	 * @param selectedPath tree TreePath.
	 * @return the selected mode.
	 */
	private String showPaddingModeInputDialog(NodeValue node, TreePath selectedPath) {

		// Offers the list, direct and char code modes, with the current mode preselected.
		String newPaddingMode = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
		    "CompatStructuredTextTreeEditorFactory.41", new String[] { node.getName() }), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.42", new String[] { node.getName() }), //$NON-NLS-1$
		    JOptionPane.PLAIN_MESSAGE, null, new Object[] { StructuredTextConstants.PADDING_MODE_LIST_DISPNAME,
		        StructuredTextConstants.PADDING_MODE_DIRECT_DISPNAME,
		        StructuredTextConstants.PADDING_MODE_CHARCODE_DISPNAME }, node.getValue());

		if (newPaddingMode == null || newPaddingMode.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newPaddingMode);

		// the resetting process of padding char
		if (StructuredTextConstants.PADDING_MODE_LIST_DISPNAME.equals(newPaddingMode)) {
			// Choosing list mode, even when it was list already, resets the padding char to
			// single-byte space so it matches one of the list's entries. This needs the mode node
			// to hold the padding char node first in its child array.
			NodeValue paddingNode = node.getChildren()[0];
			paddingNode.setValue(StructuredTextConstants.PADDING_SINGLE_BYTE_SPACE_DISPNAME);
		}

		return newPaddingMode;
	}

	/**
	 * Justification is a fixed choice of left or right; cancel or blank input leaves the node
	 * unchanged.
	 */
	private String showJustificationInputDialog(NodeValue node) {

		String newName = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
		    "CompatStructuredTextTreeEditorFactory.44", new String[] { node.getName() }), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.45", new String[] { node.getName() }), //$NON-NLS-1$
		    JOptionPane.PLAIN_MESSAGE, null, new Object[] { StructuredTextConstants.JUSTIFICATION_LEFT_DISPNAME,
		        StructuredTextConstants.JUSTIFICATION_RIGHT_DISPNAME }, node.getValue());

		if (newName == null || newName.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newName);

		return newName;
	}

	/**
	 * Free-text edit shared by three node names. The current value is prefilled, and blank input
	 * is rejected rather than stored.
	 */
	private String showNameInputDialog(NodeValue node) {

		String newName = (String) JOptionPane.showInputDialog(getTree(), Messages.getString(
		    "CompatStructuredTextTreeEditorFactory.47", new String[] { node.getName() }), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.48", new String[] { node.getName() }), //$NON-NLS-1$
		    JOptionPane.PLAIN_MESSAGE, null, null, node.getValue());

		if (newName == null || newName.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newName);

		return newName;
	}

	/**
	 * The parent is the record node, and the values of its field children are gathered as the
	 * names already in use. If the column has no name yet, NamingManager proposes one from
	 * DEFAULT_COLUMN_NAME and those names. The proposal is only prefilled; it is stored only if
	 * the user confirms non-blank text.
	 */
	private String showFieldColumnNameDialog(NodeValue node, TreePath selectedPath) {

		Object parent = selectedPath.getParentPath().getLastPathComponent();
		NodeValue recordNode = (NodeValue) parent;

		NodeValue[] fieldNodes = recordNode.getChildren();

		// Includes this node's own value, and null entries for fields that have no value.
		String[] existNames = new String[fieldNodes.length];
		int index = 0;

		for (NodeValue fieldNode : fieldNodes) {
			existNames[index++] = fieldNode.getValue();
		}

		String defaultName = node.getValue();
		if (defaultName == null || defaultName.equals("")) {//$NON-NLS-1$
			defaultName = new NamingManager(existNames).newName(DEFAULT_COLUMN_NAME);
		}

		String newColumnName = (String) JOptionPane.showInputDialog(getTree(), Messages.getString("CompatStructuredTextTreeEditorFactory.51"), //$NON-NLS-1$
		    Messages.getString("CompatStructuredTextTreeEditorFactory.52"), //$NON-NLS-1$
		    JOptionPane.PLAIN_MESSAGE, null, null, defaultName);

		if (newColumnName == null || newColumnName.trim().equals("")) {//$NON-NLS-1$
			return null;
		}

		node.setValue(newColumnName);

		return newColumnName;
	}

	/**
	 * Combo box cell editor that allows editing only on a triple click while the selected node has
	 * the name in message 54; double clicks stay with showPopup.
	 */
	private class FieldTypeCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 3961155918940740764L;

		private final JTree tree;

		public FieldTypeCellEditor(JTree tree, JComboBox comboBox) {
			super(comboBox);
			this.tree = tree;
		}

		public boolean isCellEditable(EventObject e) {
			if (e == null) {
				return false;
			}
			// The cast assumes editing is only ever started by a mouse event; any other event type
			// fails here.
			MouseEvent me = (MouseEvent) e;

			if (me.getClickCount() == 3) {

				TreePath selectionPath = tree.getSelectionPath();
				if (selectionPath == null) {
					return false;
				}

				Object o = selectionPath.getLastPathComponent();
				if (!(o instanceof NodeValue)) {
					return false;
				}

				NodeValue node = (NodeValue) o;
				String name = node.getName();
				return name.equals(Messages.getString("CompatStructuredTextTreeEditorFactory.54"));//$NON-NLS-1$
			}

			return false;
		}
	}

	/**
	 * Draws each NodeValue with an icon chosen from its name and a label built from its name and
	 * value.
	 */
	private class TreeConfigElementTreeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = -6494331729674367958L;

		public TreeConfigElementTreeCellRenderer() {
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		    boolean leaf, int row, boolean hasFocus) {

			// A null value or one that is not a NodeValue raises an exception instead of being
			// drawn.
			Assert.notNull(value, "Value");//$NON-NLS-1$
			if (!(value instanceof NodeValue)) {
				throw new IllegalArgumentException("Value is not a NodeValue.: " + value.getClass()); //$NON-NLS-1$
			}

			NodeValue nodeValue = (NodeValue) value;
			String nodeName = nodeValue.getName();

			if (NODE_NAME_ROOT.equals(nodeName)) {
				setImageIcon("StructuredTextRoot");
			} else if (NODE_NAME_TRANSACTION.equals(nodeName)) {
				setImageIcon("StructuredRootModel");
			} else if (NODE_NAME_GROUP.equals(nodeName)) {
				setImageIcon("StructuredGroupModel");
			} else if (NODE_NAME_RECORD.equals(nodeName)) {
				setImageIcon("StructuredRecordModel");
			} else if (NODE_NAME_FIELD.equals(nodeName)) {
				setImageIcon("StructuredFieldModel");
			} else {
				setImageIcon("StructuredTextAttr");
			}

			// For example, name Length with value 10 draws as "Length 10"; a null value is
			// concatenated as the text null.
			String nodeLabel = nodeValue.getName() + " " + nodeValue.getValue(); //$NON-NLS-1$

			// The label string, not the NodeValue, is handed to the default renderer, so the text
			// shown is exactly the one built here.
			return super.getTreeCellRendererComponent(tree, nodeLabel, selected, expanded, leaf, row, hasFocus);
		}

		/**
		 * Set all node icons to the named image.
		 * 
		 * @param iconName
		 *            the icon's name.
		 */
		private void setImageIcon(String iconName) {
			// Loads iconName plus _small.png, for example StructuredFieldModel_small.png, through
			// the studio resources; this needs init to have set desktopService.
			ImageIcon icon = desktopService.getStudioContext().getStudioResources().getImage(iconName + "_small.png");
			// All four icons are set because the default renderer picks the leaf, open or closed
			// icon by node state when super is called. Setting all of them makes the icon depend
			// only on the node name.
			setIcon(icon);
			setClosedIcon(icon);
			setOpenIcon(icon);
			setLeafIcon(icon);
		}
	}
}
