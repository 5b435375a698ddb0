/*
 * Creates a group in the structured root or edits an existing one, using a single
 * VariablelengthGroupPage built in init. finish copies the page's name, occurrence, required and
 * unlimited settings into the group model. The mediator then refreshes the selection and, when
 * editing, the paths of the group's fields.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;

@SuppressWarnings("serial")
public class VariablelengthGroupDialog extends StructuredGroupDialog {
  
  /**
   * Used after each successful save to select the group and, when editing, to update its fields'
   * paths.
   */
  private final Mediator mediator;
  private VariablelengthGroupPage page;

  public VariablelengthGroupDialog(Services services, StructuredRootModel root,
      StructuredGroupModel group, int configType, Mediator mediator) {
    
    super(services, root, group, configType);
    this.mediator = mediator;
    setConfigType(configType);
  }

  protected boolean init(BasicPageList list) {
    page = new VariablelengthGroupPage(getServices(), getRootModel(), getGroupModel());
    list.append(page);

    return true;
  }

  protected boolean finish() {
    StructuredGroupModel group = getGroupModel();
    
    // With config type 0 the group is filled in and added to the root; any other value edits the
    // existing group in place.
    if (getConfigType() == 0) {
      try{
        String name = page.getName();
        
        if(validateName(name)){
          group.setName(name);
          group.setOccurrence(page.getOccurrence());
          group.setRequired(page.isRequired());
          group.setUnlimited(page.isUnlimited());
          getRootModel().add(group);
          mediator.setSelectedFieldPath(group, false);
  
          return true;
        }
      }catch(Exception e){
        ErrorDialogUtil.showDialog(this, Messages.getString("VariablelengthGroupDialog.0"), Messages.getString("VariablelengthGroupDialog.1"), e); //$NON-NLS-1$ //$NON-NLS-2$
        // After the error dialog the method still returns true, the same result as a successful
        // add.
        return true;
      }
      // Reached only when validateName rejects the name.
      return false;
    } else {
      if (group == null) {
        throw new IllegalStateException(Messages.getString("VariablelengthGroupDialog.2")); //$NON-NLS-1$
      }

      String oldName = group.getName();
      String newName = page.getName();
      // The name is validated only when it changed, so keeping the current name skips the check; a
      // rejected new name returns false before any setting is copied.
      if (!group.getName().equals(newName)) {
    	  if(validateName(newName)){
    		  group.setName(newName);
    	  }else{
    		  return false;
    	  }
      }

      group.setOccurrence(page.getOccurrence());
      group.setRequired(page.isRequired());
      group.setUnlimited(page.isUnlimited());

      StructuredFieldModel[] fields = getFields(group);
      mediator.updateStructuredFieldpath(fields);
      mediator.setSelectedFieldPath(group, false);

      return true;
    }
  }
}
