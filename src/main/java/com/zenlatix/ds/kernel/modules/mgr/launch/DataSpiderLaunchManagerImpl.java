/*
 * Keeps a registry of named launch configurations and starts external commands, either from a
 * stored configuration or from a given argument array. init loads each file under /etc/launch/
 * into confMap as a LaunchConf. defineLaunch, updateLaunch and undefineLaunch write or delete the
 * matching file first and only then change confMap, all under one static lock. Each exec path logs
 * EXEC, starts a Process through Runtime.exec, logs STARTED and hands the process to a
 * ProcessMonitor. Synchronous calls return a LaunchProcessImpl around the monitor, and
 * asynchronous calls return only the generated id.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.log.LogLevel;
import com.zenlatix.ds.common.fw.memento.MementoObject;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.LaunchManager;
import com.zenlatix.ds.common.launch.LaunchAlreadyDefinedException;
import com.zenlatix.ds.common.launch.LaunchConf;
import com.zenlatix.ds.common.launch.LaunchException;
import com.zenlatix.ds.common.launch.LaunchNotDefinedException;
import com.zenlatix.ds.common.launch.LaunchProcess;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataSpiderLaunchManagerImpl implements ModuleComponent, LaunchManager {

    /**
     * Names of the two syslogs defined in init; they are package-private, so the rest of this
     * package can reach the same logs, and LAUNCH_LOG receives the EXEC, STARTED and FAILED
     * entries written by the exec methods here.
     */
    static final String LAUNCH_LOG   = "launch.log";
    static final String PROCESS_LOG  = "launch_process.log";
    
    /**
     * Directory, as addressed through the FileManager, holding one serialized LaunchConf per file;
     * storeLaunch and removeLaunch use the launch name as the file name.
     */
    private static final String LAUNCH_DIRECTORY_PATH = "/etc/launch/";

    /**
     * Static, so one lock covers confMap and launch file writes for every instance of this class,
     * not just for one instance.
     */
    private static final Object mutex = new Object(); 
    
    private ModuleContext              context;
    private DataSpiderSessionManager   sessionManager;
    private DataSpiderLoggingManager   logManager;
    private FileManager                fileManager;
    /**
     * Raw map from launch name to LaunchConf; it stays null until init assigns it, so init must
     * run before any LaunchManager method, and every later read or write of it happens under
     * mutex.
     */
    private Map                        confMap = null;

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    /**
     * Resolves the three collaborating modules from the context, so setModuleContext must have
     * been called first.
     */
    public void init() throws Exception {
        sessionManager = (DataSpiderSessionManager)context.getModuleProxy(DataSpiderSessionManager.class);
        fileManager    = (FileManager)context.getModuleProxy(FileManager.class);
        logManager     = (DataSpiderLoggingManager)context.getModuleProxy(DataSpiderLoggingManager.class);
        
        // Defines both syslogs before loading; LAUNCH_LOG writes one line with time, category,
        // level and message, while PROCESS_LOG writes a dashed separator line and puts the message
        // on its own lines.
        logManager.defineSyslog(
                LAUNCH_LOG,
                "%-8d{HH:mm:ss}|%c|%p|%m%n"
                );
        logManager.defineSyslog(
                PROCESS_LOG,
                "--------------------%n%-8d{HH:mm:ss}|%c|%p%n%m%n"
                );
        
        // The directory scan runs as an action passed to sessionManager.doAsRoot, and confMap is
        // assigned only from the map that the action returns.
        confMap = (Map)sessionManager.doAsRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                DSFile dir = null;
                try {
                    dir = fileManager.getFileFor(LAUNCH_DIRECTORY_PATH);
                }
                catch (FileNotFoundException ignore) {
                    // A missing directory is logged and created, then looked up again, so dir
                    // refers to the new directory.
                    Res.mgr().info(Res.LAUNCH_DIRECTORY_NOT_FOUND,
                                   LAUNCH_DIRECTORY_PATH);
                    
                    fileManager.mkdir(LAUNCH_DIRECTORY_PATH, true);
                    dir = fileManager.getFileFor(LAUNCH_DIRECTORY_PATH);
                }
                
                // A path that exists but is not a directory stops init with
                // FileIsNotDirectoryException before any launch file is read.
                if (!dir.isDirectory()) {
                    throw new FileIsNotDirectoryException(dir.getAbsolutePath());
                }
                
                final Map map = new HashMap();
                final DSFile[] files = fileManager.listFiles(dir.getAbsolutePath());
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    // Subdirectories are skipped; only plain files directly inside the directory
                    // are loaded.
                    if (files[i].isDirectory()) continue;
                    
                    InputStream in = null;
                    try {
                        in = fileManager.getInputStream(files[i].getAbsolutePath());
                        Res.mgr().info(Res.LAUNCH_FILE_LOAD_START,
                                       files[i].getName());
                        
                        // Each file is parsed as XML, its root element restored into a
                        // MementoObject, and a LaunchConf built from that memento with the file
                        // name as its name.
                        final MementoObject memento = new MementoObject();
                        memento.deserialize(
                                XMLUtil.parseStream(in).getDocumentElement()
                                );
                        final LaunchConf conf =
                                new LaunchConf(files[i].getName(), memento);
                        // If two files yield the same conf.getName(), the one listed later
                        // replaces the earlier entry.
                        map.put(conf.getName(), conf);
                        Res.mgr().info(Res.LAUNCH_FILE_LOAD_SUCCEEDED,
                                       conf.getName());
                    }
                    catch (Throwable t) {
                        // Catching Throwable means one unreadable or malformed file is only warned
                        // about and skipped, and the remaining files still load.
                        Res.mgr().warn(Res.LAUNCH_FILE_LOAD_FAILED,
                                       files[i].getName(),
                                       t);
                    }
                }
                return map;
            }
        });
    }

    public void destroy() throws Exception {}

