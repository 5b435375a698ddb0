package com.zenlatix.ds.gui.core.model;

/**
 * クライアントモデルを包含できるクライアントコンテナモデル。
 * 
 */
public interface IClientContainerModel extends IClientModel {
	/**
	 * 子のクライアントモデルの配列を返す。
	 * 
	 * @return クライアントモデルの配列
	 */
	public ClientModel[] getChildren();

	/**
	 * 指定のクライアントモデルの型の子クライアントモデルを返す。
	 * 
	 * @param type クライアントモデルの型
	 * @return クライアントモデルの配列
	 */
	public <T extends ClientModel> T[] getChildren(Class<T> type);

	/**
	 * クライアントモデルの順番を返す。
	 * 
	 * @param child クライアントモデル
	 * @return クライアントモデルの順番
	 */
	public int indexOf(ClientModel child);

	/**
	 * 追加されたことを通知するリスナー（ContainerListener）を登録する。
	 * 
	 * @param listener リスナー
	 */
	public void addContainerListener(ClientContainerListener listener);

	/**
	 * 追加されたことを通知するリスナー（ContainerListener）の
	 * 登録を解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeContainerListener(ClientContainerListener listener);

	/**
	 * 追加されたことを通知するシリアライズ可能なリスナー（ContainerListener）を登録する。
	 * LifeSpanにフィットするようなリスナーを登録する場合はこちらを使う事。<br>
	 * 登録したリスナーは、インプリに移行してはならない。
	 * 
	 * @param listener リスナー
	 */
	public void addSerializableContainerListener(ClientContainerListener listener);

	/**
	 * 追加されたことを通知するシリアライズ可能なリスナー（ContainerListener）の
	 * 登録を解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeSerializableContainerListener(ClientContainerListener listener);

	/**
	 * クライアントモデルの子オブジェクトの数を返す。
	 * 
	 * @return クライアントモデルの子オブジェクトの数
	 */
	public int size();

	/**
	 * 指定の順番のクライアントモデルを返す。
	 * 
	 * @param index クライアントモデルの順番
	 * @return クライアントモデル
	 */
	public ClientModel get(int index);

	/**
	 * 最上位のクライアントモデルコンテナから現在自身が属しているクライアントモデルコンテナまでのすべてのコンテナを返す。
	 * 
	 * @return クライアントモデルの階層構造
	 */
	public ClientContainerModel[] getContainerPath();
	
	/**
	 * 引数のVisitのメソッドを呼び出しながら、自分のツリーのクライアントモデルコンテナやクライアントモデルを巡回していく。
	 * 
	 * @param visitor Visitor
	 * 
	 */
	public void accept(Visitor visitor);
}
