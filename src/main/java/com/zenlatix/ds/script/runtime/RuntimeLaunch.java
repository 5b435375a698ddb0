/*
 * Launches an external command through a LaunchManager proxy as a script component and exposes the
 * process exit status as the exitValue value. The public execute overloads build the argument list
 * from the command plus the args map, then choose between a synchronous run and an asynchronous
 * one. The synchronous run streams the process logs into the context and waits for the process to
 * end; the asynchronous run only logs the launch ID. The exit value is reset to -1 on every call
 * and is set from the process only on the synchronous path.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.kernel.modules.LaunchManager;
import com.zenlatix.ds.common.launch.LaunchException;
import com.zenlatix.ds.common.launch.LaunchProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RuntimeLaunch extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -7696076655093145818L;

    private static final String EXIT_VALUE = "exitValue";
    
    /**
     * <p>Constructs an RuntimeLaunch with the specified id.</p>
     *
     * @param script a RuntimeScript
     * @param id component ID.
     * @param name component name.
     */
    public RuntimeLaunch(RuntimeScript script, String id, String name) {
        super(script, id, name);
    } // RuntimeLaunch

    /**
     * <p>Returns exit value.</p>
     *
     * @return exit value
     */
    public RuntimeValueObject_int get_exitValue() {
        return (RuntimeValueObject_int)getValueObject(EXIT_VALUE);
    } // get_exitValue

    /**
     * <p>Launches the command without checking its exit status.</p>
     *
     * @param context a RuntimeContext
     *
     * @exception Throwable if an error occurs.
     */
    public void execute(String command, Map args, String workingDirectory,
        boolean asynchronous, RuntimeContext context) throws Throwable {
        execute(command, args, workingDirectory, asynchronous, false, context);
    }
   
    public void execute(String command, Map args, String workingDirectory,
        boolean asynchronous, boolean checkExitStatus, RuntimeContext context) 
        throws Throwable {
        // Reset so a failed or asynchronous run leaves -1 rather than an earlier run's exit
        // status.
        setValue(EXIT_VALUE, new RuntimeValueObject_int(-1));
        
        // A null or empty command is rejected before the proxy is loaded.
        if (command == null || "".equals(command)) {
            throw new InvalidPropertyConfigurationException(
                Messages.getString("RuntimeLaunch.NO_COMMAND_SPECIFIED"));
        }
        LaunchManager manager = (LaunchManager)
            context.loadProxy(LaunchManager.class);
        if (context.isFinfoEnabled()) {
            context.finfo(Res.getString(Res.LAUNCH_EXECUTE_COMMAND, 
                new String[]{command, asynchronous ? 
                Res.getString(Res.LAUNCH_EXECUTE_ASYNCHRONOUS) : 
                    Res.getString(Res.LAUNCH_EXECUTE_SYNCHRONOUS)}));
        }
        List<String> list = new ArrayList<String>();
        list.add(command);
        if (args != null) {
            // Arguments are read from the keys "0", "1", ... in order until the first missing key;
            // e.g. keys "0", "1" and "3" yield only the first two, and "3" is ignored.
            for (int i = 0; ; i++) {
                String arg = (String)args.get(String.valueOf(i));
                if (arg == null) {
                    break;
                }
                list.add(arg);
            }
        }
        
        if (context.isFinfoEnabled()) {
            String argsLogString = createArgumentsLogString(list);
            if (argsLogString != null) {
                context.finfo(argsLogString);
            }
        }
        
        if (asynchronous) {
            executeAsynchronously(manager, list.toArray(new String[0]),
                workingDirectory, checkExitStatus, context);
        } else {
            execute(manager, list.toArray(new String[0]), workingDirectory,
                checkExitStatus, context);
        }
    } // execute

    private static String createArgumentsLogString(List<String> list) {
        if (list.size() == 0) {
            return null;
        }
        
        StringBuilder buf = new StringBuilder();
        buf.append(Messages.getString("RuntimeLaunch.LOG_ARGUMENT"));
        
        int length = list.size();
        // Starts at index 1 so the command itself is left out; arguments a and b give the label
        // followed by "[a][b]".
        for (int i = 1; i < length; i++) {
            buf.append("[");
            buf.append(list.get(i));
            buf.append("]");
        }
        return buf.toString();
    }
    
    private void executeAsynchronously(LaunchManager manager, String[] command, 
        String workingDirectory, boolean checkExitStatus, 
        RuntimeContext context) throws Exception{
        // Returns once the launch ID is known; no logs or exit value are collected on this path.
        String id = manager.execAsynchronously(command, workingDirectory, null, 
            null);
        context.info(Res.getString(Res.LAUNCH_EXECUTE_CALLED, id));
    }
    
    private void execute(LaunchManager manager, String[] command, 
        String workingDirectory, boolean checkExitStatus, 
        RuntimeContext context) throws Exception {
        
        LaunchProcess process = null;
        
        try {
		    process = manager.exec(command, workingDirectory, null, null);
		    String id = process.getID();
		    
		    if (context.isFinfoEnabled()) {
		        context.finfo(Res.getString(Res.LAUNCH_EXECUTE_CALLED, id));
		    }

		    StringBuilder errorMessageBuffer = new StringBuilder();
		    
		    // Polls the process: available log lines are drained first, and only when none are
		    // waiting does it check whether the process is still active, sleeping 500 ms between
		    // checks.
		    while (true) {
		        if (process.hasMoreLogs()) {
			        LaunchProcess.Log log = process.nextLog();
			        // Stdout lines go to finest level; other lines are logged as fine warnings and
			        // appended to the error text used if the exit status check fails.
			        if (log.isStdout()) {
			            context.finest(log.getMessage());
			        } else {
			            context.fwarn(log.getMessage());
			            errorMessageBuffer.append(log.getMessage());
			        }
		        } else if (!process.isActive() || 
		            !checkInterrupted()) {
		            break;
		        }
		    }
		    
		    // Read after the loop ends, i.e. once no logs remain and the process is no longer
		    // active.
		    int exitStatus = process.getExitValue();
		    get_exitValue().setValue(exitStatus);
		    
		    // A nonzero status becomes a LaunchException only when checkExitStatus is set;
		    // otherwise it is only recorded in exitValue.
		    if (checkExitStatus && exitStatus != 0) {
		        throw new LaunchException(errorMessageBuffer.toString(), 
		            exitStatus);
		    }
		    
		    context.info(Res.getString(Res.LAUNCH_EXECUTE_DONE, 
		        new String[]{id, get_exitValue().toString()}));
        } catch (InterruptedException e) {
            if (process != null) {
                // On interruption the launched process is interrupted before the exception
                // propagates.
                process.interrupt();
            }
            throw e;
        } finally {
            if (process != null) {
                // Closed on every path once exec has returned a process.
                process.close();
            }
        }
    }
    
    public void execute(String launchName, Map launchParam,
        boolean asynchronous, RuntimeContext context) throws Throwable {
        
        // Passes a null working directory to the five-argument execute, which runs without
        // checking the exit status.
        execute(launchName, launchParam, null, asynchronous, context);
    }
    
    private boolean checkInterrupted() throws InterruptedException {
        // Thread.interrupted clears the interrupt flag while turning it into an
        // InterruptedException, which the synchronous execute catches in order to interrupt the
        // process.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        Thread.sleep(500);
        // Always true when it returns, so the polling loop is left through this check only by the
        // exception.
        return true;
    }
} // RuntimeLaunch
