/*
 * Holds one identified value for a client model, checks each new value against registered
 * validators to derive a Status, and notifies listeners of status changes, value changes and
 * undoable edits. A change enters through setValueObject, which runs the subclass hooks around
 * changeValue; changeValue validates, stores and fires the value event, and setValueObject then
 * fires an undoable edit whose undo and redo call changeValue again. Listeners and validators live
 * in two sets: transient ones that initialize recreates empty after deserialization, and
 * serializable ones that travel with the object. Subclasses add typed getters and setters and the
 * string conversions, which throw in this base class.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.StatusChangeable;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * <p>
 * 状態を持つ変数を表すクラスです。
 * </p>
 * <p>
 * 変数の値は{@link #setValueObject(Object)}メソッドで設定し、 {@link #getValueObject()}メソッドで取得します。
 * 扱う値の型が異なる変数を作成する場合は、アプリケーション開発者はこのクラスをサブクラス化する必要があります。
 * </p>
 * @see ClientModel
 * @see FieldValueChangeListener
 * @see FieldValueValidator
 */
public abstract class Field implements StatusChangeable, Serializable {
    /**
     * Identity of the field; equals and hashCode use only this, and the constructor rejects a null
     * or blank id.
     */
    private final String id;

    // Fieldの値
    private Object value;

    /**
     * Transient validators in a synchronized list; they are not serialized, so a deserialized
     * field starts with none of them.
     */
    private transient List<FieldValueValidator> validatorList;
    /**
     * Transient listeners of every type, keyed by listener class; initialize recreates this empty
     * after deserialization.
     */
    private transient EventListenerList listenerList;

    /**
     * Validators serialized with the field; calculateStatus consults them after the transient
     * ones.
     */
    private List serializableValidatorList = new ArrayList();
    /**
     * Listeners serialized with the field; getListeners appends them after the transient ones, so
     * they are notified second.
     */
    private EventListenerList serializableListenerList = new EventListenerList();

    // 自分のステイタス
    private Status status = Status.STATUS_OK;

    /**
     * Owning model, set only through setModel; null until then.
     */
    private ClientModel parent;

    /**
     * カラムフィールドの値をコピー可能かどうかです。<br>
     * テーブル、ツリーフィールド関連のカラムフィールドはコピーできないようにします。
     */
    private final boolean supportsCopy;

    /**
     * コンストラクタの引数を保存します。
     * 
     * @param id
     */
    protected Field(String id) {
        // Starts with a null value, which isChanged treats as different from any non-null value.
        this(id, null);
    }

    /**
     * コンストラクタの引数を保存します。
     * 
     * @param id
     * @param value
     */
    protected Field(String id, Object value) {
        // Copy support defaults to true, so listeners and validators added to the serializable
        // lists go through ClientModelUtil.checkSerializable.
        this(id, value, true);
    }

    /**
     * コンストラクタの引数に対する内部的に使用するフィールドの実際の初期化・保存をします。
     * 
     * @param id
     * @param value
     * @param supportsCopy
     */
    protected Field(String id, Object value, boolean supportsCopy) {
        // Runs before any field is assigned, so a null or blank id fails before the object can be
        // used.
        Assert.notNullNorBlank(id, "id");
        this.id = id;
        // The initial value is stored directly, with no validation, status update or events;
        // status stays STATUS_OK whatever the value is.
        this.value = value;
        this.supportsCopy = supportsCopy;
        // Needed on every constructor path because the transient lists have no field initializers.
        initialize();
    }

    /**
     * 自身のインスタンス変数をストリームから読み込みます。<br>
     * 標準の読み込み処理の後、シリアライズされない内部フィールドを初期化します。
     * 
     * @param s 読み込むストリーム
     * @throws IOException 
     * @throws ClassNotFoundException 
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        // Restores the serialized fields, including the serializable listener and validator lists,
        // before the transient ones are recreated.
        s.defaultReadObject();
        // Without this the transient lists would be null after deserialization, and every add or
        // fire call would throw.
        initialize();
    }

    /**
     * Equalsをオーバーライドする。 IDが同じの場合はtrueを返します。
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof Field == false) {
            return false;
        }
        Field param = (Field) obj;
        // Only ids are compared, so two fields with the same id are equal whatever their values or
        // subclasses; hashCode agrees by hashing the same id.
        return param.getId().equals(this.getId());
    }

    /**
     * hashCodeをオーバーライドする。 IDのハッシュコードを返します。
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * @param status
     */
    public void setStatus(Status status) {
        Assert.notNull(status, "Status");
        // Listeners hear only a real change by Status.equals; setting an equal status does
        // nothing.
        if (!this.status.equals(status)) {
            this.status = status;
            fireStatusChanged(status);
        }
    }

