package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * Marker of the classes which read or write the property keys of the mail adapter
 * (see {@link MailConstants} for the keys themselves).
 */
public interface PropertyKey {
}
