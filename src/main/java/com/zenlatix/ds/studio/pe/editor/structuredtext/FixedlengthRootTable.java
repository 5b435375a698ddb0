/*
 * Shows a structured root model in a table and keeps the table in step with that root. The
 * constructor subscribes two listeners to the root. When children are added, the table is simply
 * refreshed. When a field value changes, the listener walks the root's groups and records, hands
 * each record's fields to the mediator to refresh their structured field paths, and then refreshes
 * the table. dispose must be called to detach both listeners from the root.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

class FixedlengthRootTable extends StructuredRootTable {
    
    /**
     * Kept in fields so dispose can remove the exact instances that the constructor registered on
     * the root.
     */
    private final ClientContainerListener containerListener;
    private final FieldValueChangeListener fieldValueChangeListener;
    
    private final Mediator mediator;
    
    FixedlengthRootTable(Mediator mediator, StructuredRootModel root){
        super(StructuredRootTableModel.createRootTableModel(root, "fixedLength"));
        
        this.containerListener = new ClientContainerListenerImpl();
        this.fieldValueChangeListener = new FieldValueChangeListenerImpl();
        
        this.mediator = mediator;
        root.addContainerListener(this.containerListener);
        root.addFieldValueChangeListener(this.fieldValueChangeListener);
    }
    
    public void dispose() throws Exception{
        // The root is read back from the table model, so detaching only reaches the right root
        // while the model installed by the constructor is still set.
        StructuredRootTableModel model = (StructuredRootTableModel)super.getModel();
        StructuredRootModel root = model.getRootModel();
        root.removeContainerListener(this.containerListener);
        root.removeFieldValueChangeListener(this.fieldValueChangeListener);
    }
    
    private class ClientContainerListenerImpl implements ClientContainerListener{
        public void added(ClientContainerEvent event) throws Exception{
            // Any addition to the root makes the whole table reload rather than inserting single
            // rows.
            StructuredRootTableModel model = (StructuredRootTableModel)FixedlengthRootTable.this.getModel();
            model.fireTableDataChanged();
        }
    }
    
    private class FieldValueChangeListenerImpl implements FieldValueChangeListener {
        public void fieldValueChanged(FieldValueChangeEvent e) {
            StructuredRootTableModel model = (StructuredRootTableModel)FixedlengthRootTable.this.getModel();
            StructuredRootModel root = model.getRootModel();
            
            String newValue = (String)e.getNewValue();
            String oldValue = (String)e.getOldValue();
            
            // Only direct children of the root of type GroupRecordModel are visited, and a group
            // contributes only the records directly beneath it, not deeper groups.
            GroupRecordModel[] children = root.getChildren(GroupRecordModel.class);
            
            for(GroupRecordModel child : children){
                if(child instanceof StructuredGroupModel){
                    updateGroupFieldPath(child, newValue, oldValue);
                    
                }else if(child instanceof StructuredRecordModel){
                    updateRecordFieldPath(child, newValue, oldValue);
                }
            }
            
            // Fired once, after every path update, so the table repaints with the new values.
            model.fireTableDataChanged();
        }
    }
    
    private void updateGroupFieldPath(GroupRecordModel child, String newName, String oldName){
        StructuredGroupModel group = (StructuredGroupModel)child;
        StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
        for(StructuredRecordModel record : records){
            updateRecordFieldPath(record, newName, oldName);            
        }
    }
    
    private void updateRecordFieldPath(GroupRecordModel child, String newName, String oldName){
        StructuredRecordModel record = (StructuredRecordModel)child;
        // All fields of the record go to the mediator in a single call.
        StructuredFieldModel[] fields = record.getChildren(StructuredFieldModel.class);
        mediator.updateStructuredFieldpath(fields);
    }
    
}
