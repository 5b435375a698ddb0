/*
 * Fixed-length variant of the group page. It passes its arguments to StructuredGroupPage together
 * with a localized string from Messages.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

public class FixedlengthGroupPage extends StructuredGroupPage {

   /**
    * クラス{@link FixedlengthGroupPage}の新しいインスタンスを作成します。
    * @param services サービス
    * @param containerModel コンテナモデル
    * @param groupModel グループモデル
    */
   public FixedlengthGroupPage(Services services,
                               ClientContainerModel containerModel,
                               StructuredGroupModel groupModel) {
      super(services,
            containerModel,
            groupModel,
            Messages.getString("FixedlengthGroupPage.0")); //$NON-NLS-1$
   }
}
