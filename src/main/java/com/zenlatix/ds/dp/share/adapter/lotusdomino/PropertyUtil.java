/*
 * Reads typed values from a Properties object by PropertyKey, enforcing each key's required flag.
 * getProperty is the base lookup that the integer, boolean and list readers build on, and getHash
 * combines two numbered lists read by getValues into a map. Missing or empty required values
 * become InvalidPropertyConfigurationException, while unparsable integers surface as
 * NumberFormatException.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;

import java.util.HashMap;
import java.util.Properties;

/**
 * このクラスはプロパティユーティリティークラスです。
 * 
 * 
 */
class PropertyUtil {
	
	/**
	 * 指定されたキーと必須フラグで、プロパティ値を取得します。
	 * 
	 * @param props
	 *            プロパティ
	 * @param key
	 *            キー
	 * @return プロパティ値
	 */
	static String getProperty(Properties props, PropertyKey key)
			throws InvalidPropertyConfigurationException {
		return getProperty(props, key.toString(), key.isRequired());
	}
	
	/**
	 * 指定されたキーと必須フラグで、プロパティ値を取得します。
	 * 
	 * @param props
	 *            プロパティ
	 * @param key
	 *            キー
	 * @param required
	 *            必須フラグ
	 * @return プロパティ値
	 */
	static String getProperty(Properties props, String key, boolean required)
			throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(key, "key");
		String value = props.getProperty(key);
		
