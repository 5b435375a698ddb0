package com.zenlatix.ds.common.dp.constraint.internal;

import com.zenlatix.ds.common.dp.constraint.Item;

/**
 * テキストファイルのプレビューを実行します。
 */
public class TextPreviewerConstraint extends PreviewerConstraint {

	/** serial UID */
	private static final long serialVersionUID = -2995468323394078034L;

	private String filePath;

	private String currentCharset;
	
	private Item[] charsetItem;

	/**
	 * コンストラクタ
	 * ショートカットは「V」。
	 */
	public TextPreviewerConstraint() {
		// The shortcut is the fixed letter "V" and is not taken from message resources.
		setShortcut("V");
	}

	/**
	 * ファイルパスを取得します。
	 * @return ファイルパス
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * ファイルパスを設定します。
	 * @param filePath ファイルパス
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 選択可能な文字セットを取得します。
	 * @return 文字セットの配列
	 */
	public String[] getCharsets() {
		// The result is null when no charset items have been set. Otherwise it holds one value per
		// item, in the same order, so two items give an array of length 2.
		String[] charsets = null;
		if(charsetItem != null){
			charsets = new String[charsetItem.length];
			int index = 0;
			for(Item item :charsetItem){
				charsets[index] = item.getValue();
				index++;
			}
		}
		return charsets;
	}

	/**
	 * 選択可能な文字セットを設定します。
	 * @param item Itemの配列
	 */
	public void setCharsetItem(Item[] item) {
		// The array is stored by reference. Each call to getCharsets builds a new String array
		// from it.
		charsetItem = item;
	}

	/**
	 * カレントの文字セットを取得します。
	 * @return カレントの文字セット
	 */
	public String getCurrentCharset() {
		return currentCharset;
	}

	/**
	 * カレントの文字セットを設定します。
	 * @param charset カレントの文字セット
	 */
	public void setCurrentCharset(String charset) {
		currentCharset = charset;
	}

}
