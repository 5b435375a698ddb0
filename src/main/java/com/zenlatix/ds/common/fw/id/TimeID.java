package com.zenlatix.ds.common.fw.id;

/**
 * Provides strictly increasing times in milliseconds.
 *
 */
public final class TimeID {

    private final long start;

    private long last;

    /**
     * Constructor.
     */
    public TimeID() {
        this.start = System.currentTimeMillis();
    }

    /**
     * Get start time in millisecond.
     * @return	start time
     */
    public long getStart() {
        return start;
    }

    /**
     * Get last time which was given by {@link #next()}.
     * @return	last time
     */
    public long getLast() {
        synchronized (this) {
            return last;
        }
    }

    /**
     * Get next time.
     * If the current time is not later than the last time,
     * this time is one bigger than the last time.
     * @return	next time
     */
    public long next() {
        synchronized (this) {
            long now = System.currentTimeMillis();
            // When the clock has not advanced or has gone backwards, last + 1 is used, so results
            // strictly increase even if they run ahead of real time.
            if (last >= now) {
                now = last + 1;
            }
            last = now;
            return now;
        }
    }

    /**
     * The elapsed milliseconds since construction, measured on the strictly increasing sequence.
     */
    public long nextDifference() {
        return next() - start;
    }

}
