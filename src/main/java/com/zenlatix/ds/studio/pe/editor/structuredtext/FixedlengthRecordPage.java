package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

/**
 * Record page for fixed-length layouts.
 */
public class FixedlengthRecordPage extends StructuredRecordPage {
   
   /**
    * クラス{@link FixedlengthRecordPage}の新しいインスタンスを生成します。
    * @param services サービス
    * @param containerModel コンテナモデル
    * @param recordModel レコードモデル
    */
   public FixedlengthRecordPage(Services services,
                                ClientContainerModel containerModel,
                                StructuredRecordModel recordModel) {
      // The title is a fixed Japanese literal, not a localized message key.
      super(services, containerModel, recordModel, "固定長"); //$NON-NLS-1$
   }
}
