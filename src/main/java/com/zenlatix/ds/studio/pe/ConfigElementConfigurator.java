package com.zenlatix.ds.studio.pe;

/**
 * 設定項目保持者
 *
 */
public interface ConfigElementConfigurator {
	/**
	 * 設定項目グループのキー配列を返す
	 *
	 * @return 設定項目グループのキー配列
	 * @throws Exception
	 */
	String[] getGroupKeys() throws Exception;

	/**
	 * 設定項目グループを取得する
	 *
	 * @param groupKey 設定項目グループキー（{@link #getGroupKeys}で得られる値）
	 * @return 設定項目保持オブジェクト配列
	 * @throws Exception
	 */
	PropertyValueHolder[] getPropertyValueHolders(String groupKey) throws Exception;

	/**
	 * キーで指定された文字列リソースを返す
	 *
	 * @param key [in] 文字列リソースのキー
	 * @return 文字列リソース
	 * @throws Exception
	 */
	String getLabel(String key) throws Exception;
}
