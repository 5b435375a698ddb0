package com.zenlatix.ds.gui.core.model;

import com.zenlatix.ds.gui.core.Adaptable;
import com.zenlatix.ds.gui.core.DisposeListener;
import com.zenlatix.ds.gui.core.MoveListener;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import javax.swing.event.UndoableEditListener;

/**
 * 破棄、異動可能、アダプター使用可能、フィールドを持っている。
 * 
 */
public interface IClientModel extends Adaptable {
	/**
	 * ステータスが変更された時に呼び出されるリスナーを登録する。
	 * 
	 * @param listener リスナー
	 */
	public void addStatusChangeListener(StatusChangeListener listener);

	/**
	 * ステータスが変更された時に呼び出されるリスナーを解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeStatusChangeListener(StatusChangeListener listener);

	/**
	 * ステータスが変更された時に呼び出されるシリアライズ可能なリスナーを登録する。
	 * LifeSpanにフィットするようなリスナーを登録する場合はこちらを使う事。
	 * 
	 * @param listener リスナー
	 */
	public void addSerializableStatusChangeListener(StatusChangeListener listener);

	/**
	 * ステータスが変更された時に呼び出されるシリアライズ可能なリスナーを解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeSerializableStatusChangeListener(StatusChangeListener listener);

	/**
	 * ステータスを返す。
	 * 
	 * @return ステータス
	 */
	public Status getStatus();
	
	/**
	 * 破棄可能かどうかを返す。
	 * 
	 * @return 破棄できる場合Status.OKのStatus
	 */
	public Status canDispose();
	
	/**
	 * 破棄、及び、以下の全と子も同様に破棄する。
	 * <ul>
	 * <li>子クライアントモデル</li>
	 * <li>このクライアントモデル、及び、子クライアントモデルのナビゲータ</li>
	 * <li>ナビゲータの子クライアントモデル</li>
	 * </ul>
	 * DisposeListenerは再帰的に呼び出され、各要素（このクライアントモデル、及び、子クライアントモデルの各要素、
	 * 各要素のナビゲータ）は登録されたDisposeListenerのDisposeListener#disposedを呼び出す。<br>
	 * また、親のクライアントモデルコンテナからの削除も行われる。<br>
	 * 
	 * @throws Exception 一連の操作で問題が発生したことを表す
	 * @see com.zenlatix.ds.gui.core.model.ClientModel#dispose(boolean)
	 */
	public void dispose() throws Exception;

	/**
	 * 破棄、及び、以下の全と子も同様に破棄する。
	 * <ul>
	 * <li>子クライアントモデル</li>
	 * <li>このクライアントモデル、及び、子クライアントモデルのナビゲータ</li>
	 * <li>ナビゲータの子クライアントモデル</li>
	 * </ul>
	 * DisposeListenerは再帰的に呼び出され、各要素（このクライアントモデル、及び、子クライアントモデルの各要素、
	 * 各要素のナビゲータ）は登録されたDisposeListenerのDisposeListener#disposedを呼び出す。<br>
	 * 
	 * @param removeFromContainer 親のクライアントモデルコンテナから削除する場合はtrue、しない場合はfalse
	 * @throws Exception 一連の操作で問題が発生したことを表す
	 */
	public void dispose(boolean removeFromContainer) throws Exception;

	/**
	 * 破棄された事を通知するリスナーを登録する。
	 * 
	 * @param listener リスナー
	 */
	public void addDisposeListener(DisposeListener listener);

	/**
	 * 破棄された事を通知するリスナーを解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeDisposeListener(DisposeListener listener);

	/**
	 * 破棄された事を通知するシリアライズ可能リスナーを登録する。
	 * LifeSpanにフィットするようなリスナーを登録する場合はこちらを使う事。
	 * 
	 * @param listener リスナー
	 */
	public void addSerializableDisposeListener(DisposeListener listener);

