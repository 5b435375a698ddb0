/*
 * Creates or updates one fixed-length field from a single FixedlengthFieldPage. init builds the
 * page, and finish reads it. In config type 0 it names the field, sets its start point and
 * settings, adds it to the parent, and then sets a link ID and attribute according to the side and
 * write mode. In any other config type it renames on change and reapplies the settings in place.
 * Either way, the mediator then refreshes and selects the field.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

public class FixedlengthFieldDialog extends StructuredFieldDialog {
   private final Mediator mediator;
   private FixedlengthFieldPage page;

   public FixedlengthFieldDialog(Services services,
                                 ClientContainerModel record,
                                 StructuredFieldModel fieldModel,
                                 int configType,
                                 Mediator mediator,
                                 boolean isFormat) {
      // Write mode is read from the mediator once, at construction.
      super(services, record, fieldModel, isFormat, mediator.isWriteOperation());
      this.mediator = mediator;
      setConfigType(configType);
   }

   protected boolean init(BasicPageList list) {
      page = new FixedlengthFieldPage(getServices(),
                                      getParentModel(),
                                      getFieldModel(),
                                      isFormat(),
                                      isWrite());
      // finish and setFieldModel read page, so init must have run before either of them.
      list.append(page);
      return true;
   }
   
   protected boolean finish() {
      StructuredFieldModel field = getFieldModel();
      
      // 新規作成時
      if (getConfigType() == 0) {
         try {
            String name = page.getFieldName();
            // An invalid name returns false before the model is touched.
            if (validateName(name)) {
               field.setName(name);
               // Non-numeric start text throws NumberFormatException here, which the catch below
               // reports.
               field.setStartPoint(Integer.parseInt(page.getStartPoint()));
               // Settings are copied before the add, so the field is complete when it enters the
               // parent.
               setFieldModel(field);
               // ツリーへフィールドを追加
               ((FieldContainerModel)getParentModel()).add(field);
               // 読み方の場合
               if (!isFormat()) {
                  // 書き込み区分の場合
                  if (isWrite()) {
                     // リンクロケータの設定
                     field.setAttr(StructuredFieldModel.ATTR_FIXED_VALUE);
                     // 読み込み区分の場合
                  } else {
                     // キャストを行う
                     StructuredRecordModel record = (StructuredRecordModel) getParentModel();
                     // リンクIDを設定
                     field.registerLinkID(record.getFieldLinkID());
                     // リンクターゲット設定
                     field.setAttr(StructuredFieldModel.ATTR_VARIABLE_VALUE);
                  }
                  // 書き方区分の場合
               } else {
                  // キャストを行う
                  FormatRootModel root = (FormatRootModel) getParentModel();
                  // リンクIDを設定
                  field.registerLinkID(root.getFieldLinkID());
                  // リンクラインソースの設定
                  field.setAttr(StructuredFieldModel.ATTR_FORMAT_VALUE);
               }

               // Selection happens only after the field is in the tree and has its attribute.
               mediator.setSelectedFieldPath(field, isFormat());
               return true;
            }
            return false;
         } catch (Exception e) {
            ErrorDialogUtil.showDialog(this, Messages.getString("FixedlengthFieldDialog.0"), Messages.getString("FixedlengthFieldDialog.1"), e);
            // Returns true even after showing the error. Any changes made before the exception
            // stay in place.
            return true;
         }

      // 更新時
      } else {
         if (field == null) {
            // Update mode requires an existing model.
            throw new IllegalStateException("Model is not set.");
         }
         String oldName = field.getName();
         String newName = null;
         // newName stays null unless the name text differs. That later decides whether field paths
         // are refreshed.
         if (!oldName.equals(page.getFieldName())) {
            newName = page.getFieldName();
            if (!validateName(newName)) {
               return false;
            }
            field.setName(newName);
         }
         // Type and layout settings are reapplied on every update, even when the name is
         // unchanged.
         setFieldModel(field);
         mediator.updateTable(field);
         // 項目名が変わった場合のみ実行
         if (newName != null) {
            // 書き方の場合
            if (isFormat()) {
               // 何もしない
            } else {
               // Only a structured-side rename refreshes field paths; a format-side rename gets
               // only the table update and selection.
               mediator.updateStructuredFieldpath(new StructuredFieldModel[]{field});
            }
         }
         mediator.setSelectedFieldPath(field, isFormat());
         return true;
      }
      
   }

   @Override
   protected void setFieldModel(StructuredFieldModel field) {
      // Common settings are set first, then only those for the chosen type; page values for other
      // types are ignored.
      FieldTypes type = page.getFieldType();
      field.setType(type);
      field.setCharset(page.getCharset());
      field.setLength(page.getFieldLength());
      field.setRightJustification(page.isRightJustification());
      field.setPadding(page.getPadding());
      field.setPaddingMode(page.getPaddingMode());
      // 日付型の設定
      if (FieldTypes.isDate(type)) {
         field.setDateFormat(page.getDateFormatValue());
         // タグ型の設定
      } else if (FieldTypes.isTag(type)) {
         field.setTagValue(page.getTagValue());
         // ゾーン10進型の設定
      } else if (FieldTypes.isZoneDecimal(type)) {
         field.setSignType(page.getSignType());
         // Non-numeric scale text throws NumberFormatException.
         field.setScale(Integer.parseInt(page.getScaleValue()));
         field.setZoneNibble(page.getZoneNibble());
         field.setPlusZoneNibble(page.getPlusZoneNibble());
         field.setMinusZoneNibble(page.getMinusZoneNibble());
         // パック10進の設定
      } else if (FieldTypes.isPackedDecimal(type)) {
         // Packed decimal sets the same values as zoned decimal, except the zone nibble.
         field.setSignType(page.getSignType());
         field.setScale(Integer.parseInt(page.getScaleValue()));
         field.setPlusZoneNibble(page.getPlusZoneNibble());
         field.setMinusZoneNibble(page.getMinusZoneNibble());
      }
   }
}
