/*
 * Keeps a structured definition tree (defTree) and a format tree under a single format root
 * (formatColumnTree) in step, linking their fields by shared link IDs whose link lines live in a
 * FieldLinkLineManger. Add, edit, delete, move and select actions route through here. Renaming or
 * retyping a field on one side updates the matching fields on the other, selecting a field selects
 * its partner, and fixed-length layouts get their start points recomputed. Subclasses supply the
 * table builders for each kind of node and the handlers for each property; two listeners attached
 * when fields are created call those handlers with a flag naming the field's side.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

/**
 * Subclasses must assign wizard, the trees, the tree models and the panes before the tree actions
 * run. The update and selection helpers return early while a tree or pane is still null, but
 * moveTo, upField, downField, edit, add and dispose(boolean) use the trees directly.
 */
public abstract class AbstractMediator {

	/**
	 * One shared instance serves every definition-side field made by createFieldModel, so all
	 * definition edits take a single handler path.
	 */
	private final StructuredFieldValueChangeListenerImpl structuredFieldValueChangeListener = new StructuredFieldValueChangeListenerImpl();
	/**
	 * Shared in the same way by every format-side field; it passes isFormat true to the same
	 * abstract handlers.
	 */
	private final FormatFieldValueChangeListenerImpl formatFieldValueChangeListener = new FormatFieldValueChangeListenerImpl();
	/**
	 * Checked by isFixedLength, which gates start-point recalculation and the length, padding,
	 * justification, scale, nibble and sign handlers.
	 */
	private final String textType;
	/**
	 * Write mode pairs fields by link ID and shows absolute paths. Read mode pairs fields by name
	 * or by structured path and shows names.
	 */
	private final boolean writeOperation;

	protected AbstractStructuredTextWizrad wizard;

	protected AbstractStructuredDefTree defTree;
	protected StructuredDefTreeModel defTreeModel;

	protected AbstractFormatColumnTree formatColumnTree;
	protected FormatColumnTreeModel formatColumnTreeModel;

	protected FieldContainerTable structuredRecordTable;
	protected FieldContainerTable formatRootTable;
	protected StructuredFieldTable structuredFieldTable;
	protected StructuredFieldTable formatFieldTable;

	protected List<StructuredFieldModel> addedFieldList;

	protected JPanel structuredTablePane;
	protected JPanel formatTablePane;

	/**
	 * Insertion index under the format root that moveTo uses; setToIndex must set it before the
	 * move runs.
	 */
	protected int toIndex;

	/**
	 * The table that adjustColumnPreferredWidths sizes and disposeCurrentTable disposes. Only a
	 * subclass assigns it, when it swaps tables.
	 */
	protected JTable currentTable;

	/**
	 * Built in the constructor with a back-reference to this mediator, so it exists before any
	 * tree is assigned.
	 */
	private final FieldLinkLineManger linkLineManager;

	private String importFilePath;
	private String exportFilePath;

	public AbstractMediator(String textType, boolean isWrite) {
		this.textType = textType;
		this.writeOperation = isWrite;

		linkLineManager = new FieldLinkLineManger(this);
	}

	AbstractStructuredTextWizrad getWizard() {
		return wizard;
	}

	/**
	 * Reads through the wizard on each call and yields null until a wizard is assigned;
	 * getFormatRoot works the same way.
	 */
	StructuredRootModel getStructuredRoot() {
		return wizard == null ? null : wizard.getStructuredRoot();
	}

	FormatRootModel getFormatRoot() {
		return wizard == null ? null : wizard.getFormatRoot();
	}

	String getTextType() {
		return textType;
	}

	boolean isWriteOperation() {
		return writeOperation;
	}

	boolean isFixedLength() {
		return "fixedLength" == textType;
	}

	FieldLinkLineManger getFieldLinkLineManager() {
		return linkLineManager;
	}

	void setImportFilePath(String importFilePath) {
		this.importFilePath = importFilePath;
	}

	String getImportFilePath() {
		return importFilePath;
	}

	void setExportFilePath(String exportFilePath) {
		this.exportFilePath = exportFilePath;
	}

	String getExportFilePath() {
		return exportFilePath;
	}

	StructuredGroupModel createGroupModel(String type) {
		StructuredGroupModel group = StructuredGroupModel
				.createStructuredGroup();
		return group;
	}

	StructuredRecordModel createRecordModel(String type) {
		StructuredRecordModel record = StructuredRecordModel
				.createStructuredRecord();
		return record;
	}

	/**
	 * Attaches the shared listener for the field's side, so later property edits on the new field
	 * reach the handler methods. Fields built any other way must add the listener from
	 * getFieldValueChangeListenerImpl to be routed the same way.
	 */
	StructuredFieldModel createFieldModel(String type, boolean isFormat) {
		StructuredFieldModel field = StructuredFieldModel
				.createStructuredField(type);
		if (isFormat) {
			field.addFieldValueChangeListener(formatFieldValueChangeListener);
		} else {
			field
					.addFieldValueChangeListener(structuredFieldValueChangeListener);
		}
		return field;
	}

	/**
	 * A null format field adds nothing, while a null structured field is passed to FieldLinkLine
	 * as it is. In write mode the format tree is repainted, since the source rectangle of a link
	 * comes from that tree through getSourceTreePathRect.
	 */
	void addFieldLink(StructuredFieldModel formatField,
			StructuredFieldModel structuredField) {
		if (formatField == null) {
			return;
		}
		FieldLinkLine linkLine = new FieldLinkLine(formatField, structuredField);
		linkLineManager.addLinkLine(linkLine);
		if (isWriteOperation()) {
			formatColumnTree.repaint();
		}
	}

