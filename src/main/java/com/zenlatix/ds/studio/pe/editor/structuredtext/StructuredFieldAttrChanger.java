/*
 * Copies one attribute edit, such as a name, type, length, padding or nibble value, onto the field
 * that the mediator reports as the link target for a given source ID. Each package-level entry
 * scans the rows the definition tree currently shows. Field rows are tested directly. Collapsed
 * root, group and record rows are searched through their model children, because their descendants
 * have no rows. The search goes root to group or record, group to record, and record to field, and
 * every level stops at the first field that changes, so one call updates at most one field. After
 * a change the mediator redraws its table for the node selected in the tree; a length change also
 * asks it to refresh start points in the field's container.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;

import javax.swing.tree.TreePath;

/**
 * Change Attribute of StructuredFieldModel which has Link
 */
public class StructuredFieldAttrChanger {

	/**
	 * Decides which field is the link target and redraws the table after each change; every
	 * field-level helper calls it, so it must not be null once a search reaches a field.
	 */
	private final Mediator mediator;
	/**
	 * Supplies the visible rows that start each search and the selection that decides what the
	 * table redraws; it may be null, in which case every package-level entry returns at once.
	 */
	private final AbstractStructuredDefTree defTree;

	/**
	 * Stores both collaborators without checks: a null defTree is tolerated by the entries, but a
	 * null mediator would fail as soon as a search tests a field.
	 */
	public StructuredFieldAttrChanger(Mediator mediator,
			AbstractStructuredDefTree defTree) {
		this.mediator = mediator;
		this.defTree = defTree;
	}

