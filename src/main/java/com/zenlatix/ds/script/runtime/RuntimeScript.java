/*
 * Base for a generated runnable script: subclasses supply input binding, the main procedure and
 * result data, while this class holds metadata, options, variables and named components and drives
 * one run. execute() binds the context and sets the input, then runs the main procedure inside a
 * transaction whose commit depends only on the exit status. It folds failures and their chained
 * causes into a ScriptOutput, gathers result data, disposes component values not returned as
 * results and notifies the context. The context field is set only by execute(), so the
 * script-runner option lookups need a run to have started.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.Disposable;
import com.zenlatix.ds.common.dp.connection.DataProcessingTransactionException;
import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.Chainable;
import com.zenlatix.ds.common.script.ScriptRunnerResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class RuntimeScript {
    public static final String LINE_SEPARATOR;
    static {
        String ln = "\n"; //$NON-NLS-1$
        // Falls back to "\n" when the property is absent or reading it throws, for example with a
        // SecurityException, so the constant is never null.
        try { ln = System.getProperty("line.separator", ln); } catch (Exception e) { } //$NON-NLS-1$
        LINE_SEPARATOR = ln;
    }

    private String name;
    private String version;
    private String description;
    private RuntimeProject project;

    /**
     * Both maps are keyed by name, so adding a variable or component whose name is already present
     * replaces the earlier one.
     */
    private final Map<String, RuntimeVariable> variables =
        new HashMap<String, RuntimeVariable>();
    private final Map<String, RuntimeComponent> components =
        new HashMap<String, RuntimeComponent>();

    /**
     * Raw option map filled through setOption; getOption hands out this live map itself.
     */
    private final Map option = new HashMap();

    /*
     * true in time between execution entry and exit,
     * false otherwise
     */
    private boolean executing;

    // available during script execution
    protected RuntimeContext context;


    public RuntimeScript() {
    }


    // --------------------------------------------------------------
    // general metadata

    public String getScriptID() {
        // A script's identity is its concrete class name, matching how RuntimeScriptEntry loads
        // the class from its ID.
        return getClass().getName();
    }

    public String getName() {
        return name;
    }
    public void setName(String newName) {
        name = newName;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String newVersion) {
        version = newVersion;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String newDescription) {
        description = newDescription;
    }

    public RuntimeProject getProject() {
        return project;
    }
    public void setProject(RuntimeProject newProject) {
        project = newProject;
    }


    // --------------------------------------------------------------
    // options / local variables / components

    public Map getOption() {
        return option;
    }
    protected void setOption(String key, String value) {
        option.put(key, value);
    }

    public Map getVariableMap() {
        return variables;
    }
    protected void addVariable(RuntimeVariable v) {
        variables.put(v.getName(), v);
    }
    protected RuntimeVariable getVariable(String name) {
        return variables.get(name);
    }

    protected void addComponent(RuntimeComponent c) {
        components.put(c.getName(), c);
    }
    protected RuntimeComponent getComponent(String name) {
        return components.get(name);
    }

    /**
     * Delegates to the context set by execute(); before the first run the field is null and this
     * call throws NullPointerException.
     */
    public String getScriptRunnerOption(String key) {
        return context.getScriptRunnerOption(key);
    }

    public boolean getScriptRunnerOptionForBoolean(String key) {
        return context.getScriptRunnerOptionForBoolean(key);
    }

    // --------------------------------------------------------------
    // special initialization steps

    public void init(RuntimeContext context) throws Exception {
    }


    // --------------------------------------------------------------
    // misc life cycle methods

    public void reset() {
        // Returns every variable to its saved state via restore(); components and options are left
        // as they are.
        for (RuntimeVariable v : variables.values()) {
            v.restore();
        }
    }


    // --------------------------------------------------------------

    public abstract long getCompilerTimestamp();
    public abstract int getCompilerMajorVersion();
    public abstract int getCompilerMinorVersion();

    public abstract String getMainProcedureID();
    public abstract int getMainProcedureTXAttribute();
    /**
     * Hook that returns false here; subclasses override it and isParallelStreamProcessing to
     * change how a run behaves.
     */
    public boolean resumeProcessingAfterFailure() {
        return false;
    }
    public boolean isParallelStreamProcessing() {
        return false;
    }

    public boolean isExecuting() {
        return executing;
    }

    /**
     * Once scriptStart returns, failures in input binding, the main procedure, the transaction and
     * result collection are recorded in the returned output rather than thrown. The nested blocks
     * choose the exit status by stage: the main procedure sets it first, transaction completion
     * can override it, and a bad input or failed result collection sets its own status.
     */
    public ScriptOutput execute(Map input, RuntimeContext context) {
        executing = true;
        // The field is set before anything else because scriptStart, clearValues and the option
        // lookups depend on it.
        this.context = context;
        this.context.scriptStart(this);
        ScriptOutput out = new ScriptOutput();
        try {
            setInputData(input);
            // Stays STATUS_UNKNOWN only if beginTransaction throws before the procedure runs, and
            // then the outer catch sets STATUS_SCRIPT_TRANSACTION_FAILED instead.
            int exitStatus = ScriptOutput.STATUS_UNKNOWN;
            try {
                context.beginTransaction(getMainProcedureTXAttribute());
                try {
                    exitStatus = executeMainProcedure();
                }
                catch (RuntimeScriptException e) {
                    // The script exception carries its own exit status; the exception is added
                    // first, then each chained failure in chain order.
                    exitStatus = e.getExitStatus();
                    out.addFailure(e);
                    for (Chain<Throwable> c = e.getChain(); c != null; c = c.next()) {
                        out.addFailure(c.get());
                    }
                }
                catch (Throwable t) {
                    // Any other throwable counts as an unexpected error, and its chain is walked
                    // only when it implements Chainable.
                    exitStatus = ScriptRunnerResult.STATUS_UNEXPECTED_ERROR;
                    out.addFailure(t);
                    if (t instanceof Chainable) {
                        Chainable ch = (Chainable) t;
                        for (Chain<Throwable> c = ch.getChain(); c != null; c = c.next()) {
                            out.addFailure(c.get());
                        }
                    }
                }
                finally {
                    // the decision to commit is made based only
                    // on the exit status
                    try {
                        // For example, a main procedure returning 0 commits, while one returning
                        // -1 requests a rollback.
                        context.completeTransaction(exitStatus >= 0);
                    } catch (DataProcessingTransactionException e) {
                        // A commit the transaction layer turned into a rollback gets
                        // STATUS_SCRIPT_ROLLEDBACK, and any other transaction error gets
                        // STATUS_SCRIPT_TRANSACTION_FAILED; both replace the procedure's status.
                        if (e.getFlag() == DataProcessingTransactionException.Flag.ROLLED_BACK_INSTEAD_OF_COMMIT) {
                            exitStatus = ScriptRunnerResult.STATUS_SCRIPT_ROLLEDBACK;
                        }
                        else {
                            exitStatus = ScriptRunnerResult.STATUS_SCRIPT_TRANSACTION_FAILED;
                        }
                        out.addFailure(e);
                        for (Chain<DataProcessingTransactionException> c = e.getChain(); c != null; c = c.next()) {
                            out.addFailure(c.get());
                        }
                    }
                    catch (Throwable t) {
                        exitStatus = ScriptRunnerResult.STATUS_SCRIPT_TRANSACTION_FAILED;
                        out.addFailure(t);
                        if (t instanceof Chainable) {
                            Chainable ch = (Chainable) t;
                            for (Chain<Throwable> c = ch.getChain(); c != null; c = c.next()) {
                                out.addFailure(c.get());
                            }
                        }
                    }
                    finally {
                        // Set in a finally so that the status chosen above reaches the output
                        // whichever completion path was taken.
                        out.setExitStatus(exitStatus);
                    }
                }
            }
            catch (Throwable t) {
                out.setExitStatus(ScriptRunnerResult.STATUS_SCRIPT_TRANSACTION_FAILED);
                out.addFailure(t);
            }
        }
        catch (Throwable t) {
            // Reached mainly when setInputData throws, meaning the input map could not be bound to
            // the script.
            out.setExitStatus(ScriptRunnerResult.STATUS_INVALID_INPUT_PARAM);
            out.addFailure(t);
        }
        finally {
            try {
                // Result data is collected even after a failure, and before clearValues, because
                // clearValues uses it to decide which values to leave undisposed.
                out.setResultData(getResultData());
            } catch (Throwable t) {
                out.setExitStatus(ScriptRunnerResult.STATUS_UNEXPECTED_ERROR);
                out.addFailure(t);
            } finally {
                clearValues();
                // The context is told last, after component values are cleared, and receives the
                // finished output.
                this.context.scriptEnded(out);
            }
        }
        executing = false;
        return out;
    }

    protected abstract void setInputData(Map input) throws Exception;
    protected abstract int executeMainProcedure() throws Exception;
    protected abstract Map getResultData();

    /**
     * Walks each component's data and disposes every Disposable value that is not also among the
     * result data values. Dispose errors are logged as warnings and the walk continues; each
     * component's data is then emptied.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	void clearValues() {
        Map resultData = getResultData();

        // A null result map means no value is protected from disposal.
        Collection resultDataValues =
            (resultData == null) ? new ArrayList() : getResultData().values();

        for (RuntimeComponent c : components.values()) {
            Iterator valueIterator = c.getData().values().iterator();
            while (valueIterator.hasNext()) {
                Object data = valueIterator.next();
                if (!(data instanceof RuntimeValueObject)) {
                    continue;
                }

                // contains compares by equals, so a value equal to any returned result value is
                // also kept undisposed.
                Object value = ((RuntimeValueObject) data).toObject();

                // don't dispose objects that are returned as result data
                if (resultDataValues.contains(value)) {
                    continue;
                }

                if (value instanceof Disposable) {
                    try {
                        ((Disposable) value).dispose();
                    } catch (Throwable t) {
                        context.warn("Couldn't dispose: " + c.getName(), t);
                    }
                }
            }
            c.clearData();
        }
    }
}
