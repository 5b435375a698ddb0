/*
 * Constraint for a field that names a resource, matched by a regular expression over resource
 * names. The constants build such patterns from a module part and a resource part split by ':'.
 * NAME_ALL is ".*:.*" and matches any resource of any module, while ".*" alone covers names in the
 * current module. Alongside the pattern it holds an initial value that is never null and optional
 * initial Properties for the resource.
 */
package com.zenlatix.ds.common.dp.constraint;

import java.util.Properties;

/**
 * リソース情報の制約<br>
 * このクラスから継承されたクラスが、用途別の制約クラスとなる。
 */
public class ResourceConstraint extends FieldConstraint {

	private static final long serialVersionUID = 3879860153976570914L;

	/**
     * モジュール名とリソース名との区切り文字
     */
    public static final char MODULE_NAME_SEPARATOR = ':';
    /**
     * 名前が任意のモジュールに属するリソースを対象に設定する場合の値
     */
    public static final String NAME_ALL = ".*" + MODULE_NAME_SEPARATOR + ".*"; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * 名前が現在のモジュール内のリソースに属するリソースを対象に設定する場合の初期値
     */
    public static final String NAME_ALL_MODULE_RESOURCE = ".*"; //$NON-NLS-1$

    /**
     * 正規表現形式のリソース名
     */
	private String resourceNameRegex = null;

	/**
	 * 初期値
	 */
	private String initialValue = ""; //$NON-NLS-1$

	/**
	 * リソースの初期プロパティ。
	 */
	private Properties initialResourceProperties;

	/**
	 * リソース名を返す
	 * @return	リソース名
	 */
	public String getResourceNameRegex() {
		return resourceNameRegex;
	}

	/**
	 * リソース名を設定する
	 * @param newResourceName
	 */
	public void setResourceNameRegex(String newResourceName) {
		// No check is made here; null, the default, means no pattern has been set.
		this.resourceNameRegex = newResourceName;
	}

	/**
	 * 初期値を返す
	 * @return	初期値
	 */
	public String getInitialValue() {
		return initialValue;
	}

	/**
	 * 初期値の設定
	 * @param newInitialValue
	 */
	public void setInitialValue(String newInitialValue) {
		// Null is stored as an empty string, so getInitialValue never returns null.
		if(newInitialValue == null) {
			this.initialValue = ""; //$NON-NLS-1$
		}else{
			this.initialValue = newInitialValue;
		}
	}

    /**
     * リソースの初期プロパティを取得します。<br>
     * @return  リソースの初期プロパティ
     */
    public Properties getInitialResourceProperties() {
        return initialResourceProperties;
    }

    /**
     * リソースの初期プロパティを設定します。<br>
     * @param newInitialResourceProperties リソースの初期プロパティ
     */
    public void setInitialResourceProperties(Properties newInitialResourceProperties) {
        this.initialResourceProperties = newInitialResourceProperties;
    }

}
