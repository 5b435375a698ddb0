/*
 * Base for Domino operations that keeps one connection for subclasses. initConnection must run
 * before getSession, getDatabaseName or destroy, because they all use conn. It either takes a
 * shared resource, named by DOMINO_SERVER, from the operation context, or builds a private
 * connection from the OP_* configuration values. destroy releases only connections that are not
 * shared resources.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.dp.ResourceNotFoundException;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import lotus.domino.Session;

/**
 * Base class of Lotus Domino Operation.
 * 
 */
public abstract class LotusDominoOperation implements Operation {
    
    private static final String COPYRIGHT = Res.getString(LocalKeys.MSG_COPYRIGHT);
    
    private final OperationConfiguration conf;
    private final OperationContext context;

    private LotusDominoConnection conn;

    public LotusDominoOperation(OperationConfiguration conf, OperationContext contex) throws Exception {
        this.conf = conf;
        this.context = contex;
    }

    protected Session getSession() throws Exception {
        return conn.getSession();
    }

    protected String getDatabaseName() {
        return conn.getDatabaseName();
    }

    protected void initConnection() throws Exception {

        // toBoolean is called with true; when the result is true the connection is looked up as a
        // shared resource instead of being built here.
        boolean resourceEnabled = (conf.getValue("RESOURCE_ENABLED")).toBoolean(true);

        if (resourceEnabled) {
            String referenceName = conf.getValue("DOMINO_SERVER").toString();
            // The resource must be a LotusDominoServerResource or the cast throws; a missing
            // resource raises ResourceNotFoundException with the reference name.
            conn = (LotusDominoServerResource) context.getResource(referenceName);
            if (conn == null) {
                throw new ResourceNotFoundException(referenceName);
            }
        } else {
            String server = conf.getValue("OP_DOMINO_SERVER").toString();
            String port = conf.getValue("OP_PORT_NUMBER").toString();
            String database = conf.getValue("OP_DATABASE_NAME").toString();
            String user = conf.getValue("OP_USER").toString();
            String password = getPassword();
            conn = new LotusDominoConnection(server, port, database, user, password);
        }

    }

    /**
     * Returns the DB password, decrypted if it is stored encrypted.
     * 
     * @return DB password
     */
    private String getPassword() {
        // The stored value is decrypted only when it is marked as encrypted; otherwise it is
        // returned as is.
        Configuration.Value passwordValue = conf.getValue("OP_PASSWORD");
        if (passwordValue.isEncrypted()) {
            return passwordValue.decryptPassword();
        }
        return passwordValue.toString();
    }

    /**
     * Cleans up and destroys the connection unless it is a shared resource.
     * 
     */
    public void destroy() throws Exception {
        // Calling destroy before initConnection throws, with the DOMINO_SERVER value in the
        // message.
        if (conn == null) {
            throw new LotusDominoException(Messages.getString("LotusDominoOperation.0") + conf.getValue("DOMINO_SERVER").toString()); //$NON-NLS-1$
        }
        // Shared resource connections are left open. For private ones, destroy sits in finally, so
        // it still runs when cleanup throws.
        if (!conn.isResourceEnabled()) {
            if (conn != null) {
                try {
                    conn.cleanup();
                } finally {
                    conn.destroy();
                }
            }
        }
    }
}
