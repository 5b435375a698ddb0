/*
 * Handles drag-and-drop and cut-and-paste moves in the structured definition tree, where a root
 * holds groups and records, groups hold records, and records hold fields. canMoveTo vets a drop,
 * and moveTo then dispatches on the target type to moveToRoot, moveToGroup or moveToFieldsParent.
 * Each of these detaches a node with dispose (adjusting the insert index), renames it to be unique
 * in the target, inserts it and reattaches its children. Moved fields collect in
 * pathChangedFieldsList, which moveTo hands to the mediator and clears after the move. The model
 * registers itself with the mediator on construction so the mediator can call back into it.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

public class StructuredDefTreeModel extends StructuredTreeModel {

    private final Mediator mediator;

    /**
     * Fields whose paths changed during the current move; addMovedField fills it and moveTo drains
     * it after each move.
     */
    private final List<StructuredFieldModel> pathChangedFieldsList = new ArrayList<StructuredFieldModel>();

    private ExceptionHandler exceptionHandler;

    /**
     * Rebuilt by each move into a record with one slot per source path; slots for paths that were
     * not moved stay null.
     */
    private TreePath[] targetPath;

    /**
     * Set by moveFields and moveToFieldsParent; moveTo reads it to decide whether to send
     * pathChangedFieldsList to the mediator.
     */
    private boolean isStructuredFieldPathChanged;

    public StructuredDefTreeModel(StructuredRootModel rootModel, Mediator mediator) {
        super(rootModel);
        this.mediator = mediator;
        mediator.registerStructuredDefinitionTreeModel(this);
    }

    public void setExceptionHandler(ExceptionHandler handler) {
        this.exceptionHandler = handler;
    }

    /**
     * Any selection may be dragged, because all checks are made in canMoveTo against the drop
     * target.
     */
    public Status canMove(TreePath[] path) {
        // 不正チェックは不要
        return Status.STATUS_OK;
    }

    /**
     * A drop is allowed only onto a container. When the mediator is not in a write operation, a
     * selection whose first node sits directly in a FormatRootModel is refused. If any source
     * already lives in a container whose path string equals the target's, the whole drop is
     * accepted at once as a reorder. Otherwise each source name must be free in the target, and
     * the first clash yields an error status.
     */
    public Status canMoveTo(TreePath[] orgPaths, TreePath toPath, int toIndex) {
        Object to = toPath.getLastPathComponent();
        if (!(to instanceof ClientContainerModel)) {
            return Status.STATUS_NOT_SUPPORTED;
        }
        if (orgPaths != null && orgPaths.length > 0) {
            ClientModel model = (ClientModel) orgPaths[0].getLastPathComponent();
            if (!mediator.isWriteOperation() && (model.getContainer() instanceof FormatRootModel)) {
                return Status.STATUS_NOT_SUPPORTED;
            }
        }

        ClientContainerModel toContainer = (ClientContainerModel) toPath.getLastPathComponent();

        for (TreePath orgPath : orgPaths) {
            Object orgChild = orgPath.getLastPathComponent();
            if (orgChild instanceof ClientModel) {
                ClientModel model = (ClientModel) orgChild;

                ClientContainerModel container = model.getContainer();
                if (container != null) {
                    String targetPathStr = ClientModelUtil.getPathString(toContainer);
                    String originalPathStr = ClientModelUtil.getPathString(container);
                    if (targetPathStr.equals(originalPathStr)) {
                        return Status.STATUS_OK;
                    }
                }
            }

            // isValidName throws IllegalStateException when the source is not a NamedClientModel.
            if (!isValidName(toContainer, orgChild, orgPath)) {
                return new Status(Status.ERROR, Messages.getString("StructuredDefTreeModel.0")); //$NON-NLS-1$
            }
        }
        return Status.STATUS_OK;
    }

    /**
     * A null or non-container target returns before anything happens, including the repaint. A
     * failure during a move is reported through the exception handler, and the path update and
     * repaint still run afterwards.
     */
    public void moveTo(TreePath[] fromPaths, TreePath toPath, int toIndex) {
        // 以下の順でtoがなければ、処理しない
        if (toPath == null)
            return;

        Object to = toPath.getLastPathComponent();
        if (!(to instanceof ClientContainerModel))
            return;

        try {
            // Each target type has its own rules: the root accepts groups and records, a group
            // accepts records, and a record accepts fields.
            if (to instanceof StructuredRootModel) {
                moveToRoot(fromPaths, to, toIndex);
            } else if (to instanceof StructuredGroupModel) {
                moveToGroup(fromPaths, to, toIndex);
            } else if (to instanceof StructuredRecordModel) {
                StructuredRecordModel model = (StructuredRecordModel) to;
                moveToFieldsParent(fromPaths, to, toIndex);
            }
        } catch (Exception ex) {
            exceptionHandler.error(Messages.getString("StructuredDefTreeModel.1"), //$NON-NLS-1$
                    Messages.getString("StructuredDefTreeModel.2"), ex); //$NON-NLS-1$
        }

        if (isStructuredFieldPathChanged()) {
            // Hands over a copy of the list and then clears it, so the next move starts empty.
            mediator.updateStructuredFieldpath(pathChangedFieldsList.toArray(new StructuredFieldModel[0]));
            pathChangedFieldsList.clear();
        }
        mediator.repaintTree();
    }

    /**
     * @return the isStructuredFieldPathChanged
     */
    boolean isStructuredFieldPathChanged() {
        return isStructuredFieldPathChanged;
    }

    /**
     * Returns false when the target already has a child with the source's name, because the move
     * would clash.
     */
    private boolean isValidName(ClientContainerModel cModel, Object obj, TreePath orgPath) {
        if (obj instanceof NamedClientModel) {
            NamedClientModel model = (NamedClientModel) orgPath.getLastPathComponent();
            if (ClientModelUtil.getChildByName(cModel, model.getName()) != null) {
                return false;
            } else {
                return true;
            }
        }

        throw new IllegalStateException("ClientModel is not a " + NamedClientModel.class + ". object=" + obj); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Snapshots each record's fields before the records are disposed, so moveRecordsInRoot can
     * reattach them; every entry in models must be a StructuredRecordModel or the cast fails.
     */
    private Map<ClientModel, ClientModel[]> getFieldsMap(ClientModel[] models) {
        // key=record, value=field
        Map<ClientModel, ClientModel[]> recordFieldMap = new HashMap<ClientModel, ClientModel[]>();
        for (ClientModel record : models) {
            StructuredRecordModel originalModel = (StructuredRecordModel) record;
            ClientModel[] originalFields = originalModel.getChildren();
            recordFieldMap.put(originalModel, originalFields);
        }
        return recordFieldMap;
    }

    // ///////////////////////////
    // For Move Operation
    private void moveToRoot(TreePath[] fromPaths, Object to, int toIndex) throws Exception {
        // A field in the selection ends the whole loop, so later paths are not moved.
        if (fromPaths == null)
            return;

        // 移動時に子があれば、子も移動する。
        for (int i = 0, n = fromPaths.length; i < n; i++) {
            Object from = fromPaths[i].getLastPathComponent();
            StructuredRootModel toContainer = (StructuredRootModel) to;
            ClientModel originalModel = (ClientModel) from;

            // For a group, its records and their fields are captured first. Then the group, its
            // records and their fields are disposed, the group is renamed and inserted at the
            // adjusted index, and the records and fields are put back under it in their old order.
            if (originalModel instanceof StructuredGroupModel) {
                StructuredGroupModel originalAsGroup = (StructuredGroupModel) originalModel;
                ClientModel[] originalChildren = originalAsGroup.getChildren();

                Map<ClientModel, ClientModel[]> recordFieldMap = getFieldsMap(originalChildren);

                // groupTo is toIndex adjusted for the group's removal when the group already sat
                // in the root.
                int groupTo = dispose(originalModel, toContainer, toIndex);

                // record 削除
                disposeRecordsInRoot(originalChildren, originalAsGroup);

                try {
                    ClientModelUtil.assignNewName(toContainer, originalAsGroup);
                    toContainer.add(groupTo, originalAsGroup);
                } catch (Exception e) {
                    // Any failure in renaming or inserting is rethrown as MovedModelException
                    // naming the group.
                    throw new MovedModelException(Messages.getString("StructuredDefTreeModel.5", //$NON-NLS-1$
                            new Object[] { originalAsGroup }));
                }

                // Reads the group back from the target at its new index before restoring its
                // children.
                StructuredGroupModel movedGroup = (StructuredGroupModel) toContainer.get(groupTo);
                ClientModel[] movedRecords = movedGroup.getChildren();
                // Records移動に関わるDS処理
                moveRecordsInRoot(movedGroup, originalChildren, recordFieldMap);
                mediator.setSelectedFieldPath(movedGroup, false);
            } else if ((originalModel instanceof StructuredRecordModel)) {
                // For a record, its fields are captured, then the record and its fields are
                // disposed, and the fields are reattached after the record is inserted.
                StructuredRecordModel originalRecord = (StructuredRecordModel) originalModel;
                ClientModel[] originalChildren = originalRecord.getChildren();
                int recordTo = dispose(originalModel, toContainer, toIndex);
                // field 削除
                disposeFields(originalRecord, originalChildren);
                try {
                    ClientModelUtil.assignNewName(toContainer, originalRecord);
                    toContainer.add(recordTo, originalRecord);
                } catch (Exception e) {
                    throw new MovedModelException(Messages.getString("StructuredDefTreeModel.6", //$NON-NLS-1$
                            new Object[] { originalRecord }));
                }
                StructuredRecordModel movedRecord = (StructuredRecordModel) toContainer.get(recordTo);
                moveFields(movedRecord, originalChildren);
                mediator.setSelectedFieldPath(movedRecord, false);
            } else if (originalModel instanceof StructuredFieldModel) {
                return;
            }
        }
    }

    /**
     * Moves records into a group; a group, a field or a null path in the selection ends the loop,
     * so later paths are skipped. Unlike moveToRoot, the fields are disposed before the record
     * itself.
     */
    private void moveToGroup(TreePath[] fromPaths, Object to, int toIndex) throws Exception {
        if (fromPaths == null)
            return;

        for (int i = 0, n = fromPaths.length, cnt = 0; i < n; i++) {
            ++cnt;
            if (fromPaths[i] == null)
                return;

            Object from = fromPaths[i].getLastPathComponent();
            StructuredGroupModel toContainer = (StructuredGroupModel) to;
            ClientModel model = (ClientModel) from;

            if (model instanceof StructuredGroupModel) {
                return;
            } else if ((model instanceof StructuredRecordModel)) {
                StructuredRecordModel recordModel = (StructuredRecordModel) model;
                // fieldsの取得
                ClientModel[] fields = recordModel.getChildren();
                // fieldsの削除
                disposeFields(recordModel, fields);

                int oldToIndex = dispose(recordModel, toContainer, toIndex);
                try {
                    // サイレントに名前付けなおす
                    ClientModelUtil.assignNewName(toContainer, recordModel);
                    toContainer.add(oldToIndex, recordModel);
                } catch (Exception e) {
                    throw e;
                }

                StructuredRecordModel movedModel = (StructuredRecordModel) toContainer.get(oldToIndex);
                moveFields(movedModel, fields);
                mediator.setSelectedFieldPath(movedModel, false);
            } else if (model instanceof StructuredFieldModel) {
                return;
            }
        }
    }

    /**
     * Walks the paths from last to first, and each field goes to the same toIndex ahead of the
     * ones already placed. For example, A and B dropped at index 2 from another record give B at
     * 2, then A at 2 and B at 3, keeping A before B. A group, a record or a null path ends the
     * loop.
     */
    private void moveToFieldsParent(TreePath[] fromPaths, Object obj, int toIndex) throws Exception {
        if (fromPaths == null)
            return;

        targetPath = new TreePath[fromPaths.length];
        StructuredFieldModel targetField = null;

        for (int i = fromPaths.length - 1; i > -1; i--) {
            if (fromPaths[i] == null)
                return;

            StructuredRecordModel toContainer = (StructuredRecordModel) obj;
            Object fromModel = fromPaths[i].getLastPathComponent();
            ClientModel model = (ClientModel) fromModel;
            if (model instanceof StructuredGroupModel) {
                return;
            } else if ((model instanceof StructuredRecordModel)) {
                return;
            } else if (model instanceof StructuredFieldModel) {
                targetField = moveToRecord(toContainer, model, toIndex);
                setStructuredFieldPathChanged(true);
                // Fields still in the format root, or marked fixed, are not queued for a path
                // update.
                if (!isFormatField(targetField) && !targetField.isFixedAttr())
                    addMovedField(targetField); // （CUT&PASTE + DnD)用

                targetPath[i] = new TreePath(targetField.getPath());
            }
        }
        // The loop runs down to index 0, so targetField is the node made for fromPaths[0]. It is
        // selected first, then the first source node is selected with the flag set, and the format
        // column tree location is reset.
        if (targetField != null) {
            mediator.setSelectedFieldPath(targetField, false); // Field型設定（FieldのTextArea)
            mediator.setSelectedFieldPath((ClientModel) fromPaths[0].getLastPathComponent(), true); // オリジナルTree行表示。行状態リセット。
            mediator.initFormatColumnTreeLocation();
        }
    }

    /**
     * Chooses by where the field currently sits: a field from another record is moved, and one
     * from anywhere else, such as the format root, is copied while the source stays. Any failure
     * becomes a MovedModelException naming the source.
     */
    private StructuredFieldModel moveToRecord(StructuredRecordModel toContainer, Object model, int toIndex)
            throws Exception {
        try {
            if (((ClientModel) model).getContainer() instanceof StructuredRecordModel) {
                return moveFromRecordToReocrd(toContainer, model, toIndex);
            } else {
                return moveFromFormatRootToRecord(toContainer, model, toIndex);
            }
        } catch (Exception e) {
            throw new MovedModelException(Messages.getString("StructuredDefTreeModel.7", new Object[] { model })); //$NON-NLS-1$
        }
    }

    /**
     * Detaches the field, renames it to be unique in the target, inserts it at the adjusted index
     * and asks the mediator to recompute start points in the target.
     */
    private StructuredFieldModel moveFromRecordToReocrd(StructuredRecordModel toContainer, Object model, int toIndex)
            throws Exception {
        StructuredFieldModel targetField = (StructuredFieldModel) model;

        toIndex = dispose(targetField, toContainer, toIndex);

        ClientModelUtil.assignNewName(toContainer, targetField);
        toContainer.add(toIndex, targetField);

        mediator.refreshStartPoint(toContainer, targetField, true, false);

        return targetField;
    }

    /**
     * Adds a deep copy to the record at toIndex with no renaming or index adjustment. It wires a
     * change listener to the copy and records a link from the source field to it, leaving the
     * source in place.
     */
    private StructuredFieldModel moveFromFormatRootToRecord(StructuredRecordModel toContainer, Object model, int toIndex)
            throws Exception {
        StructuredFieldModel sourceField = (StructuredFieldModel) model;
        StructuredFieldModel destModel = (StructuredFieldModel) sourceField.deepCopy();
        FieldValueChangeListener listener = mediator.getFieldValueChangeListenerImpl(false);
        destModel.addFieldValueChangeListener(listener);

        toContainer.add(toIndex, destModel);
        mediator.addFieldLink((StructuredFieldModel) model, destModel);
        mediator.refreshStartPoint(toContainer, destModel, true, true);
        return destModel;
    }

    // Returns toIndex adjusted for the removal of orgModel.
    private int dispose(ClientModel orgModel, ClientContainerModel toContainer, int toIndex) throws Exception {
        // Example: in a container [a, b, c, d], moving a (index 0) to toIndex 3 within the same
        // container leaves [b, c, d] and toIndex 2, so inserting gives [b, c, a, d], the spot the
        // user dropped on. Moves between different containers keep toIndex unchanged.
        try {
            ClientContainerModel container = orgModel.getContainer();
            if (container != null) {
                int orgIndex = container.indexOf(orgModel);
                // The index must be read before dispose removes the model from its container.
                orgModel.dispose();
                if (toContainer == container && orgIndex < toIndex) {
                    --toIndex;
                }
                // Removing a field changes the layout of the record it left, so the mediator
                // recomputes that record's start points.
                if (container instanceof StructuredRecordModel) {
                    StructuredRecordModel recordModel = (StructuredRecordModel) container;
                    mediator.refreshStartPoint(recordModel, orgModel, false, false);
                }
            } else {
                orgModel.dispose();
            }
            // Clears the disposed state so the same model object can be added to its new
            // container.
            orgModel.clearDisposeState();
            return toIndex;
        } catch (Exception e) {
            // Any failure while detaching is reported as DisposeFailedException naming the model.
            throw new DisposeFailedException(Messages.getString("StructuredDefTreeModel.8", //$NON-NLS-1$
                    new Object[] { orgModel }));
        }
    }

    /**
     * Puts the records back into the moved group at positions 0 to n-1 in their old order and
     * reattaches each record's fields from the snapshot in fieldsMap.
     */
    private void moveRecordsInRoot(StructuredGroupModel movedGroup, ClientModel[] orgRecords, Map fieldsMap)
            throws Exception {
        if (orgRecords.length > 0) {
            for (int j = 0, n = orgRecords.length; j < n; j++) {
                StructuredRecordModel orgRec = (StructuredRecordModel) orgRecords[j];
                try {
                    movedGroup.add(j, orgRec);
                    ClientModel[] orgFields = (ClientModel[]) fieldsMap.get(orgRec);
                    moveFields(orgRec, orgFields);
                } catch (Exception e) {
                    throw new MovedModelException(Messages.getString("StructuredDefTreeModel.9", //$NON-NLS-1$
                            new Object[] { orgRec }));
                }
            }
        }
    }

    /**
     * Disposes each record of the group and then its fields; the index given to dispose only feeds
     * its adjustment, whose result is not used here.
     */
    private void disposeRecordsInRoot(ClientModel[] orgRecords, StructuredGroupModel orgModel) throws Exception {
        if (orgRecords.length > 0) {
            for (int j = 0, n = orgRecords.length; j < n; j++) {
                StructuredRecordModel orgRec = (StructuredRecordModel) orgRecords[j];
                ClientModel[] orgFields = orgRec.getChildren();
                dispose(orgRec, orgModel, j + 1);
                disposeFields(orgRec, orgFields);
            }
        }
    }

    /**
     * Disposes each field of the record; as in disposeRecordsInRoot, the index argument only
     * affects dispose's return value, which is not used.
     */
    private void disposeFields(StructuredRecordModel targetRecord, ClientModel[] orgFields) throws Exception {
        if (orgFields.length > 0) {
            for (int k = 0, l = orgFields.length; k < l; k++) {
                StructuredFieldModel orgField = (StructuredFieldModel) orgFields[k];
                dispose(orgField, targetRecord, k + 1);
            }
        }
    }

    /**
     * Inserts each field at position k + 1 of the moved record and queues fields not in the format
     * root for a path update. The mediator recomputes the record's start points after each field.
     * The changed flag is set even when there are no fields.
     */
    private void moveFields(StructuredRecordModel movedRecord, ClientModel[] orgFields) throws Exception {
        if (orgFields.length > 0) {
            for (int k = 0, l = orgFields.length; k < l; k++) {
                StructuredFieldModel orgField = (StructuredFieldModel) orgFields[k];
                // DnD
                try {
                    movedRecord.add(k + 1, orgField);
                    if (!isFormatField(orgField))
                        addMovedField(orgField); // DnD用
                } catch (Exception e) {
                    throw new MovedModelException(Messages.getString("StructuredDefTreeModel.10", //$NON-NLS-1$
                            new Object[] { orgField }));
                }
                mediator.refreshStartPoint(movedRecord, orgField, true, false);
            }
        }
        setStructuredFieldPathChanged(true);
    }

    /**
     * @param isStructuredFieldPathChanged the isStructuredFieldPathChanged to set
     */
    private void setStructuredFieldPathChanged(boolean isStructuredFieldPathChanged) {
        this.isStructuredFieldPathChanged = isStructuredFieldPathChanged;
    }

    private void addMovedField(StructuredFieldModel field) {
        pathChangedFieldsList.add(field);
    }

    /**
     * A field counts as a format field when its current container is a FormatRootModel.
     */
    private boolean isFormatField(StructuredFieldModel fieldModel) {
        return fieldModel.getContainer() instanceof FormatRootModel;
    }

}
