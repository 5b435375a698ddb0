/*
 * Root-level table for a variable-length structure that stays current by listening to the root
 * model. Adding a child redraws the table. A field value change walks each group and record under
 * the root, asks the mediator to recompute their fields' paths, then redraws. The listeners are
 * attached in the constructor and must be removed with dispose, which finds the root again through
 * the table model.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

@SuppressWarnings("serial")
class VariablelengthRootTable extends StructuredRootTable {

  /**
   * Kept in fields so that dispose removes the same listener instances that were added.
   */
  private final ClientContainerListener containerListener = new ClientContainerListenerImpl();
  private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();

  private final Mediator mediator;

  VariablelengthRootTable(Mediator mediator, StructuredRootModel root) {
    super(StructuredRootTableModel.createRootTableModel(root, "variableLength"));
    this.mediator = mediator;
    
    root.addContainerListener(containerListener);
    root.addFieldValueChangeListener(fieldValueChangeListener);
  }
  
  public void dispose() throws Exception {
	  // Assumes the table model is still the StructuredRootTableModel set in the constructor.
	  StructuredRootModel root = ((StructuredRootTableModel) getModel()).getRootModel();

	  root.removeContainerListener(containerListener);
	  root.removeFieldValueChangeListener(fieldValueChangeListener);
  }

  private class ClientContainerListenerImpl implements ClientContainerListener{

    public void added(ClientContainerEvent event) throws Exception {
      StructuredRootTableModel model = (StructuredRootTableModel) getModel();
      model.fireTableDataChanged();
    }
  }

  private class FieldValueChangeListenerImpl implements FieldValueChangeListener{

    public void fieldValueChanged(FieldValueChangeEvent e) {
      StructuredRootTableModel model = (StructuredRootTableModel) getModel();
      
      StructuredRootModel root = model.getRootModel();

      String newValue = (String) e.getNewValue();
      String oldValue = (String) e.getOldValue();
      
      // Only the root's direct children are visited, and groups are followed one level down into
      // their records; every record reached has its fields' paths updated.
      for(GroupRecordModel child : root.getChildren(GroupRecordModel.class)){
        if(child instanceof StructuredGroupModel)
          updateGroupFieldPath(child, newValue, oldValue);
        else if(child instanceof StructuredRecordModel)
          updateRecordFieldPath(child, newValue, oldValue);
      }

      model.fireTableDataChanged();

    }
  }

  private void updateGroupFieldPath(GroupRecordModel child, String newName, String oldName){
    StructuredGroupModel group = (StructuredGroupModel) child;
    
    // Records inside a group are handled in the same way as top-level records.
    for(StructuredRecordModel record  : group.getChildren(StructuredRecordModel.class))
      updateRecordFieldPath(record, newName, oldName);
    
  }

  private void updateRecordFieldPath(GroupRecordModel child, String newName, String oldName){
    StructuredRecordModel record = (StructuredRecordModel) child;

    StructuredFieldModel[] fields = record.getChildren(StructuredFieldModel.class);
    
    mediator.updateStructuredFieldpath(fields);
  }
}
