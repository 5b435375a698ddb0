package com.zenlatix.ds.gui.core.model;

/**
 * 名前をもつクライアントモデル。
 * 
 */
public interface NamedClientModel {
	/**
	 * 名前を設定する。
	 * 
	 * @param name 名前
	 */
	public void setName(String name);

	/**
	 * 名前を返す。
	 * 
	 * @return 名前
	 */
	public String getName();
}
