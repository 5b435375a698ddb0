/*
 * Base class for the adapter's operations that keeps the configuration and context given at
 * construction and exposes them, together with the context's logger, through final accessors that
 * subclasses cannot override.
 */
package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

public abstract class XurasInicioAdapterOperation implements Operation {

    private final OperationConfiguration conf;
    private final LoggingContext log;
    private final OperationContext context;
    
    /**
     * The logger is fetched from the context once, here, so the context must not be null, and
     * log() returns that same object for the operation's whole life.
     */
    protected XurasInicioAdapterOperation(OperationConfiguration conf, OperationContext context) {
        this.conf = conf;
        this.context = context;
        this.log = context.log();
    }
    
    /**
     *  Gets OperationConfiguration
     * @return OperationConfiguration
     */
    protected final OperationConfiguration getOperationConfiguration() { return conf; }
    /**
     *  Gets OperationContext
     * @return OperationContext
     */
    protected final OperationContext getOperationContext() { return context; }
    /**
     * Gets LoggingContext
     * @return LoggingContext
     */
    protected final LoggingContext log() { return this.log; }    
    
}
