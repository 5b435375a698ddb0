/*
 * Aggregates the package-private LocalKeys constants under a public interface name.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat;

public interface MailAdapterLocalKeys extends LocalKeys {}
