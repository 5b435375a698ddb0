package com.zenlatix.ds.common.dp.constraint.internal;

/**
 * 連携先のコントローラに渡したPropertyからテーブルデータを作成してプレビューします。<br>
 */
public class TableViewerAction extends PreviewerConstraint {

	/** シリアルバージョン */
	private static final long serialVersionUID = 2962340956772065633L;

}
