/*
 * Models a script variable whose type is kept as a type-name string, while its flags, initial
 * value and index live in the component's attribute stores. On restore from a memento, the stored
 * type name is validated, moved into the field and cleared from the attributes. createMemento
 * writes it back onto a copy, so the attributes hold the type only in saved snapshots. Variables
 * sort by index, and renaming a variable already defined in a script first checks the new name
 * with that script.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

/**
 * 変数を表すクラスです。
 */
public class Variable extends ScriptComponent implements Identifiable,
		Comparable<Variable> {

	private static final long serialVersionUID = 6049988598919528563L;

	private static final String KEY_INPUT_PARAM = "inputParam";

	private static final String KEY_OUTPUT_PARAM = "outputParam";

	private static final String KEY_INITIAL_VALUE = "initialValue";

	private static final String KEY_VALUE_TYPE = "valueType";

	private static final String KEY_INDEX = "index";

	/**
	 * Stores the type name rather than the Type object; getType resolves it back, and
	 * getTypeDeclaration embeds it directly.
	 */
	private String type;

	Variable(Type type, String name) throws ScriptModelException {
		Assert.notNull(type, "Type");
		Assert.notNullNorBlank(name, "name");

		setType(type);
		// Calls the superclass setter, bypassing this class's setName override and its script name
		// check.
		super.setName(name);
	}

	/*
	 * Memento からの復元用です。
	 */
	Variable(Script script, Memento memento) throws ScriptModelException {
		super(script, memento);

		String valueType = getBaseAttributes().getString(KEY_VALUE_TYPE);
		// A memento without a type name cannot be restored, so restoration fails with the
		// memento's ID and the missing key.
		if (valueType == null)
			throw new MementoValueNotFoundException(memento.getID(),
					KEY_VALUE_TYPE);
		// getInstance rejects unknown names with InvalidValueTypeException, so only a defined type
		// name reaches the field.
		this.type = Type.getInstance(valueType).getName();
		// Clearing the attribute leaves the field as the only holder of the type while in use;
		// createMemento puts it back.
		getBaseAttributes().setNull(KEY_VALUE_TYPE);
	}

	/**
	 * 変数の名前を返します。
	 * 
	 * @return 変数名
	 * @see ScriptComponent#getName()
	 */
	@Override
	public String getName() {
		return super.getName();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * <p>
	 * {@link #setName(String)} を呼び出すことで、変数を再定義する場合は名前の重複に注意してください。
	 */

	@Override
	public void setName(String newName) throws ScriptModelException {
		// The name check runs only for a component already defined in a script; a variable not yet
		// defined can be renamed without it.
		if (isDefinedComponent())
			getScript().checkName(newName);
		super.setName(newName);
	}

	/**
	 * 変数のデータタイプを返します。
	 * 
	 * @return 変数のデータタイプ
	 */
	public Type getType() {
		try {
			// Any failure to resolve the stored name falls back to STRING, so this method does not
			// throw.
			return Type.getInstance(this.type);
		} catch (Exception e) {
			return Type.STRING;
		}
	}

	/**
	 * 変数のデータタイプを設定します。
	 * 
	 * @param newType
	 *            変数のデータタイプ
	 */
	public void setType(Type newType) {
		Assert.notNull(newType, "newTyep");

		this.type = newType.getName();
	}

	/**
	 * この変数が入力パラメータかどうかを返します。
	 * 
	 * @return 入力パラメータの場合は <code>true</code>
	 */
	public boolean isInputParam() {
		return getBaseAttributes().getBoolean(KEY_INPUT_PARAM, false);
	}

	/**
	 * この変数を入力パラメータとするかどうかを設定します。
	 * 
	 * @param newInputParam
	 *            入力パラメータの場合は <code>true</code>
	 */
	public void setInputParam(boolean newInputParam) {
		getBaseAttributes().setBoolean(KEY_INPUT_PARAM, newInputParam);
	}

	/**
	 * この変数が出力パラメータかどうかを返します。
	 * 
	 * @return 出力パラメータの場合は <code>true</code>
	 */
	public boolean isOutputParam() {
		return getBaseAttributes().getBoolean(KEY_OUTPUT_PARAM, false);
	}

	/**
	 * この変数を出力パラメータするかどうかを設定します。
	 * 
	 * @param newOutputParam
	 *            出力パラメータの場合は <code>true</code>
	 */
	public void setOutputParam(boolean newOutputParam) {
		getBaseAttributes().setBoolean(KEY_OUTPUT_PARAM, newOutputParam);
	}

	/**
	 * この変数の初期値を返します。
	 * 
	 * @return この変数の初期値
	 */
	public String getInitialValue() {
		return getBaseAttributes().getString(KEY_INITIAL_VALUE);
	}

	/**
	 * この変数の初期値を設定します。
	 * 
	 * @param newInitialValue
	 *            この変数の初期値
	 */
	public void setInitialValue(String newInitialValue) {
		getBaseAttributes().setString(KEY_INITIAL_VALUE, newInitialValue);
	}

	/*
	 * 変数の順番を取得します。
	 * 
	 * @return 変数の順番
	 */
	public int getIndex() {
		// Defaults to 0 when no index has been set, so such variables sort ahead of any with a
		// positive index.
		return getAttributes().getInt(KEY_INDEX, 0);
	}

	/*
	 * 変数の順番を設定します。
	 * 
	 * @param index 変数の順番
	 */
	public void setIndex(int index) {
		getAttributes().setInt(KEY_INDEX, index);
	}

	@Override
	protected Memento createMemento() throws ScriptModelException {
		MementoImpl memento = getMementoImpl().copy();
		// Only the copy receives the type name, so this variable's own attributes stay free of it.
		memento.getBaseAttributes().setString(KEY_VALUE_TYPE, this.type);
		return memento;
	}

	String getTypeDeclaration() {
		// For example, an int variable yields RuntimeVariable_int.
		return "RuntimeVariable_" + this.type;
	}

	/**
	 * Variable の比較
	 * 
	 * @param var
	 *            比較対象 Variable
	 * @return 比較値
	 * @throws NullPointerException
	 *             Variable が null
	 */
	public int compareTo(Variable var) {
		int order1 = this.getIndex();
		int order2 = var.getIndex();
		// Orders by ascending index; equal indices compare as 0, and a null argument throws
		// NullPointerException when its index is read.
		return Integer.valueOf(order1).compareTo(order2);
	}
}
