/*
 * Acts as the drag-and-drop target tree for a format root into which structured fields are
 * dropped. canMoveTo admits drops only onto the format root itself. moveTo expands dropped groups
 * and records into their fields and inserts each field at the drop index. Fields from elsewhere
 * are deep-copied, tagged with the source's absolute path, linked to the source through the
 * mediator and collected in addedFieldList. Fields already in the format root are disposed and
 * re-inserted, which reorders them.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

public class FormatColumnTreeModel extends StructuredTreeModel{
    
    private final Mediator mediator;
    /**
     * Holds the copies created by drops. This class only appends to it, so the mediator receives
     * every copy made across all drops, not just the latest one.
     */
    private final List<StructuredFieldModel> addedFieldList;
    
    public FormatColumnTreeModel(FormatRootModel root, Mediator mediator) {
        super(root);
        this.mediator = mediator;
        this.addedFieldList = new ArrayList<StructuredFieldModel>();
        
        mediator.registerFormatColumnTreeModel(this);
    }

    public Status canMove(TreePath[] moved) {
        return Status.STATUS_OK;
    }

    public Status canMoveTo(TreePath[] moved, TreePath toContainer, int toIndex) {
        
        Object target = toContainer.getLastPathComponent();
        // must be container!
        if(!(target instanceof ClientContainerModel)) {
            return Status.STATUS_NOT_SUPPORTED;
        }

        if(!(target instanceof FormatRootModel)){
            return Status.STATUS_NOT_SUPPORTED;
        }
        
        // Only the first moved path is checked: during a write operation it must already sit in
        // the format root, so only reordering is allowed.
        if(moved != null && moved.length > 0 ){
            ClientModel model = (ClientModel)moved[0].getLastPathComponent();
            if(mediator.isWriteOperation()){
                if(!(model.getContainer() instanceof FormatRootModel)){
                    return Status.STATUS_NOT_SUPPORTED;
                }
            }
        }
        return Status.STATUS_OK;
    }

    public void moveTo(TreePath[] moved, TreePath toPath, int toIndex) {
        if (toPath == null) {
            return;
        }
        
        if(moved == null){
            return;
        }
        
        Object target = toPath.getLastPathComponent();
        FormatRootModel root = (FormatRootModel)target;
        
        boolean isOutput = false;
        // toIndex counts rows before a reordered field is removed. Each moved path is inserted after
        // the fields added for the previous one, so a selection keeps its order at the drop point.
        for(TreePath path : moved){
            Object lastPathComponent = path.getLastPathComponent();
            ClientModel movedModel = (ClientModel)lastPathComponent;
            ClientContainerModel fromContainer = movedModel.getContainer();
            // A path without a container ends the whole drop, skipping the mediator update and
            // repaint below.
            if (fromContainer == null) {
                return;
            }
            int fromIndex = fromContainer.indexOf(movedModel);
            
            // a field already in the format root is being reordered
            if(fromContainer instanceof FormatRootModel){
                try{
                    // The same object is added back by moveField, so its dispose state is cleared
                    // right after disposing.
                    this.dispose(movedModel);
                    movedModel.clearDisposeState();
                    // Removal shifts later rows up by one. For example, fromIndex 1 with toIndex 4
                    // inserts at 3, while fromIndex 5 with toIndex 2 needs no shift.
                    if(fromIndex >= 0 && fromIndex < toIndex){
                        toIndex--;
                    }
                }catch(Exception ignored){
                }
                // Set even if disposal failed, so the field is re-added as the same object rather
                // than copied.
                isOutput = true;
            }
            
            int before = root.getChildren(StructuredFieldModel.class).length;
            // Dropping a whole structured root stops the drop without processing later paths.
            if(movedModel instanceof StructuredRootModel){
                return;
            }else if(movedModel instanceof StructuredGroupModel){
                this.moveFieldInGroup(root, movedModel, toIndex, isOutput);
            }else if(movedModel instanceof StructuredRecordModel){
                this.moveFieldInRecord(root, movedModel, toIndex, isOutput);
            }else if(movedModel instanceof StructuredFieldModel){
                this.moveField(root, movedModel, toIndex, isOutput);
            }
            // Advances by the number of fields actually added. For example, a record of 3 fields
            // dropped at 2 into a root of 5 fields leaves 8 fields and moves toIndex to 5, while
            // skipped duplicates advance nothing.
            toIndex += root.getChildren(StructuredFieldModel.class).length - before;
        }
        this.mediator.setFieldList(this.addedFieldList);
        this.mediator.repaintTree();
    }
    
    private void dispose(ClientModel movedModel) throws Exception{
        movedModel.dispose();
    }
    
    private void moveFieldInGroup(FormatRootModel root, ClientModel movedModel, int toIndex, boolean isOutput){
        StructuredGroupModel group = (StructuredGroupModel)movedModel;
        ClientModel[] records = group.getChildren();
        int length = records.length;
        if(length <= 0){
            return;
        }
        // Every record is inserted at the same index, last one first; each insert pushes the
        // earlier ones down, so the records end up in their original order.
        for(int i=length-1; i > -1; i--){
            this.moveFieldInRecord(root, records[i], toIndex, isOutput);
        }
        
        this.mediator.setSelectedFieldPath(root, false);
    }
    
    private void moveFieldInRecord(FormatRootModel root, ClientModel movedModel, int toIndex, boolean isOutput){
        StructuredRecordModel recordModel = (StructuredRecordModel)movedModel;
        ClientModel[] fields = recordModel.getChildren();
        int length = fields.length;
        if(length <= 0){
            return;
        }
        // Same reverse walk as for groups: inserting c, then b, then a at one index yields a, b,
        // c.
        for(int i=length-1; i > -1; i--){
            this.moveField(root, fields[i], toIndex, isOutput);
        }
        
        this.mediator.setSelectedFieldPath(root, false);
    }
    
    protected void moveField(FormatRootModel root, ClientModel movedModel, int toIndex, boolean isOutput){
        try{
        StructuredFieldModel movedField = (StructuredFieldModel)movedModel;
        if(isOutput){
            root.add(toIndex, movedField);
            this.mediator.setSelectedFieldPath(movedModel, true);
        }else{
            StructuredFieldModel structuredField = (StructuredFieldModel)movedModel;
            StructuredFieldModel copyField = (StructuredFieldModel)structuredField.deepCopy();
            // A source whose absolute path is already stored on a root field is skipped silently,
            // so each source appears at most once.
            if(!this.contains(root, movedField)){
                copyField.addFieldValueChangeListener(mediator.getFieldValueChangeListenerImpl(true));
                // This stored path is what contains compares against on later drops.
                copyField.setStructuredFieldPath(movedField.getAbsolutePath());
                this.addedFieldList.add(copyField);
                root.add(toIndex, copyField);
                this.mediator.addFieldLink(copyField, movedField);
            }
        }
        }catch(Exception e){
            // Any failure, including casting a child that is not a field, is shown in an error
            // dialog over the wizard instead of propagating.
            ErrorDialogUtil.showDialog(this.mediator.getWizard(),
                Messages.getString("FormatColumnTreeModel.0"),
                Messages.getString("FormatColumnTreeModel.1"),
                e);
        }
    }
    
    private boolean contains(FormatRootModel root, StructuredFieldModel field){
        StructuredFieldModel[] containsFields = root.getChildren(StructuredFieldModel.class);
        if(containsFields.length > 0){
            for(StructuredFieldModel destField : containsFields){
                String path = destField.getStructuredFieldPath();
                // Fields with no stored path never count as a match.
                if(path != null){
                    if(path.equals(field.getAbsolutePath())){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    List<StructuredFieldModel> getAddeFieldList(){
        return this.addedFieldList;
    }
}
