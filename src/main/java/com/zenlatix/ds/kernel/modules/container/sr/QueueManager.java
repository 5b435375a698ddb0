/*
 * Accepts script runner parameters. It rejects a null param or a null script PK, logs each
 * rejection and throws ScriptRunnerException. For an accepted param, it submits a task to a cached
 * thread pool and returns the param's ID right away. Core and maximum pool sizes can be changed at
 * run time.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

class QueueManager {
    private final Logger logger;
    private final BlockingQueue<ScriptRunnerParam> queue = new LinkedBlockingQueue<ScriptRunnerParam>();
    /**
     * Executors.newCachedThreadPool returns a ThreadPoolExecutor, and the cast allows its sizes to
     * be changed; ThreadPoolExecutor rejects a maximum below the current core size, so the order
     * of the two setters matters when shrinking.
     */
    private ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    QueueManager(DataSpiderLoggingManager logManager)
	    throws IOException {
		this.logger = new Logger(logManager);
	}

     String enqueue(ScriptRunnerParam param)
        throws IOException, ScriptRunnerException {
        if (param == null) {
        	logger.paramIsNull();
        	throw new ScriptRunnerException("Parameter is null.");
        }
        if (param.getScriptPK() == null) {
        	logger.pkIsNull();
        	throw new ScriptRunnerException("ScriptPK is null.");
        }
        pool.submit(new Callable() {
			@Override
			public Object call() throws Exception {
				return null;
			}
        });
        // Returns without waiting for the submitted task; the Future from submit is not kept.
        return param.getID();
    }
    
    void setPoolSize(int size) {
        pool.setCorePoolSize(size);
    }
    
    void setMaxPoolSize(int size) {
        pool.setMaximumPoolSize(size);
    }
}
