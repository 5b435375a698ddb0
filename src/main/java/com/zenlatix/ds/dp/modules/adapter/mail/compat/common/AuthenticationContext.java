package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

/**
 * 事前認証情報保持クラス
 * 
 */
public interface AuthenticationContext {

    /**
     * 認証用メールアドレスを取得します。
     * 
     * @return 認証用メールアドレス
     */
    public String getAddress();

    /**
     * 認証用のパスワードを取得します。
     * 
     * @return 認証用のパスワード
     */
    public String getPassword();
}
