/*
 * Mail content backed by a file in the DataSpider file system. Its name and content type come from
 * a DataSpiderFileDataSource, which derives any missing value from the path.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.OperationContext;

import javax.activation.DataSource;

/**
 * Mail content data source for file in the DataSpider filesystem.
 */
public class DataSpiderFileMailContent extends AbstractMailContent {
	
	private final DataSource ds;
	
	public DataSpiderFileMailContent(String path, String filename, String contentType, OperationContext ctx) {
		Assert.notNull(path, "Path");
		Assert.notNull(ctx, "OperationContext");
		ds = new DataSpiderFileDataSource(path, filename, contentType, ctx);
	}

	@Override
	public DataSource getDataSource() {
		return ds;
	}

	/**
	 * Holds no open stream itself. Streams are opened by each getInputStream call on the data
	 * source.
	 */
	@Override
	public void cleanup() {
		// nothing to do
	}

}