	/**
	 * 破棄された事を通知するシリアライズ可能リスナーを解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeSerializableDisposeListener(DisposeListener listener);

	/**
	 * 自身の内容を含む新しいディープコピーが生成する。
	 * 
	 * @return 新しいディープコピーが生成される。
	 */
	public ClientModel deepCopy();

	/**
	 * このクライアントモデルのIDを取得する。
	 * 
	 * @return IDのString
	 */
	public String getID();

	/**
	 * このクライアントモデルのIDを設定する。
	 * 
	 * @param id IDのString
	 */
	public void setID(String id);

	/**
	 * 指定したフィールド名のフィールドを取得する。
	 * 
	 * @param fieldName フィールド名
	 * @return フィールド
	 */
	public Field getField(String fieldName);

	/**
	 * クライアントモデルのフィールドを配列で取得する。
	 * 
	 * @return ClientModelのフィールド配列
	 */
	public Field[] getFields();
	
	/**
	 * 指定したフィールド名のトランジエントフィールドを取得する。
	 * <p>
	 * 基本的にトランジェントフィールドは使用しないことを推奨。<br>
	 * 
	 * @param fieldName フィールド名
	 * 
	 * @return フィールド
	 */
	public Field getTransientField(String fieldName);

	/**
	 * トランジェントフィールドの配列を取得する。 基本的にトランジェントフィールドは使用しないことを推奨。
	 * 
	 * @return トランジェントフィールドの配列
	 */
	public Field[] getTransientFields();

	/**
	 * このクライアントモデルの属するクライアントモデルコンテナを返す。
	 * 
	 * @return ClientModelを含むクライアントモデルコンテナ
	 */
	public ClientContainerModel getContainer();

	/**
	 * フィールドの値が変更されたことを通知するリスナーを登録する。
	 * 
	 * @param listener リスナー
	 */
	public void addFieldValueChangeListener(FieldValueChangeListener listener);

	/**
	 * フィールドの値が変更されたことを通知するリスナー
	 * の登録を解除する。
	 * 
	 * @param listener リスナー
	 */
	public void removeFieldValueChangeListener(FieldValueChangeListener listener);

	/**
	 * フィールドの値が変更されたことを通知するリスナーを登録する。
	 * LifeSpanにフィットするようなリスナーを登録する場合はこちらを使う事。<br>
	 * 登録したリスナーは、インプリに移行してはならない。
	 * 
	 * 
	 * @param listener リスナー
	 */
	public void addSerializableFieldValueChangeListener(FieldValueChangeListener listener);

	// このクライアントモデルのFieldValueChangeListenerの登録を解除する

	public void removeSerializableFieldValueChangeListener(FieldValueChangeListener listener);

	// 異動が発生したときにイベントを通知する

	public void addUndoableEditListener(UndoableEditListener listener);

	// 異動イベントを通知するリスナの登録を解除する

	public void removeUndoableEditListener(UndoableEditListener listener);

	// このクライアントモデルにのUndoableEditListenerを登録する(undo/redo)
	// 登録されたリスナーインスタンスは、インプリに移行しないこと。

	public void addSerializableUndoableEditListener(UndoableEditListener listener);

	// このクライアントモデルの登録済みUndoableEditListenerを削除する(undo/redo)

	public void removeSerializableUndoableEditListener(UndoableEditListener listener);

	// 指定したインデックス先のクライアントモデルに異動できるかを調べる

	public Status canMoveTo(ClientContainerModel toContainer, int toIndex);

	// 指定したインデックスのクライアントモデルに異動する

	public void moveTo(ClientContainerModel toContainer, int toIndex) throws Exception;

	/**
	 * Move listeners follow the same plain and serializable pattern as the other listener pairs.
	 */
	public void addMoveListener(MoveListener listener);

	public void removeMoveListener(MoveListener listener);

	public void addSerializableMoveListener(MoveListener listener);

	public void removeSerializableMoveListener(MoveListener listener);

	/**
	 * このクライアントモデルのパスを得る
	 * 
	 * @return このクライアントモデルまでのクライアントモデルの配列
	 */
	public ClientModel[] getPath();
}
