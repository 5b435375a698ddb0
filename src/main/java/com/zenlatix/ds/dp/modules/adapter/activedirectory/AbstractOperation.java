/*
 * Gives adapter operations a set of helpers that each build a localized message and throw
 * InvalidPropertyConfigurationException; none of them returns normally. Each helper looks up a
 * message by key and adds the offending value only when it is non-null and non-empty. The formats
 * differ. Most helpers append " : " + key. The update-item helper puts the key in front of the
 * message. The length helper puts the limit number first. The set-value helper may append both the
 * key and the value.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.dp.spi.Operation;

/**
 * アダプタのロジックを実装するクラスに共通的な処理を実装したクラス
 */
public abstract class AbstractOperation implements Operation, Constants {
	/**
	 * 必須項目の値が不正であることを示す例外オブジェクトを生成し、スローする
	 * 
	 * @param key 例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException 自動生成した例外オブジェクト
	 */
	protected final void throwInvalidEssentialValueException(String key) throws InvalidPropertyConfigurationException {

		String message = Messages.getString("InvalidEssentialValueException");

		// A null or empty key leaves the bare localized message.
		if (key != null && !key.equals("")) {
			message += " : " + key;
		}
		throw new InvalidPropertyConfigurationException(message);
	}

	/**
	 * アカントの更新ができなかったことを示す例外を生成しスローを行う
	 * 
	 * @param key
	 *            例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException
	 *             自動生成した例外オブジェクト
	 */
	protected final void throwInvalidUpdateItemException(String key) throws InvalidPropertyConfigurationException {

		String message = Messages.getString("InvalidUpdateItemException");

		if (key != null && !key.equals("")) {
			// Here the key comes before the message with no separator, so key "mail" gives "mail"
			// followed directly by the message text.
			message = key + message;
		}
		throw new InvalidPropertyConfigurationException(message);
	}

	/**
	 * 文字列の最大長を超えたことを知らせる例外を生成しスローを行う
	 * 
	 * @param key
	 *            例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException
	 *             自動生成した例外オブジェクト
	 */
	protected final void throwInvalidMaxLengthException(String key) throws InvalidPropertyConfigurationException {

		String message = Messages.getString("InvalidMaxLengthException");

		if (key != null && !key.equals("")) {
			message += " : " + key;
		}
		throw new InvalidPropertyConfigurationException(message);
	}

	/**
	 * 設定できない値を設定しようとしたことを知らせる例外を生成しスローを行う
	 * 
	 * @param key
	 *            例外発生の原因となったキーの値
	 * @param value
	 *            例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException
	 *             自動生成した例外オブジェクト
	 */
	protected final void throwInvalidSetValueException(String key, String value)
			throws InvalidPropertyConfigurationException {

		String message = Messages.getString("InvalidSetValueException");

		if (key != null && !key.equals("")) {
			message += " : " + key;
		}
		// The key and the value are checked separately, so either can appear without the other.
		if (value != null && !value.equals("")) {
			// The value is added after a second localized label, not after " : ".
			message += Messages.getString("InvalidSetValue") + value;
		}

		throw new InvalidPropertyConfigurationException(message);
	}

	/**
	 * 文字列が半角英数以外を発見したことを知らせる例外を生成しスローを行う
	 * 
	 * @param key
	 *            例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException
	 *             自動生成した例外オブジェクト
	 */
	protected final void throwInvalidSingleByteCharAlphaException(String key) throws InvalidPropertyConfigurationException {

		String message = Messages.getString("InvalidSingleByteCharAlphaException");

		if (key != null && !key.equals("")) {
			message += " : " + key;
		}
		throw new InvalidPropertyConfigurationException(message);
	}

	/**
	 * 文字列が指定した長さを超える場合に知らせる例外を生成しスローを行う
	 * 
	 * @param length
	 *            制限長の値
	 * @param key
	 *            例外発生の原因となった値
	 * @throws InvalidPropertyConfigurationException
	 *             自動生成した例外オブジェクト
	 */
	protected final void throwInvalidLengthException(int length, String key) throws InvalidPropertyConfigurationException {

		// The limit is always placed in front, even when the key is empty; for example, length 20
		// and key "cn" give "20" + message + " : cn".
		String message = length + Messages.getString("InvalidLengthException");

		if (key != null && !key.equals("")) {
			message += " : " + key;
		}
		throw new InvalidPropertyConfigurationException(message);
	}

}
