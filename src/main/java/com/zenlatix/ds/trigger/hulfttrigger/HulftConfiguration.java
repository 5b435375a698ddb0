/*
 * Mutable holder for the user, password, argument map and output map that a HulftTrigger
 * constructor copies. Fields left unset stay null, and HulftTrigger skips a null args or output
 * map.
 */
package com.zenlatix.ds.trigger.hulfttrigger;

import java.util.Map;

/**
 * Plain holder of the execution settings of a HULFT trigger.
 */
public class HulftConfiguration {

    private String user;

    private String password;

    private Map args;

    private Map output;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Map getArgs() {
        return args;
    }

    public void setArgs(Map args) {
        this.args = args;
    }

    public Map getOutput() {
        return output;
    }

    public void setOutput(Map output) {
        this.output = output;
    }
}
