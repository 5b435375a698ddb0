/*
 * Accepts a file only when it is not null and MimetypesUtil.isTextXml judges its name to be XML;
 * the description is read from the chooser resources.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.studio.common.MimetypesUtil;

public class XmlFileFilter implements DataSpiderFileFilter {
	public XmlFileFilter() {
	}

	public boolean accept(DSFile aFile) {
		if (aFile == null) {
			return false;
		}
					
		String name = aFile.getName();
		return MimetypesUtil.isTextXml(name);
	}
	
	public String getDescription() {
		return ResourceManager.getString(Res.FILTER_XML_DESCRIPTION);
	}
}
