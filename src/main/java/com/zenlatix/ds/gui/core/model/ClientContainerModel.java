/*
 * Keeps an ordered list of child ClientModel objects and holds the parent links, listeners and
 * status of the tree consistent as children are inserted. Every insertion ends in the
 * four-argument add, which clamps the index, stores the child, recomputes this container's status,
 * sets the child's parent and attaches the shared status and undo listeners. It then notifies
 * ClientContainerListener listeners and records an AddEdit so the insertion can be undone and
 * redone. A container's status is the strongest severity found by walking its subtree with a
 * Visitor, and any child status change repeats that walk. deepCopy gives every descendant a fresh
 * ID after the superclass copy.
 */
package com.zenlatix.ds.gui.core.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * ClientContainerModelを表す。
 * 
 */
public class ClientContainerModel extends ClientModel implements IClientContainerModel {
	/** ステータス変更を監視するリスナ */
	private StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();

	/** 内包するClientModelのリスト */
	private List<ClientModel> membersList = new ArrayList<ClientModel>();

	/**
	 * 引数なしのコンストラクタ。
	 */
	public ClientContainerModel() {}

	/**
	 * ディープコピーのサポート有無を指定するコンストラクタ。
	 * 
	 * @param supportsCopy
	 *            ディープコピーがサポートされる場合はtrue、されない場合はfalse
	 */
	public ClientContainerModel(boolean supportsCopy) {
		// When supportsCopy is true, every add form rejects children that do not support deep
		// copy, and addSerializableContainerListener checks that listeners are serializable.
		super(supportsCopy);
	}

	/**
	 * このクライアントモデルコンテナに包含される全てのクライアントモデルを取得する。
	 * 
	 * @return クライアントモデルの配列
	 */
	public final ClientModel[] getChildren() {
		// Returns a new array each call, so loops over it elsewhere in this class are not affected
		// if membersList changes while they run.
		return membersList.toArray(new ClientModel[0]);
	}

	/**
	 * このクライアントモデルコンテナに包含される、指定した型のクライアントモデルを取得する。
	 * 
	 * @param type クライアントモデルの型
	 * @return クライアントモデルの配列
	 */
	public final <T extends ClientModel> T[] getChildren(Class<T> type) {
		if (!(ClientModel.class.isAssignableFrom(type))) {
			throw new IllegalArgumentException("type must extend ClientModel");
		}
		List result = new ArrayList();

		ClientModel[] children = getChildren();
		for (int i = 0, length = children.length; i < length; i++) {
			ClientModel child = children[i];
			// The test is on the runtime class, so subclasses of type match too; asking for
			// ClientContainerModel returns nested containers but skips plain leaf models.
			if (type.isAssignableFrom(child.getClass())) {
				result.add(child);
			}
		}
		// Array.newInstance builds an array of the real element type, so the cast to T[] holds at
		// runtime, and its exact size lets toArray fill it in place.
		return (T[])result.toArray((T[])Array.newInstance(type, result.size()));
	}

	/**
	 * ディープコピーを生成する。 このクライアントモデルコンテナ自身とその子孫のものを包含する、以下の条件を満たすディープコピーを生成する。
	 * <ul>
	 * <li>クライアントモデルコンテナが包含する子要素やフィールドは、型やフィールド値を含めて同一のものである</li>
	 * <li>クライアントモデルコンテナ、及び、クライアントモデルのGIDを除く以外の情報は同じである</li>
	 * <li>クライアントモデルコンテナが包含する子要素のGIDは新ししいものに更新される</li>
	 * </ul>
	 * 
	 * @return 生成したクライアントモデルコンテナのディープコピー
	 */
	public ClientModel deepCopy() {
		ClientModel r = super.deepCopy();
		// The superclass produces the copy; only the copy's descendants get new IDs here, and the
		// copy's own ID is left as the superclass set it.
		resetIds((ClientContainerModel)r);
		return r;
	}

