/*
 * Supplies the objects Pool manages. Pool calls createObject for a free slot, validateObject
 * before reusing an idle object (an exception rejects it), destroyObject on removal, and the
 * logging methods for its own messages.
 */
package com.zenlatix.ds.kernel.share.pool;

public interface ObjectFactory {
    String getName();

    Object createObject(PooledObject po) throws Exception;

    void validateObject(PooledObject po,
                        Object obj) throws Exception;

    void destroyObject(PooledObject po,
                       Object obj) throws Exception;

    void debug(String message);

    void info(String message);

    void warn(String message,
              Throwable t);
}
