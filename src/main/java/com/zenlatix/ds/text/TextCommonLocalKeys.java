package com.zenlatix.ds.text;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * テキスト系アダプタ共通のメッセージのリソースキーです。
 */
public interface TextCommonLocalKeys {

    /** プロパティ {0} の値 "{1}" が不正です。 */
    ResourceKey INVALID_PROPERTY_EXCEPTION_VALUE_IS_INVALID = new ResourceKey("invalid.property.exception.value.is.invalid");

    /** {0} 行目: 引用符が閉じられていません。 */
    ResourceKey CSV_UNCLOSED_QUOTE = new ResourceKey("csv.unclosed.quote");

    /** 改行コードの表示名 {0} が不正です。 */
    ResourceKey INVALID_NEWLINE = new ResourceKey("invalid.newline");
}