	/**
	 * 木を辿りながら、子孫のidを新しく設定して行く。
	 * 
	 * @param parent 親のクライアントモデルコンテナ
	 */
	private void resetIds(ClientContainerModel parent) {
		ClientModel[] children = parent.getChildren();
		for (ClientModel child : children) {
			// Every child at every depth receives a new GID, so no descendant of the copy shares
			// an ID with the original tree.
			child.setID(GID.nextID());
			if (child instanceof ClientContainerModel) {
				resetIds((ClientContainerModel)child);
			}
		}
	}

	/**
	 * このクライアントモデルコンテナの最後にClientModelを追加する。
	 * 
	 * @param child
	 *            ClientModel
	 * @throws Exception
	 *             一連の操作で問題が発生した場合。
	 */
	protected final void add(ClientModel child) throws Exception {
		// A container that supports deep copy accepts only children that support it as well.
		Assert.notNull(child, "Child");
		if (supportsDeepCopy() && (!child.supportsDeepCopy())) {
			throw new IllegalArgumentException("Cannot add uncopyable child to copyable container. container=" + this + ", child=" + child);
		}

		// addContent runs before the child is stored, so if it throws, membersList is still
		// unchanged.
		child.addContent();

		// Using the current size appends at the end; with three children the new one goes to index
		// 3.
		int index = membersList.size();
		add(index, child, true, true);
	}

	/**
	 * このクライアントモデルコンテナのインデックスで指定された位置にClientModelを追加する。
	 * インデックスは有効な範囲に補正される。
	 * 
	 * @param index
	 *            インデックス
	 * @param child
	 *            ClientModel
	 * @throws Exception
	 *             一連の操作で問題が発生した場合。
	 */
	protected final void add(int index, ClientModel child) throws Exception {
		Assert.notNull(child, "Child");
		if (supportsDeepCopy() && (!child.supportsDeepCopy())) {
			throw new IllegalArgumentException("Cannot add uncopyable child to copyable container. container=" + this + ", child=" + child);
		}

		child.addContent();

		// Out-of-range requests are clamped rather than rejected: with three children, -2 becomes
		// 0 and 10 becomes 3.
		index = getValidToIndex(index, child);
		add(index, child, true, true);
	}

	/**
	 * このクライアントモデルコンテナの指定したインデックスの位置にClientModelを追加する。
	 * 
	 * @param index
	 *            インデックス
	 * @param child
	 *            ClientModel
	 * @param fireAdded
	 *            true:追加通知イベントを発生させる
	 * @param fireUndoableEditHappened
	 *            true:追加をアンドゥ可能な編集として通知する
	 * @throws Exception
	 *             一連の操作で問題が発生した場合。
	 */
	final void add(int index, ClientModel child, boolean fireAdded, boolean fireUndoableEditHappened) throws Exception {
		// Shared by the public add forms and by AddEdit.redo; the two flags choose whether
		// listeners hear of the insertion and whether an undoable edit is recorded.
		Assert.notNull(child, "Child");
		if (supportsDeepCopy() && (!child.supportsDeepCopy())) {
			throw new IllegalArgumentException("Cannot add uncopyable child to copyable container. container=" + this + ", child=" + child);
		}

		try {
			// Clamped again because redo calls this directly with a stored index that may be past
			// the end if siblings have since been removed.
			index = getValidToIndex(index, child);

			// コンテナ配下に登録
			membersList.add(index, child);
			// Status is recomputed only after the child is in the list, so the child's own
			// severity is already counted.
			recalculateStatus();

			// 親のコンテナを割り当てる
			child.setContainer(this);

			// 子のモデルに対するリスナー
			child.addSerializableStatusChangeListenerWithoutCheck(statusChangeListener);
			// The status listener makes later status changes in this child trigger
			// recalculateStatus on this container.
			child.addSerializableUndoableEditListenerWithoutCheck(undoableEditListener);

			// 変更されたことを通知する
			if (fireAdded) {
				// fireAdded reads the child's position back with indexOf, which matches the
				// clamped index used here.
				fireAdded(child);
			}

			// 変更されたことを通知する（アンドゥの為の情報も作る）
			if (fireUndoableEditHappened) {
				// The edit stores the clamped index, so redo reinserts at the same position.
				fireUndoableEditHappened(new AddEdit(this, index, child));
			}
		} catch (Exception e) {

			// if initialization failed, container.remove(child) must be called
			remove(child);
			throw e;
		}

	}

