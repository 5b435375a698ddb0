/*
 * Immutable record of one chooser selection: parent directory, file name and charset name, with
 * the full path built on demand from the first two.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;

public class SelectionResult {
	private final DSFile parentDirectory;
	private final String selectedFileName;
	private final String selectedCharsetName;
	
	SelectionResult(
			DSFile aParentDirectory,
			String aSelectedFileName,
			String aSelectedCharsetName)
	{
		parentDirectory = aParentDirectory;
		selectedFileName = aSelectedFileName;
		selectedCharsetName = aSelectedCharsetName;
	}
	
	public DSFile getParentDirectory() {
		return parentDirectory;
	}
	
	public String getSelectedFileName() {
		return selectedFileName;
	}
	
	public String getSelectedCharsetName() {
		return selectedCharsetName;
	}
	
	/**
	 * The root's path is the separator alone, so it gets no second separator. For a.txt, the root
	 * gives SEPARATOR+a.txt, while a parent P gives P+SEPARATOR+a.txt.
	 */
	public String getSelectedFileAbsolutePath() {
		String parentAbsPath = parentDirectory.getAbsolutePath();
		if (FilePath.SEPARATOR.equals(parentAbsPath)) {
			return FilePath.SEPARATOR + selectedFileName;
		}
		else {
			return parentAbsPath + FilePath.SEPARATOR + selectedFileName;
		}
	}

	/**
	 * Shows only the parent directory's name, not its full path.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("SelectionResult[");
		buf.append("parentDiretory=").append(this.parentDirectory.getName()).append(", ");
		buf.append("selectedFileName=").append(this.selectedFileName).append(", ");
		buf.append("selectedCharsetName=").append(this.selectedCharsetName);
		buf.append("]");
		return buf.toString();
	}
}
