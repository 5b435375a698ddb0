/*
 * Copies one edited attribute value onto the single field linked to a given link target ID inside
 * a format column tree. Each changeLinkSourceX method scans the tree's visible rows from top to
 * bottom. It checks field rows directly and, for a collapsed root row, checks that root's
 * StructuredFieldModel children, which have no rows of their own. Each candidate goes to the
 * matching changeLinkFormatFieldX helper, which asks the mediator whether the field is the link
 * source. If it is, the helper writes the value and has the mediator refresh the table for the
 * selected node. The scan stops at the first field a helper changes, so each call updates at most
 * one field.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientModel;

import javax.swing.tree.TreePath;

public class FormatFieldAttrChanger {

	/**
	 * Decides through isLinkSourceField which field counts as the link source of an ID, and
	 * redraws the table through updateTable; every helper uses it.
	 */
	private final Mediator mediator;
	
	/**
	 * Supplies the rows that are searched and the current selection used for the refresh; when it
	 * is null, every changeLinkSourceX call returns at once without changing anything.
	 */
	private final AbstractFormatColumnTree formatColumnTree;
	
	/**
	 * Both collaborators are stored as given with no check here; the tree is null-checked only at
	 * the start of each walk.
	 */
	public FormatFieldAttrChanger(Mediator mediator, AbstractFormatColumnTree formatColumnTree) {
		this.mediator = mediator;
		this.formatColumnTree = formatColumnTree;
	}
	
	//================ FormatField의 속성을 Link된 다른 FormatField에 바꾸기 위한 함수 ================
	//================ FormatField.getName()
	void changeLinkSourceName(String name, String linkTargetID) {		
		// Exit before touching rows, since getRowCount here and getSelectionPath in the helper
		// both need the tree.
		if (formatColumnTree == null) return;

		// Rows run from 0 to length-1, so a tree with no rows skips the loop and nothing is
		// changed.
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			// Each row's last path component is cast to ClientModel, so any node the tree shows
			// must be a ClientModel.
			ClientModel model = (ClientModel) path.getLastPathComponent();
			//여기서 구분이 같고 아이디가 같으면 속성을바꾼다.
 			if (model instanceof StructuredFieldModel) {
 				// The last component of this row's path is the field itself, so a field visible as
 				// a row is tested directly.
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldName(formatField, name, linkTargetID);
				// Returning on the first success stops the scan. Example: row 0 is an expanded
				// root, row 1 is field A, and row 2 is field B, linked to the ID. Row 0 matches
				// neither branch, row 1 gives false, and row 2 renames B and returns. Any later
				// rows are never looked at.
				if (changed) return;
				//만약 selectionpath까지 collapse가 되있고 formatRootModel이면 child까지 셋팅하고 아니면 그냥 넘어간다.
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				// Only a collapsed root gets here. An expanded root matches neither branch,
 				// because its children show up as their own rows later in the loop. Without this
 				// branch, a linked field hidden under a collapsed root would never be found.
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					// Example: a collapsed root at row 0 has children A, B and C, and B is the
 					// link source. A returns false, B is renamed and the method returns, so C and
 					// every later row are skipped.
 					boolean changed = changeLinkFormatFieldName(formatField, name, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}	
	
	/**
	 * Writes the name only when mediator.isLinkSourceField accepts this field for linkTargetID,
	 * and returns true so the caller's scan ends. Otherwise it leaves the field untouched and
	 * returns false. It relies on formatColumnTree being non-null, which the walker has already
	 * checked.
	 */
	boolean changeLinkFormatFieldName(StructuredFieldModel formatField, String name, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setName(name);
			// The table is refreshed for the currently selected node, not necessarily the changed
			// field. With no selection the new value is still written, but no refresh happens.
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			// The refresh comes after the setter, so the redrawn table already shows the new
			// value.
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}

	//================ FormatField.getType()
	void changeLinkSourceType(FieldTypes type, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldType(formatField, type, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				// The same collapsed-root rule as the name walk: expanded roots fall through both
 				// branches and their fields are met as later rows.
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldType(formatField, type, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * Same test and refresh as the name helper, but it writes the FieldTypes value with setType.
	 * It returns true only when the field was the link source.
	 */
	boolean changeLinkFormatFieldType(StructuredFieldModel formatField, FieldTypes type, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setType(type);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}	

	//================ FormatField.getCharset()
	void changeLinkSourceCharset(String charset, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldCharset(formatField, charset, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				// A collapsed root's fields are tried in the order getChildren returns them, and
 				// the first one the helper accepts ends the call.
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldCharset(formatField, charset, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The charset string is passed to setCharset with no check here, so null or an empty string
	 * reaches the field as given.
	 */
	boolean changeLinkFormatFieldCharset(StructuredFieldModel formatField, String charset, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setCharset(charset);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}	

	//================ FormatField.getLength()
	void changeLinkSourceLength(int fieldLength, int startPoint, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		// Here the local length is the row count; the field's new length travels separately in
		// fieldLength.
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldLength(formatField, fieldLength, startPoint, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldLength(formatField, fieldLength, startPoint, linkTargetID);
 					// A match among a collapsed root's fields sets both its length and its start
 					// point before the walk returns.
 					if (changed) return;
 				}
 			}
		}		
	}
	
	/**
	 * Writes length first and then start point as one linked change, and refreshes once. Both ints
	 * come from the caller unchecked, so zero or negative values reach the setters as they are.
	 */
	boolean changeLinkFormatFieldLength(StructuredFieldModel formatField, int fieldLength, int startPoint, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setLength(fieldLength);
			formatField.setStartPoint(startPoint);
			formatField.getContainer();
			
			// The refresh runs after both setters, so the table shows the new length and start
			// point together rather than one updated and one stale.
			TreePath selectedPath = formatColumnTree.getSelectionPath(); 
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}
	
	//================ FormatField.getTag()
	void changeLinkSourceTag(String tag, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldTag(formatField, tag, linkTargetID);
				// A false result means this row's field was not the link source; the loop then
				// moves on to the next row.
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldTag(formatField, tag, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The tag is written through setTagValue, and the selected node's table is redrawn as in the
	 * other helpers.
	 */
	boolean changeLinkFormatFieldTag(StructuredFieldModel formatField, String tag, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setTagValue(tag);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}
	
	//================ FormatField.getDateFormat()
	void changeLinkSourceDateFormat(String dateFormat, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			// Field rows and collapsed-root children are the only candidates; a root that is
 			// already expanded is not searched through its own children.
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldDateFormat(formatField, dateFormat, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldDateFormat(formatField, dateFormat, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The date format string is stored as given; no pattern parsing or validation happens in this
	 * class.
	 */
	boolean changeLinkFormatFieldDateFormat(StructuredFieldModel formatField, String dateFormat, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setDateFormat(dateFormat);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}
	
	//================ FormatField.getPaddingMode()
	void changeLinkSourcePaddingMode(String paddingMode, String linkTargetID) {		
		// Padding mode and padding have separate walks, so changing both takes two calls, each
		// doing its own scan and its own table refresh.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldPaddingMode(formatField, paddingMode, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldPaddingMode(formatField, paddingMode, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * Writes the padding mode string through setPaddingMode when the field is the link source,
	 * then refreshes the selected node's table.
	 */
	boolean changeLinkFormatFieldPaddingMode(StructuredFieldModel formatField, String paddingMode, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setPaddingMode(paddingMode);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}	
	
	//================ FormatField.getPadding()
	void changeLinkSourcePadding(String padding, String linkTargetID) {		
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldPadding(formatField, padding, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldPadding(formatField, padding, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * Writes the padding string as given; it does not consult or change the padding mode set by
	 * the walk above.
	 */
	boolean changeLinkFormatFieldPadding(StructuredFieldModel formatField, String padding, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setPadding(padding);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}	
	
	//================ FormatField.getSignTypes()
	void changeLinkSourceSignType(SignTypes signType, String linkTargetID) {		
		// An early return on a null tree means a sign change made with no tree shown is simply
		// dropped.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldSignType(formatField, signType, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldSignType(formatField, signType, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The SignTypes value is stored with setSignType. A field that is not the link source keeps
	 * its old sign type and yields false.
	 */
	boolean changeLinkFormatFieldSignType(StructuredFieldModel formatField, SignTypes signType, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setSignType(signType);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}
	
	//================ FormatField.getRightJustification()	
	void changeLinkSourceJustification(boolean isRightJustification, String linkTargetID) {		
		// The boolean travels unchanged through the walk, so this method can turn right
		// justification on as well as off.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldJustification(formatField, isRightJustification, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldJustification(formatField, isRightJustification, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * Both true and false are written, so a call with false clears right justification on the
	 * linked field.
	 */
	boolean changeLinkFormatFieldJustification(StructuredFieldModel formatField, boolean isRightJustification, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setRightJustification(isRightJustification);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}	
	
	//================ FormatField.getZoneNibble()
	void changeLinkSourceZoneNibble(String zoneNibble, String linkTargetID) {		
		// This walk stops at the first accepted field like the others, so another field that would
		// also be accepted for the same ID is not updated.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldZoneNibble(formatField, zoneNibble, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldZoneNibble(formatField, zoneNibble, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The zone nibble string is written through setZoneNibble with no check of its content here.
	 */
	boolean changeLinkFormatFieldZoneNibble(StructuredFieldModel formatField, String zoneNibble, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setZoneNibble(zoneNibble);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}		

	//================ FormatField.getScale()
	void changeLinkSourceScale(int scale, String linkTargetID) {		
		// The scale is a plain int passed through to the helper; zero and negative values are not
		// filtered on the way.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldScale(formatField, scale, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldScale(formatField, scale, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * Writes scale through setScale when the field is the link source; zero is written like any
	 * other value.
	 */
	boolean changeLinkFormatFieldScale(StructuredFieldModel formatField, int scale, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setScale(scale);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}			

	//================ FormatField.getPlusZoneNibble()
	void changeLinkSourcePlusNibble(String plusNibble, String linkTargetID) {		
		// Scans for the link source whose plus zone nibble should change, using the same row order
		// and collapsed-root rule as every other walk.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldPlusNibble(formatField, plusNibble, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldPlusNibble(formatField, plusNibble, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The value is stored with setPlusZoneNibble, and the selected node's table is then redrawn.
	 */
	boolean changeLinkFormatFieldPlusNibble(StructuredFieldModel formatField, String plusNibble, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setPlusZoneNibble(plusNibble);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}				
	
	//================ FormatField.getMinusZoneNibble()
	void changeLinkSourceMinusNibble(String minusNibble, String linkTargetID) {		
		// Mirrors the plus-nibble walk but leads to setMinusZoneNibble; the two nibbles are set by
		// separate calls.
		if (formatColumnTree == null) return;
		
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i ++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			
 			if (model instanceof StructuredFieldModel) {
 				StructuredFieldModel formatField = (StructuredFieldModel) model;
 				boolean changed = changeLinkFormatFieldMinusNibble(formatField, minusNibble, linkTargetID);
				if (changed) return;
 			} else if (model instanceof FormatRootModel 
 					&& formatColumnTree.isCollapsed(i)) {
 				FormatRootModel root = (FormatRootModel) model;
 				StructuredFieldModel[] fields = root.getChildren(StructuredFieldModel.class);
 				for (StructuredFieldModel formatField : fields) {
 					boolean changed = changeLinkFormatFieldMinusNibble(formatField, minusNibble, linkTargetID);
 					if (changed) return;
 				}
 			}
		}
	}
	
	/**
	 * The value is stored with setMinusZoneNibble. Returns true only for the link source, which
	 * ends the caller's scan.
	 */
	boolean changeLinkFormatFieldMinusNibble(StructuredFieldModel formatField, String minusNibble, String linkTargetID) {
		if (mediator.isLinkSourceField(formatField, linkTargetID)) {
			formatField.setMinusZoneNibble(minusNibble);
			TreePath selectedPath = formatColumnTree.getSelectionPath();
			if (selectedPath != null) mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			return true;
		}
		return false;
	}				
}