	void repaintDefTree() {
		if (defTree == null) {
			return;
		}
		defTree.repaint();
	}

	void repaintFormatColumnTree() {
		if (formatColumnTree == null) {
			return;
		}
		formatColumnTree.repaint();
	}

	/**
	 * The source end of a link is a row of the format tree. Unlike the destination helpers, this
	 * method has no null guard, so formatColumnTree must already be set.
	 */
	Rectangle getSourceTreePathRect(StructuredFieldModel field) {
		return formatColumnTree.getLinkFieldRect(field);
	}

	Point getSourceLocation() {
		if (formatColumnTree == null) {
			return null;
		}
		return formatColumnTree.getLocation();
	}

	Rectangle getDestTreePathRect(StructuredFieldModel field) {
		if (defTree == null) {
			return null;
		}
		return defTree.getLinkFieldRect(field);
	}

	Point getDestLocation() {
		if (defTree == null) {
			return null;
		}
		return defTree.getLocation();
	}

	/**
	 * Both lookups key the link line manager on the given field's link ID, so the field passed in
	 * must not be null.
	 */
	StructuredFieldModel getLinkedStructuredField(
			StructuredFieldModel formatField) {
		return linkLineManager.getLinkedStructuredField(formatField
				.getLinkID());
	}

	StructuredFieldModel getLinkedFormatField(
			StructuredFieldModel structuredField) {
		return linkLineManager.getLinkedFormatField(structuredField.getLinkID());
	}

