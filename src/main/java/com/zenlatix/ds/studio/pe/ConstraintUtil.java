/*
 * Static helpers used by ConfigElementField and other PropertyValueHolder users to move values
 * between stored and displayed form. Selective property constraints map item values to display
 * strings and back, and change detectors compare string, table and tree values null-safely so
 * unchanged data is not written again. Validation turns constraint and element verify failures
 * into Status objects, with a readable message taken from the deepest cause. invoke sends a method
 * call as an action, collects the response through a temporary event listener and either returns
 * the callback object or shows a dialog and throws.
 */
package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.action.ActionResponse;
import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.action.MethodInvocationResponse;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.connection.PropertyConfigElement;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.Item;
import com.zenlatix.ds.common.dp.constraint.MethodInvocationParam;
import com.zenlatix.ds.common.dp.constraint.PropertyConstraint;
import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.MarshalledException;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.studio.service.StudioService;

import javax.swing.SwingUtilities;

/**
 * ConfigElementのクライアントサイド用のユーティリティメソッドを定義します。
 */
public class ConstraintUtil {

	/**
	 * Shared status returned by validateValue when a required string value is null or empty.
	 */
	public static final Status REQUIRED_PROPERTY_NOT_SET = new Status(Status.ERROR,
			Messages.getString("ConfigElementUtil.0")); //$NON-NLS-1$

	/**
	 * カラム配列からカラム名配列に変換する
	 *
	 * @param columns
	 *            カラム配列
	 * @return カラム名配列
	 */
	public static String[] toColumnNames(Column[] columns) {
		Assert.notNull(columns, "Columns");
		String[] columnNames = new String[columns.length];
		int length = columns.length;
		for (int i = 0; i < length; i++) {
			// Names come from each column constraint's label, in column order.
			columnNames[i] = columns[i].getConstraint().getLabel();
		}
		return columnNames;
	}

