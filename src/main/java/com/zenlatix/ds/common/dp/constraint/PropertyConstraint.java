/*
 * Base constraint for a single property value. It holds an initial value that is never null, an
 * optional array of choices and a flag telling whether choices exist. verify applies the required
 * check against that value.
 */
package com.zenlatix.ds.common.dp.constraint;

import com.zenlatix.ds.common.fw.var.VariableUtil;

/**
 * 単一パラメータの制約。<br>
 * このクラスから継承されたクラスが、用途別の制約クラスとなる。
 */
public abstract class PropertyConstraint extends FieldConstraint {

	private String initialValue = "";

    private boolean selective = false;

	private Item[] items;

	/**
	 * 選択肢を持っているかどうか。
	 * @return true:選択可、false:選択不可
	 */
	public boolean isSelective() {
		return selective;
	}

	/**
	 * 選択肢を持つかどうかの設定
	 * @param selective true:選択可、false:選択不可
	 */
	public void setSelective(boolean selective) {
		this.selective = selective;
	}

	/**
	 * 選択項目を取得します
	 * @return Itemの配列
	 */
	public Item[] getItems() {
		return items;
	}

	/**
	 * 選択項目をセットします
	 * @param newItems
	 */
	public void setItems(Item[] newItems) {
		this.items = newItems;
        // Setting items turns selective on, but null leaves the flag as it was; this setter never
        // turns it off.
        if(this.items != null){
        	this.selective = true;
        }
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
			this.initialValue = "";
		}else{
			this.initialValue = newInitialValue;
		}
	}

	/**
	 * 入力値を検証する<br>
	 * @param value 入力値
	 */
	public void verify(String value) throws Exception {
        // A value that contains a variable reference skips the required check entirely.
        if (VariableUtil.isVariableIncluded(value)) {
            return;
        }
        // Null and empty both count as missing, but a blank string such as one space passes.
        if(isRequired() && (value == null || "".equals(value))){
            throw new VerificationException(Messages.getString("PropertyConstraint.REQUIRED_PARAMETER_NOT_SPECIFIED")); //$NON-NLS-1$
        }
	}
}
