/*
 * Wraps one OperationComponent created by a module's component manager. It passes itself as the
 * component's ConnectionContext, so resources, options, attributes and logging are all reached
 * through this object and forwarded to the connection. On the first execute or next, it asks the
 * connection to enlist it. Once enlisted, close only marks it closed, and the component is really
 * closed when the connection calls delisted. Each resource name the component asks for is recorded
 * for the connection.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;
import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.DataProcessingComponentManager;
import com.zenlatix.ds.dp.mgr.OperationComponent;
import com.zenlatix.ds.dp.mgr.ResourceComponent;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class DataProcessingOperationImpl
    implements DataProcessingOperation
             , ConnectionContext
{
    private String namespace;
    private String moduleName;
    private DataProcessingConnectionImpl connection;
    private OperationComponent operation;
    private Set relevantResources = new HashSet();
    private boolean enlisted;
    private boolean operationClosed;

    DataProcessingOperationImpl(String namespace,
                                String moduleName,
                                final String operationName,
                                final Map operationProperties,
                                DataProcessingConnectionImpl connection)
        throws Exception
    {
        this.namespace = namespace;
        this.moduleName = moduleName;
        this.connection = connection;
        DataProcessingComponentManager mgr = connection.getDataProcessingComponentManager(moduleName);
        // this is passed as the context before operation is assigned, so the component must not
        // call back into getOperation during creation.
        final OperationComponent initOperation = mgr.createOperationComponent(operationName, this);
        // init runs through doAsLoginUserForOperation, the same wrapper execute uses.
        connection.doAsLoginUserForOperation(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                initOperation.init(operationProperties);
                return null;
            }
        });
        this.operation = initOperation;
    }

    /**
     * Checked DataProcessingException and IOException from doExecute propagate unchanged; other
     * exceptions are wrapped.
     */
    public Map execute(final Map inputData)
        throws DataProcessingException, IOException
    {
        try {
            return (Map)connection.doAsLoginUserForOperation(new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    return doExecute(inputData);
                }
            });
        } catch (DataProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new DataProcessingException(e);
        }
    }

    private Map doExecute(Map inputData) throws Exception {
        // All three branches execute the same way. They differ only in setting enlisted when
        // enlistOperation returns true. If it returns false, enlistment is tried again on the next
        // call.
        if (enlisted) {
            return getOperation().execute(inputData);
        } else if (connection.enlistOperation(this)) {
            enlisted = true;
            return getOperation().execute(inputData);
        } else {
            return getOperation().execute(inputData);
        }
    }

    /**
     * Uses the same enlist logic as doExecute, but next is not run through
     * doAsLoginUserForOperation.
     */
    public Map next() throws DataProcessingException, IOException {
        try {
            if (enlisted) {
                return getOperation().next();
            } else if (connection.enlistOperation(this)) {
                enlisted = true;
                return getOperation().next();
            } else {
                return getOperation().next();
            }
        } catch (DataProcessingException e) {
            throw e;
        } catch (Exception e) {
            throw new DataProcessingException(e);
        }
    }

    /**
     * If enlisted, only the closed flag is set and the component stays open until delisted.
     * Otherwise it is closed at once. A repeated close is harmless because closeOperation skips a
     * null operation.
     */
    public void close() throws DataProcessingException, IOException {
        operationClosed = true;
        if (enlisted) {
            return;
        } else {
            closeOperation();
        }
    }

    public LoggingContext getLoggingContext() {
        return connection.getLoggingContext();
    }

    public ResourceComponent getResource(String referenceName)
        throws Exception
    {
        // Records the name before resolving it, so getRelevantResources includes it even if the
        // connection then fails to find the resource.
        relevantResources.add(referenceName);
        return connection.getResource(namespace, referenceName);
    }

    public String getOption(String key) {
        return connection.getOption(key);
    }

    public Object getAttribute(Object key) {
        return connection.getAttribute(key);
    }

    public Object setAttribute(Object key, Object value) {
        return connection.setAttribute(key, value);
    }

    String getNamespace() {
        return namespace;
    }

    /**
     * Returns the live set, not a copy; later getResource calls keep adding to it.
     */
    Set getRelevantResources() {
        return relevantResources;
    }

    /**
     * Called by the connection. Closes the component only if close was already requested;
     * otherwise a later close closes it directly.
     */
    void delisted() throws DataProcessingException, IOException {
        enlisted = false;
        if (operationClosed) {
            closeOperation();
        } else {
            // keep operation
        }
    }

    OperationComponent getOperation() {
        // operation is null only after closeOperation, so any execute or next after a real close
        // fails with AlreadyClosedException.
        if (operation == null) {
            throw new AlreadyClosedException("DataProcessingOperationImpl");
        }
        return operation;
    }

    private void closeOperation() throws DataProcessingException, IOException {
        if (operation != null) {
            try {
                operation.close();
            } catch (DataProcessingException e) {
                throw e;
            } catch (Exception e) {
                throw new DataProcessingException(e);
            } finally {
                // Cleared even when close throws, so a failed close is never retried and the
                // component cannot be used again.
                operation = null;
            }
        }
    }
}
