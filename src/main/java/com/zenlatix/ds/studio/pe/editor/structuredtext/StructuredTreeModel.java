/*
 * Tree model for the structured text studio, passing the given root container model to
 * ClientModelTreeModel unchanged.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTreeModel;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;

/**
 * 構造化スタジオで使用するTree Model。
 */
public abstract class StructuredTreeModel extends ClientModelTreeModel {

    /**
     * コンストラクタ。
     * @param rootModel ルートモデル
     */
    public StructuredTreeModel(final ClientContainerModel rootModel) {
        super(rootModel);
    }
}