	/**
	 * 指定した位置にClientModelを追加する。
	 * 
	 * @param index 追加位置
	 * @param child クライアントモデル
	 * @throws Exception 一連の操作で例外が発生した場合。
	 */
	public void forceAdd(int index, ClientModel child) throws Exception {
		// Routes through the protected two-argument add, so addContent runs and the index is
		// clamped.
		add(index, child);
	}

	/**
	 * 子の追加を取り消すためのアンドゥ可能なエディットを定義するクラス。
	 * 
	 */
	private class AddEdit extends AbstractUndoableEdit {
		/** 追加先のクライアントモデルコンテナ */
		private final ClientContainerModel model;

		/** 追加した子のインデックス */
		private final int index;

		/** 追加した子 */
		private final ClientModel child;

		/**
		 * AddEditを生成する。
		 * 
		 * @param model 追加先のクライアントモデルコンテナ
		 * @param index 追加した子のインデックス
		 * @param child 追加した子
		 */
		public AddEdit(ClientContainerModel model, int index, ClientModel child) {
			// Keeps the container, the clamped index and the child so that redo can repeat the
			// insertion exactly.
			this.model = model;
			this.index = index;
			this.child = child;
		}

		/**
		 * 子の追加を取り消す。
		 * 
		 * @throws CannotUndoException アンドゥ出来なかった場合
		 */
		public void undo() throws CannotUndoException {
			// super.undo updates the edit's state and throws CannotUndoException if undo is not
			// currently allowed; the child is then disposed only when canDispose reports OK, and
			// with false so dispose is not asked to remove it from its container.
			super.undo();
			try {
				if (child.canDispose().getSeverity() == Status.OK) {
					child.dispose(false);
				}
			} catch (Exception e) {
				// undo cannot throw checked exceptions, so any failure is wrapped with its cause
				// kept.
				CannotUndoException ex = new CannotUndoException();
				ex.initCause(e);
				throw ex;
			}
		}

		/**
		 * 子の追加をやり直す。
		 * 
		 * @throws CannotRedoException リドゥ出来なかった場合
		 */
		public void redo() throws CannotRedoException {
			super.redo();
			try {
				// fireUndoableEditHappened is false so redoing does not record a second edit;
				// listeners still receive the added event.
				model.add(index, child, true, false);
			} catch (Exception e) {
				CannotRedoException ex = new CannotRedoException();
				ex.initCause(e);
				throw ex;
			}
		}
	}

	/**
	 * 追加されたことを通知するイベント（ClientContainerListener#added）を呼び出す。
	 * 
	 * @param added 追加されたクライアントモデル
	 * @throws Exception 一連の処理で問題が発生したことを表す
	 */
	private void fireAdded(ClientModel added) throws Exception {
		// Returns early so no event is built when nobody listens.
		if (!hasListener(ClientContainerListener.class)) {
			return;
		}

		ClientContainerModel toContainer = this;
		int toIndex = indexOf(added);

		ClientContainerEvent event = new ClientContainerEvent(added, toContainer, toIndex);

		ClientContainerListener[] listeners = (ClientContainerListener[])getListeners(ClientContainerListener.class);
		for (ClientContainerListener listener : listeners) {
			// An exception from a listener stops the remaining listeners and propagates to add,
			// which then rolls back the insertion.
			listener.added(event);
		}
	}

	/**
	 * 引数のClientModelがこのクライアントモデルコンテナに含まれるか否かを表す。
	 * このクライアントモデルコンテナ自身の場合、falseを返す。
	 * 
	 * @param child ClientModel
	 * @return 含む場合true、含まない場合false
	 */
	protected boolean contains(ClientModel child) {
		return membersList.contains(child);
	}

