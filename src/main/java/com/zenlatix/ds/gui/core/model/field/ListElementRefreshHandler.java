package com.zenlatix.ds.gui.core.model.field;

/**
 * スピナー,コンボボックスなどの値を更新するための処理を提供するインタフェースです。
 */
public interface ListElementRefreshHandler {

    /**
     * リストの値を更新する必要がある場合に呼び出されます。
     * 
     * @param listField リストを表すListField
     */
    void refreshRequired(ListField listField);
}
