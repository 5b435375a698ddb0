/*
 * Keeps a bounded set of reusable objects made by an ObjectFactory and hands them out as
 * PooledObject handles. The slot table, the idle stack and poolSize are all guarded by one mutex.
 * getPooledObject reuses the most recently returned idle object once the factory validates it,
 * creates a new one while slots are free, and otherwise waits until close or error frees one.
 * start sizes these structures from the current settings, prewarms initialCapacity objects and
 * launches a thread that periodically destroys idle objects older than the lifetime, and stop ends
 * that thread.
 */
package com.zenlatix.ds.kernel.share.pool;

import com.zenlatix.ds.common.fw.AlreadyStartedException;
import com.zenlatix.ds.common.fw.Assert;

import java.util.EmptyStackException;

public class Pool {
    public static final int DEFAULT_INITIAL_CAPACITY = 0;
    public static final int DEFAULT_MAX_CAPACITY = 10;
    public static final long DEFAULT_GC_INTERVAL = 1000 * 60 * 60; // 1 hour
    public static final long DEFAULT_LIFETIME = 1000 * 60 * 30; // 30 minutes
    private final Object mutex = new Object();
    private final ObjectFactory factory;
    private int initialCapacity = DEFAULT_INITIAL_CAPACITY;
    private int maxCapacity = DEFAULT_MAX_CAPACITY;
    private long gcInterval = DEFAULT_GC_INTERVAL;
    private long pooledObjectLifetime = DEFAULT_LIFETIME;
    /**
     * Slot table sized to maxCapacity at start. Each object's index is its slot, a null entry
     * marks a free slot, and poolSize counts the non-null entries.
     */
    private PooledObjectImpl[] pool;
    private int poolSize;
    private PooledObjectStack stack;
    /**
     * Set by start and cleared by stop, and start refuses to run while it is set.
     */
    private PoolGCThread gcThread;

    public Pool(ObjectFactory objectFactory) {
        Assert.notNull(objectFactory, "ObjectFactory");
        this.factory = objectFactory;
    }

    public int getInitialCapacity() {
        return initialCapacity;
    }

