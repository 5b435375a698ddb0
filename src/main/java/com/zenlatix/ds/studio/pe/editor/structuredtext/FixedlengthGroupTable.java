package com.zenlatix.ds.studio.pe.editor.structuredtext;

class FixedlengthGroupTable extends StructuredGroupTable {

   /**
    * クラス{@link FixedlengthGroupTable}の新しいインスタンスを生成します。
    * @param mediator メディエータ
    * @param group グループモデル
    */
   FixedlengthGroupTable(Mediator mediator, StructuredGroupModel group) {
      // The "fixedLength" literal chooses the column set that the table model builds for this
      // group.
      super(mediator, StructuredGroupTableModel.createFieldTableModel(group, "fixedLength")); //$NON-NLS-1$
   }

}
