package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.studio.StudioContext;

import java.awt.ComponentOrientation;

/**
 * Output 構造 Tree.
 */
public class StructuredWriteDefTree extends AbstractStructuredDefTree {

    /**
     * コンストラクタ。
     * @param model TreeModel
     * @param mediator Mediator
     * @param studioContext StudioContext
     * @param textType テキスト種別
     */
    public StructuredWriteDefTree(final StructuredDefTreeModel model,
                                  final Mediator mediator,
                                  final StudioContext studioContext,
                                  final String textType) {
        // Output trees are laid out right to left, unlike the input tree.
        super(model, mediator, studioContext, textType, ComponentOrientation.RIGHT_TO_LEFT);
    }
}