////////////////////////////
// LaunchManager
////////////////////////////
    public void defineLaunch(LaunchConf conf)
        throws IOException, LaunchException {

        // A null conf fails here, before the lock is taken.
        Assert.notNull(conf, "LaunchConf");

        // The check, the file write and the put all run under one lock, so two callers cannot both
        // define the same name.
        synchronized (mutex) {
        // already
            if (confMap.containsKey(conf.getName())) {
                throw new LaunchAlreadyDefinedException(conf.getName());
            }
        
        // store
            storeLaunch(conf);
        
            // The put runs only after storeLaunch has returned, so if writing the file throws,
            // confMap is unchanged and no launch exists in memory without its file.
            confMap.put(conf.getName(), conf);
        }
    }

    /**
     * Replaces an existing launch by rewriting its file first, and returns the LaunchConf held
     * before; an unknown name throws LaunchNotDefinedException.
     */
    public LaunchConf updateLaunch(LaunchConf conf)
        throws IOException, LaunchException {

        Assert.notNull(conf, "LaunchConf");

        LaunchConf ret;
        synchronized (mutex) {
        // already
            if (!confMap.containsKey(conf.getName())) {
                throw new LaunchNotDefinedException(conf.getName());
            }
        
        // store
            storeLaunch(conf);
        
            // put returns the previous value, which is never null here because the name was
            // checked under the same lock.
            ret = (LaunchConf)confMap.put(conf.getName(), conf);
        }
        
        return ret;
    }
    
    /**
     * Deletes the launch file, then drops the entry and returns the removed LaunchConf; null or
     * blank names are rejected by Assert before the lock.
     */
    public LaunchConf undefineLaunch(String name)
            throws IOException, LaunchException {
        
        Assert.notNullNorBlank(name, "name");

        LaunchConf ret;
        synchronized (mutex) {
        // already
            if (!confMap.containsKey(name)) {
                throw new LaunchNotDefinedException(name);
            }
            
        // remove
            removeLaunch(name);
        
            // Removal from confMap follows the file deletion, so a failed rm leaves the launch
            // still defined.
            ret = (LaunchConf)confMap.remove(name);
        }

        return ret;
    }
    
    /**
     * Writes conf as an XML document to /etc/launch/<name>; IOExceptions pass through unchanged
     * and any other exception is wrapped in LaunchException, so callers only ever see those two
     * types.
     */
    private void storeLaunch(LaunchConf        conf)
        throws    IOException,
                LaunchException {
        
        try {
        // serialize
            Document doc = XMLUtil.createDocument();
            Element  elem = conf.serialize(doc);
            // The serialized element becomes the document root, which init reads back through
            // getDocumentElement.
            doc.appendChild(elem);
            
            OutputStream out = null;
            try {
            // store
                out = fileManager.getOutputStream(
                        new FilePath(
                                new FilePath(LAUNCH_DIRECTORY_PATH),
                                conf.getName()
                                ).getAbsolutePath()
                        );
            // write
                XMLUtil.print(out, doc);
            }
            finally {
                // The stream is closed whether or not printing succeeds.
                if (out != null) out.close();
            }
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            throw new LaunchException(e);
        }
    }
    
    /**
     * Deletes /etc/launch/<name> through the FileManager, with the same exception mapping as
     * storeLaunch.
     */
    private void removeLaunch(String name)
            throws    IOException,
                    LaunchException {
        
        try {
        // remove
            fileManager.rm(
                    new FilePath(
                            new FilePath(LAUNCH_DIRECTORY_PATH),
                            name
                            ).getAbsolutePath()
                    );
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            throw new LaunchException(e);
        }
    }

    public String[] getLaunchNames()
        throws IOException, LaunchException {

        synchronized (mutex) {
            // Returns a new array of the current names, copied under the lock so it never reflects
            // a half-finished update; with no launches defined it is empty.
            return (String[])confMap.keySet().toArray(new String[0]);
        }
    }

    public LaunchConf getLaunchConf(String name)
        throws IOException, LaunchException {

    // check
        if (name == null || name.equals("")) {
            // Null or empty names fail with LaunchNotDefinedException, the same exception as an
            // unknown name, rather than an Assert error.
            throw new LaunchNotDefinedException(name);
        }
        
        LaunchConf ret;
        synchronized (mutex) {
            ret = (LaunchConf)confMap.get(name);
            if (ret == null) {
                throw new LaunchNotDefinedException(name);
            }
        }
    
        return ret;
    }

