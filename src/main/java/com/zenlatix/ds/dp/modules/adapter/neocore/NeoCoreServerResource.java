/*
 * Connects the shared NeoServerResource base to NeoCoreHttpClient. login creates a client from the
 * configured server, port and charset and signs in with the configured user and password. Each
 * query accessor calls login first and then wraps the same client in a new get or put query
 * object. An existing client is reused as long as it reports that it is logged in.
 */
package com.zenlatix.ds.dp.modules.adapter.neocore;

import com.zenlatix.ds.dp.share.adapter.neocore.NeoCoreGetQuery;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoCorePutQuery;
import com.zenlatix.ds.dp.share.adapter.neocore.NeoServerResource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;
import com.zenlatix.ds.dp.spi.TransactionResource;

/**
 * HTTP/XML で NeoCore サーバーに接続するリソースです。
 * 親クラスのコンストラクタから login() が呼ばれるため、クライアントは login() で作ります。
 */
public class NeoCoreServerResource extends NeoServerResource {

    /**
     * Assigned only in login; until then it is null, and logout skips it.
     */
    private NeoCoreHttpClient client;

    public NeoCoreServerResource(ResourceContext context, ResourceConfiguration conf) throws Exception {
        super(context, conf);
    }

    protected void login() throws Exception {
        // A client that is still logged in is kept, so repeated calls from the query accessors
        // send no extra login.
        if (client != null && client.isLoggedIn()) {
            return;
        }
        // A client that is no longer logged in is replaced by a new one.
        client = new NeoCoreHttpClient(getServer(), getPort(), getCharset());
        client.login(getUser(), getPassword());
    }

    protected void logout() throws Exception {
        if (client != null) {
            client.logout();
        }
    }

    protected NeoCoreGetQuery getGetQuery() throws Exception {
        // Ensures a live login, so the returned query shares this resource's client.
        login();
        return new NeoCoreHttpGetQuery(client);
    }

    protected NeoCorePutQuery getPutQuery() throws Exception {
        login();
        return new NeoCoreHttpPutQuery(client, log());
    }

    /** NeoCore への操作はトランザクションに参加しません。 */
    public TransactionResource initTransactionResource() throws Exception {
        return null;
    }
}