    /**
     * Checked against zero and the current maxCapacity, so to raise both limits, set maxCapacity
     * first. The value is read only by the next start.
     */
    public void setInitialCapacity(int initialCapacity) {
        Assert.notLessThan(0, initialCapacity, "InitialCapacity");
        Assert.notMoreThan(maxCapacity, initialCapacity, "MaxCapacity");

        this.initialCapacity = initialCapacity;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    /**
     * Checked against the current initialCapacity. It takes effect at the next start, when the
     * slot table and stack are sized from it.
     */
    public void setMaxCapacity(int maxCapacity) {
        Assert.greaterThan(0, maxCapacity, "MaxCapacity");
        Assert.notLessThan(initialCapacity, maxCapacity, "MaxCapacity");

        this.maxCapacity = maxCapacity;
    }

    public long getGCInterval() {
        return gcInterval;
    }

    /**
     * Read once, when start builds the PoolGCThread, so a change affects only a later start.
     */
    public void setGCInterval(long gcInterval) {
        Assert.greaterThan(0, gcInterval, "GCInterval");

        this.gcInterval = gcInterval;
    }

    public long getPooledObjectLifetime() {
        return pooledObjectLifetime;
    }

    public void setPooledObjectLifetime(long lifetime) {
        Assert.greaterThan(0, gcInterval, "pooledObjectLifetime");

        this.pooledObjectLifetime = lifetime;
    }

    public void start() {
        synchronized (mutex) {
            if (gcThread != null) {
                throw new AlreadyStartedException("Pool");
            }
            pool = new PooledObjectImpl[maxCapacity];
            poolSize = 0;
            stack = new PooledObjectStack();

            // Prewarms the pool by borrowing initialCapacity objects and closing them all, which
            // pushes each one onto the idle stack. With an initial capacity of 3, the stack ends
            // with 3 idle objects and poolSize 3. If a creation fails, the warning is logged, the
            // remaining creations are skipped, and only the objects already created are returned.
            PooledObject[] pooledArray = new PooledObject[initialCapacity];
            try {
                for (int i = 0; i < initialCapacity; ++i) {
                    pooledArray[i] = getPooledObject();
                }
            } catch (Exception e) {
                factory.warn("FAILED|GET_INITIAL_POOLED_OBJECT", e);
            } finally {
                for (int i = 0; i < initialCapacity; ++i) {
                    if (pooledArray[i] != null) {
                        try {
                            pooledArray[i].close();
                        } catch (Exception e) {
                            factory.warn("FAILED|CLOSE_INITIAL_POOLED_OBJECT", e);
                        }
                    }
                }
            }
        }

        gcThread = new PoolGCThread(gcInterval);
        gcThread.start();

        factory.info("CREATED|POOL|FACTORY=" + this.factory);
    }

    /**
     * Handles still checked out are destroyed when they are later closed, because objectClosed
     * sees a null stack. destroy then skips the slot bookkeeping because pool is null.
     */
    public void stop() {
        synchronized (mutex) {
            try {
                if (gcThread != null) {
                    gcThread.end();
                }
            } finally {
                pool = null;
                poolSize = 0;
                stack = null;
                gcThread = null;
            }
        }
    }

    /**
     * Valid only between start and stop, since stack and pool are null otherwise. Blocks while all
     * slots are held and nothing is idle, and interrupts are swallowed so the wait simply resumes.
     */
    public PooledObject getPooledObject() throws Exception {
        synchronized (mutex) {
            PooledObjectImpl pooledObject = null;

            for (;;) {
                if (stack.isEmpty()) {
                    if (poolSize < pool.length) {
                        pooledObject = createPooledObjectImpl();
                        break;
                    } else {
                        try {
                            // Woken by notifyAll in objectClosed or objectErrorOccurred. The loop
                            // re-checks because another waiter may already have taken what was
                            // freed.
                            mutex.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                } else {
                    pooledObject = stack.pop();

                    Assert.notNull(pooledObject, "PooledObjectImpl");

                    try {
                        // A validation failure destroys the object and frees its slot. The loop
                        // then tries the next idle object or creates a new one.
                        factory.validateObject(pooledObject, pooledObject.object);
                        break;
                    } catch (Exception e) {
                        factory.warn("FAILED|VALIDATE_OBJECT|INDEX=" + pooledObject.index, e);
                        destroy(pooledObject);
                        continue;
                    }
                }
            }

            pooledObject.active = true;

            factory.debug("FOUND|POOLED_OBJECT|INDEX=" + pooledObject.index);
            return pooledObject;
        }
    }

    public int getPoolSize() {
        synchronized (mutex) {
            return this.poolSize;
        }
    }

    /**
     * Uses the current time as the limit, so every idle object is destroyed and every checked-out
     * one is flagged to be destroyed when closed. This needs a started pool, because gc reads pool
     * and stack.
     */
    public void release() {
        gc(System.currentTimeMillis());
    }

    ///////////////
    // Privates
    ///////////////

    private void checkNotStarted() {
        synchronized (mutex) {
            if (gcThread != null) {
                throw new AlreadyStartedException("Pool");
            }
            return;
        }
    }

    /**
     * Visits each slot whose timestamp is at or before limit, where timestamps are set at creation
     * and at each close. With a 30-minute lifetime the thread passes now minus 30 minutes. An idle
     * object returned 40 minutes ago is destroyed, one returned 10 minutes ago is kept, and a
     * checked-out object stamped an hour ago is only flagged.
     */
    private void gc(long limit) {
        synchronized (mutex) {
            factory.debug("STARTED|POOL_GC|SIZE=" + poolSize);

            boolean destroyed = false;

            for (int i = 0; i < pool.length; ++i) {
                if (pool[i] != null) {
                    if (pool[i].timestamp <= limit) {
                        if (pool[i].active) {
                            pool[i].garbage = true;
                        } else {
                            destroy(pool[i]);
                            destroyed = true;
                        }
                    }
                }
            }

            // Destroyed idle objects are still in the stack array, marked garbage, and shrink
            // removes them so getPooledObject does not pop them.
            if (destroyed) {
                stack.shrink();
            }

            factory.debug("DONE|POOL_GC|SIZE=" + poolSize);
        }
    }

    /**
     * Repeated closes are ignored. Flagged objects, and any closed after stop, are destroyed, and
     * others are stamped and returned to the stack.
     */
    private void objectClosed(PooledObjectImpl pooledObject) {
        synchronized (mutex) {
            if (!pooledObject.active) {
                return;
            }

            pooledObject.active = false;

            try {
                if (pooledObject.garbage || stack == null) {
                    destroy(pooledObject);
                } else {
                    pooledObject.timestamp = System.currentTimeMillis();
                    stack.push(pooledObject);
                }
            } finally {
                // Wakes waiters in getPooledObject whether the object went back on the stack or
                // its slot was freed.
                mutex.notifyAll();
            }
        }
    }

    /**
     * Unlike close, this makes no active check and does not reuse the object: it is destroyed, and
     * its slot is freed for a new one.
     */
    private void objectErrorOccurred(PooledObjectImpl pooledObject) {
        synchronized (mutex) {
            pooledObject.active = false;

            try {
                destroy(pooledObject);
            } finally {
                mutex.notifyAll();
            }
        }
    }

    /**
     * The caller must hold the mutex and keep poolSize below pool.length. The first free slot is
     * taken, and the timestamp is set and the handle passed to the factory before object is
     * assigned. If createObject throws, the slot stays free and poolSize is unchanged.
     */
    private PooledObjectImpl createPooledObjectImpl() throws Exception {
        Assert.lessThan(pool.length, poolSize, "PoolSize");

        for (int i = 0; i < pool.length; ++i) {
            if (pool[i] == null) {
                PooledObjectImpl pooledObject = new PooledObjectImpl();

                pooledObject.index = i;
                pooledObject.timestamp = System.currentTimeMillis();
                pooledObject.object = factory.createObject(pooledObject);

                pool[i] = pooledObject;
                poolSize += 1;

                factory.debug("SUCCEEDED|CREATE_POOLED_OBJECT|SIZE=" + poolSize);
                return pooledObject;
            }
        }

        throw new IllegalStateException();
    }

    /**
     * Setting index to -1 makes a repeated destroy leave the slot table and poolSize alone, and
     * after stop only the factory is called. Factory failures are logged and swallowed, so the
     * slot bookkeeping already done stands.
     */
    private void destroy(PooledObjectImpl pooledObject) {
        if (pooledObject.index >= 0 && pool != null) {
            pool[pooledObject.index] = null;
            poolSize -= 1;

            pooledObject.index = -1;
            pooledObject.garbage = true;
        }

        if (pooledObject.object != null) {
            try {
                factory.destroyObject(pooledObject, pooledObject.object);
            } catch (Exception e) {
                factory.warn("FAILED|DESTROY_OBJECT", e);
            }
        }
    }

    class PooledObjectImpl implements PooledObject {
        Object object;
        int index;
        boolean active;
        long timestamp;
        /**
         * Set by gc on a checked-out object so that close destroys it, and also set by destroy
         * itself.
         */
        boolean garbage;

        PooledObjectImpl() throws Exception {
        }

        public Object get() {
            if (!active) {
                throw new IllegalStateException("PooledObject is already closed.");
            }
            return object;
        }

        public void close() throws Exception {
            objectClosed(this);
        }

        public void error() throws Exception {
            objectErrorOccurred(this);
        }
    }

    class PooledObjectStack {
        private PooledObjectImpl[] stack;
        private int index;

        PooledObjectStack() {
            stack = new PooledObjectImpl[pool.length];
            index = -1;
        }

        boolean isEmpty() {
            return index < 0;
        }

        int size() {
            return (index + 1);
        }

        /**
         * Copies the non-garbage entries, bottom to top, into a fresh array. For example, entries
         * A, B (garbage) and C become A and C, with index 1.
         */
        void shrink() {
            int newIndex = -1;
            PooledObjectImpl[] newStack = new PooledObjectImpl[stack.length];

            for (int i = 0; i <= index; ++i) {
                if (!stack[i].garbage) {
                    newStack[++newIndex] = stack[i];
                }
            }

            stack = newStack;
            index = newIndex;
        }

        PooledObjectImpl peek() {
            if (index == -1) {
                throw new EmptyStackException();
            }
            return stack[index];
        }

        void push(PooledObjectImpl object) {
            Assert.notNull(object, "PooledObject");

            index++;
            if (index == stack.length) {
                throw new ArrayIndexOutOfBoundsException(String.valueOf(index));
            }
            stack[index] = object;
            return;
        }

        PooledObjectImpl pop() {
            PooledObjectImpl object = null;
            if (index < 0) {
                throw new EmptyStackException();
            }
            object = stack[index];
            stack[index] = null;
            index--;
            return object;
        }
    }

    class PoolGCThread extends Thread {
        private long interval;
        private long lifetime;
        private boolean destroyed = false;

        PoolGCThread(long gcInterval) {
            interval = gcInterval;
            lifetime = pooledObjectLifetime;
        }

        /**
         * Interrupting cuts the sleep short, so stop need not wait out the interval. The flag is
         * then checked under the same monitor after waking, which ends the loop.
         */
        void end() {
            synchronized (this) {
                destroyed = true;
                this.interrupt();
            }
        }

        public void run() {
            for (; ; ) {
                try {
                    this.sleep(interval);
                } catch (InterruptedException e) {
                }

                synchronized (this) {
                    if (destroyed) {
                        return;
                    }
                }

                gc(System.currentTimeMillis() - lifetime);
            }
        }
    }
}