//////////////////////////////////
// LaunchManager/execAsynchronously(String, Map)
//////////////////////////////////
    public String execAsynchronously(String name,
                                     Map param,
                                     String stdoutLogLevel,
                                     String stderrLogLevel) 
    throws IOException, LaunchException {
        // The id is generated here so it can be returned; the private exec tags every LAUNCH_LOG
        // entry of this launch with it and returns null.
        String id = GID.nextID();
        exec(id,
             name,
             param,
             null,
             true,
             stdoutLogLevel,
             stderrLogLevel);
        return id;
    }
    
//////////////////////////////////
// LaunchManager/exec(String, Map)
//////////////////////////////////
    public LaunchProcess exec(String name,
                              Map param,
                              String stdoutLogLevel,
                              String stderrLogLevel) 
    throws IOException, LaunchException {
        // Synchronous form; the generated id is passed on to the ProcessMonitor behind the
        // returned LaunchProcess.
        return exec(GID.nextID(),
                    name,
                    param,
                    null,
                    false,
                    stdoutLogLevel,
                    stderrLogLevel);
    }
    
    /**
     * Shared body of the named-launch forms: it looks up the LaunchConf, expands its command with
     * param and starts it; both callers in this class pass a null stdin.
     */
    private LaunchProcess exec(String id,
                               String name,
                               Map param,
                               String stdin,
                               boolean asynchronous,
                               String stdoutLogLevel,
                               String stderrLogLevel) 
        throws IOException, LaunchException {
        
        // The day directory is fetched once, so every log entry of one launch is written with the
        // same directory.
        final File today = logManager.getTodaysDir();
        // An unknown or empty name fails here, before anything is logged.
        LaunchConf conf = getLaunchConf(name);
        String command = conf.expandCommand(param);
        
        logManager.appendSyslog(
                today, LAUNCH_LOG, id, 
                LogLevel.INFO,
                "EXEC|NAME="+name+"|COMMAND="+command,
                null
                );
        try {
            Runtime runtime = Runtime.getRuntime();
            // The single-string Runtime.exec splits the expanded command on whitespace, so one
            // argument cannot contain a space on this path.
            Process process = runtime.exec(command);
            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.INFO,
                    "STARTED",
                    null
                    );
            // The monitor receives !asynchronous as its third argument, together with both log
            // levels, the stdin text and the day directory, and it is started before any handle is
            // returned.
            final ProcessMonitor monitor =
                    new ProcessMonitor(
                            id,
                            process,
                            !asynchronous,
                            stdoutLogLevel,
                            stderrLogLevel,
                            stdin,
                            logManager,
                            today
                            );
            monitor.start();
            // Asynchronous starts return null here; the public wrapper returns the id instead,
            // which is the caller's only handle.
            if (asynchronous) return null;
            return new LaunchProcessImpl(monitor);
        }
        catch (IOException e) {
            // A failed start is logged as FAILED with the exception; IOExceptions are rethrown as
            // they are and anything else is wrapped in LaunchException.
            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.ERROR,
                    "FAILED",
                    e
                    );
            throw e;
        }
        catch (Exception e) {
            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.ERROR,
                    "FAILED",
                    e
                    );
            throw new LaunchException(e);
        }
    }

    /**
     * Passes a null stdin to the five-argument asynchronous form.
     */
    public String execAsynchronously(String[] command,
                                     String workingDirectory,
                                     String stdoutLogLevel,
                                     String stderrLogLevel) 
    throws IOException, LaunchException {
        return execAsynchronously(
                                    command,
                                    workingDirectory,
                                    null,
                                    stdoutLogLevel,
                                    stderrLogLevel
                                    );
    }

    public String execAsynchronously(
                                    String[] command,
                                    String workingDirectory,
                                    String stdin,
                                    String stdoutLogLevel,
                                    String stderrLogLevel) 
    throws IOException, LaunchException {
        // As in the named form, the id is generated here and returned while the private exec
        // returns null; envp is null, so the child inherits this process's environment.
        String id = GID.nextID();
        exec(id,
             command,
             workingDirectory,
             null,
             stdin,
             true,
             stdoutLogLevel,
             stderrLogLevel);
        return id;
    }

    public LaunchProcess exec(String[] command,
                              String workingDirectory,
                              String stdoutLogLevel,
                              String stderrLogLevel) 
    throws IOException, LaunchException {
        // Passes null for both envp and stdin to the six-argument exec.
        return exec(
                command,
                workingDirectory,
                null,
                null,
                stdoutLogLevel,
                stderrLogLevel
                );
    }

    public LaunchProcess exec(String[] command,
                              String workingDirectory,
                              String[] envp,
                              String stdoutLogLevel,
                              String stderrLogLevel) 
    throws IOException, LaunchException {
        // Keeps the given envp and passes a null stdin.
        return exec(
                command,
                workingDirectory,
                envp,
                null,
                stdoutLogLevel,
                stderrLogLevel
                );
    }

    public LaunchProcess exec(String[] command,
                              String workingDirectory,
                              String stdin,
                              String stdoutLogLevel,
                              String stderrLogLevel) 
    throws IOException, LaunchException {
        // A null envp here means the child inherits the environment of this process.
        return exec(
                GID.nextID(),
                command,
                workingDirectory,
                null,
                stdin,
                false,
                stdoutLogLevel,
                stderrLogLevel
                );
    }

    public LaunchProcess exec(String[] command,
                              String workingDirectory,
                              String[] envp,
                              String stdin,
                              String stdoutLogLevel,
                              String stderrLogLevel) 
    throws IOException, LaunchException {
        // Most general synchronous form; each synchronous argument-array overload ends here with a
        // freshly generated id.
        return exec(
                GID.nextID(),
                command,
                workingDirectory,
                envp,
                stdin,
                false,
                stdoutLogLevel,
                stderrLogLevel
                );
    }
    
    /**
     * Shared body of the argument-array forms; the array goes to Runtime.exec unchanged, so each
     * element is one argument and nothing is split on spaces.
     */
    private LaunchProcess exec(String id,
                               String[] command,
                               String workingDirectory,
                               String[] envp,
                               String stdin,
                               boolean asynchronous,
                               String stdoutLogLevel,
                               String stderrLogLevel) 
    throws IOException, LaunchException {
        
        final File today = logManager.getTodaysDir();
        // Only command[0] is logged, so arguments never appear in LAUNCH_LOG; command needs at
        // least one element, since this line runs before the try block.
        logManager.appendSyslog(
                today, LAUNCH_LOG, id,
                LogLevel.INFO,
                "EXEC|COMMAND=" + command[0],
                null
                );
        
        // With no working directory given, the process starts in the DataSpider home directory
        // from LocalSystem rather than in the JVM's current directory.
        File dir = (workingDirectory != null) 
            ? new File(workingDirectory) 
            : new File(LocalSystem.getDataSpiderHomeDir()); 

        try {
            Runtime   runtime = Runtime.getRuntime();
            Process   process = runtime.exec(command, envp, dir);

            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.INFO,
                    "STARTED",
                    null
                    );
            final ProcessMonitor monitor =
                    new ProcessMonitor(
                            id,
                            process,
                            !asynchronous,
                            stdoutLogLevel,
                            stderrLogLevel,
                            stdin,
                            logManager,
                            today
                            );
            monitor.start();
            // As in the named form, asynchronous starts return null and the caller relies on the
            // id.
            if (asynchronous) return null;
            return new LaunchProcessImpl(monitor);
        }
        catch (IOException e) {
            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.ERROR,
                    "FAILED",
                    e
                    );
            throw e;
        }
        catch (Exception e) {
            logManager.appendSyslog(
                    today, LAUNCH_LOG, id,
                    LogLevel.ERROR,
                    "FAILED",
                    e
                    );
            throw new LaunchException(e);
        }
    }
}