	/**
	 * 引数のClientModelを関連付けから削除する。
	 * 
	 * @param child ClientModel
	 */
	final void remove(ClientModel child) {

		// コンテナ配下から登録開放
		membersList.remove(child);
		// If the child was not in the list, the list stays unchanged, but the child's parent is
		// still cleared and its listeners still removed.
		recalculateStatus();

		// 親のコンテナをリセットする
		child.setContainer(null);

		// 子のモデルに対するリスナー
		child.removeSerializableStatusChangeListener(statusChangeListener);
		child.removeSerializableUndoableEditListener(undoableEditListener);

	}

	/**
	 * このクライアントモデルコンテナを基準にした引数のClientModelのインデックスを取得する。
	 * 
	 * @param child ClientModel
	 * @return このクライアントモデルコンテナを基準にした引数のインデックス
	 */
	public final int indexOf(ClientModel child) {
		// Compares with equals and returns -1 when the child is absent.
		return membersList.indexOf(child);
	}

	/**
	 * ClientContainerListenerを追加する。
	 * 
	 * @param listener ClientContainerListener
	 */
	public void addContainerListener(ClientContainerListener listener) {
		Assert.notNull(listener, "listener");
		listenerList.add(ClientContainerListener.class, listener);
		checkListenerCount(ClientContainerListener.class);
	}

	/**
	 * ClientContainerListenerを削除する。
	 * 
	 * @param listener ClientContainerListener
	 */
	public void removeContainerListener(ClientContainerListener listener) {
		Assert.notNull(listener, "listener");
		listenerList.remove(ClientContainerListener.class, listener);
	}

	/**
	 * シリアライズ可能なClientContainerListenerを追加する。
	 * 
	 * @param listener ClientContainerListener
	 */
	public void addSerializableContainerListener(ClientContainerListener listener) {
		Assert.notNull(listener, "listener");
		// Listeners must be serializable only when this container supports deep copy.
		if (supportsDeepCopy()) {
			ClientModelUtil.checkSerializable("listener", listener);
		}
		serializableListenerList.add(ClientContainerListener.class, listener);
		checkSerializableListenerCount(ClientContainerListener.class);
	}

	/**
	 * シリアライズ可能なClientContainerListenerを削除する。
	 * 
	 * @param listener ClientContainerListener
	 */
	public void removeSerializableContainerListener(ClientContainerListener listener) {
		Assert.notNull(listener, "listener");
		serializableListenerList.remove(ClientContainerListener.class, listener);
	}

	/**
	 * このクライアントモデルコンテナが包含する以下の子供を破棄する。 ClientModel#dispose
	 * 
	 * @throws Exception 一連の処理で予期しない例外が発生した場合。
	 */
	protected void disposeContent() throws Exception {
		super.disposeContent();

		// Works on a snapshot; children whose canDispose severity is not OK are skipped and left
		// in place.
		ClientModel[] members = getChildren();
		for (ClientModel member : members) {
			if (member.canDispose().getSeverity() == Status.OK) {
				member.dispose();
			}
		}
	}

	/**
	 * このクライアントモデルコンテナに含まれる子要素の個数を取得する。
	 * 
	 * @return このクライアントモデルコンテナに含まれる子要素の個数
	 */
	public final int size() {
		return membersList.size();
	}

	/**
	 * 指定したインデックスのClientModelを返す。
	 * 
	 * @param index インデックス
	 * @return ClientModel
	 */
	public final ClientModel get(int index) {
		// Copies the whole list on each call; an index outside 0..size()-1 throws
		// ArrayIndexOutOfBoundsException.
		return getChildren()[index];
	}

