/*
 * Adapts one ConfigElement to an editable ListField, keeping the displayed value and the element's
 * stored value in step in both directions. Server-side ConfigEvents refresh the displayed value or
 * the choice list and are then forwarded to registered PropertyEventListeners. User edits are
 * written back into the element and reported to PropertyValueListeners. The element's subtype
 * (property, table, tree, resource, action or information) decides which accessors are legal and
 * how values are copied. Value changes, actions and status checks are wrapped in start/end
 * transaction calls on the DPCTransactionManager when one is supplied.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.ActionConfigElement;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ConfigElement;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.ConfigEventListener;
import com.zenlatix.ds.common.dp.connection.InformationConfigElement;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceConfigElement;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.connection.TableConfigElement;
import com.zenlatix.ds.common.dp.connection.TreeConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.ConsoleExceptionHandler;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.ListField;

import javax.swing.event.EventListenerList;

public class ConfigElementField extends ListField implements PropertyValueHolder {
	public static final Status REQUIRED_PROPERTY_NOT_SET = new Status(Status.ERROR,
			Messages.getString("ConfigElementField.0")); //$NON-NLS-1$

	/**
	 * The element's concrete subtype is fixed for the field's lifetime, so every instanceof branch
	 * below picks the same path on each call.
	 */
	private final ConfigElement configElement;
	/**
	 * May be null, in which case startTransaction and endTransaction do nothing.
	 */
	private final DPCTransactionManager dpcManager;
	/**
	 * Holds both PropertyValueListener and PropertyEventListener entries, each looked up by its
	 * class key.
	 */
	private final EventListenerList listenerList = new EventListenerList();
	/**
	 * Default handler until setExceptionHandler replaces it; the replacement must be non-null.
	 */
	private ExceptionHandler exceptionHandler = new ConsoleExceptionHandler();

	/**
	 * コンストラクタ
	 * 
	 * @param configElement
	 *            ConfigElement
	 * @param dpcManager
	 *            DPCTransactionManager
	 * @throws Exception
	 *             制約や値の取得に失敗した場合の例外
	 */
	public ConfigElementField(final ConfigElement configElement, DPCTransactionManager dpcManager) throws Exception {
		super(configElement.getKey(), null, false);
		Assert.notNull(configElement, "ConfigElement"); //$NON-NLS-1$
		this.configElement = configElement;
		this.dpcManager = dpcManager;
		configElement.getFieldConstraint();

		// コンストレイント更新
		updateConstraint();

		// 値更新
		updateClientValue();

		// 値の簡単なチェックを行う
		addFieldValueValidator(new FieldValueValidator() {
			// Only string-valued constraints (property or resource) are checked; table and tree
			// values always pass here.
			public Status validate(Object newValue) {
				try {
					FieldConstraint constraint = getConstraint();
					if (!ConstraintUtil.isStringConstraint(constraint)) {
						return Status.STATUS_OK;
					}
					// 見栄えのための置き換え文字列から値側の置き換え文字列に変更
					String value = ConstraintUtil.toValue(constraint, (String) newValue);
					if (configElement instanceof PropertyConfigElement) {
						PropertyConfigElement propertyConfigElement = (PropertyConfigElement) configElement;
						// Property elements also run the element's own verify before the
						// constraint checks.
						return ConstraintUtil.validateValue(propertyConfigElement, value);
					}
					return ConstraintUtil.validateValue(constraint, value);
				} catch (Exception e) {
					// Any failure during validation, including constraint lookup, becomes an ERROR
					// status instead of propagating.
					return new Status(Status.ERROR, e.getMessage());
				}
			}
		});

		// 現在の状態を通知
		updateStatus();

		// ConfigElementのEvent受信対応
		configElement.setListener(new ConfigEventListener() {
			public void updated(ConfigEvent event) {
				// Each event type is handled first, then every event, including unlisted types, is
				// forwarded to event listeners below.
				switch (event.getType()) {
				case ConfigEvent.TYPE_UPDATED:
				case ConfigEvent.TYPE_VALUE_CHANGED:
					try {
						updateClientValue();
					} catch (Exception e) {
						getExceptionHandler().error(ConfigElementConstants.MSG_PROPERTY_UPDATE);
					}
					break;
				case ConfigEvent.TYPE_CONSTRAINT_CHANGED:
					try {
						updateConstraint();
					} catch (Exception e) {
						getExceptionHandler().error(ConfigElementConstants.MSG_PROPERTY_UPDATE);
					}
					break;
				case ConfigEvent.TYPE_FAILED:
					getExceptionHandler().error(Messages.getString("ConfigElementField.4"), event.getFailure()); //$NON-NLS-1$
					break;
				default:
				}
				// ConstraintUtil.invoke depends on this forwarding to collect callback and failure
				// events.
				fireEventReceived(event);
			}
		});

		// ユーザからの値が設定されたときの対応
		addFieldValueChangeListener(new FieldValueChangeListener() {
			// The server model is updated before listeners hear of the change; if that update
			// throws, the handler reports it and listeners are not notified.
			public void fieldValueChanged(FieldValueChangeEvent e) {
				try {
					updateServerModel();
					fireValueChanged(e.getOldValue(), e.getNewValue());
				} catch (Exception ex) {
					getExceptionHandler().error(ConfigElementConstants.MSG_PROPERTY_UPDATE);
				}
			}
		});
	}

	// 画面上で表示するためにConfigElement内の値をクライアント用の値に変換する
	private void updateClientValue() throws Exception {
		// Property values are converted from stored to display form, table and tree values are
		// copied as they are, and resources show their reference name.
		if (configElement instanceof PropertyConfigElement) {
			PropertyConfigElement propertyConfigElement = (PropertyConfigElement) configElement;
			// 変更前の値
			getValue();
			// 変更後の表示用の値
			String newValue = ConstraintUtil.toDisplayString(getConstraint(), propertyConfigElement.getValue());
			setValue(newValue);
		} else if (configElement instanceof TableConfigElement) {
			TableConfigElement tableConfigElement = (TableConfigElement) configElement;
			getTableValues();
			String[][] newValue = tableConfigElement.getValues();
			setTableValues(newValue);
		} else if (configElement instanceof TreeConfigElement) {
			TreeConfigElement treeConfigElement = (TreeConfigElement) configElement;
			getTreeValues();
			NodeValue newValue = treeConfigElement.getValues();
			setTreeValues(newValue);
		} else if (configElement instanceof ResourceConfigElement) {
			ResourceConfigElement resourceConfigElement = (ResourceConfigElement) configElement;
			getValue();
			String newValue = resourceConfigElement.getReferenceName();
			setValue(newValue);
		} else if (configElement instanceof ActionConfigElement) {
			// アクション用のConfigElementが渡された場合は何もしない
		} else if (configElement instanceof InformationConfigElement) {
			// 情報表示用のConfigElementが渡された場合は何もしない
		} else {
			// Reached only for an unknown subtype; during construction this makes the constructor
			// fail.
			throw new IllegalStateException("Unsupported ConfigElement. configElement=" + configElement.getClass()); //$NON-NLS-1$
		}
	}

	// ユーザからの値をConfigElement内に設定する
	private void updateServerModel() throws Exception {
		// Mirror of updateClientValue: display strings are converted back to stored values before
		// being written into the element.
		if (configElement instanceof PropertyConfigElement) {
			PropertyConfigElement propertyConfigElement = (PropertyConfigElement) configElement;
			propertyConfigElement.setValue(ConstraintUtil.toValue(getConstraint(), getValue()));
		} else if (configElement instanceof TableConfigElement) {
			TableConfigElement tableConfigElement = (TableConfigElement) configElement;
			tableConfigElement.setValues(getTableValues());
		} else if (configElement instanceof TreeConfigElement) {
			TreeConfigElement treeConfigElement = (TreeConfigElement) configElement;
			treeConfigElement.setValues(getTreeValues());
		} else if (configElement instanceof ResourceConfigElement) {
			ResourceConfigElement resourceConfigElement = (ResourceConfigElement) configElement;
			resourceConfigElement.setReferenceName(getValue());
		} else if (configElement instanceof ActionConfigElement) {
			// アクション用のConfigElementが渡された場合は何もしない
		} else if (configElement instanceof InformationConfigElement) {
			// 情報表示用のConfigElementが渡された場合は何もしない
		} else {
			throw new IllegalStateException("Unsupported ConfigElement. configElement=" + configElement.getClass()); //$NON-NLS-1$
		}
	}

	@Override
	public void setValue(String value) {
		// Equal strings, including null against null, are not passed on to super, so setting the
		// current value again changes nothing here.
		if (ConstraintUtil.isPropertyValueChanged(getValue(), value)) {
			super.setValue(value);
		}
	}

	@Override
	public String getValue() {
		return super.getValue();
	}

	/**
	 * テーブルの値を設定する。 set value
	 */
	public void setTableValues(String[][] values) {
		// Table accessors are legal only for TableConfigElement; other subtypes get
		// UnsupportedOperationException.
		if (!(configElement instanceof TableConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		// Values are compared cell by cell, so a new array with identical contents is not stored.
		if (ConstraintUtil.isTableValueChanged(getTableValues(), values)) {
			setValueObject(values);
		}
	}

	/**
	 * テーブルの値を取得する。
	 * 
	 * @return 値
	 */
	public String[][] getTableValues() {
		if (!(configElement instanceof TableConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		return (String[][]) getValueObject();
	}

	/**
	 * テーブルのカラムを取得
	 * 
	 * @return カラム配列
	 * @throws 対応していないフィールドを使用しようとした場合の例外
	 */
	public Column[] getColumns() throws Exception {
		if (!(configElement instanceof TableConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		TableConfigElement tableConfigElement = (TableConfigElement) configElement;
		return tableConfigElement.getColumns();
	}

	/**
	 * ツリーの値を設定する。
	 */
	public void setTreeValues(NodeValue values) {
		if (!(configElement instanceof TreeConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		// The tree is compared recursively by name, value and children before being stored.
		if (ConstraintUtil.isTreeNodeValueChanged(getTreeValues(), values)) {
			setValueObject(values);
		}
	}

	/**
	 * ツリーの値を取得する
	 * 
	 * @return 値
	 */
	public NodeValue getTreeValues() {
		if (!(configElement instanceof TreeConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		return (NodeValue) getValueObject();
	}

	/**
	 * 参照可能なリソースを取得する
	 * 
	 * @return 参照可能なリソース
	 */
	public ResourceIdentifier[] getAvailableResources() throws Exception {
		// Only resource elements list available resources; the two default-name getters below pick
		// the first entry.
		if (!(configElement instanceof ResourceConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		ResourceConfigElement resourceConfigElement = (ResourceConfigElement) configElement;
		return resourceConfigElement.getAvailableResources();
	}

	/**
	 * 参照可能なリソースのモジュール名を取得します。 ここではデフォルトのリソースとして参照可能なリソースの先頭のものを対象とします。
	 * 対象がない場合は例外を返却します。
	 * 
	 * @return デフォルトモジュール名
	 */
	public String getDefaultModuleName() throws Exception {
		if (!(configElement instanceof ResourceConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		ResourceIdentifier ri = getDefaultResourceIdentifier();
		return ri.getModuleName();
	}

	/**
	 * 参照可能なリソースのリソース名を取得します。 ここではデフォルトのリソースとして参照可能なリソースの先頭のものを対象とします。
	 * 対象がない場合は例外を返却します。
	 * 
	 * @return デフォルトリソース名
	 */
	public String getDefaultResourceName() throws Exception {
		if (!(configElement instanceof ResourceConfigElement)) {
			throwUnsupportedConfigElementTypeException();
		}
		ResourceIdentifier ri = getDefaultResourceIdentifier();
		return ri.getResourceName();
	}

	// 参照対象となっているリソースのデフォルトの値を取得します。
	private ResourceIdentifier getDefaultResourceIdentifier() throws Exception {
		ResourceIdentifier ri[] = getAvailableResources();
		// An empty resource array raises AvailableResourceNotFoundException rather than returning
		// null.
		if (ri.length <= 0) {
			throw new AvailableResourceNotFoundException();
		}
		return ri[0];
	}

	private void throwUnsupportedConfigElementTypeException() {
		throw new UnsupportedOperationException("Unsupported ConfigElement type. configElement=" + configElement.getClass()); //$NON-NLS-1$
	}

	/**
	 * 新しい表示値のリストを設定する。
	 */
	public void setItems(String[] values) {
		super.setItems(values);
	}

	/**
	 * ListenerへのNotify。 子クラスは無視したいイベントがあれば、これをoverrideして回避する。
	 */
	protected void beforeValueChange(Object oldValue, Object newValue) {
		// Listeners hear valueUpdating before the transaction opens, and after the change the
		// transaction closes before valueUpdated is sent.
		for (PropertyValueListener listener : listenerList.getListeners(PropertyValueListener.class)) {
			listener.valueUpdating(oldValue, newValue);
		}
		startTransaction();
	}

	/**
	 * ListenerへのNotify。 子クラスは無視したいイベントがあれば、これをoverrideして回避する。
	 */
	protected void afterValueChange(Object oldValue, Object newValue) {
		endTransaction();
		for (PropertyValueListener listener : listenerList.getListeners(PropertyValueListener.class)) {
			listener.valueUpdated(oldValue, newValue);
		}
	}

	/**
	 * 制約を取得する。
	 * 
	 * @return 制約
	 */
	public FieldConstraint getConstraint() throws Exception {
		return configElement.getFieldConstraint();
	}

	/**
	 * ConfigElementにアクションを通知する。
	 */
	public void actionPerformed(Object arg) throws Exception {
		// The finally block keeps start and end paired even when the element's action throws.
		startTransaction();
		try {
			configElement.actionPerformed(arg);
		} finally {
			endTransaction();
		}
	}

	/** 現在の状態をリスナー受信用のステータスとして通知する */
	public void updateStatus() throws Exception {
		// Runs every registered validator against the current value object inside one transaction.
		startTransaction();
		try {
			validateAgainstAllValidator(getValueObject());
		} finally {
			endTransaction();
		}
	}

	/**
	 * 可視判定 is visible.
	 */
	public boolean isVisible() {
		try {
			// Any failure to read the constraint is treated as hidden; isEnabled and isEditable
			// likewise fall back to false.
			return configElement.getFieldConstraint().isVisible();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 活性判定 is enabled. 活性を返す。
	 */
	public boolean isEnabled() {
		try {
			return configElement.getFieldConstraint().isEnabled();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 編集可判定 is editable.
	 */
	public boolean isEditable() {
		try {
			return configElement.getFieldConstraint().isEditable();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 値リスナーを追加する。
	 */
	public void addValueListener(PropertyValueListener listener) {
		listenerList.add(PropertyValueListener.class, listener);
	}

	public void removeValueListener(PropertyValueListener listener) {
		listenerList.remove(PropertyValueListener.class, listener);
	}

	/**
	 * Set a listener. リスナーを追加する。
	 * 
	 * @param listener
	 *            リスナー
	 */
	public void addEventListener(PropertyEventListener listener) {
		listenerList.add(PropertyEventListener.class, listener);
	}

	/**
	 * Remove a listener. リスナーを削除する。
	 * 
	 * @param listener
	 *            リスナー
	 */
	public void removeEventListener(PropertyEventListener listener) {
		listenerList.remove(PropertyEventListener.class, listener);
	}

	/**
	 * 例外ハンドラを設定する。
	 * 
	 * @param handler
	 *            例外ハンドラ
	 */
	public void setExceptionHandler(ExceptionHandler handler) {
		Assert.notNull(handler, "ExceptionHandler");
		this.exceptionHandler = handler;
	}

	/**
	 * 例外ハンドラを取得する。
	 */
	public ExceptionHandler getExceptionHandler() {
		return exceptionHandler;
	}

	/**
	 * このフィールド自身を返す。
	 */
	public ListField asField() {
		return this;
	}

	/**
	 * 同じ要素と値を持つListFieldを新たに生成する。
	 */
	public ListField cloneField() {
		// Builds a plain ListField with the same id, elements and value object; it carries no
		// ConfigElement, listeners or validators.
		ListField field = new ListField(getId());
		int length = getSize();
		for (int i = 0; i < length; i++) {
			field.addElement(getElementAt(i));
		}
		field.setValueObject(getValueObject());
		return field;
	}

	/**
	 * ConfigElementを取得する。
	 * 
	 * @return ConfigElement
	 */
	public ConfigElement getConfigElement() {
		return configElement;
	}

	private void startTransaction() {
		if (dpcManager != null) {
			dpcManager.startTransaction();
		}
	}

	private void endTransaction() {
		if (dpcManager != null) {
			dpcManager.endTransaction();
		}
	}

	// サーバ側でコンストレイントが更新された場合の対応
	private void updateConstraint() throws Exception {
		FieldConstraint constraint = getConstraint();
		// Only PropertyConstraint supplies choice items; other constraint types leave the item
		// list as it is.
		if (constraint instanceof PropertyConstraint) {
			ConstraintUtil.setItems(this, (PropertyConstraint) constraint);
		}
	}

	private void fireEventReceived(ConfigEvent event) {
		for (PropertyEventListener listener : listenerList.getListeners(PropertyEventListener.class)) {
			listener.eventReceived(event);
		}
	}

	private void fireValueChanged(Object oldValue, Object newValue) {
		for (PropertyValueListener listener : listenerList.getListeners(PropertyValueListener.class)) {
			listener.valueUpdated(oldValue, newValue);
		}
	}
}
