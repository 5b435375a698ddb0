/*
 * Accepts a file only when it is not null and MimetypesUtil.isTextPlain judges its name to be
 * plain text; the description is read from the chooser resources.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.studio.common.MimetypesUtil;

public class TextFileFilter implements DataSpiderFileFilter {
	public TextFileFilter() {
	}

	public boolean accept(DSFile aFile) {
		if (aFile == null) {
			return false;
		}
					
		String name = aFile.getName();
		return MimetypesUtil.isTextPlain(name);
	}
	
	public String getDescription() {
		return ResourceManager.getString(Res.FILTER_TEXT_DESCRIPTION);
	}
}
