/*
 * Typed accessors over the key-value option map inherited from ScriptRunnerOption. They add a
 * debug flag, a project archive byte array, a flag stored under KEY_BACKDOOR_EXECUTION, and a
 * listener proxy kept as one map entry. The two boolean flags can only be switched on here, and
 * their getters return false when the key is absent. Listeners go through a
 * RemoteScriptRunnerListenerProxy that the first addScriptRunnerListener call creates.
 * getRemoteScriptRunnerListener hands back that same stored entry only if it implements
 * RemoteScriptRunnerListener.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.script.ScriptRunnerOption;

import java.rmi.RemoteException;
import java.util.Map;

public class ScriptRunnerExtensionalOption extends ScriptRunnerOption {
    private static final long serialVersionUID = 4261850425354559880L;

    /**
     * String forms of the LogLevel values, each taken from the constant's toString when the class
     * loads.
     */
    public static final String LOG_NOTICE = LogLevel.NOTICE.toString();
    public static final String LOG_ERROR  = LogLevel.ERROR.toString();
    public static final String LOG_WARN   = LogLevel.WARN.toString();
    public static final String LOG_INFO   = LogLevel.INFO.toString();
    public static final String LOG_FWARN  = LogLevel.FWARN.toString();
    public static final String LOG_FINFO  = LogLevel.FINFO.toString();
    public static final String LOG_FINEST = LogLevel.FINEST.toString();
    public static final String LOG_DEBUG  = LogLevel.DEBUG.toString();
    public static final String LOG_DEV    = LogLevel.DEV.toString();

    /**
     * Map keys that the accessors below read and write through the inherited get, put and boolean
     * helpers.
     */
    public static final String KEY_DEBUG_MODE                     = "DEBUG_MODE";
    public static final String KEY_PROJECT_ARCHIVE                = "PROJECT_ARCHIVE";
    public static final String KEY_SCRIPT_RUNNER_LISTENER_PROXY   = "SCRIPT_RUNNER_LISTENER_PROXY";
    public static final String KEY_BACKDOOR_EXECUTION             = "BACKDOOR_EXECUTION";

    public ScriptRunnerExtensionalOption() {}
    
    public ScriptRunnerExtensionalOption(Map map) {
        super(map);
    }

    public void setDebugMode() {
        setBoolean(KEY_DEBUG_MODE, true);
    }
    public boolean getDebugMode() {
        return getBoolean(KEY_DEBUG_MODE, false);
    }
    public byte[] getProjectArchive() {
        // The cast throws ClassCastException if something other than a byte array was stored under
        // this key.
        return (byte[])get(KEY_PROJECT_ARCHIVE);
    }
    public void setProjectArchive(byte[] newProjectArchive) {
        put(KEY_PROJECT_ARCHIVE, newProjectArchive);
    }

    public void setBackdoorExecution() {
        setBoolean(KEY_BACKDOOR_EXECUTION, true);
    }
    public boolean getBackdoorExecution() {
        return getBoolean(KEY_BACKDOOR_EXECUTION, false);
    }

    public void addScriptRunnerListener(ScriptRunnerListener l) throws RemoteException {
        Object o = get(KEY_SCRIPT_RUNNER_LISTENER_PROXY);
        // The first listener creates and stores the proxy, and later calls reuse it; a foreign
        // object under the key is rejected instead of being overwritten.
        if (o == null) {
            o = new RemoteScriptRunnerListenerProxy();
            put(KEY_SCRIPT_RUNNER_LISTENER_PROXY, o);
        } else if (!(o instanceof RemoteScriptRunnerListenerProxy)) {
            throw new IllegalStateException("RemoteScriptRunnerListenerProxy is not available.");
        }
        RemoteScriptRunnerListenerProxy proxy = (RemoteScriptRunnerListenerProxy)o;
        proxy.addScriptRunnerListener(l);
    }
    public boolean removeScriptRunnerListener(ScriptRunnerListener l) throws RemoteException {
        Object o = get(KEY_SCRIPT_RUNNER_LISTENER_PROXY);
        // No listener was ever added, so there is nothing to remove and no proxy is created.
        if (o == null) {
            return false;
        }
        if (!(o instanceof RemoteScriptRunnerListenerProxy)) {
            throw new IllegalStateException("RemoteScriptRunnerListenerProxy is not available.");
        }
        RemoteScriptRunnerListenerProxy proxy = (RemoteScriptRunnerListenerProxy)o;
        return proxy.removeScriptRunnerListener(l);
    }
    public RemoteScriptRunnerListener getRemoteScriptRunnerListener() {
        Object o = get(KEY_SCRIPT_RUNNER_LISTENER_PROXY);
        if (o == null) {
            return null;
        }
        // Unlike add and remove, an entry of the wrong type yields null here rather than an
        // exception.
        if (!(o instanceof RemoteScriptRunnerListener)) {
            return null;
        }
        return (RemoteScriptRunnerListener)o;
    }
}
