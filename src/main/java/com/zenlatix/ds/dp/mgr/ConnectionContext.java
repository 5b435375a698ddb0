/*
 * Per-connection services: logging, resource components and options fetched by key, and an
 * object-keyed attribute store.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.LoggingContext;

public interface ConnectionContext {

    LoggingContext getLoggingContext();

    ResourceComponent getResource(String key) throws Exception;

    String getOption(String key) throws Exception;

    Object getAttribute(Object key);

    Object setAttribute(Object key, Object value);

}
