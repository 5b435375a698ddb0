package com.zenlatix.ds.gui.comp;

/**
 * Component whose content size can change on its own, with listeners to notify.
 */
public interface ResizableComponent {
	/**
	 * @param listener リスナー
	 */
	public void addResizableComponentListener(ResizableComponentListener listener);

	/**
	 * @param listener リスナー
	 */
	public void removeResizableComponentListener(ResizableComponentListener listener);
}