    /**
     * @return status ステータス
     */
    public Status getStatus() {
        return status;
    }

    /**
     * {@link StatusChangeListener}を追加します。
     * 
     * @param listener
     */
    public void addStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        // Transient listener; it is lost on serialization, unlike one added through
        // addSerializableStatusChangeListener.
        listenerList.add(StatusChangeListener.class, listener);
        checkListenerCount(StatusChangeListener.class);
    }

    /**
     * {@link StatusChangeListener}を取り除きます。
     * 
     * @param listener
     */
    public void removeStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(StatusChangeListener.class, listener);
    }

    /**
     * シリアライズ可能な{@link StatusChangeListener}を追加します。
     * 
     * @param listener
     */
    public void addSerializableStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        // The serializability check is skipped for fields built with supportsCopy false, so such
        // fields accept any listener.
        if (supportsCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(StatusChangeListener.class, listener);
        checkSerializableListenerCount(StatusChangeListener.class);
    }

    /**
     * シリアライズ可能な{@link StatusChangeListener}を取り除きます。
     * 
     * @param listener
     */
    public void removeSerializableStatusChangeListener(StatusChangeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(StatusChangeListener.class, listener);
    }

    /**
     * カラムフィールドの値をコピーが可能かどうかのフラグを返します。
     * @return true:コピーが作成することが可能な場合
     */
    public boolean supportsCopy() {
        // When false, the add methods for serializable listeners and validators skip
        // ClientModelUtil.checkSerializable.
        return supportsCopy;
    }

    /**
     * コンストラクタの引数に対する内部的に使用するフィールドの初期化をします。
     */
    private void initialize() {
        // Synchronized list; calculateStatus copies it into a new list before iterating.
        validatorList = Collections.synchronizedList(new ArrayList<FieldValueValidator>());
        listenerList = new EventListenerList();
    }

    /**
     * 変数のIDを返します。
     * 
     * @return String IDを返します。
     */
    public final String getId() {
        return id;
    }

    /**
     * 変数値を文字列に変換して返します。 
     * このメソッドを使用するには、サブクラス側でメソッドをオーバーライドする必要があります。
     * 
     * @return 文字列の値
     */
    public String getValueAsString() {
        // The base class has no string form; subclasses such as IntField override this and
        // setValueByString.
        throw new UnsupportedOperationException("Can't get value as string. To use this method, "
                + "you need to override this method in subclass.");
    }

    /**
     * 変数値を文字列で設定します。 このメソッドを使用するには、サブクラス側でメソッドをオーバーライドする必要があります。
     * 
     * @param sValue 文字列の値
     */
    public void setValueByString(String sValue) {
        throw new UnsupportedOperationException("can't set value by string");
    }

    /**
     * @param listenerType
     * @return true if a listener of <code>listenerType</code> is registered
     */
    private boolean hasListener(Class listenerType) {
        // True when either the transient or the serializable list holds a listener of the type;
        // used to skip building events nobody receives.
        boolean r = false;
        r |= listenerList.getListenerCount(listenerType) != 0;
        r |= serializableListenerList.getListenerCount(listenerType) != 0;
        return r;
    }

    /**
     * 登録されているリスナーを返します。
     * 
     * @param listenerType
     * @return EventListener[] 
     */
    private EventListener[] getListeners(Class listenerType) {
        // Transient listeners come first, then serializable ones, which fixes the notification
        // order.
        List r = new ArrayList();
        r.addAll(Arrays.asList(listenerList.getListeners(listenerType)));
        r.addAll(Arrays.asList(serializableListenerList.getListeners(listenerType)));
        // Array.newInstance creates an array whose runtime type is listenerType, so callers can
        // cast the result to, for example, FieldValueChangeListener[] without a
        // ClassCastException.
        return (EventListener[]) r.toArray((EventListener[]) Array
                .newInstance(listenerType, 0));
    }

    /**
     * 変数値の変更を監視するリスナーを追加します。
     * 
     * @param listener 
     */
    public final void addFieldValueChangeListener(FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(FieldValueChangeListener.class, listener);
        checkListenerCount(FieldValueChangeListener.class);
    }

    /**
     * 変数値の変更を監視するリスナーを取り除きます。
     * 
     * @param listener 
     */
    public final void removeFieldValueChangeListener(FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(FieldValueChangeListener.class, listener);
    }

    /**
     * このオブジェクトに登録されているリスナーの一覧を返します。
     * 
     * @return リスナーの一覧
     */
    public final FieldValueChangeListener[] getFieldValueChangeListeners() {
        // Returns only the transient listeners; serializable ones are not included.
        return listenerList
                .getListeners(FieldValueChangeListener.class);
    }

    /**
     * シリアライズ可能な変数値の変更を監視するリスナーを追加します。
     * 
     * @param listener 
     */
    public final void addSerializableFieldValueChangeListener(FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(FieldValueChangeListener.class, listener);
        checkSerializableListenerCount(FieldValueChangeListener.class);
    }

    /**
     * シリアライズ可能な変数値の変更を監視するリスナーを取り除きます。
     * 
     * @param listener 
     */
    public final void removeSerializableFieldValueChangeListener(FieldValueChangeListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(FieldValueChangeListener.class, listener);
    }

    /**
     * 値の変更を通知します。
     * 
     * @param oldValue 変更前の値
     * @param newValue 変更後の値
     */
    private void fireFieldValueChange(Object oldValue, Object newValue) {
        // Returns early when no listener of either kind is registered, so no event is allocated.
        if (!hasListener(FieldValueChangeListener.class)) {
            return;
        }
        // One event is shared by all listeners; for a forced set of an equal value, old and new
        // are the same.
        FieldValueChangeEvent event = new FieldValueChangeEvent(this, oldValue, newValue);
        FieldValueChangeListener[] listeners = (FieldValueChangeListener[]) getListeners(FieldValueChangeListener.class);
        for (FieldValueChangeListener listener : listeners) {
            listener.fieldValueChanged(event);
        }
    }

    /**
     * 値が設定されたときに{@link javax.swing.event.UndoableEditEvent}
     * を受け取るリスナーを追加します。
     * 
     * @param listener 
     */
    public final void addUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.add(UndoableEditListener.class, listener);
        checkListenerCount(UndoableEditListener.class);
    }

    /**
     * 値が設定されたときに{@link javax.swing.event.UndoableEditEvent}
     * を受け取るリスナーを取り除きます。
     * 
     * @param listener 
     */
    public final void removeUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        listenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * シリアライズ可能な値が設定されたときに{@link javax.swing.event.UndoableEditEvent}
     * を受け取るリスナーを追加します。
     * 
     * @param listener 
     */
    public final void addSerializableUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        if (supportsCopy) {
            ClientModelUtil.checkSerializable("listener", listener);
        }
        serializableListenerList.add(UndoableEditListener.class, listener);
        checkSerializableListenerCount(UndoableEditListener.class);
    }

    /**
     * シリアライズ可能な値が設定されたときに
     * {@link javax.swing.event.UndoableEditEvent} を受け取るリスナーを取り除きます。
     * 
     * @param listener 
     */
    public final void removeSerializableUndoableEditListener(UndoableEditListener listener) {
        Assert.notNull(listener, "listener");
        serializableListenerList.remove(UndoableEditListener.class, listener);
    }

    /**
     * 変数値のアンドゥ可能な編集を通知します。
     * 
     * @param undoableEdit 
     */
    private void fireUndoableEditHappened(UndoableEdit undoableEdit) {
        if (!hasListener(UndoableEditListener.class)) {
            return;
        }
        UndoableEditEvent event = new UndoableEditEvent(this, undoableEdit);
        // The cast holds because getListeners builds an array of exactly the requested listener
        // class.
        UndoableEditListener[] listeners = (UndoableEditListener[]) getListeners(UndoableEditListener.class);
        for (UndoableEditListener listener : listeners) {
            listener.undoableEditHappened(event);
        }
    }

    /**
     * 変数値を設定します。
     * 値の変更が生じない場合は何もしません。
     *
     * @param value
     */
    public final void setValueObject(Object value) {
        // Not forced: nothing happens, not even the hooks, when isChanged reports the value as
        // equal.
        setValueObject(value, false);
    }

    /**
     * 変数値を設定します。
     * <code>isForce</code>が<code>false</code>の場合は
     * 設定が行われるのは値の変更が生じた場合のみであることを意味します。
     * 
     * @param value
     * @param isForce 
     */
    public final void setValueObject(Object value, boolean isForce) {
        // Example: with value 3, setValueObject(3) does nothing, while setValueObject(3, true)
        // still runs the hooks, validation and both events with old and new value 3.
        if (isForce || isChanged(value)) {
            Object oldValue = getValueObject();
            // Called outside the try, so an exception here skips the change and afterValueChange
            // as well.
            beforeValueChange(oldValue, value);
            try {
                // Built before changeValue so it captures the value being replaced; this.value
                // equals oldValue at this point.
                UndoableEdit undoableEdit = new FieldUndoableEdit(this.value, value);
                changeValue(value);
                // Fired only after the value is stored and its change event sent, so undo
                // listeners receive an edit that is already applied.
                fireUndoableEditHappened(undoableEdit);
            } finally {
                // In finally, so afterValueChange runs even when validation, a value listener or
                // an undo listener throws.
                afterValueChange(oldValue, value);
            }
        }
    }

    /**
     * 値の変更を監視します。 このメソッドをオーバーライドすることで、値変更前後の動作を追加します。
     * 
     * @param oldValue 変更前の値
     * @param newValue 変更後の値
     */
    protected void beforeValueChange(Object oldValue, Object newValue) {
    }

    /**
     * 値の変更を監視します。 このメソッドをオーバーライドすることで、値変更前後の動作を追加します。
     * 
     * @param oldValue 変更前の値
     * @param newValue 変更後の値
     */
    protected void afterValueChange(Object oldValue, Object newValue) {
    }

    /**
     * 現在の変数値と値が異なっているかどうかを返します。
     * 
     * @param value
     * @return boolean 現在の値と異なる場合は<code>true</code>
     * 
     */
    public boolean isChanged(Object value) {
        // Null is equal only to null; otherwise the current value's equals decides, so arrays and
        // other types without value equality count as changed for any new instance.
        if (this.value == null) {
            if (value == null) {
                return false;
            }
            return true;
        }
        if (this.value.equals(value)) {
            return false;
        }
        return true;
    }

    /**
     * 変数値を返します。
     * 
     * @return 変数値
     */
    public final Object getValueObject() {
        // Returns the stored reference itself; typed getters in subclasses may copy it.
        return value;
    }

    /**
     * 値を変更します。
     * 
     * @param newValue 
     */
    private void changeValue(Object newValue) {
        // Validation runs first and may change and broadcast the status before the new value is
        // stored, so status listeners see the new status while getValueObject still returns the
        // old value.
        validateAgainstAllValidator(newValue);
        Object oldValue = value;
        // The value is stored even when validation produced an error status; validators set status
        // but never block the change.
        value = newValue;
        fireFieldValueChange(oldValue, newValue);
    }

    /**
     * 登録されたFieldValueValidatorによる値の妥当性の検証を行います。
     * 
     * @param newValue 
     */
    protected void validateAgainstAllValidator(Object newValue) {
        // Protected so subclasses can change how status follows a value; this version fires a
        // status event only when the computed status differs from the current one.
        Status newStatus = calculateStatus(newValue);
        if (!status.equals(newStatus)) {
            status = newStatus;
            fireStatusChanged(status);
        }
    }

    /**
     * @param newValue
     * @return Status ステータス
     */
    public final Status calculateStatus(Object newValue) {
        // Starts at STATUS_OK and keeps the result with the strongest severity. Example: a weaker
        // result followed by an ERROR result ends at the ERROR one; two ERROR results keep the
        // first, since a later one must be strictly stronger.
        Status status = Status.STATUS_OK;
        // Transient validators are copied first and the serializable ones appended, so transient
        // validators are consulted first.
        List validators = new ArrayList(validatorList);
        validators.addAll(serializableValidatorList);
        Iterator i = validators.iterator();
        while (i.hasNext()) {
            FieldValueValidator validator = (FieldValueValidator) i.next();
            Status validationResult = validator.validate(newValue);
            // A validator returning null has no effect on the result.
            if (validationResult != null) {
                if (validationResult.getSeverity().isStrongerThan(status.getSeverity())) {
                    status = validationResult;
                }
            }
        }
        return status;
    }

    /**
     * ステータスの変更を通知します。
     * 
     * @param newStatus 
     */
    private void fireStatusChanged(Status newStatus) {
        // No hasListener check here, so an event is built on every status change even with no
        // listeners.
        StatusChangeEvent event = new StatusChangeEvent(this, newStatus);
        StatusChangeListener[] listeners = (StatusChangeListener[]) getListeners(StatusChangeListener.class);
        for (StatusChangeListener listener : listeners) {
            listener.statusChanged(event);
        }
    }

    /**
     * 値の妥当性を検証するオブジェクトを追加します。
     * 
     * @param validator
     */
    public void addFieldValueValidator(FieldValueValidator validator) {
        Assert.notNull(validator, "validator");
        // Validators added here are transient and are not serialized.
        validatorList.add(validator);
        checkValidatorCount();
    }

    /**
     * 値の妥当性を検証するオブジェクトを取り除きます。
     * 
     * @param validator
     */
    public void removeFieldValueValidator(FieldValueValidator validator) {
        Assert.notNull(validator, "validator");
        // Removes only from the transient list; a validator added with
        // addSerializableFieldValueValidator stays.
        validatorList.remove(validator);
        checkValidatorCount();
    }

    /**
     * 現在登録されている値の妥当性を検証オブジェクトの一覧を返します。
     */
    public FieldValueValidator[] getFieldValueValidators() {
        // A new array, so changing it does not affect the field; serializable validators are not
        // included.
        return validatorList.toArray(new FieldValueValidator[0]);
    }

    /**
     * シリアライズ可能な値の妥当性を検証するオブジェクトを追加します。
     * 
     * @param validator
     */
    public void addSerializableFieldValueValidator(FieldValueValidator validator) {
        Assert.notNull(validator, "validator");
        if (supportsCopy) {
            ClientModelUtil.checkSerializable("validator", validator);
        }
        // Serializable validators have no matching remove method; once added they stay with the
        // field and its serialized copies.
        serializableValidatorList.add(validator);
        checkSerializableValidatorCount();
    }

    // 値の変更を元に戻す・やり直すための編集
    private class FieldUndoableEdit extends AbstractUndoableEdit {

        /**
         * Values captured when the change happened; undo applies oldValue back and redo applies
         * newValue again.
         */
        private Object oldValue;

        private Object newValue;

        FieldUndoableEdit(Object oldValue, Object newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }

        public void undo() throws CannotUndoException {
            try {
                // Calls changeValue directly, so undo revalidates and fires the value-change event
                // but skips the before and after hooks and fires no new undoable edit.
                changeValue(oldValue);
            } catch (Exception e) {
                // Any failure, such as a listener exception, is rethrown as the Swing undo
                // exception with the original as its cause.
                CannotUndoException ex = new CannotUndoException();
                ex.initCause(e);
                throw ex;
            }
        }

        public void redo() throws CannotRedoException {
            try {
                // Reapplies the new value along the same path as undo.
                changeValue(newValue);
            } catch (Exception e) {
                CannotRedoException ex = new CannotRedoException();
                ex.initCause(e);
                throw ex;
            }
        }
    }

    /**
     * MVCでの意味で、Fieldを保持しているClientModelを設定します。
     * @param parent ClientModel
     */
    public final void setModel(ClientModel parent) {
        // Not checked for null; passing null leaves getParent returning null.
        this.parent = parent;
    }

    /**
     * MVCでの意味で、このFieldを保持しているClientModelがあれば返す。
     * @return ClientModel
     */
    public final ClientModel getParent() {
        return this.parent;
    }

    private void checkListenerCount(Class c) {
    }

    private void checkSerializableListenerCount(Class c) {
    }

    private void checkValidatorCount() {
    }

    private void checkSerializableValidatorCount() {
    }

    /**
     * Joins id, value, status and parent through their toString methods.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Field[");
        sb.append("id = ").append(id);
        sb.append(", value = ").append(value);
        sb.append(", status = ").append(status);
        sb.append(", parent = ").append(parent);
        sb.append("]");
        return sb.toString();
    }
}
