/*
 * Creates or edits a record in a variable-length structure through a single
 * VariablelengthRecordPage. With config type 0 it fills a new record from the page and adds it to
 * its parent, which may be the root or a group. Otherwise it updates the existing record, and only
 * when something changed does it ask the mediator to refresh the record's field paths and
 * selection.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

@SuppressWarnings("serial")
public class VariablelengthRecordDialog extends StructuredRecordDialog {
  
  private final Mediator mediator;
  private VariablelengthRecordPage page;
  
  public VariablelengthRecordDialog(Services services, ClientContainerModel containerModel,
      StructuredRecordModel record, int configType, Mediator mediator) {

    super(services, containerModel, record, configType);
    this.mediator = mediator;
    setConfigType(configType);
  }

  protected boolean init(BasicPageList list) {
    page = new VariablelengthRecordPage(getServices(), getParentModel(), getRecordModel());
    list.append(page);

    return true;
  }

  protected boolean finish() {
    StructuredRecordModel record = getRecordModel();
    
    if (getConfigType() == 0) {
      try{
        String name = page.getName();
  	    if(validateName(name)){
	        record.setName(name);
	        record.setOccurrence(page.getRecordOccurrence());
	        record.setRequired(page.isRequired());
	        record.setUnlimited(page.isUnlimited());
	        
	        ClientContainerModel containerModel = getParentModel();
	        // A new record is attached only to a root or group parent; with any other container
	        // type it stays unattached, but the selection is still set.
	        if(containerModel instanceof StructuredRootModel){
	      	  StructuredRootModel rootModel = (StructuredRootModel) containerModel;
	  	      rootModel.add(record);
	        }else if (containerModel instanceof StructuredGroupModel){
	      	  StructuredGroupModel groupModel = (StructuredGroupModel) containerModel;
	  		  groupModel.add(record);
	        }
	        
	        mediator.setSelectedFieldPath(record, false);
	        return true;
  	    }
      }catch(Exception e){
        // An exception shows an error dialog and returns true, as a successful add does; false is
        // returned only when validateName rejects the name.
        ErrorDialogUtil.showDialog(this, Messages.getString("VariablelengthRecordDialog.0"), Messages.getString("VariablelengthRecordDialog.1"), e); //$NON-NLS-1$ //$NON-NLS-2$
        return true;
      }
      return false;
    } else {
        
	  if (record == null) {
	      throw new IllegalStateException(Messages.getString("VariablelengthRecordDialog.2")); //$NON-NLS-1$
	    }
	
	    boolean isUpdate = false;
	
	    String oldName = record.getName();
	    String newName = null;
	    String[] oldFieldPath = null;
	    // The name is validated only when it differs from the stored one; a rejected name returns
	    // false before any other setting changes.
	    if(!oldName.equals(page.getName())){
	      newName = page.getName();
		  if(validateName(newName)){
			  record.setName(newName);
		  }else{
			  return false;
		  }
		  
		  isUpdate = true;
	    }
	
	    // Updates run only if the name changed or occurrence, required or unlimited differs, so an
	    // unchanged page triggers no mediator calls. Example: the same name, with occurrence 1 on
	    // the record and 2 on the page, takes this branch.
	    if(isUpdate || record.getOccurrence() != page.getRecordOccurrence() || record.isRequired() != page.isRequired() 
	    	   || record.isUnlimited() != page.isUnlimited()){
    	  
		      record.setOccurrence(page.getRecordOccurrence());
		      record.setRequired(page.isRequired());
		      record.setUnlimited(page.isUnlimited());
		      
		      mediator.updateStructuredFieldpath(getFields(record));
	    	  mediator.setSelectedFieldPath(record, false);
	    }
	
	    return true;
    }
  }
}
