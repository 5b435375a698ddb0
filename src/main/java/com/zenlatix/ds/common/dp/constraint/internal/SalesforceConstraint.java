package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.fw.Assert;

import java.util.Map;

/**
 * Salesforce連携で使う制約クラス。
 *
 */
public class SalesforceConstraint extends ActionConstraint {

	private static final long serialVersionUID = -3903889796003202442L;

	private String linkLabel;	
	private String wizardFQN;
	private Map<String, Object> sObjectsMap;
	private Object sObjectStructure;
	private String[] currentApiFields;	

	/**
	 * コンストラクタ
	 * 
	 * @param linkLabel	「describe」takes {@link SObject} リンク ラベル。
	 * @param wizardFQN	表示される UIPage の FQN
	 */
	public SalesforceConstraint(String linkLabel, String wizardFQN){
		// Both the link label and the wizard name must be non-null and non-blank. They have no
		// setters, so they are fixed after construction.
		Assert.notNullNorBlank(linkLabel, "LinkLabel"); //$NON-NLS-1$
		Assert.notNullNorBlank(wizardFQN, "WizardFQN"); //$NON-NLS-1$
		this.linkLabel = linkLabel;
		this.wizardFQN = wizardFQN;
	}
	
	/**
	 * describe takes SObjectリンク ラベルを返す。
	 * @return	describe takes SObjectリンク ラベル
	 * */
	public String getLinkLabel() {
		return linkLabel;
	}

	/**　表示される{@link UIPage} の完全限定型名(FQN) を取得
	 * 
	 * @return	{@link UIPage} の完全限定型名(FQN)
	 */
	public String getWizardFQN() {
		return wizardFQN;
	}

	/**
	 * 現在のSalesForce.com API入力項目データ取得
	 * 現在のSalesForce.com API入力項目データを返す。
	 * @return	項目データ
	 */
	public String[] getCurrentApiFields() {
		return currentApiFields;
	}

	/**
	 * 現在のSalesForce.com API入力項目データをセットする。
	 * @param	currentApiFields	項目データ
	 */
	public void setCurrentApiFields(String[] currentApiFields) {
		// The array is stored by reference, and null is allowed.
		this.currentApiFields = currentApiFields;
	}

	/**
	 * Salesforceからとってきた全データを表すマップ。つまり全部ここに入っている。
	 * @return	全データのマップ
	 */
	public Map<String, Object> getSObjectsMap() {
		return sObjectsMap;
	}

	/**
	 * Salesforceからとってきた全データを表すマップをセットする。
	 * @param	objectsMap
	 */
	public void setSObjectsMap(Map<String, Object> objectsMap) {
		// The map is stored by reference, so the caller and this constraint share the same map.
		// Null is allowed.
		sObjectsMap = objectsMap;
	}

	/**
	 * API入力項目構造データを返す。
	 * @return	構造データ
	 */
	public Object getSObjectStructure() {
		return sObjectStructure;
	}

	/**
	 * API入力項目構造データをセットする。
	 * @param	objectStructure	構造データ
	 */
	public void setSObjectStructure(Object objectStructure) {
		// The structure is typed as Object, so callers must cast it to the type they expect.
		sObjectStructure = objectStructure;
	}			
}
