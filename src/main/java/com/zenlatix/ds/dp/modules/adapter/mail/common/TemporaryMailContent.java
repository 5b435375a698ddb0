package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.spi.OperationContext;

import javax.activation.DataSource;

/**
 * The content to put a mail content temporarily somewhere such as a local file.
 */
public class TemporaryMailContent extends AbstractMailContent {

	private final TemporaryDataSource ds;

	/**
	 * convenient constructor for Content TYPE ATTACHMENT.
	 * just pull the content into a temporary-file and create datasource.
	 *
	 * @param contentType MIME type of contents
	 * @param ctx OperationContext
	 * @throws Exception if error occur during preparing data-source to store contents
	 */
	public TemporaryMailContent(String contentType, OperationContext ctx) throws Exception {
		this(null, contentType, ctx, false);
	}

	/**
	 * convenient constructor for Content TYPE ATTACHMENT.
	 * just pull the content into a temporary-file and create datasource.
	 *
	 * @param filename the name of content
	 * @param contentType MIME type of contents
	 * @param ctx OperationContext
	 * @param encodedContent whether the content is stored in encoded form
	 * @throws Exception if error occur during preparing data-source to store contents
	 */
	public TemporaryMailContent(String filename, String contentType, OperationContext ctx, boolean encodedContent) throws Exception {
		this(filename, contentType, ctx, encodedContent, null);
	}

	/**
	 * convenient constructor for Content TYPE ATTACHMENT.
	 * just pull the content into a temporary-file and create datasource.
	 *
	 * @param filename the name of content
	 * @param contentType MIME type of contents
	 * @param ctx OperationContext
	 * @param encodedContent whether the content is stored in encoded form
	 * @param charset character-set of contents
	 * @throws Exception if error occur during preparing data-source to store contents
	 */
	public TemporaryMailContent(String filename, String contentType, OperationContext ctx, boolean encodedContent, String charset) throws Exception {
		Assert.notNull(ctx, "OperationContext");

		// Encoded content goes to the base64 variant, which takes no charset.
		if (encodedContent)
			ds = new TemporaryBase64DataSource(filename, contentType, ctx);
		else
			ds = new TemporaryDataSource(filename, contentType, ctx, charset);
	}

	@Override
	public DataSource getDataSource() {
		return ds;
	}

	/**
	 * The temporary file is deleted when the data source is collected, not here.
	 */
	@Override
	public void cleanup() {
		// do nothing.
	}

	/**
	 * Content counts as valid if it has a name or data was written; an unnamed source with no data
	 * is not valid.
	 */
	public boolean isValidMailContent() {
		return (ds.getName() != null && !ds.getName().equals("")) || ds.isCreated();
	}
}
