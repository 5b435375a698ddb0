/*
 * Contract for resource tracing: it starts and stops tracing, prints it at a set interval, reports
 * whether memory or thread counts are over their thresholds, and registers ResourceListener
 * callbacks.
 */
package com.zenlatix.ds.common.kernel.modules;

public interface SystemObserveManager {

    boolean isTraceNow();

    /**
     * traceStart and traceEnd bracket a trace, and isTraceNow reports whether one is in progress.
     */
    void traceStart() throws Exception;
    void traceEnd() throws Exception;
    void printTrace() throws Exception;

    void setTraceInterval( long newInterval );

    long getTraceInterval();

    boolean isTotalMemoryOver();

    boolean isThreadCountOver();

    long getMemoryThrethold();

    int getThreadThrethold();

    void addResourceListener( ResourceListener listener );

    void removeResourceListener( ResourceListener listener );

}