	/**
	 * 適切なインデックスが指定されるように、ClientModelを含むべきインデックスを算出する。
	 * 
	 * @param targetIndex 前後されるべきインデックス
	 * @param model 前後されるべきClientModel
	 * @return 有効なインデックス
	 * @see {@link ClientContainerModel#add(int, ClientModel)}
	 */
	protected int getValidToIndex(int targetIndex, ClientModel model) {
		// The valid range is 0 to size inclusive, size meaning append; subclasses may override
		// this to restrict positions.
		int startIndex = 0;
		int endIndex = membersList.size();

		// return endIndex if targetIndex > endIndex
		if (targetIndex < startIndex) {
			return startIndex;
		} else if (endIndex <= targetIndex) {
			return endIndex;
		} else {
			return targetIndex;
		}
	}

	/**
	 * このクライアントモデルコンテナの階層構造におけるパスを取得する。 親→子の順に配列に入れる。
	 * 
	 * @return 階層構造のパス
	 */
	public final ClientContainerModel[] getContainerPath() {
		List containerPath = new ArrayList();
		// Walks up through getContainer and inserts each level at the front, so a root R holding A
		// holding this yields [R, A, this].
		for (ClientContainerModel current = this; current != null; current = current.getContainer()) {
			containerPath.add(0, current);
		}
		return (ClientContainerModel[])containerPath.toArray(new ClientContainerModel[0]);
	}

	/**
	 * ステータスを再計算し、変更されたことを通知する。
	 */
	private void recalculateStatus() {
		Status newStatus = calculateStatus();
		setStatus(newStatus);
	}

	/**
	 * ステータスを再計算する。
	 * 
	 * @return ステータス
	 */
	protected Status calculateStatus() {
		class StatusVisitor extends Visitor {
			Status.Severity maxSeverity = Status.OK;
			String maxSeverityMessage = "";

			/**
			 * 適切なステータス情報を選択する
			 */
			public void visit(ClientContainerModel model) {
				// For a container, including this one, severity is read from its fields rather
				// than its stored status.
				Field[] fields = model.getFields();
				for (Field field : fields) {
					// isStrongerThan must hold, so on equal severity the message of the first
					// model visited is kept.
					if (field.getStatus().getSeverity().isStrongerThan(maxSeverity)) {
						maxSeverity = field.getStatus().getSeverity();
						maxSeverityMessage = field.getStatus().getMessage();
					}
				}
			}

			/**
			 * 適切なステータス情報を選択する
			 */
			public void visit(ClientModel model) {
				if (model.getStatus().getSeverity().isStrongerThan(maxSeverity)) {
					maxSeverity = model.getStatus().getSeverity();
					maxSeverityMessage = model.getStatus().getMessage();
				}
			}
		};

		StatusVisitor visitor = new StatusVisitor();
		accept(visitor);

		// 適切な値が設定
		if (visitor.maxSeverity == Status.OK) {
			return Status.STATUS_OK;
		} else {
			// If a field and a leaf both report a problem, the stronger severity and its message
			// win.
			return new Status(visitor.maxSeverity, visitor.maxSeverityMessage);
		}
	}

	/**
	 * ある子のステータスが変更された時にステータスを再計算するリスナー。
	 * 
	 */
	private class StatusChangeListenerImpl implements StatusChangeListener, Serializable {
		/**
		 * ステータスが変更された時に呼び出される。
		 * 
		 * @param event イベント
		 */
		public void statusChanged(StatusChangeEvent event) {
			// Attached to every child in add, so a change in any child makes this container
			// recompute and set its status, which can then spread to its own parent.
			recalculateStatus();
		}
	}

	/**
	 * 引数のVisitのメソッドを呼び出しながら、自分のツリーのクライアントモデルコンテナやクライアントモデルを巡回していく。
	 * 
	 * @param visitor Visitor
	 * 
	 */
	public void accept(Visitor visitor) {
		// Preorder walk: a container is visited before its children, and nested containers are
		// walked through their own accept.
		visitor.visit(this);
		ClientModel[] children = getChildren();
		for (ClientModel child : children) {
			if (child instanceof ClientContainerModel) {
				((ClientContainerModel)child).accept(visitor);
				// Skips visit(ClientModel) for containers, so each container is reported once, as
				// a container.
				continue;
			}
			visitor.visit(child);
		}
	}

}
