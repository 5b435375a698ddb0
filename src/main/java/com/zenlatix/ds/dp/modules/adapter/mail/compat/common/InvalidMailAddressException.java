/*
 * Checked exception whose message is a localized text naming the invalid address, carrying the
 * underlying cause.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

/**
 * 不正なメールアドレスを表す例外です。
 * 
 */
public class InvalidMailAddressException extends Exception {

    public InvalidMailAddressException(String address, Throwable t) {
        super(MailConstants.getString(LocalKeys.ADDRESS_INVALID, new String[] { address }), t);
    }
}
