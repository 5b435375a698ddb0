package com.zenlatix.ds.studio.pe;

/**
 * 設定項目を提供する場合に使用する共通定数を保持する。
 *
 */
public interface ConfigElementConstants {
	/** 「プロパティ更新」メッセージ */
	public static final String MSG_PROPERTY_UPDATE = Messages.getString("ConfigElementConstants.UpdateProperty");
}
