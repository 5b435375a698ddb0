package com.zenlatix.ds.common.fw;

/** サーバの死活管理の為にサービスの ping機能を公開する場合は
 *  サービスProviderはこのインタフェイスを実装します。
 */
public interface Pingable {

    /**
     * サービスを実行しているノードとの死活を管理するためのメソッド。
     *
     * @throws Exception 死活確認に失敗した場合
     */
    void ping() throws Exception;
}
