package com.zenlatix.ds.gui.core.model.field;

import java.util.EventListener;

/**
 * 変数値の変更を監視するインタフェースです。
 * コントローラーのデータを編集した場合、ビューに反映するように、
 * その変更を受け取るクラスは、このインタフェースを実装する必要があります。
 */
public interface FieldValueChangeListener extends EventListener {

    /**
     * 変数値の変更があった場合に呼び出されます。
     * 
     * @param event イベントの内容を伝えるオブジェクト
     */
    void fieldValueChanged(FieldValueChangeEvent event);
}
