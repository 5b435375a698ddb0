/*
 * Process component with no behavior of its own: it reports neither model variables nor a runtime
 * class, returning null for both rather than empty values.
 */
package com.zenlatix.ds.script.model;

/**
 * 空のコンポーネントを表すクラスです。
 */
public class VoidComponent extends ProcessComponent {

	private static final long serialVersionUID = 8017942704037701588L;

	VoidComponent() {
	}

	VoidComponent(Script script, Memento memento) throws ScriptModelException {
		super(script, memento);
	}

	@Override
	public ValueObject[] getModelVariables() throws ScriptModelException {
		return null;
	}

	@Override
	public String getRuntimeClass() {
		return null;
	}
}
