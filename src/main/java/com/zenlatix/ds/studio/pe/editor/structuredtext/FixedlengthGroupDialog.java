/*
 * Creates or updates a group under the structured root from one FixedlengthGroupPage. In create
 * mode (config type 0), finish validates the name, copies occurrence, required and unlimited from
 * the page, adds the group to the root and selects it. Exceptions are shown in an error dialog. In
 * update mode it renames only on change, always copies the three settings and has the mediator
 * refresh the paths of the group's fields.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;

public class FixedlengthGroupDialog extends StructuredGroupDialog {
   private final Mediator mediator;
   private FixedlengthGroupPage page;
   
   public FixedlengthGroupDialog(Services services, 
                                 StructuredRootModel root,
                                 StructuredGroupModel group,
                                 int configType,
                                 Mediator mediator) {
      super(services, root, group, configType);
      this.mediator = mediator;
   }
   
   protected boolean init(BasicPageList list) {
      page = new FixedlengthGroupPage(getServices(), getRootModel(), getGroupModel());
      list.append(page);
      return true;
   }
   
   protected boolean finish() {
      StructuredGroupModel groupModel = getGroupModel();
      
      // 新規作成時
      if (getConfigType() == 0) {
         try {
            String name = page.getName();
            if (validateName(name)) {
               groupModel.setName(name);
               groupModel.setOccurrence(page.getOccurrence());
               groupModel.setRequired(page.isRequired());
               groupModel.setUnlimited(page.isUnlimited());
               getRootModel().add(groupModel);
               mediator.setSelectedFieldPath(groupModel, false);
               return true;
            }
            return false;
         } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Messages.getString("FixedlengthGroupDialog.0"), Messages.getString("FixedlengthGroupDialog.1"), e);
            // Returns true after the error dialog, so a failed add still completes finish.
            return true;
         }
         
      // 更新時  
      } else {
         if (groupModel == null) {
            throw new IllegalStateException("Model is not set.");
         }
         String oldName = groupModel.getName();
         String newName = page.getName();
         // validateName runs only for a changed name, so keeping the old name cannot fail
         // validation.
         if (!groupModel.getName().equals(newName)) {
            if (!validateName(newName)) {
               return false;
            }
            groupModel.setName(newName);
         }
         groupModel.setOccurrence(page.getOccurrence());
         groupModel.setRequired(page.isRequired());
         groupModel.setUnlimited(page.isUnlimited());
         // Paths are refreshed on every update, even if nothing on the page changed.
         mediator.updateStructuredFieldpath(getFields(groupModel));
         mediator.setSelectedFieldPath(groupModel, false);
         return true;
      }
   }
}
