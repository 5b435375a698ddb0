/*
 * Describes mail content as a typed, named data source with a release hook.
 */
package com.zenlatix.ds.dp.share.adapter.mail.activation;

import javax.activation.DataSource;

public interface MailContent {
    public String getContentType();
    public String getName();
    public DataSource getDataSource();
    public void cleanup();
}