		// Optional keys return the raw value, which may be null or empty.
		if (!required) {
			return value;
		}
		if (value == null) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(LocalKeys.PROP_NOT_FOUND,
							new Object[] { key }));
		}
		// Only the exact empty string is rejected; a value of spaces passes as is.
		if (value.equals("")) {
			throw new InvalidPropertyConfigurationException(Res
					.getString(LocalKeys.PROP_ILLEGAL_VALUE,
							new Object[] { key, value }));
		}
		return value;
	}
	
	/**
	 * 指定されたキーで、整数値を取得します。
	 * 文字列と整数値の変換ができない場合、例外を発行します。
	 * @param props
	 *            プロパティ
	 * @param key
	 *            キー
	 * @return 整数値
	 */
	static int getIntegerValue(Properties props, PropertyKey key)
			throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(key, "key");
		
		String nKeyStr = getProperty(props, key);
		int nKey = 0;
		try{
			// An absent optional key gives null here, and parseInt throws for null as for any
			// non-numeric text, so both become the NumberFormatException with a localized message.
			nKey = Integer.parseInt(nKeyStr);
		}catch(NumberFormatException nfe){
			throw new NumberFormatException(Res.getString(
					LocalKeys.PROP_ILLEGAL_VALUE, 
					new Object[] { key, nKeyStr }));
		}
		return (nKey);
	}
	
	/**
	 * 指定されたキーで、整数値を取得します。
	 * @param props
	 *            プロパティ
	 * @param key
	 *            キー
	 * @param defVal
	 *            デフォルト値
	 * @return 整数値
	 */
	static int getIntegerValue(Properties props, PropertyKey key, int defVal) 
		throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(key, "key");
		
		String nKeyStr = getProperty(props, key);
		int nKey = defVal;
		// Blank or absent values give defVal, e.g. "  " returns defVal while "12" returns 12; text
		// is not trimmed before parsing, so " 12" is rejected.
		if(nKeyStr == null || nKeyStr.trim().equals("")){
			return (nKey);			
		}
			
		try{
			nKey = Integer.parseInt(nKeyStr);
		}catch(NumberFormatException nfe){
			throw new NumberFormatException(Res.getString(
					LocalKeys.PROP_ILLEGAL_VALUE, 
					new Object[] { key, nKeyStr }));
		}
		return (nKey);
	}
	
	/**
	 * 指定されたキーで、boolean値を取得します。
	 * @param props
	 *            プロパティ
	 * @param key
	 *            キー
	 * @return boolean値
	 */
	static boolean getBooleanValue(Properties props, PropertyKey key)
			throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(key, "key");
		
		String nKeyStr = getProperty(props, key);
		boolean nKey = false;
		try{
			// Boolean.valueOf yields true only for "true" in any letter case; null, empty or any
			// other text gives false.
			nKey = Boolean.valueOf(nKeyStr).booleanValue();
		}catch(NumberFormatException nfe){
			throw new NumberFormatException(Res.getString(
					LocalKeys.PROP_ILLEGAL_VALUE, 
					new Object[] { key, nKeyStr }));
		}
		return (nKey);
	}
	
	/**
	 * プロパティのキーが一連の順序番号を満たしているとき（類似する複数の行に同様の設定を行なうとき），管理が容易となります。
	 * 以下のプロパティ値を文字列配列で返します。
	 * 
	 * <pre> 
	 * &lt;numKey&gt;=2
	 * 1 &lt;key&gt;=hoge
	 * 2 &lt;key&gt;=fuga
	 * </pre>
	 * 
	 * @param props
	 *            プロパティ
	 * @param numKey
	 *            設定キーの数
	 * @param key
	 *            プロパティーキーの名前
	 * @return 文字列配列
	 */
	static String[] getValues(Properties props, PropertyKey numKey, PropertyKey key)
			throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(key, "key");	
		Assert.notNull(numKey, "numKey");
		
		String numKeyStr = getProperty(props, numKey);
		int preMax = 0;
		// An absent or blank count means zero entries; a required count key never gets here empty,
		// since getProperty already threw.
		if(numKeyStr == null || numKeyStr.trim().equals("")){
			preMax = 0;
		}else{
			preMax = getIntegerValue(props, numKey);
		}
		
		if (preMax < 0) {
			throw new InvalidPropertyConfigurationException(Res.getString(
					LocalKeys.PROP_ILLEGAL_VALUE, new Object[] {
							numKey.toString(), preMax + "" }));
		}

		String[] values = new String[preMax];
		for (int i = 0; i < preMax; i++) {
			// Entry keys are the position, a space and the key name, e.g. with a count of 2 the
			// names "1 <key>" and "2 <key>" are read; missing entries stay null unless the key is
			// required.
			values[i] = getProperty(props, (i + 1) + " " + key, key.isRequired());
		}
		return values;
	}
	
	/**
	 * プロパティのキーが一連の順序番号を満たしているとき（類似する複数の行に同様の設定を行なうとき），管理が容易となります。
	 * 以下のプロパティ値をHashMapで返します。
	 * 
	 * <pre> 
	 * &lt;numKey&gt;=2
	 * 1 &lt;keyKey&gt;=Hoge1
	 * 1 &lt;valueKey&gt;=Fuga1
	 * 2 &lt;keyKey&gt;=Hoge2
	 * 2 &lt;valueKey&gt;=Fuga2
	 * </pre>
	 * というキーが設定されたとき
	 * 
	 * <pre>
	 * HashMap [ Hoge1 => Fuga1, Hoge2 => Fuga2 ]
	 * </pre>
	 * 
	 * を返します。
	 *  
	 * @param props
	 *            プロパティ
	 * @param numKey
	 *            設定キーの数
	 * @param keyKey
	 *            キーキーの名前
	 * @param valueKey
	 *            バリューキーの名前
	 * @return Map HashMap
	 */
	static HashMap getHash(Properties props, PropertyKey numKey, PropertyKey keyKey, PropertyKey valueKey)
			throws InvalidPropertyConfigurationException {
		Assert.notNull(props, "props");
		Assert.notNull(numKey, "numKey");
		Assert.notNull(keyKey, "keyKey");
		Assert.notNull(valueKey, "valueKey");

		HashMap hash = new HashMap();
		// Both lists use the same count key, so keys and values have equal length and are paired
		// by position.
		String[] keys = getValues(props, numKey, keyKey);
		String[] values = getValues(props, numKey, valueKey);
		for (int i = 0; i < keys.length; i++) {
			// A repeated key stops the read; the message names the position joined with the count
			// key's name, plus the repeated key. Optional keys left null count too, so a second
			// null key is reported as a duplicate.
			if (hash.containsKey(keys[i])){
				//キーが重複しています
				throw new InvalidPropertyConfigurationException(Res.getString(
					LocalKeys.MSG_EXCEPTION_DUPLICATE_KEY_FOUND,
					new Object[]{(i+1) + " " + numKey, keys[i]}));
			}
			hash.put(keys[i], values[i]);
		}
		return hash;
	}

	/**
	 * コンストラクタ
	 * 
	 */
	private PropertyUtil() {
	}
}