	/**
	 * PropertyConfigElementが設定する値が設定前の値と違うかを判定します
	 *
	 * @param value1
	 *            判定する値1
	 * @param value2
	 *            判定する値2
	 * @return 値が異なる場合true
	 */
	public static boolean isPropertyValueChanged(String value1, String value2) {
		// Null-safe equality: (null, "") gives true, ("a", "a") gives false, (null, null) gives
		// false.
		if (value1 == null) {
			if (value2 != null) {
				return true;
			}
		} else {
			if (!value1.equals(value2)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * TableConfigElementが設定する値が設定前の値とちがうかを判定します
	 *
	 * @param values1
	 *            判定する値1
	 * @param values2
	 *            判定する値2
	 * @return 値が異なる場合true
	 */
	public static boolean isTableValueChanged(String[][] values1, String[][] values2) {
		// null check
		if (values1 == null) {
			return values2 != null;
		} else if (values2 == null) {
			return true;
		}
		// 長さcheck
		if (values1.length != values2.length) {
			return true;
		}
		int length = values1.length;
		for (int i = 0; i < length; i++) {
			String[] v1 = values1[i];
			String[] v2 = values2[i];
			// null check
			if (v1 == null) {
				if (v2 != null) {
					return true;
				}
			} else {
				if (v2 == null) {
					return true;
				}
				// 長さcheck
				if (v1.length != v2.length) {
					return true;
				}
				int j_length = v1.length;
				for (int j = 0; j < j_length; j++) {
					if (v1[j] == null) {
						if (v2[j] != null) {
							return true;
						}
					} else {
						if (!v1[j].equals(v2[j])) {
							return true;
						}
					}
				}
			}
		}
		// ここまでくれば値はかわっていない
		return false;
	}

	/**
	 * Compares name, then value, then children in order, recursing into each child pair; two null
	 * trees count as unchanged.
	 */
	public static boolean isTreeNodeValueChanged(NodeValue nodeValue1, NodeValue nodeValue2) {
		// null check
		if (nodeValue1 == null) {
			if (nodeValue2 != null) {
				return true;
			}
		} else {
			if (nodeValue2 == null) {
				return true;
			}
			// nameチェック
			if (nodeValue1.getName() == null) {
				if (nodeValue2.getName() != null) {
					return true;
				}
			} else {
				if (!nodeValue1.getName().equals(nodeValue2.getName())) {
					return true;
				}
			}
			// valueチェック
			if (nodeValue1.getValue() == null) {
				if (nodeValue2.getValue() != null) {
					return true;
				}
			} else {
				if (!nodeValue1.getValue().equals(nodeValue2.getValue())) {
					return true;
				}
			}
			// childrenチェック
			NodeValue[] children1 = nodeValue1.getChildren();
			NodeValue[] children2 = nodeValue2.getChildren();
			if (children1 == null) {
				if (children2 != null) {
					return true;
				}
			} else {
				if (children2 == null) {
					return true;
				}
				// 長さcheck
				if (children1.length != children2.length) {
					return true;
				}
				int length = children1.length;
				for (int i = 0; i < length; i++) {
					if (isTreeNodeValueChanged(children1[i], children2[i])) {
						return true;
					}
				}
			}
		}
		// ここまでくれば値はかわっていない
		return false;
	}

	/**
	 * コンストレイントの選択肢をリストフィールドにセットする。
	 */
	public static void setItems(ListField listField, PropertyConstraint constraint) {
		Assert.notNull(listField, "ListField");
		Assert.notNull(constraint, "PropertyConstraint");
		listField.setItems(getItems(constraint));
	}

	/**
	 * A non-selective constraint yields an empty list, and a null item array is treated as empty.
	 */
	public static String[] getItems(PropertyConstraint constraint) {
		Assert.notNull(constraint, "PropertyConstraint");
		if (!constraint.isSelective()) {
			return new String[0];
		}
		Item[] items = constraint.getItems();
		if (items == null) {
			items = new Item[0];
		}
		String[] values = new String[items.length];
		int length = items.length;
		for (int i = 0; i < length; i++) {
			String desc = items[i].getDisplayString();
			// An item with a null or empty display string is labelled by its value, so an item
			// with value "1" and display "" appears as "1".
			if (desc == null || desc.equals("")) {
				values[i] = items[i].getValue();
			} else {
				values[i] = items[i].getDisplayString();
			}
		}
		return values;
	}

	/**
	 * Walks the cause chain to its deepest Throwable; for A caused by B caused by C it returns C.
	 */
	private static Throwable getTailException(Throwable e) {
		Throwable tail = null;
		for (Throwable ex = e; ex != null; ex = ex.getCause()) {
			tail = ex;
		}
		return tail;
	}

	/**
	 * 値のチェックを行う。単純なチェックはPropertyConstraint.verifyを利用して行う。
	 * 
	 * @param configElement
	 *            ConfigElement
	 * @param value
	 *            チェックする値(実表示値)
	 * @return Status
	 */
	public static Status validateValue(PropertyConfigElement configElement, String value) {
		try {
			// The element's own verify runs before the constraint checks; any exception from
			// either becomes an ERROR status.
			configElement.verify(value);
			FieldConstraint constraint = configElement.getFieldConstraint();
			return validateValue(constraint, value);
		} catch (Exception e) {
			return new Status(Status.ERROR, toMessageString(e));
		}
	}

	/**
	 * 値のチェックを行う。単純なチェックはPropertyConstraint.verifyを利用して行う。
	 * 
	 * @param constraint
	 *            FieldConstraint
	 * @param value
	 *            チェックする値(実表示値)
	 * @return Status
	 */
	public static Status validateValue(FieldConstraint constraint, String value) {
		if (constraint instanceof PropertyConstraint) {
			try {
				PropertyConstraint propertyConstraint = (PropertyConstraint) constraint;
				propertyConstraint.verify(value);
			} catch (Exception e) {
				return new Status(Status.ERROR, toMessageString(e));
			}
		}
		// required & selectiveのチェック
		if (isStringConstraint(constraint) && constraint.isRequired() && (value == null || value.equals(""))) {
			return REQUIRED_PROPERTY_NOT_SET;
		}
		return Status.STATUS_OK;
	}

	/**
	 * エラーメッセージ文字列に変換する。MarshalledExceptionの場合はメッセージ先頭の区切り文字までを取り除く。
	 */
	private static String toMessageString(Exception e) {
		Throwable tail = getTailException(e);
		String msg = tail.getMessage();

		// Marshalledの時は、messageが入っていない場合もある
		if (tail instanceof MarshalledException && msg != null) {
			int delimitterPosition = msg.indexOf(": "); //$NON-NLS-1$
			if (delimitterPosition > 0) {
				msg = msg.substring(delimitterPosition + ": ".length()); //$NON-NLS-1$
			}
		}
		// When no usable message remains, toString supplies at least the exception class name.
		if (msg == null || msg.equals("")) {
			msg = tail.toString();
		}
		return msg;
	}

	/**
	 * FieldConstraintが文字列を扱うConstraintの型であればtrue
	 * 
	 * @param constraint
	 *            判定するコンストレイント
	 * @return 文字列を扱う型であればtrue
	 */
	public static boolean isStringConstraint(FieldConstraint constraint) {
		return constraint instanceof PropertyConstraint || constraint instanceof ResourceConstraint;
	}

	/**
	 * FieldConstraintが配列を扱うConstraintの型であればtrue
	 * 
	 * @param constraint
	 *            判定するコンストレイント
	 * @return 配列を扱う型であればtrue
	 */
	public static boolean isTableConstraint(FieldConstraint constraint) {
		return constraint instanceof TableConstraint;
	}

	/**
	 * String に格納されている表示用の文字列を実際に格納する文字列に変換する。 セレクティブのコンストレイントの場合に変換される。
	 * 
	 * @param constraint
	 *            FieldConstraint
	 * @param displayString
	 *            チェックする値(実表示値)
	 * @return 実際に格納する文字列
	 */
	public static String toValue(FieldConstraint constraint, String displayString) throws Exception {
		// A null input is normalised to "", so this method never returns null.
		if (displayString == null) {
			displayString = "";
		}
		if (constraint instanceof PropertyConstraint) {
			PropertyConstraint propertyConstraint = (PropertyConstraint) constraint;
			if (propertyConstraint.isSelective()) {
				Item[] items = propertyConstraint.getItems();
				if (items == null) {
					return displayString;
				}
				// Returns the value of the first item whose display string matches; for an item
				// (value "1", display "On"), "On" gives "1" while "Off" is returned unchanged.
				for (Item item : items) {
					if ((displayString != null && !displayString.equals(""))) {
						if (displayString.equals(item.getDisplayString())) {
							return item.getValue();
						}
					}
				}
			}
		}
		return displayString;
	}

	/**
	 * 実際に隠れている値から画面上に表示される値に置き換える
	 * 
	 * @param valueHolder
	 *            PropertyValueHolder
	 * @return 実際に表示される文字列
	 */
	public static String toDisplayString(PropertyValueHolder valueHolder) throws Exception {
		Assert.notNull(valueHolder, "PropertyValueHolder");
		return toDisplayString(valueHolder.getConstraint(), valueHolder.getValue());
	}

	/**
	 * 実際に隠れている値から画面上に表示される値に置き換える
	 * 
	 * @param constraint
	 *            表示対象のコンストレイント
	 * @param value
	 *            フィールドに設定されている値
	 * @return 実際に表示される文字列
	 */
	public static String toDisplayString(FieldConstraint constraint, String value) throws Exception {
		// Inverse of toValue: the first item whose value equals the input supplies its display
		// string, and items with an empty value or empty display string are skipped.
		if (constraint instanceof PropertyConstraint) {
			PropertyConstraint propertyConstraint = (PropertyConstraint) constraint;
			if (propertyConstraint.isSelective()) {
				Item[] items = propertyConstraint.getItems();
				if (items == null) {
					return value;
				}
				for (Item item : items) {
					String itemDesc = item.getDisplayString();
					String itemValue = item.getValue();
					if ((itemValue != null && !itemValue.equals(""))) {
						if (itemValue.equals(value)) {
							if (itemDesc != null && !itemDesc.equals("")) {
								return item.getDisplayString();
							}
						}
					}
				}
			}
		}
		// Non-selective constraints, unmatched values and null values all come back unchanged.
		return value;
	}

	/**
	 * メソッド呼び出しを送信し、その結果を返す。 なお応答は、同期で発生すること。
	 * 
	 * @return 呼び出しの結果
	 */
	public static Object invoke(PropertyValueHolder valueHolder, String methodName, Class[] parameterTypes,
			Object[] parameter) throws Exception {
		// Without Services, a DialogResponse fails the Services assertion in the overload below.
		return invoke(null, valueHolder, methodName, parameterTypes, parameter);
	}

	/**
	 * メソッド呼び出しを送信し、その結果を返す。 なお応答は、同期で発生すること。
	 * 
	 * @return 呼び出しの結果
	 */
	public static Object invoke(Services services, PropertyValueHolder valueHolder, String methodName,
			Class[] parameterTypes, Object[] parameter) throws Exception {
		Assert.notNull(valueHolder, "PropertyValueHolder");
		Assert.notNullNorBlank(methodName, "MethodName");

		ResponseListener responseListener = new ResponseListener();
		MethodInvocationParam param = new MethodInvocationParam(methodName, parameterTypes, parameter);
		// The listener must be registered before actionPerformed, and the response events must
		// arrive before that call returns, because the results are read right after it.
		valueHolder.addEventListener(responseListener);
		valueHolder.actionPerformed(param);
		Throwable failure = responseListener.getFailure();
		if (failure != null) {
			if (failure instanceof Exception) {
				throw (Exception) failure;
			}
			// A non-Exception failure such as an Error is wrapped so callers see a checked
			// Exception.
			throw new Exception(failure);
		}

		ActionResponse response = (ActionResponse) responseListener.getCallbackObject();
		// A dialog response is shown to the user and then reported to the caller as
		// DialogResponseException instead of a result.
		if (response instanceof DialogResponse) {
			Assert.notNull(services, "Services");
			showResultMessage((DialogResponse) response, services);
			throw new DialogResponseException();
		}
		valueHolder.removeEventListener(responseListener);
		// Any response that is not a DialogResponse is cast to MethodInvocationResponse to extract
		// the returned object.
		return ((MethodInvocationResponse) response).getCallbackObject();
	}

	/**
	 * メソッド呼び出しの応答イベントを受け取るリスナー。
	 */
	private static class ResponseListener implements PropertyEventListener {

		private Object callbackObject;

		private Throwable failure;

		ResponseListener() {
		}

		@Override
		public void eventReceived(ConfigEvent event) {
			// Records only failure and callback events; other types are ignored, and a later event
			// of the same type overwrites the earlier one.
			switch (event.getType()) {
			case ConfigEvent.TYPE_FAILED:
				failure = event.getFailure();
				break;
			case ConfigEvent.TYPE_CALLBACK:
				callbackObject = event.getCallback();
				break;
			}
		}

		Object getCallbackObject() {
			return callbackObject;
		}

		Throwable getFailure() {
			return failure;
		}
	}

	private static void showResultMessage(DialogResponse response, final Services services) {
		final String dialogTitle = response.getTitle();
		final String dialogMessage = response.getMessage();
		// Type 0 goes to showSucceededMessage and type 1 to showErrorMessage; any other type shows
		// nothing.
		switch (response.getType()) {
		case 0:
			showSucceededMessage(services, dialogTitle, dialogMessage);
			break;

		case 1:
			showErrorMessage(services, dialogTitle, dialogMessage, response.getThrowable());
			break;
		}
	}

	private static void showSucceededMessage(final Services services, final String title, final String message) {
		// The dialog is deferred to the Swing event dispatch thread, and StudioService is looked
		// up only when the task runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StudioService studioService = (StudioService) services.find(StudioService.class);
				studioService.showMessageDialog(title, message);
			}
		});
	}

	private static void showErrorMessage(final Services services, final String title, final String message,
			final Throwable t) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StudioService studioService = (StudioService) services.find(StudioService.class);
				studioService.showErrorMessageDialog(title, message, t);
			}
		});
	}

}
