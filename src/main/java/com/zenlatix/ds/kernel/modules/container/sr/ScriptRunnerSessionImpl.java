/*
 * Session through which a client runs scripts on the container. Construction logs in once, either
 * with user credentials or as root, and keeps the resulting session ID. execute and enqueue bind
 * that session to the current thread around the container call and pass this object as the task
 * observer. executionEnd then forwards each finished result to the ScriptRunnerSessionObserver, if
 * one is set. close logs out and drops the container, after which execute and enqueue throw
 * AlreadyClosedException.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSession;
import com.zenlatix.ds.kernel.share.modules.ScriptRunnerSessionObserver;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class ScriptRunnerSessionImpl implements ScriptRunnerSession, ScriptRunnerTaskObserver {
    private final BlockingQueue<ScriptRunnerResult> results = new LinkedBlockingQueue<ScriptRunnerResult>();
    private final String sessionID;
    private DataSpiderScriptRunnerContainerImpl container;
    private ScriptRunnerSessionObserver observer;

    /**
     * Logs in with the supplied credentials, an empty client ID and a localhost address; a login
     * failure propagates, and no session object is created.
     */
    ScriptRunnerSessionImpl(String user, char[] password, String description,
                                    DataSpiderScriptRunnerContainerImpl container) throws ScriptRunnerException, IOException, GeneralSecurityException {
        this.sessionID = container.getClientLoginHandler()
                                  .login(user, password, description, "", "localhost");
        this.container = container;
    }

    /**
     * Opens a root session through the session manager instead of a credential login.
     */
    ScriptRunnerSessionImpl(String description, DataSpiderScriptRunnerContainerImpl container) throws Exception {
        this.sessionID = container.getSessionManager().loginAsRoot(description, "", "localhost");
        this.container = container;
    }

    /**
     * Runs synchronously under this session; the thread is always unbound in finally, even when
     * the container call throws.
     */
    public ScriptRunnerResult execute(ScriptRunnerParam param) throws IOException, ScriptRunnerException {
        if (container == null) {
            throw new AlreadyClosedException("ScriptRunnerSession");
        }
        container.getSessionManager().start(sessionID);
        try {
            return container.execute(param, this);
        } finally {
            container.getSessionManager().end();
        }
    }

    /**
     * Same binding as execute, but the container only queues the run and returns an ID string.
     */
    public String enqueue(ScriptRunnerParam param) throws IOException, ScriptRunnerException {
        if (container == null) {
            throw new AlreadyClosedException("ScriptRunnerSession");
        }
        container.getSessionManager().start(sessionID);
        try {
            return container.enqueue(param, this);
        } finally {
            container.getSessionManager().end();
        }
    }

    public ScriptRunnerSessionObserver getObserver() {
        return observer;
    }

    public void setObserver(ScriptRunnerSessionObserver observer) {
        this.observer = observer;
    }

    /**
     * Can be called more than once: the container is cleared in finally even when logout fails, so
     * a second call does nothing.
     */
    public void close() throws IOException, ScriptRunnerException {
        if (container != null) {
            try {
                container.getSessionManager().start(sessionID);
                try {
                    container.getClientLoginHandler().logout(sessionID);
                } finally {
                    container.getSessionManager().end();
                }
            } catch (Exception e) {
                // Any failure while binding the session, logging out or unbinding is wrapped in a
                // ScriptRunnerException.
                throw new ScriptRunnerException("FAILED|SESSION_CLOSE", e);
            } finally {
                container = null;
            }
        }
    }

    /**
     * Called when a task of this session ends; when no observer is set, the result is dropped.
     */
    public void executionEnd(ScriptRunnerResult result) {
        if (observer != null) {
            observer.executionEnd(result);
        }
    }
}
