/*
 * Contract for named launch configurations and for running commands. Launch configurations are
 * defined, updated, undefined, listed and fetched by name. exec runs a command and returns a
 * LaunchProcess, while execAsynchronously returns a String instead. A command comes either as one
 * string with an environment Map and a directory, or as an argument array with a directory, ticket
 * and user, and optionally an environment list or a locale string.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.launch.LaunchConf;
import com.zenlatix.ds.common.launch.LaunchException;
import com.zenlatix.ds.common.launch.LaunchProcess;

import java.io.IOException;
import java.util.Map;

public interface LaunchManager {
    
    public void defineLaunch(LaunchConf launch) throws IOException, LaunchException; 

    public LaunchConf updateLaunch(LaunchConf launch) throws IOException, LaunchException;

    public LaunchConf undefineLaunch(String name) throws IOException, LaunchException;

    public String[] getLaunchNames() throws IOException, LaunchException;

    public LaunchConf getLaunchConf(String name) throws IOException, LaunchException;
    
    /**
     * environment is a raw Map, so the compiler does not check its key and value types.
     */
    public LaunchProcess exec(String command, Map environment, String dir, String ticket) throws IOException, LaunchException;

    public String execAsynchronously(String command, Map environment, String dir, String ticket) throws IOException, LaunchException;
    
    public LaunchProcess exec(String[] cmdarray, String dir, String ticket, String user) throws IOException, LaunchException;
    
    public LaunchProcess exec(String[] cmdarray, String dir, String[] envList, String ticket, String user) throws IOException, LaunchException;
    
    public LaunchProcess exec(String[] command, String dir, String ticket, String user, String localeString) throws IOException, LaunchException;

    public String execAsynchronously(String[] cmdarray, String dir, String ticket, String user) throws IOException, LaunchException;

    public String execAsynchronously(String[] command, String dir, String ticket, String user, String localeString) throws IOException, LaunchException;

}
