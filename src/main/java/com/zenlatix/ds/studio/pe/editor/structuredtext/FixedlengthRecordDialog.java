/*
 * Creates or updates a record from one FixedlengthRecordPage. Create mode (config type 0)
 * validates the name and copies occurrence, required and unlimited. It then attaches the record to
 * its parent, which may be the root or a group. Update mode renames on change. Only when the name
 * or a setting differs does it apply the settings and have the mediator refresh field paths and
 * selection.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

public class FixedlengthRecordDialog extends StructuredRecordDialog {
   private final Mediator mediator;
   private FixedlengthRecordPage page;

   public FixedlengthRecordDialog(Services services, 
                                  ClientContainerModel containerModel,
                                  StructuredRecordModel record, 
                                  int configType,
                                  Mediator mediator) {
      super(services, containerModel, record, configType);
      this.mediator = mediator;
   }
   
   protected boolean init(BasicPageList list) {
      page = new FixedlengthRecordPage(getServices(), getParentModel(), getRecordModel());
      list.append(page);
      return true;
   }
   
   protected boolean finish() {
      StructuredRecordModel recordModel = getRecordModel();
      
      // 新規作成時
      if (getConfigType() == 0) {
         try {
            String name = page.getName();
            if (validateName(name)) {
               recordModel.setName(name);
               recordModel.setOccurrence(page.getRecordOccurrence());
               recordModel.setRequired(page.isRequired());
               recordModel.setUnlimited(page.isUnlimited());
               // 親がルートかグループかを判断してから追加
               ClientContainerModel containerModel = getParentModel();
               // For a parent that is neither a root nor a group, nothing is added, yet the record
               // is still selected and true returned.
               if (containerModel instanceof StructuredRootModel) {
                  StructuredRootModel rootModel = (StructuredRootModel) containerModel;
                  rootModel.add(recordModel);
               } else if (containerModel instanceof StructuredGroupModel) {
                  StructuredGroupModel groupModel = (StructuredGroupModel) containerModel;
                  groupModel.add(recordModel);
               }
               mediator.setSelectedFieldPath(recordModel, false);
               return true;
            }
            return false;
         } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Messages.getString("FixedlengthRecordDialog.0"), Messages.getString("FixedlengthRecordDialog.1"), e);
            // Returns true after showing the error, leaving any settings already copied onto the
            // model.
            return true;
         }
      
      // 更新時
      } else {
         // isUpdate marks a rename, so a renamed record is always reapplied even if its other
         // settings match the page.
         boolean isUpdate = false;
         if (recordModel == null) {
            throw new IllegalStateException("Model is not set.");
         }
         String oldName = recordModel.getName();
         String newName = null;
         String[] oldFieldPath = null;
         if (!oldName.equals(page.getName())) {
            newName = page.getName();
            if (!validateName(newName)) {
               return false;
            }
            recordModel.setName(newName);
            isUpdate = true;
         }
         // 変更がない場合は何もせずtrueを返却
         if (!isUpdate &&
             recordModel.getOccurrence() == page.getRecordOccurrence() &&
             recordModel.isRequired() == page.isRequired() &&
             recordModel.isUnlimited() == page.isUnlimited()) {
            // Empty statement: with no changes, the model and field paths are left as they are and
            // finish still returns true.
            ;
         // 設定が変更されている場合
         } else {
            // OCCUR定義を設定
            recordModel.setOccurrence(page.getRecordOccurrence());
            recordModel.setRequired(page.isRequired());
            recordModel.setUnlimited(page.isUnlimited());
            // The mediator recomputes paths for every field that getFields returns for this
            // record.
            mediator.updateStructuredFieldpath(getFields(recordModel));
            mediator.setSelectedFieldPath(recordModel, false);
         }
      }
      return true;
   }
}
