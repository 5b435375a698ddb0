package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.dp.share.adapter.mail.activation.MailContent;

import javax.activation.DataSource;

/**
 * Abstract mail content
 */
abstract class AbstractMailContent implements MailContent {

	/**
	 * Content type and name always come from the data source, so subclasses only have to supply
	 * getDataSource.
	 */
	public String getContentType() {
		return getDataSource().getContentType();
	}

	public String getName() {
		return getDataSource().getName();
	}

	/**
	 * Get the data source
	 * 
	 * @return the data source
	 */
	public abstract DataSource getDataSource();

	/**
	 * Clean up resource.
	 */
	public abstract void cleanup();

}
