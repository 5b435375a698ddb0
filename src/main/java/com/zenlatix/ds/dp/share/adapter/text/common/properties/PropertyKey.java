package com.zenlatix.ds.dp.share.adapter.text.common.properties;

/**
 * テキスト系アダプタのプロパティのキーです。
 */
public interface PropertyKey {

    /** キー名 */
    String getName();

    /** 説明 */
    String getDescription();

    /** 必須かどうか */
    boolean isRequired();
}
