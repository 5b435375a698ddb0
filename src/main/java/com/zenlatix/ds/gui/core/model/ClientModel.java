package com.zenlatix.ds.gui.core.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.util.CopyUtil;
import com.zenlatix.ds.gui.core.AdapterManager;
import com.zenlatix.ds.gui.core.DisposeEvent;
import com.zenlatix.ds.gui.core.DisposeListener;
import com.zenlatix.ds.gui.core.MoveEvent;
import com.zenlatix.ds.gui.core.MoveListener;
import com.zenlatix.ds.gui.core.ObjectAdapterFactory;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.StatusChangeable;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * <div lang="ja">
 * クライアント上に構築された、データモデルを備えたモデルオブジェクトです。
 * </div>
 */
public class ClientModel implements StatusChangeable, Serializable,
        IClientModel {
    // *********** Fields **********************************************

    /**
     * <div lang="ja">
     * シリアライズ可能なリスナを保持するリスナリストです。
     * </div>
     */
    protected final EventListenerList serializableListenerList = new EventListenerList();

    /**
     * <div lang="ja">
     * このオブジェクトに属するField全てを保持するリストです。
     * </div>
     */
    private final List<Field> fieldList = new ArrayList<>();

    /**
     * <div lang="ja">
     * このクラスに対するObjectAdapterFactoryを保持するリストです。<br>
     * オブジェクトに対するAdapterを動的に変更したい場合等に、使用します。
     * </div>
     */
    private final List<ObjectAdapterFactory> objectAdapterFactoryList = new ArrayList<>();

    /**
     * <div lang="ja">
     * このフィールドがtrueの場合、深いコピーを許容します。<br>
     * trueにした場合、リスナとして登録するクラス、Fieldは全て
     * Serializableで無ければなりません。
     * </div>
     */
    private final boolean supportsDeepCopy;

    protected final UndoableEditListener undoableEditListener = new UndoableEditListenerImpl();

    /**
     * 
     * <div lang="ja">
     * 受け取ったfieldValueChangeをこのモデルのリスナに伝えます。
     * </div>
     */
    private final FieldValueChangeListener fieldValueChangeListener = new FieldValueChangeListenerImpl();

    private final StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();

    /**
     * <div lang="ja">
     * このオブジェクトのIDを保持します。
     * </div>
     */
    private String id;

    /**
     * <div lang="ja">
     * このオブジェクトが属するコンテナを保持します。
     * </div>
     */
    private ClientContainerModel container;

    private Status status;
    protected boolean copyStarted = false;

    // *********** Constructors *************************************************

    /**
     * <div lang="ja">
     * 初期化を行います。 シリアライズ可能なクラスとしてこのオブジェクトを構築します。
     * </div>
     */
    protected ClientModel() {
        // Defaults to a model that supports deep copy, so every field and serializable listener
        // must be serializable.
        this(true);
    }

    /**
     * 
     * <div lang="ja">
     * 初期化を行います。
     * </div>
     * @param supportsDeepCopy
     *            <div lang="ja"> このオブジェクトが、シリアライズ可能にする場合true </div>
     */
    protected ClientModel(boolean supportsDeepCopy) {
        // supportsDeepCopy is assigned before any field or listener can be registered, because
        // those registrations consult it.
        this.supportsDeepCopy = supportsDeepCopy;
        initialize();
        status = Status.STATUS_OK;
        id = GID.nextID();
    }

    // *********** Methods ************************************************

    public String toString() {
        // Builds the output from the regular fields only, keyed by field ID. Transient fields are
        // not shown.
        ToStringBuilder builder = new ToStringBuilder(this);
        Field[] fs = getFields();
        for (int i = 0; i < fs.length; i++) {
            builder.append(fs[i].getId(), fs[i].getValueObject());
        }
        return builder.toString();
    }

    /**
     * During a deep copy the model is detached from its container before the default write, so the
     * copy does not drag in the container and its siblings. It is then put back at the same index
     * without firing events or recording undo. Any failure is rethrown as an IOException with the
     * original cause.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        try {
            // コピー中はコンテナを含めずに直列化するため、一時的にコンテナから外す
            if (copyStarted && getContainer() != null) {
                ClientContainerModel container = getContainer();
                int index = container.indexOf(this);
                container.remove(this);
                try {
                    out.defaultWriteObject();
                } finally {
                    container.add(index, this, false, false);
                }
            } else {
                out.defaultWriteObject();
            }
        } catch (Exception e) {
            IOException e2 = new IOException("can't writeObject");
            e2.initCause(e);
            throw e2;
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // listenerList and transientFieldList are transient, so they are recreated empty after
        // deserialization. Only the serializable listeners and fields survive a copy.
        in.defaultReadObject();
        initialize();
    }

    /**
     * <div lang="ja">
     * ステータスの変更を通知するリスナを登録します。<br>
     * 
     * @see StatusChangeable#addStatusChangeListener
     *      </div>
     */
    public void addStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(StatusChangeListener.class, listener);
        checkListenerCount(StatusChangeListener.class);
    }

    /**
     * <div lang="ja">
     * リスナの登録解除を行います。
     * </div>
     * 
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public void removeStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(StatusChangeListener.class, listener);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能なリスナを登録します。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録するリスナ </div>
     */
    public void addSerializableStatusChangeListener(
            StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(StatusChangeListener.class, listener);
        checkSerializableListenerCount(StatusChangeListener.class);
    }

    /**
     * Skips the serializability check even when deep copy is supported.
     */
    final void addSerializableStatusChangeListenerWithoutCheck(
            StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.add(StatusChangeListener.class, listener);
        checkSerializableListenerCount(StatusChangeListener.class);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能リスナの登録解除を行います。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public void removeSerializableStatusChangeListener(
            StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(StatusChangeListener.class, listener);
    }

    /**
     * 
     * <div lang="ja">
     * ステータスを設定します。 変更があった場合はリスナに通知します。
     * </div>
     * @param status
     *            <div lang="ja"> 変更後の状態 </div>
     */
    void setStatus(Status status) {
        Assert.notNull(status, "Status");
        // Setting an equal status fires nothing. A null status is rejected.
        if (!this.status.equals(status)) {
            this.status = status;
            fireStatusChanged(status);
        }
    }

    /**
     * 
     * <div lang="ja">
     * 現在のこのモデルの状態を取得します。
     * </div>
     * @return <div lang="ja"> 状態 </div>
     * @see com.zenlatix.ds.gui.core.StatusChangeable#getStatus
     */
    public Status getStatus() {
        return status;
    }

    /**
     * <div lang="ja">
     * 指定されたクラスへのAdapterがあるかどうかを確認します。<br>
     * AdapterManagerと登録済みのObjectAdapterFactoryを確認します。<br>
     * </div>
     * @param adapterType
     *            <div lang="ja"> 存在を確認するAdapterのクラス </div>
     * @return <div lang="ja"> 存在する場合true </div>
     */
    public boolean hasAdapter(Class adapterType) {
        // The AdapterManager is checked first here. getAdapter, in contrast, tries the registered
        // factories first and falls back to AdapterManager.
        if (AdapterManager.hasAdapter(this, adapterType))
            return true;
        final Iterator<ObjectAdapterFactory> iterator = objectAdapterFactoryList
                .iterator();
        while (iterator.hasNext()) {
            final ObjectAdapterFactory factory = iterator.next();
            if (factory.hasAdapter(adapterType))
                return true;
        }
        return false;
    }

    /**
     * <div lang="ja">
     * 指定されたクラスのAdapterを取得します。<br>
     * 登録済みのObjectAdapterFactoryから取得できない場合は、AdapterManagerから取得します。<br>
     * </div>
     * @param adapterType
     *            <div lang="ja"> 取得するAdapterのクラス </div>
     * @return <div lang="ja"> 対応するAdapterのインスタンス </div>
     * @throws Exception
     *             <div lang="ja"> Adapterの取得に失敗した場合 </div>
     */
    public Object getAdapter(Class adapterType) throws Exception {
        Object adapter = null;
        final Iterator<ObjectAdapterFactory> iterator = objectAdapterFactoryList
                .iterator();
        while (iterator.hasNext()) {
            final ObjectAdapterFactory factory = iterator.next();
            // The first factory returning a non-null adapter wins, so registration order decides
            // precedence.
            adapter = factory.getAdapter(adapterType);
            if (adapter != null)
                return adapter;
        }
        return AdapterManager.getAdapter(this, adapterType);
    }

    /**
     * <div lang="ja">
     * ObjectAdapterFactoryを追加します。<br>
     * </div>
     * @param factory
     *            <div lang="ja"> 追加するファクトリ </div>
     */
    public void addObjectAdapterFactory(ObjectAdapterFactory factory) {
        objectAdapterFactoryList.add(factory);
    }

    /**
     * <div lang="ja">
     * 指定されたObjectAdapterFactoryを削除します。<br>
     * 存在しない場合無視されます。<br>
     * </div>
     * @param factory
     *            <div lang="ja"> 削除するファクトリ </div>
     */
    public void removeObjectAdapterFactory(ObjectAdapterFactory factory) {
        objectAdapterFactoryList.remove(factory);
    }

    protected void addContent() {}

    /**
     * <div lang="ja">
     * このオブジェクトが削除可能かどうかを判定します。<br>
     * デフォルトの実装は単にStatus.STATUS_OKを返します。<br>
     * 
     * @see Status
     *      </div>
     * @return <div lang="ja"> Status.STATUS_OKの場合objectをremovableであると判定。 Status.STATUS_OKでない場合、
     *         removableでないと判定。 </div>
     */
    public Status canDispose() {
        return Status.STATUS_OK;
    }

    /**
     * 
     * <div lang="ja">
     * このオブジェクトを破棄します。<br>
     * アンドゥ情報をリスナに通知します。<br>
     * canDispose() が削除可能と判定しない場合はIllegalStateExceptionが投げられます。<br>
     * 
     * @throws Exception
     *             <div lang="ja"> このオブジェクトの破棄に失敗したとき </div>
     * @see #canDispose()
     *      </div>
     */
    public final void dispose() throws Exception {
        dispose(true);
    }

    /**
     * 
     * <div lang="ja">
     * このオブジェクトが破棄済みかどうかを返します。
     * </div>
     * @return <div lang="ja"> 破棄済みの場合true，そうでない場合false</div>
     */
    public boolean isDisposed() {
        return disposed;
    }

    private boolean disposing = false;
    private boolean disposed = false;
    private boolean recycled;

    /**
     * 
     * <div lang="ja">
     * このオブジェクトを破棄します。<br>
     * 既に破棄済み、または破棄中の場合は何もしません。<br>
     * 
     * @throws Exception
     *             <div lang="ja"> このオブジェクトの破棄に失敗したとき </div>
     * @see #canDispose()
     *      </div>
     */
    public final void dispose(boolean fireUndoableEditHappened)
            throws Exception {
        // The severity check runs before the disposed/disposing guard. A model that has become
        // non-disposable still throws even if it is already disposed.
        Status disposable = canDispose();
        if (canDispose().getSeverity() != Status.OK) {
            throw new IllegalStateException(
                    "Trying to dispose non-disposable object.: msg="
                            + disposable.getMessage() + ", object=" + this);
        }
        if (disposed || disposing)
            return;

        // The disposing flag stops reentrant disposal triggered by listeners or content. In the
        // finally block the model is marked disposed even when doDispose throws.
        disposing = true;
        try {
            doDispose(fireUndoableEditHappened);
        } finally {
            disposing = false;
            disposed = true;
        }
    }

    private void doDispose(boolean fireUndoableEditHappened) throws Exception {
        // The undo listeners and the old position are captured before disposeContent and removal.
        // After removal the container no longer holds this model, so indexOf would not find it.
        UndoableEditListener[] undoableEditListeners = (UndoableEditListener[]) getListeners(UndoableEditListener.class);
        ClientContainerModel fromContainer = getContainer();
        int fromIndex = (fromContainer == null) ? -1 : fromContainer
                .indexOf(ClientModel.this);
        disposeContent();
        if (fromContainer != null) {
            fromContainer.remove(ClientModel.this);
        }
        // Dispose listeners still receive the old container and index, even though the model has
        // already been removed from it.
        fireDisposed(fromContainer, fromIndex);
        // The edit goes straight to the listeners captured at the start of the method, not through
        // fireUndoableEditHappened. Listeners attached during disposal are therefore not notified.
        if (fireUndoableEditHappened && undoableEditListeners.length != 0) {
            UndoableEditEvent event = new UndoableEditEvent(ClientModel.this,
                    new DisposeEdit(fromContainer, fromIndex));
            for (UndoableEditListener each : undoableEditListeners) {
                each.undoableEditHappened(event);
            }
        }
    }

    /**
     * <div lang="ja">
     * オブジェクトの破棄状態を 破棄されていない状態にリセットします。
     * </div>
     */
    public void clearDisposeState() {
        // Resets only the dispose flags, which allows dispose to run again. The container and the
        // content are not restored here.
        disposing = false;
        disposed = false;
    }

    protected void disposeContent() throws Exception {}

    private class DisposeEdit extends AbstractUndoableEdit {
        private final ClientContainerModel parent;
        private final int index;

        DisposeEdit(ClientContainerModel parent, int index) {
            this.parent = parent;
            this.index = index;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            try {
                // Undo rebuilds content through addContent before reinserting the model at its old
                // index. This relies on parent being non-null, which holds only if the model had a
                // container when it was disposed. The model is no longer disposed afterwards, so a
                // redo can dispose it again.
                ClientModel.this.addContent();
                parent.add(index, ClientModel.this, true, false);
                ClientModel.this.clearDisposeState();
            } catch (Exception e) {
                CannotUndoException ex = new CannotUndoException();
                ex.initCause(e);
                throw ex;
            }
        }

        public void redo() throws CannotRedoException {
            super.redo();
            try {
                // Redo disposes again without recording another undo edit. This proceeds because
                // undo cleared the dispose state; dispose returns early once disposed is true.
                ClientModel.this.dispose(false);
            } catch (Exception e) {
                CannotUndoException ex = new CannotUndoException();
                ex.initCause(e);
                throw ex;
            }
        }
    }

    private final void fireDisposed(ClientContainerModel fromContainer,
            int fromIndex) throws Exception {
        if (!hasListener(DisposeListener.class)) {
            return;
        }
        final DisposeEvent event = new DisposeEvent(fromContainer, fromIndex,
                this);
        final DisposeListener[] listeners = (DisposeListener[]) getListeners(DisposeListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].disposed(event);
        }
    }

    /**
     * <div lang="ja">
     * このオブジェクトの破棄を通知するリスナを登録します。<br>
     * </div>
     */
    public final void addDisposeListener(DisposeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(DisposeListener.class, listener);
        checkListenerCount(DisposeListener.class);
    }

    /**
     * <div lang="ja">
     * リスナの登録解除を行います。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeDisposeListener(DisposeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(DisposeListener.class, listener);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能なリスナを登録します。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録するリスナ </div>
     */
    public final void addSerializableDisposeListener(DisposeListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(DisposeListener.class, listener);
        checkSerializableListenerCount(DisposeListener.class);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能リスナの登録解除を行います。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeSerializableDisposeListener(DisposeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(DisposeListener.class, listener);
    }

    /**
     * 
     * <div lang="ja">
     * このオブジェクトが深いコピーに対応するかどうかを返します。 深いコピーに対応するには、 すべてのFieldが深いコピーに対応(シリアライズ可能であること)し、
     * シリアライズ可能なリスナはすべてシリアライズ可能である必要があります。
     * 複製はCopyUtilによるシリアライズを通して作成されます。
     * </div>
     * @return <div lang="ja"> 深いコピーに対応する場合true </div>
     */
    public boolean supportsDeepCopy() {
        return supportsDeepCopy;
    }

    /**
     * <div lang="ja">
     * モデルインスタンスの複製（deep copy）を作成します。<br>
     * 作成する複製はシリアライズ可能である必要があり、ID以外すべて同じ値を保持します。<br>
     * 
     * @return <div lang="ja"> このモデルインスタンス自身を再帰的に deep copy した複製 </div>
     * @throws IllegalStateException
     *             <div lang="ja"> 複製に失敗した場合 </div>
     *      </div>
     */
    public ClientModel deepCopy() {
        // copyStarted tells writeObject to detach the container while CopyUtil serializes this
        // model. The copy then gets a fresh ID, so the copy's ID never equals this model's ID.
        try {
            copyStarted = true;
            ClientModel r = (ClientModel) CopyUtil.deepCopy(this);
            r.id = GID.nextID();
            r.copyStarted = false;
            return r;

        } catch (IOException e) {
            RuntimeException e2 = new IllegalStateException("can't copy");
            e2.initCause(e);
            throw e2;
        } catch (ClassNotFoundException e) {
            RuntimeException e2 = new IllegalStateException("can't copy");
            e2.initCause(e);
            throw e2;
        } finally {
            copyStarted = false;
        }
    }

    /**
     * 
     * <div lang="ja">
     * 指定されたクラスのListenerが登録済みかどうかを返します。
     * </div>
     * @param type
     *            <div lang="ja"> リスナのクラス </div>
     * @return <div lang="ja"> リスナが登録されていればtrue </div>
     */
    protected final boolean hasListener(Class type) {
        boolean r = false;
        // A listener counts if it is present in either the transient or the serializable list.
        r |= (listenerList.getListenerCount(type) != 0);
        r |= (serializableListenerList.getListenerCount(type) != 0);
        return r;
    }

    /**
     * <div lang="ja">
     * 登録された指定クラスのListenerを返します。
     * </div>
     * @return <div lang="ja"> 登録されたリスナの配列 </div>
     */
    public final EventListener[] getListeners(Class type) {
        // Transient listeners come first, then serializable ones, so notification always follows
        // that order. The array's runtime component type is the requested type, which makes the
        // callers' casts to the specific listener array valid.
        List r = new ArrayList();
        r.addAll(Arrays.asList(listenerList.getListeners(type)));
        r.addAll(Arrays.asList(serializableListenerList.getListeners(type)));
        return (EventListener[]) r.toArray((EventListener[]) Array.newInstance(
                type, 0));
    }

    /**
     * This list is rebuilt by initialize(), both in the constructor and in readObject.
     * Non-serializable listeners therefore never reach a copy.
     */
    protected transient EventListenerList listenerList;
    private transient List transientFieldList;

    private void initialize() {
        listenerList = new EventListenerList();
        transientFieldList = new ArrayList();
    }

    /**
     * <div lang="ja">
     * このオブジェクトの識別子を返します。
     * </div>
     * @return <div lang="ja"> このオブジェクトの識別子 </div>
     */
    public final String getID() {
        return this.id;
    }

    /**
     * <div lang="ja">
     * IDを再設定します。<br>
     * 
     * @param id
     *            <div lang="ja"> 設定するID </div>
     *            </div>
     */
    public final void setID(String id) {
        this.id = id;
    }

    /**
     * <div lang="ja">
     * Fieldを登録します。<br>
     * 
     * @param field
     *            <div lang="ja"> 登録するField </div>
     *            </div>
     */
    protected final Field addField(Field field) {
        Assert.notNull(field, "Field");
        if (supportsDeepCopy) {
            if (!field.supportsCopy())
                throw new IllegalArgumentException(
                        "Cannot add uncopyable field to copyable ClientModel.: fieldKey="
                                + field.getId() + ", field=" + field
                                + ", parent=" + this);
            ClientModelUtil.checkSerializable("field", field);
        }
        // Duplicates are detected through Field equality via contains, not by comparing IDs
        // directly as addTransientField does.
        if (fieldList.contains(field))
            throw new IllegalArgumentException(
                    "Duplicated field id. This id is already used.: "
                            + field.getId());

        // The model's own forwarding listeners are registered as serializable so they survive a
        // deep copy. The field's undo edits reach this model's undo listeners through the
        // forwarding listener alone, so each edit is told to them once.
        field.addSerializableFieldValueChangeListener(fieldValueChangeListener);
        field.addSerializableStatusChangeListener(statusChangeListener);
        field.addSerializableUndoableEditListener(this.undoableEditListener);

        fieldList.add(field);
        field.setModel(this);

        // A new field with a stronger severity raises the model status immediately. A weaker one
        // never lowers it here.
        if (field.getStatus().getSeverity()
                .isStrongerThan(status.getSeverity())) {
            this.status = field.getStatus();
            fireStatusChanged(status);
        }
        return field;
    }

    /**
     * <div lang="ja">
     * フィールドを削除します。<br>
     * 
     * @param field
     *            <div lang="ja"> 削除するフィールド </div>
     *            </div>
     */
    protected final void removeField(Field field) {
        Assert.notNull(field, "Field");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("field", field);
        }
        if (!fieldList.contains(field))
            throw new IllegalArgumentException("No such field.: "
                    + field.getId());
        // The forwarding listeners are removed from the field's serializable listener lists, where
        // addField registered them.
        field.removeSerializableFieldValueChangeListener(fieldValueChangeListener);
        field.removeSerializableUndoableEditListener(undoableEditListener);
        field.removeSerializableStatusChangeListener(statusChangeListener);
        field.setModel(null);
        fieldList.remove(field);
    }

    /**
     * <div lang="ja">
     * 指定したIDを持つフィールドを取得します。
     * </div>
     * @param id
     *            <div lang="ja"> 取得するフィールドのID </div>
     * @return <div lang="ja"> 取得したフィールド </div>
     */
    public final Field getField(String id) {
        // An unknown ID throws rather than returning null.
        Field[] fields = getFields();
        for (int i = 0, length = fields.length; i < length; i++) {
            Field field = fields[i];
            if (field.getId().equals(id)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No such field. id=" + id);
    }

    /**
     * <div lang="ja">
     * 所有するフィールドを取得します。
     * </div>
     * @return <div lang="ja"> フィールドの配列 </div>
     */
    public final Field[] getFields() {
        // A snapshot array is returned, so listeners may add or remove fields during iteration
        // without affecting the loop.
        return fieldList.toArray(new Field[0]);
    }

    /**
     * <div lang="ja">
     * transientFieldを登録します。<br>
     * 
     * @param field
     *            <div lang="ja"> 登録するField </div>
     *            </div>
     */
    protected final Field addTransientField(Field field) {
        // Transient field duplicates are rejected by ID. The listeners are added as plain
        // transient ones, matching the transient list that serialization drops.
        Iterator i = transientFieldList.iterator();
        while (i.hasNext()) {
            Field f = (Field) i.next();
            if (field.getId().equals(f.getId())) {
                throw new IllegalArgumentException(
                        "Duplicated transient field id. This id is already used.: "
                                + field.getId());
            }
        }
        field.addFieldValueChangeListener(fieldValueChangeListener);
        field.addUndoableEditListener(undoableEditListener);
        field.addStatusChangeListener(statusChangeListener);
        transientFieldList.add(field);
        field.setModel(this);
        // A transient field with a stronger severity raises the status here. A later status change
        // recomputes the status from regular fields only, so this raise can be undone.
        if (field.getStatus().getSeverity()
                .isStrongerThan(status.getSeverity())) {
            this.status = field.getStatus();
            fireStatusChanged(status);
        }
        return field;
    }

    /**
     * <div lang="ja">
     * transientFieldを削除します。<br>
     * 
     * @param field
     *            <div lang="ja"> 削除するtransientField </div>
     *            </div>
     */
    protected final void removeTransientField(Field field) {
        Assert.notNull(field, "Field");
        if (!transientFieldList.contains(field)) {
            throw new IllegalArgumentException("No such transient field.: "
                    + field.getId());
        }
        field.removeFieldValueChangeListener(fieldValueChangeListener);
        field.removeUndoableEditListener(undoableEditListener);
        field.removeStatusChangeListener(statusChangeListener);
        field.setModel(null);
        transientFieldList.remove(field);
    }

    /**
     * <div lang="ja">
     * オブジェクトの紐付いたtransientフィールドを取得します。
     * </div>
     * @return <div lang="ja"> 取得したフィールド </div>
     */
    public final Field getTransientField(String id) {
        Field[] fields = getTransientFields();
        for (int i = 0, length = fields.length; i < length; i++) {
            Field field = fields[i];
            if (field.getId().equals(id)) {
                return field;
            }
        }
        throw new IllegalArgumentException("No such transient field. id=" + id);
    }

    /**
     * <div lang="ja">
     * 所有するtransientフィールドを取得します。
     * </div>
     * @return <div lang="ja"> フィールドの配列 </div>
     */
    public final Field[] getTransientFields() {
        return (Field[]) transientFieldList.toArray(new Field[0]);
    }

    /**
     * 
     * <div lang="ja">
     * このオブジェクトが所属するコンテナを設定します。
     * </div>
     * 
     * @param container
     *            <div lang="ja"> 所属するコンテナ モデル <div>
     */
    final void setContainer(ClientContainerModel container) {
        this.container = container;
    }

    /**
     * <div lang="ja">
     * 現在の所属先コンテナを取得します。<br>
     * 
     * @return <div lang="ja"> コンテナ </div>
     *         </div>
     */
    public final ClientContainerModel getContainer() {
        return container;
    }

    /**
     * フィールド値の変更を通知するリスナを登録します。
     * 
     * @param listener
     *            <div lang="ja"> 追加するリスナ </div>
     */
    public final void addFieldValueChangeListener(
            FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(FieldValueChangeListener.class, listener);
        checkListenerCount(FieldValueChangeListener.class);
    }

    /**
     * リスナの登録解除を行います。
     * 
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeFieldValueChangeListener(
            FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(FieldValueChangeListener.class, listener);
    }

    public final void addFieldValueChangeListener(String fieldId,
            FieldValueChangeListener listener) {
        Assert.notNull(fieldId, "fieldId");
        Assert.notNull(listener, "listener");
        getField(fieldId).addFieldValueChangeListener(listener);
    }

    public final void removeFieldValueChangeListener(String fieldId,
            FieldValueChangeListener listener) {
        Assert.notNull(fieldId, "fieldId");
        Assert.notNull(listener, "listener");
        getField(fieldId).removeFieldValueChangeListener(listener);
    }

    /**
     * シリアライズ可能なリスナを登録します。
     * 
     * @param listener
     *            <div lang="ja"> 登録するリスナ </div>
     */
    public final void addSerializableFieldValueChangeListener(
            FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(FieldValueChangeListener.class, listener);
        checkSerializableListenerCount(FieldValueChangeListener.class);
    }

    /**
     * シリアライズ可能リスナの登録解除を行います。
     * 
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeSerializableFieldValueChangeListener(
            FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(FieldValueChangeListener.class, listener);
        checkSerializableListenerCount(StatusChangeListener.class);
    }

    private void fireFieldValueChanged(FieldValueChangeEvent event) {
        if (!hasListener(FieldValueChangeListener.class)) {
            return;
        }
        final FieldValueChangeListener[] listeners = (FieldValueChangeListener[]) getListeners(FieldValueChangeListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].fieldValueChanged(event);
        }
    }

    /**
     * このモデルのステータスが変更されたことを通知します。
     */
    protected void fireStatusChanged(Status status) {
        if (!hasListener(StatusChangeListener.class)) {
            return;
        }
        final StatusChangeEvent event = new StatusChangeEvent(this, status);
        final StatusChangeListener[] listeners = (StatusChangeListener[]) getListeners(StatusChangeListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].statusChanged(event);
        }
    }

    /**
     * アンドゥ可能な編集を通知するリスナを登録します。<br>
     * 
     */
    public final void addUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(UndoableEditListener.class, listener);
        checkListenerCount(UndoableEditListener.class);
    }

    /**
     * <div lang="ja">
     * リスナの登録解除を行います。
     * </div>
     * 
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * <div lang="ja">
     * シリアライズ可能なリスナを登録します。
     * </div>
     * 
     * @param listener
     *            <div lang="ja"> 登録するリスナ </div>
     */
    public final void addSerializableUndoableEditListener(
            UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(UndoableEditListener.class, listener);
        checkSerializableListenerCount(UndoableEditListener.class);
    }

    final void addSerializableUndoableEditListenerWithoutCheck(
            UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.add(UndoableEditListener.class, listener);
        checkSerializableListenerCount(UndoableEditListener.class);
    }

    /**
     * <div lang="ja">
     * シリアライズ可能リスナの登録解除を行います。
     * </div>
     * 
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeSerializableUndoableEditListener(
            UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * <div lang="ja">
     * アンドゥ可能な編集をUndoableEditListenerに通知します。
     * </div>
     * 
     * @param undoableEdit
     *            <div lang="ja"> アンドゥ可能なイベントの情報 </div>
     */
    protected void fireUndoableEditHappened(UndoableEdit undoableEdit) {
        if (!hasListener(UndoableEditListener.class)) {
            return;
        }
        final UndoableEditEvent event = new UndoableEditEvent(this, undoableEdit);
        final UndoableEditListener[] listeners = (UndoableEditListener[]) getListeners(UndoableEditListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].undoableEditHappened(event);
        }
    }

    // *********** Inner Classes ********************************************

    /**
     * <div lang="ja">
     * 内部フィールドの値が変化したときに呼ばれるリスナです。
     * </div>
     */
    private class FieldValueChangeListenerImpl implements
            FieldValueChangeListener, Serializable {

        /**
         * <div lang="ja">
         * イベントを受け取って呼ばれます。
         * </div>
         * @param event
         *            <div lang="ja"> イベントのデータ </div>
         */
        public void fieldValueChanged(FieldValueChangeEvent event) {
            // Re-fires a field's value change to this model's listeners unchanged.
            ClientModel.this.fireFieldValueChanged(event);
        }
    }

    /**
     * <div lang="ja">
     * 内部フィールドの状態が変化したときに呼ばれるリスナです。
     * </div>
     */
    private class StatusChangeListenerImpl implements StatusChangeListener,
            Serializable {

        /**
         * <div lang="ja">
         * イベントを受け取って呼ばれます。
         * </div>
         * @param event
         *            <div lang="ja"> イベントのデータ </div>
         */
        public void statusChanged(StatusChangeEvent event) {
            // The status is recomputed from scratch as the strongest severity among regular
            // fields, starting from STATUS_OK. Transient fields are not included. Listeners fire
            // only when the result differs from the current status.
            Status currentStatus = ClientModel.this.status;
            Field[] fields = ClientModel.this.getFields();
            // If there are no fields, the model status resets to STATUS_OK.
            Status strongestStatus = Status.STATUS_OK;
            for (int i = 0, length = fields.length; i < length; i++) {
                Status status = fields[i].getStatus();
                if (status.getSeverity().isStrongerThan(
                        strongestStatus.getSeverity())) {
                    strongestStatus = status;
                }
            }
            if (!strongestStatus.equals(currentStatus)) {
                ClientModel.this.status = strongestStatus;

                fireStatusChanged(strongestStatus);
            }
        }
    }

    /**
     * Forwards undoable edits from fields to this model's own undo listeners, with this model as
     * the event source.
     */
    private class UndoableEditListenerImpl implements UndoableEditListener,
            Serializable {
        public void undoableEditHappened(UndoableEditEvent event) {
            ClientModel.this.fireUndoableEditHappened(event.getEdit());
        }
    }

    /**
     * <div lang="ja">
     * このオブジェクトの移動が可能かどうかを判断します。<br>
     * 判断結果はステータスで表現します。<br>
     * デフォルトの実装はStatus.STATUS_NOT_SUPPORTEDを返します。
     * 
     * @param toContainer
     *            <div lang="ja"> 移動先のコンテナ </div>
     * @param toIndex
     *            <div lang="ja"> 移動先の位置 </div>
     * @return <div lang="ja"> ステータス </div>
     */
    public Status canMoveTo(ClientContainerModel toContainer, int toIndex) {
        return Status.STATUS_NOT_SUPPORTED;
    }

    /**
     * <div lang="ja">
     * このオブジェクトを他のコンテナに移動させます。
     * </div>
     * @param toContainer
     *            <div lang="ja"> 移動先コンテナ </div>
     * @param destinationPosition
     *            <div lang="ja"> 移動先コンテナ内での位置 </div>
     * @throws IllegalStateException
     *             <div lang="ja"> このオブジェクトが移動可能でないとき </div>
     * @see #canMoveTo(ClientContainerModel, int)
     */
    public final void moveTo(ClientContainerModel toContainer,
            int destinationPosition) throws Exception {
        moveTo(toContainer, destinationPosition, true, true);
    }

    /**
     * <div lang="ja">
     * このオブジェクトを他のコンテナに移動させます。
     * </div>
     * @param toContainer
     *            <div lang="ja"> 移動先コンテナ </div>
     * @param destinationPosition
     *            <div lang="ja"> 移動先コンテナ内での位置 </div>
     * @param needCheck
     *            <div lang="ja"> canMoveToで移動可能かを確認する場合true </div>
     * @throws Exception
     *             <div lang="ja"> このオブジェクトの移動に失敗したとき </div>
     * @throws IllegalStateException
     *             <div lang="ja"> このオブジェクトが移動可能でないとき </div>
     */
    public final void moveTo(ClientContainerModel toContainer,
            int destinationPosition, boolean needCheck) throws Exception {
        moveTo(toContainer, destinationPosition, true, needCheck);
    }

    /**
     * <div lang="ja">
     * このオブジェクトを他のコンテナに移動させます。
     * </div>
     * @param toContainer
     *            <div lang="ja"> 移動先コンテナ </div>
     * @param destinationPosition
     *            <div lang="ja"> 移動先コンテナ内での位置 </div>
     * @param fireUndoableEditHappened
     *            <div lang="ja"> アンドゥ情報を通知する場合true </div>
     * @param needCheck
     *            <div lang="ja"> canMoveToで移動可能かを確認する場合true </div>
     * @throws IllegalStateException
     *             <div lang="ja"> このオブジェクトが移動可能でないとき </div>
     * @see #canMoveTo(ClientContainerModel, int)
     */
    final void moveTo(ClientContainerModel toContainer,
            int destinationPosition, boolean fireUndoableEditHappened,
            boolean needCheck) throws Exception {
        if (needCheck) {
            Status canMoveTo = canMoveTo(toContainer, destinationPosition);
            // Only the exact STATUS_OK instance permits the move, since the comparison uses
            // identity. By default canMoveTo returns STATUS_NOT_SUPPORTED, so subclasses must
            // override it for moves to work.
            if (canMoveTo != Status.STATUS_OK) {
                throw new IllegalStateException(
                        "Trying to move unmovable object.: message="
                                + canMoveTo.getMessage() + ", object=" + this);
            }
        }
        ClientContainerModel fromContainer = getContainer();
        // There is no null guard on the current container, so moveTo requires the model to already
        // be inside a container.
        int fromIndex = getContainer().indexOf(this);
        int toIndex;
        // A move forward within the same container shifts the target down by one, because removing
        // this model first closes its old slot. Example: moving from index 2 to position 5 in the
        // same container inserts at 4.
        if (fromContainer == toContainer && fromIndex < destinationPosition) {
            toIndex = destinationPosition - 1;
        } else {
            toIndex = destinationPosition;
        }
        // The container may adjust the computed index before listeners see it. The same adjusted
        // value goes to both fireMoving and fireMoved.
        toIndex = toContainer.getValidToIndex(toIndex, this);
        fireMoving(fromContainer, fromIndex, toContainer, toIndex);
        // The order is remove, clear the container, then add at toIndex. The add must not see this
        // model still attached to the old container.
        fromContainer.remove(this);
        setContainer(null);
        toContainer.add(toIndex, ClientModel.this, false, false);
        fireMoved(fromContainer, fromIndex, toContainer, toIndex);
        if (fireUndoableEditHappened) {
            // The edit records the caller's destinationPosition, not the adjusted toIndex. Redo
            // goes through moveTo again and so repeats the same-container shift.
            fireUndoableEditHappened(new MoveEdit(fromContainer, fromIndex,
                    toContainer, destinationPosition));
        }
    }

    private class MoveEdit extends AbstractUndoableEdit {
        private final ClientContainerModel fromContainer;
        private final int fromIndex;
        private final ClientContainerModel toContainer;
        private final int toIndex;

        MoveEdit(ClientContainerModel fromContainer, int fromIndex,
                ClientContainerModel toContainer, int toIndex) {
            this.fromContainer = fromContainer;
            this.fromIndex = fromIndex;
            this.toContainer = toContainer;
            this.toIndex = toIndex;
        }

        public void undo() throws CannotUndoException {
            super.undo();
            try {
                // Undo moves back to fromContainer without recording another undo edit and
                // without checking canMoveTo again.
                ClientModel.this.moveTo(fromContainer, fromIndex, false, false);
            } catch (Exception e) {
                CannotUndoException ex = new CannotUndoException();
                ex.initCause(e);
                throw ex;
            }
        }

        public void redo() throws CannotRedoException {
            super.redo();
            try {
                ClientModel.this.moveTo(toContainer, toIndex, false, false);
            } catch (Exception e) {
                CannotUndoException ex = new CannotUndoException();
                ex.initCause(e);
                throw ex;
            }
        }
    }

    private final void fireMoving(ClientContainerModel fromContainer,
            int fromIndex, ClientContainerModel toContainer, int toIndex)
            throws Exception {
        if (!hasListener(MoveListener.class)) {
            return;
        }
        final MoveEvent event = new MoveEvent(fromContainer, fromIndex, this,
                toContainer, toIndex);
        final MoveListener[] listeners = (MoveListener[]) getListeners(MoveListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].moving(event);
        }
    }

    private final void fireMoved(ClientContainerModel fromContainer,
            int fromIndex, ClientContainerModel toContainer, int toIndex)
            throws Exception {
        if (!hasListener(MoveListener.class)) {
            return;
        }
        final MoveEvent event = new MoveEvent(fromContainer, fromIndex, this,
                toContainer, toIndex);
        final MoveListener[] listeners = (MoveListener[]) getListeners(MoveListener.class);
        for (int i = 0, length = listeners.length; i < length; i++) {
            listeners[i].moved(event);
        }
    }

    /**
     * <div lang="ja">
     * このオブジェクトの移動を通知するリスナを登録します。<br>
     * </div>
     */
    public final void addMoveListener(MoveListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(MoveListener.class, listener);
        checkListenerCount(MoveListener.class);
    }

    /**
     * <div lang="ja">
     * リスナの登録解除を行います。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeMoveListener(MoveListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(MoveListener.class, listener);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能なリスナを登録します。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録するリスナ </div>
     */
    public final void addSerializableMoveListener(MoveListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsDeepCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(MoveListener.class, listener);
        checkSerializableListenerCount(MoveListener.class);
    }

    /**
     * 
     * <div lang="ja">
     * シリアライズ可能リスナの登録解除を行います。
     * </div>
     * @param listener
     *            <div lang="ja"> 登録解除するリスナ </div>
     */
    public final void removeSerializableMoveListener(MoveListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(MoveListener.class, listener);
    }

    /**
     * The path runs from the outermost container down to this model, which is always the last
     * element. A detached model yields a path of one element.
     */
    public final ClientModel[] getPath() {
        if (getContainer() != null) {
            final ClientContainerModel[] containerPath = getContainer()
                    .getContainerPath();
            ClientModel[] path = new ClientModel[containerPath.length + 1];
            System.arraycopy(containerPath, 0, path, 0, containerPath.length);
            path[path.length - 1] = this;
            return path;
        } else {
            return new ClientModel[] { this };
        }
    }

    /**
     * A hook that is called after every listener registration and does nothing by default.
     */
    void checkListenerCount(Class c) {
    }

    void checkSerializableListenerCount(Class c) {
    }

    /**
     * 
     * <div lang="ja">
     * オブジェトがリサイクル可能状態であるか判定します。
     * </div>
     * @return リサイクル可能状態ならtrue
     */
    public boolean isRecycled() {
        return recycled;
    }

    /**
     * 
     * <div lang="ja">
     * オブジェトのリサイクル状態を設定します。
     * </div>
     * @param b リサイクル可能状態に設定のときtrue
     */
    public void setRecycled(boolean b) {
        recycled = b;
    }

}
