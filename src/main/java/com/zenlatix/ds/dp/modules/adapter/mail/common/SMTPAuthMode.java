/*
 * A fixed set of three SMTP authentication modes. Each pairs the key stored in the configuration
 * with a resource key for its display text. getSMTPAuthMode maps the stored key back to one of the
 * constants. isSMTPAuthModeEnabled tells which modes log in with a user and password.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common;

import com.zenlatix.ds.common.fw.log.ResourceKey;
import com.zenlatix.ds.dp.spi.OperationConfiguration;

/**
 * SMTP認証モード。設定値 SMTP_AUTHENTICATION_MODE にはキー({@link #getKey()})が保存される。
 * {@link #toString()}は表示文字列を返し、互換モードの SMTP_AUTH_MODE の値としても使われる。
 */
public final class SMTPAuthMode {

    public static final SMTPAuthMode NONE =
        new SMTPAuthMode("NONE", LocalKeys.SMTP_AUTH_MODE_NONE);

    public static final SMTPAuthMode POP_BEFORE_SMTP =
        new SMTPAuthMode("POP_BEFORE_SMTP", LocalKeys.SMTP_AUTH_MODE_POP_BEFORE_SMTP);

    public static final SMTPAuthMode SMTP_AUTH_LOGIN =
        new SMTPAuthMode("SMTP_AUTH_LOGIN", LocalKeys.SMTP_AUTH_MODE_LOGIN);

    /**
     * These are the only instances, since the constructor is private. The lookup below scans them
     * in this order.
     */
    private static final SMTPAuthMode[] VALUES = { NONE, POP_BEFORE_SMTP, SMTP_AUTH_LOGIN };

    private final String key;

    private final ResourceKey displayKey;

    private SMTPAuthMode(String key, ResourceKey displayKey) {
        this.key = key;
        this.displayKey = displayKey;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayString() {
        // The display text is looked up through the mail common Res on each call.
        return Res.getString(displayKey);
    }

    @Override
    public String toString() {
        return getDisplayString();
    }

    /**
     * 設定値 SMTP_AUTHENTICATION_MODE のキーに対応するモードを返す。未設定の場合は{@link #NONE}。
     */
    public static SMTPAuthMode getSMTPAuthMode(OperationConfiguration conf) {
        // The NONE key is the default handed to toString, for the unset case.
        String value = conf.getValue(MailConstants.KEY_SMTP_AUTHENTICATION_MODE).toString(NONE.getKey());
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].getKey().equals(value)) {
                return VALUES[i];
            }
        }
        // An unrecognized stored key, such as a misspelled one, also gives NONE rather than an
        // error.
        return NONE;
    }

    /**
     * ユーザー/パスワードによる認証を行うモード(POP before SMTP, SMTP AUTH)の場合 true。
     */
    public static boolean isSMTPAuthModeEnabled(SMTPAuthMode mode) {
        // Identity comparison is enough, because only the three constants exist. NONE is the only
        // mode that returns false.
        return mode == POP_BEFORE_SMTP || mode == SMTP_AUTH_LOGIN;
    }
}
