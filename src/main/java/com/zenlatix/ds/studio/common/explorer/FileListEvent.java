/*
 * Carries a file count along with the event source, so a receiver can read how many files a
 * file-list event concerns; the count is fixed at construction.
 */
package com.zenlatix.ds.studio.common.explorer;

import java.util.EventObject;

/**
 * ファイルリストに関するイベントを表します。
 */
public class FileListEvent extends EventObject {

	private final int fileCount;
	
	/**
	 * 指定したソースとファイル数を設定して、{@link FileListEvent}を構築します。
	 * 
	 * @see EventObject#EventObject(Object)
	 * @see FileListEvent#getFileCount()
	 */
	public FileListEvent(Object source, int fileCount) {
        super(source);
        this.fileCount = fileCount;
    }

	/**
	 * イベントに関連するファイルの数を返します。
	 * 
	 * @return ファイルの数
	 */
	public int getFileCount() {
		return fileCount;
	}
}
