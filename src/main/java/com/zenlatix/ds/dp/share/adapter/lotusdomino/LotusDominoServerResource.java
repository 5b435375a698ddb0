package com.zenlatix.ds.dp.share.adapter.lotusdomino;

/**
 * The LotusDominoServerResource represents a connection to the Lotus Domino Server.
 */
public class LotusDominoServerResource extends LotusDominoConnection {
    /**
     * Passes true as the final argument to the shared connection constructor; the server and port
     * are kept as strings.
     */
    public LotusDominoServerResource(String host, String port, String database, String user, String password) {
        super(host, port, database, user, password, true);
    }
}
