package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * <p>Title: Local Resource Key 정의</p>
 *
 */
public interface MailLocalKeys extends LocalKeys {
}
