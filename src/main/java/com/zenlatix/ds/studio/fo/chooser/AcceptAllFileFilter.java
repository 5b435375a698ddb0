package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;

/**
 * 모든 파일 필터다.
 */
public class AcceptAllFileFilter implements DataSpiderFileFilter {

	/**
	 * Whether the given file is accepted by this filter.
	 * 
	 * @param f
	 *            file
	 * 
	 * @return <code>true</code> if the file selection is accepted by this filter,
	 *         <code>false</code> if not
	 */
	public boolean accept(DSFile f) {
		// Every file is accepted, including directories and hidden files.
		return true;
	}

	/**
	 * Human-readable description of this filter.
	 * 
	 * @return description
	 */
	public String getDescription() {
		return ResourceManager.getString(Res.FILTER_ALL_DESCRIPTION);
	}
}
