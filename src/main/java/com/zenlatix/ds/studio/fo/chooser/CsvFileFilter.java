package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.studio.common.MimetypesUtil;

/**
 * CSV 파일 필터다.
 */
public class CsvFileFilter implements DataSpiderFileFilter {

	/**
	 * csv 파일인지 본다.
	 * 
	 * @param f
	 *            file
	 * 
	 * @return 파일 이름이 csv 파일을 나타내면 <code>true</code> 를 리턴하고 아니면 <code>false</code> 를 리턴한다.
	 */
	public boolean accept(DSFile f) {
		// The match uses the name only, so content is not checked; a null DSFile throws here.
		String fileName = f.getName();
		return MimetypesUtil.isTextCsv(fileName);
	}

	/**
	 * @return csv 필터 description
	 */
	public String getDescription() {
		return ResourceManager.getString(Res.FILTER_CSV_DESCRIPTION);
	}

}
