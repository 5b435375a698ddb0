package com.zenlatix.ds.script.model;

import java.io.Serializable;
import java.util.Properties;

/**
 * ターゲット情報を保持するクラスです。
 */
public class VariableProcessing implements Serializable {
	/**
	 * A plain holder with no validation; any field may be null.
	 */
	private static final long serialVersionUID = 80932460905220342L;

	private String target;
	/**
	 * The same Properties object is stored and returned, not copied.
	 */
	private Properties args;
	private String implementation;

	/**
	 * ターゲットとなる変数名を返します。
	 * @return ターゲットとなる変数名
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * ターゲットの変数名を設定します。
	 * @param newTarget ターゲットの変数名
	 */
	public void setTarget(String newTarget) {
		this.target = newTarget;
	}
	/**
	 * Java クラスの引数を返します。
	 * @return Java クラスの引数
	 */
	public Properties getArgs() {
		return args;
	}

	/**
	 * Java クラスの引数を設定します。
	 * @param args Java クラスの引数
	 */
	public void setArgs(Properties args) {
		this.args = args;
	}

	/**
	 * Java クラスの完全修飾名を返します。
	 * @return Java クラスの完全修飾名
	 */
	public String getImplementation() {
		return implementation;
	}

	/**
	 * Java クラスの完全修飾名を設定します。
	 * @param newImplementation Java クラスの完全修飾名
	 */
	public void setImplementation(String newImplementation) {
		this.implementation = newImplementation;
	}

}
