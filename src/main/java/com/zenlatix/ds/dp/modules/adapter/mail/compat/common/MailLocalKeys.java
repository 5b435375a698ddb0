package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

/**
 * Public view of the package's resource keys, for the sub packages and the compat operations.
 */
public interface MailLocalKeys extends LocalKeys {
}
