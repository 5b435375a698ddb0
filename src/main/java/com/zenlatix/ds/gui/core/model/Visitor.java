package com.zenlatix.ds.gui.core.model;

/**
 * ClientModelやCliewntContainerModelの木構造を巡回する為のクラス。
 * 
 */
public class Visitor {
	/**
	 * ClientContainerModel用のメソッド。
	 * 
	 * @param model クライアントモデルコンテナ
	 */
	public void visit(ClientContainerModel model) {}

	/**
	 * ClientModel用のメソッド。
	 * 
	 * @param model クライアントモデル
	 */
	public void visit(ClientModel model) {}
}
