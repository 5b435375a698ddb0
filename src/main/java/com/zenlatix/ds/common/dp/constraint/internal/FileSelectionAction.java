package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.fw.Assert;

/**
 * ファイル参照アクション。<br>
 */
public class FileSelectionAction extends ActionConstraint {

	private static final long serialVersionUID = 1906907870960933152L;

	private String baseDir;

	/**
	* 設定したベースフォルダ配下をファイル選択の対象とする。
	* @param baseDir	ベースフォルダの絶対パス、プロジェクトの相対パス、{@link VariableNames#PROJECT} のみのパス
	*/
	public void setBaseDir(String baseDir) {
		// The base directory must be non-null. An empty string is still accepted.
		Assert.notNull(baseDir, "BaseDir"); //$NON-NLS-1$
		this.baseDir = baseDir;
	}

	/**
	* 設定したベースディレクトリを返す。
	* @return ベースディレクトリ
	*/
	public String getBaseDir() {
		return baseDir;
	}

	private String[] extensions;

	/**
	* 選択可能な拡張子のリストを設定する。
	* @param extensions 選択可能なファイルの拡張子
	*/
	public void setExtensions(String[] extensions) {
		// The extensions array must be non-null, but it may be empty. It is stored by reference.
		Assert.notNull(extensions, "Extensions"); //$NON-NLS-1$
		this.extensions = extensions;
	}

	/**
	* 選択可能な拡張子のリストを返す。
	* @return 選択可能なファイルの拡張子
	*/
	public String[] getExtensions() {
		return extensions;
	}
    
    
    /**
     * This field shadows the parent's description, so only this class's own getter and setter use
     * it.
     */
    private String description;
    
	/**
	 * ファイルの選択対象の概要を示す文字列を設定する。
	 * @param description 概要
	 */
	@Override
	public void setDescription(String description) {
		// A null description is rejected here, unlike in the other setters of this class.
		Assert.notNull(description, "Description"); //$NON-NLS-1$
		this.description = description;
	}

	/**
	 * ファイルの選択対象の概要を示す文字列を取得する。
	 * @return 概要
	 */
	@Override
	public String getDescription() {
		return description;
	}
}