	/**
	 * Renames the first link-target field found, walking the tree's visible rows top to bottom.
	 * Rows of expanded containers are skipped because their children appear as later rows;
	 * collapsed containers are searched through their model instead. For example, with rows root
	 * (expanded), group (collapsed), field A, the group's records and fields are checked before A.
	 * Nothing happens when no field matches.
	 */
	void changeLinkTargetName(String name, String linkSourceID) {

		// This guard also protects the private helpers, which use defTree without a check; they
		// are reached only through entries that test it first.
		if (defTree == null)
			return;

		// Rows cover only visible nodes. The count is read once, which is enough because the loop
		// ends as soon as a field changes.
		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			// Every node in the tree must be a ClientModel or this cast throws; models of other
			// kinds fall through all four branches and are skipped.
			ClientModel model = (ClientModel) path.getLastPathComponent();

			// A visible field row is tested directly; a miss moves on to the next row rather than
			// ending the search.
			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldName(structuredField , name, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// An expanded record's fields are rows of their own and will be reached later in
				// the loop, so only a collapsed record is opened here through its model.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordName(record ,name, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				// Same rule for groups: a collapsed group hides its records and their fields, so
				// they are searched through the model.
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupName(group , name, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				// A collapsed root hides the whole definition; this branch then searches every
				// group and record below it.
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootName(root ,name, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}

	/**
	 * Searches a root's children depth-first in the order getChildren returns them, and returns
	 * true as soon as one field under them is renamed.
	 */
	private boolean changeLinkStructuredRootName(StructuredRootModel root , String name, String linkSourceID) {

		// A null array is treated like an empty one, giving false.
		GroupRecordModel[] children = 
			root.getChildren(GroupRecordModel.class);
		
		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				// Only group and record children are followed; any other kind of child is passed
				// over without a test.
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupName(group, name, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordName(record, name, linkSourceID);
					if(changed) return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Only children returned for the record class are searched here, each record completely before
	 * the next, so a match in an earlier record wins.
	 */
	private boolean changeLinkStructuredGroupName(StructuredGroupModel group , String name, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordName(record, name, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
		
	}

	/**
	 * Lowest container level: tests each field in order and stops at the first rename, so later
	 * fields keep their names even if the mediator would also accept them as link targets.
	 */
	private boolean changeLinkStructuredRecordName(StructuredRecordModel record , String name, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed =  changeLinkStructuredFieldName(field, name, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	/**
	 * The mediator alone decides whether this field is the target for linkSourceID; on a match the
	 * name is set and the table is refreshed.
	 */
	private boolean changeLinkStructuredFieldName( StructuredFieldModel structuredField ,
			String name, String linkSourceID) {
		
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setName(name);
			
			// The table is refreshed for the selected node, which need not be the renamed field or
			// its parent; with nothing selected no refresh is requested, but the rename is kept.
			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}
			
			// True tells every caller up the chain, and the row loop, to stop searching.
			return true;
		}
		return false;
	}

	/**
	 * Same row walk as changeLinkTargetName, but stores a FieldTypes value; the first field the
	 * mediator accepts for linkSourceID receives it and the search ends.
	 */
	void changeLinkTargetType(FieldTypes type, String linkSourceID) {

		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldType(structuredField , type, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Collapsed record: its fields are not rows, so they are checked through the
				// model.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordType(record , type, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupType(group , type, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootType(root , type, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}

	/**
	 * Root level of the type search; groups and records are tried in child order, and the first
	 * success ends the whole search.
	 */
	private boolean changeLinkStructuredRootType(StructuredRootModel root,
			FieldTypes type, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupType(group, type, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordType(record, type, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Records of the group are searched one after another; none after a match is visited.
	 */
	private boolean changeLinkStructuredGroupType(StructuredGroupModel group,
			FieldTypes type, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordType(record, type, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	/**
	 * Fields are visited in the order getChildren returns them, and the first accepted one takes
	 * the type.
	 */
	private boolean changeLinkStructuredRecordType(
			StructuredRecordModel record, FieldTypes type, String linkSourceID) {
		
		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed =  changeLinkStructuredFieldType(field, type, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	private boolean changeLinkStructuredFieldType(StructuredFieldModel structuredField,
			FieldTypes type, String linkSourceID) {

		// The type is passed through as given, with no check in this class, before the selected
		// node's table is refreshed.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setType(type);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * Charset version of the walk: a charset string is copied onto the first matching link target;
	 * this class does not validate the name.
	 */
	void changeLinkTargetCharset(String charset, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldCharset(structuredField , charset, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordCharset(record , charset, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupCharset(group , charset, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				// Collapsed root row: its entire subtree is searched through the model.
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootCharset(root ,charset, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}

	/**
	 * Follows the same path as changeLinkStructuredRootType, calling the charset helpers at each
	 * level.
	 */
	private boolean changeLinkStructuredRootCharset(StructuredRootModel root,
			String charset, String linkSourceID) {
		
		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupCharset(group, charset, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordCharset(record, charset, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Each record of the group is searched fully before the next one starts.
	 */
	private boolean changeLinkStructuredGroupCharset(
			StructuredGroupModel group, String charset, String linkSourceID) {
		
		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordCharset(record, charset, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	private boolean changeLinkStructuredRecordCharset(
			StructuredRecordModel record, String charset, String linkSourceID) {
		
		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		// A null field array means there is nothing to check, so the result is false.
		if(fields  != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldCharset(field, charset, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	private boolean changeLinkStructuredFieldCharset(StructuredFieldModel structuredField,
			String charset, String linkSourceID) {
		
		// On a match setCharset receives the string as given, and the method returns true even
		// when the selection is empty and no refresh is requested.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setCharset(charset);
			
			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}
			
			return true;
		}

		return false;
	}

	/**
	 * Length version of the walk. Besides storing the new length on the first matching field, the
	 * field helper also asks the mediator to refresh start points in that field's container. The
	 * int is not range-checked here, so zero or negative values reach setLength unchanged.
	 */
	void changeLinkTargetLength(int fieldLength, String linkSourceID) {

		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldLength(structuredField , fieldLength, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Only a collapsed record is opened here; an expanded record's fields come later
				// as rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordLength(record , fieldLength, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupLength(group , fieldLength, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootLength(root ,fieldLength, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}
	
	/**
	 * Root level of the length search, with the same group-or-record dispatch as the other root
	 * helpers.
	 */
	private boolean changeLinkStructuredRootLength(StructuredRootModel root,
			int fieldLength, String linkSourceID) {
		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupLength(group, fieldLength, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordLength(record, fieldLength, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}

	/**
	 * Records under the group are tried in order until one contains the target.
	 */
	private boolean changeLinkStructuredGroupLength(
			StructuredGroupModel group, int fieldLength, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordLength(record, fieldLength, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	/**
	 * Each field is handed to the length helper; the first true ends the search.
	 */
	private boolean changeLinkStructuredRecordLength(
			StructuredRecordModel record, int fieldLength, String linkSourceID) {
		
		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldLength(field, fieldLength, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	private boolean changeLinkStructuredFieldLength(
			StructuredFieldModel structuredField, int fieldLength, String linkSourceID) {

		// The length is stored first, so the start-point refresh below works with the new value.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setLength(fieldLength);

			// getContainer is used without a null check, so the field must belong to a container
			// when its length changes.
			ClientContainerModel parent = structuredField.getContainer();
			// Passes the container and the position just before the field: a field at index 3
			// passes 2, and the first field passes -1. This call comes before updateTable, so any
			// start points it changes are in place when the table is redrawn.
			mediator.refreshFieldStartPoint(parent,parent.indexOf(structuredField) - 1);

			// As in the other helpers, the redraw follows the selection, not the resized field.
			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * Tag version of the walk: the first link target found receives the tag string.
	 */
	void changeLinkTargetTag(String tag, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			// Visible field rows are tested directly; a miss continues with the next row.
			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldTag(structuredField, tag, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordTag(record , tag, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupTag(group , tag, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootTag(root ,tag, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}
	
	/**
	 * Root helper of the tag search; children that are neither groups nor records are ignored.
	 */
	private boolean changeLinkStructuredRootTag(StructuredRootModel root, String tag, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupTag(group, tag, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordTag(record, tag, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Only record children of the group are searched.
	 */
	private boolean changeLinkStructuredGroupTag(StructuredGroupModel group, String tag, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordTag(record, tag, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fields are tested in order, and the first accepted one takes the tag.
	 */
	private boolean changeLinkStructuredRecordTag(StructuredRecordModel record, String tag, String linkSourceID) {

		StructuredFieldModel[] fields = record
		.getChildren(StructuredFieldModel.class);

		if (fields != null) {

			for (StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldTag(field, tag, linkSourceID);
				if (changed)
					return true;
			}
		}

		return false;
	}
	
	private boolean changeLinkStructuredFieldTag(StructuredFieldModel structuredField,
			String tag, String linkSourceID) {

		// setTagValue receives the tag as given; the selected node's table is then refreshed if
		// anything is selected.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setTagValue(tag);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Date-format version of the walk; the pattern string is not parsed or checked in this class,
	 * only copied onto the first link target found.
	 */
	void changeLinkTargetDateFormat(String dateFormat, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldDateFormat(structuredField, dateFormat, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// A collapsed record's fields are reached only through this model search.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordDateFormat(record , dateFormat, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupDateFormat(group , dateFormat, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootDateFormat(root ,dateFormat, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}
	
	/**
	 * Root helper of the date-format search, with the same dispatch and early exit as the other
	 * root helpers.
	 */
	private boolean changeLinkStructuredRootDateFormat(StructuredRootModel root, String dateFormat, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupDateFormat(group, dateFormat, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordDateFormat(record, dateFormat, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Records are searched one at a time, stopping inside the first that yields a match.
	 */
	private boolean changeLinkStructuredGroupDateFormat(StructuredGroupModel group, String dateFormat, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordDateFormat(record, dateFormat, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each field goes to the date-format helper until one reports a change.
	 */
	private boolean changeLinkStructuredRecordDateFormat(StructuredRecordModel record, String dateFormat, String linkSourceID) {

		StructuredFieldModel[] fields = record.getChildren(StructuredFieldModel.class);

		if (fields != null) {

			for (StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldDateFormat(field, dateFormat, linkSourceID);
				if (changed)
					return true;
			}
		}

		return false;
	}
	
	private boolean changeLinkStructuredFieldDateFormat(StructuredFieldModel structuredField,
			String dateFormat, String linkSourceID) {

		// On a match the format is stored and true is returned whether or not a table refresh
		// happened.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setDateFormat(dateFormat);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Padding-mode version of the walk: the mode string is copied onto the first link target
	 * found, with no check on its value here.
	 */
	void changeLinkTargetPaddingMode(String paddingMode, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldPaddingMode(structuredField, paddingMode, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// As in every entry, expanded records are left to their own field rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordPaddingMode(record , paddingMode, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupPaddingMode(group , paddingMode, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootPaddingMode(root, paddingMode, linkSourceID);
					if (changed)
						return;
				}
			}
		}
	}

	/**
	 * Root helper of the padding-mode search; groups and records are tried in child order.
	 */
	private boolean changeLinkStructuredRootPaddingMode(StructuredRootModel root, String paddingMode, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupPaddingMode(group, paddingMode, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordPaddingMode(record, paddingMode, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Only the group's records are examined.
	 */
	private boolean changeLinkStructuredGroupPaddingMode(StructuredGroupModel group, String paddingMode, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordPaddingMode(record, paddingMode, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fields are visited in order; the first accepted one takes the mode and ends the search.
	 */
	private boolean changeLinkStructuredRecordPaddingMode(StructuredRecordModel record, String paddingMode, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldPaddingMode(field, paddingMode, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldPaddingMode(StructuredFieldModel structuredField,
			String paddingMode, String linkSourceID) {

		// The mediator's link test gates the update; a rejected field leaves everything untouched
		// and returns false.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setPaddingMode(paddingMode);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}
	
	/**
	 * Padding version of the walk, copying a padding string onto the first link target found; it
	 * is separate from the padding mode handled above.
	 */
	void changeLinkTargetPadding(String padding, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldPadding(structuredField, padding, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Collapsed record rows are searched through the model; expanded ones are reached
				// through later rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordPadding(record , padding, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupPadding(group , padding, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootPadding(root, padding, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the padding search; the value travels down as the parameter Padding until the
	 * field helper stores it.
	 */
	private boolean changeLinkStructuredRootPadding(StructuredRootModel root, String Padding, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupPadding(group, Padding, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordPadding(record, Padding, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * The group's records are searched in order, each one completely.
	 */
	private boolean changeLinkStructuredGroupPadding(StructuredGroupModel group, String Padding, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordPadding(record, Padding, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Each field is tested in turn with the same Padding value.
	 */
	private boolean changeLinkStructuredRecordPadding(StructuredRecordModel record, String Padding, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldPadding(field, Padding, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldPadding(StructuredFieldModel structuredField,
			String padding, String linkSourceID) {

		// setPadding receives the string unchanged, followed by the usual selection-based refresh.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setPadding(padding);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Sign-type version of the walk, storing a SignTypes value on the first matching link target.
	 */
	void changeLinkTargetSignType(SignTypes signType, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldSignType(structuredField, signType, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Only collapsed records are searched here, so each field is tested at most once
				// per call.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordSignType(record , signType, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupSignType(group , signType, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootSignType(root, signType, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the sign-type search; its first success ends the whole walk.
	 */
	private boolean changeLinkStructuredRootSignType(StructuredRootModel root, SignTypes signType, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupSignType(group, signType, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordSignType(record, signType, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Records of the group are searched in order until one yields a match.
	 */
	private boolean changeLinkStructuredGroupSignType(StructuredGroupModel group, SignTypes signType, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordSignType(record, signType, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fields are handed to the sign-type helper one by one.
	 */
	private boolean changeLinkStructuredRecordSignType(StructuredRecordModel record, SignTypes signType, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldSignType(field, signType, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldSignType(StructuredFieldModel structuredField,
			SignTypes signType, String linkSourceID) {

		// The sign type is stored as given, and then the selected node's table is redrawn.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setSignType(signType);
			
			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Justification version of the walk: true sets right justification on the first link target
	 * found, and false clears it.
	 */
	void changeLinkTargetJustification(boolean isRightJustification, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldJustification(structuredField, isRightJustification, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Collapsed records are opened through the model, because their fields are not
				// rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordJustification(record , isRightJustification, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupJustification(group , isRightJustification, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootJustification(root, isRightJustification, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the justification search, with the same group-or-record dispatch.
	 */
	private boolean changeLinkStructuredRootJustification(StructuredRootModel root, boolean isRightJustification, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupJustification(group, isRightJustification, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordJustification(record, isRightJustification, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Only the group's record children are searched.
	 */
	private boolean changeLinkStructuredGroupJustification(StructuredGroupModel group, boolean isRightJustification, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordJustification(record, isRightJustification, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fields are tested in order; the first accepted one takes the flag.
	 */
	private boolean changeLinkStructuredRecordJustification(StructuredRecordModel record, boolean isRightJustification, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldJustification(field, isRightJustification, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldJustification(StructuredFieldModel structuredField,
			boolean isRightJustification, String linkSourceID) {

		// A matching field is written and the table refreshed even if the flag already had this
		// value, because no comparison is made.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setRightJustification(isRightJustification);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Zone-nibble version of the walk; the string is copied onto the first link target found
	 * without validation here.
	 */
	void changeLinkTargetZoneNibble(String zoneNibble, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldZoneNibble(structuredField, zoneNibble, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// An expanded record is skipped; its field rows come later in the loop.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordZoneNibble(record , zoneNibble, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupZoneNibble(group , zoneNibble, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootZoneNibble(root, zoneNibble, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the zone-nibble search, trying groups and records in child order.
	 */
	private boolean changeLinkStructuredRootZoneNibble(StructuredRootModel root, String zoneNibble, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupZoneNibble(group, zoneNibble, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordZoneNibble(record, zoneNibble, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	/**
	 * Records under the group are searched until one contains the target.
	 */
	private boolean changeLinkStructuredGroupZoneNibble(StructuredGroupModel group, String zoneNibble, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordZoneNibble(record, zoneNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	/**
	 * Each field is passed to the zone-nibble helper; the first true stops the loop.
	 */
	private boolean changeLinkStructuredRecordZoneNibble(StructuredRecordModel record, String zoneNibble, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldZoneNibble(field, zoneNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}	
	private boolean changeLinkStructuredFieldZoneNibble(StructuredFieldModel structuredField,
			String zoneNibble, String linkSourceID) {

		// On a match setZoneNibble stores the string and the selected node's table is refreshed.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setZoneNibble(zoneNibble);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Scale version of the walk; the int is stored on the first link target found with no range
	 * check here, so zero or negative values pass through.
	 */
	void changeLinkTargetScale(int scale, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldScale(structuredField, scale, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Collapsed records hide their fields, so they are searched through the model.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordScale(record , scale, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupScale(group , scale, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootScale(root, scale, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}

	/**
	 * Root helper of the scale search; as with the other attributes, at most one field changes.
	 */
	private boolean changeLinkStructuredRootScale(StructuredRootModel root, int scale, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupScale(group, scale, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordScale(record, scale, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * The group's records are searched in turn.
	 */
	private boolean changeLinkStructuredGroupScale(StructuredGroupModel group, int scale, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordScale(record, scale, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Fields are tested in order against the mediator's link check.
	 */
	private boolean changeLinkStructuredRecordScale(StructuredRecordModel record, int scale, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldScale(field, scale, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldScale(StructuredFieldModel structuredField, int scale, String linkSourceID) {

		// Unlike the length helper, a scale change triggers no start-point refresh, only the table
		// redraw.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setScale(scale);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Plus-nibble version of the walk; the string ends up in setPlusZoneNibble on the first link
	 * target found.
	 */
	void changeLinkTargetPlusNibble(String plusNibble, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldPlusNibble(structuredField, plusNibble, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// Only collapsed records are opened here; expanded ones are covered by their field
				// rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordPlusNibble(record , plusNibble, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupPlusNibble(group , plusNibble, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootPlusNibble(root, plusNibble, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the plus-nibble search, with the same dispatch and early return.
	 */
	private boolean changeLinkStructuredRootPlusNibble(StructuredRootModel root, String plusNibble, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupPlusNibble(group, plusNibble, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordPlusNibble(record, plusNibble, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Records of the group are tried one after another.
	 */
	private boolean changeLinkStructuredGroupPlusNibble(StructuredGroupModel group, String plusNibble, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordPlusNibble(record, plusNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}

	/**
	 * Each field goes to the plus-nibble helper until one accepts the change.
	 */
	private boolean changeLinkStructuredRecordPlusNibble(StructuredRecordModel record, String plusNibble, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldPlusNibble(field, plusNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldPlusNibble(StructuredFieldModel structuredField,
			String plusNibble, String linkSourceID) {

		// The value is stored through setPlusZoneNibble, the setter for this attribute, before the
		// table refresh.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setPlusZoneNibble(plusNibble);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

	/**
	 * Minus-nibble version of the walk; the string ends up in setMinusZoneNibble on the first link
	 * target found.
	 */
	void changeLinkTargetMinusNibble(String minusNibble, String linkSourceID) {
		if (defTree == null)
			return;

		int length = defTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = defTree.getPathForRow(i);
			ClientModel model = (ClientModel) path.getLastPathComponent();

			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				boolean changed = changeLinkStructuredFieldMinusNibble(structuredField, minusNibble, linkSourceID);
				if (changed)
					return;
				
			} else if (model instanceof StructuredRecordModel) {
				
				// A collapsed record is searched through the model, because its fields have no
				// rows.
				if (defTree.isCollapsed(i)) {
					StructuredRecordModel record = 
						(StructuredRecordModel) model;
					boolean changed = changeLinkStructuredRecordMinusNibble(record , minusNibble, linkSourceID);
					if (changed)
						return;
				}
			} else if (model instanceof StructuredGroupModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredGroupModel group = 
						(StructuredGroupModel) model;
					boolean changed = changeLinkStructuredGroupMinusNibble(group , minusNibble, linkSourceID);
					if (changed)
						return;
				}
				
			} else if (model instanceof StructuredRootModel) {
				
				if (defTree.isCollapsed(i)) {
					StructuredRootModel root = (StructuredRootModel) model;
					boolean changed = changeLinkStructuredRootMinusNibble(root, minusNibble, linkSourceID);
					if (changed)
						return;
				}
			}
		}
		
	}
	
	/**
	 * Root helper of the minus-nibble search; the first success ends the walk.
	 */
	private boolean changeLinkStructuredRootMinusNibble(StructuredRootModel root, String minusNibble, String linkSourceID) {

		GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);

		if(children != null) {
			
			for(GroupRecordModel child : children) {
				
				if(child instanceof StructuredGroupModel) {
					StructuredGroupModel group = (StructuredGroupModel) child;
					boolean changed = changeLinkStructuredGroupMinusNibble(group, minusNibble, linkSourceID);
					if(changed) return true;
				} else if(child instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) child;
					boolean changed = changeLinkStructuredRecordMinusNibble(record, minusNibble, linkSourceID);
					if(changed) return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Only record children of the group are searched.
	 */
	private boolean changeLinkStructuredGroupMinusNibble(StructuredGroupModel group, String minusNibble, String linkSourceID) {

		StructuredRecordModel[] records = 
			group.getChildren(StructuredRecordModel.class);
		
		if(records != null) {
			
			for(StructuredRecordModel record : records) {
				boolean changed = changeLinkStructuredRecordMinusNibble(record, minusNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}


	/**
	 * Fields are tested in order; later fields are skipped once one changes.
	 */
	private boolean changeLinkStructuredRecordMinusNibble(StructuredRecordModel record, String minusNibble, String linkSourceID) {

		StructuredFieldModel[] fields = 
			record.getChildren(StructuredFieldModel.class);
		
		if(fields != null) {
			
			for(StructuredFieldModel field : fields) {
				boolean changed = changeLinkStructuredFieldMinusNibble(field, minusNibble, linkSourceID);
				if(changed) return true;
			}
		}
		
		return false;
	}
	
	private boolean changeLinkStructuredFieldMinusNibble(StructuredFieldModel structuredField,
			String minusNibble, String linkSourceID) {

		// On a match setMinusZoneNibble stores the string, the selected node's table is redrawn if
		// anything is selected, and true ends the search.
		if (mediator.isLinkTargetField(structuredField, linkSourceID)) {
			structuredField.setMinusZoneNibble(minusNibble);

			TreePath selectedPath = defTree.getSelectionPath();
			if (selectedPath != null) {
				mediator.updateTable((ClientModel) selectedPath.getLastPathComponent());
			}

			return true;
		}

		return false;
	}

}
