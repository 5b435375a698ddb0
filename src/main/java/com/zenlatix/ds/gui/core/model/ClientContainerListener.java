package com.zenlatix.ds.gui.core.model;

import java.util.EventListener;

/**
 * ClientContainerModelに対して、子の追加を通知する。
 * 
 */
public interface ClientContainerListener extends EventListener {
	/**
	 * ClientModelが追加されたときに呼び出される。
	 * 
	 * @param event
	 *            イベント
	 * @throws Exception
	 *             例外が発生したことを意味する。
	 */
	public void added(ClientContainerEvent event) throws Exception;
}