	/**
	 * Scans only the rows the format tree currently shows. A collapsed root row hides its fields,
	 * so they are searched through the root's children instead; an expanded tree is matched row by
	 * row on link ID. The first match wins, and a structured field without a link ID yields null.
	 */
	StructuredFieldModel getFormatField(StructuredFieldModel structuredFied) {
		if (formatColumnTree == null) {
			return null;
		}
		String structuredFieldLinkID = structuredFied.getLinkID();
		if (structuredFieldLinkID == null) {
			return null;
		}

		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath formatPath = formatColumnTree.getPathForRow(i);
			Object o = formatPath.getLastPathComponent();
			if (o instanceof FormatRootModel) {
				if (formatColumnTree.isCollapsed(i)) {
					FormatRootModel root = (FormatRootModel) o;
					StructuredFieldModel[] formatFields = root
							.getChildren(StructuredFieldModel.class);
					for (StructuredFieldModel formatField : formatFields) {
						String linkID = formatField.getLinkID();
						if (structuredFieldLinkID.equals(linkID)) {
							return formatField;
						}
					}
				}
			} else if (o instanceof StructuredFieldModel) {
				StructuredFieldModel formatField = (StructuredFieldModel) o;
				String linkID = formatField.getLinkID();
				if (structuredFieldLinkID.equals(linkID)) {
					return formatField;
				}
			}
		}
		return null;
	}

	/**
	 * Hit-tests the rectangle's top-left corner and reports collapsed when the row there is a
	 * group, record or root rather than a field. A row must exist at that point, because the path
	 * is used without a null check.
	 */
	boolean isStructuredTreeCollapsed(Rectangle structuredRect) {
		TreePath path = defTree.getPathForLocation(structuredRect.x,
				structuredRect.y);
		Object o = path.getLastPathComponent();
		return !(o instanceof StructuredFieldModel);
	}

	/**
	 * A narrower test: true only when the row at that point is the structured root itself.
	 */
	boolean isRootPathCollapsed(Rectangle structuredRect) {
		TreePath path = defTree.getPathForLocation(structuredRect.x,
				structuredRect.y);
		Object o = path.getLastPathComponent();
		return o instanceof StructuredRootModel;
	}

	/**
	 * Returns false instead of failing when either the tree or the rectangle is missing.
	 */
	boolean isFormatTreeCollapsed(Rectangle formatRect) {
		if ((formatColumnTree == null) || (formatRect == null)) {
			return false;
		}
		TreePath path = formatColumnTree.getPathForLocation(formatRect.x,
				formatRect.y);
		Object o = path.getLastPathComponent();
		return !(o instanceof StructuredFieldModel);
	}

	/**
	 * Rebuilds the table for the current definition-tree selection. Nothing happens when there is
	 * no selection.
	 */
	void updateTableAfterFormatFieldDeletion() {
		if (defTree == null) {
			return;
		}
		TreePath path = defTree.getSelectionPath();
		if (path == null) {
			return;
		}
		updateTable((ClientModel) path.getLastPathComponent());
	}

	boolean isStructuredFieldPathChanged() {
		return defTreeModel.isStructuredFieldPathChanged();
	}

	/**
	 * Dispatches on the kind of node to the subclass builders. Fields go through updateFieldTable,
	 * which picks the structured or the format table from the field's container. Both panes must
	 * exist or nothing is built, and column widths are resized after every build.
	 */
	void updateTable(ClientModel model) {
		if (model == null) {
			return;
		}
		if (structuredTablePane == null) {
			return;
		}
		if (formatTablePane == null) {
			return;
		}
		if (model instanceof StructuredFieldModel) {
			StructuredFieldModel field = (StructuredFieldModel) model;
			updateFieldTable(field);
		} else if (model instanceof StructuredRecordModel) {
			StructuredRecordModel record = (StructuredRecordModel) model;
			updateStructuredTable(record);
		} else if (model instanceof StructuredGroupModel) {
			StructuredGroupModel group = (StructuredGroupModel) model;
			updateStructuredTable(group);
		} else if (model instanceof StructuredRootModel) {
			StructuredRootModel root = (StructuredRootModel) model;
			updateStructuredTable(root);
		} else if (model instanceof FormatRootModel) {
			FormatRootModel root = (FormatRootModel) model;
			updateFormatRootTable(root);
		}
		adjustColumnPreferredWidths();
	}

	/**
	 * Sizes each column to its widest rendered cell or to its header, whichever is wider. Example:
	 * cells 40 and 55 pixels wide under a 60-pixel header give 60 plus 10, so 70. Cells are
	 * rendered unselected and unfocused, so selection styling does not affect the widths.
	 */
	private void adjustColumnPreferredWidths() {
		if (currentTable == null) {
			return;
		}

		int colCount = currentTable.getColumnCount();
		int rowCount = currentTable.getRowCount();
		TableColumnModel columnModel = currentTable.getColumnModel();

		for (int col = 0; col < colCount; col++) {

			int maxWidth = 0;

			for (int row = 0; row < rowCount; row++) {
				TableCellRenderer renderer = currentTable.getCellRenderer(row,
						col);
				Object value = currentTable.getValueAt(row, col);
				Component comp = renderer.getTableCellRendererComponent(
						currentTable, value, false, false, row, col);
				maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
			}

			TableColumn column = columnModel.getColumn(col);
			// A column without its own header renderer falls back to the table header's default,
			// so each header is measured with the renderer that paints it.
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			if (headerRenderer == null) {
				headerRenderer = currentTable.getTableHeader()
						.getDefaultRenderer();
			}
			Object headerValue = column.getHeaderValue();
			Component headerComp = headerRenderer
					.getTableCellRendererComponent(currentTable, headerValue,
							false, false, 0, col);
			maxWidth = Math.max(maxWidth, headerComp.getPreferredSize().width);

			// column명 안 잘리도록 10 해줌.
			column.setPreferredWidth(maxWidth + 10);
		}
	}

	/**
	 * Shows the selected definition node in the wizard: write mode shows its absolute path, read
	 * mode its name. The label text comes from a separate message key for each kind of node, and
	 * other node types leave the wizard unchanged.
	 */
	void changeStructuredTextField(ClientModel model) {
		if (wizard == null) {
			return;
		}
		if (model instanceof StructuredFieldModel) {
			StructuredFieldModel fieldModel = (StructuredFieldModel) model;
			wizard.changeStructuredTextField(
					isWriteOperation() ? fieldModel.getAbsolutePath()
							: fieldModel.getName(), true);
			wizard
					.changeStructuredTextLabel(isWriteOperation() ? Messages
							.getString("AbstractMediator.0") : Messages
							.getString("AbstractMediator.1"));
		} else if (model instanceof StructuredRecordModel) {
			StructuredRecordModel recordModel = (StructuredRecordModel) model;
			wizard.changeStructuredTextField(
					isWriteOperation() ? recordModel.getAbsolutePath()
							: recordModel.getName(), true);
			wizard
					.changeStructuredTextLabel(isWriteOperation() ? Messages
							.getString("AbstractMediator.2") : Messages
							.getString("AbstractMediator.3"));
		} else if (model instanceof StructuredGroupModel) {
			StructuredGroupModel groupModel = (StructuredGroupModel) model;
			wizard.changeStructuredTextField(
					isWriteOperation() ? groupModel.getAbsolutePath()
							: groupModel.getName(), true);
			wizard
					.changeStructuredTextLabel(isWriteOperation() ? Messages
							.getString("AbstractMediator.4") : Messages
							.getString("AbstractMediator.5"));
		} else if (model instanceof StructuredRootModel) {
			StructuredRootModel rootModel = (StructuredRootModel) model;
			wizard.changeStructuredTextField(
					isWriteOperation() ? rootModel.getAbsolutePath()
							: rootModel.getName(), true);
			wizard
					.changeStructuredTextLabel(isWriteOperation() ? Messages
							.getString("AbstractMediator.6") : Messages
							.getString("AbstractMediator.7"));
		}
	}

	/**
	 * Only fixed-length text uses start points. A format-side change in write mode recomputes
	 * every record collected through addDisposeFieldParent. Otherwise the given parent is
	 * recomputed; with no parent given, the container of the selected definition field is used,
	 * and nothing is done when the selection is absent or is not a field.
	 */
	void refreshStartPoint(ClientContainerModel parent, ClientModel child,
			boolean isAdd, boolean isFormat) {
		if (!isFixedLength()) {
			return;
		}
		if (isFormat && isWriteOperation()) {
			StructuredRecordModel[] records = defTree
					.getDisposeFieldParentRecords();
			for (StructuredRecordModel record : records) {
				refreshFieldStartPoint(record, -1);
			}
		} else {
			if (parent == null) {
				final TreePath selectionPath = defTree.getSelectionPath();
				if (selectionPath == null) {
					return;
				}
				ClientModel model = (ClientModel) selectionPath
						.getLastPathComponent();
				if (!(model instanceof StructuredFieldModel)) {
					return;
				}
				parent = model.getContainer();
				child = model;
			}

			int currentIndex = parent.indexOf(child);
			refreshFieldStartPoint(parent, currentIndex);
		}
	}

	void addDisposeFieldParent(StructuredRecordModel record) {
		defTree.addDisposeFieldParent(record);
	}

	/**
	 * Removes link lines before disposing the node: a field drops its own line, a record drops the
	 * line of each direct field, and a group drops the lines of each field in each direct record.
	 * Any failure is shown in an error dialog on the tree of the side being edited rather than
	 * propagating.
	 */
	void dispose(ClientModel model, boolean isFormat) {
		try {
			if (model instanceof StructuredFieldModel) {
				final StructuredFieldModel field = (StructuredFieldModel) model;
				linkLineManager.disposeLinkLine(field, isFormat,
						isWriteOperation());
			} else if (model instanceof StructuredRecordModel) {
				final StructuredRecordModel record = (StructuredRecordModel) model;
				disposelinkLines(record, isFormat);
			} else if (model instanceof StructuredGroupModel) {
				final StructuredGroupModel group = (StructuredGroupModel) model;
				final StructuredRecordModel[] records = group
						.getChildren(StructuredRecordModel.class);
				for (StructuredRecordModel record : records) {
					if (record != null) {
						disposelinkLines(record, isFormat);
					}
				}
			}
			model.dispose();

			// A deletion on the definition side in write mode repaints the format tree, where the
			// link sources are located.
			if (!isFormat && isWriteOperation()) {
				formatColumnTree.repaint();
			}
		} catch (Exception e) {
			ErrorDialogUtil
					.showDialog(isFormat ? formatColumnTree : defTree, Messages
							.getString("AbstractMediator.8"), Messages
							.getString("AbstractMediator.9"), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Only direct field children are visited, and a null children array ends the method early.
	 */
	void disposelinkLines(StructuredRecordModel record, boolean isFormat)
			throws Exception {
		StructuredFieldModel[] fields = record
				.getChildren(StructuredFieldModel.class);
		if (fields == null) {
			return;
		}
		for (StructuredFieldModel field : fields) {
			linkLineManager.disposeLinkLine(field, isFormat,
					isWriteOperation());
		}
	}

	void dispose(boolean isFormat) {
		if (isFormat) {
			formatColumnTree.dispose(null, true);
		} else {
			defTree.dispose(null, false);
		}
	}

	/**
	 * Moves every selected definition-tree path into the format root at toIndex. Without a format
	 * tree model nothing moves.
	 */
	void moveTo() {
		TreePath[] movedPath = defTree.getSelectionPaths();
		if (formatColumnTreeModel != null) {
			FormatRootModel root = (FormatRootModel) formatColumnTreeModel
					.getRoot();
			TreePath toContainer = new TreePath(root.getPath());
			formatColumnTreeModel.moveTo(movedPath, toContainer, toIndex);
		}
	}

	/**
	 * A group's container is cast to the structured root, so groups are expected to sit directly
	 * under the root. Records and definition fields open defTree dialogs, while a format field
	 * opens the format tree's dialog.
	 */
	void edit(boolean isFormat) {
		TreePath path = null;
		if (isFormat) {
			path = formatColumnTree.getSelectionPath();
		} else {
			path = defTree.getSelectionPath();
		}
		if (path == null) {
			return;
		}
		Object selected = path.getLastPathComponent();
		ClientModel model = (ClientModel) selected;
		if (model instanceof StructuredGroupModel) {
			StructuredGroupModel group = (StructuredGroupModel) model;
			StructuredRootModel root = (StructuredRootModel) group
					.getContainer();
			defTree.showGroupDialog(root, group, false);
		} else if (model instanceof StructuredRecordModel) {
			StructuredRecordModel record = (StructuredRecordModel) model;
			defTree.showRecordDialog(record.getContainer(), record, false);
		} else if (model instanceof StructuredFieldModel) {
			StructuredFieldModel field = (StructuredFieldModel) model;
			ClientContainerModel container = field.getContainer();
			if (isFormat) {
				formatColumnTree.showFieldDialog(container, field, false, true);
			} else {
				defTree.showFieldDialog(container, field, false, false);
			}
		}
	}

	/**
	 * Acts only in write mode. With no selection the container is the node at row 0; a selected
	 * root gives the root, and a selected field gives its container. A new format field, wired to
	 * the format listener, goes to the field dialog only when that container is the format root.
	 */
	void add() {
		if (isWriteOperation()) {
			TreePath path = formatColumnTree.getSelectionPath();
			ClientContainerModel container = null;
			if (path == null) {
				TreePath rootPath = formatColumnTree.getPathForRow(0);
				if (rootPath == null) {
					return;
				}
				container = (ClientContainerModel) rootPath
						.getLastPathComponent();
			} else {
				ClientModel selectedModel = (ClientModel) path
						.getLastPathComponent();
				if (selectedModel instanceof FormatRootModel) {
					container = (ClientContainerModel) selectedModel;
				} else if (selectedModel instanceof StructuredFieldModel) {
					container = selectedModel.getContainer();
				}
			}
			if (container instanceof FormatRootModel) {
				StructuredFieldModel field = createFieldModel(getTextType(),
						true);
				formatColumnTree
						.showFieldDialog(container, field, true, true);
			}
		}
	}

	/**
	 * Only defTree is checked for null, so formatColumnTree must be set whenever defTree is.
	 */
	void repaintTree() {
		if (defTree == null) {
			return;
		}
		defTree.repaint();
		formatColumnTree.repaint();
	}

	/**
	 * Copies new absolute paths from changed definition fields onto the visible format fields that
	 * share their link ID; fields without a link ID are skipped. In read mode the format root row
	 * is then selected and the format text field refreshed.
	 */
	void updateStructuredFieldpath(StructuredFieldModel[] structuredFields) {
		if ((structuredFields == null) || (structuredFields.length < 1)) {
			return;
		}
		if (formatColumnTree == null) {
			return;
		}
		// update formatmodels(changed structured model path).
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath formatPath = formatColumnTree.getPathForRow(i);
			ClientModel model = (ClientModel) formatPath
					.getLastPathComponent();
			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel formatField = (StructuredFieldModel) model;
				String formatFieldLinkID = formatField.getLinkID();
				if (formatFieldLinkID != null) {
					for (StructuredFieldModel structuredField : structuredFields) {
						String structuredLinkID = structuredField.getLinkID();
						if (structuredLinkID != null
								&& formatFieldLinkID.equals(structuredLinkID)) {
							String newPath = structuredField.getAbsolutePath();
							formatField.setStructuredFieldPath(newPath);
						}
					}
				}
			}
		}

		if (!isWriteOperation()) {
			TreePath formatRootPath = formatColumnTree.getPathForRow(0);
			formatColumnTree.setSelectionPath(formatRootPath);
			changeFormatTextField((ClientModel) formatRootPath
					.getLastPathComponent());
		}
	}

	/**
	 * Searches only the root's direct field children. setName renames those whose structured path
	 * equals oldPath and refreshes the format table.
	 */
	void updateFormatFieldName(String oldName, String newName,
			String oldPath) {
		if (formatColumnTreeModel == null) {
			return;
		}
		Object rootObj = formatColumnTreeModel.getRoot();
		if (rootObj instanceof FormatRootModel) {
			FormatRootModel root = (FormatRootModel) rootObj;
			StructuredFieldModel[] fields = root
					.getChildren(StructuredFieldModel.class);
			if (fields.length > 0) {
				for (StructuredFieldModel field : fields) {
					setName(field, newName, oldPath);
				}
			}
		}
	}

	/**
	 * Matches by structured path in the same way for a type change, but does not refresh the
	 * table.
	 */
	void updateFormatFieldType(FieldTypes type, String path) {
		if (formatColumnTreeModel == null) {
			return;
		}
		Object root = formatColumnTreeModel.getRoot();
		if (root instanceof FormatRootModel) {
			FormatRootModel rootModel = (FormatRootModel) root;
			StructuredFieldModel[] fields = rootModel
					.getChildren(StructuredFieldModel.class);
			setType(fields, type, path);
		}
	}

	void setFieldList(List<StructuredFieldModel> addedFieldList) {
		this.addedFieldList = addedFieldList;
	}

	void setToIndex(int toIndex) {
		this.toIndex = toIndex;
	}

	/**
	 * Moves each selected format field up one row. Indices are sorted ascending and moved from the
	 * top down, so no move shifts a field still waiting: with selections at 2 and 3, field 2 goes
	 * to 1, then field 3 goes to 2. If the lowest index is 0 nothing moves. The selection is
	 * restored afterwards.
	 */
	void upField() {
		TreePath[] selectedPath = formatColumnTree.getSelectionPaths();

		if ((selectedPath == null) || (selectedPath.length < 0)) {
			return;
		}

		// The first path's parent stands for all selections. A selected root has no parent, so
		// nothing moves.
		Object parent = getFormatTreeRoot(selectedPath[0]);
		if (parent instanceof FormatRootModel) {
			FormatRootModel root = (FormatRootModel) parent;
			Map treePathMap = new HashMap();
			int[] keyIndexArray = new int[selectedPath.length];
			int count = 0;
			for (TreePath path : selectedPath) {
				Object selected = path.getLastPathComponent();
				ClientModel selectedModel = (ClientModel) selected;
				int index = root.indexOf(selectedModel);
				treePathMap.put(index, path);
				keyIndexArray[count] = index;
				count++;
			}
			StructuredTextUtil.ascendingSort(keyIndexArray);
			movingUp(treePathMap, root, keyIndexArray);
		}

		selectMovedPath(selectedPath);
	}

	/**
	 * Mirrors upField. Moves run from the highest index downward so the lower fields' indices stay
	 * valid, and nothing moves when the highest selected field is already last.
	 */
	void downField() {
		TreePath[] selectedPath = formatColumnTree.getSelectionPaths();

		if ((selectedPath == null) || (selectedPath.length < 0)) {
			return;
		}
		Object parent = getFormatTreeRoot(selectedPath[0]);

		if (parent instanceof FormatRootModel) {
			FormatRootModel root = (FormatRootModel) parent;
			Map treePathMap = new HashMap();
			int[] keyIndexArray = new int[selectedPath.length];
			int count = 0;
			for (TreePath path : selectedPath) {
				Object selected = path.getLastPathComponent();
				ClientModel selectedModel = (ClientModel) selected;
				int index = root.indexOf(selectedModel);
				treePathMap.put(index, path);
				keyIndexArray[count] = index;
				count++;
			}
			StructuredTextUtil.ascendingSort(keyIndexArray);
			movingDown(treePathMap, root, keyIndexArray);
		}

		selectMovedPath(selectedPath);
	}

	void selectMovedPath(TreePath[] movedPath) {
		formatColumnTree.setSelectMovedTreePath(movedPath);
	}

	void initFormatColumnTreeLocation() {
		formatColumnTree.setLocation(0, 0);
	}

	/**
	 * Builds the tree path from the model's own path, so the model must belong to the tree of the
	 * chosen side.
	 */
	void setSelectedFieldPath(ClientModel model, boolean isFormat) {
		if (isFormat) {
			if (formatColumnTree != null) {
				TreePath selectPath = new TreePath(model.getPath());
				formatColumnTree.setSelectionPath(selectPath);
			}
		} else {
			if (defTree != null) {
				TreePath selectPath = new TreePath(model.getPath());
				defTree.setSelectionPath(selectPath);
			}
		}
	}

	/**
	 * Selects the format partner of a definition field. Write mode matches by link ID and skips
	 * fields that are fixed-attr or have no link ID; read mode matches by name. Only visible rows
	 * are searched, and the first match is selected.
	 */
	void selectFormatField(ClientModel selectedModel) {
		if (selectedModel instanceof StructuredFieldModel) {
			StructuredFieldModel structuredField = (StructuredFieldModel) selectedModel;

			if (isWriteOperation()) {

				if (structuredField.isFixedAttr()) {
					return;
				}
				String linkTargetID = structuredField.getLinkID();
				if (linkTargetID == null) {
					return;
				}
				if (formatColumnTree == null) {
					return;
				}
				int length = formatColumnTree.getRowCount();
				for (int i = 0; i < length; i++) {
					TreePath sourcePath = formatColumnTree.getPathForRow(i);
					ClientModel model = (ClientModel) sourcePath
							.getLastPathComponent();
					if (model instanceof StructuredFieldModel) {
						StructuredFieldModel sourceField = (StructuredFieldModel) model;
						String linkSourceID = sourceField.getLinkID();
						if (linkTargetID.equals(linkSourceID)) {
							formatColumnTree.setSelectionPath(new TreePath(
									sourceField.getPath()));
							return;
						}
					}
				}
			} else {
				if (formatColumnTree == null) {
					return;
				}
				final String targetFieldName = structuredField.getName();
				int length = formatColumnTree.getRowCount();
				for (int i = 0; i < length; i++) {
					TreePath sourcePath = formatColumnTree.getPathForRow(i);
					ClientModel model = (ClientModel) sourcePath
							.getLastPathComponent();
					if (model instanceof StructuredFieldModel) {
						StructuredFieldModel formatField = (StructuredFieldModel) model;
						if (formatField.getName().equals(targetFieldName)) {
							formatColumnTree.setSelectionPath(new TreePath(
									formatField.getPath()));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Works in the reverse direction. Write mode matches the format field's link ID; read mode
	 * compares its structured path with each visible definition field's structured path.
	 */
	void selectStructuredField(ClientModel selectedModel) {
		if (selectedModel instanceof StructuredFieldModel) {
			StructuredFieldModel formatField = (StructuredFieldModel) selectedModel;

			if (isWriteOperation()) {
				String linkSourceID = formatField.getLinkID();
				if (linkSourceID == null) {
					return;
				}
				if (defTree == null) {
					return;
				}
				int length = defTree.getRowCount();
				for (int i = 0; i < length; i++) {
					TreePath sourcePath = defTree.getPathForRow(i);
					ClientModel model = (ClientModel) sourcePath
							.getLastPathComponent();
					if (model instanceof StructuredFieldModel) {
						StructuredFieldModel structuredField = (StructuredFieldModel) model;
						String linkTargetID = structuredField.getLinkID();
						if (linkSourceID.equals(linkTargetID)) {
							defTree.setSelectionPath(new TreePath(
									structuredField.getPath()));
							return;
						}
					}
				}
			} else {
				if (defTree == null) {
					return;
				}
				String structuredPath = formatField.getStructuredFieldPath();
				int length = defTree.getRowCount();
				for (int i = 0; i < length; i++) {
					TreePath sourcePath = defTree.getPathForRow(i);
					ClientModel model = (ClientModel) sourcePath
							.getLastPathComponent();
					if (model instanceof StructuredFieldModel) {
						StructuredFieldModel structuredField = (StructuredFieldModel) model;
						if (structuredField.getStructuredFieldPath().equals(
								structuredPath)) {
							defTree.setSelectionPath(new TreePath(
									structuredField.getPath()));
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * Write mode shows a format field's name, or the root's name, with a matching label. Read mode
	 * shows the field's structured path, or empty text for the root.
	 */
	void changeFormatTextField(ClientModel model) {
		if (wizard == null) {
			return;
		}
		if (model instanceof StructuredFieldModel) {
			StructuredFieldModel field = (StructuredFieldModel) model;
			if (isWriteOperation()) {
				wizard.changeFormatTextLabel(Messages
						.getString("AbstractMediator.10"));
				wizard.changeFormatTextField(field.getName());
			} else {
				wizard.changeFormatTextField(field.getStructuredFieldPath());
			}
		} else if (model instanceof FormatRootModel) {
			if (isWriteOperation()) {
				FormatRootModel root = (FormatRootModel) model;
				wizard.changeFormatTextField(root.getName());
				wizard.changeFormatTextLabel(Messages
						.getString("AbstractMediator.11"));
			} else {
				wizard.changeFormatTextField("");
			}
		}
	}

	/**
	 * Lays fields end to end from 0 in child order, skipping children that are not fields.
	 * Example: lengths 4, 6 and 3 give start points 0, 4 and 10.
	 */
	void refreshFieldStartPoint(ClientContainerModel parent, int currentIndex) {
		ClientModel[] children = parent.getChildren();
		int startPoint = 0;
		int count = 0;
		for (ClientModel c : children) {
			if (c instanceof StructuredFieldModel) {
				StructuredFieldModel field = (StructuredFieldModel) c;
				field.setStartPoint(startPoint);
				startPoint += field.getLength();
				count++;
			}
		}
	}

	/**
	 * Lets fields created elsewhere report to the same side-specific handler as the fields made by
	 * createFieldModel.
	 */
	FieldValueChangeListener getFieldValueChangeListenerImpl(boolean isFormat) {
		return isFormat ? formatFieldValueChangeListener
				: structuredFieldValueChangeListener;
	}

	/**
	 * Stops at the first index at or below 0; because indices arrive in ascending order, that can
	 * only be the first index. Each move inserts the field at its index minus one under the root.
	 */
	private void movingUp(Map treePathMap, FormatRootModel root,
			int[] keyIndexArray) {
		TreePath toPath = new TreePath(root.getPath());
		for (int keyIndex : keyIndexArray) {
			if (keyIndex <= 0) {
				return;
			}
			TreePath movedPath = (TreePath) treePathMap.get(keyIndex);
			formatColumnTreeModel.moveTo(new TreePath[] { movedPath }, toPath,
					keyIndex - 1);
		}
	}

	/**
	 * max is reread on each pass from the root's current children. The loop stops when an index is
	 * already last, and descending order means the highest index is checked first. Example: with
	 * five children, the field at 1 is inserted at 3, landing after the field that was at 2.
	 */
	private void movingDown(Map treePathMap, FormatRootModel root,
			int[] keyIndexArray) {
		TreePath toPath = new TreePath(root.getPath());
		for (int i = keyIndexArray.length - 1; i >= 0; i--) {
			final int max = root.getChildren().length - 1;
			if ((keyIndexArray[i] < 0) || (max <= keyIndexArray[i])) {
				return;
			}

			TreePath movedPath = (TreePath) treePathMap.get(keyIndexArray[i]);
			// moveTo takes the index before the field is removed, so one row down is index + 2.
			formatColumnTreeModel.moveTo(new TreePath[] { movedPath }, toPath,
					keyIndexArray[i] + 2);
		}
	}

	/**
	 * Returns null for a path with no parent, such as the root itself.
	 */
	private Object getFormatTreeRoot(TreePath selectedPath) {
		TreePath parentTreePath = selectedPath.getParentPath();
		if (parentTreePath != null) {
			return parentTreePath.getLastPathComponent();
		}
		return null;
	}

	/**
	 * A field under a record gets the structured table, a field under the format root gets the
	 * format table, and any other container builds nothing.
	 */
	private void updateFieldTable(StructuredFieldModel field) {
		final ClientModel parent = field.getContainer();
		if (parent instanceof StructuredRecordModel) {
			updateStructuredTable(field);
		} else if (parent instanceof FormatRootModel) {
			updateFormatFieldTable(field);
		}
	}

	/**
	 * Used after a format field is renamed, to rebuild whatever the format tree currently shows:
	 * the root table or that field's table.
	 */
	private void updateFormatTable(ClientModel current,
			StructuredFieldModel field) {
		if (current instanceof FormatRootModel) {
			FormatRootModel root = (FormatRootModel) current;
			updateFormatRootTable(root);
		} else if (current instanceof StructuredRecordModel) {
			updateFormatFieldTable(field);
		} else if (current instanceof StructuredFieldModel) {
			updateFormatFieldTable(field);
		}
	}

	/**
	 * Builders for each kind of node. updateTable and updateFieldTable choose among them, and
	 * adjustColumnPreferredWidths runs right after.
	 */
	abstract void updateStructuredTable(StructuredRootModel root);

	abstract void updateStructuredTable(StructuredGroupModel group);

	abstract void updateStructuredTable(StructuredRecordModel record);

	abstract void updateStructuredTable(StructuredFieldModel field);

	abstract void updateFormatRootTable(FormatRootModel root);

	abstract void updateFormatFieldTable(StructuredFieldModel field);

	/**
	 * Only tables that implement Disposable are disposed, and any failure appears in an error
	 * dialog.
	 */
	protected void disposeCurrentTable() {
		if (currentTable instanceof Disposable) {
			try {
				((Disposable) currentTable).dispose();
			} catch (Exception e) {
				ErrorDialogUtil.showDialog(currentTable, Messages
						.getString("AbstractMediator.13"), Messages
						.getString("AbstractMediator.14"), e);
			}
		}
	}

	/**
	 * Matches on the format field's stored structured path rather than its name, so that path must
	 * be non-null. The current format table is refreshed only when the tree has a current model.
	 */
	private void setName(StructuredFieldModel field, String newName,
			String oldPath) {
		if (field == null) {
			return;
		}
		String currentPath = field.getStructuredFieldPath();
		if (currentPath.equals(oldPath)) {
			field.setName(newName);
			ClientModel current = formatColumnTree.getCurrentModel();
			if (current != null) {
				updateFormatTable(current, field);
			}
		}
	}

	private void setType(StructuredFieldModel[] fields, FieldTypes type,
			String path) {
		if (fields.length > 0) {
			for (StructuredFieldModel field : fields) {
				if (field != null) {
					String currentPath = field.getStructuredFieldPath();
					if (currentPath.equals(path)) {
						field.setType(type);
					}
				}
			}
		}
	}

	/**
	 * Copies a definition field's name and absolute path onto the visible format field that shares
	 * its link ID. The scan ends at the first null row path. In write mode it also ends at the
	 * first field row when the definition field is fixed-attr, and it ends at the first format
	 * field row where either link ID is null.
	 */
	protected void updateFormatFieldNamePath(TreePath parent,
			StructuredFieldModel field, FieldValueChangeEvent e) {
		if (formatColumnTree == null) {
			return;
		}
		int length = formatColumnTree.getRowCount();
		for (int i = 0; i < length; i++) {
			TreePath path = formatColumnTree.getPathForRow(i);
			if (path == null) {
				return;
			}
			ClientModel model = (ClientModel) path.getLastPathComponent();
			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel formatField = (StructuredFieldModel) model;
				if (isWriteOperation() && field.isFixedAttr()) {
					return;
				}
				String linkTargetID = field.getLinkID();
				String linkSourceID = formatField.getLinkID();
				if (linkTargetID == null || linkSourceID == null) {
					return;
				}
				if (linkTargetID.equals(linkSourceID)) {
					formatField.setName(field.getName());
					formatField.setStructuredFieldPath(field.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Routes each property event by its id to a handler with isFormat false. Length, padding,
	 * justification, scale, nibble and sign events reach their handlers only for fixed-length
	 * text, and unknown ids change nothing but still resize the columns.
	 */
	private class StructuredFieldValueChangeListenerImpl implements
			FieldValueChangeListener {

		public void fieldValueChanged(FieldValueChangeEvent e) {

			if ("name".equals(e.getId())) { //$NON-NLS-1$
				fieldNameChanged(e, false);
			} else if ("type".equals(e.getId())) { //$NON-NLS-1$
				fieldTypeChanged(e, false);
			} else if ("charset".equals(e.getId())) { //$NON-NLS-1$
				fieldCharsetChanged(e, false);
			} else if ("length".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					fieldLengthChanged(e, false);
				}
			} else if ("padding_mode".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					paddingModeChanged(e, false);
				}
			} else if ("padding".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					paddingChanged(e, false);
				}
			} else if ("justification".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					justificationChanged(e, false);
				}
			} else if ("tag".equals(e.getId())) { //$NON-NLS-1$
				tagChanged(e, false);
			} else if ("date_format".equals(e.getId())) { //$NON-NLS-1$
				dateFormatChanged(e, false);
			} else if ("scale".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					scaleChanged(e, false);
				}
			} else if ("zone_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					zoneNibbleChanged(e, false);
				}
			} else if ("plus_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					plusNibbleChanged(e, false);
				}
			} else if ("minus_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					minusNibbleChanged(e, false);
				}
			} else if ("sign_type".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					signTypeChanged(e, false);
				}
			}
			// Columns are resized after every event, because an edited value can widen a cell.
			adjustColumnPreferredWidths();
		}
	}

	/**
	 * Runs the same dispatch for format-side fields, passing isFormat true.
	 */
	private class FormatFieldValueChangeListenerImpl implements
			FieldValueChangeListener {

		public void fieldValueChanged(FieldValueChangeEvent e) {

			if ("name".equals(e.getId())) { //$NON-NLS-1$
				fieldNameChanged(e, true);
			} else if ("type".equals(e.getId())) { //$NON-NLS-1$
				fieldTypeChanged(e, true);
			} else if ("charset".equals(e.getId())) { //$NON-NLS-1$
				fieldCharsetChanged(e, true);
			} else if ("length".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					fieldLengthChanged(e, true);
				}
			} else if ("padding_mode".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					paddingModeChanged(e, true);
				}
			} else if ("padding".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					paddingChanged(e, true);
				}
			} else if ("justification".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					justificationChanged(e, true);
				}
			} else if ("tag".equals(e.getId())) { //$NON-NLS-1$
				tagChanged(e, true);
			} else if ("date_format".equals(e.getId())) { //$NON-NLS-1$
				dateFormatChanged(e, true);
			} else if ("scale".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					scaleChanged(e, true);
				}
			} else if ("zone_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					zoneNibbleChanged(e, true);
				}
			} else if ("plus_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					plusNibbleChanged(e, true);
				}
			} else if ("minus_nibble".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					minusNibbleChanged(e, true);
				}
			} else if ("sign_type".equals(e.getId())) { //$NON-NLS-1$
				if (isFixedLength()) {
					signTypeChanged(e, true);
				}
			}
			adjustColumnPreferredWidths();
		}
	}

	/**
	 * Called only from the two listeners; isFormat tells the implementation which tree the changed
	 * field belongs to.
	 */
	abstract void fieldNameChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void signTypeChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void minusNibbleChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void plusNibbleChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void zoneNibbleChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void scaleChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void dateFormatChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void tagChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void justificationChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void paddingChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void paddingModeChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void fieldLengthChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void fieldTypeChanged(FieldValueChangeEvent e, boolean isFormat);

	abstract void fieldCharsetChanged(FieldValueChangeEvent e, boolean isFormat);

}
