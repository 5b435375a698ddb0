/*
 * Process component that keeps a model string and, optionally, an array of compiled
 * variable-processing entries in its base attributes. setCompilableData flattens each entry's
 * target, arguments and implementation into numbered child attributes, and getCompilableData
 * rebuilds the array by reading those children in order. getInitArgs chooses between the two
 * forms: compiled entries suppress init arguments, and otherwise the model string is passed as a
 * single string argument. The runtime side is named by getRuntimeClass as
 * RuntimeVariableProcessing.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.script.runtime.RuntimeVariableProcessing;

import java.util.ArrayList;
import java.util.List;

/**
 * 変数を処理するコンポーネントを表すクラスです。
 */
public class VariableProcessingComponent extends ProcessComponent implements
		Identifiable {

	private static final long serialVersionUID = 3552030620862244861L;

	private static final String KEY_MODEL = "model";
	private static final String KEY_COMPILABLE_DATA = "compilableData";
	private static final String KEY_DATA_PREFIX = "data_";
	private static final String KEY_TARGET = "target";
	private static final String KEY_ARGS = "args";
	private static final String KEY_IMPLEMENTATION = "implementation";

	VariableProcessingComponent() {
	}

	VariableProcessingComponent(Script script, Memento memento)
			throws ScriptModelException {
		super(script, memento);
	}

	/**
	 * ターゲットや実装クラスをモデルとして保持した文字列を取得します。
	 * 
	 * @return モデルの文字列
	 */
	public String getModel() {
		return getBaseAttributes().getString(KEY_MODEL);
	}

	/**
	 * ターゲットや実装クラスをモデルとして保持した文字列を設定します。
	 * 
	 * @param newModel
	 *            モデルの文字列
	 */
	public void setModel(String newModel) {
		getBaseAttributes().setString(KEY_MODEL, newModel);
	}

	/**
	 * コンパイル済みのターゲットや実装クラスをモデルとして保持したオブジェクトを設定します。
	 * 
	 * @param impl
	 *            コンパイル済みのターゲットや実装クラスをモデル
	 */
	public void setCompilableData(VariableProcessing[] impl) {
		Attributes attr;
		// Previous entries are dropped first, so a shorter new array leaves no stale data_N
		// children, and a null or empty array leaves the key absent.
		getBaseAttributes().setNull(KEY_COMPILABLE_DATA);

		if (impl == null || impl.length == 0) {
			return;
		}
		Attributes dataAttr = getBaseAttributes().getAttributes(KEY_COMPILABLE_DATA);
		for (int i = 0; i < impl.length; i++) {
			// Entries are stored as data_0, data_1, and so on in array order; each element must be
			// non-null because its fields are read directly.
			attr = dataAttr.getAttributes(KEY_DATA_PREFIX + i);
			attr.setString(KEY_TARGET, impl[i].getTarget());
			attr.setProperties(KEY_ARGS, impl[i].getArgs());
			attr.setString(KEY_IMPLEMENTATION, impl[i].getImplementation());
		}
	}

	/**
	 * このコンポーネントの実装クラス名を返します。
	 * 
	 * @see ProcessComponent#getRuntimeClass()
	 */
	@Override
	String getRuntimeClass() {
		return RuntimeVariableProcessing.class.getName();
	}

	@Override
	Argument[] getInitArgs() {
		VariableProcessing[] vp = getCompilableData();

		// When compiled entries exist, no init arguments are returned; otherwise the model string,
		// possibly null, is the only argument.
		if (vp != null && vp.length > 0) {
			return null;
		}
		return new Argument[] { new Argument(Argument.TYPE_STRING, getModel(),
				true), };
	}

	/**
	 * コンパイル済みのターゲットや実装クラスをモデルとして保持したオブジェクトを返します。
	 * 
	 * @return コンパイル済みのターゲットや実装クラスをモデル
	 */
	public VariableProcessing[] getCompilableData() {
		// If the key is absent, as after a null or empty set, the result is null rather than an
		// empty array.
		if (!getBaseAttributes().isAttributes(KEY_COMPILABLE_DATA)) {
			return null;
		}
		List<VariableProcessing> list = new ArrayList<VariableProcessing>();
		Attributes vAttr;
		Attributes dataAttr = getBaseAttributes().getAttributes(
				KEY_COMPILABLE_DATA);
		// Reads until the first missing index, so two stored entries give data_0 and data_1 and
		// the loop stops at data_2; any entry after a gap would not be read.
		for (int i = 0; dataAttr.isAttributes(KEY_DATA_PREFIX + i); i++) {
			vAttr = dataAttr.getAttributes(KEY_DATA_PREFIX + i);
			VariableProcessing vp = new VariableProcessing();
			vp.setImplementation(vAttr.getString(KEY_IMPLEMENTATION));
			vp.setArgs(vAttr.getProperties(KEY_ARGS));
			vp.setTarget(vAttr.getString(KEY_TARGET));
			list.add(vp);
		}
		return list
				.toArray(new VariableProcessing[] {});
	}
}
