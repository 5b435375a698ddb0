/*
 * Edits a field's type through a combo box holding FieldTypes values. String, numeric, date and
 * tag are always offered, and zoned and packed decimal are added only for fixed-length layouts.
 * getValue and setValue pass enum constants straight through the combo box, which shows each one
 * by its display name via toString.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import java.awt.GridLayout;

import javax.swing.JComboBox;

public class FieldTypeFieldEditor extends StructuredTextFieldEditor {
   
   private static final String LABEL = Messages.getString("FieldTypeFieldEditor.0"); //$NON-NLS-1$
   
   /**
    * クラス{@link FieldTypeFieldEditor}の新しいインスタンスを作成します。
    * @param isFixedlength 固定長区分(true:固定長 , false:可変長)
    */
   public FieldTypeFieldEditor(boolean isFixedlength) {
      // The combo box goes to the superclass first, so getField() returns it in init and in the
      // accessors.
      super(new JComboBox());
      init();
      if (isFixedlength) {
         // The two decimal types are appended after the four common ones.
         addSpecificType();
      }
   }
   
   private void init() {
      setLayout(new GridLayout(1,1));
      ((JComboBox)getField()).addItem(FieldTypes.STRING);
      ((JComboBox)getField()).addItem(FieldTypes.NUMERIC);
      ((JComboBox)getField()).addItem(FieldTypes.DATE);
      ((JComboBox)getField()).addItem(FieldTypes.TAG);
   }
   
   private void addSpecificType() {
      ((JComboBox)getField()).addItem(FieldTypes.ZONE_DECIMAL);
      ((JComboBox)getField()).addItem(FieldTypes.PACKED_DECIMAL);
   }
   
  

   @Override
   public String getLabel() {
      return LABEL;
   }

   @Override
   public Object getValue() {
      return ((JComboBox)getField()).getSelectedItem();
   }

   @Override
   public void setEnabled(boolean flag) {
   }

   @Override
   public void setValue(Object value) {
      ((JComboBox)getField()).setSelectedItem(value);
   }
}
