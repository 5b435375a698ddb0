/*
 * Exposes a ProcessMonitor through the LaunchProcess interface, forwarding each call to the
 * monitor that the launch manager created and started.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.launch.LaunchProcess;

import java.io.IOException;

class LaunchProcessImpl implements LaunchProcess {

    private final ProcessMonitor process;
    
    LaunchProcessImpl(final ProcessMonitor process)
        throws IOException {
        Assert.notNull(process, "ProcessMonitor");
        
        this.process = process;
    }
    
    public String getID() {
        return process.getID();
    }
    
    public boolean isActive() {
        // A monitor that has not started yet counts as active, so only a started monitor that is
        // no longer alive reads as inactive.
        return (process.isAlive() || !process.isStarted());
    }
    
    public boolean waitFor(final long timeout)
        throws IOException, InterruptedException {
        return process.waitFor(timeout);
    }
    
    public int getExitValue() {
        return process.getExitValue();
    }

    public boolean hasMoreLogs() {
        return process.hasMoreLogs();
    }
    
    public Log nextLog() {
        return process.nextLog();
    }
    
    public void write(byte[] stdin)
        throws IOException {
        // Flushing right after each write hands the bytes on to the process at once instead of
        // leaving them buffered.
        process.write(stdin);
        process.flushStdin();
    }
    
    public void interrupt() {
        process.interrupt();
    }
    
    /**
     * Does nothing: closing this handle neither stops the process nor touches the monitor.
     */
    public void close() throws IOException {
    }
}
