package com.zenlatix.ds.gui.comp;

import java.util.EventListener;

/**
 * {@link TablePane} 用リスナです。
 *
 */
public interface TablePaneListener extends EventListener {

	/**
	 * 上ボタンが押下された際に処理を行います。
	 *
	 * @param e TablePaneEvent
	 * 			テーブルペインイベント
	 */
	public void upButtonPushed(TablePaneEvent e);

	/**
	 * 下ボタンが押下された際に処理を行います。
	 *
	 * @param e TablePaneEvent
	 * 			テーブルペインイベント
	 */
	public void downButtonPushed(TablePaneEvent e);

	/**
	 * 削除ボタンが押下された際に処理を行います。
	 *
	 * @param e TablePaneEvent
	 * 			テーブルペインイベント
	 */
	public void deleteButtonPushed(TablePaneEvent e);

	/**
	 * 追加ボタンが押下された際に処理を行います。
	 *
	 * @param e TablePaneEvent
	 * 			テーブルペインイベント
	 */
	public void addButtonPushed(TablePaneEvent e);

}
