/*
 * Snapshot of memory and thread figures with their thresholds, set only in the constructor and
 * passed to ResourceListener callbacks. toString gives a labelled summary and dump gives a
 * comma-separated line of the same five values. Free memory appears in neither output.
 */
package com.zenlatix.ds.common.kernel.modules;

public class ResourceEvent {

    private long memoryThrethold;

    private int threadThrethold;

    private long maxMemory;

    private long totalMemory;

    private long freeMemory;

    private int threadCount;

    /**
     * Stores the values as given with no checks, so a negative or inconsistent figure is kept
     * unchanged.
     */
    public ResourceEvent(long memoryThrethold, int threadThrethold, long maxMemory, long totalMemory, long freeMemory, int threadCount) {
        super();
        this.memoryThrethold = memoryThrethold;
        this.threadThrethold = threadThrethold;
        this.maxMemory = maxMemory;
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
        this.threadCount = threadCount;
    }
    
    public long getMemoryThrethold() {
        return memoryThrethold;
    }
    
    public int getThreadThrethold() {
        return threadThrethold;
    }
    
    public long getFreeMemory() {
        return freeMemory;
    }
    
    public long getMaxMemory() {
        return maxMemory;
    }
    
    public long getTotalMemory() {
        return totalMemory;
    }
    
    public int getThreadCount() {
        return threadCount;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // e.g. memory(total/max/threthold):512/1024/900 thread(now/threthold):40/100.
        sb.append("memory(total/max/threthold):");
        sb.append(getTotalMemory()).append("/");
        sb.append(getMaxMemory()).append("/");
        sb.append(getMemoryThrethold());
        sb.append(" thread(now/threthold):").append(getThreadCount()).append("/");
        sb.append(getThreadThrethold());
        return sb.toString();
    }
    
    /**
     * The order is total, max, memory threshold, thread count, then thread threshold; e.g.
     * 512,1024,900,40,100.
     */
    public String dump() {
        String DELI = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTotalMemory()).append(DELI);
        sb.append(getMaxMemory()).append(DELI);
        sb.append(getMemoryThrethold()).append(DELI);
        sb.append(getThreadCount()).append(DELI);
        sb.append(getThreadThrethold());
        return sb.toString();
    }
}
